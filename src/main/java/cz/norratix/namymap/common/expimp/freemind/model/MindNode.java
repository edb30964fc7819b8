package cz.norratix.namymap.common.expimp.freemind.model;

import java.util.List;

/**
 * Interface defining a node (mind map element). A Freemind format element.
 */
public interface MindNode {


    /**
     * Get the unique ID of the node.
     *
     * @return The unique ID of the node.
     */
    String getId();

    /**
     * Set the unique ID of the node.
     *
     * @param id The unique ID of the node.
     */
    void setId(String id);

    /**
     * Get the text shown on the node.
     *
     * @return The text shown on the node.
     */
    String getText();

    /**
     * Set the text shown on the node.
     *
     * @param text The text shown on the node.
     */
    void setText(String text);

    /**
     * Get the creation date in milliseconds.
     *
     * @return The creation date.
     */
    String getCreated();

    /**
     * Set the creation date in milliseconds.
     *
     * @param created The creation date.
     */
    void setCreated(String created);

    /**
     * Get the modification date in milliseconds.
     *
     * @return The modification date.
     */
    String getModified();

    /**
     * Set the modification date in milliseconds.
     *
     * @param modified The modification date.
     */
    void setModified(String modified);

    /**
     * Get the parent node.
     *
     * @return The parent node.
     */
    MindNode getParentNode();

    /**
     * Set the parent node.
     *
     * @param parentNode The parent node.
     */
    void setParentNode(MindNode parentNode);

    /**
     * Get the list of children nodes.
     *
     * @return The list of children nodes.
     */
    List<MindNode> getChildrenNodes();

    /**
     * Set the list of children nodes.
     *
     * @param childrenNodes The list of children nodes.
     */
    void setChildrenNodes(List<MindNode> childrenNodes);

    /**
     * Get the style of the node, e.g. fork, bubble, etc.
     *
     * @return The style of the node, e.g. fork, bubble, etc.
     */
    String getStyle();

    /**
     * Set the style of the node, e.g. fork, bubble, etc.
     *
     * @param style The style of the node, e.g. fork, bubble, etc.
     */
    void setStyle(String style);

    /**
     * Get the color of the text shown on the node.
     *
     * @return The color of the text shown on the node.
     */
    String getColor();

    /**
     * Set the color of the text shown on the node.
     *
     * @param color The color of the text shown on the node.
     */
    void setColor(String color);

    /**
     * Get the color of background.
     *
     * @return The color of background.
     */
    String getBackgroundColor();

    /**
     * Set the color of background.
     *
     * @param backgroundColor The color of background.
     */
    void setBackgroundColor(String backgroundColor);

    /**
     * Get the position, possible values are "left", "right" and "unknown".
     *
     * @return The position, possible values are "left", "right" and "unknown".
     */
    String getPosition();

    /**
     * Set the position, possible values are "left", "right" and "unknown".
     *
     * @param position The position, possible values are "left", "right" and "unknown".
     */
    void setPosition(String position);

    /**
     * Get the URL associated with the node.
     *
     * @return The URL.
     */
    String getLink();

    /**
     * Set the URL associated with the node.
     *
     * @param link The URL.
     */
    void setLink(String link);

    /**
     * Get the flag indicating whether the node is folded.
     *
     * @return The flag indicating whether the node is folded.
     */
    Boolean getFolded();

    /**
     * Set the flag indicating whether the node is folded.
     *
     * @param folded The flag indicating whether the node is folded.
     */
    void setFolded(Boolean folded);

    /**
     * Get the vertical shift of the node branch. It is usually a shift caused by the mind map edit.
     *
     * @return The vertical shift of the node branch.
     */
    Integer getVshift();

    /**
     * Set the vertical shift of the node branch. It is usually a shift caused by the mind map edit.
     *
     * @param vshift The vertical shift of the node branch.
     */
    void setVshift(Integer vshift);

    /**
     * Get the horizontal gap between the node and its parents. It is usually a shift caused by the mind map edit.
     *
     * @return The horizontal gap between the node and its parents.
     */
    Integer getHgap();

