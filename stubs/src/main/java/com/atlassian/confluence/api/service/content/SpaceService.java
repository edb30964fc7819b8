// Stand-in for Confluence's space service: finds the site's spaces page by page.
package com.atlassian.confluence.api.service.content;

import com.atlassian.confluence.api.model.Expansion;
import com.atlassian.confluence.api.model.content.Space;
import com.atlassian.confluence.api.model.pagination.PageRequest;
import com.atlassian.confluence.api.model.pagination.PageResponse;

public interface SpaceService {

    SpaceFinder find(Expansion... expansions);

    /** Fetches the spaces found. */
    interface SpaceFinder {
        PageResponse<Space> fetchMany(PageRequest request);
    }
}
