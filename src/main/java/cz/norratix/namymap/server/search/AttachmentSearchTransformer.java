/*
 * Turns one Confluence attachment search hit into a ContentSearchResult by copying index fields
 * one to one, including file name, MIME type and download path.
 */
package cz.norratix.namymap.server.search;

import com.atlassian.confluence.search.v2.SearchResult;

import cz.norratix.namymap.server.model.ContentSearchResult;

class AttachmentSearchTransformer implements SearchTransformer {

	@Override
	public ContentSearchResult transform(SearchResult searchResult) {
		ContentSearchResult resultObject = new ContentSearchResult();

		// Page id, title and URL come from the content.* fields here, whereas page hits take them
		// from handle, title and urlPath.
		resultObject.setPageId(searchResult.getField("content.id"));
		resultObject.setPageTitle(searchResult.getField("content.realTitle"));
		resultObject.setPageUrl(searchResult.getField("content.urlPath"));
		resultObject.setSpaceKey(searchResult.getField("spacekey"));
		resultObject.setSpaceName(searchResult.getField("space-name"));
		resultObject.setAttachmentName(searchResult.getField("filename"));
		resultObject.setAttachmentMimeType(searchResult.getField("attachment-mime-type"));
		resultObject.setAttachmentDownloadPath(searchResult.getField("downloadPath"));

		return resultObject;
	}

}
