/*
 * Auto-save entry bound to a page: getKey puts the page id and a '|' in front of the inherited
 * key, and fromKey rebuilds an entry from such a key plus content.
 */
package cz.norratix.namymap.server.autosave;

import java.util.regex.Pattern;

public class PageAutoSaveData extends AutoSaveData {
    private long pageId;

    public PageAutoSaveData(String userName, String name, String content, long pageId) {
        super(userName, name, content);
        setPageId(pageId);
    }

    public long getPageId() {
        return pageId;
    }

    public void setPageId(long pageId) {
        this.pageId = pageId;
    }

    @Override
    public String getKey() {
        return getPageId() + "|" + super.getKey();
    }

    public static PageAutoSaveData fromKey(String key, String content) {
        // Pattern.LITERAL makes '|' a plain separator rather than a regex alternation; fewer than
        // three segments yields null, and a non-numeric first segment throws
        // NumberFormatException.
        String[] split = Pattern.compile("|", Pattern.LITERAL).split(key);
        return split.length < 3 ? null : new PageAutoSaveData(split[1], split[2], content, Long.parseLong(split[0]));
    }
}
