/*
 * Jackson XML binding of the xmap-styles root of styles.xml, holding a version attribute and the
 * styles element; XMindXmlParser reads it after adding any missing fo and svg namespace
 * declarations, then indexes the style list by id.
 */
package cz.norratix.namymap.common.expimp.xmind.guts.xml;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import java.io.Serializable;

@JacksonXmlRootElement(localName = "xmap-styles")
@JsonIgnoreProperties(ignoreUnknown = true)
public class XmapStyles implements Serializable {

    private String version;

    private Styles styles;

    public XmapStyles() {
    }

    public XmapStyles(String version, Styles styles) {
        this.version = version;
        this.styles = styles;
    }

    /**
     * Mapped to an attribute of xmap-styles rather than a child element.
     */
    @JacksonXmlProperty(isAttribute = true)
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @JacksonXmlProperty
    public Styles getStyles() {
        return styles;
    }

    public void setStyles(Styles styles) {
        this.styles = styles;
    }

}
