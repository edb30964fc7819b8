// Stand-in for Confluence's macro failure: a macro could not render.
package com.atlassian.confluence.macro;

public class MacroExecutionException extends Exception {

    private static final long serialVersionUID = 1L;

    public MacroExecutionException(String message) {
        super(message);
    }

    public MacroExecutionException(Throwable cause) {
        super(cause);
    }
}
