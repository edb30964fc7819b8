// Stand-in for Confluence's HTML helper: UTF-8 URL encoding and decoding.
package com.atlassian.confluence.util;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class HtmlUtil {

    private HtmlUtil() {
    }

    /** Form-encodes the text as UTF-8; null stays null. */
    public static String urlEncode(String text) {
        return text == null ? null : URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    /** Decodes form-encoded UTF-8 text; null stays null. */
    public static String urlDecode(String text) {
        return text == null ? null : URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
