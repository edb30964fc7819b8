// Stand-in for Confluence's draft service: stored drafts by id.
package stubs.host;

import com.atlassian.confluence.content.service.DraftService;
import com.atlassian.confluence.pages.Draft;

class SiteDraftService implements DraftService {

    private final ContentStore store;

    SiteDraftService(ContentStore store) {
        this.store = store;
    }

    @Override
    public Draft getDraft(long id) {
        return store.getCopy(id, Draft.class);
    }
}
