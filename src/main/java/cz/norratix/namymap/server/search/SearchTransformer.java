/*
 * Converts one search hit into a ContentSearchResult; page and attachment hits each have an
 * implementation.
 */
package cz.norratix.namymap.server.search;

import com.atlassian.confluence.search.v2.SearchResult;

import cz.norratix.namymap.server.model.ContentSearchResult;

public interface SearchTransformer {
	ContentSearchResult transform(SearchResult searchResult);
}
