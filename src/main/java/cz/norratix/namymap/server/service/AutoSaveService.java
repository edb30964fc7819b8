/*
 * Contract for one auto-saved mind map per AutoSaveData key: store, read and delete it, and drop a
 * page's auto-save once it matches a given version.
 */
package cz.norratix.namymap.server.service;

import cz.norratix.namymap.server.autosave.AutoSaveData;
import cz.norratix.namymap.server.model.AttachmentObject;

public interface AutoSaveService {
    AttachmentObject getAutoSavedMap(String userName, AutoSaveData autoSave);
    void autoSaveMap(String userName, AutoSaveData autoSave);
    void deleteAutoSave(String userName, AutoSaveData autoSave);
    void processAutoSavedVersion(String userName, Long pageId, String jsonFileName, String originalVersion);
}
