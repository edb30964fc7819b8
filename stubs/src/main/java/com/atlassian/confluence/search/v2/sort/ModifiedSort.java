// Stand-in for Confluence's sort by modification date.
package com.atlassian.confluence.search.v2.sort;

import com.atlassian.confluence.search.v2.SearchSort;

public final class ModifiedSort implements SearchSort {

    /** Newest first. */
    public static final ModifiedSort DESCENDING = new ModifiedSort();

    private ModifiedSort() {
    }
}
