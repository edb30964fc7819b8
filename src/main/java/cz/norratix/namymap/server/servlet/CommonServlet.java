package cz.norratix.namymap.server.servlet;

import com.atlassian.confluence.user.ConfluenceUser;

import cz.norratix.namymap.common.Constants;
import cz.norratix.namymap.common.exception.NamymapSecurityException;
import cz.norratix.namymap.server.permission.NamymapPermissionManager;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.Validate;

/**
 * Superclass of servlets that handle only HTTP request parameters (= not multipart).
 */
public abstract class CommonServlet extends HttpServlet {

    /**
     * Writes an object to JSON response to output http response.
     *
     * @param resp           Http response to output JSON to.
     * @param responseObject An object to output as a JSON.
     * @throws IOException IO Exception occurred during output.
     */
    void writeAsJsonToSuccessfulResponse(HttpServletResponse resp, Object responseObject) throws IOException {
        writeAsJsonToResponse(resp, responseObject, HttpServletResponse.SC_OK);
    }

    /**
     * Writes byte array to http response with header. Used for exporting/downloads.
     *
     * @param resp              Http response to output the bytes to.
     * @param responseByteArray Downloaded byte array.
     * @param contentType       Type of content
     * @throws IOException IO Exception occurred during output.
     */
    void writeAsByteArrayToSuccessfulResponse(HttpServletResponse resp, byte[] responseByteArray, String contentType) throws IOException {
        writeAsByteArrayToResponse(resp, responseByteArray, HttpServletResponse.SC_OK, contentType);
    }

    /**
     * Writes an object to JSON response to output http response.
     *
     * @param resp            Http response to output JSON to.
     * @param responseObject  An object to output as a JSON.
     * @param responseCodeInt Response code to send.
     * @throws IOException IO Exception occurred during output.
     */
    private void writeAsJsonToResponse(HttpServletResponse resp, Object responseObject, int responseCodeInt) throws IOException {
        Validate.notNull(resp);
        Validate.notNull(responseObject);

        resp.setContentType("application/json");

        try (PrintWriter out = resp.getWriter()) {
            out.write(Constants.OBJECT_MAPPER.writeValueAsString(responseObject));
        }
        resp.setStatus(responseCodeInt);
    }

    /**
     * Writes a byte array to output http response.
     *
     * @param resp                        Http response to output the bytes to.
     * @param responseByteArray           File content.
     * @param responseCodeInt             Response code to send.
     * @param contentType                 Content type. Example: 'application/json', 'image/png'
     * @throws IOException IO Exception occurred during output.
     */
    private void writeAsByteArrayToResponse(HttpServletResponse resp, byte[] responseByteArray, int responseCodeInt,
                                            String contentType) throws IOException {
        Validate.notNull(resp);
        Validate.notBlank(contentType);

        resp.setContentLength(responseByteArray.length);

        resp.setContentType(contentType);

        try (OutputStream out = resp.getOutputStream()) {
            out.write(responseByteArray);
        }

        resp.setStatus(responseCodeInt);
    }

    /**
     * Check map properties read permissions.
     */
    protected void checkReadPermissions(long pageId, ConfluenceUser confluenceUser) {
        if (!NamymapPermissionManager.canReadMapModelFromPage(pageId, confluenceUser)) {
            throw new NamymapSecurityException("User has no permission for reading map from model page.");
        }
    }
}