    /**
     * Set the horizontal gap between the node and its parents. It is usually a shift caused by the mind map edit.
     *
     * @param hgap The horizontal gap between the node and its parents.
     */
    void setHgap(Integer hgap);

    /**
     * Get the vertical gap between the node and its "upper neighbour". It is usually a shift caused by the mind map edit.
     *
     * @return The vertical gap between the node and its "upper neighbour".
     */
    Integer getVgap();

    /**
     * Set the vertical gap between the node and its "upper neighbour". It is usually a shift caused by the mind map edit.
     *
     * @param vgap The vertical gap between the node and its "upper neighbour".
     */
    void setVgap(Integer vgap);

    /**
     * Get the encrypted content.
     *
     * @return The encrypted content.
     */
    String getEncryptedContent();

    /**
     * Set the encrypted content.
     *
     * @param encryptedContent The encrypted content.
     */
    void setEncryptedContent(String encryptedContent);

    /**
     * Get the font name.
     *
     * @return The font name.
     */
    String getFontName();

    /**
     * Set the font name.
     *
     * @param fontName The font name.
     */
    void setFontName(String fontName);

    /**
     * Get the font size.
     *
     * @return The font size.
     */
    Integer getFontSize();

    /**
     * Set the font size.
     *
     * @param fontSize The font size.
     */
    void setFontSize(Integer fontSize);

    /**
     * Get the font bold flag. It is by default false.
     *
     * @return The font bold flag.
     */
    Boolean getFontBold();

    /**
     * Set the font bold flag. It is by default false.
     *
     * @param fontBold The font bold flag.
     */
    void setFontBold(Boolean fontBold);

    /**
     * Get the font italic flag. It is by default false.
     *
     * @return The font italic flag.
     */
    Boolean getFontItalic();

    /**
     * Set the font italic flag. It is by default false.
     *
     * @param fontItalic The font italic flag.
     */
    void setFontItalic(Boolean fontItalic);

    /**
     * Get the edge color.
     *
     * @return The edge color.
     */
    String getEdgeColor();

    /**
     * Set the edge color.
     *
     * @param edgeColor The edge color.
     */
    void setEdgeColor(String edgeColor);

    /**
     * Get the edge style, e.g. bezier, linear, etc.
     *
     * @return The edge style, e.g. bezier, linear, etc.
     */
    String getEdgeStyle();

    /**
     * Set the edge style, e.g. bezier, linear, etc.
     *
     * @param edgeStyle The edge style, e.g. bezier, linear, etc.
     */
    void setEdgeStyle(String edgeStyle);

    /**
     * Get the edge line width, e.g. thin, etc.
     *
     * @return The edge line width, e.g. thin, etc.
     */
    String getEdgeWidth();

    /**
     * Set the edge line width, e.g. thin, etc.
     *
     * @param edgeWidth The edge line width, e.g. thin, etc.
     */
    void setEdgeWidth(String edgeWidth);

    /**
     * Get the type of the node note. The node note is node's description with possible drawings, styling, etc.
     *
     * @return The type of the node note.
     */
    String getRichcontentType();

    /**
     * Set the type of the node note. The node note is node's description with possible drawings, styling, etc.
     *
     * @param richcontentType The type of the node note.
     */
    void setRichcontentType(String richcontentType);

    /**
     * Get the content of the node note. The node note is node's description with possible drawings, styling, etc.
     *
     * @return The content of the node note.
     */
    String getRichcontentText();

    /**
     * Set the content of the node note. The node note is node's description with possible drawings, styling, etc.
     *
     * @param richcontentText The content of the node note.
     */
    void setRichcontentText(String richcontentText);

    /**
     * Get the plain text node note.
     *
     * @return The plain text node note.
     */
    String getNote();

    /**
     * Set the plain text node note.
     *
     * @param note The plain text node note.
     */
    void setNote(String note);

    /**
     * Get the {@link MindCloud} object that describes the cloud drawn around the node.
     *
     * @return The {@link MindCloud} object.
     */
    MindCloud getCloud();

