/*
 * Normalizes mind-map JSON to the current format version. Input from a stream or a string is
 * parsed with the shared OBJECT_MAPPER. If its version fields mark it outdated, the tree is
 * changed in place: the current formatVersion is written, markers are mapped to current names
 * through MarkerMapping, and three style properties are filled from the nearest ancestor that sets
 * them. Current documents are serialized again unchanged.
 */
package cz.norratix.namymap.common;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import cz.norratix.namymap.common.enums.MindmapFormatVersion;
import cz.norratix.namymap.common.expimp.em.MarkerMapping;

import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

import org.apache.commons.lang3.Validate;

public final class EasyMindVersionConverter {

    private EasyMindVersionConverter() {
        throw new UnsupportedOperationException("Cannot create an instance of EasyMindVersionConverter.");
    }

    public static String convertFromInputStream(InputStream inputStream) throws IOException {
        Validate.notNull(inputStream);

        return convertFromJsonNode(Constants.OBJECT_MAPPER.readTree(inputStream));
    }

    public static String convertFromString(String content) throws IOException {
        if (content == null) {
            // Null content gives null rather than an exception; the stream variant rejects null
            // instead.
            return null;
        }

        return convertFromJsonNode(Constants.OBJECT_MAPPER.readTree(content));
    }

    private static String convertFromJsonNode(JsonNode jsonNode) {
        Validate.notNull(jsonNode);

        if (isExportedFromOutdatedVersion(jsonNode)) {
            return convertToCurrentFormat(jsonNode);
        } else {
            return jsonNode.toString();
        }
    }

    private static boolean isExportedFromOutdatedVersion(JsonNode jsonNode) {
        Validate.notNull(jsonNode);

        JsonNode pluginVersionNode = jsonNode.get(Constants.MIND_MAP_SERVER_PLUGIN_VERSION_PARAM);
        JsonNode  formatVersionNode = jsonNode.get(Constants.MIND_MAP_FORMAT_VERSION_PARAM);

        if (pluginVersionNode == null && formatVersionNode == null) {
            return true; // Files without any version attribute are outdated
        } else {
            if (formatVersionNode == null) { // Only the plugin version is present
                return false;
            }

            // Compared as text, so any formatVersion other than the current value counts as
            // outdated, even when pluginVersion is also present.
            return !MindmapFormatVersion.CURRENT.getValue().equals(formatVersionNode.asText());
        }
    }

    private static String convertToCurrentFormat(JsonNode jsonNode) {
        Validate.notNull(jsonNode);

        // The root must be a JSON object for this cast; an existing formatVersion is overwritten.
        InfrastructureUtil.addMindmapFormatVersion((ObjectNode)jsonNode);

        JsonNode rootTopic = jsonNode.get("rootTopic");
        convertOutdatedMarkersToCurrentFormat(rootTopic);
        convertOutdatedStylesToCurrentFormat(rootTopic);

        return jsonNode.toString();
    }

    private static void convertOutdatedMarkersToCurrentFormat(JsonNode topic) {
        ArrayNode currentMarkers = Constants.OBJECT_MAPPER.createArrayNode();

        // Every topic must carry markers and subtopics arrays. Entries with a url field are looked
        // up by that url in OUTDATED_1_0_0_EASYMIND_MARKERS, and other entries by their text in
        // OUTDATED_2_0_0_EASYMIND_MARKERS. Entries found in neither are dropped, and the new array
        // holds each marker's name().
        for (JsonNode group : topic.get("markers")) {
            JsonNode markerId = group.get("url");
            Marker marker;

            if (markerId != null) {
                marker = MarkerMapping.OUTDATED_1_0_0_EASYMIND_MARKERS.get(markerId.textValue());
            } else {
                marker = MarkerMapping.OUTDATED_2_0_0_EASYMIND_MARKERS.get(group.asText());
            }

            Optional.ofNullable(marker).ifPresent(notNullMarker -> currentMarkers.add(notNullMarker.name()));
        }

        // Replace the old markers array with the updated array
        ((ObjectNode)topic).replace("markers", currentMarkers);

        // Update the subtopics as well
        for (JsonNode subtopic : topic.get("subtopics")) {
            convertOutdatedMarkersToCurrentFormat(subtopic);
        }
    }

    private static void convertOutdatedStylesToCurrentFormat(JsonNode topic) {
        // No default is passed for stroke width and colour, so the root keeps them unset; an unset
        // topicStructureType on the root becomes "map". Each property walks the whole tree
        // separately.
        convertOutdatedStylesToCurrentFormat(topic, "strokeWidth", null);
        convertOutdatedStylesToCurrentFormat(topic, "strokeColor", null);
        convertOutdatedStylesToCurrentFormat(topic, "topicStructureType", "map");
    }

    private static void convertOutdatedStylesToCurrentFormat(
            JsonNode topic, String styleProperty, String parentStylePropertyValue) {

        if (parentStylePropertyValue != null) {
            if (getStylePropertyValue(topic, styleProperty) == null) {
                // The value of the parent topic is set into the topic without its own value
                setStylePropertyValue(topic, styleProperty, parentStylePropertyValue);
            }
        }

        // Update the subtopics: they will get the value from the nearest ancestor with the set property
        for (JsonNode subtopic : topic.get("subtopics")) {
            // Read after the possible fill above, so a child inherits from the nearest ancestor
            // that sets the property: a root without topicStructureType becomes "map", and a child
            // set to X keeps X and passes it to its own children. Inherited values are written as
            // text, so a numeric strokeWidth of 2 reaches descendants as "2".
            String possiblyUpdatedStylePropertyValue = getStylePropertyValue(topic, styleProperty);
            convertOutdatedStylesToCurrentFormat(subtopic, styleProperty, possiblyUpdatedStylePropertyValue);
        }
    }

    private static String getStylePropertyValue(JsonNode topic, String property) {
        Validate.notNull(topic);
        Validate.notBlank(property);

        JsonNode style = topic.get("style");

        if (style != null) {
            JsonNode propertyNode = style.get(property);

            if (propertyNode != null) {
                String propertyValue = propertyNode.asText();

                // A notDefined value counts as unset, as do a missing style object or a missing
                // property.
                if (!Constants.NOT_DEFINED_VALUE.equals(propertyValue)) {
                    return propertyValue;
                }
            }
        }

        return null;
    }

    private static void setStylePropertyValue(JsonNode topic, String styleProperty, String parentStylePropertyValue) {
        // A topic that gets a value filled in must already have a style object.
        ObjectNode styleNode = (ObjectNode) topic.get("style");
        styleNode.set(styleProperty, new TextNode(parentStylePropertyValue));
    }
}
