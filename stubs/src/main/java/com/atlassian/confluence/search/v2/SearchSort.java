// Stand-in for Confluence's search sort: the order of hits.
package com.atlassian.confluence.search.v2;

public interface SearchSort {
}
