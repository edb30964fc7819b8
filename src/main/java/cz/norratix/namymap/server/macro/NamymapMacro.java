/*
 * Confluence macro that chooses a rendering path from the conversion output type. Page display and
 * PDF or Word export are handed to a new NamymapMacroDisplay, which is given this instance so it
 * can call the public helpers here: resolving the page, looking up the image and model
 * attachments, and seeding the Velocity map. getCustomPlaceholder uses the same helpers to render
 * the editor placeholder. The only state is the three injected services.
 */
package cz.norratix.namymap.server.macro;

import com.atlassian.confluence.content.render.xhtml.ConversionContext;
import com.atlassian.confluence.content.render.xhtml.ConversionContextOutputType;
import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.macro.CustomHtmlEditorPlaceholder;
import com.atlassian.confluence.macro.Macro;
import com.atlassian.confluence.macro.MacroExecutionException;
import com.atlassian.confluence.macro.ResourceAware;
import com.atlassian.confluence.pages.Attachment;
import com.atlassian.confluence.pages.Comment;
import com.atlassian.confluence.renderer.radeox.macros.MacroUtils;
import com.atlassian.confluence.setup.BootstrapManager;
import com.atlassian.confluence.util.velocity.VelocityUtils;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;

import cz.norratix.namymap.common.exception.NamymapException;
import cz.norratix.namymap.server.model.MindmapStorage;
import cz.norratix.namymap.server.service.AttachmentService;
import cz.norratix.namymap.server.service.LicenseService;
import cz.norratix.namymap.server.utils.NamymapUtil;

import java.util.Map;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@SuppressWarnings("deprecation")
public class NamymapMacro implements Macro, CustomHtmlEditorPlaceholder, ResourceAware {

  private static final Logger log = LoggerFactory.getLogger(NamymapMacro.class);
  private final AttachmentService attachmentService;
  private final BootstrapManager bootstrapManager;
  private final LicenseService licenseService;
  
  @Autowired
  public NamymapMacro(@NonNull AttachmentService attachmentService, 
      @ComponentImport @NonNull BootstrapManager bootstrapManager,
      @NonNull LicenseService licenseService) {

    this.attachmentService = attachmentService;
    this.bootstrapManager = bootstrapManager;
    this.licenseService = licenseService;
    
  }

  @Override
  public String execute(Map<String, String> params, String body, ConversionContext conversionContext)
      throws MacroExecutionException {

    // The output type string is compared against the enum values, and the display type renders the
    // normal view template.
    if (ConversionContextOutputType.DISPLAY.value().equals(conversionContext.getOutputType())) {
      return new NamymapMacroDisplay(licenseService).execute(params, body, conversionContext, this);
    } else {
      if (ConversionContextOutputType.PDF.value().equals(conversionContext.getOutputType())
          || ConversionContextOutputType.WORD.value().equals(conversionContext.getOutputType())) {
        // PDF and Word share one path: the display class in export mode renders the export
        // template instead of the view template.
        return new NamymapMacroDisplay(licenseService, true).execute(params, body, conversionContext, this);
      } else {
        // Any other output type gets this plain message instead of a MacroExecutionException.
        return "Context output type: " + conversionContext.getOutputType() + " This is wrong type.";
      }
    }
    
  }

  /**
   * Returns a fresh map with Confluence's default macro context plus the web app context path
   * under webAppContextPath. NamymapMacroDisplay reads that key back to prefix the URLs it builds.
   */
  public Map<String, Object> initVelocityContext() {
    Map<String, Object> contextMap = MacroUtils.defaultVelocityContext();
    String baseURL = bootstrapManager.getWebAppContextPath();
    contextMap.put("webAppContextPath", baseURL);
    return contextMap;
  }

  @Override
  public BodyType getBodyType() {
    return BodyType.NONE;
  }

  @Override
  public OutputType getOutputType() {
    return OutputType.BLOCK;
  }

  @Override
  public String getCustomPlaceholder(Map<String, String> params, String body, ConversionContext context) {

    // init macro context map for rendering macro templates
    Map<String, Object> contextMap = initVelocityContext();

    // MindmapStorage derives the page id and mind map name from the parameters and the page that
    // getPage resolves.
    MindmapStorage mindmapStorage = MindmapStorage.fromMacroParams(params, getPage(context));
    
    String widthParam = params.get("width");
    Attachment pngAttachment = getImageAttachment(mindmapStorage.getPageId(), mindmapStorage.getMindmapName());
    // pngUrl stays null when there is no name or no image is found, and the template receives that
    // null.
    String pngUrl = null;
    if (pngAttachment != null) {
      pngUrl = pngAttachment.getDownloadPath();
    }

    // The attachment may be null here, and width handling receives it as is.
    NamymapUtil.setMacroWidthToContextMap(contextMap, widthParam, pngAttachment);

    contextMap.put("pngUrl", pngUrl);

    return VelocityUtils.getRenderedTemplate("templates/macro/page-edit-macro.vm", contextMap);
  }

  /**
   * Returns null instead of throwing when the name is null or the lookup fails with
   * NamymapException, which is only logged at warn level. Callers must check for null, and other
   * runtime exceptions still propagate.
   */
  public Attachment getImageAttachment(Long contentObjectId, String mindmapName) {
    
    Attachment pngAttachment = null;
    if (mindmapName != null) {
      try {
        pngAttachment = attachmentService.loadImage(contentObjectId, mindmapName);
      } catch (NamymapException e) {
        log.warn("Cannot get image attachment for macro {}", mindmapName, e);
      }
    }    
    return pngAttachment;
    
  }

  /**
   * Follows the same null and logging rules as getImageAttachment, but the page id is a primitive
   * long, so a caller holding a null Long would get NullPointerException on unboxing.
   */
  public Attachment getModelAttachment(long pageId, String mindmapName) {
    
    Attachment model = null;
    if (mindmapName != null) {
      try {
        model = attachmentService.loadModel(pageId, mindmapName);
      } catch (NamymapException e) {
        log.warn("Cannot get model attachment for macro {}", mindmapName, e);
      }
    }
    
    return model;
    
  }

  public ContentEntityObject getPage(ConversionContext context) {

    ContentEntityObject originalPage = context.getPageContext().getEntity();

    // this special condition is used for rendering comments page. we choose original page as container of the
    // macro
    ContentEntityObject displayPage;
    // For a macro inside a comment, the comment's container becomes the display page, so later
    // lookups, ids and URLs are based on that container.
    if (originalPage instanceof Comment) {
      displayPage = ((Comment) originalPage).getContainer();
    } else {
      displayPage = originalPage;
    }

    return displayPage;

  }

  // -- ResourceAware ---------------------------------------------------------

  @Override
  public String getResourcePath() {
    // No resource path is kept: this always returns an empty string and the setter discards its
    // argument.
    return "";
  }

  @Override
  public void setResourcePath(String resourcePath) {
    // do nothing
  }

}
