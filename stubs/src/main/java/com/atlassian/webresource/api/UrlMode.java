// Stand-in for Confluence's URL mode: how resource URLs are written.
package com.atlassian.webresource.api;

public enum UrlMode {
    AUTO,
    ABSOLUTE,
    RELATIVE
}
