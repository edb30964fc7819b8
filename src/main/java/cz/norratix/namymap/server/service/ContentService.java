package cz.norratix.namymap.server.service;

import cz.norratix.namymap.server.ContentSearchCriteria;
import cz.norratix.namymap.server.model.ContentSearchResult;
import cz.norratix.namymap.server.service.dto.MacroInfoDto;

import java.util.Set;

public interface ContentService {

	public Set<String> getAllSpaces();
	
	public Set<ContentSearchResult> findNamymapModel(ContentSearchCriteria contentSearchCriteria);
	
	public Set<ContentSearchResult> findConfluencePages(ContentSearchCriteria contentSearchCriteria);
	
	/**
	 * Removes the macro for this diagram from the page body; comments are handled separately.
	 */
	public void removeMacroFromPage(Long pageId, String diagramAttachmentName); 
	
	public void removeMacroFromPageComments(Long pageId, String diagramAttachmentName);
	
	public MacroInfoDto getMacroInfo(Long pageId, String diagramAttachmentName);

	/**
	 * The isInlineMacro flag selects which form of the macro is renamed in the page.
	 */
	public void renameMacroInPage(Long pageId, String oldAttachmentName, String newAttachmentName, boolean isInlineMacro);
}
