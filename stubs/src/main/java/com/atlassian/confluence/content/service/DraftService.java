// Stand-in for Confluence's draft service: drafts by id.
package com.atlassian.confluence.content.service;

import com.atlassian.confluence.pages.Draft;

public interface DraftService {

    /** The draft with that id, or null. */
    Draft getDraft(long id);
}
