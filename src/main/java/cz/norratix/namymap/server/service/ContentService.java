/*
 * Declares operations on Confluence content: listing spaces, finding models or pages by search
 * criteria, and removing, renaming or describing the macro that places a mind map on a page and
 * its comments.
 */
package cz.norratix.namymap.server.service;

import cz.norratix.namymap.server.ContentSearchCriteria;
import cz.norratix.namymap.server.model.ContentSearchResult;
import cz.norratix.namymap.server.service.dto.MacroInfoDto;

import java.util.Set;

public interface ContentService {

	/**
	 * Returned as a set of strings, so each space appears once.
	 */
	public Set<String> getAllSpaces();
	
	public Set<ContentSearchResult> findNamymapModel(ContentSearchCriteria contentSearchCriteria);
	
	public Set<ContentSearchResult> findConfluencePages(ContentSearchCriteria contentSearchCriteria);
	
	public void removeMacroFromPage(Long pageId, String mindmapName); 
	
	public void removeMacroFromPageComments(Long pageId, String mindmapName);
	
	public MacroInfoDto getMacroInfo(Long pageId, String mindmapName);

	/**
	 * Renames the macro in the page and its comments; the isInlineMacro flag does not change that.
	 */
	public void renameMacroInPage(Long pageId, String oldName, String newName, boolean isInlineMacro);
}
