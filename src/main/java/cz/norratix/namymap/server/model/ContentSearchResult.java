package cz.norratix.namymap.server.model;

import lombok.Data;

/**
 * One page or attachment found by a content search; the attachment fields are null for pages.
 */
@Data
public class ContentSearchResult {

    private String pageId;

    private String pageTitle;

    private String pageUrl;

    private String spaceKey;

    private String spaceName;

    private String attachmentName;

    private String attachmentMimeType;

    private String attachmentDownloadPath;
}
