/*
 * Validates, imports and exports mind maps stored as EasyMind JSON. validate parses the stream
 * into a tree, requires name and rootTopic, checks the root's backgroundColor, then walks the
 * topic tree depth first through validateTopic, validateStyle and validateSubTopics, stopping at
 * the first failing check. Export returns the given JSON string as UTF-8 bytes under a JSON
 * content type and extension, and import hands the stream to the version converter.
 */
package cz.norratix.namymap.common.expimp.em;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import cz.norratix.namymap.common.Constants;
import cz.norratix.namymap.common.EasyMindVersionConverter;
import cz.norratix.namymap.common.expimp.ExportImportValidationHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Exports Mindmap as is
 * (stringifiedMindmapJson -> same stringified mindmap as UTF-8 bytes)
 *
 */
public class EasyMindExporterImporterValidator extends AbstractValidator implements ExportImportValidationHandler {
    private static final Logger log = LoggerFactory.getLogger(EasyMindExporterImporterValidator.class);

    @Override
    public String importMindMap(InputStream in) throws IOException {
        return EasyMindVersionConverter.convertFromInputStream(in);
    }

    @Override
    public boolean validate(InputStream in) throws IOException {
        try {
            // Only JsonParseException is turned into false; any other IOException from reading
            // propagates to the caller.
            JsonNode doc = Constants.OBJECT_MAPPER.readTree(in);

            if (doc.get("name") == null) {
                return false;
            }

            JsonNode rootTopic = doc.get("rootTopic");
            if (rootTopic == null) {
                return false;
            }

            // backgroundColor is checked on the root topic only, and may be absent or notDefined.
            if (!isColor(rootTopic.get("backgroundColor"), true)) {
                return false;
            }

            return validateTopic(rootTopic);
        } catch (JsonParseException ex) {
            log.info("Invalid EasyMind format.", ex);
            return false;
        }
    }

    private boolean validateTopic(JsonNode topic) {
        if (log.isDebugEnabled()) {
            log.debug("Validate topic:" + topic.textValue());
        }

        // title must be present but its value is not checked; timestamp, collapsed and hyperlink
        // may each be missing or notDefined.
        if (topic.get("title") == null) {
            return false;
        }

        if (!isNumber(topic.get("timestamp"), true)) {
            return false;
        }

        if (!isBoolean(topic.get("collapsed"), true)) {
            return false;
        }

        if (!isURL(topic.get("hyperlink"), true)) {
            return false;
        }

        // style and subtopics
        boolean validateStyle = validateStyle(topic);
        if (!validateStyle) {
            return false;
        }
        return validateSubTopics(topic);
    }

    private boolean validateStyle(JsonNode topic) {
        // path returns a missing node rather than null, so a topic without style passes: every get
        // on that node yields null and each field counts as not defined.
        JsonNode style = topic.path("style");

        if (!isNumber(style.get("fontSize"), true)) {
            return false;
        }

        if (!isBoolean(style.get("fontBold"), true)) {
            return false;
        }

        if (!isBoolean(style.get("fontItalic"), true)) {
            return false;
        }

        if (!isBoolean(style.get("fontStrikeThrought"), true)) {
            return false;
        }

        if (!isColor(style.get("fontColor"), true)) {
            return false;
        }

        if (!isNumber(style.get("strokeWidth"), true)) {
            return false;
        }

        if (!isColor(style.get("strokeColor"), true)) {
            return false;
        }

        if (!isColor(style.get("color"), true)) {
            return false;
        }

        return true;
    }

    private boolean validateSubTopics(JsonNode topic) {
        ArrayNode subs = (ArrayNode) topic.get("subtopics");
        // A topic without subtopics is a leaf; otherwise each child is validated recursively, so
        // recursion depth follows tree depth and the first invalid child ends the whole walk.
        if (subs != null) {
            for (JsonNode sub : subs) {
                boolean topicValid = validateTopic(sub);
                if (!topicValid) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public byte[] export(String stringifiedMindmapJson, Long pageId, String mindmapName, Integer fileVersion) {
        // Encodes the JSON text unchanged, so a character such as é becomes two UTF-8 bytes.
        return stringifiedMindmapJson.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public String getExtension() {
        return "json";
    }
}
