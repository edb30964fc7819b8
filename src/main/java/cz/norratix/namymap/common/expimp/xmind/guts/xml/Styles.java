package cz.norratix.namymap.common.expimp.xmind.guts.xml;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import cz.norratix.namymap.common.expimp.xmind.format.Style;

import java.io.Serializable;
import java.util.List;

/**
 * The styles element of styles.xml; unknown content is skipped.
 */
@JacksonXmlRootElement(localName = "styles")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Styles implements Serializable {

    private List<Style> style;

    public Styles() {
    }

    /**
     * Each style is a style element directly under styles.
     */
    @JacksonXmlElementWrapper(useWrapping = false)
    public List<Style> getStyle() {
        return style;
    }

    public void setStyle(List<Style> style) {
        this.style = style;
    }
}
