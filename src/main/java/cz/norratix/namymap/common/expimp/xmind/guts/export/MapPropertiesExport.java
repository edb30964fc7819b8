/*
 * Holds one fill value that Jackson's XML mapper writes as the svg:fill attribute, while unknown
 * properties are ignored when reading.
 */
package cz.norratix.namymap.common.expimp.xmind.guts.export;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MapPropertiesExport {
    private String fill;

    @JacksonXmlProperty(localName = "svg:fill", isAttribute = true)
    public String getFill() {
        return fill;
    }

    public void setFill(String fill) {
        this.fill = fill;
    }
}
