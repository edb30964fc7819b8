// Stand-in for Confluence's search hit: the stored fields of one indexed content.
package com.atlassian.confluence.search.v2;

import com.atlassian.user.User;

import java.util.Set;

public interface SearchResult {

    /** The stored field's value, or null. */
    String getField(String name);

    String getType();

    String getDisplayTitle();

    String getUrlPath();

    /** The content's label names, in lower case. */
    Set<String> getLabels(User user);
}
