/*
 * Maps the root xmap-content element of XMind's content.xml for Jackson XML, with the version as
 * an attribute and each sheet as a sheet child. Both values are fixed at construction, and there
 * are no setters.
 */
package cz.norratix.namymap.common.expimp.xmind.guts.xml;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import java.io.Serializable;
import java.util.List;

/**
 * Root of content.xml: the format version and the sheets.
 */
@JacksonXmlRootElement(localName = "xmap-content")
public class XmapContent implements Serializable {

    private final String version;
    private final List<Sheet> sheet;

    /**
     * The sheet list is stored as given, not copied, so a change made to it before writing still
     * shows in the output.
     */
    public XmapContent(String version, List<Sheet> sheet) {
        this.version = version;
        this.sheet = sheet;
    }

    @JacksonXmlProperty(isAttribute = true)
    public String getVersion() {
        return version;
    }

    /**
     * Each sheet is a sheet element directly under xmap-content.
     */
    @JacksonXmlElementWrapper(useWrapping = false)
    public List<Sheet> getSheet() {
        return sheet;
    }
}
