// Stand-in for Confluence's space service: the site's spaces, a page at a time.
package stubs.host;

import com.atlassian.confluence.api.model.Expansion;
import com.atlassian.confluence.api.model.content.Space;
import com.atlassian.confluence.api.model.pagination.PageResponse;
import com.atlassian.confluence.api.service.content.SpaceService;

import java.util.ArrayList;
import java.util.List;

public class SiteSpaceService implements SpaceService {

    private final List<Space> spaces = new ArrayList<>();

    /** Host-facing: adds a space after the site's. */
    public void addSpace(Space space) {
        spaces.add(space);
    }

    /** The space's name, or null. */
    String getSpaceName(String key) {
        return spaces.stream().filter(space -> space.getKey().equals(key)).map(Space::getName).findFirst().orElse(null);
    }

    /**
     * The expansions are ignored in this stub, unlike Confluence, which expands the named
     * properties of each space it returns.
     */
    @Override
    public SpaceFinder find(Expansion... expansions) {
        return request -> {
            int from = Math.min(request.getStart(), spaces.size());
            int to = Math.min(from + request.getLimit(), spaces.size());
            List<Space> results = new ArrayList<>(spaces.subList(from, to));
            boolean more = to < spaces.size();
            return new PageResponse<Space>() {
                @Override
                public List<Space> getResults() {
                    return results;
                }

                @Override
                public boolean hasMore() {
                    return more;
                }
            };
        };
    }
}
