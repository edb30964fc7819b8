// Stand-in for Confluence's page manager: pages and blog posts by id, and saving content.
package com.atlassian.confluence.pages;

import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.core.SaveContext;

public interface PageManager {

    /** The page with that id, or null. */
    Page getPage(long id);

    /** The blog post with that id, or null. */
    BlogPost getBlogPost(long id);

    /** Stores the entity's title and body. */
    void saveContentEntity(ContentEntityObject entity, SaveContext saveContext);
}
