package cz.norratix.namymap.server.autosave;

import lombok.Getter;
import lombok.ToString;

/**
 * Coordinates of an auto-saved (draft) mind map: the user, the map name, the drafted content and
 * the page. The key that stores the draft is {@code userName|name}; {@link PageAutoSaveData}
 * prefixes it with the page id.
 */
@Getter
@ToString
public class AutoSaveData {

    private final String userName;
    private final String name;
    /**
     * Left out of toString, so a whole mind map never lands in the log.
     */
    @ToString.Exclude
    private final String content;
    private final long pageId;

    public AutoSaveData(String userName, String name, String content) {
        this(userName, name, content, 0L);
    }

    public AutoSaveData(String userName, String name, String content, long pageId) {
        this.userName = userName;
        this.name = name;
        this.content = content;
        this.pageId = pageId;
    }

    /**
     * Returns {@code userName|name}. Subclasses may extend the key.
     */
    public String getKey() {
        return userName + "|" + name;
    }
}
