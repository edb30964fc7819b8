/*
 * Loads a stored draft and writes it to the response as JSON. After the base class validates the
 * name and this class applies the load permission check, the draft service is asked for the draft
 * by user name. A found draft is converted to a load object and serialized into the body. A
 * missing one yields 204 with no body.
 */
package cz.norratix.namymap.server.autosave.impl;

import com.atlassian.user.User;

import cz.norratix.namymap.server.autosave.AbstractAutoSaveHttpAction;
import cz.norratix.namymap.server.autosave.AutoSaveData;
import cz.norratix.namymap.server.model.AttachmentLoadObject;
import cz.norratix.namymap.server.model.AttachmentObject;
import cz.norratix.namymap.server.permission.NamymapPermissionManager;
import cz.norratix.namymap.server.service.MindMapDraftService;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementace načítaní draft.
 *
 */
public class LoadAutoSaveHttpAction extends AbstractAutoSaveHttpAction {
    private static final Logger log = LoggerFactory.getLogger(LoadAutoSaveHttpAction.class);

/* *************************************************************************
 *                          Constructors
 *           
 * *************************************************************************/       
    /**
     * Forbid direct instantiation
     */
    protected LoadAutoSaveHttpAction() {}

/* *************************************************************************
 *                          Protected methods
 * *************************************************************************/      
    
    /**
     * @see AbstractAutoSaveHttpAction#processInternalAutoSaveAction(MindMapDraftService, HttpServletResponse, AutoSaveData) 
     */
    @Override
    protected void processInternalAutoSaveAction(MindMapDraftService autoSave, HttpServletResponse resp, AutoSaveData autoSaveData) throws IOException {
        // A null result is treated as "no draft" and selects the 204 branch below.
        AttachmentObject autoSavedObject = autoSave.getDraft(autoSaveData.getUserName(), autoSaveData);
        
        if (autoSavedObject != null) {
            // Writing, flushing and closing the writer commits the response with the servlet
            // default status of 200, which the setStatus call afterwards repeats.
            PrintWriter out = resp.getWriter();
            out.write(AttachmentLoadObject.fromAttachmentObject(autoSavedObject).toJsonString());
            out.flush();
            out.close();
            resp.setStatus(HttpServletResponse.SC_OK);
        } else {
            // A missing draft is logged at warn level and answered with 204 No Content, so the
            // client must accept an empty body.
            log.warn("No draft available.");
            resp.setStatus(HttpServletResponse.SC_NO_CONTENT);
        }
    }
       
    /**
     * Kontrola oprávnění aktuálního uživatel k zpracování požadavku  
     */
    @Override
    protected void checkUserPermission(User user, AutoSaveData autoSave) {
        NamymapPermissionManager.checkLoadAutoSavePermission(user, autoSave);
        
    }
}
