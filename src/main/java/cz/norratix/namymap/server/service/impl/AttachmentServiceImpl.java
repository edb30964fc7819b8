/*
 * Stores mind maps as attachments of a Confluence page. Each saved map is a PNG image attachment
 * plus a JSON model attachment, named from the map name and written together in one
 * saveAttachments call. Loading, version listing, renaming, copying and removal first resolve the
 * page by id through NamymapUtil, then delegate to ConfluenceAttachmentManager. The JSON
 * attachment gets the "easyMindModel" label, and search uses that label to keep only mind map
 * models among site-search hits. Saving a map drops the user's draft through MindMapDraftService,
 * and loading a model for a user hands its JSON to that service.
 */
package cz.norratix.namymap.server.service.impl;

import com.atlassian.confluence.api.model.Expansion;
import com.atlassian.confluence.api.model.content.Space;
import com.atlassian.confluence.api.model.pagination.PageResponse;
import com.atlassian.confluence.api.model.pagination.SimplePageRequest;
import com.atlassian.confluence.api.service.content.SpaceService;
import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.labels.Label;
import com.atlassian.confluence.labels.LabelManager;
import com.atlassian.confluence.pages.Attachment;
import com.atlassian.confluence.pages.SavableAttachment;
import com.atlassian.confluence.search.service.ContentTypeEnum;
import com.atlassian.confluence.search.service.PredefinedSearchBuilder;
import com.atlassian.confluence.search.service.SearchQueryParameters;
import com.atlassian.confluence.search.v2.ISearch;
import com.atlassian.confluence.search.v2.InvalidSearchException;
import com.atlassian.confluence.search.v2.SearchManager;
import com.atlassian.confluence.search.v2.SearchResult;
import com.atlassian.confluence.search.v2.SearchResults;
import com.atlassian.confluence.user.ConfluenceUser;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;

import cz.norratix.namymap.common.CommonUtil;
import cz.norratix.namymap.common.EasyMindVersionConverter;
import cz.norratix.namymap.common.InfrastructureUtil;
import cz.norratix.namymap.common.exception.NamymapException;
import cz.norratix.namymap.common.expimp.ExportImportUtils;
import cz.norratix.namymap.common.expimp.SourceImporter;
import cz.norratix.namymap.server.autosave.AutoSaveData;
import cz.norratix.namymap.server.confluence.attachment.ConfluenceAttachment;
import cz.norratix.namymap.server.confluence.attachment.ConfluenceAttachmentManager;
import cz.norratix.namymap.server.model.AttachmentObject;
import cz.norratix.namymap.server.service.AttachmentService;
import cz.norratix.namymap.server.service.ContentService;
import cz.norratix.namymap.server.service.MindMapDraftService;
import cz.norratix.namymap.server.service.dto.AttachmentDto;
import cz.norratix.namymap.server.service.dto.ConfluenceSpaceDto;
import cz.norratix.namymap.server.service.dto.MindMapVersionDto;
import cz.norratix.namymap.server.service.dto.SaveMindmapParamsDto;
import cz.norratix.namymap.server.service.dto.SearchDto;
import cz.norratix.namymap.server.utils.NamymapUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import lombok.NonNull;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component and exported to other plugins as a service, so all state lives
 * in the injected collaborators below and no per-call data is kept on the instance.
 */
@ExportAsService
@Component
public class AttachmentServiceImpl implements AttachmentService {

	private static final Logger log = LoggerFactory.getLogger(AttachmentServiceImpl.class);
	/**
	 * Draft store: saveMindMap deletes the user's draft after a successful write, and
	 * loadMindmapAsAttachmentObject passes the loaded JSON to it.
	 */
	private final MindMapDraftService autoSave;
	private final ContentService contentService;
	private final ConfluenceAttachmentManager attachmentManager;
	private final LabelManager labelManager;
	private final SearchManager searchManager;
	private final SpaceService spaceService;
	/**
	 * Builds the site search used by searchAttachments.
	 */
	private final PredefinedSearchBuilder psb;

