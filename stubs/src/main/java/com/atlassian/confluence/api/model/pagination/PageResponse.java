// Stand-in for Confluence's page response: one page of results and whether more follow.
package com.atlassian.confluence.api.model.pagination;

import java.util.List;

public interface PageResponse<T> {

    List<T> getResults();

    boolean hasMore();
}
