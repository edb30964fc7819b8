package cz.norratix.namymap.common.expimp.freemind.model;

/**
 * Interface defining a cloud around the node. A Freemind format element.
 */
public interface MindCloud {
    /**
     * Get the fill style.
     *
     * @return The fill style.
     */
    String getStyle();

    /**
     * Set the fill style.
     *
     * @param style The fill style.
     */
    void setStyle(String style);

    /**
     * Get the color that is used to fill the node background.
     *
     * @return The color.
     */
    String getColor();

    /**
     * Set the color that is used to fill the node background.
     *
     * @param color The color.
     */
    void setColor(String color);

    /**
     * Get the border line width.
     *
     * @return The border line width.
     */
    Integer getWidth();

    /**
     * Set the border line width.
     *
     * @param width The border line width.
     */
    void setWidth(Integer width);

    /**
     * Get the fill style or the default style (see the getStyle).
     *
     * @return The fill style or the default value.
     */
    String getStyleDef();

    /**
     * Get the fill style. If the value is missing then the passed value is returned (see the getStyle).
     *
     * @param defaultValue The value returned when no fill style is set.
     * @return The fill style.
     */
    String getStyleDef(String defaultValue);

    /**
     * Get the color that is used to fill the node background or a default color (see the getColor).
     *
     * @return The color or the default color.
     */
    String getColorDef();

    /**
     * Get the color that is used to fill the node background. If the value is missing then the passed value is returned.
     *
     * @param defaultValue The value returned when no color is set.
     * @return The color.
     */
    String getColorDef(String defaultValue);

    /**
     * Get the border line width or a default border line width (see the getWidth).
     *
     * @return The border line width or the default value.
     */
    Integer getWidthDef();

    /**
     * Get the border line width. If the value is missing then the passed value is returned (see the getWidth).
     *
     * @param defaultValue The value returned when no border line width is set.
     * @return The border line width.
     */
    Integer getWidthDef(Integer defaultValue);
}
