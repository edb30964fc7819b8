// Stand-in for Confluence's search manager: runs a search over the site's index.
package com.atlassian.confluence.search.v2;

public interface SearchManager {
    SearchResults search(ISearch search) throws InvalidSearchException;
}
