/*
 * Represents a FreePlane stylenode for Jackson XML, used to build the map_styles tree. A node is
 * either a leaf style built from an EasyStyle or a grouping node whose stylenode list holds
 * further style nodes. Colours, text and shape are attributes; edge, cloud, font and icon are
 * nested elements.
 */
package cz.norratix.namymap.common.expimp.freeplane.entity;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import java.util.List;

@JacksonXmlRootElement
public class FreePlaneStyleNode {

	private String text;
	private String localizedText;
	private String position;
	private String color;
	private String backgroundColor;
	private String style;
	private FreePlaneEdge edge;
	private FreePlaneCloud cloud;
	private List<FreePlaneStyleNode> stylenode;
	private FreePlaneFont font;
	private FreePlaneIcon icon;

	public FreePlaneStyleNode() {
	}

	public FreePlaneStyleNode(String text) {
		this.text = text;
	}

	/**
	 * Builds a named style. The edge is always set from the stroke type, colour and width, while
	 * font, colours and shape are filled only when the EasyStyle defines them.
	 */
	public FreePlaneStyleNode(String text, EasyStyle style, String strokeType) {
		this.text = text;

		this.edge = new FreePlaneEdge(strokeType, style.getStrokeColor(), style.getStrokeWidth());

		// A font is attached only when hasFont reports one; otherwise font stays null.
		if (style.hasFont()) {
			this.font = new FreePlaneFont(style.getFontSize(), style.isFontBold(), style.isFontItalic(),
					style.getFontFamily());
		}

		// The literal passed to matches has no regex metacharacters, so it acts as a whole-string
		// equality test against the notDefined sentinel. Only a defined colour becomes COLOR.
		if (!style.getFontColor().matches("notDefined")) {
			this.color = style.getFontColor();
		}

		// The same test applies to the fill colour, which becomes BACKGROUND_COLOR.
		if (!style.getFillColor().matches("notDefined")) {
			this.backgroundColor = style.getFillColor();
		}

		// Shape mapping: underline gives fork, notDefined or rrect give bubble, and any other
		// shape, for example rect, leaves STYLE null.
		if ("underline".equals(style.getShape())) {
			this.style = "fork";
		} else if (style.getShape().matches("notDefined") || "rrect".equals(style.getShape())) {
			this.style = "bubble";
		}
	}

	/**
	 * Grouping node: the list is kept as given and becomes the nested stylenode elements.
	 */
	public FreePlaneStyleNode(List<FreePlaneStyleNode> userStyles) {
		this.stylenode = userStyles;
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

	@JacksonXmlProperty(isAttribute = true, localName = "STYLE")
	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	@JacksonXmlProperty(localName = "edge")
	public FreePlaneEdge getEdge() {
		return edge;
	}

	public void setEdge(FreePlaneEdge edge) {
		this.edge = edge;
	}

	@JacksonXmlProperty(localName = "cloud")
	public FreePlaneCloud getCloud() {
		return cloud;
	}

	public void setCloud(FreePlaneCloud cloud) {
		this.cloud = cloud;
	}

	@JacksonXmlProperty(isAttribute = true, localName = "POSITION")
	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	/**
	 * Children are written as repeated stylenode elements with no wrapper, giving the nested
	 * structure that FreePlaneMapStyles builds.
	 */
	@JacksonXmlElementWrapper(useWrapping = false)
	public List<FreePlaneStyleNode> getStylenode() {
		return stylenode;
	}

	public void setStylenode(List<FreePlaneStyleNode> stylenode) {
		this.stylenode = stylenode;
	}

	@JacksonXmlProperty
	public FreePlaneFont getFont() {
		return font;
	}

	public void setFont(FreePlaneFont font) {
		this.font = font;
	}

	@JacksonXmlProperty
	public FreePlaneIcon getIcon() {
		return icon;
	}

	public void setIcon(FreePlaneIcon icon) {
		this.icon = icon;
	}

}
