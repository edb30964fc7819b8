/*
 * Edit check for templates: only Confluence administrators pass, and anyone else gets a
 * NamymapSecurityException naming ADMINISTER.
 */
package cz.norratix.namymap.server.permission;

import com.atlassian.confluence.security.Permission;
import com.atlassian.user.User;

import cz.norratix.namymap.common.exception.NamymapSecurityException;

public class TemplateEditObject implements EditableObject {
    @Override
    public Permission getRequiredPermission() {
        // ADMINISTER only shows up in the exception message; the check itself relies on the
        // administrator test, not on this permission.
        return Permission.ADMINISTER;
    }

    @Override
    public void checkUserPermission(User currentUser) {
        if (!NamymapPermissionManager.isConfluenceAdministrator(currentUser)) {
            throw new NamymapSecurityException("User does not have required permission: " + getRequiredPermission());
        }
    }
}
