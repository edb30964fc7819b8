/*
 * Renders an attached mind map as a Confluence macro. execute picks the rendering by conversion
 * output type and hands it to EasyMindMacroDisplay, passing itself so the display reuses its page
 * resolution, attachment lookups and Velocity context setup. In the editor, getCustomPlaceholder
 * renders the placeholder template with the PNG preview URL and width instead. Attachment lookups
 * go through AttachmentService, log any NamymapException as a warning and return null, so callers
 * must treat a missing image or model as normal.
 */
package cz.norratix.namymap.server.macro.easymind;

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

public class EasyMindMacro
    implements
        Macro,
        CustomHtmlEditorPlaceholder,
        ResourceAware {

    private static final Logger log = LoggerFactory.getLogger(EasyMindMacro.class);

    private final AttachmentService attachmentService;

    private final BootstrapManager bootstrapManager;

    private final LicenseService licenseService;

    @Autowired
    public EasyMindMacro(@NonNull final AttachmentService attachmentService, @NonNull @ComponentImport final BootstrapManager bootstrapManager, @NonNull final LicenseService licenseService) {
        this.attachmentService = attachmentService;
        this.bootstrapManager = bootstrapManager;
        this.licenseService = licenseService;
    }

    /**
     * Normal page display renders the view template, PDF and Word exports render the export
     * template through the same display class with export set, and any other output type gets a
     * plain text message instead of an exception.
     */
    @Override
    public String execute(final Map<String, String> params, final String bodyContent, final ConversionContext context) throws MacroExecutionException {

        // The constant is on the left of equals, so a null output type falls through every branch
        // to the message rather than failing.
        if (ConversionContextOutputType.DISPLAY.value().equals(context.getOutputType())) {
            return new EasyMindMacroDisplay(licenseService).execute(params, bodyContent, context, this);

        } else if (ConversionContextOutputType.PDF.value().equals(context.getOutputType())
                || ConversionContextOutputType.WORD.value().equals(context.getOutputType())) {
            return new EasyMindMacroDisplay(licenseService, true).execute(params, bodyContent, context, this);
        }

        return "Context output type: " + context.getOutputType() + " This is wrong type.";
    }

    /**
     * Callers put their own keys into the returned map, so this must run before anything else is
     * added to the context.
     */
    public Map<String, Object> initVelocityContext() {

        // Initialize base velocity context.
        final Map<String, Object> velocityContext = MacroUtils.defaultVelocityContext();

        // Base URL.
        final String baseURL = bootstrapManager.getWebAppContextPath();
        // EasyMindMacroDisplay.initContext reads this key back as the base of every editor and
        // remove URL it builds.
        velocityContext.put("webAppContextPath", baseURL);

        return velocityContext;
    }

    @Override
    public Macro.BodyType getBodyType() {
        // The macro takes no body; all input comes from its parameters.
        return Macro.BodyType.NONE;
    }

    @Override
    public Macro.OutputType getOutputType() {
        return Macro.OutputType.BLOCK;
    }

    /**
     * Resolves where the map is stored from the parameters and the page (a comment is resolved to
     * its container), then looks up the PNG there; pngUrl stays null when the name is missing or
     * no image exists, and the width helper still receives the null attachment.
     */
    @Override
    public String getCustomPlaceholder(final Map<String, String> params, final String body, final ConversionContext context) {

        final Map<String, Object> contextMap = initVelocityContext();

        final MindmapStorage mindmapStorage = MindmapStorage.fromMacroParams(params, getPage(context));

        final String widthParam = params.get("width");

        final Attachment pngAttachment = getImageAttachment(mindmapStorage.getPageId(), mindmapStorage.getMindmapName());
        String pngUrl = null;
        if (pngAttachment != null) {
            pngUrl = pngAttachment.getDownloadPath();
        }
        NamymapUtil.setMacroWidthToContextMap(contextMap, widthParam, pngAttachment);
        contextMap.put("pngUrl", pngUrl);

        return VelocityUtils.getRenderedTemplate("templates/macro/page-edit-macro.vm", contextMap);
    }

    /**
     * Returns null when the name is null or the service throws NamymapException; the exception is
     * passed as the last logger argument so its stack trace is logged too.
     */
    public Attachment getImageAttachment(final Long contentObjectId, final String mindmapName) {
        Attachment pngAttachment = null;
        if (mindmapName != null) {
            try {
                pngAttachment = attachmentService.loadImage(contentObjectId, mindmapName);
            } catch (final NamymapException e) {
                log.warn("Cannot get image attachment for macro {}", mindmapName, e);
            }
        }

        return pngAttachment;
    }

    /**
     * Same contract as getImageAttachment, but looks up the model file of the map rather than its
     * PNG.
     */
    public Attachment getModelAttachment(final long pageId, final String mindmapName) {

        Attachment model = null;
        if (mindmapName != null) {
            try {
                model = attachmentService.loadModel(pageId, mindmapName);
            } catch (final NamymapException e) {
                log.warn("Cannot get model attachment for macro {}", mindmapName, e);
            }
        }

        return model;
    }

    public ContentEntityObject getPage(final ConversionContext context) {
        /*
         * The original page context.
         */
        final ContentEntityObject originalPage = context.getPageContext().getEntity();

        /*
         * If the page is a Comment, we need to get the originating page. Comments
         * are decorated with a 'getContainer()' method that does this for us.
         */
        return (originalPage instanceof Comment) ? ((Comment) originalPage).getContainer() : originalPage;
    }

    /**
     * No resource path is kept: the getter always returns an empty string and the setter ignores
     * its argument.
     */
    @Override
    public String getResourcePath() {
        return "";
    }

    @Override
    public void setResourcePath(final String resourcePath) {}

}
