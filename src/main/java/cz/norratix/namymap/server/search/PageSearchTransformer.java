package cz.norratix.namymap.server.search;

import com.atlassian.confluence.search.v2.SearchResult;

import cz.norratix.namymap.server.model.ContentSearchResult;

class PageSearchTransformer implements SearchTransformer {

	@Override
	public ContentSearchResult transform(SearchResult searchResult) {
		ContentSearchResult resultObject = new ContentSearchResult();

		// The page id is the first space-separated token of ancestorIds, e.g. "12 34" gives "12".
		String[] splitedAncestors = searchResult.getField("ancestorIds").split(" ");
		resultObject.setPageId(splitedAncestors[0]);
		resultObject.setPageTitle(searchResult.getField("title"));
		resultObject.setPageUrl(searchResult.getField("urlPath"));
		resultObject.setSpaceKey(searchResult.getField("spacekey"));
		resultObject.setSpaceName(searchResult.getField("space-name"));

		return resultObject;
	}

}
