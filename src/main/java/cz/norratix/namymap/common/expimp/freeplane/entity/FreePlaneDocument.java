/*
 * XML root element <map> of a FreePlane file, holding a version attribute and the single root
 * node. Jackson XML maps it both ways.
 */
package cz.norratix.namymap.common.expimp.freeplane.entity;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

@JacksonXmlRootElement(localName = "map")
public class FreePlaneDocument {

    /**
     * Written as the version attribute unless replaced; on read it is overwritten by the file's
     * value.
     */
    private String version = "freeplane 1.2.0";
    private FreePlaneNode node;

    public FreePlaneDocument() {}

    public FreePlaneDocument(FreePlaneNode root){
        this.node = root;
    }

    @JacksonXmlProperty(isAttribute = true)
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Without a localName the child element is named after the property, "node".
     */
    @JacksonXmlProperty
    public FreePlaneNode getNode() {
        return node;
    }

    public void setNode(FreePlaneNode node) {
        this.node = node;
    }
}
