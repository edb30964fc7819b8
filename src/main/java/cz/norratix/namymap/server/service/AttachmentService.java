/*
 * Declares the attachment operations of the server: saving, loading, versioning, renaming, copying
 * and removing mind map attachments on pages. It also covers attachment search, space listing,
 * file import and reading attachment data. AttachmentsRest relays existsAttachment to its /exists
 * endpoint.
 */
package cz.norratix.namymap.server.service;

import com.atlassian.confluence.pages.Attachment;
import com.atlassian.confluence.search.v2.SearchResult;
import com.atlassian.confluence.user.ConfluenceUser;

import cz.norratix.namymap.common.expimp.SourceImporter;
import cz.norratix.namymap.server.model.AttachmentObject;
import cz.norratix.namymap.server.service.dto.AttachmentDto;
import cz.norratix.namymap.server.service.dto.ConfluenceSpaceDto;
import cz.norratix.namymap.server.service.dto.MindMapVersionDto;
import cz.norratix.namymap.server.service.dto.SaveMindmapParamsDto;
import cz.norratix.namymap.server.service.dto.SearchDto;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Set;

/**
 * Interface for manipulation with attachments.
 */
public interface AttachmentService {

	public MindMapVersionDto saveMindMap(SaveMindmapParamsDto params, ConfluenceUser user);
	
	/**
	 * The two-argument loadImage takes a boxed Long, while the versioned overload takes a
	 * primitive long, so passing a null Long to the three-argument form throws
	 * NullPointerException on unboxing.
	 */
	public Attachment loadImage(Long pageId, String mindmapName);
	
	public Attachment loadImage(long pageId, String mindmapName, Integer version);
	
	public Attachment loadModel(long pageId, String mindmapName);
	
	public Attachment loadModel(long pageId, String mindmapName, Integer version);
	
	/**
	 * Returned as a Set, so each version number appears at most once, in no order the type
	 * promises.
	 */
	public Set<Integer> getHistoricalVersion(Long pageId, String fileName);

	public List<AttachmentDto> getAttachments(long pageId);
	
	public List<SearchResult> searchAttachments(String textToSearch, String spaceKey);
	
	/**
	 * The removeMacro flag controls whether the macro is removed from the page and its comments
	 * too.
	 */
	public void removeMindMap(long pageId, String mindmapName, boolean removeMacro);
	
	/**
	 * Though written without public, interface methods are implicitly public.
	 */
	void removeMindMapFromAttachments(long pageId, String mindmapName);

	public Attachment getAttachmentForDownloadPath(String downloadPath);

	/**
	 * AttachmentsRest calls this with pageId 0 when the pageId query parameter is absent.
	 */
	public boolean existsAttachment(long pageId, String attachmentName);
	
	public void renameAttachment(Long pageId, String fileName, String newName);

	public void copyMindMapAttachments(Long pageId, String mindmapName, String newMindmapName);

	public InputStream getAttachmentData(Attachment attachmentModel);

	public String getAttachmentDataAsJson(Attachment attachmentModel) throws IOException;
	
	public BufferedImage tryRetrieveImageFromLocalConfluence(String imagePath) throws IOException;

	AttachmentObject loadMindmapAsAttachmentObject(long pageId, String mindmapName, Integer version, ConfluenceUser currentUser) throws IOException;

	public List<ConfluenceSpaceDto> getAvailableSpaces(ConfluenceUser currentUser);
	
	public SearchDto getSearchDto(String query, String spaceKeys, ConfluenceUser currentUser);
	
	public AttachmentDto importFile(long pageId, SourceImporter importer, InputStream inputStream, String title) throws IOException;
}
