/*
 * Renames a mind map on a page. Request parameters are gathered into a RenameMindmapParamsDto,
 * edit permission on that page is checked for the logged-in user, and the rename service's result
 * is written as JSON. A NamymapSecurityException answers 401 and stops before any rename.
 */
package cz.norratix.namymap.server.servlet;

import static javax.servlet.http.HttpServletResponse.SC_UNAUTHORIZED;

import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;

import cz.norratix.namymap.common.exception.NamymapSecurityException;
import cz.norratix.namymap.server.permission.EditableObject;
import cz.norratix.namymap.server.permission.PageEditObject;
import cz.norratix.namymap.server.service.RenameService;
import cz.norratix.namymap.server.service.dto.RenameMindmapParamsDto;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Performs mind map renaming
 */
public class RenameMindmapServlet extends CommonWithDataServlet {
    private static final Logger log = LoggerFactory.getLogger(RenameMindmapServlet.class);

    @Autowired
    private RenameService renameService;

    /**
     * Process mind map rename.<br/>
     * <br/>
     * Renames the mind map on the given page to the new name.
     */
    @Override
    protected void process(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        // Parameters are read before the permission check because the page id that the check needs
        // comes from them.
        RenameMindmapParamsDto renameMindmapParamsDto = getRenameMindmapParams(req);

        // No parameter is checked for null before this point, so whatever pageId was read reaches
        // PageEditObject and the rename service unchanged.
        try {
            EditableObject eo = new PageEditObject(renameMindmapParamsDto.getPageId());
            eo.checkUserPermission(AuthenticatedUserThreadLocal.get());
        } catch (NamymapSecurityException se) {
            log.error("Rename Mind Map failed, unauthorized: ", se);
            resp.sendError(SC_UNAUTHORIZED, se.getMessage());
            return;
        }

        // Whatever renameMindMap returns is serialized directly as the success body.
        writeAsJsonToSuccessfulResponse(resp, renameService.renameMindMap(renameMindmapParamsDto.getPageId(),
                renameMindmapParamsDto.getCurrMindmapName(), renameMindmapParamsDto.getNewMindmapName()));
    }

    /**
     * Reads pageId, the current name (mindmapName) and the target name (newMindmapName) into the
     * DTO without validation; any value getParameter returns, null included, is stored as is.
     */
    private RenameMindmapParamsDto getRenameMindmapParams(HttpServletRequest req) throws IOException {
        Long pageId = getParameterLong(req, "pageId");
        String mindmapName = getParameter(req, "mindmapName");
        String newMindmapName = getParameter(req, "newMindmapName");
        return RenameMindmapParamsDto.builder().pageId(pageId).currMindmapName(mindmapName).newMindmapName(newMindmapName).build();
    }
}
