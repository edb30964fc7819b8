/*
 * Runs every auto-save request through one fixed sequence: it validates the input, checks the
 * current user's permission, then performs the subclass's own work against the draft service. All
 * three steps are template-method hooks, so subclasses decide what input is valid, which
 * permission applies and what the response contains. An IllegalArgumentException from any step
 * becomes an HTTP 400 carrying the exception message, while other exceptions propagate to the
 * caller.
 */
package cz.norratix.namymap.server.autosave;

import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.user.User;

import cz.norratix.namymap.server.service.MindMapDraftService;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstraktní implementace řídící auto-save akce.<br>
 * <ol>
 * <li>zkontroluje vstupní data</li>
 * <li>ověří oprávnění aktuálního uživatele</li>
 * <li>zpracuje vlastní akci ukládání, načítání či mazání</li>
 * </ol>
 */
public abstract class AbstractAutoSaveHttpAction implements AutoSaveAction {
    private static final Logger log = LoggerFactory.getLogger(AbstractAutoSaveHttpAction.class);

    /**
     * Protected, so instances are created only through subclasses.
     */
    protected AbstractAutoSaveHttpAction() {}

/* *************************************************************************
 *                          Public methods
 *         
 * *************************************************************************/

    /**
     * @see AutoSaveAction#processAutoSaveAction(MindMapDraftService, HttpServletResponse, AutoSaveData)
     */
    @Override
    public void processAutoSaveAction(MindMapDraftService autoSave, HttpServletResponse resp, AutoSaveData autoSaveData) throws IOException {
        try {
            // The user comes from Confluence's per-thread authentication, so this must run on the
            // request thread. The value is passed as is to the permission hook.
            User user = AuthenticatedUserThreadLocal.get();
            // Validation runs before the permission check, so permission code is reached only with
            // a non-blank name.
            validateInputParams(autoSaveData);
            checkUserPermission(user,autoSaveData);
            processInternalAutoSaveAction(autoSave,resp,autoSaveData);                      
        } catch (IllegalArgumentException iae) {
            // Only IllegalArgumentException is mapped here. For example, a blank name is answered
            // with 400 and the text "Macro name is required".
            log.warn("Cannot process auto save action. AutoSaveDate={}",autoSaveData.toString(),iae);
            resp.sendError(HttpServletResponse.SC_BAD_REQUEST, iae.getMessage());
        }
    }
    

/* *************************************************************************
 *                          Protected methods
 * *************************************************************************/      

    
    /**
     * Kontrola vstupních dat.
     */
    protected void validateInputParams(AutoSaveData data) {
        // Whitespace-only names count as empty: "   " trims to length 0 and is rejected.
        if (data.getName() == null || data.getName().trim().length() == 0) {
            throw new IllegalArgumentException("Macro name is required");            
        }                
    }
    

    /**
     * Implementaci vlatní auto save akce.
     */
    protected abstract void processInternalAutoSaveAction(MindMapDraftService autoSave, HttpServletResponse resp, AutoSaveData autoSaveData) throws IOException;
    
      
    /**
     * Kontrola oprávnění aktuálního uživatel k zpracování požadavku  
     */
    protected abstract void checkUserPermission(User user, AutoSaveData autoSaveData);

}
