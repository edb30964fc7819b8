/*
 * Drives the plug-in's servlets and REST resource over HTTP as alice against the shared host. Maps
 * are created through MapFixtures.save, which posts the JSON and a PNG data URI; later calls load,
 * list, export, upload or validate them by page id and map name. The unordered tests use page 1002
 * with their own map names, so they don't see each other's attachments. Only rename and remove
 * carry Order, on page 1001: rename makes Plan into Roadmap, remove then deletes Roadmap, and both
 * check the bodies of pages 1001 and 1101; with OrderAnnotation they run before the tests left at
 * JUnit's default order.
 */
package cz.norratix.namymap.server;

import static cz.norratix.namymap.server.HostClient.encode;
import static cz.norratix.namymap.server.HostClient.get;
import static cz.norratix.namymap.server.HostClient.getBytes;
import static cz.norratix.namymap.server.HostClient.post;
import static cz.norratix.namymap.server.HostClient.postFile;
import static cz.norratix.namymap.server.MapFixtures.FREEMIND;
import static cz.norratix.namymap.server.MapFixtures.MAPPER;
import static cz.norratix.namymap.server.MapFixtures.PNG;
import static cz.norratix.namymap.server.MapFixtures.SERVLET;
import static cz.norratix.namymap.server.MapFixtures.autosave;
import static cz.norratix.namymap.server.MapFixtures.childTitle;
import static cz.norratix.namymap.server.MapFixtures.load;
import static cz.norratix.namymap.server.MapFixtures.map;
import static cz.norratix.namymap.server.MapFixtures.save;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.atlassian.confluence.labels.Label;
import com.atlassian.confluence.pages.AttachmentManager;
import com.fasterxml.jackson.databind.JsonNode;

import java.net.http.HttpResponse;
import java.util.Map;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import stubs.host.Site;

