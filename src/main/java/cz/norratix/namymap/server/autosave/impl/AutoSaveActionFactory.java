package cz.norratix.namymap.server.autosave.impl;

import cz.norratix.namymap.server.autosave.AutoSaveAction;
import cz.norratix.namymap.server.autosave.AutoSaveActionType;

import java.util.Locale;

/**
 * Factory vracející odpovídající instance pro zadané typy akcí.
 *
 */
public class AutoSaveActionFactory {
/* *************************************************************************
 *                          Constructors
 *           
 * *************************************************************************/       
    
    // forbid instantion 
    private AutoSaveActionFactory() {}


/* *************************************************************************
 *                          Public methods
 *           
 * *************************************************************************/      
    
    /**
     * @param actionType typ požadované implemntace auto save akce {@link AutoSaveActionType}
     * @return instance požadované akce; nikdy {@code null}
     * @see AutoSaveActionType
     * @throws IllegalArgumentException pokud je typ auto-save akce není {@link AutoSaveActionType}
     */
    public static AutoSaveAction getInstance(String actionType) {
        // Null becomes an empty string, so valueOf throws IllegalArgumentException rather than
        // NullPointerException. The value is upper-cased first, so "save", "Save" and "SAVE" all
        // match.
        String type = (actionType == null) ?  "" : actionType.toUpperCase(Locale.getDefault());
        
        AutoSaveActionType action = Enum.valueOf(AutoSaveActionType.class,type);
        switch (action) {
        case LOAD: return new LoadAutoSaveHttpAction();
        case SAVE: return new SaveAutoSaveHttpAction();
        case DELETE: return new DeleteAutoSaveHttpAction();
        // Not reachable while the enum has three constants. It is reached only if a constant is
        // added without a matching case.
        default: throw new IllegalArgumentException("Unsupported auto save action type");
        }
    }

}