	@Autowired
	public AttachmentServiceImpl(@NonNull MindMapDraftService autoSave, @NonNull ContentService contentService,
			@NonNull ConfluenceAttachmentManager attachmentManager,
			@ComponentImport @NonNull SpaceService spaceService,
			@ComponentImport @NonNull LabelManager labelManager,
			@ComponentImport @NonNull SearchManager searchManager,
			@ComponentImport @NonNull PredefinedSearchBuilder psb) {

		if (autoSave == null) throw new NullPointerException("autoSave");
		if (contentService == null) throw new NullPointerException("contentService");
		if (attachmentManager == null) throw new NullPointerException("attachmentManager");
		if (spaceService == null) throw new NullPointerException("spaceService");
		if (labelManager == null) throw new NullPointerException("labelManager");
		if (searchManager == null) throw new NullPointerException("searchManager");
		if (psb == null) throw new NullPointerException("psb");

		this.autoSave = autoSave;
		this.contentService = contentService;
		this.attachmentManager = attachmentManager;
		this.labelManager = labelManager;
		this.searchManager = searchManager;
		this.spaceService = spaceService;
		this.psb = psb;
	}


	@Override
	public MindMapVersionDto saveMindMap(@NonNull SaveMindmapParamsDto params, @NonNull ConfluenceUser confluenceUser) {
		if (params == null) throw new NullPointerException("params");
		if (confluenceUser == null) throw new NullPointerException("confluenceUser");

		// The name and JSON must be non-blank, but the image only has to be non-null, so an empty
		// image string passes this check.
		Validate.notBlank(params.getMindmapName());
		Validate.notBlank(params.getStringifiedMindmapJson());
		Validate.notNull(params.getStringifiedMindmapImage());

		ContentEntityObject page = NamymapUtil.getContentEntityObject(params.getPageId());
		// The image arrives as a base64 data URL and is turned into raw PNG bytes before anything
		// is stored.
		byte[] mindmapImagePng = CommonUtil.convertBase64ImageUrlToPng(params.getStringifiedMindmapImage());
		Attachment savedJsonObject = saveMindMapAsAttachments(params.getMindmapName(), mindmapImagePng, params.getStringifiedMindmapJson(), page);
		// The label is added on every save; searchAttachments matches it in lower case.
		labelManager.addLabel(savedJsonObject, new Label("easyMindModel"));

		// The draft key is built from the user name, map name and page id; the third value is left
		// null for the deletion.
		AutoSaveData autoSaveData = new AutoSaveData(confluenceUser.getName(), params.getMindmapName(), null, params.getPageId());
		autoSave.deleteDraft(confluenceUser.getName(), autoSaveData);

		// The returned version data comes from the JSON attachment, not the image.
		return MindMapVersionDto.from(savedJsonObject);
	}

	/**
	 * Reuses an existing attachment with the derived image name, so a repeated save writes a new
	 * version of it instead of a second file; the bytes are supplied later by
	 * saveMindMapAsAttachments.
	 */
	private Attachment createImageAttachment(String fileName, ContentEntityObject page) {
		// http-header: Content-Type image/png
		final String imageFileName = CommonUtil.getMindmapImageAttachmentName(fileName);
		Attachment imageAttachment = attachmentManager.loadAttachment(page, imageFileName);
		if (imageAttachment == null) {
			imageAttachment = attachmentManager.createNewAttachment(page, imageFileName,
					"Auto-generated by EasyMind application. DO NOT REMOVE!", "image/png");
		}
		return imageAttachment;
	}

	/**
	 * Same lookup-or-create rule as the image, with the name derived for the JSON model and its
	 * own content type.
	 */
	private Attachment createJsonAttachment(String fileName, ContentEntityObject page) {
		// http-header: Content-Type application/namymap+json
		final String jsonFileName = CommonUtil.getMindmapJsonAttachmentName(fileName);
		Attachment jsonAttachment = attachmentManager.loadAttachment(page, jsonFileName);
		if (jsonAttachment == null) {
			jsonAttachment = attachmentManager.createNewAttachment(page, jsonFileName,
					"Auto-generated by EasyMind application. DO NOT REMOVE!", "application/namymap+json");
		}
		return jsonAttachment;
	}

