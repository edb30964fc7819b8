// Stand-in for Confluence's user: a named account.
package com.atlassian.user;

public interface User {
    String getName();
}
