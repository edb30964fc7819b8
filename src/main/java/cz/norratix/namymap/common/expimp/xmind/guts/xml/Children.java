/*
 * Jackson XML bean for the children element, which holds one Topics element; Topic nests it
 * through getChildren, so a tree is written as topic, then children, then topics, then topic
 * again.
 */
package cz.norratix.namymap.common.expimp.xmind.guts.xml;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import java.io.Serializable;

@JacksonXmlRootElement(localName = "children")
public class Children implements Serializable {

	/**
	 * Stays null after the no-arg constructor until Jackson or a caller sets it.
	 */
	private Topics topics;

	public Children() {
	}

	public Children(Topics topics) {
		this.topics = topics;
	}

	// ==========================================================================
	// === Getters & Setters ====================================================
	// ==========================================================================

	@JacksonXmlProperty
	public Topics getTopics() {
		return topics;
	}

	public void setTopics(Topics topics) {
		this.topics = topics;
	}
}
