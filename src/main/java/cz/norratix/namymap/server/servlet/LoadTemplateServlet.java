/*
 * Answers a template load request by reading the templateKey parameter, asking the template
 * service for that template's attachment load object and writing it back as JSON. A missing key
 * ends the request with 400 before the service is called.
 */
package cz.norratix.namymap.server.servlet;

import static javax.servlet.http.HttpServletResponse.SC_BAD_REQUEST;

import cz.norratix.namymap.server.model.AttachmentLoadObject;
import cz.norratix.namymap.server.service.MindMapTemplateService;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Performs template loading
 */
public class LoadTemplateServlet extends CommonWithDataServlet {

    @Autowired
    private MindMapTemplateService mindMapTemplateService;

    @Override
    protected void process(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String templateKey = getParameter(req, "templateKey");

        if (templateKey == null) {
            resp.sendError(SC_BAD_REQUEST, "Unable to process request, templateKey not provided.");
            return;
        }

        // Only the presence of the key is checked; an empty or unknown key is passed to the
        // service as is.
        AttachmentLoadObject template = mindMapTemplateService.getTemplateAttachmentLoadObject(templateKey);
        writeAsJsonToSuccessfulResponse(resp, template);
    }

}
