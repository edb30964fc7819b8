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
	 * Retrieves the user's draft of AttachmentObject from local db
	 * for a attachment with pageId
	 * and fileName (specified in autoSaveData).
	 * @param userName name of the user who owns the draft
	 * @param autoSaveData resource coordinates
	 * @return draft of AttachmentObject of the user or null
	 */
	public AttachmentObject getDraft(String userName, AutoSaveData autoSaveData);
	
	/**
	 * Performs AutoSave operation - creates new or overwrites existing
	 * database record of drafted attachment.
	 * 
	 * @param userName name of the user who owns the draft
	 * @param autoSaveData resource coordinates
	 */
	public void saveDraft(String userName, AutoSaveData autoSaveData);
	
	/**
	 * Deletes drafted version of the specified user.
	 * @param userName name of the user who owns the draft
	 * @param autosaveData resource coordinates
	 */
	public void deleteDraft(String userName, AutoSaveData autosaveData);

	/**
	 * Deletes the draft of specified user when it equals the saved map.
	 * @param userName name of the user who owns the draft
	 * @param pageId resource coordinate - page id
	 * @param mindmapName resource coordinate - mind map name
	 * @param savedJson JSON of the saved mind map
	 */
	public void processAutoSavedVersion(String userName, Long pageId, String mindmapName, String savedJson);
	
	/**
	 * Collects the stored drafts of the user given by userName to migrate to the cloud. They are
	 * returned as a set, so equal drafts appear only once.
	 */
	public Set<DraftMigrationDto> getDraftsForCloudMigration(String userName);
	
	/**
	 * Moves the existing drafts into Active Objects storage.
	 */
	public void migrateDraftsToActiveObjects();
	
}