    /**
     * Set the {@link MindCloud} object that describes the cloud drawn around the node.
     *
     * @param cloud The {@link MindCloud} object.
     */
    void setCloud(MindCloud cloud);

    /**
     * Get the equation that describes the shape aroung the node.
     *
     * @return The equation that describes the shape aroung the node.
     */
    String getHookEquation();

    /**
     * Set the equation that describes the shape aroung the node.
     *
     * @param hookEquation The equation that describes the shape aroung the node.
     */
    void setHookEquation(String hookEquation);

    /**
     * Get the list of the defined arrow links.
     *
     * @return The list of the defined arrow links.
     */
    List<MindArrowlink> getArrowlinks();

    /**
     * Set the list of the defined arrow links.
     *
     * @param arrowlinks The list of the defined arrow links.
     */
    void setArrowlinks(List<MindArrowlink> arrowlinks);

    /**
     * Get the list of icons.
     *
     * @return The list of icons.
     */
    List<String> getIcons();

    /**
     * Set the list of icons.
     *
     * @param icons The list of icons.
     */
    void setIcons(List<String> icons);

    /**
     * Get the displayed text or an empty string (see the getText).
     *
     * @return The displayed text or an empty string.
     */
    String getTextDef();

    /**
     * Get the displayed text or the default value (see the getText). If the value is missing then the passed value is returned.
     *
     * @param defaultValue The value returned when no text is set.
     * @return The displayed text.
     */
    String getTextDef(String defaultValue);

    /**
     * Get the creation timestamp ot a default creation timestamp (see the getCreated).
     *
     * @return The creation timestamp ot the default creation timestamp.
     */
    String getCreatedDef();

    /**
     * Get the creation timestamp (see the getCreated). If the value is missing then the passed value is returned.
     *
     * @param defaultValue The value returned when no creation timestamp is set.
     * @return The creation timestamp.
     */
    String getCreatedDef(String defaultValue);

    /**
     * Get the modification timestamp ot a default modification timestamp (see the getModified).
     *
     * @return The modification timestamp ot the default modification timestamp.
     */
    String getModifiedDef();

    /**
     * Get the modification timestamp (see the getModified). If the value is missing then the passed value is returned.
     *
     * @param defaultValue The value returned when no modification timestamp is set.
     * @return The modification timestamp.
     */
    String getModifiedDef(String defaultValue);

    /**
     * Get the style (see the getStyle) or the default style.
     *
     * @return The style (see the getStyle) or the default style.
     */
    String getStyleDef();

    /**
     * Get the style. If the value is missing then the passed value is returned (see the getStyle).
     *
     * @param defaultValue The value returned when no style is set by this node or an ancestor node.
     * @return The style.
     */
    String getStyleDef(String defaultValue);

    /**
     * Get the color (see the getColor) or the default color.
     *
     * @return The color (see the getColor) or the default color.
     */
    String getColorDef();

    /**
     * Get the color of the node description text. If the value is missing then the passed value is returned.
     *
     * @param defaultValue A default value to be returned when no color is set by this node.
     * @return The color.
     */
    String getColorDef(String defaultValue);

    /**
     * Get the color of the node background or the default background color.
     *
     * @return The color of the node background or the default background color.
     */
    String getBackgroundColorDef();

    /**
     * Get the color of the node background. If the value is missing then the passed value is returned (see the getBackgroundColor).
     *
     * @param defaultValue A default value to be returned when no color is set by this node.
     * @return The color of the node background.
     */
    String getBackgroundColorDef(String defaultValue);

    /**
     * Get the position of the node or the default position.
     *
     * @return The position (see the getPosition) or the default position.
     */
    String getPositionDef();

    /**
     * Get the position of the node. If the value is missing then the passed value is returned (see the getPosition).
     *
     * @param defaultValue The value returned when no position is set by this node.
     * @return The position.
     */
    String getPositionDef(String defaultValue);

    /**
     * Get the link or an empty string.
     *
     * @return The link or an empty string.
     */
    String getLinkDef();

