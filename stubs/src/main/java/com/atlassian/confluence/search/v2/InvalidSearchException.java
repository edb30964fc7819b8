// Stand-in for Confluence's search failure: the search cannot be run.
package com.atlassian.confluence.search.v2;

public class InvalidSearchException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidSearchException(String message) {
        super(message);
    }
}
