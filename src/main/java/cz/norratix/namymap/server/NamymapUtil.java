package cz.norratix.namymap.server;

import com.atlassian.confluence.content.service.DraftService;
import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.pages.Attachment;
import com.atlassian.confluence.pages.Draft;
import com.atlassian.confluence.pages.Page;
import com.atlassian.confluence.pages.PageManager;
import com.atlassian.confluence.util.HtmlUtil;
import com.atlassian.spring.container.ContainerManager;

import cz.norratix.namymap.server.model.EditorParametersDto;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for common things in Namymap plugin
 */
public class NamymapUtil {

    private static final Logger log = LoggerFactory.getLogger(NamymapUtil.class);

    /**
     * Both components are looked up once, when the class is loaded, so the container must already
     * provide them by then.
     */
    private static final DraftService ds = (DraftService) ContainerManager.getComponent("draftService",
            DraftService.class);
    private static final PageManager pm = (PageManager) ContainerManager.getComponent("pageManager",
            PageManager.class);

    private NamymapUtil() {
        //not called
    }

    /**
     * @param draftId
     * @return Draft if it exists, otherwise null
     */
    private static Draft getDraft(long draftId) {
        Draft draft = null;
        try {
            // Any exception from the draft lookup is logged and treated as "no draft", so the
            // method returns null.
            draft = ds.getDraft(draftId);
        } catch (Exception e) {
            log.warn("No draft found with id:" + draftId + ", " + e.getMessage(), e);
        }

        if (draft != null) {
            String draftSpaceKey = draft.getDraftSpaceKey();
            // workaround for cases when spaceKey starts with an encoded ~ (%7e)
            if ((StringUtils.isNotBlank(draftSpaceKey) && draftSpaceKey.toLowerCase().startsWith("%7e"))) {
                // The check ignores case, so "%7euser" and "%7Euser" both become "~user";
                // substring(3) drops exactly the three characters of the encoded tilde.
                draft.setDraftSpaceKey("~" + draftSpaceKey.substring(3));
            }
        }
        return draft;
    }

    /**
     * @param contentEntityObjectId
     * @return Page, BlogPost or Draft
     */
    public static ContentEntityObject getContentEntityObject(long contentEntityObjectId) {
        // Lookup order is page, then blog post, then draft, and the first non-null result wins.
        // The result is null when no content has this id.
        ContentEntityObject content = pm.getPage(contentEntityObjectId);
        if (content == null) {
            content = pm.getBlogPost(contentEntityObjectId);
        }
        if (content == null) {
            content = getDraft(contentEntityObjectId);
        }
        return content;

    }

    /**
     * @param pageId
     * @return Page with the given id
     */
    public static Page getPage(long pageId) {
        return pm.getPage(pageId);
    }


    /**
     * @param preferredWidth  - image width (in pixels) configured within macro
     * @param pngAttachment   - pngAttachment
     * @return ResultImageWidth
     */
    public static int getImageWidth(int preferredWidth, Attachment pngAttachment) {

        // A result of 0 means the preferred width is larger than the image itself. For example, a
        // preferred width of 800 on a 600 px image gives 0, and 400 gives 400. With no attachment,
        // an image that cannot be decoded, or when reading fails, the preferred width is returned
        // unchanged.
        int width = preferredWidth;
        try {
            if (pngAttachment != null) {
                try (InputStream contents = pngAttachment.getContentsAsStream()) {
                    BufferedImage bi = ImageIO.read(contents);
                    width = bi != null && preferredWidth > bi.getWidth() ? 0 : preferredWidth;
                }
            }
        } catch (IOException e) {
            log.error("Error reading image", e);
        }
        return width;
    }

