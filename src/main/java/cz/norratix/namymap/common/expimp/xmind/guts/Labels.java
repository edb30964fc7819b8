/*
 * Serializes a topic's labels to XML as a labels element with one label child per string, using
 * the list given at construction.
 */
package cz.norratix.namymap.common.expimp.xmind.guts;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import java.util.List;

@JacksonXmlRootElement(localName = "labels")
public class Labels {

    private final List<String> label;

    /**
     * The list is stored as given, not copied, so any later change to it shows in the output.
     */
    public Labels(List<String> label) {
        this.label = label;
    }

    /**
     * Each label is a label element directly under labels.
     */
    @JacksonXmlProperty(localName = "label")
    @JacksonXmlElementWrapper(useWrapping = false)
    public List<String> getLabel() {
        return label;
    }
}
