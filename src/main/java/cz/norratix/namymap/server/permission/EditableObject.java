package cz.norratix.namymap.server.permission;

import com.atlassian.confluence.security.Permission;
import com.atlassian.user.User;

/**
 * Callers rely on an exception, not a return value, to refuse access. Each implementation chooses
 * which check backs its reported permission.
 */
public interface EditableObject {
    /** Get required confluence permission for editing the object */
    Permission getRequiredPermission();

    /**
     * Verify that required user has permission to edit this object
     * @param currentUser user who should have that permission to edit
     * @throws cz.norratix.namymap.common.exception.NamymapSecurityException in case the {@code currentUser} is not permitted
     */
    void checkUserPermission(User currentUser);
}
