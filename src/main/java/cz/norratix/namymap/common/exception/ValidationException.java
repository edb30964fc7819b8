/*
 * EasyMindException subtype carrying a caller-supplied validation message.
 */
package cz.norratix.namymap.common.exception;

public class ValidationException extends EasyMindException {

    public ValidationException(final String message) {
        super(message);
    }
}
