/*
 * Runs a small own-JSON map through all five handlers the parameter source builds: export gives
 * bytes, validate must accept them, and importMindMap must rebuild the titles, the marker and the
 * note. Each handler must also reject a file in another format. Further tests pin single format
 * details: XMind JSON keeping a data-URI image as an archive resource, FreePlane edges turned into
 * stroke style, own-JSON validation of a number colour and of a missing style, FreePlane without a
 * MapStyle hook, and XMind XML with whitespace between tags. Maps are built as JSON text by the
 * map and topic helpers.
 */
package cz.norratix.namymap.common.expimp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Named.named;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import cz.norratix.namymap.common.expimp.em.EasyMindExporterImporterValidator;
import cz.norratix.namymap.common.expimp.freemind.FreeMindExporterImporterValidator;
import cz.norratix.namymap.common.expimp.freeplane.FreePlaneExporterImporterValidator;
import cz.norratix.namymap.common.expimp.xmind.XMindExporterImporterValidator;
import cz.norratix.namymap.common.expimp.xmind.guts.json.XmindJsonExporter;
import cz.norratix.namymap.common.expimp.xmind.guts.xml.XmindXmlExporter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Named;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * Export, validation and import of each format through the handlers the export/import servlets use.
 */
class ExportImportValidationHandlerTest {

    /**
     * Reads the JSON text that the importers return.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Every topic of the test map carries this full style; its exact text is what the validation
     * test cuts out, and its fontColor string is what it swaps for a number.
     */
    private static final String STYLE = "{\"fontSize\":\"12\",\"fontFamily\":\"notDefined\",\"fontBold\":false,"
            + "\"fontItalic\":false,\"fontStrikeThrought\":false,\"fontColor\":\"#000000\",\"strokeWidth\":\"1\","
            + "\"strokeColor\":\"#000000\",\"strokeType\":\"curve\",\"fillColor\":\"#ffffff\",\"shape\":\"rrect\","
            + "\"topicStructureType\":\"map\"}";

    /**
     * The default map, in which Alpha's image is the string notDefined.
     */
    private static final String MAP = map("\"notDefined\"");

    /**
     * The handlers as the export/import servlet builds them.
     */
    static Stream<Named<ExportImportValidationHandler>> handlers() {
        // Named gives each parameterized run a readable label; the two XMind entries differ only
        // in the exporter passed to the same handler class.
        return Stream.of(
                named("own JSON", new EasyMindExporterImporterValidator()),
                named("FreeMind", new FreeMindExporterImporterValidator()),
                named("FreePlane", new FreePlaneExporterImporterValidator()),
                named("XMind XML", new XMindExporterImporterValidator(XmindXmlExporter.initXmindXmlExporter())),
                named("XMind JSON", new XMindExporterImporterValidator(XmindJsonExporter.initXmindJsonExporter())));
    }

    @ParameterizedTest
    @MethodSource("handlers")
    void exportedMapValidatesAndImportsBack(ExportImportValidationHandler handler) throws IOException {
        byte[] exported = handler.export(MAP, 1001L, "Plan", 1);

        // Every call gets a new stream over the same bytes, because reading consumes the stream.
        assertTrue(handler.validate(new ByteArrayInputStream(exported)));

        JsonNode root = MAPPER.readTree(handler.importMindMap(new ByteArrayInputStream(exported))).get("rootTopic");
        assertEquals("Root", root.get("title").asText());
        JsonNode alpha = root.get("subtopics").get(0);
        assertEquals("Alpha", alpha.get("title").asText());
        assertEquals("Beta", root.get("subtopics").get(1).get("title").asText());
        assertEquals("PRIORITY_1", alpha.get("markers").get(0).asText());
        // Only containment of the note text is required, which leaves a format free to wrap it;
        // the whole note is the failure message.
        assertTrue(alpha.get("note").asText().contains("Buy milk"), alpha.get("note").asText());
    }

    @ParameterizedTest
    @MethodSource("handlers")
    void fileOfAnotherFormatIsNotValid(ExportImportValidationHandler handler) throws IOException {
        // The own JSON is taken for another format, and a FreeMind file for the own JSON.
        String other = handler instanceof EasyMindExporterImporterValidator ? "<map version=\"1.0.1\"/>" : MAP;

        assertFalse(handler.validate(stream(other)));
    }

