/*
 * Loads a stored mind map attachment from a page and returns it as JSON in the
 * AttachmentLoadObject form. Checks run in a fixed order: a missing page id gives 400, missing
 * read permission gives 401, and a blank map name gives 400. Only then does AttachmentService load
 * the map for the requested version and user.
 */
package cz.norratix.namymap.server.servlet;

import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.ConfluenceUser;

import cz.norratix.namymap.common.exception.NamymapSecurityException;
import cz.norratix.namymap.server.model.AttachmentLoadObject;
import cz.norratix.namymap.server.model.AttachmentObject;
import cz.norratix.namymap.server.service.AttachmentService;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Servlet for loading mind map with the given name from the given page.<br>
 */
public class LoadMindmapServlet extends CommonWithDataServlet {

    private static final Logger log = LoggerFactory.getLogger(LoadMindmapServlet.class);

    @Autowired
    private AttachmentService attachmentService;

    @Override
    protected void process(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        Long pageId = getParameterLong(req, "pageId");
        String mindmapName = getParameter(req, "mindmapName");
        Integer version = getParameterInteger(req, "version");
        ConfluenceUser confluenceUser = AuthenticatedUserThreadLocal.get();

        // Checked before the permission call, which takes a primitive long and could not accept
        // null.
        if (pageId == null) {
            resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Page id is required.");
            return;
        }

        try {
            // check read permissions on map model page
            checkReadPermissions(pageId, confluenceUser);
        } catch (NamymapSecurityException se) {
            log.error("Load Mind Map failed, unauthorized: ", se);
            resp.sendError(HttpServletResponse.SC_UNAUTHORIZED, se.getMessage());
            return;
        }

        // Tested only after the permission check, so a user without read access gets 401 even when
        // the name is also missing.
        if (StringUtils.isBlank(mindmapName)) {
            resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "mindmapName is required.");
            return;
        }
        // version may be null when the parameter is absent, and it is passed to the service as is.
        AttachmentObject attachmentObject = attachmentService.loadMindmapAsAttachmentObject(pageId, mindmapName, version, confluenceUser);
        writeAsJsonToSuccessfulResponse(resp, AttachmentLoadObject.fromAttachmentObject(attachmentObject));
    }
}