	/**
	 * Both attachments are written in one saveAttachments call, image first; the JSON text is
	 * encoded as UTF-8. The JSON attachment is returned because callers label it and report its
	 * version.
	 */
	private Attachment saveMindMapAsAttachments(String fileName, byte[] mapImage, String mapJson, ContentEntityObject page) {
		Attachment imageAttachment = createImageAttachment(fileName, page);
		Attachment jsonAttachment = createJsonAttachment(fileName, page);

		attachmentManager.saveAttachments(page,
				Arrays.asList(
						new ConfluenceAttachment(imageAttachment, new ByteArrayInputStream(mapImage)),
						new ConfluenceAttachment(jsonAttachment, new ByteArrayInputStream(mapJson.getBytes(
								StandardCharsets.UTF_8)))));

		return jsonAttachment;
	}

	/**
	 * A null version loads the latest attachment; a number loads that historical version.
	 */
	@Override
	public Attachment loadImage(long pageId, @NonNull String mindmapName, Integer version) {
		if (mindmapName == null) throw new NullPointerException("mindmapName");
		return loadAttachment(pageId, CommonUtil.getMindmapImageAttachmentName(mindmapName), version);
	}

	@Override
	public Attachment loadImage(Long contentEntityObjectId, String mindmapName) {
		// The Long id is unboxed here, so a null id throws NullPointerException, as does a null
		// name in the overload it calls.
		return loadImage(contentEntityObjectId, mindmapName, null);
	}

	@Override
	public Attachment loadModel(long pageId, @NonNull String mindmapName, Integer version) {
		if (mindmapName == null) throw new NullPointerException("mindmapName");
		return loadAttachment(pageId, CommonUtil.getMindmapJsonAttachmentName(mindmapName), version);
	}

	@Override
	public Attachment loadModel(long pageId, @NonNull String mindmapName) {
		if (mindmapName == null) throw new NullPointerException("mindmapName");
		return loadModel(pageId, mindmapName, null);
	}

	/**
	 * The file name is used as given, not derived from a map name. The TreeSet sorts and
	 * de-duplicates, so versions returned as 3, 1, 2 come back as [1, 2, 3].
	 */
	@Override
	public Set<Integer> getHistoricalVersion(Long contentEntityObjectId, String fileName) {
		Set<Integer> versionList = new TreeSet<>();
		ContentEntityObject ceo = NamymapUtil.getContentEntityObject(contentEntityObjectId);
		List<Attachment> versions = attachmentManager.getHistoricalVersions(ceo,fileName);
		for(Attachment attach : versions) {
			versionList.add(attach.getVersion());
		}
		return versionList;

	}

	@Override
	public boolean existsAttachment(long contentEntityObjectId, String fileName) {
		Attachment attachment = loadAttachment(contentEntityObjectId, fileName, null);
		return attachment != null;
	}

	/**
	 * Chooses the versioned or the latest-version lookup depending on whether a version is given.
	 */
	private Attachment loadAttachment(long contentEntityObjectId, String fileName, Integer version) {
		ContentEntityObject ceo = NamymapUtil.getContentEntityObject(contentEntityObjectId);
		return version != null
				? attachmentManager.loadAttachment(ceo, fileName, version)
				: attachmentManager.loadAttachment(ceo, fileName);
	}

	@Override
	public List<AttachmentDto> getAttachments(long pageId) {
		final ContentEntityObject content = NamymapUtil.getContentEntityObject(pageId);
		return attachmentManager.getLatestVersionsOfAttachments(content).stream()
				.map((attachment) -> new AttachmentDto(attachment.getFileName(), attachment.getFileSize()))
				.collect(Collectors.toList());
	}

	@Override
	public List<SearchResult> searchAttachments(String textToSearch, String space) {

		// A trailing wildcard turns the text into a prefix search: "road" becomes "road*", while
		// "road*" is left as it is.
		SearchQueryParameters params = new SearchQueryParameters(StringUtils.appendIfMissing(textToSearch, "*"));
		params.setContentType(ContentTypeEnum.ATTACHMENT);
		params.setSpaceKey(space);

		// Only the first 50 hits (offset 0, limit 50) are fetched, and the label filter runs
		// afterwards. The result can therefore hold fewer than 50 models even when more exist.
		ISearch search = psb.buildSiteSearch(params, 0, 50);

		try
		{
			SearchResults searchResults = searchManager.search(search);
			// Keeps only hits that carry the model label; the label is compared as
			// "easymindmodel", its lower-case form.
			return searchResults.getAll().stream()
					.filter(item ->
							item.getLabels(null).contains("easyMindModel".toLowerCase()))
					.collect(Collectors.toList());

		}
		catch (InvalidSearchException e)
		{
			// An invalid query is logged at debug level and yields an empty list, which callers
			// cannot tell apart from no matches.
			log.debug("Could not perform search operation.", e);
			return Collections.emptyList();
		}
	}

