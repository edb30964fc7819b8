package cz.norratix.namymap.common.exception;

/**
 * Handle any security related issues (e.g. a user is not allowed to do something).
 */
public class NamymapSecurityException extends NamymapException {
    /**
     * A handler for EasyMindException will not catch this.
     */
    public NamymapSecurityException(String message) {
        super(message);
    }
}
