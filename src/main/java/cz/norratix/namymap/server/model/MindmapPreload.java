/*
 * Holds where a mindmap preload comes from: either a stored mindmap found by page id and name, or
 * a template key. The two static factories are the way to build it, and each sets exactly one of
 * the two fields.
 */
package cz.norratix.namymap.server.model;

import lombok.Data;

@Data
public final class MindmapPreload {

    private final MindmapStorage mindmapStorage;
    private final String templateKey;

    private MindmapPreload(MindmapStorage mindmapStorage, String templateKey) {
        this.mindmapStorage = mindmapStorage;
        this.templateKey = templateKey;
    }

    /**
     * The template key stays null, so a caller can tell the two kinds apart by which field is
     * non-null.
     */
    public static MindmapPreload fromMindmapStorage(long pageId, String mindmapName) {
        return new MindmapPreload(new MindmapStorage(pageId, mindmapName), null);
    }

    public static MindmapPreload fromTemplateKey(String templateKey) {
        return new MindmapPreload(null, templateKey);
    }

    /**
     * Leaves both fields null; the final fields still have to be assigned here.
     */
    private MindmapPreload() {
        mindmapStorage = null;
        templateKey = null;
    }

}
