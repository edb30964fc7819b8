/*
 * Checks plain servlet and REST answers as alice, as bob and with no user: the licence answer, a
 * user property written and read back, 401 without credentials, and the marker list with groups.
 */
package cz.norratix.namymap.server;

import static cz.norratix.namymap.server.HostClient.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/**
 * Licence state, user properties and marker groups, through the host over HTTP.
 */
class SiteBasicsTest {

    private static final String SERVLET = "/plugins/servlet/namymap/";

    @Test
    void licenceIsRefusedByTheHost() throws Exception {
        HttpResponse<String> response = get("alice", SERVLET + "haslicense");
        assertEquals(200, response.statusCode());
        assertEquals("{\"valid\":false}", response.body());
    }

    @Test
    void userPropertyIsStoredPerUser() throws Exception {
        // With a property value the call stores it; the call below without one reads it back as
        // key and value.
        assertEquals(200, get("alice", SERVLET + "userproperty?propertyKey=zoom&property=2").statusCode());
        HttpResponse<String> stored = get("alice", SERVLET + "userproperty?propertyKey=zoom");
        assertTrue(stored.body().contains("\"key\":\"zoom\"") && stored.body().contains("\"value\":\"2\""), stored.body());
        // bob gets an empty body for the key alice set, so values are kept per user.
        assertEquals("", get("bob", SERVLET + "userproperty?propertyKey=zoom").body());
    }

    @Test
    void servletWithoutCredentialsAnswers401() throws Exception {
        // A null user sends no credentials.
        assertEquals(401, get(null, SERVLET + "userproperty?propertyKey=zoom").statusCode());
    }

    @Test
    void markersAreListedWithTheirGroups() throws Exception {
        HttpResponse<String> response = get("alice", "/rest/namymap/1.0/enums");
        assertEquals(200, response.statusCode());
        // Each marker is listed with its group under properties, e.g. PRIORITY_1 in group
        // PRIORITY.
        assertTrue(response.body().contains("{\"name\":\"PRIORITY_1\",\"properties\":{\"group\":\"PRIORITY\"}}"),
                response.body());
    }
}
