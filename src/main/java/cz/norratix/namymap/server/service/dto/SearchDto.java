/*
 * Turns search results into a total count plus the attachments the given user may write to, each
 * paired with a page ID parsed from its URL path. totalCount is the size of the whole input list,
 * so it can exceed the number of entries in data. createData keeps results typed as attachments,
 * drops those whose page fails the write check, then builds AttachmentDto entries, calling
 * getAttachmentPageId once in the filter and again in the mapping.
 */
package cz.norratix.namymap.server.service.dto;

import com.atlassian.confluence.search.service.ContentTypeEnum;
import com.atlassian.confluence.search.v2.SearchResult;
import com.atlassian.confluence.user.ConfluenceUser;

import cz.norratix.namymap.server.permission.NamymapPermissionManager;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@NoArgsConstructor(access = AccessLevel.PRIVATE)
@Builder
public class SearchDto {

    private static final Logger log = LoggerFactory.getLogger(SearchDto.class);
    /**
     * The first group is greedy, so group 2 holds the digits after the last "pageId=", possibly
     * none; for "view?pageId=42&x=1" it is "42".
     */
    private static final String URL_PAGE_ID_PATTERN_STR = "(.*)pageId=([0-9]*)(.*)";
    private static final Pattern URL_PAGE_ID_PATTERN = Pattern.compile(URL_PAGE_ID_PATTERN_STR);

    @Data
    @AllArgsConstructor
    public static class AttachmentDto {

        private String name;
        private Long  pageId;
    }

    private Integer totalCount;
    private List<AttachmentDto> data;

    public static SearchDto fromSearchResults(final List<SearchResult> searchResults, final ConfluenceUser confluenceUser) {
        return SearchDto.builder()
                        .totalCount(searchResults.size())
                        .data(createData(searchResults, confluenceUser))
                        .build();
    }

    private static List<AttachmentDto> createData(
            final List<SearchResult> searchResults, final ConfluenceUser confluenceUser) {

        // Validate.notNull throws NullPointerException on a null argument, before any result is
        // read.
        Validate.notNull(searchResults);
        Validate.notNull(confluenceUser);

        return searchResults.stream()

                            // filter only attachments
                            .filter(searchResult ->
                                        ContentTypeEnum.ATTACHMENT ==
                                        ContentTypeEnum.getByRepresentation(searchResult.getType()))

                            // filter only attachments referenced by pages where user is allowed to write
                            .filter(searchResult ->
                                        NamymapPermissionManager.canWriteMapModelToPage(
                                                getAttachmentPageId(searchResult), confluenceUser))

                            // create DTO
                            .map(searchResult ->
                                        new AttachmentDto(
                                                searchResult.getDisplayTitle(), getAttachmentPageId(searchResult)))
                            .collect(Collectors.toList());
    }

    /**
     * Returns 0 when the path lacks "pageId=" or its digits are empty or exceed the long range;
     * that 0 then reaches the permission check and the DTO unchanged.
     */
    private static long getAttachmentPageId(final SearchResult searchResult) {
        Validate.notNull(searchResult);

        final Matcher matcher = URL_PAGE_ID_PATTERN.matcher(searchResult.getUrlPath());
        // matches() needs the whole path to fit, which the outer (.*) groups allow; a line break
        // in the path would stop . from matching.
        if (matcher.matches()) {
            try {
                return Long.parseLong(matcher.group(2));
            } catch (final NumberFormatException e) {
                log.error("Unable to obtain page ID from attachment url: " + e.getMessage(), e);
            }
        }

        return 0L;
    }
}
