/*
 * Jackson XML bean holding a single fill value, written as the fill attribute in the SVG
 * namespace. Unknown properties are ignored when reading, so extra attributes in the input do not
 * cause a failure.
 */
package cz.norratix.namymap.common.expimp.xmind.format;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

/**
 * Map properties
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MapProperties {

    private String fill;

    public MapProperties() {
    }

    @JacksonXmlProperty(namespace = "http://www.w3.org/2000/svg", localName = "fill", isAttribute = true)
    public String getFill() {
        return fill;
    }

    public void setFill(final String fill) {
        this.fill = fill;
    }
}
