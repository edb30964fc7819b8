/*
 * Shared field checks for JSON mind-map sources: each check first treats a missing node, an empty
 * string or the text notDefined as absent and returns the caller's canBeNotDefined flag, otherwise
 * tests the node's text as a hex color, a whole number, a boolean or a URL.
 */
package cz.norratix.namymap.common.expimp.em;

import com.fasterxml.jackson.databind.JsonNode;

import cz.norratix.namymap.common.expimp.SourceValidator;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

public abstract class AbstractValidator implements SourceValidator {
    /**
     * Accepts # followed by 3, 6 or 8 hex digits in either case: #fff and #a1B2c3 match, #ffff and
     * fff do not.
     */
    private Pattern colorPattern = Pattern.compile("^#((?:[0-9a-fA-F]{3}){1,2}|(?:([0-9a-fA-F]{8})))$");

    protected boolean isNotDefined(JsonNode s) {
        return s == null || "".equals(s.textValue()) || "notDefined".equals(s.textValue());
    }

    protected boolean isColor(JsonNode s, boolean canBeNotDefined) {
        if (isNotDefined(s)) {
            return canBeNotDefined;
        }
        return colorPattern.matcher(s.asText()).matches();
    }

    protected boolean isNumber(JsonNode s, boolean canBeNotDefined) {
        if (isNotDefined(s)) {
            return canBeNotDefined;
        }
        try {
            // Only whole numbers within long range pass: "12" passes, "12.5" and "abc" fail.
            Long.parseLong(s.asText());
        } catch (NumberFormatException ex) {
            return false;
        }
        return true;
    }

    protected boolean isBoolean(JsonNode s, boolean canBeNotDefined) {
        if (isNotDefined(s)) {
            return canBeNotDefined;
        }
        // Compares the node's serialized JSON form, lowercased and trimmed, against true and
        // false.
        return "true".equals(s.toString().toLowerCase().trim()) || "false".equals(s.toString().toLowerCase().trim());
    }

    protected boolean isURL(JsonNode s, boolean canBeNotDefined) {
        if (isNotDefined(s)) {
            return canBeNotDefined;
        }
        try {
            new URL(s.textValue());
        } catch (MalformedURLException e) {
            return false;
        }
        return true;
    }
}
