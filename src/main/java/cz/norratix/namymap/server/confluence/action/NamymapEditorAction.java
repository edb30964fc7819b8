/*
 * Struts action that prepares the mind-map editor page. Request parameters are bound into the
 * public fields. Execute checks the license and the current user, maps older parameter names onto
 * current ones, and works out write permission, the user's language and the editor mode. For
 * non-view requests it also verifies page or template permissions, turning any failure into an
 * action error and the ERROR result. The page reads the results back through the getters and pulls
 * the editor's web resources through getRenderNamymapResourcesHtml.
 */
package cz.norratix.namymap.server.confluence.action;

import com.atlassian.confluence.core.ConfluenceActionSupport;
import com.atlassian.confluence.setup.BootstrapManager;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.util.HtmlUtil;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.user.User;
import com.atlassian.velocity.htmlsafe.HtmlSafe;
import com.atlassian.webresource.api.UrlMode;
import com.atlassian.webresource.api.assembler.WebResourceAssembler;
import com.atlassian.webresource.api.assembler.WebResourceAssemblerFactory;

import cz.norratix.namymap.common.enums.EditorMode;
import cz.norratix.namymap.common.exception.NamymapSecurityException;
import cz.norratix.namymap.server.model.EditorParametersDto;
import cz.norratix.namymap.server.permission.NamymapPermissionManager;
import cz.norratix.namymap.server.permission.PageEditObject;
import cz.norratix.namymap.server.permission.TemplateEditObject;
import cz.norratix.namymap.server.service.LicenseService;
import cz.norratix.namymap.server.service.UserService;

