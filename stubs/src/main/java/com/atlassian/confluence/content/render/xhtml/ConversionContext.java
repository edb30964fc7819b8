// Stand-in for Confluence's conversion context: what is being rendered, and for which output.
package com.atlassian.confluence.content.render.xhtml;

import com.atlassian.confluence.renderer.PageContext;

public interface ConversionContext {

    /** One of the {@link ConversionContextOutputType} values. */
    String getOutputType();

    PageContext getPageContext();
}
