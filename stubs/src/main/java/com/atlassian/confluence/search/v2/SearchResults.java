// Stand-in for Confluence's search results: the hits of a search.
package com.atlassian.confluence.search.v2;

import java.util.List;

public interface SearchResults {
    List<SearchResult> getAll();
}
