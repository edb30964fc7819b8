/*
 * Lists a page's attachments as JSON for a logged-in user and rejects requests that lack a page
 * id.
 */
package cz.norratix.namymap.server.servlet;

import cz.norratix.namymap.server.service.AttachmentService;
import cz.norratix.namymap.server.service.dto.AttachmentDto;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Servlet for getting a list of attachments
 */
public class AttachmentsServlet extends CommonWithDataServlet
{
	@Autowired
    private AttachmentService attachmentService;
	
	@Override
	protected void process(HttpServletRequest req, HttpServletResponse resp) throws IOException
	{
	    Long pageId = getParameterLong(req, "pageId");
	    // getParameterLong gives null when pageId is absent, blank or starts with "$", so all of
	    // those cases end in 400.
	    if(pageId == null) {
	        resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Missing pageId parameter.");
	        return;
	    }
	    List<AttachmentDto> attachments = attachmentService.getAttachments(pageId);
        writeAsJsonToSuccessfulResponse(resp, attachments);
	}
}
