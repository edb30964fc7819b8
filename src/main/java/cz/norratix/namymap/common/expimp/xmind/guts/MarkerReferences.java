/*
 * Jackson XML binding for a marker-refs element that holds a list of MarkerReference children.
 */
package cz.norratix.namymap.common.expimp.xmind.guts;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import java.util.List;

@JacksonXmlRootElement(localName = "marker-refs")
public class MarkerReferences {

    private List<MarkerReference> markerRef;

    public MarkerReferences() {

    }

    public MarkerReferences(List<MarkerReference> markerReference) {
        this.markerRef = markerReference;
    }

    /**
     * With wrapping turned off, each list item is written as a marker-ref element directly under
     * marker-refs, not inside an extra wrapper element named after the property.
     */
    @JacksonXmlProperty(localName = "marker-ref")
    @JacksonXmlElementWrapper(useWrapping = false)
    public List<MarkerReference> getMarkerRef() {
        return markerRef;
    }

    public void setMarkerRef(List<MarkerReference> markerRef) {
        this.markerRef = markerRef;
    }
}
