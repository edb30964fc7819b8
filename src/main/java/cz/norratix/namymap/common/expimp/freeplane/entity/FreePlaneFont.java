/*
 * FreePlane <font> element with NAME, SIZE, BOLD and ITALIC attributes. The constructor converts
 * the JSON form's font strings and flags for export.
 */
package cz.norratix.namymap.common.expimp.freeplane.entity;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import cz.norratix.namymap.common.CommonUtil;

@JacksonXmlRootElement(localName="font")
public class FreePlaneFont {

    /**
     * Used when the style has no size, so an exported font always carries SIZE.
     */
    public static final int DEFAULT_FONT_SIZE = 12;
    private String name;
    private Integer size;
    private Boolean bold;
    private Boolean italic;

    public FreePlaneFont() {}

    /**
     * All arguments must be non-null: size and fontFamily are dereferenced, and bold and italic
     * are unboxed. A size of "14" becomes 14 and "notDefined" becomes 12. False flags leave bold
     * and italic null rather than false. The font family string is reduced to one name by
     * CommonUtil.getFirstFontFamilyFromStringList.
     */
    public FreePlaneFont(String size, Boolean bold, Boolean italic, String fontFamily) {
        // size
        if (!size.matches("notDefined")) { this.size=Integer.valueOf(size); }
        else {this.size = DEFAULT_FONT_SIZE;} // default value
        // bold
        if (bold) { this.bold = true; }
        // italic
        if (italic) { this.italic = true; }
        // name
        if (!fontFamily.equals("notDefined")) { this.name = CommonUtil.getFirstFontFamilyFromStringList(fontFamily); }
    }

    @JacksonXmlProperty(isAttribute=true,localName="NAME")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @JacksonXmlProperty(isAttribute=true,localName="SIZE")
    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    @JacksonXmlProperty(isAttribute=true,localName="BOLD")
    public Boolean isBold() {
        return bold;
    }

    public void setBold(Boolean bold) {
        this.bold = bold;
    }

    @JacksonXmlProperty(isAttribute=true,localName="ITALIC")
    public Boolean isItalic() {
        return italic;
    }

    public void setItalic(Boolean italic) {
        this.italic = italic;
    }
}
