/*
 * A Struts action that adds no behaviour of its own to NamymapEditorAction. It overrides most
 * request setters only to mark them with @StrutsParameter, so Struts may bind those request
 * parameters, and each override passes the value unchanged to the parent. The constructor hands
 * its four injected services to the parent, which owns them. The one thing that differs from the
 * parent is the action name.
 */
package cz.norratix.namymap.server.confluence.action;

import com.atlassian.confluence.setup.BootstrapManager;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.webresource.api.assembler.WebResourceAssemblerFactory;

import cz.norratix.namymap.common.enums.EditorMode;
import cz.norratix.namymap.server.service.LicenseService;
import cz.norratix.namymap.server.service.UserService;

import lombok.NonNull;

import org.apache.struts2.interceptor.parameter.StrutsParameter;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The Class NamymapEditorInlineAction.
 */
public class NamymapEditorInlineAction extends NamymapEditorAction {

	private static final long serialVersionUID = 1L;

    /**
     * Re-declared only to carry the annotation; the parent stores the raw text, and nothing is
     * parsed or checked here.
     */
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
    public void setIsEditorMode(String isEditorMode) {
        super.setIsEditorMode(isEditorMode);
    }

    /**
     * Struts' type conversion has to turn the request text into an EditorMode constant before this
     * setter is called.
     */
    @Override
    @StrutsParameter
    public void setEditorMode(final EditorMode editorMode) {
        super.setEditorMode(editorMode);
    }

    /**
     * The request text is converted to a Long before the call; the same holds for
     * mindmapPreloadPageId below.
     */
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
    public void setLanguage(String language) {
        super.setLanguage(language);
    }

    /**
     * Instantiates a new namymap editor inline action.
     *
     * @param licenseService            the license service
     * @param userService               the user service
     * @param webResourceAssemblerFactory          the web resource assembler
     * @param bootstrapManager          the bootstrap manager
     */
    @Autowired
	public NamymapEditorInlineAction(@NonNull LicenseService licenseService, @NonNull UserService userService, @ComponentImport @NonNull WebResourceAssemblerFactory webResourceAssemblerFactory, @ComponentImport @NonNull BootstrapManager bootstrapManager) {
		// The parent receives and keeps all four services, and this subclass adds no fields.
		super(licenseService, userService, webResourceAssemblerFactory, bootstrapManager);
	}

	@Override
	public String getActionName() {
	    // Returns the literal "NamymapEditorInlineAction", so this action reports its own name
	    // rather than whatever name the parent reports.
	    return NamymapEditorInlineAction.class.getSimpleName();
    }

}
