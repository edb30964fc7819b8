// Stand-in for Confluence's xwork HTTP method enum: the methods an action may be called with.
package com.atlassian.xwork;

public enum HttpMethod {
    GET,
    POST
}
