/*
 * Finds, reads and rewrites mind map macros in the storage-format body of a page and of its
 * comments, and runs site searches for pages and for labelled model attachments. Every macro edit
 * goes through modifyMacro, which asks CommonUtil to transform the first macro of the named map
 * and saves through PageManager only when the body text really changed. Removal passes a modifier
 * that returns an empty string, and renaming passes one that replaces the name parameter. Page ids
 * are resolved by getContent, which throws for a null id or unknown content before anything is
 * changed. Searches run one query per requested space and merge the hits, skipping any query the
 * search layer rejects.
 */
package cz.norratix.namymap.server.service.impl;

import com.atlassian.confluence.api.model.Expansion;
import com.atlassian.confluence.api.model.content.Space;
import com.atlassian.confluence.api.model.pagination.PageResponse;
import com.atlassian.confluence.api.model.pagination.SimplePageRequest;
import com.atlassian.confluence.api.service.content.SpaceService;
import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.core.DefaultSaveContext;
import com.atlassian.confluence.pages.AbstractPage;
import com.atlassian.confluence.pages.Comment;
import com.atlassian.confluence.pages.PageManager;
import com.atlassian.confluence.search.service.ContentTypeEnum;
import com.atlassian.confluence.search.service.PredefinedSearchBuilder;
import com.atlassian.confluence.search.service.SearchQueryParameters;
import com.atlassian.confluence.search.v2.InvalidSearchException;
import com.atlassian.confluence.search.v2.SearchManager;
import com.atlassian.confluence.search.v2.SearchResult;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;

import cz.norratix.namymap.common.CommonUtil;
import cz.norratix.namymap.common.Constants;
import cz.norratix.namymap.common.helper.ContentMacro;
import cz.norratix.namymap.common.helper.MacroModifier;
import cz.norratix.namymap.server.ContentSearchCriteria;
import cz.norratix.namymap.server.model.ContentSearchResult;
import cz.norratix.namymap.server.search.ContentSearchTransformer;
import cz.norratix.namymap.server.service.ContentService;
import cz.norratix.namymap.server.service.dto.MacroInfoDto;
import cz.norratix.namymap.server.utils.NamymapUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Reads and edits the mind map macros in the storage body of a page and of its comments, and
 * searches pages and mind map models.
 */
@Component
public class ContentServiceImpl implements ContentService {

    private static final Logger log = LoggerFactory.getLogger(ContentServiceImpl.class);

    /**
     * Saves content whose body modifyMacro has rewritten.
     */
    private final PageManager pageManager;
    /**
     * Pages through the site's spaces in getAllSpaces.
     */
    private final SpaceService spaceService;
    /**
     * Runs the queries that psb builds from SearchQueryParameters in search.
     */
    private final SearchManager searchManager;
    private final PredefinedSearchBuilder psb;

    @Autowired
    public ContentServiceImpl(@ComponentImport @NonNull PageManager pageManager,
                              @ComponentImport @NonNull SpaceService spaceService,
                              @ComponentImport @NonNull SearchManager searchManager,
                              @ComponentImport @NonNull PredefinedSearchBuilder psb) {
        this.pageManager = pageManager;
        this.spaceService = spaceService;
        this.searchManager = searchManager;
        this.psb = psb;
    }

    /**
     * Fetches spaces ten at a time and moves start on by the limit after each page until the
     * response reports no more. For example, 23 spaces take three calls starting at 0, 10 and 20.
     * The keys go into a TreeSet, so the result is sorted and holds each key once.
     */
    @Override
    public Set<String> getAllSpaces() {
        int start = 0;
        int limit = 10;
        Set<String> spaceKeys = new TreeSet<>();
        PageResponse<Space> spacePageResponse;
        do {
            // An empty Expansion array requests no expanded fields; only the key of each space is
            // read.
            spacePageResponse = spaceService.find(new Expansion[0]).fetchMany(new SimplePageRequest(start, limit));
            spacePageResponse.getResults().forEach(space -> spaceKeys.add(space.getKey()));
            start += limit;
        } while (spacePageResponse.hasMore());
        return spaceKeys;
    }

    /**
     * Models are the attachments labelled as mind map models.
     */
    @Override
    public Set<ContentSearchResult> findNamymapModel(ContentSearchCriteria criteria) {
        // The identifier is lower-cased before the exact contains check against each result's
        // labels, so a label in any other case does not match.
        String label = Constants.NAMYMAP_IDENTIFIER.toLowerCase();
        List<SearchResult> models = search(criteria, ContentTypeEnum.ATTACHMENT).stream()
                .filter(result -> result.getLabels(null).contains(label))
                .collect(Collectors.toList());
        // Filtering happens after the search has applied maxRows, so the set can hold fewer models
        // than maxRows even when more exist.
        return new ContentSearchTransformer().transform(models);
    }

    /**
     * Same search path as findNamymapModel, with pages as the content type and no label filter.
     */
    @Override
    public Set<ContentSearchResult> findConfluencePages(ContentSearchCriteria criteria) {
        return new ContentSearchTransformer().transform(search(criteria, ContentTypeEnum.PAGE));
    }

    /**
     * Only the page body is edited; the comments are handled by removeMacroFromPageComments.
     * Replacing the macro with an empty string deletes it in place, and a body without the macro
     * is not saved.
     */
    @Override
    public void removeMacroFromPage(Long pageId, String mindmapName) {
        Validate.notBlank(mindmapName);
        ContentEntityObject content = getContent(pageId);
        modifyMacro(content, mindmapName, macro -> "");
    }

