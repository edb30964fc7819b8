/*
 * Immutable value pairing a page id with a mindmap name; Lombok @Data adds getters, equals,
 * hashCode and toString.
 */
package cz.norratix.namymap.server.model;

import lombok.Data;

@Data
public class LegacyExternalStorage {

    private final long pageId;
    private final String mindmapName;

    public LegacyExternalStorage(long pageId, String mindmapName) {
        this.pageId = pageId;
        this.mindmapName = mindmapName;
    }

}
