// Stand-in for Confluence's content entity manager: content looked up by id.
package com.atlassian.confluence.core;

public interface ContentEntityManager {

    /** The content with that id, or null. */
    ContentEntityObject getById(long id);
}
