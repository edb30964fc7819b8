/*
 * Holds XMind topic style values as XML attributes for Jackson, filled either by setters or from
 * an EasyStyle. The EasyStyle constructor copies each value unless it equals the "notDefined"
 * marker, and adds XMind-specific prefixes or suffixes where needed, so any skipped property stays
 * null. Font and text attributes are bound to the XSL-FO namespace and fill to SVG, while the line
 * and shape attributes have no namespace in their annotations. Unknown input properties are
 * ignored on read.
 */
package cz.norratix.namymap.common.expimp.xmind.format;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import cz.norratix.namymap.common.expimp.xmind.json.EasyStyle;

/**
 * Topic Properties POJO
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicProperties {

    private String color;
    private String fontFamily;
    private String fontSize;
    private String fontWeight;
    private String fontStyle;
    private String textDecoration;
    private String lineWidth;
    private String lineColor;
    private String lineClass;
    private String fill;
    private String shapeClass;

    public TopicProperties() {
    }

    /**
     * The style must not be null, because its getters are called at once. textDecoration is never
     * set here and stays null unless the setter is called.
     */
    public TopicProperties(final EasyStyle style) {

        // "notDefined" is the marker for an absent value; skipping it leaves the field null
        // instead of writing the marker text into the attribute.
        if (!"notDefined".equals(style.getStrokeWidth())) {
            this.lineWidth = style.getStrokeWidth();
        }

        if (!"notDefined".equals(style.getStrokeColor())) {
            this.lineColor = style.getStrokeColor();
        }

        if (!"notDefined".equals(style.getStrokeType())) {
            // Builds the XMind connection class name from the stroke type, e.g. "curved" becomes
            // "org.xmind.branchConnection.curved".
            this.lineClass = "org.xmind.branchConnection." + style.getStrokeType();
        }

        if (!"notDefined".equals(style.getFillColor())) {
            this.fill = style.getFillColor();
        }
        if (!"notDefined".equals(style.getShape())) {
            // Builds the XMind shape class in the same way, e.g. "rect" becomes
            // "org.xmind.topicShape.rect".
            this.shapeClass = "org.xmind.topicShape." + style.getShape();
        }

        initializeFont(style);
    }

    /**
     * Font values follow the same "notDefined" rule, except bold and italic, which come from
     * booleans and are set only when true, leaving false as null.
     */
    private void initializeFont(final EasyStyle style) {
        if (!"notDefined".equals(style.getFontFamily())) {
            this.fontFamily = style.getFontFamily();
        }

        if (!"notDefined".equals(style.getFontSize())) {
            // The size gets a point unit, e.g. "12" becomes "12pt".
            this.fontSize = style.getFontSize() + "pt";
        }

        if (style.isFontBold()) {
            this.fontWeight = "bold";
        }

        if (style.isFontItalic()) {
            this.fontStyle = "italic";
        }

        if (!"notDefined".equals(style.getFontColor())) {
            this.color = style.getFontColor();
        }
    }

    /**
     * The font and colour attributes below use the XSL-FO namespace, matching the fo prefix
     * declared for this package.
     */
    @JacksonXmlProperty(namespace = "http://www.w3.org/1999/XSL/Format", localName = "color", isAttribute = true)
    public String getColor() {
        return color;
    }

    public void setColor(final String color) {
        this.color = color;
    }

    @JacksonXmlProperty(namespace = "http://www.w3.org/1999/XSL/Format", localName = "font-family", isAttribute = true)
    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(final String fontFamily) {
        this.fontFamily = fontFamily;
    }

    @JacksonXmlProperty(namespace = "http://www.w3.org/1999/XSL/Format", localName = "font-size", isAttribute = true)
    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(final String fontSize) {
        this.fontSize = fontSize;
    }

    @JacksonXmlProperty(namespace = "http://www.w3.org/1999/XSL/Format", localName = "font-weight", isAttribute = true)
    public String getFontWeight() {
        return fontWeight;
    }

    public void setFontWeight(final String fontWeight) {
        this.fontWeight = fontWeight;
    }

    @JacksonXmlProperty(namespace = "http://www.w3.org/1999/XSL/Format", localName = "font-style", isAttribute = true)
    public String getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(final String fontStyle) {
        this.fontStyle = fontStyle;
    }

    @JacksonXmlProperty(namespace = "http://www.w3.org/1999/XSL/Format", localName = "text-decoration", isAttribute = true)
    public String getTextDecoration() {
        return textDecoration;
    }

    public void setTextDecoration(final String textDecoration) {
        this.textDecoration = textDecoration;
    }

    /**
     * fill is the only attribute in the SVG namespace, the same binding MapProperties uses for its
     * fill.
     */
    @JacksonXmlProperty(namespace = "http://www.w3.org/2000/svg", localName = "fill", isAttribute = true)
    public String getFill() {
        return fill;
    }

    public void setFill(final String fill) {
        this.fill = fill;
    }

    /**
     * The line and shape attributes below name no namespace in their annotations.
     */
    @JacksonXmlProperty(localName = "line-width", isAttribute = true)
    public String getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(final String lineWidth) {
        this.lineWidth = lineWidth;
    }

    @JacksonXmlProperty(localName = "line-color", isAttribute = true)
    public String getLineColor() {
        return lineColor;
    }

    public void setLineColor(final String lineColor) {
        this.lineColor = lineColor;
    }

    @JacksonXmlProperty(localName = "line-class", isAttribute = true)
    public String getLineClass() {
        return lineClass;
    }

    public void setLineClass(final String lineClass) {
        this.lineClass = lineClass;
    }

    @JacksonXmlProperty(localName = "shape-class", isAttribute = true)
    public String getShapeClass() {
        return shapeClass;
    }

    public void setShapeClass(final String shapeClass) {
        this.shapeClass = shapeClass;
    }

}
