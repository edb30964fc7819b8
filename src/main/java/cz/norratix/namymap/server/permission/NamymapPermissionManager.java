package cz.norratix.namymap.server.permission;

import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.pages.Attachment;
import com.atlassian.confluence.security.Permission;
import com.atlassian.confluence.security.PermissionManager;
import com.atlassian.spring.container.ContainerManager;
import com.atlassian.user.User;

import cz.norratix.namymap.common.exception.NamymapSecurityException;
import cz.norratix.namymap.server.autosave.AutoSaveData;
import cz.norratix.namymap.server.utils.NamymapUtil;

public class NamymapPermissionManager {

    /**
     * Looked up once when the class is loaded, so the container must already provide
     * permissionManager on first use.
     */
    private static final PermissionManager permissionManager = (PermissionManager) ContainerManager.getComponent("permissionManager", PermissionManager.class);

    /**
     * Static helpers only, never instantiated.
     */
    private NamymapPermissionManager() {
    }

    /**
     * Argument order differs from PermissionManager.hasPermission, which takes the permission
     * before the entity.
     */
    public static boolean hasPermission(User user, ContentEntityObject ceo, Permission requiredPermission) {
        return permissionManager.hasPermission(user, requiredPermission, ceo);
    }

    /**
     * Global check; no page is involved.
     */
    public static boolean isConfluenceAdministrator(User user) {
        return permissionManager.isConfluenceAdministrator(user);
    }

    /**
     * check if the given user has permission to save
     * mindmap defined in autoSave object
     * in the page which id is defined in autoSave too.
     *
     * @param autoSave object with all relevant informations about
     *                 map which should be saved
     * @throws NamymapSecurityException if the user hasn't permission for the operation
     */
    public static void checkSaveAutoSavePermission(User user, AutoSaveData autoSave) {
        checkAutoSavePermission(user, autoSave, "User does not have required permission for saving autosave: ");
    }

    /**
     * Check if user is allowed to load autosave
     *
     * @throws NamymapSecurityException
     */
    public static void checkLoadAutoSavePermission(User user, AutoSaveData autoSave) {
        checkAutoSavePermission(user, autoSave, "User does not have required permission for loading autosave: ");
    }

    /**
     * Check if user is allowed to delete autosave
     *
     * @throws NamymapSecurityException
     */
    public static void checkDeleteAutoSavePermission(User user, AutoSaveData autoSave) {
        checkAutoSavePermission(user, autoSave, "User does not have required permission for deleting autosave: ");
    }

    /**
     * Saving, loading and deleting an autosave all require EDIT on the page given by the
     * autosave's page id. Only the message differs, with the required permission appended to it.
     */
    private static void checkAutoSavePermission(User user, AutoSaveData autoSave, String securityExceptionMessage) {
        Permission requiredPermission = Permission.EDIT;
        boolean hasPermission = hasPermission(user, NamymapUtil.getContentEntityObject(autoSave.getPageId()),
                requiredPermission);
        if (!hasPermission) {
            throw new NamymapSecurityException(securityExceptionMessage + requiredPermission);
        }
    }

    /**
     * Check if the mindMap stored in {@code page} can be viewed by the {@code user}.
     */
    public static boolean canReadMapModelFromPage(ContentEntityObject page, User user) {
        // VIEW on the page is enough to read its map.
        return permissionManager.hasPermission(user, Permission.VIEW, page);
    }

    /**
     * Check if the CEO and its MindMap can be viewed by the {@code user}.
     */
    public static boolean canReadMapModelFromPage(long ceoId, User user) {
        ContentEntityObject ceo = NamymapUtil.getContentEntityObject(ceoId);
        return canReadMapModelFromPage(ceo, user);
    }

    /**
     * Check if the CEO and its MindMap can be viewed by the {@code user}.
     */
    public static boolean canReadMapModelFromPage(String ceoId, User user) {
        // ceoId must parse as a long; Long.parseLong throws NumberFormatException otherwise, e.g.
        // "123" is accepted and "12a" is not.
        return canReadMapModelFromPage(Long.parseLong(ceoId), user);
    }

    /**
     * Check if the CEO can be edited by the {@code user}.
     */
    public static boolean canWriteMapModelToPage(ContentEntityObject page, User user) {
        // EDIT on the page is what decides the result.
        boolean canWrite = permissionManager.hasPermission(user, Permission.EDIT, page);
        boolean canAttach = true;
        if (canAttach && canWrite) {
            return true;
        }
        return false;
    }

    /**
     * Check if the CEO can be edited by the {@code user}.
     */
    public static boolean canWriteMapModelToPage(long ceoId, User user) {
        ContentEntityObject ceo = NamymapUtil.getContentEntityObject(ceoId);
        return canWriteMapModelToPage(ceo, user);
    }

    /**
     * Check if the CEO can be edited by the {@code user}.
     */
    public static boolean canWriteMapModelToPage(String ceoId, User user) {
        // Same parsing rule as the String overload of canReadMapModelFromPage.
        return canWriteMapModelToPage(Long.parseLong(ceoId), user);
    }

    /**
     * Check if the MindMap attachment can be created or updated at {@code page} by the {@code user}.
     * Note that the method does not check whether a MindMap attachment already exists.
     */
    public static boolean canAttachMapToPage(ContentEntityObject page, User user) {
        // Asks for permission to create Attachment content on the page. This is a separate check
        // from the EDIT check in canWriteMapModelToPage.
        return permissionManager.hasCreatePermission(user, page, Attachment.class);
    }

    /**
     * Check if the MindMap attachment can be created or updated at page with id {@code ceoId} by the {@code user}.
     * Note that the method does not check whether a MindMap attachment already exists.
     */
    public static boolean canAttachMapToPage(long ceoId, User user) {
        ContentEntityObject ceo = NamymapUtil.getContentEntityObject(ceoId);
        return canAttachMapToPage(ceo, user);
    }

    /**
     * Check if the MindMap attachment can be created or updated at page with id {@code ceoId} by the {@code user}.
     * Note that the method does not check whether a MindMap attachment already exists. */
    public static boolean canAttachMapToPage(String ceoId, User user) {
        // Same parsing rule as the String overload of canReadMapModelFromPage.
        return canAttachMapToPage(Long.parseLong(ceoId), user);
    }

}
