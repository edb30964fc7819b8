// Stand-in for Confluence's page request: the start and size of a page of results.
package com.atlassian.confluence.api.model.pagination;

public interface PageRequest {

    int getStart();

    int getLimit();
}
