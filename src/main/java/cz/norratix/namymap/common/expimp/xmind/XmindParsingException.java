/*
 * Checked exception for failures while parsing XMind content; importMindMap wraps it in
 * ExportImportException.
 */
package cz.norratix.namymap.common.expimp.xmind;

/**
 * Xmind parsing exception.
 */
public class XmindParsingException extends Exception {

    public XmindParsingException() {
        super();
    }

    public XmindParsingException(final String msg) {
        super(msg);
    }

    public XmindParsingException(final String msg, final Throwable thr) {
        super(msg, thr);
    }
}