import java.io.StringWriter;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.struts2.interceptor.parameter.StrutsParameter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class NamymapEditorAction extends ConfluenceActionSupport {
    
    private static final Logger log = LoggerFactory.getLogger(NamymapEditorAction.class);
    private static final long serialVersionUID = 1L;  
    
    private final WebResourceAssemblerFactory webResourceAssemblerFactory;
    private final transient LicenseService licenseService;
    private final transient UserService userService;
    private final BootstrapManager bootstrapManager;
    
    /**
     * Request-bound fields. The flag-like ones stay strings and count as set only when exactly
     * equal to "true", so "TRUE" or "1" count as false.
     */
    @StrutsParameter
    public String pageId;
    @StrutsParameter
    public String mindmapName;
    @StrutsParameter
    public String lastPage;
    @StrutsParameter
    public String isViewMode;
    @StrutsParameter
    public String isCopyMode;
    @StrutsParameter
    public String isImportMode;
    @StrutsParameter
    public String isEditorMode;
    /**
     * Bindable from the request, but execute overwrites it on every run that passes the license
     * and user checks.
     */
    @StrutsParameter
    public EditorMode editorMode;
    
    @StrutsParameter
    public Long legacyExternalStoragePageId;
    @StrutsParameter
    public String legacyExternalStorageMindmapName;
    @StrutsParameter
    public Long mindmapPreloadPageId;
    @StrutsParameter
    public String mindmapPreloadMindmapName;
    @StrutsParameter
    public String templateKey;
    @StrutsParameter
    public String templateAction;
    @StrutsParameter
    public String contextPath;
    
    /**
     * Computed only in execute. It has a getter but no setter or binding annotation, so a request
     * cannot set it.
     */
    private boolean hasWritePermission;

    // backward compatibility
    @StrutsParameter
    public String macroName;
    /**
     * Like macroName above, isReadOnly is mapped onto a current field by
     * setParametersForBackwardCompatibility: the value "true" is copied into isViewMode.
     */
    @StrutsParameter
    public String isReadOnly;
    @StrutsParameter
    public String language;
    
    @Autowired
    public NamymapEditorAction(@NonNull LicenseService licenseService,
            @NonNull UserService userService,
            @ComponentImport @NonNull WebResourceAssemblerFactory webResourceAssemblerFactory,
            @ComponentImport @NonNull BootstrapManager bootstrapManager) {
        // Each dependency must be present. The first null one raises a NullPointerException
        // carrying its parameter name.
        if(licenseService == null) {
            throw new NullPointerException("licenseService");
        } else if (userService == null) {
            throw new NullPointerException("userService");
        } else if (webResourceAssemblerFactory == null) {
            throw new NullPointerException("webResourceAssemblerFactory");
        } else if (bootstrapManager == null) {
            throw new NullPointerException("bootstrapManager");
        }
              
        this.webResourceAssemblerFactory = webResourceAssemblerFactory;
        this.licenseService = licenseService;
        this.userService = userService;
        this.bootstrapManager = bootstrapManager;
    }
    
    @Override
    public String execute() throws Exception {

        log.info("Execute action:" + pageId);
        // Set before the license check, so the context path is filled even when the action ends in
        // ERROR.
        contextPath = bootstrapManager.getWebAppContextPath();

        // An invalid license stops execution here, so no user, mode or permission data are
        // computed.
        if (!this.licenseService.getLicense().isValid()) {
            addActionError("License for EasyMind is not valid!");
            return ERROR;
        }
        
        User user = AuthenticatedUserThreadLocal.get();
        // Validate.notNull throws NullPointerException when no user is authenticated. This happens
        // outside the try block below, so it is not turned into an action error.
        Validate.notNull(user);

        // Must run before the DTO is built, because it can change mindmapName and isViewMode,
        // which the mode calculation reads.
        setParametersForBackwardCompatibility();
        // Template requests never get write permission. Otherwise the result comes from the page
        // write check for pageId.
        hasWritePermission = templateAction == null && 
                NamymapPermissionManager.canWriteMapModelToPage(pageId, user);
        language = userService.getUserLanguage();
        
        EditorParametersDto editorParametersDto = EditorParametersDto.builder()
                .isViewMode("true".equals(isViewMode))
                .templateAction(templateAction)
                .pageId(pageId)
                .templateKey(templateKey)
                .mindmapName(mindmapName)
                .isCopyMode("true".equals(isCopyMode))
                .isImportMode("true".equals(isImportMode))
                .isEditorMode("true".equals(isEditorMode))
                .build();
        
        // For example, isViewMode "true" gives VIEW, and templateAction "create" without the view
        // flag gives TEMPLATE_CREATE.
        editorMode = EditorModeFactory.getByParameters(editorParametersDto);
        
        // View requests return here and skip every page and template permission check below.
        if("true".equals(isViewMode)){
            return SUCCESS;
        }

        try {
            // A request may target a page or a template, not both. A templateAction of "" together
            // with a pageId of "1" still counts as both, because only null is tested.
            if (pageId != null && templateAction != null) {
                throw new IllegalArgumentException("Too many parameters");
            }

            // A blank pageId skips this check. However, a non-null empty pageId still reaches
            // Long.parseLong below, which throws and ends in ERROR.
            if (StringUtils.isNotBlank(pageId) && !hasWritePermission) {
                throw new NamymapSecurityException("you are not authorized to edit map from that page");
            }

            // The template permission is checked when a template action is present, and the page
            // permission only when there is a pageId. With neither, no check runs.
            if (templateAction != null) {
                new TemplateEditObject().checkUserPermission(user);
            } else if (pageId != null) {
                new PageEditObject(Long.parseLong(pageId)).checkUserPermission(user);
            } 

        } catch (Exception e) {
            // Every exception here, including parse errors and permission failures, is logged,
            // shown to the user with its message, and ends in ERROR.
            log.error("Unexpected error", e);
            addActionError("Unexpected error:" + e.getMessage());
            return ERROR;
        }
       
        return SUCCESS;
    }

    /**
     * Gets HTML representation of resources to be included sent to resource
     * assembler factory.
     *
     * @return HTML
     */
    @HtmlSafe
    public String getRenderNamymapResourcesHtml() {
        // Each call builds a fresh assembler without the superbatch, requires the editor's web
        // resource by its full module key and writes the resulting HTML tags. HtmlSafe keeps
        // Velocity from escaping that markup.
        StringWriter stringWriter = new StringWriter();
        WebResourceAssembler assembler = this.webResourceAssemblerFactory.create().includeSuperbatchResources(false).build();
        assembler.resources().requireWebResource("cz.norratix.atlassian.plugin.easymind:easymind-react-editor-resources");
        assembler.assembled().drainIncludedResources().writeHtmlTags(stringWriter, UrlMode.AUTO);
        return stringWriter.toString();
    }      
    
    @Override
    public String getActionName() {
        // Fixed name reported for this action.
        return "NamymapEditorAction";
    }
    
    private void setParametersForBackwardCompatibility(){
        // A non-blank macroName overrides mindmapName after URL decoding, so "My%20Map" becomes
        // "My Map".
        if(StringUtils.isNotBlank(macroName)){
            setMindmapName(HtmlUtil.urlDecode(macroName));
        }
        
        // Only the exact value "true" is copied. Any other isReadOnly value leaves isViewMode as
        // the request sent it.
        if("true".equals(isReadOnly)){
            setIsViewMode(isReadOnly);
        }
    }
    
    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getMindmapName() {
        return mindmapName;
    }

    /**
     * Also called by the backward-compatibility mapping, so it receives decoded macroName values
     * as well as bound ones.
     */
    public void setMindmapName(String mindmapName) {
        this.mindmapName = mindmapName;
    }

    public String getLastPage() {
        return lastPage;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public String getIsViewMode() {
        return isViewMode;
    }

    public void setIsViewMode(String isViewMode) {
        this.isViewMode = isViewMode;
    }

    public String getIsCopyMode() {
        return isCopyMode;
    }

    public void setIsCopyMode(String isCopyMode) {
        this.isCopyMode = isCopyMode;
    }

    public String getIsImportMode() {
        return isImportMode;
    }

    public void setIsImportMode(String isImportMode) {
        this.isImportMode = isImportMode;
    }

    public String getIsEditorMode() {
        return isEditorMode;
    }

    public void setIsEditorMode(String isEditorMode) {
        this.isEditorMode = isEditorMode;
    }

    public EditorMode getEditorMode() {
        return editorMode;
    }

    public void setEditorMode(EditorMode editorMode) {
        this.editorMode = editorMode;
    }

    public Long getLegacyExternalStoragePageId() {
        return legacyExternalStoragePageId;
    }

    public void setLegacyExternalStoragePageId(Long legacyExternalStoragePageId) {
        this.legacyExternalStoragePageId = legacyExternalStoragePageId;
    }

    public String getLegacyExternalStorageMindmapName() {
        return legacyExternalStorageMindmapName;
    }

    public void setLegacyExternalStorageMindmapName(String legacyExternalStorageMindmapName) {
        this.legacyExternalStorageMindmapName = legacyExternalStorageMindmapName;
    }

    public Long getMindmapPreloadPageId() {
        return mindmapPreloadPageId;
    }

    public void setMindmapPreloadPageId(Long mindmapPreloadPageId) {
        this.mindmapPreloadPageId = mindmapPreloadPageId;
    }

    public String getMindmapPreloadMindmapName() {
        return mindmapPreloadMindmapName;
    }

    public void setMindmapPreloadMindmapName(String mindmapPreloadMindmapName) {
        this.mindmapPreloadMindmapName = mindmapPreloadMindmapName;
    }

    public String getTemplateKey() {
        return templateKey;
    }

    public void setTemplateKey(String templateKey) {
        this.templateKey = templateKey;
    }

    public String getTemplateAction() {
        return templateAction;
    }

    public void setTemplateAction(String templateAction) {
        this.templateAction = templateAction;
    }

    public String getContextPath() {
        return contextPath;
    }

    public void setContextPath(String contextPath) {
        this.contextPath = contextPath;
    }

    /**
     * Stays false until execute passes the user check. View requests still get it computed, since
     * their early return comes later.
     */
    public boolean isHasWritePermission() {
        return hasWritePermission;
    }

    public String getMacroName() {
        return macroName;
    }

    public void setMacroName(String macroName) {
        this.macroName = macroName;
    }

    public String getIsReadOnly() {
        return isReadOnly;
    }

    public void setIsReadOnly(String isReadOnly) {
        this.isReadOnly = isReadOnly;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * A value set here is replaced by the user's language whenever execute reaches that step.
     */
    public void setLanguage(String language) {
        this.language = language;
    }
}
