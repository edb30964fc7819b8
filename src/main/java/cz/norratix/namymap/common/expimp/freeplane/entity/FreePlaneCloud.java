/*
 * Maps a FreePlane cloud element for Jackson XML, with color and shape as plain bean properties
 * written as the COLOR and SHAPE attributes of cloud.
 */
package cz.norratix.namymap.common.expimp.freeplane.entity;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

/**
 * A cloud drawn around the nodes of a FreePlane style.
 */
@JacksonXmlRootElement(localName="cloud")
public class FreePlaneCloud {

    private String color;
    private String shape;

    /**
     * The annotation on the getter names the attribute for the whole property, so it also applies
     * to the setter.
     */
    @JacksonXmlProperty(isAttribute=true,localName="COLOR")
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @JacksonXmlProperty(isAttribute=true,localName="SHAPE")
    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }
}
