/*
 * Works with templates through the template servlets as alice and through the admin page as admin.
 * saveTemplate posts a shared template whose map is a single root topic and returns the key from
 * the answer. template sends one templateAction request and parses its JSON. The first test goes
 * through save, list, get, rename, load and remove in order, each step using keys from the earlier
 * ones.
 */
package cz.norratix.namymap.server;

import static cz.norratix.namymap.server.HostClient.get;
import static cz.norratix.namymap.server.HostClient.post;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.http.HttpResponse;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * Templates through the template servlets and the admin page, over HTTP.
 */
class TemplatesTest {

    private static final String SERVLET = "/plugins/servlet/namymap/";
    private static final String ADMIN = "/admin/plugin-repository/namymappluginadmin.action";
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static String saveTemplate(String name, String topic) throws Exception {
        // The topic goes into the map JSON without escaping, so callers pass plain letters.
        HttpResponse<String> response = post("alice", SERVLET + "savetemplate", Map.of("templateName", name,
                "templateShared", "true", "stringifiedMindmapJson", "{\"root\":{\"id\":\"r\",\"text\":\"" + topic + "\"}}"));
        assertEquals(200, response.statusCode(), response.body());
        // The key from the answer identifies the template in every later action.
        return MAPPER.readTree(response.body()).get("key").asText();
    }

    private static JsonNode template(String query) throws Exception {
        HttpResponse<String> response = get("alice", SERVLET + "template?" + query);
        assertEquals(200, response.statusCode(), response.body());
        return MAPPER.readTree(response.body());
    }

    @Test
    void templatesAreSavedListedFetchedRenamedLoadedAndRemoved() throws Exception {
        String zeta = saveTemplate("Zeta", "Z");
        String alpha = saveTemplate("alpha", "A");

        String list = template("templateAction=template_list").toString();
        // "alpha" must come before "Zeta" although 'Z' (90) sorts before 'a' (97) by character
        // code, so the list is sorted ignoring case.
        assertTrue(list.contains(alpha) && list.indexOf(alpha) < list.indexOf(zeta), "sorted by name ignoring case: " + list);

        // get_template answers a JSON string that holds the map JSON, so the text is parsed a
        // second time.
        JsonNode map = MAPPER.readTree(template("templateAction=get_template&templateKey=" + zeta).asText());
        assertEquals("Z", map.get("root").get("text").asText());

        template("templateAction=template_rename&templateKey=" + zeta + "&templateName=Beta");
        // After the rename, the list shows the same key with the new name Beta.
        assertTrue(template("templateAction=template_list").toString()
                .contains("\"key\":\"" + zeta + "\",\"name\":\"Beta\""));

        HttpResponse<String> loaded = get("alice", SERVLET + "loadtemplate?templateKey=" + alpha);
        // loadtemplate answers the map under the field json.
        assertEquals("A", MAPPER.readTree(loaded.body()).get("json").get("root").get("text").asText(), loaded.body());

        template("templateAction=template_remove&templateKey=" + alpha);
        assertFalse(template("templateAction=template_list").toString().contains(alpha));
    }

    @Test
    void existsMatchesTheNameIgnoringCase() throws Exception {
        saveTemplate("Weekly Plan", "W");
        // "weekly plan" matches "Weekly Plan", but "Weekly" alone does not, so the whole name must
        // match, ignoring case.
        assertTrue(template("templateAction=template_exists&templateName=weekly%20plan").asBoolean());
        assertFalse(template("templateAction=template_exists&templateName=Weekly").asBoolean());
    }

    @Test
    void unknownTemplateActionAnswers400() throws Exception {
        // template_copy is not a known action.
        assertEquals(400, get("alice", SERVLET + "template?templateAction=template_copy").statusCode());
    }

    @Test
    void adminPageListsTemplatesAndRemovesOneByItsForm() throws Exception {
        String key = saveTemplate("Admin Only", "X");
        HttpResponse<String> page = get("admin", ADMIN);
        assertEquals(200, page.statusCode());
        assertTrue(page.body().contains("Admin Only"), page.body());

        // A plain GET with the remove parameters, as a link or an image would send it, removes nothing.
        assertTrue(get("admin", ADMIN + "?templateAction=remove&removeKey=" + key).body().contains("Admin Only"));

        // Captures the atl_token of the form whose hidden fields remove this key, so the token
        // comes from that form. The regex expects the hidden inputs in exactly this order and
        // layout.
        Matcher token = Pattern.compile("name=\"atl_token\" value=\"([^\"]*)\">\\s*<input type=\"hidden\" name=\"templateAction\" "
                + "value=\"remove\"><input type=\"hidden\" name=\"removeKey\" value=\"" + key + "\"").matcher(page.body());
        assertTrue(token.find(), page.body());
        // The same fields posted with the form's token do remove the template, and the page
        // answered no longer lists it.
        HttpResponse<String> removed = post("admin", ADMIN,
                Map.of("atl_token", token.group(1), "templateAction", "remove", "removeKey", key));
        assertEquals(200, removed.statusCode());
        assertFalse(removed.body().contains("Admin Only"), removed.body());
        // The template is gone from the servlet list as well.
        assertFalse(template("templateAction=template_list").toString().contains(key));
    }
}
