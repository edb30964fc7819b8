/*
 * Creates or updates a mind map template from request parameters. The JSON gets a format version
 * added, the name and the JSON are checked for presence with a 400 on failure, and the service
 * result is written as JSON.
 */
package cz.norratix.namymap.server.servlet;

import static javax.servlet.http.HttpServletResponse.SC_BAD_REQUEST;

import cz.norratix.namymap.common.InfrastructureUtil;
import cz.norratix.namymap.server.service.MindMapTemplateService;
import cz.norratix.namymap.server.service.dto.TemplateDto;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Performs template saving
 */
public class SaveTemplateServlet extends CommonWithDataServlet {

    @Autowired
    private MindMapTemplateService mindMapTemplateService;

    @Override
    protected void process(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String templateName = getParameter(req, "templateName");
        String templateKey = getParameter(req, "templateKey");
        // Boolean.valueOf yields true only for "true" in any letter case; a missing or any other
        // value means not shared.
        Boolean shared = Boolean.valueOf(getParameter(req, "templateShared"));
        String stringifiedMindmapJson = getParameter(req, "stringifiedMindmapJson");
        String stringifiedMindmapJsonWithFormatVersion = InfrastructureUtil.addMindmapFormatVersion(stringifiedMindmapJson);

        if (templateName == null) {
            resp.sendError(SC_BAD_REQUEST, "Template name cannot be null.");
            return;
        }

        // The check is on the versioned JSON, not on the raw parameter.
        if (stringifiedMindmapJsonWithFormatVersion == null) {
            resp.sendError(SC_BAD_REQUEST, "Data JSON cannot be null.");
            return;
        }

        // templateKey is not validated and is passed on as read, null included.
        TemplateDto template = mindMapTemplateService.createOrUpdateTemplate(templateKey, templateName, stringifiedMindmapJsonWithFormatVersion, shared);
        writeAsJsonToSuccessfulResponse(resp, template);
    }
}
