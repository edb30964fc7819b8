package cz.norratix.namymap.common.expimp.xmind.guts.xml;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import java.io.Serializable;
import java.util.List;

/**
 * The attached subtopics of a topic, the only child of its children element.
 */
@JacksonXmlRootElement(localName = "topics")
public class Topics implements Serializable {

    private static final String TYPE_ATTACHED = "attached";

    private final List<Topic> topic;

    public Topics(List<Topic> topic) {
        this.topic = topic;
    }

    @JacksonXmlProperty(isAttribute = true)
    public String getType() {
        return TYPE_ATTACHED;
    }

    /**
     * Each subtopic is a topic element directly under topics.
     */
    @JacksonXmlElementWrapper(useWrapping = false)
    public List<Topic> getTopic() {
        return topic;
    }
}
