/*
 * Represents one mind-map topic for Jackson. It is built either empty or from a parsed Xmind XML
 * Topic together with its resolved TopicProperties. The converting constructor turns the title's
 * "&#13;" sequences into line breaks and a folded branch into collapsed. It also builds the style
 * through EasyStyle, maps markers through MarkerMapping.XMIND_MARKERS, cleans the href with
 * ExportImportUtils, and copies the plain notes and labels. In both constructors the subtopics
 * list starts empty and is not filled from the XML here, so callers must add children themselves.
 * floatingProperties and sideChildren stay null unless set.
 */
package cz.norratix.namymap.common.expimp.xmind.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import cz.norratix.namymap.common.Marker;
import cz.norratix.namymap.common.expimp.ExportImportUtils;
import cz.norratix.namymap.common.expimp.xmind.MarkerMapping;
import cz.norratix.namymap.common.expimp.xmind.XmindUtils;
import cz.norratix.namymap.common.expimp.xmind.format.TopicProperties;
import cz.norratix.namymap.common.expimp.xmind.guts.xml.Topic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EasyTopic implements Serializable {

    /**
     * Both constructors set this value as the topic type.
     */
    private static final String TYPE_ATTACHED = "attached";

    private String id;
    private Long timestamp;
    private String title;
    private String type;
    private List<EasyTopic> subtopics;
    private boolean collapsed;
    private EasyStyle style;
    private List<Marker> markers;
    /**
     * Stays "notDefined" unless the source topic has an href.
     */
    private String hyperlink = "notDefined";
    private EasyImage image;
    private String note;
    private List<String> labels;

    private FloatingProperties floatingProperties;

    private EasySideChildren sideChildren;

    /**
     * Jackson uses this constructor and then calls setters. A JSON object that lacks id or
     * timestamp therefore keeps the generated id and the current time, and empty lists and a
     * default style replace absent fields.
     */
    public EasyTopic() {
        this.id = "T" + XmindUtils.getEasyMindId();
        this.timestamp = System.currentTimeMillis();
        this.type = TYPE_ATTACHED;
        this.labels = new ArrayList<>();
        this.markers = new ArrayList<>();
        this.subtopics = new ArrayList<>();
        this.style = new EasyStyle();
    }

    public EasyTopic(Topic topic, TopicProperties styleProperties) {
        this.id = "T" + XmindUtils.getEasyMindId();
        this.timestamp = Long.valueOf(topic.getTimestamp());
        // The XML title must be non-null, because contains is called on it directly.
        String topicTitle = topic.getTitle();
        // Each "&#13;" is matched together with the two characters after it, and all three go in
        // one replacement. The contains check avoids compiling the pattern when the sequence is
        // absent.
        if (topicTitle.contains("&#13;..")) {
            // As an example, "A&#13;..B" becomes "A\nB": the regex dots match any two characters
            // other than line terminators.
            Pattern pattern = Pattern.compile("&#13;..");
            Matcher matcher = pattern.matcher(topicTitle);
            topicTitle = matcher.replaceAll("\n");
        }
        this.title = topicTitle;
        this.type = TYPE_ATTACHED;
        this.subtopics = new ArrayList<>();
        if (null != topic.getBranch()) {
            // Only the exact value "folded" collapses the topic. Any other branch value leaves
            // collapsed false.
            if ("folded".equals(topic.getBranch())) {
                this.collapsed = true;
            }
        }
        this.style = new EasyStyle(styleProperties, topic.getStructure());
        this.markers = new LinkedList<>();

        if (null != topic.getMarkerReferences()) {
            // Marker ids that have no entry in XMIND_MARKERS map to null and are dropped. The
            // remaining markers keep the order of the XML references.
            topic.getMarkerReferences().getMarkerRef().stream()
                .map(marker -> MarkerMapping.XMIND_MARKERS.get(marker.getId()))
                .filter(Objects::nonNull)
                .forEach(marker -> markers.add(marker));
        }
        if (null != topic.getHref()) {
            // The raw href is not stored directly. It goes through
            // ExportImportUtils.getValidHyperlink first.
            this.hyperlink = ExportImportUtils.getValidHyperlink(topic.getHref());
        }

        if (topic.getNotes() != null) {
            this.note = topic.getNotes().getPlain();
        }

        this.labels = new ArrayList<>();
        if (null != topic.getLabels()) {
            // The labels are copied into this topic's own list, so the XML object's list is not
            // shared.
            this.labels.addAll(topic.getLabels().getLabel());
        }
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
     * Takes a Number or a String. For example, 1700 as a number is stored through longValue. Any
     * other value, null included, is cast to String and parsed by XmindUtils.getLong, so a boolean
     * or object value throws ClassCastException.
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

    /**
     * The property is written as "label", not "labels".
     */
    @JsonProperty("label")
    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    @JsonProperty
    public String getHyperlink() {
        return hyperlink;
    }

    public void setHyperlink(String hyperlink) {
        this.hyperlink = hyperlink;
    }

    /**
     * Returns Object so that a missing image is written as the string "notDefined" instead of
     * null. The setter accepts only EasyImage.
     */
    @JsonProperty
    public Object getImage() {
        if (image == null) {
            return "notDefined";
        }
        return image;
    }

    public void setImage(EasyImage image) {
        this.image = image;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public FloatingProperties getFloatingProperties() {
        return floatingProperties;
    }

    public void setFloatingProperties(FloatingProperties floatingProperties) {
        this.floatingProperties = floatingProperties;
    }

    @JsonProperty
    public EasySideChildren getSideChildren() {
        return sideChildren;
    }

    public void setSideChildren(EasySideChildren sideChildren) {
        this.sideChildren = sideChildren;
    }
}
