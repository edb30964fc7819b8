/*
 * Turns the style read from an Xmind TopicProperties, plus a structure name, into flat fields that
 * Jackson writes out. Every string field starts at "notDefined" except the structure, which starts
 * at "map", and the three flags start false. The converting constructor overwrites only the fields
 * whose source value is non-null, so a missing attribute is written as its default. Font size and
 * line width go through XmindUtils.getIntegerValue, while stroke type, shape and structure go
 * through the StrokeType, ShapeType and StructureType lookups. The no-arg constructor keeps every
 * default, which is the style a new empty EasyTopic gets.
 */
package cz.norratix.namymap.common.expimp.xmind.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import cz.norratix.namymap.common.expimp.xmind.XmindUtils;
import cz.norratix.namymap.common.expimp.xmind.format.TopicProperties;
import cz.norratix.namymap.common.expimp.xmind.guts.ShapeType;
import cz.norratix.namymap.common.expimp.xmind.guts.StrokeType;
import cz.norratix.namymap.common.expimp.xmind.guts.StructureType;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class EasyStyle implements Serializable {

    /**
     * "notDefined" marks a property that the source did not supply. Every string field except
     * topicStructureType starts with it.
     */
    private String fontSize = "notDefined";
    private String fontFamily = "notDefined";
    private Boolean fontBold = false;
    private Boolean fontItalic = false;
    private Boolean fontStrikeThrought = false;
    private String fontColor = "notDefined";
    private String strokeWidth = "notDefined";
    private String strokeColor = "notDefined";
    private String strokeType = "notDefined";
    private String fillColor = "notDefined";
    private String shape = "notDefined";
    /**
     * This stays "map" when the constructor gets a null structure.
     */
    private String topicStructureType = "map";

    public EasyStyle() {

    }

    /**
     * Either argument may be null. A null style keeps all font, stroke, fill and shape defaults,
     * but a non-null structure is still mapped.
     */
    public EasyStyle(TopicProperties style, String structure) {
        if (null != style) {
            if (null != style.getFontSize()) {
                // The raw size value is not copied as it is. It is converted by
                // XmindUtils.getIntegerValue, and line width gets the same treatment.
                this.fontSize = XmindUtils.getIntegerValue(style.getFontSize());
            }
            if (null != style.getFontFamily()) {
                this.fontFamily = style.getFontFamily();
            }
            // Only presence is checked, not the value itself. Any non-null weight sets bold, and
            // the same applies to italic below; strike-through needs "line-through".
            if (null != style.getFontWeight()) {
                this.fontBold = true;
            }
            if (null != style.getFontStyle()) {
                this.fontItalic = true;
            }
            // StringUtils.contains returns false for a null decoration, so no null check is
            // needed. It matches a substring, so a value like "underline line-through" also sets
            // the flag.
            if (StringUtils.contains(style.getTextDecoration(), "line-through")) {
                this.fontStrikeThrought = true;
            }
            if (null != style.getColor()) {
                this.fontColor = style.getColor();
            }
            if (null != style.getLineWidth()) {
                this.strokeWidth = XmindUtils.getIntegerValue(style.getLineWidth());
            }
            if (null != style.getLineColor()) {
                this.strokeColor = style.getLineColor();
            }
            if (null != style.getLineClass()) {
                // Xmind's line class name is translated to this format's stroke name through
                // StrokeType rather than stored directly. The shape class gets the same treatment
                // through ShapeType.
                this.strokeType = StrokeType.getEasyMindStrokeByXmind(style.getLineClass());
            }
            if (null != style.getFill()) {
                this.fillColor = style.getFill();
            }
            if (null != style.getShapeClass()) {
                this.shape = ShapeType.getEasyMindShapeByXmind(style.getShapeClass());
            }
        }
        if (null != structure) {
            // This runs outside the style null check, so the structure is applied even when no
            // style properties exist.
            this.topicStructureType = StructureType.getEasyMindStructure(structure);
        }
    }

    @JsonProperty
    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    @JsonProperty
    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    @JsonProperty
    public Boolean isFontBold() {
        return fontBold;
    }

    public void setFontBold(Boolean fontBold) {
        this.fontBold = fontBold;
    }

    @JsonProperty
    public Boolean isFontItalic() {
        return fontItalic;
    }

    public void setFontItalic(Boolean fontItalic) {
        this.fontItalic = fontItalic;
    }

    @JsonProperty
    public Boolean isFontStrikeThrought() {
        return fontStrikeThrought;
    }

    public void setFontStrikeThrought(Boolean fontStrikeThrought) {
        this.fontStrikeThrought = fontStrikeThrought;
    }

    @JsonProperty
    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    @JsonProperty
    public String getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(String strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @JsonProperty
    public String getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }

    @JsonProperty
    public String getStrokeType() {
        return strokeType;
    }

    public void setStrokeType(String strokeType) {
        this.strokeType = strokeType;
    }

    @JsonProperty
    public String getFillColor() {
        return fillColor;
    }

    public void setFillColor(String fillColor) {
        this.fillColor = fillColor;
    }

    @JsonProperty
    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    @JsonProperty
    public String getTopicStructureType() {
        return topicStructureType;
    }

    public void setTopicStructureType(String topicStructureType) {
        this.topicStructureType = topicStructureType;
    }
}