    /**
     * Each comment is checked and saved on its own, so only comments that hold the macro are
     * written. Content that is not a page has no comments here, and nothing happens.
     */
    @Override
    public void removeMacroFromPageComments(Long pageId, String mindmapName) {
        Validate.notBlank(mindmapName);
        for (Comment comment : getComments(getContent(pageId))) {
            modifyMacro(comment, mindmapName, macro -> "");
        }
    }

    /**
     * Gives the legacy parameters (model page id and model file name) of the macro, or nulls when
     * the macro or a parameter is missing.
     */
    @Override
    public MacroInfoDto getMacroInfo(Long pageId, String mindmapName) {
        Validate.notBlank(mindmapName);
        // A null body becomes empty so the lookup below always gets a string.
        String body = StringUtils.defaultString(getContent(pageId).getBodyAsString());
        // A missing macro gives an empty string, and both parameter lookups then find nothing and
        // return null.
        String macro = CommonUtil.getContentMacro(body, mindmapName).map(ContentMacro::getMacro).orElse("");
        // Only an all-digit value is parsed. For example, "12345" becomes 12345L, while "abc" or a
        // missing value gives null.
        String modelPageId = getMacroParameter(macro, Constants.LEGACY_MACRO_MODEL_PAGE_ID);
        return new MacroInfoDto(
                StringUtils.isNumeric(modelPageId) ? Long.valueOf(modelPageId) : null,
                getMacroParameter(macro, Constants.LEGACY_MACRO_MODEL_FILE_NAME));
    }

    /**
     * Rewrites the macro's name parameter in the page and in its comments. Only the name
     * parameter names the map, so the macro form flag does not change what is rewritten.
     */
    @Override
    public void renameMacroInPage(Long pageId, String oldName, String newName, boolean isInlineMacro) {
        Validate.notBlank(oldName);
        Validate.notBlank(newName);
        // Stored values are HTML-escaped, as CommonUtil.getContentMacro expects when it matches.
        String storedName = StringEscapeUtils.escapeHtml3(newName);
        // The lookup uses oldName, while the value written is the escaped new name. For example,
        // renaming to R&D stores R&amp;D, which a later lookup for R&D finds again.
        MacroModifier rename = macro -> CommonUtil.replaceMacroParameter(macro, Constants.MACRO_MINDMAP_NAME_PARAM, storedName);

        // The page is rewritten before its comments, and each is saved separately, so an exception
        // on a comment leaves the page already renamed.
        ContentEntityObject content = getContent(pageId);
        modifyMacro(content, oldName, rename);
        for (Comment comment : getComments(content)) {
            modifyMacro(comment, oldName, rename);
        }
    }

    /**
     * Resolves the id through NamymapUtil. Validate throws for a null id or when no content is
     * found, so callers never receive null.
     */
    private static ContentEntityObject getContent(Long pageId) {
        Validate.notNull(pageId);
        ContentEntityObject content = NamymapUtil.getContentEntityObject(pageId);
        Validate.notNull(content, "No content with id %s", pageId);
        return content;
    }

    private static List<Comment> getComments(ContentEntityObject content) {
        // Only content that is an AbstractPage carries comments here; anything else yields an
        // empty list, so the callers' loops do nothing.
        return content instanceof AbstractPage ? ((AbstractPage) content).getComments() : Collections.emptyList();
    }

    /**
     * Applies the modifier to the first macro of the map in the body, and saves the content only
     * when its body changed.
     */
    private void modifyMacro(ContentEntityObject content, String mindmapName, MacroModifier modifier) {
        String body = StringUtils.defaultString(content.getBodyAsString());
        // An empty result and a result equal to the old body both skip the save, so unchanged
        // content is never written.
        Optional<String> newBody = CommonUtil.modifyMacroInBodyContent(body, mindmapName, modifier);
        if (newBody.isPresent() && !newBody.get().equals(body)) {
            content.setBodyAsString(newBody.get());
            pageManager.saveContentEntity(content, DefaultSaveContext.DEFAULT);
            log.debug("Macro {} changed in content {}.", mindmapName, content.getId());
        }
    }

    /**
     * The value of the named parameter in the macro markup (unescaped), or null.
     */
    private static String getMacroParameter(String macro, String name) {
        // The start tag is quoted so its characters match literally, and the value is everything
        // up to the next "<", so a value containing "<" is not matched. The captured value is
        // unescaped, so a stored R&amp;D comes back as R&D.
        Matcher matcher = Pattern.compile(Pattern.quote(CommonUtil.getMacroParameterStartTag(name)) + "([^<]*)</ac:parameter>")
                .matcher(macro);
        return matcher.find() ? StringEscapeUtils.unescapeHtml4(matcher.group(1)) : null;
    }

    private List<SearchResult> search(ContentSearchCriteria criteria, ContentTypeEnum contentType) {
        Validate.notNull(criteria);
        // One search per space; no space searches the whole site.
        List<String> spaces = criteria.getSpaces().isEmpty()
                ? Collections.singletonList(null) : new ArrayList<>(criteria.getSpaces());
        // Hits of every space are appended in order, and the same firstRow and maxRows apply to
        // each space. Two spaces can therefore return up to twice maxRows results.
        List<SearchResult> results = new ArrayList<>();
        for (String space : spaces) {
            // The parameters are built afresh on each pass so the space key of one pass does not
            // carry over to the next.
            SearchQueryParameters params = new SearchQueryParameters(criteria.getFullTextString());
            params.setContentType(contentType);
            params.setSpaceKey(space);
            params.setSort(criteria.getSort());
            // A rejected query is logged at debug level and skipped, so a bad query yields fewer
            // or no results rather than an exception.
            try {
                results.addAll(searchManager.search(psb.buildSiteSearch(params, criteria.getFirstRow(), criteria.getMaxRows())).getAll());
            } catch (InvalidSearchException e) {
                log.debug("Could not perform search operation.", e);
            }
        }
        return results;
    }
}
