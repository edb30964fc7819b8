/*
 * Lists mind map format versions. The first two carry no version string, so getValue returns null
 * for them.
 */
package cz.norratix.namymap.common.enums;

/**
 * Supported mind map formats.
 */
public enum MindmapFormatVersion {
    LEGACY(null),
    VERSION_2_0_0_AS_PLUGIN_VERSION_PRESENCE(null),
    VERSION_2_0_0("2.0.0"),
    VERSION_3_0_0("3.0.0");

    // Change when version changes.
    public static final MindmapFormatVersion CURRENT = VERSION_3_0_0;

    private final String value;

    MindmapFormatVersion(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
