/*
 * Tests the upgrade of older maps. An old map imported through the own-JSON importer must come
 * back at format version 3.0.0, with url markers renamed, unknown markers dropped, notDefined
 * styles filled from the parent and the root given the map structure type. A map that already
 * carries formatVersion 3.0.0 or a pluginVersion must pass convertFromString unchanged.
 */
package cz.norratix.namymap.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import cz.norratix.namymap.common.expimp.em.EasyMindExporterImporterValidator;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Upgrade of older maps to the current format, as the import of the own JSON runs it.
 */
class EasyMindVersionConverterTest {

    @Test
    void olderMapGetsCurrentMarkersAndInheritedStyles() throws IOException {
        // The old map has no formatVersion, its root marker is an object with a url, the child's
        // marker list mixes a current name with an unknown one, and the child's strokeWidth is
        // notDefined.
        String old = "{\"name\":\"Old\",\"rootTopic\":{\"title\":\"Root\",\"style\":{\"strokeWidth\":\"3\"},"
                + "\"markers\":[{\"url\":\"1_priority.png\"}],\"subtopics\":[{\"title\":\"Child\","
                + "\"style\":{\"strokeWidth\":\"notDefined\",\"topicStructureType\":\"org-chart\"},"
                + "\"markers\":[\"FLAG_GREEN\",\"NO_SUCH_MARKER\"],\"subtopics\":[]}]}}";

        JsonNode map = Constants.OBJECT_MAPPER.readTree(new EasyMindExporterImporterValidator()
                .importMindMap(new ByteArrayInputStream(old.getBytes(StandardCharsets.UTF_8))));

        assertEquals("3.0.0", map.get("formatVersion").asText());
        JsonNode root = map.get("rootTopic");
        JsonNode child = root.get("subtopics").get(0);
        // The url marker 1_priority.png is expected as PRIORITY_1, while NO_SUCH_MARKER is
        // expected to be removed from the child's list.
        assertEquals("[\"PRIORITY_1\"]", root.get("markers").toString());
        assertEquals("[\"FLAG_GREEN\"]", child.get("markers").toString());
        assertEquals("{\"strokeWidth\":\"3\",\"topicStructureType\":\"map\"}", root.get("style").toString());
        // The child takes strokeWidth 3 from the root but keeps its own org-chart, while the root,
        // which had no structure type, gets map.
        assertEquals("{\"strokeWidth\":\"3\",\"topicStructureType\":\"org-chart\"}", child.get("style").toString());
    }

    @ParameterizedTest
    @ValueSource(strings = {"\"formatVersion\":\"3.0.0\"", "\"pluginVersion\":\"2.1\""})
    void currentMapIsLeftAsItIs(String version) throws IOException {
        // The marker stays in the old url form, so any conversion would change the string, and
        // only an untouched map passes the equality check.
        String map = "{" + version + ",\"rootTopic\":{\"markers\":[{\"url\":\"1_priority.png\"}],\"subtopics\":[]}}";

        assertEquals(map, EasyMindVersionConverter.convertFromString(map));
    }
}