    /**
     * Get the link. If the value is missing then the passed value is returned (see the getLink).
     *
     * @param defaultValue The value returned when no link is set by this node.
     * @return The link.
     */
    String getLinkDef(String defaultValue);

    /**
     * Get the folded flag or a flag value defined as default.
     *
     * @return The folded flag or a flag value defined as default.
     */
    Boolean getFoldedDef();

    /**
     * Get the folded flag. If the value is missing then the passed value is returned (see the getFolded).
     *
     * @param defaultValue A default value to be returned when no folded flag is set by this node.
     * @return The folded flag.
     */
    Boolean getFoldedDef(Boolean defaultValue);

    /**
     * Get the vertical shift of the node or the default vertical shift.
     *
     * @return The vertical shift of the node or the default vertical shift.
     */
    Integer getVshiftDef();

    /**
     * Get the vertical shift of the node. If the value is missing then the passed value is returned (see the getVshift).
     *
     * @param defaultValue A default value to be returned when no vshift value is set by this node.
     * @return The vertical shift of the node.
     */
    Integer getVshiftDef(Integer defaultValue);

    /**
     * Get the horizontal gap between the node and its parents or the default gap value.
     *
     * @return The horizontal gap between the node and its parents or the default gap value.
     */
    Integer getHgapDef();

    /**
     * Get the horizontal gap between the node and its parents. If the value is missing then the passed value is returned(see the getHgap).
     *
     * @param defaultValue A default value to be returned when no hgap value is set by this node.
     * @return The horizontal gap between the node and its parents.
     */
    Integer getHgapDef(Integer defaultValue);

    /**
     * Get the vertical gap between the node and its "upper neighbour" or the default gap value.
     *
     * @return The vertical gap between the node and its "upper neighbour" or the default gap value.
     */
    Integer getVgapDef();

    /**
     * Get the vertical gap between the node and its "upper neighbour". If the value is missing then the passed value is returned(see the getVgap).
     *
     * @param defaultValue A default value to be returned when no vgap value is set by this node.
     * @return The vertical gap between the node and its "upper neighbour".
     */
    Integer getVgapDef(Integer defaultValue);

    /**
     * Get the encrypted content or an empty string.
     *
     * @return The encrypted content or an empty string.
     */
    String getEncryptedContentDef();

    /**
     * Get the encrypted content. If the value is missing then the passed value is returned (see the getEncryptedContent).
     *
     * @param defaultValue A default value to be returned when no encrypted content is set by this node.
     * @return The encrypted content.
     */
    String getEncryptedContentDef(String defaultValue);

    /**
     * Get the font name or the default font name.
     *
     * @return The font name or the default font name.
     */
    String getFontNameDef();

    /**
     * Get the font name. If the value is missing then the passed value is returned (see the getFontName).
     *
     * @param defaultValue A default value to be returned when no font name is set by this node.
     * @return The font name.
     */
    String getFontNameDef(String defaultValue);

    /**
     * Get the font size or the default font size.
     *
     * @return The font size or the default font size.
     */
    Integer getFontSizeDef();

    /**
     * Get the font size. If the value is missing then the passed value is returned (see the getFontSize).
     *
     * @param defaultValue A default value to be returned when no font size is set by this node.
     * @return The font size.
     */
    Integer getFontSizeDef(Integer defaultValue);

    /**
     * Gen the bold flag or the default value.
     *
     * @return The bold flag or the default value.
     */
    Boolean getFontBoldDef();

    /**
     * Get the bold flag. If the value is missing then the passed value is returned (see the getFontBold).
     *
     * @param defaultValue A default value to be returned when no "font bold" flag is set by this node.
     * @return The bold flag.
     */
    Boolean getFontBoldDef(Boolean defaultValue);

    /**
     * Get the italic flag or the default value.
     *
     * @return The italic flag or the default value.
     */
    Boolean getFontItalicDef();

    /**
     * Get the italic flag. If the value is missing then the passed value is returned (see the getFontItalic).
     *
     * @param defaultValue A default value to be returned when no "font italic" flag is set by this node.
     * @return The italic flag.
     */
    Boolean getFontItalicDef(Boolean defaultValue);

