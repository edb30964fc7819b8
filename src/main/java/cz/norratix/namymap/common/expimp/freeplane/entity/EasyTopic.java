/*
 * Represents one topic of the JSON mind map tree. The constructor converts a FreePlaneNode into
 * it: it assigns an id, copies the timestamp and title, picks the style, maps icons to markers
 * through MarkerMapping, cleans the link and copies the note text. Subtopics start as an empty
 * list that the caller fills. Jackson reads and writes the bean through its getters and setters,
 * ignoring unknown JSON properties.
 */
package cz.norratix.namymap.common.expimp.freeplane.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import cz.norratix.namymap.common.Marker;
import cz.norratix.namymap.common.expimp.ExportImportUtils;
import cz.norratix.namymap.common.expimp.freeplane.MarkerMapping;
import cz.norratix.namymap.common.expimp.freeplane.guts.FreePlaneParser;
import cz.norratix.namymap.common.expimp.xmind.XmindUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EasyTopic {

    /**
     * Holds "T" plus the value from FreePlaneParser.getEasyMindId() when built from a node.
     */
    private String id;
    private Long timestamp;
    private String title;
    private String type;
    private List<EasyTopic> subtopics;
    /**
     * The node constructor never sets this, so converted topics start expanded.
     */
    private boolean collapsed;
    private EasyStyle style;
    private List<Marker> markers;
    private String hyperlink = "notDefined";
    private EasyImage easyImage;
    private String note;

    public EasyTopic() {}

    public EasyTopic(FreePlaneNode topic, FreePlaneStyleNode freeplaneStyle, String structureType) {
        this.id = "T" + FreePlaneParser.getEasyMindId();
        this.timestamp = topic.getModified();
        // Plain text wins; the localized text is the fallback, and the title is null when both are
        // missing.
        if (topic.getText() !=null) { this.title = topic.getText(); }
        else { this.title = topic.getLocalizedText(); }
        this.type = "attached";
        // Starts empty; child topics are added by whoever builds the tree.
        this.subtopics = new ArrayList<>();
        // With no node-level font the whole style comes from freeplaneStyle, so the node's own
        // edge, colour and shape are ignored. Without a named style the defaults are kept.
        if (null != topic.getFont()){
            this.style = new EasyStyle(topic);
        }else{
            this.style = null != freeplaneStyle ? new EasyStyle(freeplaneStyle) : new EasyStyle();
        }
        // Overrides the style's default "map"; style is non-null here on every branch above.
        if (null != structureType) {this.style.setTopicStructureType(structureType); }
        // map markers
        this.markers = new LinkedList<>();
        // With no icons, markers stays an empty list, so this constructor never leaves it null.
        if (CollectionUtils.isNotEmpty(topic.getIcon())){
            // keep only the first marker of each group
            List<Marker> easyMindMarkers = topic.getIcon().stream()
                .map(icon -> MarkerMapping.FREE_PLANE_MARKERS.get(icon.getBuiltin()))
                .filter(Objects::nonNull)
                .collect(Collectors.groupingBy(Marker::getGroup))
                .values()
                .stream()
                .map(markersPerGroup -> markersPerGroup.get(0))
                .collect(Collectors.toList());

            markers.addAll(easyMindMarkers);
        }
        // Without a link the sentinel "notDefined" stays.
        if(null != topic.getLink()) {this.hyperlink = ExportImportUtils.getValidHyperlink(topic.getLink()); }
        if(topic.getNote()!=null) {this.note = topic.getNote().getText(); }
    }

    @JsonProperty
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty
    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * Accepts Object because the JSON value may be a number or a string. Numbers are truncated
     * with longValue, for example 1.9 becomes 1, and strings are parsed by XmindUtils.getLong. Any
     * other type fails the String cast with ClassCastException.
     */
    public void setTimestamp(Object timestamp) {
        if (timestamp instanceof Number) {
            this.timestamp = ((Number) timestamp).longValue();
        } else {
            this.timestamp = XmindUtils.getLong((String)timestamp);
        }
    }

    @JsonProperty
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty
    public List<EasyTopic> getSubtopics() {
        return subtopics;
    }

    public void setSubtopics(List<EasyTopic> subtopics) {
        this.subtopics = subtopics;
    }

    @JsonProperty
    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    @JsonProperty
    public EasyStyle getStyle() {
        return style;
    }

    public void setStyle(EasyStyle style) {
        this.style = style;
    }

    @JsonProperty
    public List<Marker> getMarkers() {
        return markers;
    }

    public void setMarkers(List<Marker> markers) {
        this.markers = markers;
    }

    @JsonProperty
    public String getHyperlink() { return hyperlink; }

    public void setHyperlink(String hyperlink) { this.hyperlink = hyperlink; }

    @JsonProperty
    public Object getImage() {
        if (easyImage==null) {return "notDefined";}
        return easyImage;
    }

    public void setImage(EasyImage image) {
        this.easyImage = image;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
