/*
 * Returns, as JSON, the set of version numbers that the attachment service reports for a mind
 * map's JSON attachment on a page. The map name from the request is turned into the attachment
 * file name by CommonUtil before the lookup. The login check and parameter reading come from
 * CommonWithDataServlet.
 */
package cz.norratix.namymap.server.servlet;

import cz.norratix.namymap.common.CommonUtil;
import cz.norratix.namymap.server.service.AttachmentService;

import java.io.IOException;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Servlet for get Set of map version by map name and page id
 */
public class AttachmentHistoryServlet extends CommonWithDataServlet {

	@Autowired
	private AttachmentService attachmentService;

	@Override
	protected void process(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		Long pageId = getParameterLong(req, "pageId");
		String mindmapName = getParameter(req, "mindmapName");
		Set<Integer> versionList = attachmentService.getHistoricalVersion(pageId, CommonUtil.getMindmapJsonAttachmentName(mindmapName));
		writeAsJsonToSuccessfulResponse(resp, versionList);
	}
}
