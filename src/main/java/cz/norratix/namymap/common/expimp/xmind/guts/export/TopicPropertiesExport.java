/*
 * Converts an EasyStyle into the attribute set of an XMind topic style, mapping stroke, fill,
 * shape and font settings to fo:, svg: and unprefixed XML attribute names. The EasyStyle
 * constructor copies only values that differ from the marker string "notDefined", so every unset
 * field stays null. Font handling is split out into initializeFont, which that constructor calls
 * last. The no-argument constructor and the setters let Jackson populate the object when reading,
 * and unknown properties are ignored.
 */
package cz.norratix.namymap.common.expimp.xmind.guts.export;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import cz.norratix.namymap.common.CommonUtil;
import cz.norratix.namymap.common.expimp.xmind.json.EasyStyle;

@JacksonXmlRootElement(localName = "topic-propeties")
@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicPropertiesExport {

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

    public TopicPropertiesExport() {
    }

    /**
     * style must be non-null because its getters are called directly. Stroke type and shape get an
     * XMind class prefix: a stroke type "straight" becomes "org.xmind.branchConnection.straight",
     * and a shape "rect" becomes "org.xmind.topicShape.rect". Width, colours and fill are copied
     * unchanged. Nothing in this constructor sets textDecoration, so that field is filled only
     * through its setter.
     */
    public TopicPropertiesExport(EasyStyle style) {
        if (!"notDefined".equals(style.getStrokeWidth())) {
            this.lineWidth = style.getStrokeWidth();
        }
        if (!"notDefined".equals(style.getStrokeColor())) {
            this.lineColor = style.getStrokeColor();
        }
        if (!"notDefined".equals(style.getStrokeType())) {
            this.lineClass = "org.xmind.branchConnection." + style.getStrokeType();
        }
        if (!"notDefined".equals(style.getFillColor())) {
            this.fill = style.getFillColor();
        }
        if (!"notDefined".equals(style.getShape())) {
            this.shapeClass = "org.xmind.topicShape." + style.getShape();
        }
        initializeFont(style);
    }

    /**
     * The font-family string is reduced by CommonUtil to its first family. The size gets a unit
     * suffix, so "12" becomes "12pt". Bold and italic are booleans, so fontWeight and fontStyle
     * are either "bold" and "italic" or stay null; they are never set to a non-bold or upright
     * value here.
     */
    private void initializeFont(EasyStyle style) {
        if (!"notDefined".equals(style.getFontFamily())) {
            this.fontFamily = CommonUtil.getFirstFontFamilyFromStringList(style.getFontFamily());
        }
        if (!"notDefined".equals(style.getFontColor())) {
            this.color = style.getFontColor();
        }
        if (!"notDefined".equals(style.getFontSize())) {
            this.fontSize = style.getFontSize() + "pt";
        }
        if (style.isFontBold()) {
            this.fontWeight = "bold";
        }
        if (style.isFontItalic()) {
            this.fontStyle = "italic";
        }
    }

    /**
     * The fo: and svg: prefixes are part of the literal local names given to these attributes.
     */
    @JacksonXmlProperty(localName = "fo:color", isAttribute = true)
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @JacksonXmlProperty(localName = "fo:font-family", isAttribute = true)
    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    @JacksonXmlProperty(localName = "fo:font-size", isAttribute = true)
    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    @JacksonXmlProperty(localName = "fo:font-weight", isAttribute = true)
    public String getFontWeight() {
        return fontWeight;
    }

    public void setFontWeight(String fontWeight) {
        this.fontWeight = fontWeight;
    }

    @JacksonXmlProperty(localName = "fo:font-style", isAttribute = true)
    public String getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    @JacksonXmlProperty(localName = "fo:text-decoration", isAttribute = true)
    public String getTextDecoration() {
        return textDecoration;
    }

    public void setTextDecoration(String textDecoration) {
        this.textDecoration = textDecoration;
    }

    @JacksonXmlProperty(localName = "svg:fill", isAttribute = true)
    public String getFill() {
        return fill;
    }

    public void setFill(String fill) {
        this.fill = fill;
    }

    /**
     * Line and shape attributes are written with plain names and no prefix.
     */
    @JacksonXmlProperty(localName = "line-width", isAttribute = true)
    public String getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(String lineWidth) {
        this.lineWidth = lineWidth;
    }

    @JacksonXmlProperty(localName = "line-color", isAttribute = true)
    public String getLineColor() {
        return lineColor;
    }

    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
    }

    @JacksonXmlProperty(localName = "line-class", isAttribute = true)
    public String getLineClass() {
        return lineClass;
    }

    public void setLineClass(String lineClass) {
        this.lineClass = lineClass;
    }

    @JacksonXmlProperty(localName = "shape-class", isAttribute = true)
    public String getShapeClass() {
        return shapeClass;
    }

    public void setShapeClass(String shapeClass) {
        this.shapeClass = shapeClass;
    }
}
