// Stand-in for Confluence's search parameters: the query text, the content type and space filters and the sort.
package com.atlassian.confluence.search.service;

import com.atlassian.confluence.search.v2.SearchSort;

/**
 * The query text is fixed at construction; content type, space and sort stay null until set.
 */
public class SearchQueryParameters {

    private final String query;
    private ContentTypeEnum contentType;
    private String spaceKey;
    private SearchSort sort;

    public SearchQueryParameters(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public ContentTypeEnum getContentType() {
        return contentType;
    }

    public void setContentType(ContentTypeEnum contentType) {
        this.contentType = contentType;
    }

    public String getSpaceKey() {
        return spaceKey;
    }

    public void setSpaceKey(String spaceKey) {
        this.spaceKey = spaceKey;
    }

    public SearchSort getSort() {
        return sort;
    }

    public void setSort(SearchSort sort) {
        this.sort = sort;
    }
}