/**
 * Jobs 1-10 as alice runs them through the host: save, load, history, attachments, drafts, export,
 * import, validation, remove and rename. Rename and then remove work on page 1001's macro, in that order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MindMapJobsTest {

    @Test
    void saveAnswersANewVersionEachTimeAndLabelsTheModel() throws Exception {
        // The first save of a name is expected to answer fileVersion 1 and the second save 2.
        HttpResponse<String> first = save("alice", 1002, "Plan", map("One"));
        assertEquals(200, first.statusCode(), first.body());
        assertEquals("1", MAPPER.readTree(first.body()).get("fileVersion").asText());
        assertEquals("2", MAPPER.readTree(save("alice", 1002, "Plan", map("Two")).body()).get("fileVersion").asText());

        Site site = HostClient.host().getSite();
        AttachmentManager attachments = (AttachmentManager) site.components().get("attachmentManager");
        // The saved model attachment is found by map name on the page and must carry the label
        // easyMindModel.
        assertTrue(attachments.getAttachment(site.getContent(1002), "Plan").getLabels().contains(new Label("easyMindModel")));
    }

    @Test
    void loadGivesTheLatestVersion() throws Exception {
        save("alice", 1002, "Load", map("One"));
        save("alice", 1002, "Load", map("Two"));

        // A load without a version must give the latest save, version 2 with child Two, and a
        // numeric date.
        JsonNode loaded = load("pageId=1002&mindmapName=Load");
        assertEquals("2", loaded.get("fileVersion").asText());
        assertEquals("Two", childTitle(loaded));
        assertTrue(loaded.get("date").isNumber(), loaded.toString());
    }

    @Test
    void historyListsTheVersions() throws Exception {
        save("alice", 1002, "History", map("One"));
        save("alice", 1002, "History", map("Two"));

        // The history answer is a JSON array of the version numbers.
        assertEquals("[1,2]", get("alice", SERVLET + "history?pageId=1002&mindmapName=History").body());
    }

    @Test
    void attachmentsAreListedAndFound() throws Exception {
        save("alice", 1002, "Listed", map("One"));

        String list = get("alice", SERVLET + "attachments?pageId=1002").body();
        // The list must hold both the model attachment and the PNG saved next to it under the name
        // plus .png.
        assertTrue(list.contains("{\"fileName\":\"Listed\",") && list.contains("{\"fileName\":\"Listed.png\","), list);
        String exists = "/rest/namymap/1.0/attachment/exists?pageId=1002&fileName=";
        assertEquals("{\"value\":true}", get("alice", exists + "Listed").body());
        // The REST exists call answers a value object for both a present and a missing file.
        assertEquals("{\"value\":false}", get("alice", exists + "Nope").body());
    }

    @Test
    void draftIsSavedLoadedAndDeleted() throws Exception {
        assertEquals(200, autosave("alice", 1002, "Drafted", "save", map("Draft")).statusCode());

        HttpResponse<String> loaded = autosave("alice", 1002, "Drafted", "load", null);
        assertEquals(200, loaded.statusCode());
        assertEquals("Draft", childTitle(MAPPER.readTree(loaded.body())));

        assertEquals(200, autosave("alice", 1002, "Drafted", "delete", null).statusCode());
        // After the delete, loading the draft answers 204 with no body.
        assertEquals(204, autosave("alice", 1002, "Drafted", "load", null).statusCode());
    }

    /**
     * Each export is a download that the upload of its import format reads back (the XMind JSON
     * variant is read by the XMind importer).
     */
    @ParameterizedTest
    @CsvSource({"easymind, json, easymind", "freemind, mm, freemind", "freeplane, mm, freeplane",
            "xmind, xmind, xmind", "xmind_json, xmind, xmind"})
    void exportIsADownloadThatImportReadsBack(String format, String extension, String importFormat) throws Exception {
        // The row gives the export format, the expected file extension and the upload format;
        // xmind_json downloads as .xmind and is uploaded as xmind. The name includes the format so
        // the rows don't share attachments.
        String name = "Export-" + format;
        save("alice", 1002, name, map("Alpha"));

        HttpResponse<byte[]> export = getBytes("alice", SERVLET + "export?pageId=1002&mindmapName=" + name + "&format=" + format);
        assertEquals(200, export.statusCode());
        String fileName = name + "." + extension;
        // The download name is the map name with the row's extension.
        assertEquals("attachment; filename=\"" + fileName + "\"", export.headers().firstValue("Content-Disposition").orElse(""));

        // The downloaded bytes are uploaded as the file part model; the answer's fileName is the
        // name under which the import stored the map.
        HttpResponse<String> upload = postFile("alice", SERVLET + "upload",
                Map.of("pageId", "1002", "format", importFormat), "model", fileName, export.body());
        assertEquals(200, upload.statusCode(), upload.body());
        String imported = MAPPER.readTree(upload.body()).get("fileName").asText();
        // That name is encoded because the load query puts it into the URL as it is.
        assertEquals("Alpha", childTitle(load("pageId=1002&mindmapName=" + encode(imported))));
    }

    @Test
    void imageExportIsTheSavedPng() throws Exception {
        save("alice", 1002, "Picture", map("One"));

        HttpResponse<byte[]> export = getBytes("alice", SERVLET + "export?pageId=1002&mindmapName=Picture&format=pngimage");
        assertEquals("image/png", export.headers().firstValue("Content-Type").orElse(""));
        assertEquals("attachment; filename=\"Picture.png\"", export.headers().firstValue("Content-Disposition").orElse(""));
        // The pngimage download must be byte for byte the PNG sent with the save.
        assertArrayEquals(PNG, export.body());
    }

    @Test
    void uploadAndExistingAttachmentAreValidated() throws Exception {
        // Validation works on an uploaded file given by format, and below on an attachment already
        // on a page.
        HttpResponse<String> upload = postFile("alice", SERVLET + "validate", Map.of("format", "freemind"),
                "model", "Check.mm", FREEMIND);
        assertEquals("{\"valid\":true}", upload.body());

        save("alice", 1002, "Checked", map("One"));
        assertEquals("{\"valid\":true}",
                get("alice", SERVLET + "validate?pageId=1002&attachmentName=Checked&format=easymind").body());
    }

    @Test
    @Order(1)
    void renameMovesTheAttachmentsAndTheMacro() throws Exception {
        // Creates Plan on page 1001 so the rename has something to move.
        save("alice", 1001, "Plan", map("One"));

        HttpResponse<String> renamed = post("alice", SERVLET + "rename",
                Map.of("pageId", "1001", "mindmapName", "Plan", "newMindmapName", "Roadmap"));
        assertEquals(200, renamed.statusCode(), renamed.body());
        assertEquals("Roadmap", MAPPER.readTree(renamed.body()).get("mindmapName").asText());

        String list = get("alice", SERVLET + "attachments?pageId=1001").body();
        // Excluding any name that starts with a quote and Plan rules out both the old model and
        // the old Plan.png.
        assertTrue(list.contains("\"Roadmap\"") && list.contains("\"Roadmap.png\"") && !list.contains("\"Plan"), list);
        String parameter = "<ac:parameter ac:name=\"name\">Roadmap</ac:parameter>";
        assertTrue(body(1001).contains(parameter), body(1001));
        // The macro's name parameter must change on page 1001 and on page 1101 as well.
        assertTrue(body(1101).contains(parameter), body(1101));
    }

    @Test
    @Order(2)
    void removeDeletesTheAttachmentsAndTheMacro() throws Exception {
        // Saving Roadmap makes the map exist whether or not the rename test ran first.
        save("alice", 1001, "Roadmap", map("One"));

        HttpResponse<String> removed = post("alice", SERVLET + "remove",
                Map.of("pageId", "1001", "mindmapName", "Roadmap", "remove", "true"));

        assertEquals(200, removed.statusCode());
        // An empty list shows that the model and its PNG are both gone; neither page body may
        // still contain EasyMind.
        assertEquals("[]", get("alice", SERVLET + "attachments?pageId=1001").body());
        assertFalse(body(1001).contains("EasyMind"), body(1001));
        assertFalse(body(1101).contains("EasyMind"), body(1101));
    }

    /**
     * The page body as the host's site holds it, where the macro parameters are checked.
     */
    private static String body(long contentId) throws Exception {
        return HostClient.host().getSite().getContent(contentId).getBodyAsString();
    }
}
