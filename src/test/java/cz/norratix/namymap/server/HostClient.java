package cz.norratix.namymap.server;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.stream.Collectors;

import stubs.host.Host;

/**
 * Starts the stand-in host once for all tests, on a free port, and calls it over HTTP as a user would.
 */
public final class HostClient {

    /**
     * Set on the first host() call and then shared by every test class that uses this client in
     * the JVM.
     */
    private static Host host;
    private static final HttpClient HTTP = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NEVER).build();

    private HostClient() {
    }

    /**
     * Synchronized so that concurrent first calls start only one host; port 0 lets the host take
     * any free port.
     */
    public static synchronized Host host() throws Exception {
        if (host == null) {
            host = Host.start(0);
        }
        return host;
    }

    /**
     * GET as the user (null = anonymous); the path may hold a query.
     */
    public static HttpResponse<String> get(String user, String path) throws Exception {
        return HTTP.send(request(user, path).GET().build(), HttpResponse.BodyHandlers.ofString());
    }

    public static HttpResponse<byte[]> getBytes(String user, String path) throws Exception {
        return HTTP.send(request(user, path).GET().build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    /**
     * POST of a URL-encoded form as the user.
     */
    public static HttpResponse<String> post(String user, String path, Map<String, String> form) throws Exception {
        // Keys and values are URL-encoded and joined with ampersands, e.g. {name=a b} gives
        // name=a+b; the pairs follow the map's iteration order.
        String body = form.entrySet().stream()
                .map(e -> encode(e.getKey()) + "=" + encode(e.getValue()))
                .collect(Collectors.joining("&"));
        return HTTP.send(request(user, path).header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * POST of a multipart form: the fields, and one file part.
     */
    public static HttpResponse<String> postFile(String user, String path, Map<String, String> fields, String fileField,
                                                String fileName, byte[] data) throws Exception {
        // The boundary includes nanoTime, which makes a clash with the file bytes unlikely.
        String boundary = "----namymap" + System.nanoTime();
        StringBuilder head = new StringBuilder();
        // Each field part is a boundary line, a Content-Disposition header, a blank line, the
        // value and CRLF.
        fields.forEach((k, v) -> head.append("--").append(boundary)
                .append("\r\nContent-Disposition: form-data; name=\"").append(k).append("\"\r\n\r\n").append(v).append("\r\n"));
        head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(fileField)
                .append("\"; filename=\"").append(fileName).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
        byte[] start = head.toString().getBytes(StandardCharsets.UTF_8);
        byte[] end = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        // The body is put together as bytes so the file data never passes through a string
        // encoding; with a 120-byte head and 50 bytes of data, the closing boundary is copied at
        // offset 170.
        byte[] body = new byte[start.length + data.length + end.length];
        System.arraycopy(start, 0, body, 0, start.length);
        System.arraycopy(data, 0, body, start.length, data.length);
        System.arraycopy(end, 0, body, start.length + data.length, end.length);
        return HTTP.send(request(user, path).header("Content-Type", "multipart/form-data; boundary=" + boundary)
                .POST(HttpRequest.BodyPublishers.ofByteArray(body)).build(), HttpResponse.BodyHandlers.ofString());
    }

    public static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private static HttpRequest.Builder request(String user, String path) throws Exception {
        // The path is appended as it is, so callers encode query values themselves, for example
        // with encode.
        HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + host().getPort() + path));
        if (user != null) {
            // For alice the header value is Basic followed by the base64 of alice:alice.
            String credentials = user + ":" + user;
            builder.header("Authorization",
                    "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        }
        return builder;
    }
}
