/*
 * Deletes a draft for the given auto-save data. The base class validates the name and this class
 * applies the delete-specific permission check. It then asks the draft service to remove the draft
 * and answers 200 with an empty body.
 */
package cz.norratix.namymap.server.autosave.impl;

import com.atlassian.user.User;

import cz.norratix.namymap.server.autosave.AbstractAutoSaveHttpAction;
import cz.norratix.namymap.server.autosave.AutoSaveData;
import cz.norratix.namymap.server.permission.NamymapPermissionManager;
import cz.norratix.namymap.server.service.MindMapDraftService;

import javax.servlet.http.HttpServletResponse;

/**
 * Implementace mazání draft.
 *
 */
public class DeleteAutoSaveHttpAction extends AbstractAutoSaveHttpAction {
/* *************************************************************************
 *                          Constructors
 *           
 * *************************************************************************/       
    /**
     * Forbid direct instantiation
     */
    protected DeleteAutoSaveHttpAction() {}

/* *************************************************************************
 *                          Protected methods
 * *************************************************************************/     
   
    /**
     * @see AbstractAutoSaveHttpAction#processInternalAutoSaveAction(MindMapDraftService, HttpServletResponse, AutoSaveData) 
     */
    @Override
    protected void processInternalAutoSaveAction(MindMapDraftService autoSave, HttpServletResponse resp, AutoSaveData autoSaveData) {               
        // The draft is addressed by the user name carried in the request data, together with the
        // data itself. It is not addressed by the authenticated User object that the permission
        // check receives.
        autoSave.deleteDraft(autoSaveData.getUserName(), autoSaveData);
        // The status is 200 whenever deleteDraft returns without throwing.
        resp.setStatus(HttpServletResponse.SC_OK);

    }
      
    /**
     * Kontrola oprávnění aktuálního uživatel k zpracování požadavku  
     */
    @Override
    protected void checkUserPermission(User user, AutoSaveData autoSave) {
        // An IllegalArgumentException thrown by this check is turned into a 400 by the base class.
        NamymapPermissionManager.checkDeleteAutoSavePermission(user, autoSave);
    }

}
