package cz.norratix.namymap.server.service;

import cz.norratix.namymap.server.service.dto.MindMapRenameResultDto;

/**
 * Interface for tool for Namymap model renaming. 
 */
public interface RenameService {

	/**
	 * Renames the mind map on the page from oldName to newName and reports the outcome.
	 */
	MindMapRenameResultDto renameMindMap(Long pageId, String oldName, String newName);
}
