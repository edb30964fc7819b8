/*
 * Forms the xmap-styles root element of the styles document. version is written as an attribute on
 * that root, and the nested StylesExport becomes its child element, which holds the individual
 * style entries. Unknown properties are ignored when reading.
 */
package cz.norratix.namymap.common.expimp.xmind.guts.export;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import java.io.Serializable;

@JacksonXmlRootElement(localName = "xmap-styles")
@JsonIgnoreProperties(ignoreUnknown = true)
public class XmapStylesExport implements Serializable {
    private String version;
    private StylesExport styles;

    public XmapStylesExport() {
    }

    public XmapStylesExport(String version, StylesExport styles) {
        this.version = version;
        this.styles = styles;
    }

    @JacksonXmlProperty(isAttribute = true)
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * No local name is given, so the element name comes from the property, styles.
     */
    @JacksonXmlProperty
    public StylesExport getStyles() {
        return styles;
    }

    public void setStyles(StylesExport styles) {
        this.styles = styles;
    }
}
