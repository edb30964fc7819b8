/*
 * Models one FreePlane map node for Jackson XML. Scalar fields become attributes of a node
 * element, while icons, hooks, child nodes, font, edge and the note become nested elements. A node
 * is either filled through the setters during deserialization or built from an EasyTopic, whose
 * title, timestamp, markers, hyperlink and note are copied in. The node list of children lets this
 * same type form the whole tree.
 */
package cz.norratix.namymap.common.expimp.freeplane.entity;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import cz.norratix.namymap.common.Marker;
import cz.norratix.namymap.common.expimp.RichTextContent;
import cz.norratix.namymap.common.expimp.freeplane.MarkerMapping;
import cz.norratix.namymap.common.expimp.freeplane.guts.FreePlaneParser;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.Validate;

@JacksonXmlRootElement(localName = "node")
public class FreePlaneNode {

    private String text;
    private String localizedText;
    private String position;
    private String styleRef;
    private String localizedStyleRef;
    private String id;
    private Long created;
    private Long modified;
    private String color;
    private String backgroundColor;
    private String link;
    private String style;

    private List<FreePlaneIcon> icon;
    private FreePlaneFont font;
    private List<FreePlaneHook> hook;
    private FreePlaneEdge edge;

    private List<FreePlaneNode> node;

    private RichTextContent note;

    public FreePlaneNode() {
    }

    /**
     * Converts a topic into a node that points at the given style through STYLE_REF. Children are
     * not set here, so node stays null until setNode is called.
     */
    public FreePlaneNode(EasyTopic easyTopic, String styleId) {
        // Each call draws a new random suffix, so the id is not derived from the topic.
        this.id = "ID_" + FreePlaneParser.randomID(10);
        // Creation and modification times both take the single topic timestamp.
        this.created = easyTopic.getTimestamp();
        this.modified = easyTopic.getTimestamp();
        this.text = easyTopic.getTitle();
        this.styleRef = styleId;

        // The icon list is created only when there are markers. Markers with no FreePlane mapping
        // are dropped, so two unmapped markers give an empty but non-null list.
        if (CollectionUtils.isNotEmpty(easyTopic.getMarkers())) {
            this.icon = new LinkedList<>();
            easyTopic.getMarkers().forEach(marker -> convertToFreePlaneIcon(marker).ifPresent(this.icon::add));
        }

        // notDefined is the topic's value for an absent field; in that case LINK stays null.
        if (!"notDefined".equals(easyTopic.getHyperlink())) {
            this.link = easyTopic.getHyperlink();
        }

        // The same sentinel check applies to the note, which is wrapped as rich content typed
        // NOTE.
        if (!"notDefined".equals(easyTopic.getNote())) {
            this.note = RichTextContent.builder().text(easyTopic.getNote()).type("NOTE").build();
        }
    }

    /**
     * Reverse lookup in FREE_PLANE_MARKERS: the stream finds an entry whose value is this marker
     * by reference and passes that entry's key to the FreePlaneIcon constructor. If several keys
     * map to the same marker, the one returned depends on the map's iteration order. No match
     * yields an empty Optional, which the caller skips.
     */
    private Optional<FreePlaneIcon> convertToFreePlaneIcon(Marker marker) {
        // A null marker throws here rather than silently matching nothing.
        Validate.notNull(marker);
        return MarkerMapping.FREE_PLANE_MARKERS.entrySet().stream().filter(markerMapping -> marker == markerMapping.getValue()).map(Map.Entry::getKey).findFirst().map(FreePlaneIcon::new);
    }

    @JacksonXmlProperty(isAttribute = true, localName = "TEXT")
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @JacksonXmlProperty(isAttribute = true, localName = "LOCALIZED_TEXT")
    public String getLocalizedText() {
        return localizedText;
    }

    public void setLocalizedText(String localizedText) {
        this.localizedText = localizedText;
    }

    @JacksonXmlProperty(isAttribute = true, localName = "POSITION")
    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    @JacksonXmlProperty(isAttribute = true, localName = "STYLE_REF")
    public String getStyleRef() {
        return styleRef;
    }

    public void setStyleRef(String styleRef) {
        this.styleRef = styleRef;
    }

    @JacksonXmlProperty(isAttribute = true, localName = "LOCALIZED_STYLE_REF")
    public String getLocalizedStyleRef() {
        return localizedStyleRef;
    }

    public void setLocalizedStyleRef(String localizedStyleRef) {
        this.localizedStyleRef = localizedStyleRef;
    }

    @JacksonXmlProperty(isAttribute = true, localName = "ID")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @JacksonXmlProperty(isAttribute = true, localName = "CREATED")
    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    @JacksonXmlProperty(isAttribute = true, localName = "MODIFIED")
    public Long getModified() {
        return modified;
    }

    public void setModified(Long modified) {
        this.modified = modified;
    }

    @JacksonXmlProperty(isAttribute = true, localName = "COLOR")
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @JacksonXmlProperty(isAttribute = true, localName = "BACKGROUND_COLOR")
    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @JacksonXmlProperty(isAttribute = true, localName = "LINK")
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @JacksonXmlProperty(isAttribute = true, localName = "STYLE")
    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * Without wrapping, each hook is written as a repeated hook element directly inside node, with
     * no extra container element.
     */
    @JacksonXmlElementWrapper(useWrapping = false)
    public List<FreePlaneHook> getHook() {
        return hook;
    }

    public void setHook(List<FreePlaneHook> hook) {
        this.hook = hook;
    }

    @JacksonXmlProperty
    public FreePlaneFont getFont() {
        return font;
    }

    public void setFont(FreePlaneFont font) {
        this.font = font;
    }

    @JacksonXmlElementWrapper(useWrapping = false)
    public List<FreePlaneIcon> getIcon() {
        return icon;
    }

    public void setIcon(List<FreePlaneIcon> icon) {
        this.icon = icon;
    }

    @JacksonXmlProperty
    public FreePlaneEdge getEdge() {
        return edge;
    }

    public void setEdge(FreePlaneEdge edge) {
        this.edge = edge;
    }

    /**
     * Child nodes are likewise written as sibling node elements, which is how the tree nests in
     * the XML.
     */
    @JacksonXmlElementWrapper(useWrapping = false)
    public List<FreePlaneNode> getNode() {
        return node;
    }

    public void setNode(List<FreePlaneNode> node) {
        this.node = node;
    }

    /**
     * The note travels as a richcontent element rather than under its field name.
     */
    @JacksonXmlProperty(localName = "richcontent")
    public RichTextContent getNote() {
        return note;
    }

    public void setNote(RichTextContent note) {
        this.note = note;
    }
}
