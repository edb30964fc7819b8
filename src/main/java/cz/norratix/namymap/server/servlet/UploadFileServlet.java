/*
 * Imports an uploaded mind map file as an attachment on a page. The request is checked in order
 * for a logged-in user (401), a pageId (400) and attach permission on that page (401). Then the
 * format parameter selects an importer, the multipart part named model is handed to the attachment
 * service together with its file name, and the created attachment is written as JSON.
 */
package cz.norratix.namymap.server.servlet;

import static javax.servlet.http.HttpServletResponse.SC_BAD_REQUEST;
import static javax.servlet.http.HttpServletResponse.SC_UNAUTHORIZED;

import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.ConfluenceUser;

import cz.norratix.namymap.common.enums.ImportExportFormat;
import cz.norratix.namymap.common.expimp.SourceImporter;
import cz.norratix.namymap.server.permission.NamymapPermissionManager;
import cz.norratix.namymap.server.service.AttachmentService;
import cz.norratix.namymap.server.service.dto.AttachmentDto;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Performs import file upload and creates attachment with this uploaded file.
 */
public class UploadFileServlet extends ExportImportValidationServlet {
    private static final Logger log = LoggerFactory.getLogger(UploadFileServlet.class);

    @Autowired
    private AttachmentService attachmentService;

    /**
     * Process upload import file and create attachment from this uploaded file.
     * <br/>
     * <br/>
     * Requires a logged in user allowed to attach to the page, the pageId parameter and the uploaded model.
     * <br/><br/>
     * Returns: the created attachment
     */
    @Override
    protected void process(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        Long pageId = getParameterLong(req, "pageId");
        ConfluenceUser confluenceUser = AuthenticatedUserThreadLocal.get();
        // The user check comes first so that the permission lookup below never receives a null
        // user.
        if (confluenceUser == null) {
            resp.sendError(SC_UNAUTHORIZED, "User not logged in.");
            return;
        }

        if (pageId == null) {
            resp.sendError(SC_BAD_REQUEST, "Missing pageId parameter.");
            return;
        }

        if (!NamymapPermissionManager.canAttachMapToPage(pageId, confluenceUser)) {
            resp.sendError(SC_UNAUTHORIZED, "User has no permission for attachments on model page.");
            return;
        }

        // The format and the file are read only after every access check has passed, so an
        // unauthorized request never touches the upload.
        String format = getParameter(req, "format");
        SourceImporter importer = getImporter(ImportExportFormat.fromCodeDefaultEasyMind(format));
        FileItem item = getMultipartParameter("model");
        // The service receives the stream of the uploaded part and the file name the client sent
        // with it.
        AttachmentDto attachment = attachmentService.importFile(pageId, importer, item.getInputStream(), item.getName());

        writeAsJsonToSuccessfulResponse(resp, attachment);
    }

}
