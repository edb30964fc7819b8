/*
 * A Struts action that deletes one mind-map macro, named by a page id and a URL-safe Base64 map
 * name, from a page and from that page's comments. The setters are re-declared with
 * @StrutsParameter so Struts can bind them from the request. As a PageAware action, Confluence
 * hands it the page and is told that a page and its latest version are required but view
 * permission is not. Execute logs the raw id, runs removeMacro and returns SUCCESS. The
 * getMindmapName override decodes the name on every call, so the parent's calls to it also get
 * decoded text through virtual dispatch.
 */
package cz.norratix.namymap.server.confluence.action;

import com.atlassian.confluence.pages.AbstractPage;
import com.atlassian.confluence.pages.actions.PageAware;
import com.atlassian.confluence.setup.BootstrapManager;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.webresource.api.assembler.WebResourceAssemblerFactory;

import cz.norratix.namymap.common.enums.EditorMode;
import cz.norratix.namymap.server.service.ContentService;
import cz.norratix.namymap.server.service.LicenseService;
import cz.norratix.namymap.server.service.UserService;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import lombok.NonNull;

import org.apache.commons.lang3.Validate;
import org.apache.struts2.interceptor.parameter.StrutsParameter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The Class NamymapRemoveAction.
 */
public class NamymapRemoveAction extends NamymapEditorAction implements PageAware {

	private static final Logger log = LoggerFactory.getLogger(NamymapRemoveAction.class);

	private static final long serialVersionUID = -2136179415495851905L;

    /**
     * Filled in by Confluence through setPage because the class is PageAware; removeMacro works
     * from the pageId parameter and does not read this object.
     */
    private AbstractPage page;

    /**
     * Marked transient because the action is Serializable; it is set only in the constructor.
     */
    private final transient ContentService contentService;

    @Override
    @StrutsParameter
    public void setPageId(String pageId) {
        super.setPageId(pageId);
    }

    @Override
    @StrutsParameter
    public void setMindmapName(String mindmapName) {
        super.setMindmapName(mindmapName);
    }

    @Override
    @StrutsParameter
    public void setLastPage(String lastPage) {
        super.setLastPage(lastPage);
    }

    @Override
    @StrutsParameter
    public void setIsViewMode(String isViewMode) {
        super.setIsViewMode(isViewMode);
    }

    @Override
    @StrutsParameter
    public void setIsCopyMode(String isCopyMode) {
        super.setIsCopyMode(isCopyMode);
    }

    @Override
    @StrutsParameter
    public void setIsImportMode(String isImportMode) {
        super.setIsImportMode(isImportMode);
    }

    @Override
    @StrutsParameter
    public void setIsEditorMode(final String isEditorMode) {
        super.setIsEditorMode(isEditorMode);
    }

    @Override
    @StrutsParameter
    public void setEditorMode(final EditorMode editorMode) {
        super.setEditorMode(editorMode);
    }

    @Override
    @StrutsParameter
    public void setLegacyExternalStoragePageId(Long legacyExternalStoragePageId) {
        super.setLegacyExternalStoragePageId(legacyExternalStoragePageId);
    }

    @Override
    @StrutsParameter
    public void setLegacyExternalStorageMindmapName(String legacyExternalStorageMindmapName) {
        super.setLegacyExternalStorageMindmapName(legacyExternalStorageMindmapName);
    }

    @Override
    @StrutsParameter
    public void setMindmapPreloadPageId(Long mindmapPreloadPageId) {
        super.setMindmapPreloadPageId(mindmapPreloadPageId);
    }

    @Override
    @StrutsParameter
    public void setMindmapPreloadMindmapName(String mindmapPreloadMindmapName) {
        super.setMindmapPreloadMindmapName(mindmapPreloadMindmapName);
    }

    @Override
    public void setTemplateKey(final String templateKey) {
        super.setTemplateKey(templateKey);
    }

    @Override
    @StrutsParameter
    public void setTemplateAction(final String templateAction) {
        super.setTemplateAction(templateAction);
    }

    @Override
    @StrutsParameter
    public void setContextPath(final String contextPath) {
        super.setContextPath(contextPath);
    }

    @Override
    @StrutsParameter
    public void setMacroName(final String macroName) {
        super.setMacroName(macroName);
    }

    @Override
    @StrutsParameter
    public void setIsReadOnly(String isReadOnly) {
        super.setIsReadOnly(isReadOnly);
    }

    @Override
    @StrutsParameter
    public void setLanguage(final String language) {
        super.setLanguage(language);
    }

    /**
     * Instantiates a new namymap remove action.
     *
     * @param licenseService
     *            the license service
     * @param userService
     *            the user service
     * @param contentService
     *            the content service
     * @param webResourceAssemblerFactory
     *            the web resource assembler
     * @param bootstrapManager
     *            the bootstrap manager
     */
    @Autowired
    public NamymapRemoveAction(@NonNull LicenseService licenseService, @NonNull UserService userService,
            @NonNull ContentService contentService,
            @ComponentImport @NonNull WebResourceAssemblerFactory webResourceAssemblerFactory,
            @ComponentImport @NonNull BootstrapManager bootstrapManager) {
        super(licenseService, userService, webResourceAssemblerFactory, bootstrapManager);
        // Only the content service is kept here; the parent receives the other four services.
        this.contentService = contentService;
    }

    @Override
    public String execute() throws Exception {
        // Logs the id as the raw string before any parsing, so a non-numeric id is logged first
        // and only then fails in removeMacro.
        log.info("Execute action:" + getPageId()); //$NON-NLS-1$
        // Any exception from decoding, parsing or the content service leaves execute without
        // returning SUCCESS.
        removeMacro();
		return SUCCESS;
    }

    @Override
    public String getActionName() {
        return NamymapRemoveAction.class.getSimpleName();
    }

    @Override
    public AbstractPage getPage() {
        return page;
    }

    @Override
    public void setPage(final AbstractPage page) {
        this.page = page;
    }

    /**
     * Declares that the action must work on the current version of the page, not on a historical
     * one.
     */
    @Override
    public boolean isLatestVersionRequired() {
        return true;
    }

    @Override
    public boolean isPageRequired() {
        return true;
    }

    @Override
    public boolean isViewPermissionRequired() {
        return false;
    }

	/**
	 * Removes the macro from the page and from its comments.
	 */
	private void removeMacro() {
		// Long.parseLong throws NumberFormatException for a null or non-numeric id; getMindmapName
		// decodes again on each call.
		contentService.removeMacroFromPage(Long.parseLong(getPageId()), getMindmapName());
		// Runs only after the page removal returns, so if the page step throws, the comments are
		// left untouched.
		contentService.removeMacroFromPageComments(Long.parseLong(getPageId()), getMindmapName());
	}

    /**
     * Returns the mindmap name decoded from its URL-safe Base64 form.
     */
    @Override
    public String getMindmapName() {
        // Validate.notBlank throws NullPointerException for a null name and
        // IllegalArgumentException for an empty or whitespace-only one.
        Validate.notBlank(super.getMindmapName());
        // The URL-safe alphabet uses '-' and '_' in place of '+' and '/'; for example, "bWFw"
        // decodes to the bytes of "map". Characters outside that alphabet make decode throw
        // IllegalArgumentException.
        return new String(Base64.getUrlDecoder().decode(super.getMindmapName()), StandardCharsets.UTF_8);
    }
}
