/*
 * Holds the style, color and width of a FreeMind cloud and answers each ...Def getter with the
 * stored value, or with a fallback while that value is null. Each no-argument form passes the
 * class's own default to the one-argument form, so callers can use the defaults or supply their
 * own.
 */
package cz.norratix.namymap.common.expimp.freemind.model.impl;

import cz.norratix.namymap.common.expimp.freemind.model.MindCloud;

import lombok.Getter;
import lombok.Setter;

/**
 * The implementation of the FreeMind cloud drawn around a node.
 */
@Getter
@Setter
public class FreeMindCloud implements MindCloud {

    /**
     * Fallbacks for the no-argument getters; for example, getWidthDef() returns 1 while width is
     * null.
     */
    private static final String DEFAULT_CLOUD_STYLE = "bezier";
    private static final String DEFAULT_CLOUD_COLOR = "#f0f0f0";
    private static final Integer DEFAULT_CLOUD_WIDTH = 1;

    private String style;
    private String color;
    private Integer width;

    @Override
    public String getStyleDef() {
        return getStyleDef(DEFAULT_CLOUD_STYLE);
    }

    @Override
    public String getStyleDef(String defaultValue) {
        // Only null picks the fallback; any value that was set is returned as stored.
        return style == null ? defaultValue : style;
    }

    @Override
    public String getColorDef() {
        return getColorDef(DEFAULT_CLOUD_COLOR);
    }

    @Override
    public String getColorDef(String defaultValue) {
        return color == null ? defaultValue : color;
    }

    @Override
    public Integer getWidthDef() {
        return getWidthDef(DEFAULT_CLOUD_WIDTH);
    }

    @Override
    public Integer getWidthDef(Integer defaultValue) {
        return width == null ? defaultValue : width;
    }
}
