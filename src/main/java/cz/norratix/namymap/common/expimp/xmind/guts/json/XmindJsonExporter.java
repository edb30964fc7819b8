package cz.norratix.namymap.common.expimp.xmind.guts.json;

import cz.norratix.namymap.common.expimp.ExportImportException;
import cz.norratix.namymap.common.expimp.xmind.XmindParsingException;
import cz.norratix.namymap.common.expimp.xmind.guts.AbstractXmindExporter;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link XmindJsonExporter} is used for exporting EasyMind to the Xmind format
 * using the {@link XMindJsonParser} class.
 * <p/>
 * The structure of the Xmind archive is defined in {@link XMindJsonParser#parseEasyMind(java.io.InputStream)}.
 *
 * @see XMindJsonParser
 */
public class XmindJsonExporter extends AbstractXmindExporter {

    private static final Logger log = LoggerFactory.getLogger(XmindJsonExporter.class);

    final XmindParser xmindParser;

    public static XmindJsonExporter initXmindJsonExporter() {
        return new XmindJsonExporter(new XMindJsonParser());
    }

    private XmindJsonExporter(XmindParser xmindParser) {
        this.xmindParser = xmindParser;
    }

    /**
     * Exporting the EasyMind map into the Xmind format using the {@link XMindJsonParser}.
     * The only used param is the stringifiedMindmapJson, the other values are ignored.
     *
     * @param stringifiedMindmapJson The map as a JSON String in EasyMind format.
     * @param pageId                 The ID of exporting page (not used).
     * @param mindmapName            The mindmap name which is being exported (not used).
     * @param fileVersion            The file version (not used).
     * @return The byte array of the Xmind map.
     */
    @Override
    public byte[] export(String stringifiedMindmapJson, Long pageId, String mindmapName, Integer fileVersion) {

        try {
            return xmindParser.parseEasyMind(new ByteArrayInputStream(stringifiedMindmapJson.getBytes(StandardCharsets.UTF_8)));
        } catch (XmindParsingException e) {
            log.error("Unable to export EasyMind into XML Xmind.", e);
            throw new ExportImportException("Unable to export EasyMind into XML Xmind.", e);
        }

    }
}
