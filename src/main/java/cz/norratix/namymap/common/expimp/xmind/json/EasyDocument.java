/*
 * Holds one mind-map document for Jackson: a root topic, floating topics and relations, plus id,
 * name, theme and background color. The three-argument constructor builds a new document with a
 * "D"-prefixed id taken from XmindUtils.getEasyMindId. The no-arg constructor leaves id, name and
 * root null for Jackson to fill through the setters, and unknown JSON properties are skipped on
 * read.
 */
package cz.norratix.namymap.common.expimp.xmind.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import cz.norratix.namymap.common.expimp.xmind.XmindUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EasyDocument implements Serializable {

    private String id;
    private String name;
    /**
     * Neither constructor sets the theme, so it stays "default" unless setTheme is called.
     */
    private String theme = "default";
    private String backgroundColor;

    private EasyTopic rootTopic;
    /**
     * Both lists start empty, and their setters ignore null. A JSON null or a null argument
     * therefore keeps the existing list instead of clearing it.
     */
    private List<EasyTopic> floatingTopics = new ArrayList<>();
    private List<EasyRelation> relations = new ArrayList<>();

    public EasyDocument() {

    }

    public EasyDocument(String name, String backgroundColor, EasyTopic rootTopic) {
        this.id = "D" + XmindUtils.getEasyMindId();
        this.name = name;
        // A null root is replaced by an empty EasyTopic, so a document built here always has a
        // root. setRootTopic can still store null later.
        this.rootTopic = rootTopic != null ? rootTopic : new EasyTopic();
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
    public List<EasyTopic> getFloatingTopics() {
        return floatingTopics;
    }

    /**
     * The given list is stored as is, not copied, so later changes made through the caller's
     * reference show up in this document.
     */
    public void setFloatingTopics(List<EasyTopic> floatingTopics) {
        if (floatingTopics != null) {
            this.floatingTopics = floatingTopics;
        }
    }

    @JsonProperty
    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @JsonProperty
    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    @JsonProperty
    public List<EasyRelation> getRelations() {
        return relations;
    }

    public void setRelations(List<EasyRelation> relations) {
        if (relations != null) {
            this.relations = relations;
        }
    }

}
