/*
 * Tests that enabling the plug-in moves templates and drafts written by the older Bandana-based
 * services into ActiveObjects, where the servlets find them, and removes them from Bandana. It
 * also tests that a second enable brings back neither deleted nor overwritten data, that a draft
 * saved without a page stays in Bandana, and that the cloud migration start call answers with
 * templates and their owner and with drafts grouped by user. Components come from the host site's
 * registry by name, and the legacy services are built directly on the site's BandanaManager.
 */
package cz.norratix.namymap.server;

import static cz.norratix.namymap.server.HostClient.get;
import static cz.norratix.namymap.server.HostClient.post;
import static cz.norratix.namymap.server.MapFixtures.MAPPER;
import static cz.norratix.namymap.server.MapFixtures.SERVLET;
import static cz.norratix.namymap.server.MapFixtures.autosave;
import static cz.norratix.namymap.server.MapFixtures.childTitle;
import static cz.norratix.namymap.server.MapFixtures.map;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.atlassian.bandana.BandanaManager;
import com.atlassian.confluence.setup.bandana.ConfluenceBandanaContext;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.plugin.event.events.PluginEnabledEvent;
import com.fasterxml.jackson.databind.JsonNode;

import cz.norratix.namymap.server.autosave.AutoSaveData;
import cz.norratix.namymap.server.autosave.PageAutoSaveData;
import cz.norratix.namymap.server.service.impl.AutoSaveServiceImpl;
import cz.norratix.namymap.server.service.impl.TemplateServiceImpl;

import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Moving the older Bandana templates and drafts into ActiveObjects when the plug-in is enabled, and
 * the cloud migration of templates and drafts, through the host. Legacy data is written by the
 * older stores themselves over the site's Bandana.
 */
class MigrationTest {

    /**
     * The global-context Bandana key of the legacy template list; after the move it must hold no
     * value.
     */
    private static final String TEMPLATES_KEY = "cz.norratix.namymap.model.template.all";

    /**
     * Looks up a site component by its registry name; this starts the host if it is not running
     * yet.
     */
    private static Object component(String name) throws Exception {
        return HostClient.host().getSite().components().get(name);
    }

    private static BandanaManager bandana() throws Exception {
        return (BandanaManager) component("bandanaManager");
    }

    /** Enables the plug-in again, as the host does at start. */
    private static void enablePlugin() throws Exception {
        ((EventPublisher) component("eventPublisher"))
                .publish(new PluginEnabledEvent(() -> "cz.norratix.atlassian.plugin.easymind"));
    }

    private static String legacyTemplate(String name) throws Exception {
        // The returned template's key must reappear unchanged in the template list after the move.
        return new TemplateServiceImpl(bandana()).saveOrUpdateTemplate(null, name, map(name)).getKey();
    }

    private static AutoSaveData legacyDraft(AutoSaveData data) throws Exception {
        new AutoSaveServiceImpl(bandana()).autoSaveMap(data.getUserName(), data);
        return data;
    }

    /**
     * True when the legacy service still finds the draft in Bandana.
     */
    private static boolean inLegacyStore(AutoSaveData draft) throws Exception {
        return new AutoSaveServiceImpl(bandana()).getAutoSavedMap(draft.getUserName(), draft) != null;
    }

    private static String templateList() throws Exception {
        HttpResponse<String> response = get("alice", SERVLET + "template?templateAction=template_list");
        assertEquals(200, response.statusCode());
        return response.body();
    }

    /**
     * Loads the draft through the autosave servlet, with no JSON sent, and returns its first
     * subtopic's title.
     */
    private static String draftTopic(long pageId, String name) throws Exception {
        HttpResponse<String> response = autosave("alice", pageId, name, "load", null);
        assertEquals(200, response.statusCode());
        return childTitle(MAPPER.readTree(response.body()));
    }

    @Test
    void enableMovesLegacyTemplatesAndDraftsIntoActiveObjects() throws Exception {
        String key = legacyTemplate("Legacy plan");
        AutoSaveData draft = legacyDraft(new PageAutoSaveData("alice", "Old", map("Pending"), 1001));

        enablePlugin();

        // The entry must keep the legacy key and name, so the move does not issue a new key.
        assertTrue(templateList().contains("{\"key\":\"" + key + "\",\"name\":\"Legacy plan\""), templateList());
        assertEquals("Pending", draftTopic(1001, "Old"));
        // Both stores must be empty afterwards, or a later enable would move the same data again.
        assertNull(bandana().getValue(ConfluenceBandanaContext.GLOBAL_CONTEXT, TEMPLATES_KEY));
        assertFalse(inLegacyStore(draft));
    }

    @Test
    void cloudMigrationSendsTemplatesAndDraftsByUser() throws Exception {
        // A shared template by admin, and drafts by alice and admin on the same page under
        // different names.
        assertEquals(200, post("admin", SERVLET + "savetemplate", Map.of("templateName", "Weekly",
                "stringifiedMindmapJson", map("Week"), "templateShared", "true")).statusCode());
        assertEquals(200, autosave("alice", 1002, "Sketch", "save", map("Idea")).statusCode());
        assertEquals(200, autosave("admin", 1002, "Draft", "save", map("Note")).statusCode());

        HttpResponse<String> response = post("admin", "/admin/migration/start", Map.of());
        assertEquals(200, response.statusCode(), response.body());
        JsonNode sent = MAPPER.readTree(response.body());
        String templates = sent.get("templates").get(0).toString();
        assertTrue(templates.contains("\"templateName\":\"Weekly\"") && templates.contains("\"owner\":\"admin\""), templates);
        Map<String, String> draftsByUser = new HashMap<>();
        // The first element of drafts is a list of per-user objects; each username is mapped to
        // the text of its drafts.
        sent.get("drafts").get(0).forEach(user -> draftsByUser.put(user.get("username").asText(), user.get("drafts").toString()));
        assertTrue(draftsByUser.get("alice").contains("{\"pageId\":1002,\"mindmapName\":\"Sketch\""), draftsByUser.toString());
        // Admin's drafts must hold its own Draft and none of alice's, so grouping by user is
        // checked both ways.
        assertTrue(draftsByUser.get("admin").contains("\"mindmapName\":\"Draft\"")
                && !draftsByUser.get("admin").contains("Sketch"), draftsByUser.toString());
    }

    @Test
    void secondEnableMovesNothingTwice() throws Exception {
        String key = legacyTemplate("Once");
        legacyDraft(new PageAutoSaveData("alice", "Again", map("First"), 1002));
        // After the first enable, the moved template is removed and the moved draft overwritten
        // through the servlets.
        enablePlugin();
        assertEquals(200, get("alice", SERVLET + "template?templateAction=template_remove&templateKey=" + key).statusCode());
        assertEquals(200, autosave("alice", 1002, "Again", "save", map("Second")).statusCode());

        // A repeat move would bring back the removed template or the First draft.
        enablePlugin();

        assertFalse(templateList().contains(key), templateList());
        assertEquals("Second", draftTopic(1002, "Again"));
    }

    @Test
    void bandanaKeyWithFewerThanThreePartsIsLeftAlone() throws Exception {
        // A draft without a page; the move leaves its Bandana entry in place, as the test name
        // says its key has fewer than three parts.
        AutoSaveData loose = legacyDraft(new AutoSaveData("alice", "Loose", map("Stray")));

        enablePlugin();

        assertTrue(inLegacyStore(loose));
    }
}
