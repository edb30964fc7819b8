/*
 * Holds two display flags written as attributes of a FreePlane properties element. They control
 * whether icons are shown for attributes and for notes, and each attribute keeps its underscore
 * name.
 */
package cz.norratix.namymap.common.expimp.freeplane.entity;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

@JacksonXmlRootElement(localName = "properties")
public class FreePlaneProperties {

	/**
	 * Boxed Booleans stay null until set, so an unset flag is distinct from an explicit false.
	 */
	private Boolean show_icon_for_attributes;
	private Boolean show_note_icons;

	@JacksonXmlProperty(isAttribute = true, localName = "show_icon_for_attributes")
	public Boolean getShow_icon_for_attributes() {
		return show_icon_for_attributes;
	}

	public void setShow_icon_for_attributes(Boolean show_icon_for_attributes) {
		this.show_icon_for_attributes = show_icon_for_attributes;
	}

	@JacksonXmlProperty(isAttribute = true, localName = "show_note_icons")
	public Boolean getShow_note_icons() {
		return show_note_icons;
	}

	public void setShow_note_icons(Boolean show_note_icons) {
		this.show_note_icons = show_note_icons;
	}

}
