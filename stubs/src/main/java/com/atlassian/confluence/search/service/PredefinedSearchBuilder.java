// Stand-in for Confluence's search builder: turns search parameters into a search.
package com.atlassian.confluence.search.service;

import com.atlassian.confluence.search.v2.ISearch;

public interface PredefinedSearchBuilder {
    ISearch buildSiteSearch(SearchQueryParameters parameters, int startIndex, int limit);
}
