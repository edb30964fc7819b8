/*
 * FreePlane <hook> element with NAME and layout attributes and optional COUNTER, properties and
 * map_styles children. Jackson XML reads and writes it, and the constructors build it for export.
 */
package cz.norratix.namymap.common.expimp.freeplane.entity;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

@JacksonXmlRootElement(localName="hook")
public class FreePlaneHook {

    private String name;
    private String layout;
    private Integer counter;
    private FreePlaneProperties properties;
    private FreePlaneMapStyles mapStyles;

    public FreePlaneHook() {}

    public FreePlaneHook(String name){
        this.name=name;
    }

    /**
     * structureType must be non-null. Any value starting with "logchart" sets layout to OUTLINE;
     * every other value leaves layout null.
     */
    public FreePlaneHook(String name, String structureType, FreePlaneMapStyles mapStyles) {
        this.name=name;
        this.mapStyles = mapStyles;
        if (structureType.startsWith("logchart")){
            this.layout="OUTLINE";
        }
    }

    @JacksonXmlProperty(isAttribute=true,localName="NAME")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * No localName is given, so the attribute is written as lowercase "layout".
     */
    @JacksonXmlProperty(isAttribute=true)
    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    /**
     * Mapped as a child element, not an attribute.
     */
    @JacksonXmlProperty(localName="COUNTER")
    public Integer getCounter() {
        return counter;
    }

    public void setCounter(Integer counter) {
        this.counter = counter;
    }

    @JacksonXmlProperty(localName="properties")
    public FreePlaneProperties getProperties() {
        return properties;
    }

    public void setProperties(FreePlaneProperties properties) {
        this.properties = properties;
    }

    @JacksonXmlProperty(localName="map_styles")
    public FreePlaneMapStyles getMapStyles() {
        return mapStyles;
    }

    public void setMapStyles(FreePlaneMapStyles mapStyles) {
        this.mapStyles = mapStyles;
    }
}
