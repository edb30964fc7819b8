/*
 * Turns an EasyMind JSON string into the bytes of an XMind zip by handing it to
 * XMindXmlParser.parseEasyMind, wrapping every failure as an unchecked ExportImportException.
 */
package cz.norratix.namymap.common.expimp.xmind.guts.xml;

import cz.norratix.namymap.common.expimp.ExportImportException;
import cz.norratix.namymap.common.expimp.xmind.guts.AbstractXmindExporter;
import cz.norratix.namymap.common.expimp.xmind.guts.json.XmindParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XmindXmlExporter extends AbstractXmindExporter {

    private static final Logger log = LoggerFactory.getLogger(XmindXmlExporter.class);

    final XmindParser xmindParser;

    /**
     * The only way to build an exporter, as the constructor is private; each call gets its own
     * parser, whose fields hold the document being converted.
     */
    public static XmindXmlExporter initXmindXmlExporter() {
        return new XmindXmlExporter(new XMindXmlParser());
    }

    private XmindXmlExporter(XmindParser xmindParser) {
        this.xmindParser = xmindParser;
    }

    @Override
    public byte[] export(String stringifiedMindmapJson, Long pageId, String mindmapName, Integer fileVersion) {
        try {
            return xmindParser.parseEasyMind(new ByteArrayInputStream(stringifiedMindmapJson.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Only the message is logged here; the full cause travels in the thrown exception.
            log.error("Unable to convert to XMind :" + e.getMessage());
            throw new ExportImportException("Unable to convert to XMind ", e);
        }
    }
}
