// Stand-in for Confluence's attachment download: GET /download/attachments/<pageId>/<fileName>[?version=N].
package stubs.host;

import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.pages.Attachment;
import com.atlassian.confluence.pages.AttachmentManager;
import com.atlassian.confluence.security.Permission;
import com.atlassian.confluence.security.PermissionManager;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;

/**
 * An attachment's bytes, for users who may view its page.
 */
@AllArgsConstructor
public class DownloadServlet extends HttpServlet {

    private final transient Site site;
    private final transient AttachmentManager attachmentManager;
    private final transient PermissionManager permissionManager;

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String[] path = req.getPathInfo() == null ? new String[0] : req.getPathInfo().substring(1).split("/", 2);
        ContentEntityObject content = path.length == 2 && path[0].matches("\\d+") ? site.getContent(Long.parseLong(path[0])) : null;
        if (content != null && !permissionManager.hasPermission(AuthenticatedUserThreadLocal.get(), Permission.VIEW, content)) {
            resp.sendError(HttpServletResponse.SC_UNAUTHORIZED);
            return;
        }
        String version = req.getParameter("version");
        Attachment attachment = content == null ? null : attachmentManager.getAttachment(content,
                URLDecoder.decode(path[1], StandardCharsets.UTF_8), version == null ? 0 : Integer.parseInt(version));
        if (attachment == null) {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        // Only the media type is set here, while Confluence's download also sends headers such as
        // Content-Disposition.
        resp.setContentType(attachment.getMediaType());
        try (InputStream data = attachmentManager.getAttachmentData(attachment)) {
            data.transferTo(resp.getOutputStream());
        }
    }
}
