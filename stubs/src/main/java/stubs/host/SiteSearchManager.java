// Stand-in for Confluence's search manager: finds the site's attachments by title words and extracted text.
package stubs.host;

import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.labels.Label;
import com.atlassian.confluence.pages.Attachment;
import com.atlassian.confluence.plugins.index.api.Extractor2;
import com.atlassian.confluence.plugins.index.api.FieldDescriptor;
import com.atlassian.confluence.search.service.ContentTypeEnum;
import com.atlassian.confluence.search.service.SearchQueryParameters;
import com.atlassian.confluence.search.v2.ISearch;
import com.atlassian.confluence.search.v2.InvalidSearchException;
import com.atlassian.confluence.search.v2.SearchManager;
import com.atlassian.confluence.search.v2.SearchResult;
import com.atlassian.confluence.search.v2.SearchResults;
import com.atlassian.user.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Only attachments are indexed (their latest versions). Every query word must be the start of a
 * word of the attachment's title or of the text the extractors give; case does not matter and
 * "*" is ignored. Hits come newest first, the one sort there is (ModifiedSort.DESCENDING). A
 * stored field an extractor adds replaces the default one of that name.
 */
public class SiteSearchManager implements SearchManager {

    private final SiteAttachmentManager attachments;
    private final SiteSpaceService spaces;
    private volatile Collection<Extractor2> extractors = List.of();

    SiteSearchManager(SiteAttachmentManager attachments, SiteSpaceService spaces) {
        this.attachments = attachments;
        this.spaces = spaces;
    }

    /** Host-facing: the index extractors the plug-ins provide. */
    public void setExtractors(Collection<Extractor2> extractors) {
        this.extractors = List.copyOf(extractors);
    }

    @Override
    public SearchResults search(ISearch search) throws InvalidSearchException {
        SearchQueryParameters parameters = search.getParameters();
        if (parameters == null || parameters.getQuery() == null) {
            throw new InvalidSearchException("A search needs a query");
        }
        List<SearchResult> hits = new ArrayList<>();
        if (parameters.getContentType() == null || parameters.getContentType() == ContentTypeEnum.ATTACHMENT) {
            List<String> queryWords = words(parameters.getQuery().replace("*", " "));
            List<Attachment> candidates = attachments.getAllLatest();
            candidates.sort(Comparator.comparing(Attachment::getLastModificationDate).reversed());
            for (Attachment attachment : candidates) {
                if (parameters.getSpaceKey() != null && !parameters.getSpaceKey().equals(attachment.getSpaceKey())) {
                    continue;
                }
                StringBuilder text = new StringBuilder(attachment.getFileName());
                for (Extractor2 extractor : extractors) {
                    text.append(' ').append(extractor.extractText(attachment));
                }
                List<String> textWords = words(text.toString());
                if (queryWords.stream().allMatch(queryWord -> textWords.stream().anyMatch(word -> word.startsWith(queryWord)))) {
                    hits.add(new Hit(fields(attachment), attachment.getLabels()));
                }
            }
        }
        int from = Math.min(Math.max(search.getStartOffset(), 0), hits.size());
        int to = Math.min(from + Math.max(search.getLimit(), 0), hits.size());
        List<SearchResult> window = new ArrayList<>(hits.subList(from, to));
        return () -> window;
    }

    private static List<String> words(String text) {
        return Arrays.stream(text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"))
                .filter(word -> !word.isEmpty())
                .collect(Collectors.toList());
    }

    private Map<String, String> fields(Attachment attachment) {
        Map<String, String> fields = new HashMap<>();
        ContentEntityObject container = attachment.getContainer();
        fields.put("type", ContentTypeEnum.ATTACHMENT.getRepresentation());
        fields.put("title", attachment.getFileName());
        fields.put("filename", attachment.getFileName());
        fields.put("attachment-mime-type", attachment.getMediaType());
        fields.put("downloadPath", attachment.getDownloadPath());
        fields.put("content.id", container.getIdAsString());
        fields.put("content.realTitle", container.getTitle());
        fields.put("content.urlPath", container.getUrlPath());
        fields.put("urlPath", "/pages/viewpageattachments.action?pageId=" + container.getId());
        fields.put("spacekey", attachment.getSpaceKey());
        fields.put("space-name", spaces.getSpaceName(attachment.getSpaceKey()));
        for (Extractor2 extractor : extractors) {
            for (FieldDescriptor field : extractor.extractFields(attachment)) {
                if (field.getStore() == FieldDescriptor.Store.YES) {
                    fields.put(field.getName(), field.getValue());
                }
            }
        }
        return fields;
    }

    /** One hit: its stored fields and label names. */
    private static final class Hit implements SearchResult {

        private final Map<String, String> fields;
        private final Set<String> labels;

        private Hit(Map<String, String> fields, List<Label> labels) {
            this.fields = fields;
            this.labels = labels.stream().map(Label::getName).collect(Collectors.toCollection(LinkedHashSet::new));
        }

        @Override
        public String getField(String name) {
            return fields.get(name);
        }

        @Override
        public String getType() {
            return fields.get("type");
        }

        @Override
        public String getDisplayTitle() {
            return fields.get("title");
        }

        @Override
        public String getUrlPath() {
            return fields.get("urlPath");
        }

        /**
         * The user is ignored in this stub and every label of the hit is given, unlike Confluence,
         * which gives only the labels that user may see.
         */
        @Override
        public Set<String> getLabels(User user) {
            return labels;
        }
    }
}
