/*
 * Saves a mind map's JSON and image for a page on behalf of the current user. Parameters are read
 * into a SaveMindmapParamsDto, and the JSON is given a format version first. Then image and JSON
 * presence, the page id and edit permission are checked in that order, and any failure ends the
 * request with 400 or 401. Only when all of them pass does the attachment service save the map,
 * and the returned MindMapVersionDto is written as JSON.
 */
package cz.norratix.namymap.server.servlet;

import static javax.servlet.http.HttpServletResponse.SC_BAD_REQUEST;
import static javax.servlet.http.HttpServletResponse.SC_UNAUTHORIZED;

import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.ConfluenceUser;

import cz.norratix.namymap.common.InfrastructureUtil;
import cz.norratix.namymap.common.exception.NamymapSecurityException;
import cz.norratix.namymap.server.permission.EditableObject;
import cz.norratix.namymap.server.permission.PageEditObject;
import cz.norratix.namymap.server.service.AttachmentService;
import cz.norratix.namymap.server.service.dto.MindMapVersionDto;
import cz.norratix.namymap.server.service.dto.SaveMindmapParamsDto;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Performs mind map saving
 */
public class SaveMindmapServlet extends CommonWithDataServlet {
    private static final Logger log = LoggerFactory.getLogger(SaveMindmapServlet.class);

    @Autowired
    private AttachmentService attachmentService;

    /**
     * Process mind map save.<br/>
     * <br/>
     * Requires mind map image, mind map json and page id; the user must be allowed to edit the page.
     */
    @Override
    protected void process(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        SaveMindmapParamsDto saveMindmapParams = getSaveMindmapParams(req);
        ConfluenceUser confluenceUser = AuthenticatedUserThreadLocal.get();

        // The JSON tested here is the value returned by addMindmapFormatVersion, not the raw
        // request parameter.
        if (saveMindmapParams.getStringifiedMindmapImage() == null || saveMindmapParams.getStringifiedMindmapJson() == null) {
            // The 400 message echoes both values, so the caller can see which of the two was
            // missing.
            resp.sendError(SC_BAD_REQUEST, String.format("Invalid parameters dataImage=%s, dataJson=%s",
                    saveMindmapParams.getStringifiedMindmapImage(), saveMindmapParams.getStringifiedMindmapJson()));
            return;
        }

        if (saveMindmapParams.getPageId() == null) {
            resp.sendError(SC_BAD_REQUEST, "Page ID cannot be null.");
            return;
        }

        // The checks run from plain parameter checks to the page permission lookup; the save only
        // runs if none of them returned early.
        try {
            EditableObject eo = new PageEditObject(saveMindmapParams.getPageId());
            eo.checkUserPermission(AuthenticatedUserThreadLocal.get());
        } catch (NamymapSecurityException se) {
            log.error("Load Mind Map failed, unauthorized: ", se);
            resp.sendError(SC_UNAUTHORIZED, se.getMessage());
            return;
        }

        // The user read at the start of the method is handed to the service together with the
        // parameters.
        MindMapVersionDto mindMapVersionDto = attachmentService.saveMindMap(saveMindmapParams, confluenceUser);
        writeAsJsonToSuccessfulResponse(resp, mindMapVersionDto);
    }

    /**
     * Builds the save DTO from four request parameters; mindmapName is not checked anywhere in
     * this servlet and is passed on as read.
     */
    private SaveMindmapParamsDto getSaveMindmapParams(HttpServletRequest req) throws IOException {
        Long pageId = getParameterLong(req, "pageId");
        String mindmapName = getParameter(req, "mindmapName");
        String stringifiedMindmapImage = getParameter(req, "stringifiedMindmapImage");
        String stringifiedMindmapJson = getParameter(req, "stringifiedMindmapJson");
        String stringifiedMindmapJsonWithFormatVersion = InfrastructureUtil.addMindmapFormatVersion(stringifiedMindmapJson);
        return SaveMindmapParamsDto.builder()
                .pageId(pageId)
                .mindmapName(mindmapName)
                .stringifiedMindmapJson(stringifiedMindmapJsonWithFormatVersion)
                .stringifiedMindmapImage(stringifiedMindmapImage)
                .build();
    }
}
