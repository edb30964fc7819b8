/*
 * Builds the view or export HTML for one macro instance. It resolves the displaying page and the
 * storage location of the map, looks up the PNG and model attachments through the macro, fills a
 * Velocity context with URLs and permission-dependent flags, and renders one of two templates. The
 * export flag is fixed at construction and EasyMindMacro creates a new instance on each call, so
 * nothing is shared between renders.
 */
package cz.norratix.namymap.server.macro.easymind;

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

public class EasyMindMacroDisplay {

    private static final Logger log = LoggerFactory.getLogger(EasyMindMacroDisplay.class);

    private final LicenseService licenseService;

    /**
     * True for PDF and Word output, where page-export-macro.vm is rendered instead of
     * page-view-macro.vm.
     */
    private final boolean export;

    public EasyMindMacroDisplay(final LicenseService licenseService) {
        this(licenseService, false);
    }

    public EasyMindMacroDisplay(final LicenseService licenseService, final boolean export) {
        this.licenseService = licenseService;
        this.export = export;
    }

    public String execute(final Map<String, String> params, final String bodyContent, final ConversionContext context, final EasyMindMacro macro) {

        final ContentEntityObject displayPage = macro.getPage(context);

        final String widthParam = params.get("width");

        final MindmapStorage mindmapStorage = MindmapStorage.fromMacroParams(params, displayPage);

        final Attachment pngAttachment = macro.getImageAttachment(mindmapStorage.getPageId(), mindmapStorage.getMindmapName());

        String pngUrl = null;
        if (pngAttachment != null) {
            pngUrl = pngAttachment.getDownloadPath();
        }

        // Both attachments are looked up at the storage location, which can differ from the
        // displayed page; hasModel is false whenever this returns null.
        final Attachment model = macro.getModelAttachment(mindmapStorage.getPageId(), mindmapStorage.getMindmapName());

        // Initialize all parameters, both from param and calculated.
        final Map<String, Object> contextMap = initContext(mindmapStorage, displayPage, params.get("name"), macro);
        // The width and URL keys go in only after initContext has created the map from the macro's
        // base context.
        NamymapUtil.setMacroWidthToContextMap(contextMap, widthParam, pngAttachment);
        contextMap.put("pngUrl", pngUrl);
        contextMap.put("hasModel", model != null);
        contextMap.put("licenseOK", licenseService.getLicense().isValid());

        if (export) {
            return VelocityUtils.getRenderedTemplate("templates/macro/page-export-macro.vm", contextMap);
        } else {
            return VelocityUtils.getRenderedTemplate("templates/macro/page-view-macro.vm", contextMap);
        }
    }

    private Map<String, Object> initContext(@NonNull final MindmapStorage mindmapStorage, @NonNull final ContentEntityObject displayPage, @NonNull final String displayMindmapName, @NonNull final EasyMindMacro macro) {

        final Map<String, Object> contextMap = macro.initVelocityContext();

        // Page.
        contextMap.put("pageId", displayPage.getIdAsString());

        // Mindmap.
        contextMap.put("mindmapName", CommonUtil.truncateMindmapName(displayMindmapName));

        // Current user get.
        final User user = AuthenticatedUserThreadLocal.get();

        // Material for building URLs.
        final String baseURL = (String) contextMap.get("webAppContextPath");
        // Return target for the editor and remove actions, for example context path "/confluence"
        // plus URL path "/pages/viewpage.action?pageId=42" gives
        // "/confluence/pages/viewpage.action?pageId=42".
        final String lastPageAttr = baseURL + displayPage.getUrlPath();

        // Base editor parameters.
        final EditorParametersDto.EditorParametersDtoBuilder namymapEditorActionParamsBuilder = EditorParametersDto.builder()
                .pageId(String.valueOf(displayPage.getId()))
                .mindmapName(getEscapedMindmapName(displayMindmapName))
                .lastPage(lastPageAttr)
                .legacyExternalStorage(getLegacyExternalStorageOrNull(mindmapStorage, displayPage, displayMindmapName));

        // Is user authenticated? Is user allowed to edit mindmap?
        if (user != null && NamymapPermissionManager.canWriteMapModelToPage(mindmapStorage.getPageId(), user)) {

            // URL for showing editor with parameters.
            final String editorURL = NamymapUtil.generateShowEditorURL(baseURL, namymapEditorActionParamsBuilder.isViewMode(false).build());
            contextMap.put("showEditorButton", true);
            contextMap.put("editorURL", editorURL);

            // URL for deleting attached mindmap.
            final String removeURL = NamymapUtil.generateRemoveURL(baseURL, lastPageAttr, displayPage.getId(), displayMindmapName);
            contextMap.put("showRemoveButton", true);
            // A fresh id from FreePlaneParser.randomID(5) on every render.
            contextMap.put("removeBtn", FreePlaneParser.randomID(5));
            contextMap.put("removeActionURL", removeURL);
        }

        // Check user permission.
        if (NamymapPermissionManager.canReadMapModelFromPage(mindmapStorage.getPageId(), user)) {

            // URL for showing view-only version of mindmap.
            final String readonlyEditorURL = NamymapUtil.generateShowEditorURL(baseURL, namymapEditorActionParamsBuilder.isViewMode(true).build());
            contextMap.put("readonlyEditorURL", readonlyEditorURL);

            // Check if user is anonymous - view-only.
            contextMap.put("showViewButton", user != null); // Anonymous can't see view button.
        }

        return contextMap;
    }

    /**
     * Returns a LegacyExternalStorage holding the storage page id and map name whenever either
     * differs from the displayed page and name.
     */
    private LegacyExternalStorage getLegacyExternalStorageOrNull(final MindmapStorage mindmapStorage, final ContentEntityObject displayPage, final String displayMindmapName) {

        // The ids are primitive, so they are compared by value. A match on page and name means no
        // legacy location is sent to the editor.
        if (mindmapStorage.getPageId() == displayPage.getId() && mindmapStorage.getMindmapName().equals(displayMindmapName)) {
            // If stored is the same as displayed, no need for legacy.
            return null;
        }

        return new LegacyExternalStorage(mindmapStorage.getPageId(), mindmapStorage.getMindmapName());
    }

    /**
     * Validate.notBlank throws NullPointerException for null and IllegalArgumentException for an
     * empty or whitespace-only name; escapeJava then escapes quotes, backslashes and control
     * characters, so a"b becomes a\"b.
     */
    private String getEscapedMindmapName(final String mindmapName) {
        Validate.notBlank(mindmapName);
        return StringEscapeUtils.escapeJava(mindmapName);
    }
}
