/*
 * Turns one Confluence page search hit into a ContentSearchResult, copying title, URL and space
 * fields directly and cutting the page id out of the handle.
 */
package cz.norratix.namymap.server.search;

import com.atlassian.confluence.search.v2.SearchResult;

import cz.norratix.namymap.server.model.ContentSearchResult;

import org.apache.commons.lang3.StringUtils;

class PageSearchTransformer implements SearchTransformer {

	@Override
	public ContentSearchResult transform(SearchResult searchResult) {
		ContentSearchResult resultObject = new ContentSearchResult();

		// The page id ends the page's own handle, e.g. "com.atlassian.confluence.pages.Page-12" gives "12";
		// ancestorIds holds only its parents.
		resultObject.setPageId(StringUtils.substringAfterLast(searchResult.getField("handle"), "-"));
		resultObject.setPageTitle(searchResult.getField("title"));
		resultObject.setPageUrl(searchResult.getField("urlPath"));
		resultObject.setSpaceKey(searchResult.getField("spacekey"));
		resultObject.setSpaceName(searchResult.getField("space-name"));

		return resultObject;
	}

}
