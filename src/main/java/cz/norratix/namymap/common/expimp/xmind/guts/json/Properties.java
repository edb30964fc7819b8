/*
 * Holds one style's property map as read from or written to Xmind JSON with Jackson: each field
 * binds to a quoted key, several with an svg: or fo: prefix, and every value stays a plain string
 * with no parsing or units.
 */
package cz.norratix.namymap.common.expimp.xmind.guts.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Properties {
    @JsonProperty("svg:fill") private String fillColor;
    @JsonProperty("fill-pattern") private String fillPattern;
    @JsonProperty("arrow-end-class") private String arrowEndClass;

    @JsonProperty("alignment-by-level") private String alignmentByLevel;

    @JsonProperty("border-line-width") private String borderLineWidth;
    @JsonProperty("border-line-pattern") private String borderLinePattern;
    @JsonProperty("border-line-color") private String borderLineColor;

    @JsonProperty("fo:font-weight") private String fontWeight;
    @JsonProperty("fo:font-family") private String fontFamily;
    @JsonProperty("fo:text-align") private String textAlign;

    @JsonProperty("fo:font-size") private String fontSize;

    /**
     * The JSON key fo:font-style lands in the field textStyle, so its accessors are getTextStyle
     * and setTextStyle.
     */
    @JsonProperty("fo:font-style") private String textStyle;

    @JsonProperty("fo:text-decoration") private String textDecoration;
    @JsonProperty("fo:color") private String fontColor;

    @JsonProperty("shape-class") private String shape;

    @JsonProperty("line-width") private String lineWidth;
    @JsonProperty("line-color") private String lineColor;
    @JsonProperty("line-class") private String lineClass;
    @JsonProperty("line-pattern") private String linePattern;

    @JsonProperty("multi-line-colors") private String multiLineColors;
}
