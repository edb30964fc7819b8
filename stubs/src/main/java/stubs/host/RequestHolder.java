// Stand-in for Confluence's current-request holder: the HTTP request served on this thread.
package stubs.host;

import javax.servlet.http.HttpServletRequest;

/**
 * The request being served on this thread; the host sets it per request and clears it after.
 */
public final class RequestHolder {

    private static final ThreadLocal<HttpServletRequest> REQUEST = new ThreadLocal<>();

    private RequestHolder() {
    }

    public static HttpServletRequest get() {
        return REQUEST.get();
    }

    public static void set(HttpServletRequest request) {
        REQUEST.set(request);
    }

    public static void clear() {
        REQUEST.remove();
    }
}
