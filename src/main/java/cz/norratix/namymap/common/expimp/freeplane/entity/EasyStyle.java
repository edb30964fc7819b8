/*
 * Style bean for one topic in the JSON form, filled either from a FreePlane node or from a named
 * FreePlane style node. String fields use "notDefined" to mean unset, and booleans default to
 * false. Both constructors apply the font, edge, text colour, background colour and shape in the
 * same way, translating FreePlane values: bezier becomes curve, horizontal becomes elbow, fork
 * becomes underline and bubble becomes rrect. Any other value leaves the default. hasFont reports
 * whether any font attribute has moved away from its default.
 */
package cz.norratix.namymap.common.expimp.freeplane.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EasyStyle {

    /**
     * "notDefined" is the sentinel for unset strings; FreePlaneEdge and FreePlaneFont test for
     * this exact text when converting back.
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
     * Starts as "map" and is replaced by EasyTopic whenever a structure type is passed in.
     */
    private String topicStructureType = "map";

    public EasyStyle() {}

    /**
     * The node's COLOR becomes the font colour and its background becomes the fill colour; absent
     * values keep their sentinels.
     */
    public EasyStyle(FreePlaneNode topic){
        // font (SIZE, BOLD, ITALIC, NAME)
        setFont(topic.getFont());
        // edge (WIDTH, STYLE, COLOR)
        if (null != topic.getEdge()) { setEdge(topic.getEdge()); }
        // color
        if (null != topic.getColor()) { this.fontColor = topic.getColor(); }
        // backgroundColor
        if (null != topic.getBackgroundColor()) { this.fillColor = topic.getBackgroundColor(); }
        // style (fork,bubble)
        if (null != topic.getStyle()) { setStyleShape((topic.getStyle())); }
    }

    public EasyStyle(FreePlaneStyleNode node){
        // font (SIZE, BOLD, ITALIC, NAME)
        setFont(node.getFont());
        // edge (WIDTH, STYLE, COLOR)
        if (null != node.getEdge()) { setEdge(node.getEdge()); }
        // backgroundColor
        if (null != node.getBackgroundColor()) { this.fillColor = node.getBackgroundColor(); }
        // color
        if (null != node.getColor()) { this.fontColor = node.getColor(); }
        // style (fork,bubble)
        if (null != node.getStyle()) { setStyleShape(node.getStyle()); }
    }

    /**
     * Bold and italic are only ever switched on: a false or null FreePlane value leaves the
     * default false, and the null check avoids unboxing a null Boolean. A size of 14 becomes the
     * string "14".
     */
    private void setFont(FreePlaneFont font){
        if (font != null) {
            if (null != font.getSize()) { this.fontSize = font.getSize().toString(); }
            if (null != font.isBold() && font.isBold()) { this.fontBold = true; }
            if (null != font.isItalic() && font.isItalic()) { this.fontItalic = true; }
            if (null != font.getName()) { this.fontFamily = font.getName(); }
        }
    }

    private void setEdge(FreePlaneEdge edge){
        if (edge != null) {
            if (null != edge.getWidth()) { this.strokeWidth = edge.getWidth().toString(); }
            if (null != edge.getColor()) { this.strokeColor = edge.getColor(); }
            // A "linear" style, or any other unmatched one, leaves strokeType as "notDefined",
            // which FreePlaneEdge turns back into linear on export.
            if ("bezier".equals(edge.getStyle())) { this.strokeType = "curve"; }
            else if ("horizontal".equals(edge.getStyle())) { this.strokeType = "elbow"; }
        }
    }

    private void setStyleShape(String shape){
        // Other shapes, or null, keep "notDefined".
        if ("fork".equals(shape)) { this.shape = "underline"; }
        else if ("bubble".equals(shape)) { this.shape = "rrect"; }
    }

    public boolean hasFont() {
        // matches takes a regex, but "notDefined" has no metacharacters, so it behaves as an exact
        // comparison. A fresh EasyStyle gives false; one with fontSize "14" gives true.
        // Strikethrough, colour and the edge are not considered.
        return this.fontBold || this.fontItalic || !this.fontSize.matches("notDefined") || !this.fontFamily.matches("notDefined");
    }

    @JsonProperty
    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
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

    @JsonProperty
    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) { this.fontFamily = fontFamily; }
}
