/*
 * Picks the editor mode from request parameters using a fixed precedence. View mode wins first,
 * then any template action, then the mind-map flags in the order editor, copy, import, template
 * key. Last, it checks whether a map name is present.
 */
package cz.norratix.namymap.server.confluence.action;

import cz.norratix.namymap.common.enums.EditorMode;
import cz.norratix.namymap.server.model.EditorParametersDto;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

public final class EditorModeFactory {

    /**
     * Throws even when reached through reflection, so the class stays a holder of static methods
     * only.
     */
    private EditorModeFactory() {
        throw new UnsupportedOperationException();
    }
    
    public static EditorMode getByParameters(EditorParametersDto editorParametersDto) {
        Validate.notNull(editorParametersDto);
        if(editorParametersDto.isViewMode()) {
            return EditorMode.VIEW;
        }
        
        if(editorParametersDto.getTemplateAction() != null) {
            return getTemplateMode(editorParametersDto.getTemplateAction());
        }
        
        return getMindmapMode(editorParametersDto);
    }
   
    private static EditorMode getTemplateMode(String templateActionName) {
        // Only the exact string "create" gives TEMPLATE_CREATE. Any other non-null action,
        // including "edit" or an empty string, gives TEMPLATE_EDIT.
        return "create".equals(templateActionName) ? 
                EditorMode.TEMPLATE_CREATE : EditorMode.TEMPLATE_EDIT;
    }
    
    private static EditorMode getMindmapMode(EditorParametersDto editorParametersDto) {
        if(editorParametersDto.isEditorMode()) {
            return EditorMode.OPEN_EDITOR;
        }
        
        if(editorParametersDto.isCopyMode()) {
            return EditorMode.CREATE_FROM_COPY;
        }
        
        if(editorParametersDto.isImportMode()) {
            return EditorMode.CREATE_FROM_IMPORT;
        }
        
        // An earlier flag wins over later checks. For example, copy mode with template key "k" and
        // name "Plan" yields CREATE_FROM_COPY.
        if(editorParametersDto.getTemplateKey() != null) {
            return EditorMode.CREATE_FROM_TEMPLATE;
        }
        
        // Blank names count as absent, so a name of "   " with nothing else set falls through to
        // CREATE_EMPTY.
        if(StringUtils.isNotBlank(editorParametersDto.getMindmapName())) {
            return EditorMode.EDIT;
        }
        
        return EditorMode.CREATE_EMPTY;
    }
}
