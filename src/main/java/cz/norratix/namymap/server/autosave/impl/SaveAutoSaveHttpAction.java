/*
 * Stores the request's mind-map content as a draft and replies with the save time as plain text.
 * It tightens the base validation by also requiring non-blank content, then applies the save
 * permission check. It then calls the draft service and writes the current server time as
 * two-digit day and month, four-digit year and a 24-hour clock.
 */
package cz.norratix.namymap.server.autosave.impl;

import com.atlassian.user.User;

import cz.norratix.namymap.server.autosave.AbstractAutoSaveHttpAction;
import cz.norratix.namymap.server.autosave.AutoSaveData;
import cz.norratix.namymap.server.permission.NamymapPermissionManager;
import cz.norratix.namymap.server.service.MindMapDraftService;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletResponse;

/**
 * Implementace ukládaní draft.
 *
 */
public class SaveAutoSaveHttpAction extends AbstractAutoSaveHttpAction {
/* *************************************************************************
 *                          Constructors
 *           
 * *************************************************************************/       
    /**
     * Forbid direct instantiation
     */
    protected SaveAutoSaveHttpAction() {}

/* *************************************************************************
 *                          Protected methods
 * *************************************************************************/      
   
    /**
     * @see AbstractAutoSaveHttpAction#processInternalAutoSaveAction(MindMapDraftService, HttpServletResponse, AutoSaveData) 
     */
    @Override
    protected void processInternalAutoSaveAction(MindMapDraftService autoSave, HttpServletResponse resp, AutoSaveData autoSaveData) throws IOException {
        // The draft is keyed by the user name from the request data. Saving happens before any
        // output, so a failing save throws before the body is written.
        autoSave.saveDraft(autoSaveData.getUserName(),autoSaveData);
       
        PrintWriter out = resp.getWriter();
        // The timestamp is the server's local time when the response is written, not a value
        // returned by the service. A new SimpleDateFormat per call keeps that non-thread-safe
        // class from being shared across requests.
        out.write(new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date()));
        out.flush();
        out.close();
        // Flushing and closing above already commit the response with the default 200, which this
        // call repeats.
        resp.setStatus(HttpServletResponse.SC_OK);

    }
        
    /**
     * Kontrola vstupních dat, navíc kontrola na přítomnost MindMap obsahu.
     */
    @Override
    protected void validateInputParams(AutoSaveData data) {
        // The base check runs first, so a request with both a blank name and blank content is
        // reported as a missing name.
        super.validateInputParams(data);                
        // Content made only of whitespace is rejected just like null content.
        if (data.getContent() == null || data.getContent().trim().length() == 0) {
            throw new IllegalArgumentException("Mind map content is required");            
        }                
    }
  
    /**
     * Kontrola oprávnění aktuálního uživatel k zpracování požadavku  
     */
    @Override
    protected void checkUserPermission(User user, AutoSaveData autoSave) {
        NamymapPermissionManager.checkSaveAutoSavePermission(user, autoSave);
        
    }
}
