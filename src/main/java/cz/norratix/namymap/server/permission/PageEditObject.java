/*
 * Edit check for one page: it looks up the page by its id and requires Confluence EDIT permission
 * on it, throwing NamymapSecurityException when that permission is missing.
 */
package cz.norratix.namymap.server.permission;

import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.security.Permission;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.user.User;

import cz.norratix.namymap.common.exception.NamymapSecurityException;
import cz.norratix.namymap.server.utils.NamymapUtil;

public class PageEditObject implements EditableObject {
    private final Long pageId;

    public PageEditObject(Long pageId) {
        this.pageId = pageId;
    }

    @Override
    public Permission getRequiredPermission() {
        return Permission.EDIT;
    }

    @Override
    public void checkUserPermission(User currentUser) {
        ContentEntityObject ceo = NamymapUtil.getContentEntityObject(pageId);
        // The permission is checked for the user taken from AuthenticatedUserThreadLocal, not for
        // the currentUser argument, so the outcome depends on the user logged in on the calling
        // thread.
        if (!NamymapPermissionManager.hasPermission(AuthenticatedUserThreadLocal.get(), ceo, getRequiredPermission())) {
            throw new NamymapSecurityException("User does not have required permission: " + getRequiredPermission());
        }
    }
}
