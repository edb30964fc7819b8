/*
 * Unchecked NamymapException subtype that carries a caller-supplied message.
 */
package cz.norratix.namymap.common.exception;

public class DraftNotFoundException extends NamymapException {
    public DraftNotFoundException(final String message) {
        super(message);
    }
}
