/*
 * Fixes the content type and file extension for every exporter subclass; final keeps subclasses
 * from overriding them.
 */
package cz.norratix.namymap.common.expimp.xmind.guts;

import cz.norratix.namymap.common.expimp.SourceExporter;

public abstract class AbstractXmindExporter implements SourceExporter {

    @Override
    public final String getContentType() {
        return "application/octet-stream";
    }

    @Override
    public final String getExtension() {
        return "xmind";
    }

}
