/*
 * Maps one style element of XMind's styles.xml for Jackson XML: id and type are attributes, and a
 * nested topic-properties or map-properties element lands in the matching field. Unknown
 * attributes and elements are skipped, so extra XMind content does not fail the read. Jackson
 * creates the object with the no-argument constructor and then fills it through the setters.
 */
package cz.norratix.namymap.common.expimp.xmind.format;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

/**
 * One style of styles.xml: a topic style holds topic-properties, a map style holds map-properties.
 */
@JacksonXmlRootElement(localName = "style")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Style {

    private String id;
    private String type;
    private TopicProperties topicProperties;
    private MapProperties mapProperties;

    /**
     * Jackson needs this constructor to create the object before it calls the setters.
     */
    public Style() {
    }

    @JacksonXmlProperty(isAttribute = true)
    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    @JacksonXmlProperty(isAttribute = true)
    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    /**
     * The hyphenated element names differ from the Java property names, so localName maps them to
     * the right fields.
     */
    @JacksonXmlProperty(localName = "topic-properties")
    public TopicProperties getTopicProperties() {
        return topicProperties;
    }

    public void setTopicProperties(final TopicProperties topicProperties) {
        this.topicProperties = topicProperties;
    }

    @JacksonXmlProperty(localName = "map-properties")
    public MapProperties getMapProperties() {
        return mapProperties;
    }

    public void setMapProperties(final MapProperties mapProperties) {
        this.mapProperties = mapProperties;
    }
}
