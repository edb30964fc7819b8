package cz.norratix.namymap.server.service;

import cz.norratix.namymap.server.autosave.AutoSaveData;
import cz.norratix.namymap.server.model.AttachmentObject;
import cz.norratix.namymap.server.service.dto.migration.DraftMigrationDto;

import java.util.Set;

/**
 * Service for additional auto-saving features of edited Namymap model.
 * 
 * If user leaves Penkit editor, but doesn't press Save button, content is
 * not saved. To avoid a loss of work, the Client periodically sends edited
 * document to the Server and an automatic saving on the Server is performed.
 * 
 * If a drafted version has signature and that is equals with signature of
 * actual saved version in the ConfluenceService, it is stored into the local
 * DB, which is managed by the ActiveObjectsService.
 * 
 * So, when a user leaves Penkit editor and a saved version has the same
 * signature as a drafted version, the Client informs Server about this fact
 * and the Server retrieve a drafted version, which is restored in the Client.
 */
public interface MindMapDraftService {
	
	/**
	 * Retrieves draft of AttachmentObject from local db, which has
	 * the same MD5 signature for a attachment with spaceKey, pageId
	 * and fileName (specified in autoSaveData).
	 * @param signature signature a signature of saved attachment
	 * 	which has to equal signature of drafted attachment
	 * @param autoSaveData resource coordinates
	 * @return draft of AttachmentObject with same md5 signature or null
	 */
	public AttachmentObject getDraft(String signature, AutoSaveData autoSaveData);
	
	/**
	 * Performs AutoSave operation - creates new or overwrites existing
	 * database record of drafted attachment.
	 * 
	 * @param md5Hash a signature of saved attachment
	 * @param autoSaveData resource coordinates
	 */
	public void saveDraft(String md5Hash, AutoSaveData autoSaveData);
	
	/**
	 * Deletes drafted version allowed for specified signature.
	 * @param signature signature of actual saved version to identify
	 * 	 record for deleting
	 * @param autosaveData resource coordinates
	 */
	public void deleteDraft(String signature, AutoSaveData autosaveData);

	/**
	 * Creates draft from attachment data for specified user.
	 * @param md5hash a signature of saved attachment
	 * @param pageId resource coordinate - page id
	 * @param fileName resource coordinate - file name
	 * @param attachmentId resource coordinate - attachment id
	 */
	public void processAutoSavedVersion(String md5hash, Long pageId, String fileName, String attachmentId);
	
	/**
	 * Collects the stored drafts to migrate for the cloud site given by cloudId. They are returned
	 * as a set, so equal drafts appear only once.
	 */
	public Set<DraftMigrationDto> getDraftsForCloudMigration(String cloudId);
	
	/**
	 * Moves the existing drafts into Active Objects storage.
	 */
	public void migrateDraftsToActiveObjects();
	
}
