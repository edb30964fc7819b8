/*
 * Unchecked error with a fixed message stating the license is invalid.
 */
package cz.norratix.namymap.common.exception;

public class LicenseNotValidException extends EasyMindException {

    public LicenseNotValidException() {
        super("License is not valid");
    }
}
