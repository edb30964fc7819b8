/*
 * Helpers for the mind-map macro that resolve content ids, build action URLs and size the rendered
 * image. Content lookups go through page and draft services taken from the Spring container when
 * the class loads. getContentEntityObject tries pages, then blog posts, then drafts through
 * getDraft. URL helpers either URL-encode or Base64-encode user values before joining them into
 * query strings. setMacroWidthToContextMap uses getImageWidth, where a result of 0 means the pixel
 * width would stretch the PNG, so no width is put into the template context.
 */
package cz.norratix.namymap.server.utils;

import com.atlassian.confluence.content.service.DraftService;
import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.pages.Attachment;
import com.atlassian.confluence.pages.Draft;
import com.atlassian.confluence.pages.Page;
import com.atlassian.confluence.pages.PageManager;
import com.atlassian.confluence.util.HtmlUtil;
import com.atlassian.spring.container.ContainerManager;

import cz.norratix.namymap.server.MacroWidth;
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

public class NamymapUtil {

  private static final Logger log = LoggerFactory.getLogger(NamymapUtil.class);
  
  /**
   * Both are resolved once at class load, so the container must already provide these beans when
   * the class is first used.
   */
  private static final DraftService ds = (DraftService) ContainerManager.getComponent("draftService", DraftService.class);
  private static final PageManager pm = (PageManager) ContainerManager.getComponent("pageManager", PageManager.class);
  
  private NamymapUtil(){}
  
  private static Draft getDraft(long draftId){
    Draft draft = null;
    try{
      // Lookup failures are logged and treated as no draft, so the method returns null.
      draft = ds.getDraft(draftId);  
    }catch (Exception e) {
        log.warn("No draft found with id:"+draftId+", " + e.getMessage(), e);
    }
    if(draft != null){
      String draftSpaceKey = draft.getDraftSpaceKey();
      // A space key starting with the percent-encoded tilde, in either case, gets a literal "~"
      // instead, e.g. "%7Euser" becomes "~user".
      if(StringUtils.isNotBlank(draftSpaceKey) && draftSpaceKey.toLowerCase().startsWith("%7e")){
        draft.setDraftSpaceKey("~"+draftSpaceKey.substring(3));
      }
    }
    return draft;
  }
  
  /**
   * Checks if id refers to a page, blogpost or draft.
   */
  public static ContentEntityObject getContentEntityObject(long contentEntityObjectId){
    // Each lookup that throws or finds nothing moves on to the next one, and null is returned when
    // none matches.
    ContentEntityObject content = null;
    try{
      content = pm.getPage(contentEntityObjectId);
    }catch (Exception e) {
      //ignore
    }
    if(content == null){
      try{
        content = pm.getBlogPost(contentEntityObjectId);
      }catch (Exception e) {
        //ignore
      }
    } 
    if(content == null){
      try{
        content = getDraft(contentEntityObjectId);
      }catch (Exception e) {
        //ignore
      }
    }
    return content;
  }
    
  
  public static Page getPage(long pageId){
    return pm.getPage(pageId);
  }
  
  /**
   * @return preferredWidth or 0 when preferredWidth is bigger then PngImageWith
   */
  public static int getImageWidth(int preferredWidth, Attachment pngAttachment){
    // This stays the result when there is no attachment, the image can't be decoded or reading
    // fails.
    int width = preferredWidth;
    try {
      if (pngAttachment != null) {
        try (InputStream contents = pngAttachment.getContentsAsStream()) {
          BufferedImage bi = ImageIO.read(contents);
          // no stretch
          width = bi != null && preferredWidth > bi.getWidth() ? 0 : preferredWidth;
        }
      }
    } catch (IOException e) {
      //leave it on startup width size
      log.error("Error reading image",e);
    }
    return width;
  }
  