	@Override
	public void removeMindMap(long pageId, @NonNull String mindmapName, boolean removeMacro) {
		if (mindmapName == null) throw new NullPointerException("mindmapName");
		if (removeMacro) {
			contentService.removeMacroFromPage(pageId, mindmapName);
			contentService.removeMacroFromPageComments(pageId, mindmapName);
		}
		removeMindMapFromAttachments(pageId, mindmapName);
	}

	@Override
	public void removeMindMapFromAttachments(long pageId, @NonNull String mindmapName) {
		if (mindmapName == null) throw new NullPointerException("mindmapName");
		final ContentEntityObject ceo = NamymapUtil.getContentEntityObject(pageId);
		attachmentManager.removeAttachment(ceo, mindmapName);
	}

	@Override
	public Attachment getAttachmentForDownloadPath(String url) {
		return attachmentManager.getAttachmentForDownloadPath(url);
	}

	@Override
	public void renameAttachment(Long contentEntityObjectId, String oldFileName, String newFileName) {
		ContentEntityObject ceo = NamymapUtil.getContentEntityObject(contentEntityObjectId);
		attachmentManager.renameAttachment(ceo, oldFileName, newFileName);
	}

	@Override
	public void copyMindMapAttachments(Long contentEntityObjectId, @NonNull String currName, @NonNull String newName) {
		if (currName == null) throw new NullPointerException("currName");
		if (newName == null) throw new NullPointerException("newName");
		ContentEntityObject ceo = NamymapUtil.getContentEntityObject(contentEntityObjectId);
		// The id is read back from the resolved page object for the latest-version lookups.
		Attachment image = loadImage(ceo.getId(), currName);
		Attachment model = loadModel(ceo.getId(), currName);

		try (InputStream imageData = getAttachmentData(image)) {
			// The whole image is read into memory. If either attachment is missing,
			// getAttachmentData throws before anything is saved; an IOException is rethrown
			// unchecked, so the caller does not take the copy as done.
			Attachment savedJsonObject = saveMindMapAsAttachments(newName, IOUtils.toByteArray(imageData), getAttachmentDataAsJson(model), ceo);
			// The copy is labelled like a normal save, so it shows up in searches.
			labelManager.addLabel(savedJsonObject, new Label("easyMindModel"));
		} catch (IOException e) {
			throw new NamymapException("Could not copy attachments.", e);
		}
	}

	@Override
	public InputStream getAttachmentData(Attachment attachment) {
		Validate.notNull(attachment);
		return attachmentManager.getAttachmentData(attachment);
	}

	@Override
	public String getAttachmentDataAsJson(Attachment attachment) throws IOException {
		Validate.notNull(attachment);
		InputStream attachmentData = getAttachmentData(attachment);
		return attachmentData == null ? null : EasyMindVersionConverter.convertFromInputStream(attachmentData);
	}

	@Override
	public BufferedImage tryRetrieveImageFromLocalConfluence(String imageUrlParam) throws IOException {
		Validate.notBlank(imageUrlParam);
		BufferedImage loadedImage = null;
		String path = NamymapUtil.getAttachmentDownloadPath(imageUrlParam);
		Attachment attachment = getAttachmentForDownloadPath(path);
		if (attachment != null) {
			try (InputStream imageData = getAttachmentData(attachment)) {
				loadedImage = ImageIO.read(imageData);
			}
		}
		return loadedImage;
	}

	@Override
	public AttachmentObject loadMindmapAsAttachmentObject(long pageId, @NonNull String mindmapName, Integer version, ConfluenceUser confluenceUser) throws IOException {
		if (mindmapName == null) throw new NullPointerException("mindmapName");
		// The null check alone would let an empty or whitespace-only name through; this rejects
		// those as well.
		Validate.notBlank(mindmapName);

		// The model must exist for the given version (null means latest); a missing attachment
		// makes the next lines throw NullPointerException.
		Attachment attachment = loadModel(pageId, mindmapName, version);
		AttachmentObject attachmentObject = new AttachmentObject();

		attachmentObject.setDate(attachment.getCreationDate());
		// The version number is stored as a string.
		attachmentObject.setFileVersion(String.valueOf(attachment.getVersion()));
		attachmentObject.setJson(getAttachmentDataAsJson(attachment));

		// Draft processing runs only when a user is given; anonymous loads just return the stored
		// model.
		if (confluenceUser != null) {
			this.autoSave.processAutoSavedVersion(confluenceUser.getName(), pageId, mindmapName, attachmentObject.getJson());
		}

		return attachmentObject;
	}

