package cz.norratix.namymap.server.autosave;

import cz.norratix.namymap.server.service.MindMapDraftService;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * Stratégie zpracování autosave akcí. 
 *
 */
public interface AutoSaveAction {

    /**
     * Zpracuje požadavek autosave pro zadná data
     *
     */
    public void processAutoSaveAction(MindMapDraftService autoSave, HttpServletResponse resp, AutoSaveData autoSaveData) throws IOException;

}