    @Test
    void xmindJsonKeepsTopicImageAsArchiveResource() throws IOException {
        // A short base64 PNG data URI that becomes Alpha's image url.
        String dataUri = "data:image/png;base64,iVBORw0KGgo=";
        XMindExporterImporterValidator handler = new XMindExporterImporterValidator(XmindJsonExporter.initXmindJsonExporter());

        byte[] exported = handler.export(map("{\"url\":\"" + dataUri + "\"}"), 1001L, "Plan", 1);

        List<String> entries = new ArrayList<>();
        String content = null;
        // The archive is read entry by entry, and content.json is read while its entry is current,
        // since readAllBytes on a ZipInputStream reads only up to the end of the current entry.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(exported))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                entries.add(entry.getName());
                if ("content.json".equals(entry.getName())) {
                    content = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        assertTrue(entries.contains("resources/image_1.png"), entries.toString());
        // The image must be written as resources/image_1.png, and the topic must point to it with
        // an xap: path instead of the data URI.
        assertTrue(content.contains("\"src\":\"xap:resources/image_1.png\""), content);

        JsonNode alpha = MAPPER.readTree(handler.importMindMap(new ByteArrayInputStream(exported)))
                .get("rootTopic").get("subtopics").get(0);
        // Importing turns the archive resource back into the same data URI.
        assertEquals(dataUri, alpha.get("image").get("url").asText());
    }

    @Test
    void freePlaneEdgeOfNodeBecomesStroke() throws IOException {
        // The root edge is bezier with a colour and a numeric width; the child edge has the width
        // thin.
        String mm = "<map version=\"freeplane 1.9.0\"><node TEXT=\"Root\" ID=\"ID_1\" CREATED=\"1\" MODIFIED=\"1\">"
                + "<hook NAME=\"MapStyle\"><map_styles><stylenode LOCALIZED_TEXT=\"default\"/></map_styles></hook>"
                + "<font SIZE=\"12\"/><edge STYLE=\"bezier\" COLOR=\"#ff0000\" WIDTH=\"2\"/>"
                + "<node TEXT=\"Beach\" ID=\"ID_2\" CREATED=\"1\" MODIFIED=\"1\"><font SIZE=\"10\"/>"
                + "<edge STYLE=\"bezier\" COLOR=\"#808080\" WIDTH=\"thin\"/></node></node></map>";

        JsonNode root = MAPPER.readTree(new FreePlaneExporterImporterValidator().importMindMap(stream(mm)))
                .get("rootTopic");
        JsonNode style = root.get("style");

        // A bezier edge is expected as the curve stroke type.
        assertEquals("curve", style.get("strokeType").asText());
        assertEquals("#ff0000", style.get("strokeColor").asText());
        assertEquals("2", style.get("strokeWidth").asText());
        // A thin edge has no numeric width: its width stays unset, its colour is kept.
        JsonNode beach = root.get("subtopics").get(0);
        assertEquals("Beach", beach.get("title").asText());
        assertEquals("#808080", beach.get("style").get("strokeColor").asText());
        assertEquals("notDefined", beach.get("style").get("strokeWidth").asText());
    }

    @Test
    void ownJsonWithANumberColourOrATopicWithoutStyleIsAnswered() throws IOException {
        EasyMindExporterImporterValidator validator = new EasyMindExporterImporterValidator();

        // A number in place of the fontColor string must fail validation, while removing the style
        // from all three topics must still validate.
        assertFalse(validator.validate(stream(MAP.replace("\"fontColor\":\"#000000\"", "\"fontColor\":0"))));
        assertTrue(validator.validate(stream(MAP.replace(",\"style\":" + STYLE, ""))));
    }

    @Test
    void freePlaneWithoutMapStyleHookImports() throws IOException {
        // Neither node has a hook, font or edge child.
        String mm = "<map version=\"freeplane 1.9.0\"><node TEXT=\"Root\" ID=\"ID_1\" CREATED=\"1\" MODIFIED=\"1\">"
                + "<node TEXT=\"Beach\" ID=\"ID_2\" CREATED=\"1\" MODIFIED=\"1\"/></node></map>";

        JsonNode root = MAPPER.readTree(new FreePlaneExporterImporterValidator().importMindMap(stream(mm))).get("rootTopic");

        assertEquals("Root", root.get("title").asText());
        assertEquals("Beach", root.get("subtopics").get(0).get("title").asText());
    }

    @Test
    void xmindXmlWithIndentedContentKeepsEveryTopic() throws IOException {
        XMindExporterImporterValidator handler = new XMindExporterImporterValidator(XmindXmlExporter.initXmindXmlExporter());
        // The exported archive is copied entry by entry into a new archive.
        ByteArrayOutputStream indented = new ByteArrayOutputStream();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(handler.export(MAP, 1001L, "Plan", 1)));
             ZipOutputStream out = new ZipOutputStream(indented)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                String text = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                out.putNextEntry(new ZipEntry(entry.getName()));
                // Each pair of adjacent tags gets a newline and indentation between them, so the
                // importer must skip the whitespace text between elements.
                out.write(text.replace("><", ">\n  <").getBytes(StandardCharsets.UTF_8));
            }
        }

        JsonNode root = MAPPER.readTree(handler.importMindMap(new ByteArrayInputStream(indented.toByteArray())))
                .get("rootTopic");
        JsonNode alpha = root.get("subtopics").get(0);
        assertEquals("Alpha", alpha.get("title").asText());
        assertEquals("PRIORITY_1", alpha.get("markers").get(0).asText());
        assertEquals("Beta", root.get("subtopics").get(1).get("title").asText());
    }

    /**
     * A map in the application's own JSON: a root with the subtopics Alpha (marker, note, the given
     * image value) and Beta.
     */
    private static String map(String alphaImage) {
        // The image value is inserted as raw JSON, so callers pass either a quoted string or an
        // object.
        return "{\"id\":\"D1\",\"name\":\"Plan\",\"theme\":\"default\",\"backgroundColor\":\"#f7f7f7\","
                + "\"formatVersion\":\"3.0.0\",\"rootTopic\":"
                + topic("T1", "Root", "", "notDefined", "\"notDefined\"",
                        topic("T2", "Alpha", "\"PRIORITY_1\"", "Buy milk", alphaImage, "")
                        + "," + topic("T3", "Beta", "", "notDefined", "\"notDefined\"", ""))
                + "}";
    }

    private static String topic(String id, String title, String markers, String note, String image, String subtopics) {
        // Markers and subtopics are inserted raw into arrays, so an empty string gives an empty
        // array; the note is wrapped in quotes.
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"timestamp\":1700000000000,\"type\":\"attached\","
                + "\"collapsed\":false,\"hyperlink\":\"notDefined\",\"image\":" + image + ",\"note\":\"" + note + "\","
                + "\"style\":" + STYLE + ",\"markers\":[" + markers + "],\"subtopics\":[" + subtopics + "]}";
    }

    private static InputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }
}
