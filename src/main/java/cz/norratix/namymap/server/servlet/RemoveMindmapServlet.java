/*
 * Removes a named mind map from a Confluence page for the current user. Both pageId and
 * mindmapName must be present, then edit permission on the page is checked through PageEditObject,
 * and only after that does the attachment service remove the map. A permission failure answers 401
 * and nothing is removed.
 */
package cz.norratix.namymap.server.servlet;

import static javax.servlet.http.HttpServletResponse.SC_OK;
import static javax.servlet.http.HttpServletResponse.SC_UNAUTHORIZED;

import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.ConfluenceUser;

import cz.norratix.namymap.common.exception.NamymapSecurityException;
import cz.norratix.namymap.server.permission.EditableObject;
import cz.norratix.namymap.server.permission.PageEditObject;
import cz.norratix.namymap.server.service.AttachmentService;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Performs mind map removing
 */
public class RemoveMindmapServlet extends CommonWithDataServlet {
    private static final Logger log = LoggerFactory.getLogger(RemoveMindmapServlet.class);

    @Autowired
    private AttachmentService attachmentService;

    /**
     * Process mind map remove.<br/>
     * <br/>
     * Missing (<strong>null</strong>) page id or mind map name is not allowed and will cause an exception.
     */
    @Override
    protected void process(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        Long pageId = getParameterLong(req, "pageId");
        String mindmapName = getParameter(req, "mindmapName");
        ConfluenceUser confluenceUser = AuthenticatedUserThreadLocal.get();
        Validate.notNull(pageId);
        Validate.notNull(mindmapName);

        // The permission check must stay before the removal call; the return inside the catch is
        // what keeps an unauthorized request from reaching the attachment service.
        try {
            EditableObject eo = new PageEditObject(pageId);
            eo.checkUserPermission(confluenceUser);
        } catch (NamymapSecurityException se) {
            log.error("Remove Mind Map failed, unauthorized: ", se);
            resp.sendError(SC_UNAUTHORIZED, se.getMessage());
            return;
        }

        Boolean removeMacro = getParameterBoolean(req, "remove");
        // BooleanUtils.isTrue turns a missing or false remove parameter into false, so the flag is
        // only passed as true when the parameter reads as true.
        attachmentService.removeMindMap(pageId, mindmapName, BooleanUtils.isTrue(removeMacro));
        resp.setStatus(SC_OK);
    }

}
