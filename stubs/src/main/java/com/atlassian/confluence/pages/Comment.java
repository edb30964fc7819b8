// Stand-in for Confluence's comment: content inside a page or blog post.
package com.atlassian.confluence.pages;

import com.atlassian.confluence.core.ContentEntityObject;

public class Comment extends ContentEntityObject {

    private ContentEntityObject container;

    /** The page or blog post the comment belongs to. */
    public ContentEntityObject getContainer() {
        return container;
    }

    /** Host-facing. */
    public void setContainer(ContentEntityObject container) {
        this.container = container;
    }
}
