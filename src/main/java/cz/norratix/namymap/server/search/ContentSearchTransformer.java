/*
 * Converts a list of Confluence search hits into a set of ContentSearchResult. Each hit is routed
 * by its "type" field to the page or attachment transformer, and any other type is logged and
 * skipped. Results go into a TreeSet ordered by page id.
 */
package cz.norratix.namymap.server.search;

import com.atlassian.confluence.search.service.ContentTypeEnum;
import com.atlassian.confluence.search.v2.SearchResult;

import cz.norratix.namymap.server.model.ContentSearchResult;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContentSearchTransformer {

	private static final Logger log = LoggerFactory.getLogger(ContentSearchTransformer.class);

	private final SearchTransformer pageTransformer = new PageSearchTransformer();
	private final SearchTransformer attachmentTransformer = new AttachmentSearchTransformer();

	public Set<ContentSearchResult> transform(List<SearchResult> searchResults) {
		// The comparator looks only at page ids, so a later hit with an id already present, such
		// as an attachment on page 12 after page 12 itself, is not added. A null page id throws
		// NullPointerException.
		Set<ContentSearchResult> results = new TreeSet<>(new Comparator<ContentSearchResult>() {
			@Override
			public int compare(ContentSearchResult search1, ContentSearchResult search2) {
				return search1.getPageId().compareTo(search2.getPageId());
			}
		});

		for (SearchResult result : searchResults) {
			String type = result.getField("type");

			if (ContentTypeEnum.PAGE.getRepresentation().equals(type)) {
				results.add(pageTransformer.transform(result));
			} else if (ContentTypeEnum.ATTACHMENT.getRepresentation().equals(type)) {
				results.add(attachmentTransformer.transform(result));
			} else {
				log.error("Unknown searched content type: " + type);
			}
		}

		return results;
	}
}
