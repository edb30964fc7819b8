package cz.norratix.namymap.server.servlet;

import static javax.servlet.http.HttpServletResponse.SC_BAD_REQUEST;

import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.pages.Attachment;

import cz.norratix.namymap.common.enums.ImportExportFormat;
import cz.norratix.namymap.common.expimp.ExportImportException;
import cz.norratix.namymap.common.expimp.SourceValidator;
import cz.norratix.namymap.server.service.dto.ValidationDto;
import cz.norratix.namymap.server.utils.NamymapUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Performs validation of given import file format (uploaded before or used from existing attachments).
 */
public class ValidationServlet extends ExportImportValidationServlet {
    private static final Logger log = LoggerFactory.getLogger(ValidationServlet.class);

    @Override
    protected void process(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        Long pageId = getParameterLong(req, "pageId");
        String attachmentName = req.getParameter("attachmentName");

        try {
            if (pageId != null && attachmentName != null) {
                // Attachment was once uploaded and attached into page.
                String format = req.getParameter("format");
                validateAttachment(format, resp, pageId, attachmentName);
            } else {
                // File was just uploaded to validate.
                validateUploadedFile(req, resp);
            }

        } catch (ExportImportException e) {
            log.error("Validation error: ", e);
            resp.sendError(SC_BAD_REQUEST, "File validation error: " + e.getMessage());
        }
    }

    /**
     * Performs validation of already imported file stored in the given pageId with the given attachment name.
     */
    private void validateAttachment(String format, HttpServletResponse response, long pageId, String attachmentName) throws IOException {
        ContentEntityObject ceo = NamymapUtil.getContentEntityObject(pageId);
        // A missing page or attachment is not valid.
        Attachment attachment = ceo == null ? null : ceo.getAttachmentNamed(attachmentName);

        SourceValidator validator = getValidator(ImportExportFormat.fromCodeDefaultEasyMind(format));
        boolean result = attachment != null && validator.validate(attachmentService.getAttachmentData(attachment));

        writeAsJsonToSuccessfulResponse(response, new ValidationDto(result));
    }

    /**
     * Performs validation of freshly imported file in the request.
     */
    private void validateUploadedFile(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String format = getParameter(request, "format");
        SourceValidator validator = getValidator(ImportExportFormat.fromCodeDefaultEasyMind(format));
        FileItem model = getMultipartParameter("model");
        boolean result = validator.validate(model.getInputStream());
        writeAsJsonToSuccessfulResponse(response, new ValidationDto(result));
    }
}
