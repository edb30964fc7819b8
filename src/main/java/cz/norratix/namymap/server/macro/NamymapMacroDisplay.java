/*
 * Renders one mind map macro for page view or for export. It resolves the display page through the
 * calling NamymapMacro, looks up the PNG and model attachments, and fills a Velocity map with
 * width, image URL, whether a model exists, license validity and editor URLs. Edit, remove and
 * read-only links are added only when the current user passes the permission checks. The export
 * flag fixed at construction picks the template. NamymapMacro creates a new instance for each
 * render, holding only the license service and that flag.
 */
package cz.norratix.namymap.server.macro;

import com.atlassian.confluence.content.render.xhtml.ConversionContext;
import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.pages.Attachment;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.util.velocity.VelocityUtils;
import com.atlassian.user.User;

import cz.norratix.namymap.common.CommonUtil;
import cz.norratix.namymap.common.expimp.freeplane.guts.FreePlaneParser;
import cz.norratix.namymap.server.model.EditorParametersDto;
import cz.norratix.namymap.server.model.LegacyExternalStorage;
import cz.norratix.namymap.server.model.MindmapStorage;
import cz.norratix.namymap.server.permission.NamymapPermissionManager;
import cz.norratix.namymap.server.service.LicenseService;
import cz.norratix.namymap.server.utils.NamymapUtil;

import java.util.Map;

import lombok.NonNull;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NamymapMacroDisplay implements MacroExt {

  private static final Logger log = LoggerFactory.getLogger(NamymapMacroDisplay.class);
  
  private final LicenseService licenseService;
  /**
   * True renders page-export-macro.vm for PDF and Word, and false renders page-view-macro.vm.
   */
  private final boolean export;

  public NamymapMacroDisplay(LicenseService licenseService) {
    this(licenseService, false);
  }
  
  public NamymapMacroDisplay(LicenseService licenseService, boolean export) {
    this.licenseService = licenseService;
    this.export = export;
  }

  @Override
  public String execute(Map<String, String> params, String body, ConversionContext conversionContext, NamymapMacro macro) {

    // get display page from context
    ContentEntityObject displayPage = macro.getPage(conversionContext);
    String widthParam = params.get("width");

    MindmapStorage mindmapStorage = MindmapStorage.fromMacroParams(params, displayPage);
    
    // try to load mindmap PNG attachment
    Attachment pngAttachment = macro.getImageAttachment(mindmapStorage.getPageId(), mindmapStorage.getMindmapName());
    String pngUrl = null;
    if (pngAttachment != null) {
      pngUrl = pngAttachment.getDownloadPath();
    }

    // Only the presence of the model matters here; it becomes the hasModel flag.
    Attachment model = macro.getModelAttachment(mindmapStorage.getPageId(), mindmapStorage.getMindmapName());

    // init macro context map for rendering macro templates
    Map<String, Object> contextMap = initContext(mindmapStorage, displayPage, params.get("name"), macro);
    
    NamymapUtil.setMacroWidthToContextMap(contextMap, widthParam, pngAttachment);

    contextMap.put("pngUrl", pngUrl);
    contextMap.put("hasModel", model != null);
    // Validity is read on every render and passed to the template as a flag rather than stopping
    // the render.
    contextMap.put("licenseOK", licenseService.getLicense().isValid());

    if (export) {
      return VelocityUtils.getRenderedTemplate("templates/macro/page-export-macro.vm", contextMap);
    } else {
      return VelocityUtils.getRenderedTemplate("templates/macro/page-view-macro.vm", contextMap);
    }
    
  }

  private Map<String, Object> initContext(@NonNull MindmapStorage mindmapStorage, @NonNull ContentEntityObject displayPage, @NonNull String displayMindmapName, @NonNull NamymapMacro macro) {

    Map<String, Object> contextMap = macro.initVelocityContext();

    contextMap.put("pageId", displayPage.getIdAsString());
    // The visible name is truncated, while the editor parameters below carry the full name
    // escaped.
    contextMap.put("mindmapName", CommonUtil.truncateMindmapName(displayMindmapName));

    User user = AuthenticatedUserThreadLocal.get();
    String baseURL = (String) contextMap.get("webAppContextPath");
    // The context path is joined directly to the page's URL path, for example /wiki and /x give
    // /wiki/x.
    String lastPageAttr = baseURL + displayPage.getUrlPath();

    // One builder serves both links below: isViewMode is set just before each build, so the edit
    // URL uses false and the read-only URL uses true, with the same page, name, lastPage and
    // legacy storage.
    EditorParametersDto.EditorParametersDtoBuilder namymapEditorActionParamsBuilder = EditorParametersDto.builder()
        .pageId(String.valueOf(displayPage.getId()))
        .mindmapName(getEscapedMindmapName(displayMindmapName))
        .lastPage(lastPageAttr)
        .legacyExternalStorage(getLegacyExternalStorageOrNull(mindmapStorage, displayPage, displayMindmapName));

    // Edit and remove controls require a logged-in user with write permission on the storage page,
    // which can differ from the display page. The remove button gets an id from
    // FreePlaneParser.randomID(5) on each render.
    if (user != null && NamymapPermissionManager.canWriteMapModelToPage(mindmapStorage.getPageId(), user)) {
      String editorURL = NamymapUtil.generateShowEditorURL(baseURL, namymapEditorActionParamsBuilder.isViewMode(false).build());
      contextMap.put("showEditorButton", true);
      contextMap.put("editorURL", editorURL);
      String removeURL = NamymapUtil.generateRemoveURL(baseURL, lastPageAttr, displayPage.getId(), displayMindmapName);
      contextMap.put("showRemoveButton", true);
      contextMap.put("removeBtn", FreePlaneParser.randomID(5));
      contextMap.put("removeActionURL", removeURL);
    }

    // The user may be null here. The read-only URL depends only on the read check, but the view
    // button is shown only to logged-in users.
    if (NamymapPermissionManager.canReadMapModelFromPage(mindmapStorage.getPageId(), user)) {
      String readonlyEditorURL = NamymapUtil.generateShowEditorURL(baseURL,
          namymapEditorActionParamsBuilder.isViewMode(true).build());
      contextMap.put("readonlyEditorURL", readonlyEditorURL);
      contextMap.put("showViewButton", user != null);
    }

    return contextMap;

  }

  private LegacyExternalStorage getLegacyExternalStorageOrNull(MindmapStorage mindmapStorage, ContentEntityObject displayPage, String displayMindmapName) {
    // For example, storage page 42 named Plan shown on page 42 as Plan returns null, while the
    // same map shown on page 57 returns LegacyExternalStorage(42, Plan).
    if (mindmapStorage.getPageId() == displayPage.getId()
         && mindmapStorage.getMindmapName().equals(displayMindmapName)) {
      return null; // because correct mindmapName was provided (no error), so we know this attribute is not needed
    } else {
      return new LegacyExternalStorage(mindmapStorage.getPageId(), mindmapStorage.getMindmapName());
    }
  }

  /**
   * A blank name throws IllegalArgumentException and a null one NullPointerException. Otherwise
   * Java escaping is applied, turning My "map" into My \"map\".
   */
  private String getEscapedMindmapName(String mindmapName) {
    Validate.notBlank(mindmapName);
    return StringEscapeUtils.escapeJava(mindmapName);
  }

}
