/*
 * Unchecked export and import failure, unrelated to EasyMindException; its four constructors
 * mirror RuntimeException's.
 */
package cz.norratix.namymap.common.expimp;

public class ExportImportException  extends RuntimeException {

    public ExportImportException() {
        super();
    }

    public ExportImportException(String message, Throwable cause) {
        super(message, cause);
    }

    public ExportImportException(String message) {
        super(message);
    }

    public ExportImportException(Throwable cause) {
        super(cause);
    }
}