  public static String generateShowEditorURL(String baseURL, EditorParametersDto params){
    // Only plain view or edit state may be passed, so preload, copy, import and template actions
    // must be unset; Validate throws when any check fails.
    Validate.isTrue(params.getMindmapPreload()==null);
    Validate.isTrue(!params.isCopyMode());
    Validate.isTrue(!params.isImportMode());
    Validate.isTrue(params.getTemplateAction() == null);
    
    Validate.notNull(params.getPageId());
    Validate.notNull(params.getMindmapName());
    Validate.notNull(params.getLastPage());
    
    String result = baseURL+"/plugins/namymap/shownamymapeditor.action?" +
         "mindmapName"+"="+HtmlUtil.urlEncode(params.getMindmapName())+"&"+
         "lastPage"+"="+HtmlUtil.urlEncode(params.getLastPage())+"&"+
         "pageId"+"="+params.getPageId()+"&"+
         "isViewMode"+"="+params.isViewMode();
    
    // Legacy storage parameters are appended only when a legacy location is set.
    if(params.getLegacyExternalStorage() != null){
      result += "&"+
          "legacyExternalStoragePageId"+"="+params.getLegacyExternalStorage().getPageId()+"&"+
          "legacyExternalStorageMindmapName"+"="+HtmlUtil.urlEncode(params.getLegacyExternalStorage().getMindmapName());
    }
    
    return result;
  }
  
  public static String generateRemoveURL(String baseURL, String lastPage, long pageId, String mindmapName){
   return baseURL+"/plugins/namymap/removenamymap.action?" +
        "mindmapName"+"="+ Base64.getUrlEncoder().encodeToString(mindmapName.getBytes(StandardCharsets.UTF_8)) +
        "&lastPage="+HtmlUtil.urlEncode(lastPage) +
        "&pageId="+pageId;
  }
  
  public static<T> T getNotNullOrSecondary(T primaryObject,T secondaryObject){
    return primaryObject!=null ? primaryObject : secondaryObject;
  }
  
  /**
   * Encodes every path segment after the host of the given url.
   *
   * @param url url to prepare
   *
   * @return url with encoded path segments
   */

  public static String prepareUrl(String url) {

    // The scheme ('http://' or 'https://') is skipped when looking for the '/' (slash)
    // character which follows the host name and port. Everything before it is kept as is.

    int hostStart = url.indexOf("://") + 3;
    int splitIndex = url.substring(hostStart).indexOf('/') + hostStart;
    String host = url.substring(0, splitIndex);
    String param = url.substring(splitIndex + 1);
    // now we have host and name of image in separated variables

    String[] params = param.split("/");
    StringBuilder urlBuilder = new StringBuilder(host);

    try {
      for (String s : params) {
        // URLEncoder uses form encoding, where a space becomes "+", so it is replaced with "%20";
        // a literal "+" was already encoded as "%2B" and stays distinct.
        urlBuilder.append("/").append(URLEncoder.encode(s, "UTF-8").replace("+","%20"));
      }
    } catch (UnsupportedEncodingException e) {
      log.error("Error when encode image url param.", e);
    }

    return urlBuilder.toString();
  }
  
  public static String getAttachmentDownloadPath(String url){
    Validate.notBlank(url);
    // Keeps the text from the first '/' on, e.g. "host/download/a.png" gives "/download/a.png".
    return url.substring(url.indexOf('/'));
  }
  
  public static void setMacroWidthToContextMap(Map<String, Object> contextMap,String widthParam, Attachment pngAttachment){
    MacroWidth macroWidth = MacroWidth.valueOf(widthParam);
    // Percent widths go into the context unchanged along with a flag.
    if(macroWidth.getIsInPercent()){
      contextMap.put("pngWidth", macroWidth.getWidth());
      contextMap.put("pngWidthInPercent", macroWidth.getIsInPercent());
    }else{
      int width = getImageWidth(macroWidth.getWidth(), pngAttachment);
      // A width of 0 from getImageWidth leaves pngWidth out of the context, so the image is not
      // stretched.
      if(width > 0){
        contextMap.put("pngWidth", width);
      }
    }
  }
  
  
}