    /**
     * @param baseURL - baseURL
     * @param params  - EditorParametersDto in preview mode. Note that some parameters can be set to null in dto.
     * @return url to show namymap editor without sending post
     */
    public static String generateShowEditorURL(String baseURL, EditorParametersDto params){
        // Only a plain editor opening can be expressed as a GET URL, so preload, copy, import and
        // template actions must be absent. A violation throws IllegalArgumentException, and a
        // missing pageId, mindmapName or lastPage throws NullPointerException.
        Validate.isTrue(params.getMindmapPreload() == null);
        Validate.isTrue(!params.isCopyMode());
        Validate.isTrue(!params.isImportMode());
        Validate.isTrue(params.getTemplateAction() == null);
        Validate.notNull(params.getPageId());
        Validate.notNull(params.getMindmapName());
        Validate.notNull(params.getLastPage());
        
        // pageId and isViewMode are written as they are; only the string values are URL-encoded.
        String result = baseURL + "/plugins/namymap/shownamymapeditor.action?" +
                "mindmapName" + "=" + HtmlUtil.urlEncode(params.getMindmapName()) + "&" +
                "lastPage" + "=" + HtmlUtil.urlEncode(params.getLastPage()) + "&" +
                "pageId" + "=" + params.getPageId() + "&" +
                "isViewMode" + "=" + params.isViewMode();
        if (params.getLegacyExternalStorage() != null) {
            result += "&" +
                    "legacyExternalStoragePageId" + "=" + params.getLegacyExternalStorage().getPageId() + "&" +
                    "legacyExternalStorageMindmapName" + "=" + HtmlUtil.urlEncode(params.getLegacyExternalStorage().getMindmapName());
        }
        return result;
    }

    /**
     * @param baseURL         - baseURL
     * @param lastPage        - page where to redirect ignoring mindmap saving
     * @param pageId          - id of page where the mindmap is displayed
     * @param mindmapName     - name of mindmap being removed
     * @return url to remove namymap
     */
    public static String generateRemoveURL(String baseURL, String lastPage, long pageId, String mindmapName) {
        // The mind map name is sent as URL-safe Base64 of its UTF-8 bytes rather than URL-encoded,
        // so the receiving action has to decode it that way.
        return baseURL +
                "/plugins/namymap/removenamymap.action?" +
                "mindmapName" + "=" + Base64.getUrlEncoder().encodeToString(mindmapName.getBytes(StandardCharsets.UTF_8)) +
                "&lastPage=" + HtmlUtil.urlEncode(lastPage) +
                "&pageId=" + pageId;
    }

    /**
     * @param primaryObject
     * @param secondaryObject
     * @param <T>
     * @return If primaryObject is not null, return primaryObject, otherwise return secondaryObject
     */
    public static <T> T getNotNullOrSecondary(T primaryObject, T secondaryObject) {
        return primaryObject != null ? primaryObject : secondaryObject;
    }

    /**
     * URL-encodes each path segment after the host, with spaces encoded as '%20' instead of '+'
     * @param url - image path
     * @return processed image path
     */
    public static String prepareUrl(String url) {

        int hostStart = url.indexOf("://") + 3;
        int splitIndex = url.substring(hostStart).indexOf('/') + hostStart;
        String host = url.substring(0, splitIndex);
        String param = url.substring(splitIndex + 1);
        String[] params = param.split("/");
        StringBuilder urlBuilder = new StringBuilder(host);
        try {
            for (String s : params) {
                // URLEncoder produces '+' for spaces, which is only valid in form data. A literal
                // '+' in the input has already become "%2B", so this replacement only touches
                // spaces.
                urlBuilder.append("/").append(URLEncoder.encode(s, "UTF-8").replace("+", "%20"));
            }
        } catch (UnsupportedEncodingException e) {
            log.error("Error when encode image url param.", e);
        }
        return urlBuilder.toString();
    }

    /**
     * Returns the part of the url starting at its first '/'
     * @param url
     * @return get original attachment path
     */
    public static String getAttachmentDownloadPath(String url) {
        Validate.notBlank(url);

        // For example, "host/download/x.png" gives "/download/x.png". A blank url throws
        // IllegalArgumentException, and a url without '/' makes substring(-1) throw.
        return url.substring(url.indexOf('/'));
    }
    
    /**
     * Percent widths are stored with their flag. Pixel widths are checked against the image and
     * left out of the map when getImageWidth returns 0.
     */
    public static void setMacroWidthToContextMap(Map<String, Object> contextMap, String widthParam, Attachment pngAttachment) {
        MacroWidth macroWidth = MacroWidth.valueOf(widthParam);
        if (macroWidth.getIsInPercent()) {
            contextMap.put("pngWidth", macroWidth.getWidth());
            contextMap.put("pngWidthInPercent", macroWidth.getIsInPercent());
        } else {
            int width = NamymapUtil.getImageWidth(macroWidth.getWidth(), pngAttachment);
            if (width > 0) {
                contextMap.put("pngWidth", width);
            }
        }
    }
}
