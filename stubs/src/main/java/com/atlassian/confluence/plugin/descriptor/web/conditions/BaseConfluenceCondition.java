// Stand-in for Confluence's web-item condition: decides whether a web item is shown.
package com.atlassian.confluence.plugin.descriptor.web.conditions;

import com.atlassian.confluence.pages.AbstractPage;
import com.atlassian.confluence.plugin.descriptor.web.WebInterfaceContext;

import java.util.Map;

public abstract class BaseConfluenceCondition {

    /** Host-facing: decides for a context map whose "page" entry is the current page (or absent). */
    public boolean shouldDisplay(Map<String, Object> context) {
        AbstractPage page = (AbstractPage) context.get("page");
        return shouldDisplay(() -> page);
    }

    protected abstract boolean shouldDisplay(WebInterfaceContext context);
}
