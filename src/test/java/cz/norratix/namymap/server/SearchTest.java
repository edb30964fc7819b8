/*
 * Calls the search servlet as alice and bob and compares the JSON it answers: a data array of name
 * and pageId pairs, a totalCount, or a list of spaces. The search helper asserts 200 and parses
 * the body. The last test adds spaces to the stub space service before listing them.
 */
package cz.norratix.namymap.server;

import static cz.norratix.namymap.server.HostClient.get;
import static cz.norratix.namymap.server.MapFixtures.MAPPER;
import static cz.norratix.namymap.server.MapFixtures.SERVLET;
import static cz.norratix.namymap.server.MapFixtures.map;
import static cz.norratix.namymap.server.MapFixtures.save;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.atlassian.confluence.api.model.content.Space;
import com.fasterxml.jackson.databind.JsonNode;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import stubs.host.SiteSpaceService;

/**
 * Searching maps (by name and by the topics the content extractor indexes) and listing spaces,
 * through the host over HTTP.
 */
class SearchTest {

    private static JsonNode search(String user, String query) throws Exception {
        HttpResponse<String> response = get(user, SERVLET + "search?" + query);
        assertEquals(200, response.statusCode(), response.body());
        return MAPPER.readTree(response.body());
    }

    @Test
    void mapIsFoundByItsName() throws Exception {
        assertEquals(200, save("alice", 1002, "Ideas", map("Other")).statusCode());

        JsonNode found = search("alice", "search=ideas");
        // The query is "ideas" and the map's only topic is "Other", so the hit comes from the name
        // "Ideas", matched regardless of case.
        assertEquals("[{\"name\":\"Ideas\",\"pageId\":1002}]", found.get("data").toString());
    }

    @Test
    void mapIsFoundByATopicTheExtractorIndexes() throws Exception {
        assertEquals(200, save("alice", 1001, "Plan", map("Budget")).statusCode());

        // "budg" is only the start of the topic "Budget", so a prefix of an indexed topic is
        // enough.
        assertEquals("[{\"name\":\"Plan\",\"pageId\":1001}]", search("alice", "search=budg").get("data").toString());
    }

    @Test
    void searchKeepsOnlyLabelledMapsOnPagesTheUserMayWrite() throws Exception {
        assertEquals(200, save("alice", 1001, "Trip", map("Luggage")).statusCode());

        assertEquals("[{\"name\":\"Trip\",\"pageId\":1001}]", search("alice", "search=lugg").get("data").toString());
        // bob may only view the page: the hit is counted but not listed.
        JsonNode bobs = search("bob", "search=lugg");
        // For bob the count still includes the hit, but data lists nothing.
        assertEquals(1, bobs.get("totalCount").asInt());
        assertEquals(0, bobs.get("data").size());
        // The map's image (Trip.png) matches by title but carries no model label.
        assertEquals(0, search("alice", "search=trip%20png").get("totalCount").asInt());
    }

    @Test
    void spaceListGoesPastOnePageOfTheSpaceService() throws Exception {
        // The host's space service is the stub SiteSpaceService, reached by its component name and
        // cast so spaces can be added.
        SiteSpaceService spaceService = (SiteSpaceService) HostClient.host().getSite().components().get("spaceService");
        List<String> expected = new ArrayList<>(List.of("DEMO"));
        // DEMO plus S1 to S11 makes twelve spaces, and the list must give all of them in that
        // order.
        for (int i = 1; i <= 11; i++) {
            spaceService.addSpace(new Space("S" + i, "Space " + i));
            expected.add("S" + i);
        }

        List<String> listed = new ArrayList<>();
        // A spaceList answer is a JSON array, iterated directly.
        search("alice", "spaceList=1").forEach(space -> listed.add(space.get("key").asText()));
        assertEquals(expected, listed);
    }
}
