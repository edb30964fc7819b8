/*
 * Exports a stored mind map as a downloadable file in a requested format. After checking that the
 * user may read the page, it maps the format code to an exporter registered by
 * ExportImportValidationServlet. ExportService produces the file name and bytes for the page, map
 * name and version. The bytes are written with the exporter's content type as an attachment
 * download.
 */
package cz.norratix.namymap.server.servlet;

import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.ConfluenceUser;

import cz.norratix.namymap.common.enums.ImportExportFormat;
import cz.norratix.namymap.common.exception.NamymapSecurityException;
import cz.norratix.namymap.common.expimp.ExportDto;
import cz.norratix.namymap.common.expimp.SourceExporter;
import cz.norratix.namymap.server.service.ExportService;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Servlet for exporting mind map.
 */
public class ExportMapServlet extends ExportImportValidationServlet {
	
	private static final Logger log = LoggerFactory.getLogger(ExportMapServlet.class);
	
	@Autowired
    private ExportService exportService;
	
	@Override
	protected void process(HttpServletRequest req, HttpServletResponse resp) throws IOException
	{
		Long pageId = getParameterLong(req, "pageId");
		String mindmapName = getParameter(req, "mindmapName");
		Integer version = getParameterInteger(req, "version");
		ConfluenceUser confluenceUser = AuthenticatedUserThreadLocal.get();
		// pageId is unboxed to long in this call, so a missing pageId throws NullPointerException,
		// which this catch does not handle.
		try {
		    // check read permissions on map model page
		    checkReadPermissions(pageId, confluenceUser);
		} catch(NamymapSecurityException se) {
		    log.error("Export Mind Map failed, unauthorized: ", se);
		    resp.sendError(HttpServletResponse.SC_UNAUTHORIZED, se.getMessage());
		    return;
		}

		String format = getParameter(req, "format");
		// getExporter returns null for a format without a registered exporter.
		SourceExporter exporter = getExporter(ImportExportFormat.fromCodeDefaultEasyMind(format));
		
		ExportDto export = exportService.getExport(pageId, mindmapName, version, exporter);
		// The header is set before the body is written, because the write closes the output
		// stream.
		resp.setHeader("Content-Disposition",
				                      String.format("attachment; filename=\"%s\"", export.getFileName()));
	
		writeAsByteArrayToSuccessfulResponse(resp, export.getData(), exporter.getContentType());
	}
}
