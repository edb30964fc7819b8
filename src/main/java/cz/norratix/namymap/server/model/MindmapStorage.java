/*
 * Locates a saved mindmap by the id of the page that holds it and the mindmap's name, and can
 * derive that location from macro parameters.
 */
package cz.norratix.namymap.server.model;

import com.atlassian.confluence.core.ContentEntityObject;

import java.util.Map;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
public class MindmapStorage {

    private final long pageId;
    private final String mindmapName;

    public MindmapStorage(long pageId, String mindmapName) {
        this.pageId = pageId;
        this.mindmapName = mindmapName;
    }

    /**
     * The external location wins only when both parameters are non-blank. For example, modelPageId
     * "42" and modelFN "plan" give page 42 and name "plan"; if either one is blank or missing,
     * originalPage's id is paired with the name parameter.
     */
    public static MindmapStorage fromMacroParams(Map<String, String> params, ContentEntityObject originalPage) {
        String externalPageId = params.get("modelPageId");
        String externalMindmapName = params.get("modelFN");
        // Long.parseLong throws NumberFormatException when modelPageId is not a number.
        if (!StringUtils.isBlank(externalPageId) && !StringUtils.isBlank(externalMindmapName)) {
            // mindmap saved in a different page
            return new MindmapStorage(Long.parseLong(externalPageId), externalMindmapName);
        } else {
            // mindmap saved in the same page
            String mindmapName = params.get("name");
            // The name parameter is passed on as is, so it is null when absent.
            return new MindmapStorage(originalPage.getId(), mindmapName);
        }
    }
}
