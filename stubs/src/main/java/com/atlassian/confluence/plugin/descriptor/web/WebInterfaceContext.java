// Stand-in for Confluence's web-item context: the page a web item is shown for.
package com.atlassian.confluence.plugin.descriptor.web;

import com.atlassian.confluence.pages.AbstractPage;

public interface WebInterfaceContext {

    /** The current page, or null outside a page. */
    AbstractPage getPage();
}
