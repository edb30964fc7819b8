// Stand-in for Confluence's permission manager: the rights each user has on the site's content.
package stubs.host;

import com.atlassian.confluence.security.Permission;
import com.atlassian.confluence.security.PermissionManager;
import com.atlassian.user.User;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Rights are granted per user name and hold on all content. Administrators may do everything;
 * anonymous (null) users may do nothing, and nobody has a content right on missing (null) content.
 */
class SitePermissionManager implements PermissionManager {

    private final Set<String> administrators = new HashSet<>();
    private final Map<String, Set<Permission>> grants = new HashMap<>();
    private final Set<String> attachers = new HashSet<>();

    void addAdministrator(String userName) {
        administrators.add(userName);
    }

    void grant(String userName, Permission permission) {
        grants.computeIfAbsent(userName, key -> new HashSet<>()).add(permission);
    }

    void grantAttach(String userName) {
        attachers.add(userName);
    }

    @Override
    public boolean hasPermission(User user, Permission permission, Object target) {
        if (user == null) {
            return false;
        }
        if (permission == Permission.ADMINISTER) {
            return isConfluenceAdministrator(user);
        }
        return target != null && (isConfluenceAdministrator(user)
                || grants.getOrDefault(user.getName(), Set.of()).contains(permission));
    }

    @Override
    public boolean isConfluenceAdministrator(User user) {
        return user != null && administrators.contains(user.getName());
    }

    @Override
    public boolean hasCreatePermission(User user, Object container, Class<?> typeToCreate) {
        return user != null && container != null
                && (isConfluenceAdministrator(user) || attachers.contains(user.getName()));
    }
}
