/*
 * Converts mind maps between the FreePlane .mm format and the application's JSON form, creating a
 * new FreePlaneParser for each call. Import parses the input stream as FreePlane, writes it into
 * an in-memory buffer with writeEasyMind, and returns the buffer as UTF-8 text. Export goes the
 * other way, from the JSON string to FreePlane bytes. Validation runs only the parse step and
 * reports the result as a boolean instead of throwing. Import and export wrap any failure in
 * ExportImportException.
 */
package cz.norratix.namymap.common.expimp.freeplane;

import cz.norratix.namymap.common.expimp.ExportImportException;
import cz.norratix.namymap.common.expimp.ExportImportValidationHandler;
import cz.norratix.namymap.common.expimp.freeplane.guts.FreePlaneParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import lombok.extern.slf4j.Slf4j;

/**
 * FreePlaneExporterImporterValidator class handles Free Plane import and export
 */

@Slf4j
public class FreePlaneExporterImporterValidator implements ExportImportValidationHandler {
    @Override
    public String importMindMap(InputStream in) {
        try {
            // The parser keeps the parsed tree as state, so parseFreePlane must run before
            // writeEasyMind on the same instance.
            FreePlaneParser fpParser = new FreePlaneParser();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            fpParser.parseFreePlane(in);
            // The fixed name "Document" is passed to the writer along with the target buffer.
            fpParser.writeEasyMind(baos, "Document");
            in.close();
            return baos.toString("UTF-8");
        } catch (Exception e) {
            // Every exception, whether I/O, parse or write, is rethrown as ExportImportException,
            // keeping the cause and its message.
            throw new ExportImportException("Unable to parse freeplan format :" + e.getMessage(), e);
        }
    }

    @Override
    public boolean validate(InputStream in) {
        try {
            FreePlaneParser fpParser = new FreePlaneParser();
            // Success means the parse completed without throwing; the parsed result is discarded.
            fpParser.parseFreePlane(in);
            return true;
        } catch (Exception e) {
            // Any exception is logged as a warning and turned into false, so callers never see an
            // exception from validation.
            log.warn("Unable to parse freeplane format :" + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Exports the mind map as a FreePlane (.mm) document
     */
    @Override
    public byte[] export(String stringifiedMindmapJson, Long pageId, String mindmapName, Integer fileVersion) {
        try {
            FreePlaneParser fp = new FreePlaneParser();
            // The parser reads from a stream, so the JSON string is wrapped as UTF-8 bytes.
            fp.parseEasyMind(new ByteArrayInputStream(stringifiedMindmapJson.getBytes(StandardCharsets.UTF_8)));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            fp.writeFreePlane(baos);
            return baos.toByteArray();
        } catch (Exception e) {
            log.error("Unable to convert to FreePlane :" + e.getMessage());
            // The error is logged first, then rethrown with the original exception as its cause.
            throw new ExportImportException("Unable to convert to freeplane", e);
        }
    }

    @Override
    public String getContentType() {
        // A generic binary content type is returned for the .mm download.
        return "application/octet-stream";
    }

    @Override
    public String getExtension() {
        // Returned without a leading dot.
        return "mm";
    }
}
