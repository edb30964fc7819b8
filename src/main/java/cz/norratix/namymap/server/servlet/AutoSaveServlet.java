/*
 * Handles auto-save requests for a mind map draft. It reads the page, the map name, the action
 * code and the serialized map content, then lets AutoSaveActionFactory choose an AutoSaveAction by
 * the action code. That action works with MindMapDraftService and writes the response itself.
 * Failures are mapped to HTTP errors: IllegalArgumentException becomes 400 and
 * NamymapSecurityException becomes 401.
 */
package cz.norratix.namymap.server.servlet;

import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.ConfluenceUser;

import cz.norratix.namymap.common.exception.NamymapSecurityException;
import cz.norratix.namymap.server.autosave.AutoSaveAction;
import cz.norratix.namymap.server.autosave.AutoSaveData;
import cz.norratix.namymap.server.autosave.impl.AutoSaveActionFactory;
import cz.norratix.namymap.server.service.MindMapDraftService;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Servlet for autoSaving mind map.
 *
 */
public class AutoSaveServlet extends CommonWithDataServlet {

    private static final Logger log = LoggerFactory.getLogger(AutoSaveServlet.class);

    @Autowired
    private MindMapDraftService mindMapDraftService;

    @Override
    protected void process(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        Long pageId = getParameterLong(req, "pageId");
        String mindmapName = getParameter(req, "mindmapName");
        String actionType = getParameter(req, "action");
        String mindMapContent = getParameter(req, "stringifiedMindmapJson");
        ConfluenceUser confluenceUser = AuthenticatedUserThreadLocal.get();

        // Validate.notNull throws NullPointerException, which the catches below do not handle, so
        // a missing pageId or name propagates out of process.
        Validate.notNull(pageId);
        Validate.notNull(mindmapName);

        try {
            // Any IllegalArgumentException raised while choosing or running the action is reported
            // to the client as 400 with its message.
            AutoSaveAction action = AutoSaveActionFactory.getInstance(actionType);
            // The draft is keyed by the user's name rather than the user key.
            AutoSaveData autoSaveData = new AutoSaveData(confluenceUser.getName(), mindmapName, mindMapContent, pageId);
            action.processAutoSaveAction(mindMapDraftService, resp, autoSaveData);
        } catch (IllegalArgumentException e){
            log.error("Auto-save failed, bad request: ", e);
            resp.sendError(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
        } catch(NamymapSecurityException e){
            log.error("Auto-save failed, unauthorized: ", e);
            resp.sendError(HttpServletResponse.SC_UNAUTHORIZED, e.getMessage());
        }
    }

}
