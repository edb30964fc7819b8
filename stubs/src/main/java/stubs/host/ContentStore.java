// Stand-in for Confluence's content storage: pages, blog posts, comments and drafts by id.
package stubs.host;

import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.pages.AbstractPage;
import com.atlassian.confluence.pages.Comment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the stored content. Lookups for the plug-in hand out copies, so a change reaches the store
 * only through {@link #save}.
 */
class ContentStore {

    private final Map<Long, ContentEntityObject> content = new LinkedHashMap<>();

    synchronized void add(ContentEntityObject entity) {
        content.put(entity.getId(), entity);
        if (entity instanceof AbstractPage) {
            for (Comment comment : ((AbstractPage) entity).getComments()) {
                content.put(comment.getId(), comment);
            }
        }
    }

    /** The stored entity, or null. */
    synchronized ContentEntityObject getStored(long id) {
        return content.get(id);
    }

    /** A copy of the stored entity that is of that type, or null. */
    synchronized <T extends ContentEntityObject> T getCopy(long id, Class<T> type) {
        ContentEntityObject stored = content.get(id);
        return type.isInstance(stored) ? type.cast(stored.clone()) : null;
    }

    /** Writes the title and body of the entity back to the stored one with its id. */
    synchronized void save(ContentEntityObject entity) {
        ContentEntityObject stored = content.get(entity.getId());
        if (stored == null) {
            throw new IllegalArgumentException("No content with id " + entity.getId());
        }
        stored.setTitle(entity.getTitle());
        stored.setBodyAsString(entity.getBodyAsString());
    }
}
