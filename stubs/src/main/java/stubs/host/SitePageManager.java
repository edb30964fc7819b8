// Stand-in for Confluence's page manager: pages and blog posts of the site, saved in memory.
package stubs.host;

import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.core.SaveContext;
import com.atlassian.confluence.pages.BlogPost;
import com.atlassian.confluence.pages.Page;
import com.atlassian.confluence.pages.PageManager;

/**
 * Hands out copies of the stored pages; {@link #saveContentEntity} writes a copy's title and body back.
 */
class SitePageManager implements PageManager {

    private final ContentStore store;

    SitePageManager(ContentStore store) {
        this.store = store;
    }

    @Override
    public Page getPage(long id) {
        return store.getCopy(id, Page.class);
    }

    @Override
    public BlogPost getBlogPost(long id) {
        return store.getCopy(id, BlogPost.class);
    }

    @Override
    public void saveContentEntity(ContentEntityObject entity, SaveContext saveContext) {
        store.save(entity);
    }
}
