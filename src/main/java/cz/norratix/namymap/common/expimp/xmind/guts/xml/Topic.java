/*
 * Jackson XML bean for one topic element of an XMind map, with fields mapped to attributes or
 * child elements by the annotations on the getters. Jackson fills it through the no-arg
 * constructor and setters and skips unknown properties. The EasyTopic constructor builds it from
 * the JSON-side model: it copies fields and leaves out any that hold the "notDefined" sentinel. It
 * maps markers through MarkerMapping. Child topics are attached afterwards through setChildren.
 */
package cz.norratix.namymap.common.expimp.xmind.guts.xml;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import cz.norratix.namymap.common.Marker;
import cz.norratix.namymap.common.expimp.xmind.MarkerMapping;
import cz.norratix.namymap.common.expimp.xmind.XmindUtils;
import cz.norratix.namymap.common.expimp.xmind.guts.Labels;
import cz.norratix.namymap.common.expimp.xmind.guts.MarkerReference;
import cz.norratix.namymap.common.expimp.xmind.guts.MarkerReferences;
import cz.norratix.namymap.common.expimp.xmind.guts.Notes;
import cz.norratix.namymap.common.expimp.xmind.guts.StructureType;
import cz.norratix.namymap.common.expimp.xmind.json.EasyTopic;
import cz.norratix.namymap.common.expimp.xmind.xhtml.Image;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;

@JacksonXmlRootElement(localName = "topic")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Topic implements Serializable {

	private String branch;
	private String id;
	private String title;
	private String timestamp;
	private String structure;
	private String styleId;
	private Children children;
	private String href;
	private Image img;
	private MarkerReferences markerReferences;
	private Notes notes;
	private Labels labels;

	public Topic() {
	}

	public Topic(EasyTopic easyTopic, String styleId) {
		// A new random 26-character id is drawn on each conversion, so converting the same
		// EasyTopic twice gives different ids.
		this.id = XmindUtils.randomString(26);
		// Stored as the string form of the timestamp object, so getTimestamp() must not return
		// null here.
		this.timestamp = easyTopic.getTimestamp().toString();
		this.title = easyTopic.getTitle();
		this.styleId = styleId;
		this.labels = new Labels(easyTopic.getLabels());
		// Only collapsed topics get the branch attribute "folded"; otherwise branch stays null.
		if (easyTopic.isCollapsed()) {
			this.branch = "folded";
		}
		// "notDefined" means no explicit structure, so structure stays null; any other value is
		// translated to the XMind structure-class name.
		if (!"notDefined".equals(easyTopic.getStyle().getTopicStructureType())) {
			this.structure = StructureType.getXMindStructure(easyTopic.getStyle().getTopicStructureType());
		}
		// Markers with no XMind mapping are dropped by the flatMap over empty Optionals, so three
		// markers with one unmapped give two references, and if none map an empty MarkerReferences
		// is still set.
		if (CollectionUtils.isNotEmpty(easyTopic.getMarkers())) {
			List<MarkerReference> markerReferences = easyTopic.getMarkers().stream()
					.map(this::convertToXMindMarker)
					.flatMap(marker -> marker.map(Stream::of).orElseGet(Stream::empty))
					.collect(Collectors.toList());
			this.markerReferences = new MarkerReferences(markerReferences);
		}
		// Any value other than the sentinel is copied, including null.
		if (!"notDefined".equals(easyTopic.getHyperlink())) {
			this.href = easyTopic.getHyperlink();
		}
		// The note is kept as plain text only.
		if (!"notDefined".equals(easyTopic.getNote())) {
			this.notes = new Notes();
			this.notes.setPlain(easyTopic.getNote());
		}
		if (CollectionUtils.isNotEmpty(easyTopic.getLabels())) {
			this.labels = new Labels(easyTopic.getLabels());
		}
	}

	/**
	 * Finds the XMind key for a marker by scanning the map and comparing values by identity; if
	 * several keys map to the same marker, the first in the map's iteration order wins, and an
	 * unmapped marker gives an empty Optional.
	 */
	private Optional<MarkerReference> convertToXMindMarker(Marker marker) {
		return MarkerMapping.XMIND_MARKERS.entrySet().stream()
				.filter(xMindMarker -> marker == xMindMarker.getValue())
				.map(Map.Entry::getKey)
				.findFirst()
				.map(MarkerReference::new);
	}

	/**
	 * Only id and timestamp are set; every other field stays null.
	 */
	public Topic(String id, String timestamp) {
		this.id = id;
		this.timestamp = timestamp;
	}

	// ==========================================================================
	// === Getters & Setters ====================================================
	// ==========================================================================

	@JacksonXmlProperty(isAttribute = true)
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@JacksonXmlProperty
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@JacksonXmlProperty(isAttribute = true)
	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * NON_NULL drops the children element for leaf topics whose children is null.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JacksonXmlProperty(localName = "children")
	public Children getChildren() {
		return children;
	}

	public void setChildren(Children children) {
		this.children = children;
	}

	@JacksonXmlProperty(isAttribute = true, localName = "structure-class")
	public String getStructure() {
		return structure;
	}

	public void setStructure(String structure) {
		this.structure = structure;
	}

	@JacksonXmlProperty(isAttribute = true, localName = "style-id")
	public String getStyleId() {
		return styleId;
	}

	public void setStyleId(String styleId) {
		this.styleId = styleId;
	}

	/**
	 * The image element is written in the XHTML namespace, not the default one.
	 */
	@JacksonXmlProperty(namespace = "http://www.w3.org/1999/xhtml", localName = "img")
	public Image getImg() {
		return img;
	}

	public void setImg(Image img) {
		this.img = img;
	}

	@JacksonXmlProperty(isAttribute = true)
	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	@JacksonXmlProperty(localName = "marker-refs")
	public MarkerReferences getMarkerReferences() {
		return markerReferences;
	}

	public void setMarkerReferences(MarkerReferences markerReferences) {
		this.markerReferences = markerReferences;
	}

	@JacksonXmlProperty(localName = "labels")
	public Labels getLabels() {
		return labels;
	}

	public void setLabels(Labels labels) {
		this.labels = labels;
	}

	/**
	 * The attribute name is given literally as xlink:href through localName.
	 */
	@JacksonXmlProperty(isAttribute = true, localName = "xlink:href")
	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	/**
	 * With no annotation, Jackson uses the default property name notes.
	 */
	public Notes getNotes() {
		return notes;
	}

	public void setNotes(Notes notes) {
		this.notes = notes;
	}
}
