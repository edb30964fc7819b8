package cz.norratix.namymap.common.expimp.xmind;

import cz.norratix.namymap.common.expimp.xmind.guts.json.XMindJsonParser;
import cz.norratix.namymap.common.expimp.xmind.guts.json.XmindParser;
import cz.norratix.namymap.common.expimp.xmind.guts.xml.XMindXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Resolves which kind of parser from the Xmind is to be used.
 * Xmind json or Xmind xml.
 */
public class XmindParserResolver {

    private XmindParserResolver() {
    }

    /**
     * Decides which parser from the Xmind is to be used,
     * based on what kind of metadata files exists in the given input stream.
     *
     * @param in given input stream
     * @return Xmind specific parser.
     * @throws IOException due to failed input stream reading
     */
    public static XmindParser resolveParserByInputStream(final InputStream in) throws IOException {

        boolean useXmindJsonParser = false;
        // Only entry names are inspected. closeEntry skips each entry's data.
        final ZipInputStream zip = new ZipInputStream(in);
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            zip.closeEntry();
            // The match is exact and case-sensitive, so "content.json" counts only at the archive
            // root. The first match stops the scan.
            if (hasContentJsonEntry(entry) || hasMetadataJsonEntry(entry)) {
                useXmindJsonParser = true;
                break;
            }
        }
        // With no matching entry, including when the stream yields no entries at all, the XML
        // parser is chosen.
        return useXmindJsonParser ? new XMindJsonParser() : new XMindXmlParser();
    }

    /**
     * Checks whether provided entry has Xmind json content file
     *
     * @param entry given entry to be checked
     * @return true if the given zip entry has content json file
     */
    private static boolean hasContentJsonEntry(final ZipEntry entry) {
        return "content.json".equals(entry.getName());
    }

    /**
     * Checks whether provided entry has Xmind metadata json file
     *
     * @param entry given entry to be checked
     * @return true if the given zip entry has metadata json file
     */
    private static boolean hasMetadataJsonEntry(final ZipEntry entry) {
        return "metadata.json".equals(entry.getName());
    }
}
