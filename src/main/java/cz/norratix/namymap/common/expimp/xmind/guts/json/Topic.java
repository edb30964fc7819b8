/*
 * Maps one topic of XMind's content.json for Jackson, with accessors generated by Lombok. Unknown
 * keys are skipped on read, and null fields are left out on write.
 */
package cz.norratix.namymap.common.expimp.xmind.guts.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

/**
 * A topic of an XMind content.json, with its attached and detached children.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Topic {

    private String id;

    /**
     * Because class is a Java keyword, the JSON key is renamed; it defaults to topic and is
     * written unless set to null.
     */
    @JsonProperty("class")
    private String className = "topic";

    private String title;
    private String structureClass;
    private Children children;
    private List<Marker> markers;
    private Note notes;
    private Image image;
    private Position position;
    private Style style;
    private List<String> labels;
    private String href;
    private String branch;
}
