/*
 * Maps one sheet element of XMind's content.xml for Jackson XML: id, timestamp and style-id are
 * attributes, and the root topic and the title are child elements. The id and timestamp are fixed
 * at construction; the style id, topic and title are set afterwards through setters and stay null
 * until then.
 */
package cz.norratix.namymap.common.expimp.xmind.guts.xml;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import java.io.Serializable;

/**
 * One sheet of content.xml: its root topic and title.
 */
@JacksonXmlRootElement(localName = "sheet")
public class Sheet implements Serializable {

    private final String id;
    private final String timestamp;
    private String styleId;
    private Topic topic;
    private String title;

    public Sheet(String id, String timestamp) {
        this.id = id;
        this.timestamp = timestamp;
    }

    @JacksonXmlProperty(isAttribute = true)
    public String getId() {
        return id;
    }

    @JacksonXmlProperty(isAttribute = true)
    public String getTimestamp() {
        return timestamp;
    }

    /**
     * The XML attribute name is hyphenated, unlike the Java property name.
     */
    @JacksonXmlProperty(isAttribute = true, localName = "style-id")
    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    /**
     * With no localName given, the element takes the property name, topic.
     */
    @JacksonXmlProperty
    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    @JacksonXmlProperty
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
