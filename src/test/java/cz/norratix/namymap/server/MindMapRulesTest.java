/*
 * Drives the mind map servlet over HTTP as alice, who may edit, and bob, who may only view, and
 * checks the status codes and bodies it answers. Each test writes through the MapFixtures helpers
 * (save, autosave, upload) and reads the result back through load, autosave "load", attachments or
 * the page body. Tests on page 1002 each use their own map name, so version and draft checks see
 * only that test's saves.
 */
package cz.norratix.namymap.server;

import static cz.norratix.namymap.server.HostClient.get;
import static cz.norratix.namymap.server.HostClient.post;
import static cz.norratix.namymap.server.HostClient.postFile;
import static cz.norratix.namymap.server.MapFixtures.FREEMIND;
import static cz.norratix.namymap.server.MapFixtures.MAPPER;
import static cz.norratix.namymap.server.MapFixtures.SERVLET;
import static cz.norratix.namymap.server.MapFixtures.autosave;
import static cz.norratix.namymap.server.MapFixtures.childTitle;
import static cz.norratix.namymap.server.MapFixtures.load;
import static cz.norratix.namymap.server.MapFixtures.map;
import static cz.norratix.namymap.server.MapFixtures.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The rules the mind map jobs rest on: edit permission, required page id, when a draft is dropped,
 * versions, free import names, validation and what remove leaves on the page.
 */
class MindMapRulesTest {

    @Test
    void viewerGets401OnSaveAutosaveAndRemove() throws Exception {
        // alice's save makes version 1, and the last assertion checks that bob's three refused
        // calls left it there.
        save("alice", 1002, "Guarded", map("One"));

        assertEquals(401, save("bob", 1002, "Guarded", map("Two")).statusCode());
        assertEquals(401, autosave("bob", 1002, "Guarded", "save", map("Two")).statusCode());
        assertEquals(401, post("bob", SERVLET + "remove", Map.of("pageId", "1002", "mindmapName", "Guarded")).statusCode());
        // A fileVersion of "1" shows that none of bob's calls wrote a new version.
        assertEquals("1", load("pageId=1002&mindmapName=Guarded").get("fileVersion").asText());
    }

    @Test
    void missingPageIdGives400() throws Exception {
        // Apart from pageId, each request carries the fields its action uses, so the 400 comes
        // from the missing page id. The codes are gathered first so that one assertion reports all
        // four.
        List<Integer> codes = List.of(
                post("alice", SERVLET + "save", Map.of("mindmapName", "NoPage", "stringifiedMindmapJson", map("One"),
                        "stringifiedMindmapImage", "data:image/png;base64,")).statusCode(),
                get("alice", SERVLET + "load?mindmapName=NoPage").statusCode(),
                get("alice", SERVLET + "attachments").statusCode(),
                postFile("alice", SERVLET + "upload", Map.of("format", "freemind"), "model", "Idea.mm", FREEMIND)
                        .statusCode());

        // The expected list follows the requests in order: save, load, attachments, upload.
        assertEquals(List.of(400, 400, 400, 400), codes);
    }

    @Test
    void saveDropsTheDraft() throws Exception {
        autosave("alice", 1002, "Saved", "save", map("Draft"));

        save("alice", 1002, "Saved", map("Final"));

        // For autosave "load", 204 means no draft is stored and 200 means one is, as in the next
        // test.
        assertEquals(204, autosave("alice", 1002, "Saved", "load", null).statusCode());
    }

    @Test
    void loadDropsOnlyADraftEqualToTheSavedMap() throws Exception {
        save("alice", 1002, "Loaded", map("Saved"));
        // The draft "Other" differs from the saved map "Saved", so the load below keeps it and the
        // draft read answers 200.
        autosave("alice", 1002, "Loaded", "save", map("Other"));
        load("pageId=1002&mindmapName=Loaded");
        assertEquals(200, autosave("alice", 1002, "Loaded", "load", null).statusCode());

        // Now the draft equals the saved map, so the next load drops it and the draft read answers
        // 204.
        autosave("alice", 1002, "Loaded", "save", map("Saved"));
        load("pageId=1002&mindmapName=Loaded");
        assertEquals(204, autosave("alice", 1002, "Loaded", "load", null).statusCode());
    }

    @Test
    void anEarlierVersionLoads() throws Exception {
        save("alice", 1002, "Versions", map("One"));
        save("alice", 1002, "Versions", map("Two"));

        // The two saves made versions 1 and 2, and version=1 asks for the first one, whose child
        // topic is "One".
        JsonNode first = load("pageId=1002&mindmapName=Versions&version=1");

        assertEquals("1", first.get("fileVersion").asText());
        assertEquals("One", childTitle(first));
    }

    @Test
    void secondImportOfTheSameFileGetsAFreeName() throws Exception {
        Map<String, String> fields = Map.of("pageId", "1002", "format", "freemind");
        postFile("alice", SERVLET + "upload", fields, "model", "Twice.mm", FREEMIND);

        // The first upload took the name Twice.mm, so the same file imported again must get
        // another name.
        String second = postFile("alice", SERVLET + "upload", fields, "model", "Twice.mm", FREEMIND).body();

        // The free name here is the file name with "_1" added, then ".json": "Twice.mm" becomes
        // "Twice.mm_1.json".
        assertEquals("Twice.mm_1.json", MAPPER.readTree(second).get("fileName").asText());
    }

    @Test
    void uploadNotOfItsFormatFailsValidation() throws Exception {
        // Plain text is posted as freemind, and the answer must be exactly {"valid":false}, with
        // no other fields.
        String answer = postFile("alice", SERVLET + "validate", Map.of("format", "freemind"), "model", "notes.txt",
                "Just some notes.".getBytes(StandardCharsets.UTF_8)).body();

        assertEquals("{\"valid\":false}", answer);
    }

    @Test
    void removeWithoutTheFlagKeepsTheMacro() throws Exception {
        save("alice", 1001, "Plan", map("One"));

        // The remove request carries no flag field, only pageId and mindmapName.
        post("alice", SERVLET + "remove", Map.of("pageId", "1001", "mindmapName", "Plan"));

        // The attachment list is empty after the remove, but the page body read straight from the
        // host still holds the macro's name parameter.
        assertEquals("[]", get("alice", SERVLET + "attachments?pageId=1001").body());
        String body = HostClient.host().getSite().getContent(1001).getBodyAsString();
        assertTrue(body.contains("<ac:parameter ac:name=\"name\">Plan</ac:parameter>"), body);
    }
}
