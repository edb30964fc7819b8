/*
 * FreePlane <edge> element with STYLE, COLOR and WIDTH attributes. The constructor translates the
 * JSON form's stroke strings into FreePlane values for export.
 */
package cz.norratix.namymap.common.expimp.freeplane.entity;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

@JacksonXmlRootElement(localName="edge")
public class FreePlaneEdge {

    private String style;
    private String color;
    private Integer width;

    public FreePlaneEdge() {}

    /**
     * "notDefined" or "straight" become linear, "curve" becomes bezier and "elbow" becomes
     * horizontal. Any other style leaves the field null. Width is parsed with Integer.valueOf, so
     * "3" gives 3, while a non-integer such as "2.5", or null, throws NumberFormatException.
     */
    public FreePlaneEdge(String style, String color, String width) {

        // bezier | horizontal | linear  (sample values bezier * horizontal)
        if (("notDefined".equals(style) || "straight".equals(style))) {this.style="linear";} // set default value
        else if ("curve".equals(style)) {this.style = "bezier";}
        else if ("elbow".equals(style)) {this.style = "horizontal";}
        // color
        if (!("notDefined".equals(color))) { this.color=color; }
        // width
        if (!("notDefined".equals(width))) { this.width=Integer.valueOf(width); }

    }

    @JacksonXmlProperty(isAttribute=true,localName="STYLE")
    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    @JacksonXmlProperty(isAttribute=true,localName="COLOR")
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @JacksonXmlProperty(isAttribute=true,localName="WIDTH")
    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }
}
