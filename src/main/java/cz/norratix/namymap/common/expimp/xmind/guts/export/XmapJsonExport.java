/*
 * Pairs the parsed map content with its exported styles so that both are serialized together, the
 * content under xmap-content and the styles under xmap-styles. The two-argument constructor stores
 * both references as given, and the empty constructor and setters let Jackson populate it.
 */
package cz.norratix.namymap.common.expimp.xmind.guts.export;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import cz.norratix.namymap.common.expimp.xmind.guts.xml.XmapContent;

public class XmapJsonExport {

    private XmapContent xmapContent;
    private XmapStylesExport xmapStyles;

    public XmapJsonExport() {
    }

    public XmapJsonExport(XmapContent xmapContent, XmapStylesExport xmapStyles) {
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
    public XmapStylesExport getXmapStyles() {
        return xmapStyles;
    }

    public void setXmapStyles(XmapStylesExport xmapStyles) {
        this.xmapStyles = xmapStyles;
    }
}
