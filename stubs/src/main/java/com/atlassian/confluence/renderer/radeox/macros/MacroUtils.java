// Stand-in for Confluence's macro helper: a fresh Velocity context for a macro's template.
package com.atlassian.confluence.renderer.radeox.macros;

import java.util.HashMap;
import java.util.Map;

public final class MacroUtils {

    private MacroUtils() {
    }

    /** A new, mutable context map. */
    public static Map<String, Object> defaultVelocityContext() {
        return new HashMap<>();
    }
}