	@Override
	public List<ConfluenceSpaceDto> getAvailableSpaces(ConfluenceUser confluenceUser) {
		Validate.notNull(confluenceUser);
		int start = 0;
		int limit = 10;
		List<ConfluenceSpaceDto> allSpaces = new ArrayList<>();

		PageResponse<Space> spacePageResponse;
		// An empty expansion array asks for no extra space fields.
		Expansion[] emptyExpansions = new Expansion[0];
		do {
			spacePageResponse = spaceService.find(emptyExpansions).fetchMany(new SimplePageRequest(start, limit));

			// The collector's supplier returns the same list each time, so every page is appended
			// to allSpaces.
			spacePageResponse.getResults()
					.stream().map(ConfluenceSpaceDto::fromSpaceDTO)
					.collect(Collectors.toCollection(() -> allSpaces));

			// The offset moves by the page size, not by the number of results received.
			start += limit;
		} while (spacePageResponse.hasMore());

		return allSpaces;
	}

	@Override
	public SearchDto getSearchDto(String searchString, String space, ConfluenceUser confluenceUser) {
		Validate.notNull(confluenceUser);
		// The query is lower-cased before searching, then combined with the user into a SearchDto.
		List<SearchResult> searchResults = searchAttachments(StringUtils.lowerCase(searchString), space);
		return SearchDto.fromSearchResults(searchResults, confluenceUser);
	}

	@Override
	public AttachmentDto importFile(long pageId, SourceImporter importer, InputStream itemInputStream, String fileName) throws IOException {
		Validate.notNull(importer);
		Validate.notNull(itemInputStream);
		Validate.notBlank(fileName);

		String importedContent = importer.importMindMap(itemInputStream);
		final String attachmentContent = InfrastructureUtil.addMindmapFormatVersion(importedContent);
		Validate.notNull(attachmentContent);

		final ContentEntityObject page = NamymapUtil.getContentEntityObject(pageId);
		final String freeFileName = findFreeName(page, fileName);
		// SimpleDateFormat is created per call, giving day.month.year hour:minute in the
		// attachment description.
		final DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		// The declared size is the UTF-8 byte length, the same encoding used for the stream below,
		// so size and content agree.
		Attachment attachment = new Attachment(
				freeFileName,
				"application/json",
				attachmentContent.getBytes(StandardCharsets.UTF_8).length,
				String.format("EasyMind Imported Attachment (%s)", dateFormat.format(new Date())));

		SavableAttachment savedAttachment = attachmentManager.saveAttachments(
				page,
				Collections.singletonList(
						new ConfluenceAttachment(
								attachment,
								new ByteArrayInputStream(attachmentContent.getBytes(StandardCharsets.UTF_8)))))
				.stream()
				.findFirst()
				.orElse(null);
		// An empty list from saveAttachments leaves savedAttachment null, and Validate then throws
		// NullPointerException.
		Validate.notNull(savedAttachment);

		return new AttachmentDto(savedAttachment.getAttachment().getFileName(), savedAttachment.getAttachment().getFileSize());
	}

	/**
	 * Passes ExportImportUtils a test under which a candidate name is accepted only if no
	 * attachment of that name loads on the page.
	 */
	private String findFreeName(ContentEntityObject page, String fileName) {
		return ExportImportUtils.getUniqueFileName(fileName,
				uniqueFileNameCandidate -> isAttachmentNameUnique(page, uniqueFileNameCandidate));
	}

	private boolean isAttachmentNameUnique(ContentEntityObject page, String attachmentName) {
		// Only the latest-version lookup is used; a name counts as taken whenever it loads.
		Attachment attachment = attachmentManager.loadAttachment(page, attachmentName);
		return attachment == null;
	}

}
