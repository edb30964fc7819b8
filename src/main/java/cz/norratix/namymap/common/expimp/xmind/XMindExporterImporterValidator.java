/*
 * Handles import, validation and export for the XMind format. Import and validation read the whole
 * input into memory first, because the stream must be read twice: once by XmindParserResolver,
 * which scans the zip entries to pick a JSON or XML parser, and again by that parser. Export,
 * content type and extension are passed straight to the exporter held in the field. Both import
 * and validation close the caller's stream in every case, including failure.
 */
package cz.norratix.namymap.common.expimp.xmind;

import cz.norratix.namymap.common.expimp.ExportImportException;
import cz.norratix.namymap.common.expimp.ExportImportValidationHandler;
import cz.norratix.namymap.common.expimp.SourceExporter;
import cz.norratix.namymap.common.expimp.xmind.guts.json.XmindParser;
import cz.norratix.namymap.common.expimp.xmind.guts.xml.XmindXmlExporter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * XMind Exporter Importer Validator
 */
public class XMindExporterImporterValidator implements ExportImportValidationHandler {

    private static final Logger log = LoggerFactory.getLogger(XMindExporterImporterValidator.class);

    /**
     * Exporter behind every export-side call; it is fixed at construction and never null.
     */
    private final SourceExporter xmindExporter;

    /**
     * Initializes Xmind Exporter Importer Validator
     */
    public XMindExporterImporterValidator() {
        // The no-argument form falls back to the XML exporter from its factory method.
        this.xmindExporter = XmindXmlExporter.initXmindXmlExporter();
    }

    /**
     * Initializes Xmind Exporter Importer Validator with given exporter.
     *
     * @param xmindExporter the given exporter to be used
     */
    public XMindExporterImporterValidator(final SourceExporter xmindExporter) {
        // Fails fast with NullPointerException so that later delegating calls cannot hit a null
        // exporter.
        Objects.requireNonNull(xmindExporter, "Given exporter must not be NULL!");
        this.xmindExporter = xmindExporter;
    }

    @Override
    public String importMindMap(final InputStream in) {
        try {
            // A stream can be read only once, and the resolver consumes it while walking the zip
            // entries, so each step gets its own ByteArrayInputStream over a fresh copy of the
            // buffered bytes.
            final ByteArrayOutputStream streamInMemory = readIntoMemory(in);
            final XmindParser xmindParser = XmindParserResolver
                    .resolveParserByInputStream(new ByteArrayInputStream(streamInMemory.toByteArray()));
            return xmindParser.parseXMind(new ByteArrayInputStream(streamInMemory.toByteArray()));
        } catch (XmindParsingException | IOException e) {
            // Parse and read failures leave as the unchecked ExportImportException, keeping the
            // cause and adding its message to the text.
            throw new ExportImportException("Unable to parse xmind format :" + e.getMessage(), e);
        } finally {
            closeStream(in);
        }
    }

    /**
     * Returns false instead of throwing when reading fails (IOException) or a parser class cannot
     * be linked (LinkageError); other runtime exceptions still propagate.
     */
    @Override
    public boolean validate(final InputStream in) {

        try {
            final ByteArrayOutputStream streamInMemory = readIntoMemory(in);
            final XmindParser xmindParser = XmindParserResolver
                    .resolveParserByInputStream(new ByteArrayInputStream(streamInMemory.toByteArray()));
            return xmindParser.isValidFormat(new ByteArrayInputStream(streamInMemory.toByteArray()));
        } catch (IOException | LinkageError e) {
            log.error("Cannot resolve Xmind parser.", e);
            return false;
        } finally {
            closeStream(in);
        }
    }

    @Override
    public byte[] export(String stringifiedMindmapJson, Long pageId, String mindmapName, Integer fileVersion) {
        return this.xmindExporter.export(stringifiedMindmapJson, pageId, mindmapName, fileVersion);
    }

    @Override
    public String getContentType() {
        return this.xmindExporter.getContentType();
    }

    @Override
    public String getExtension() {
        return this.xmindExporter.getExtension();
    }

    /**
     * Accepts null, and only logs an error when close fails, so closing in a finally block never
     * replaces the original exception or result.
     */
    private void closeStream(final InputStream in) {
        if (Objects.nonNull(in)) {
            try {
                in.close();
            } catch (IOException e) {
                log.error("Error while closing stream.", e);
            }
        }
    }

    /**
     * Copies the stream in 2048-byte chunks until read returns -1; an empty stream yields an empty
     * buffer. The stream is not closed here, because the callers close it in their finally blocks.
     */
    private ByteArrayOutputStream readIntoMemory(final InputStream in) throws IOException {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final byte[] buffer = new byte[2048];
        int read;
        while ((read = in.read(buffer)) != -1) {
            baos.write(buffer, 0, read);
        }
        baos.flush();
        return baos;
    }
}
