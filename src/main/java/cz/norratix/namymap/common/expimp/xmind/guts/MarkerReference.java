/*
 * Jackson XML binding for one marker-ref element whose only data is the marker-id attribute.
 */
package cz.norratix.namymap.common.expimp.xmind.guts;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import java.io.Serializable;

@JacksonXmlRootElement(localName = "marker-ref")
public class MarkerReference implements Serializable {

    private String id;

    /**
     * Jackson uses this no-argument constructor to create the object when reading XML, then fills
     * id through setId.
     */
    public MarkerReference() {
    }

    public MarkerReference(String id) {
        this.id = id;
    }

    @JacksonXmlProperty(isAttribute = true, localName = "marker-id")
    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
