/*
 * Root of the JSON mind map document: id, name, theme, background colour and the root topic.
 * Jackson writes it through the @JsonProperty getters and skips unknown properties on read.
 */
package cz.norratix.namymap.common.expimp.freeplane.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import cz.norratix.namymap.common.expimp.freeplane.guts.FreePlaneParser;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EasyDocument {

    private String id;
    private String name;
    private EasyTopic rootTopic;
    /**
     * Stays "default" unless a setter or the JSON input replaces it, since neither constructor
     * touches it.
     */
    private String theme = "default";
    private String backgroundColor;

    /**
     * Used by Jackson on read; id and the other fields stay null until set from the JSON.
     */
    public EasyDocument() {}

    public EasyDocument(String name, String backgroundColor, EasyTopic rootTopic){
        // Ids get a "D" prefix followed by the value from FreePlaneParser.getEasyMindId().
        this.id = "D" + FreePlaneParser.getEasyMindId();
        this.name = name;
        this.rootTopic = rootTopic;
        this.backgroundColor = backgroundColor;
    }

    @JsonProperty
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty
    public EasyTopic getRootTopic() {
        return rootTopic;
    }

    public void setRootTopic(EasyTopic rootTopic) {
        this.rootTopic = rootTopic;
    }

    @JsonProperty
    public String getBackgroundColor() { return backgroundColor; }

    public void setBackgroundColor(String backgroundColor) { this.backgroundColor = backgroundColor; }

    @JsonProperty
    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }
}
