/*
 * Base class for servlets that accept either URL-encoded or multipart requests. doGet and doPost
 * reject a request with 401 when no user is logged in. Otherwise they set UTF-8 decoding, parse
 * any multipart body into a per-thread map keyed by field name, call the subclass's process, and
 * finally delete the uploaded items and drop the map. getParameter reads a normal request
 * parameter first and falls back to the multipart map; the typed getters convert its string.
 * Because the map lives in a ThreadLocal, one servlet instance can serve concurrent requests
 * without sharing parsed parts, and multipart values are visible only between parsing and cleanup
 * on that thread.
 */
package cz.norratix.namymap.server.servlet;

import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.ConfluenceUser;

import cz.norratix.namymap.common.exception.EasyMindException;
import cz.norratix.namymap.common.exception.NamymapException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.NonNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Superclass of servlets that can handle either URL-encoded or multipart requests.
 *
 */
public abstract class CommonWithDataServlet extends CommonServlet {

    private static final Logger log = LoggerFactory.getLogger(CommonWithDataServlet.class);

    /**
     * Multipart request parameters keyed by field name, for the request served on this thread.
     */
    private final ThreadLocal<Map<String, FileItem>> multipartParams = ThreadLocal.withInitial(HashMap::new);

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        ConfluenceUser confluenceUser = AuthenticatedUserThreadLocal.get();
        if (confluenceUser != null) {
            setRequestEncodingToUtf8(req); // must be set before calling req.getParameter or req.getInputStream
            // Parsing consumes the request body, which is why the encoding is set first; a
            // non-multipart request leaves the thread's map empty.
            initMultipartParams(req);
            try {
                process(req, resp);
            } finally {
                // Runs even when process throws, so temp files are deleted and the map is removed
                // before the container reuses the thread.
                clearServletState();
            }
        } else {
            // process is never reached without an authenticated user.
            resp.sendError(HttpServletResponse.SC_UNAUTHORIZED, "User not logged in.");
        }
    }

    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        ConfluenceUser confluenceUser = AuthenticatedUserThreadLocal.get();
        if (confluenceUser != null) {
            // Same sequence as doGet: encoding, then multipart parsing, then process with cleanup.
            setRequestEncodingToUtf8(req);
            initMultipartParams(req);
            try {
                process(req, resp);
            } finally {
                clearServletState();
            }
        } else {
            resp.sendError(HttpServletResponse.SC_UNAUTHORIZED, "User not logged in.");
        }
    }

    /**
     * Sets "UTF-8" as the character encoding for request parameters.
     */
    private void setRequestEncodingToUtf8(@NonNull HttpServletRequest request) {
        try {
            request.setCharacterEncoding(StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            throw new NamymapException("Cannot create common servlet data DTO due to unsupported character encoding.", e);
        }
    }

    /**
     * Inits {@link #multipartParams}.
     */
    private void initMultipartParams(@NonNull HttpServletRequest request) {
        if (containsMultipartData(request)) {
            multipartParams.set(parseMultipartData(request));
        }
    }

    /**
     * Returns true if the client requests multipart data, false otherwise.
     */
    private boolean containsMultipartData(HttpServletRequest request) {
        Validate.notNull(request);
        // A null content type yields false. Example: "multipart/form-data; boundary=x" yields
        // true, and "application/x-www-form-urlencoded" yields false.
        return StringUtils.startsWithIgnoreCase(request.getContentType(), "multipart/");
    }

    /**
     * Parse HTTP multipart request params.
     */
    private static Map<String, FileItem> parseMultipartData(HttpServletRequest request) {
        Validate.notNull(request);
        try {
            // Every part is kept, whether a form field or a file, with its content held by
            // DiskFileItemFactory.
            List<FileItem> items = new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request);
            // Collectors.toMap throws IllegalStateException if two parts share a field name.
            return CollectionUtils.isEmpty(items) ?
                    new HashMap<>() :
                    items.stream().map(item -> new AbstractMap.SimpleEntry<>(item.getFieldName(), item)).collect(Collectors.toMap(Map.Entry::getKey,
                            Map.Entry::getValue));
        } catch (FileUploadException e) {
            throw new EasyMindException("Cannot parse multipart request.", e);
        }
    }

    Long getParameterLong(HttpServletRequest request, String paramName) {
        String parameter = getParameter(request, paramName);
        // "12" gives 12L; a non-numeric value makes Long.parseLong throw NumberFormatException,
        // which the caller receives.
        return parameter == null ? null : Long.parseLong(parameter);
    }

    Integer getParameterInteger(HttpServletRequest request, String paramName) {
        String parameter = getParameter(request, paramName);
        // Values outside the int range also throw NumberFormatException.
        return parameter == null ? null : Integer.parseInt(parameter);
    }

    Boolean getParameterBoolean(HttpServletRequest request, String paramName) {
        String parameter = getParameter(request, paramName);
        // Only "true", in any letter case, gives TRUE; "yes" or "1" gives FALSE.
        return parameter == null ? null : Boolean.parseBoolean(parameter);
    }

    /**
     * Gets a parameter content.
     *
     * Parameter can be stored directly in request, or in multipart data in a different way.
     */
    String getParameter(HttpServletRequest request, String paramName) {
        Validate.notNull(request);
        Validate.notBlank(paramName);
        String param = request.getParameter(paramName);
        // A blank value, or one starting with "$", counts as absent. On a multipart request the
        // field is then looked up in the parsed parts; otherwise the result is null, so "$x" as a
        // URL parameter is never returned.
        if (StringUtils.isBlank(param) || param.startsWith("$")) {
            return containsMultipartData(request) ? getMultipartParameterString(paramName) : null;
        }

        return param;
    }

    /**
     * Gets a string value of multipart parameter.
     */
    private String getMultipartParameterString(String paramName) {
        FileItem fileItem = getMultipartParameter(paramName);
        try {
            // The part's bytes are always decoded as UTF-8, whatever charset the part declares.
            return fileItem == null ? null : fileItem.getString(StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            throw new EasyMindException(String.format("Cannot get a string value of multipart parameter %s due to unsupported " +
                    "encoding: %s", paramName, StandardCharsets.UTF_8.name()), e);
        }
    }

    /**
     * Gets a multipart parameter.
     *
     * @throws IllegalArgumentException If the given name is blank
     */
    FileItem getMultipartParameter(String paramName) {
        Validate.notBlank(paramName);
        // withInitial makes get() return a map even after remove, so this check passes and a
        // missing field yields null.
        Validate.notNull(multipartParams.get());
        return multipartParams.get().get(paramName);
    }

    /**
     * At the end of servlet method clean data, temporary files of the uploaded items included
     */
    private void clearServletState() {
        // For non-multipart requests the map is empty and nothing is deleted.
        multipartParams.get().values().forEach(FileItem::delete);
        // Without removal, the next request served on the same pooled thread would see this
        // request's parts.
        multipartParams.remove();
    }

    /**
     * Processes the request.
     */
    protected abstract void process(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException;
}
