// Stand-in for Confluence's search: the parameters and window of hits of one site search.
package stubs.host;

import com.atlassian.confluence.search.service.PredefinedSearchBuilder;
import com.atlassian.confluence.search.service.SearchQueryParameters;
import com.atlassian.confluence.search.v2.ISearch;

class SiteSearch implements ISearch {

    /** Builds site searches. */
    static final PredefinedSearchBuilder BUILDER = SiteSearch::new;

    private final SearchQueryParameters parameters;
    private final int startOffset;
    private final int limit;

    SiteSearch(SearchQueryParameters parameters, int startOffset, int limit) {
        this.parameters = parameters;
        this.startOffset = startOffset;
        this.limit = limit;
    }

    @Override
    public SearchQueryParameters getParameters() {
        return parameters;
    }

    @Override
    public int getStartOffset() {
        return startOffset;
    }

    @Override
    public int getLimit() {
        return limit;
    }
}
