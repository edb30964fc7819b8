/*
 * Builds the style tree for a FreePlane map_styles element. A root stylenode labelled
 * styles.root_node holds one styles.user-defined node, which in turn holds the given user styles.
 * Jackson XML then writes the nested stylenodes as elements.
 */
package cz.norratix.namymap.common.expimp.freeplane.entity;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import java.util.ArrayList;
import java.util.List;

@JacksonXmlRootElement(localName = "map_styles")
public class FreePlaneMapStyles {

	private FreePlaneStyleNode stylenode;

	public FreePlaneMapStyles() {
	}

	/**
	 * The passed list becomes the grandchildren of the root and is stored as given through the
	 * FreePlaneStyleNode list constructor.
	 */
	public FreePlaneMapStyles(List<FreePlaneStyleNode> userStyles) {
		FreePlaneStyleNode userDefined = new FreePlaneStyleNode(userStyles);
		userDefined.setLocalizedText("styles.user-defined");
		ArrayList<FreePlaneStyleNode> userList = new ArrayList<>();
		userList.add(userDefined);
		this.stylenode = new FreePlaneStyleNode(userList);
		this.stylenode.setLocalizedText("styles.root_node");
	}

	@JacksonXmlProperty(localName = "stylenode")
	public FreePlaneStyleNode getStylenode() {
		return stylenode;
	}

	public void setStylenode(FreePlaneStyleNode styleNode) {
		this.stylenode = styleNode;
	}

}
