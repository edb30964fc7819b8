/*
 * Unchecked base for several exceptions here. Its constructors pass the message and cause
 * unchanged to RuntimeException.
 */
package cz.norratix.namymap.common.exception;

public class EasyMindException extends RuntimeException {

    public EasyMindException(final String message) {
        super(message);
    }

    public EasyMindException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public EasyMindException(final Throwable cause) {
        super(cause);
    }
}
