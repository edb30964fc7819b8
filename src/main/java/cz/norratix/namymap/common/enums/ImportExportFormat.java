/*
 * Maps the format codes used in requests to import and export formats. fromCode needs an exact,
 * case-sensitive match and returns null otherwise.
 */
package cz.norratix.namymap.common.enums;

import java.util.Optional;

public enum ImportExportFormat {

    EASY_MIND("easymind"),
    FREE_MIND("freemind"),
    FREE_PLANE("freeplane"),
    X_MIND("xmind"),
    XMIND_JSON("xmind_json"),
    IMG_PNG("pngimage");

    private final String code;

    ImportExportFormat(String code) {
        this.code = code;
    }

    public static ImportExportFormat fromCode(String code) {
        for (ImportExportFormat format : values()) {
            if (format.code.equals(code)) {
                return format;
            }
        }
        return null;
    }

    /**
     * Falls back to EASY_MIND for unknown or null codes, so "XMIND" (wrong case) becomes
     * EASY_MIND.
     */
    public static ImportExportFormat fromCodeDefaultEasyMind(String code) {
        ImportExportFormat format = fromCode(code);
        return Optional.ofNullable(format).orElse(EASY_MIND);
    }

    public String getCode() {
        return code;
    }
}
