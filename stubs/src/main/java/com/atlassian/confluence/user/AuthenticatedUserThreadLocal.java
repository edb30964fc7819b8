// Stand-in for Confluence's current-user holder: the user signed in for this request thread.
package com.atlassian.confluence.user;

public final class AuthenticatedUserThreadLocal {

    private static final ThreadLocal<ConfluenceUser> USER = new ThreadLocal<>();

    private AuthenticatedUserThreadLocal() {
    }

    /** The signed-in user, or null for anonymous. */
    public static ConfluenceUser get() {
        return USER.get();
    }

    /** Host-facing: sets the user for this thread. */
    public static void set(ConfluenceUser user) {
        USER.set(user);
    }

    /** Host-facing: clears the user for this thread. */
    public static void reset() {
        USER.remove();
    }
}
