// Stand-in for Confluence's page-aware action: the host hands the action its page.
package com.atlassian.confluence.pages.actions;

import com.atlassian.confluence.pages.AbstractPage;

public interface PageAware {

    AbstractPage getPage();

    void setPage(AbstractPage page);

    boolean isLatestVersionRequired();

    boolean isPageRequired();

    boolean isViewPermissionRequired();
}
