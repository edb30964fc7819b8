package cz.norratix.namymap.server;

import static cz.norratix.namymap.server.HostClient.get;
import static cz.norratix.namymap.server.HostClient.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Small maps, a 1x1 PNG and the save, autosave and load calls the mind map tests share.
 */
final class MapFixtures {

    static final String SERVLET = "/plugins/servlet/namymap/";

    static final ObjectMapper MAPPER = new ObjectMapper();

    /** The 1x1 PNG the tests save as the map image. */
    static final byte[] PNG = png(1);

    /** A FreeMind file with a root and one child, Alpha. */
    static final byte[] FREEMIND = "<map version=\"1.0.1\"><node TEXT=\"Root\"><node TEXT=\"Alpha\"/></node></map>"
            .getBytes(StandardCharsets.UTF_8);

    private static final String STYLE = "{\"fontSize\":\"12\",\"fontFamily\":\"notDefined\",\"fontBold\":false,"
            + "\"fontItalic\":false,\"fontStrikeThrought\":false,\"fontColor\":\"#000000\",\"strokeWidth\":\"1\","
            + "\"strokeColor\":\"#000000\",\"strokeType\":\"curve\",\"fillColor\":\"#ffffff\",\"shape\":\"rrect\","
            + "\"topicStructureType\":\"map\"}";

    private MapFixtures() {
    }

    /**
     * A map in the application's own JSON: the topic Root with one subtopic of the given title.
     */
    static String map(String childTitle) {
        return "{\"id\":\"D1\",\"name\":\"Map\",\"theme\":\"default\",\"backgroundColor\":\"#f7f7f7\",\"rootTopic\":"
                + topic("T1", "Root", topic("T2", childTitle, "")) + "}";
    }

    private static String topic(String id, String title, String subtopics) {
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"timestamp\":1700000000000,\"type\":\"attached\","
                + "\"collapsed\":false,\"hyperlink\":\"notDefined\",\"image\":\"notDefined\",\"note\":\"notDefined\","
                + "\"style\":" + STYLE + ",\"markers\":[],\"subtopics\":[" + subtopics + "]}";
    }

    /** A PNG of the given width and 1 px height. */
    static byte[] png(int width) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(width, 1, BufferedImage.TYPE_INT_ARGB), "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static HttpResponse<String> save(String user, long pageId, String name, String json) throws Exception {
        return save(user, pageId, name, json, PNG);
    }

    static HttpResponse<String> save(String user, long pageId, String name, String json, byte[] png) throws Exception {
        return post(user, SERVLET + "save", Map.of("pageId", String.valueOf(pageId), "mindmapName", name,
                "stringifiedMindmapJson", json,
                "stringifiedMindmapImage", "data:image/png;base64," + Base64.getEncoder().encodeToString(png)));
    }

    /**
     * An autosave call; the JSON is sent only when not null.
     */
    static HttpResponse<String> autosave(String user, long pageId, String name, String action, String json)
            throws Exception {
        Map<String, String> form = new HashMap<>(Map.of("pageId", String.valueOf(pageId), "mindmapName", name,
                "action", action));
        if (json != null) {
            form.put("stringifiedMindmapJson", json);
        }
        return post(user, SERVLET + "autosave", form);
    }

    /**
     * The load answer as JSON; the query holds pageId, mindmapName and maybe version.
     */
    static JsonNode load(String query) throws Exception {
        HttpResponse<String> response = get("alice", SERVLET + "load?" + query);
        if (response.statusCode() != 200) {
            throw new AssertionError("load " + query + ": " + response.statusCode());
        }
        return MAPPER.readTree(response.body());
    }

    static String childTitle(JsonNode loaded) {
        return loaded.get("json").get("rootTopic").get("subtopics").get(0).get("title").asText();
    }
}
