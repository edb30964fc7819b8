/*
 * Unchecked base exception, separate from EasyMindException, whose constructors pass the message
 * and cause straight to RuntimeException.
 */
package cz.norratix.namymap.common.exception;

public class NamymapException extends RuntimeException {
    public NamymapException(final String message) {
        super(message);
    }

    public NamymapException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public NamymapException(final Throwable cause) {
        super(cause);
    }
}