    /**
     * Get the edge color or the default edge color.
     *
     * @return The edge color or the default edge color.
     */
    String getEdgeColorDef();

    /**
     * Get the edge color. If the value is missing then the passed value is returned.
     *
     * @param defaultValue A default value to be returned when no edge color is set by this node.
     * @return The edge color.
     */
    String getEdgeColorDef(String defaultValue);

    /**
     * Get the edge style or the default edge style.
     *
     * @return The edge style or the default edge style.
     */
    String getEdgeStyleDef();

    /**
     * Get the edge style. If the value is missing then the passed value is returned.
     *
     * @param defaultValue A default value to be returned when no edge style is set by this node.
     * @return The edge style.
     */
    String getEdgeStyleDef(String defaultValue);

    /**
     * Get the edge line width or the default edge line width.
     *
     * @return The edge line width or the default edge line width.
     */
    String getEdgeWidthDef();

    /**
     * Get the edge line width. If the value is missing then the passed value is returned.
     *
     * @param defaultValue A default value to be returned when no edge line width is set by this node.
     * @return The edge line width.
     */
    String getEdgeWidthDef(String defaultValue);

    /**
     * Set the node style or set the default value. If the node equals the default value it is nullified (see the setStyle).
     *
     * @param value The node style or set the default value.
     */
    boolean setStyleDef(String value);

    /**
     *Set the color of the node description text. If the node equals the default value it is nullified (see the setColor).
     *
     * @param value The color of the node description text.
     */
    boolean setColorDef(String value);

    /**
     * Set the color of the node background. If the node equals the default value it is nullified (see the setBackgroundColor).
     *
     * @param value The color of the node background.
     */
    boolean setBackgroundColorDef(String value);

    /**
     * Set the position of the node. If the node equals the default value it is nullified (see the setPosition).
     *
     * @param value The position of the node.
     */
    boolean setPositionDef(String value);

    /**
     * Set the folded flag of the node. If the node equals the default value it is nullified (see the setFolded).
     *
     * @param value The folded flag of the node.
     */
    boolean setFoldedDef(Boolean value);

    /**
     * Set the vertical shift of the node. If the node equals the default value it is nullified (see the setVshift).
     *
     * @param value The vertical shift of the node.
     */
    boolean setVshiftDef(Integer value);

    /**
     * Set the horizontal gap between the node and its parents. If the node equals the default value it is nullified (see the setHgap).
     *
     * @param value The horizontal gap between the node and its parents.
     */
    boolean setHgapDef(Integer value);

    /**
     * Set the vertical gap between the node and its "upper neighbour". If the node equals the default value it is nullified (see the setVgap).
     *
     * @param value The vertical gap between the node and its "upper neighbour".
     */
    boolean setVgapDef(Integer value);

    /**
     * Set the font name of the node. If the node equals the default value it is nullified (see the setFontName).
     *
     * @param value The font name of the node.
     */
    boolean setFontNameDef(String value);

    /**
     * Set the font bold flag. If the node equals the default value it is nullified (see the setFontBold).
     *
     * @param value The font bold flag.
     */
    boolean setFontBoldDef(Boolean value);

    /**
     * Set the font italic flag. If the node equals the default value it is nullified (see the setFontItalic).
     *
     * @param value The font italic flag.
     */
    boolean setFontItalicDef(Boolean value);

    /**
     * Set the edge color. If the node equals the default value it is nullified (see the setEdgeColor).
     *
     * @param value The edge color.
     */
    boolean setEdgeColorDef(String value);

    /**
     * Set the edge style. If the node equals the default value it is nullified (see the setEdgeStyle).
     *
     * @param value The edge style.
     */
    boolean setEdgeStyleDef(String value);

    /**
     * Set the edge line width. If the node equals the default value it is nullified (see the setEdgeWidth).
     *
     * @param value The edge line width.
     */
    boolean setEdgeWidthDef(String value);
}
