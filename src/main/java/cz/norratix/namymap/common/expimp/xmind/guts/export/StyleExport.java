package cz.norratix.namymap.common.expimp.xmind.guts.export;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import cz.norratix.namymap.common.expimp.xmind.json.EasyStyle;

import java.io.Serializable;

/**
 * The style of one exported topic, read back on import as a format Style.
 */
@JacksonXmlRootElement(localName = "style")
public class StyleExport implements Serializable {

    private static final String TYPE_TOPIC = "topic";

    private final String id;
    private final TopicPropertiesExport topicProperties;

    public StyleExport(String id, EasyStyle style) {
        this.id = id;
        this.topicProperties = new TopicPropertiesExport(style);
    }

    @JacksonXmlProperty(isAttribute = true)
    public String getId() {
        return id;
    }

    @JacksonXmlProperty(isAttribute = true)
    public String getType() {
        return TYPE_TOPIC;
    }

    /**
     * The element name must be the one format.Style reads.
     */
    @JacksonXmlProperty(localName = "topic-properties")
    public TopicPropertiesExport getTopicProperties() {
        return topicProperties;
    }
}
