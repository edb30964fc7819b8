// Stand-in for Confluence's content entity manager: any stored content by id.
package stubs.host;

import com.atlassian.confluence.core.ContentEntityManager;
import com.atlassian.confluence.core.ContentEntityObject;

class SiteContentEntityManager implements ContentEntityManager {

    private final ContentStore store;

    SiteContentEntityManager(ContentStore store) {
        this.store = store;
    }

    @Override
    public ContentEntityObject getById(long id) {
        return store.getCopy(id, ContentEntityObject.class);
    }
}
