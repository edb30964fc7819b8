// Stand-in for Confluence's search: the parameters and the window of hits wanted.
package com.atlassian.confluence.search.v2;

import com.atlassian.confluence.search.service.SearchQueryParameters;

public interface ISearch {

    SearchQueryParameters getParameters();

    int getStartOffset();

    int getLimit();
}
