/*
 * Holds the two parts read from an XMind zip: XMindXmlParser creates it empty, sets the content
 * when content.xml is read and the styles when styles.xml has a styles element, then takes the
 * first sheet from the content.
 */
package cz.norratix.namymap.common.expimp.xmind.guts.xml;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

/**
 * Wrapping object for styles and content of xmind document
 *
 */
public class XmapJson {

    private XmapContent xmapContent;
    /**
     * Stays null when styles.xml is missing or has no styles element.
     */
    private XmapStyles xmapStyles;

    public XmapJson() {
    }

    public XmapJson(XmapContent xmapContent, XmapStyles xmapStyles) {
        this.xmapContent = xmapContent;
        this.xmapStyles = xmapStyles;
    }

    @JacksonXmlProperty(localName = "xmap-content")
    public XmapContent getXmapContent() {
        return xmapContent;
    }

    public void setXmapContent(XmapContent xmapContent) {
        this.xmapContent = xmapContent;
    }

    @JacksonXmlProperty(localName = "xmap-styles")
    public XmapStyles getXmapStyles() {
        return xmapStyles;
    }

    public void setXmapStyles(XmapStyles xmapStyles) {
        this.xmapStyles = xmapStyles;
    }
}
