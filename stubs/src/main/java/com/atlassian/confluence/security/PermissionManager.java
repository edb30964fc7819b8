// Stand-in for Confluence's permission manager: who may do what on which content.
package com.atlassian.confluence.security;

import com.atlassian.user.User;

public interface PermissionManager {

    boolean hasPermission(User user, Permission permission, Object target);

    boolean isConfluenceAdministrator(User user);

    boolean hasCreatePermission(User user, Object container, Class<?> typeToCreate);
}
