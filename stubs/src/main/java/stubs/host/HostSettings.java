// Stand-in for Confluence's site settings: the base URL the host serves under.
package stubs.host;

/**
 * The site's base URL, set by the host once it knows its port.
 */
public final class HostSettings {

    private static volatile String baseUrl = "http://127.0.0.1:8090";

    private HostSettings() {
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }
}
