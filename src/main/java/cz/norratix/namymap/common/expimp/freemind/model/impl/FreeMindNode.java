/*
 * Holds one node of the FreeMind mind-map model as mutable fields, with references to its parent,
 * its children, its arrow links, its icons and an optional cloud. Two layers of access share the
 * same fields: the plain getters and setters read and write the field as it is, while the Def
 * getters substitute a default for null and the Def setters store null when handed the default, so
 * only non-default values stay set. Style is the one property resolved through the tree, so a node
 * without its own style shows its nearest ancestor's. Because of that, the parent should be
 * attached before setStyleDef is called, since its outcome depends on what the parent resolves to.
 */
package cz.norratix.namymap.common.expimp.freemind.model.impl;

import cz.norratix.namymap.common.expimp.freemind.model.MindArrowlink;
import cz.norratix.namymap.common.expimp.freemind.model.MindCloud;
import cz.norratix.namymap.common.expimp.freemind.model.MindNode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The implementation of the FreeMind map node.
 */
public class FreeMindNode implements MindNode {
    /**
     * Each DEFAULT_ constant is used twice. The matching getXxxDef() returns it when the field is
     * null, and setXxxDef() stores null when given it (the inherited style only where the parent
     * resolves to it too). Changing one value changes both what is read back and which values are
     * left unset.
     */
    private static final String DEFAULT_NODE_STYLE = "fork";
    private static final String DEFAULT_NODE_COLOR = "#000000";
    private static final String DEFAULT_NODE_BACKGROUND_COLOR = "#FFFFFF";
    private static final String DEFAULT_NODE_POSITION = "unknown";
    private static final Boolean DEFAULT_NODE_FOLDED = false;
    private static final Integer DEFAULT_NODE_VSHIFT = -2;
    private static final Integer DEFAULT_NODE_HGAP = 20;
    private static final Integer DEFAULT_NODE_VGAP = 3;
    /**
     * Besides serving getFontSizeDef, this value also seeds the fontSize field, and no
     * setFontSizeDef exists to clear it again.
     */
    private static final Integer DEFAULT_FONT_SIZE = 12;
    private static final Boolean DEFAULT_FONT_BOLD = false;
    private static final Boolean DEFAULT_FONT_ITALIC = false;
    private static final String DEFAULT_EDGE_COLOR = "#808080";
    private static final String DEFAULT_EDGE_STYLE = "bezier";
    private static final String DEFAULT_EDGE_WIDTH = "thin";

    private String id;
    private String text;
    private String created;
    private String modified;
    private String style;
    private String color;
    private String backgroundColor;
    private String position;
    private String link;
    private Boolean folded;
    private Integer vshift;
    private Integer hgap;
    private Integer vgap;
    private String encryptedContent;
    private String fontName;
    /**
     * Starts at the default rather than null, so a new node reports 12 from both getFontSize and
     * getFontSizeDef. getFontSizeDef falls back to its argument only after setFontSize(null).
     */
    private Integer fontSize = DEFAULT_FONT_SIZE;
    private Boolean fontBold;
    private Boolean fontItalic;
    private String edgeColor;
    private String edgeStyle;
    private String edgeWidth;
    private String richcontentType;
    private String richcontentText;
    private String note;

    private MindCloud cloud;
    private String hookEquation;

    /**
     * Only getStyleDef and setStyleDef follow this link. Nothing here keeps it consistent with the
     * parent's childrenNodes list.
     */
    private MindNode parentNode; // circular reference
    /**
     * Each list starts empty rather than null, so callers can add to the returned list directly;
     * the getters hand out the live list, not a copy.
     */
    private List<MindNode> childrenNodes = new ArrayList<>();
    private List<MindArrowlink> arrowlinks = new ArrayList<>();
    private List<String> icons = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    /**
     * setParentNode and getChildrenNodes are independent of each other: attaching a child to a
     * parent's list leaves the child's parentNode unset, so a tree builder must set both sides.
     */
    @Override
    public MindNode getParentNode() {
        return parentNode;
    }

    @Override
    public void setParentNode(MindNode parentNode) {
        this.parentNode = parentNode;
    }

    @Override
    public List<MindNode> getChildrenNodes() {
        return childrenNodes;
    }

    /**
     * Replaces the list by reference and touches no child's parentNode; passing null leaves the
     * node with no list at all.
     */
    @Override
    public void setChildrenNodes(List<MindNode> childrenNodes) {
        this.childrenNodes = childrenNodes;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Unlike the other plain getters, this one already falls back to the white default when the
     * field is null. Only getBackgroundColorDef(x) tells an unset color apart from an explicitly
     * set white.
     */
    public String getBackgroundColor() {
        return backgroundColor != null ? backgroundColor : DEFAULT_NODE_BACKGROUND_COLOR;
    }

    @Override
    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Boolean getFolded() {
        return folded;
    }

    public void setFolded(Boolean folded) {
        this.folded = folded;
    }

    @Override
    public Integer getVshift() {
        return vshift;
    }

    @Override
    public void setVshift(Integer vshift) {
        this.vshift = vshift;
    }

    @Override
    public Integer getHgap() {
        return hgap;
    }

    @Override
    public void setHgap(Integer hgap) {
        this.hgap = hgap;
    }

    @Override
    public Integer getVgap() {
        return vgap;
    }

    @Override
    public void setVgap(Integer vgap) {
        this.vgap = vgap;
    }

    @Override
    public String getEncryptedContent() {
        return encryptedContent;
    }

    @Override
    public void setEncryptedContent(String encryptedContent) {
        this.encryptedContent = encryptedContent;
    }

    @Override
    public String getFontName() {
        return fontName;
    }

    @Override
    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    @Override
    public Integer getFontSize() {
        return fontSize;
    }

    @Override
    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }

    @Override
    public Boolean getFontBold() {
        return fontBold;
    }

    @Override
    public void setFontBold(Boolean fontBold) {
        this.fontBold = fontBold;
    }

    @Override
    public Boolean getFontItalic() {
        return fontItalic;
    }

    @Override
    public void setFontItalic(Boolean fontItalic) {
        this.fontItalic = fontItalic;
    }

    @Override
    public String getEdgeColor() {
        return edgeColor;
    }

    @Override
    public void setEdgeColor(String edgeColor) {
        this.edgeColor = edgeColor;
    }

    @Override
    public String getEdgeStyle() {
        return edgeStyle;
    }

    @Override
    public void setEdgeStyle(String edgeStyle) {
        this.edgeStyle = edgeStyle;
    }

    @Override
    public String getEdgeWidth() {
        return edgeWidth;
    }

    @Override
    public void setEdgeWidth(String edgeWidth) {
        this.edgeWidth = edgeWidth;
    }

    @Override
    public String getRichcontentType() {
        return richcontentType;
    }

    @Override
    public void setRichcontentType(String richcontentType) {
        this.richcontentType = richcontentType;
    }

    @Override
    public String getRichcontentText() {
        return richcontentText;
    }

    @Override
    public void setRichcontentText(String richcontentText) {
        this.richcontentText = richcontentText;
    }

    @Override
    public MindCloud getCloud() {
        return cloud;
    }

    @Override
    public void setCloud(MindCloud cloud) {
        this.cloud = cloud;
    }

    @Override
    public String getHookEquation() {
        return hookEquation;
    }

    @Override
    public void setHookEquation(String hookEquation) {
        this.hookEquation = hookEquation;
    }

    @Override
    public List<MindArrowlink> getArrowlinks() {
        return arrowlinks;
    }

    @Override
    public void setArrowlinks(List<MindArrowlink> arrowlinks) {
        this.arrowlinks = arrowlinks;
    }

    @Override
    public List<String> getIcons() {
        return icons;
    }

    @Override
    public void setIcons(List<String> icons) {
        this.icons = icons;
    }

    /**
     * An unset text reads as "", so callers never see null from this overload.
     */
    @Override
    public String getTextDef() {
        return getTextDef("");
    }

    @Override
    public String getTextDef(String defaultValue) {
        if (this.text == null)
            return defaultValue;
        return this.text;
    }

    @Override
    public String getCreatedDef() {
        // The fallback is the current time in milliseconds as a decimal string, so two calls on a
        // node without a creation time can return different values; the stored field is never
        // filled in.
        return getCreatedDef(Long.toString(new Date().getTime()));
    }

    @Override
    public String getCreatedDef(String defaultValue) {
        if (this.created == null)
            return defaultValue;
        return this.created;
    }

    @Override
    public String getModifiedDef() {
        return getModifiedDef(Long.toString(new Date().getTime()));
    }

    @Override
    public String getModifiedDef(String defaultValue) {
        if (this.modified == null)
            return defaultValue;
        return this.modified;
    }

    @Override
    public String getStyleDef() {
        return getStyleDef(DEFAULT_NODE_STYLE);
    }

    /**
     * Recurses up the parent chain, passing the same defaultValue at each step. The first node
     * with a non-null style wins. For example, a child with no style under a parent with "bubble"
     * returns "bubble", while the root with no style returns defaultValue. The recursion ends only
     * when the chain reaches a node without a parent.
     */
    @Override
    public String getStyleDef(String defaultValue) {
        if (this.style == null) {
            if (getParentNode() != null)
                return getParentNode().getStyleDef(defaultValue);
            else
                return defaultValue;
        }

        return this.style;
    }

    @Override
    public String getColorDef() {
        return getColorDef(DEFAULT_NODE_COLOR);
    }

    /**
     * Unlike style, the text color is not inherited: a null field yields the argument even when an
     * ancestor has a color.
     */
    @Override
    public String getColorDef(String defaultValue) {
        if (this.color == null)
            return defaultValue;
        return this.color;
    }

    @Override
    public String getBackgroundColorDef() {
        return getBackgroundColorDef(DEFAULT_NODE_BACKGROUND_COLOR);
    }

    @Override
    public String getBackgroundColorDef(String defaultValue) {
        if (this.backgroundColor == null)
            return defaultValue;
        return this.backgroundColor;
    }

    @Override
    public String getPositionDef() {
        return getPositionDef(DEFAULT_NODE_POSITION);
    }

    @Override
    public String getPositionDef(String defaultValue) {
        if (this.position == null)
            return defaultValue;
        return this.position;
    }

    @Override
    public String getLinkDef() {
        return getLinkDef("");
    }

    @Override
    public String getLinkDef(String defaultValue) {
        if (this.link == null)
            return defaultValue;
        return this.link;
    }

    @Override
    public Boolean getFoldedDef() {
        return getFoldedDef(DEFAULT_NODE_FOLDED);
    }

    @Override
    public Boolean getFoldedDef(Boolean defaultValue) {
        if (this.folded == null)
            return defaultValue;
        return this.folded;
    }

    @Override
    public Integer getVshiftDef() {
        return getVshiftDef(DEFAULT_NODE_VSHIFT);
    }

    @Override
    public Integer getVshiftDef(Integer defaultValue) {
        if (this.vshift == null)
            return defaultValue;
        return this.vshift;
    }

    @Override
    public Integer getHgapDef() {
        return getHgapDef(DEFAULT_NODE_HGAP);
    }

    @Override
    public Integer getHgapDef(Integer defaultValue) {
        if (this.hgap == null)
            return defaultValue;
        return this.hgap;
    }

    @Override
    public Integer getVgapDef() {
        return getVgapDef(DEFAULT_NODE_VGAP);
    }

    @Override
    public Integer getVgapDef(Integer defaultValue) {
        if (this.vgap == null)
            return defaultValue;
        return this.vgap;
    }

    @Override
    public String getEncryptedContentDef() {
        return getEncryptedContentDef("");
    }

    @Override
    public String getEncryptedContentDef(String defaultValue) {
        if (this.encryptedContent == null)
            return defaultValue;
        return this.encryptedContent;
    }

    @Override
    public String getFontNameDef() {
        // The default font name is the literal "Arial" here and in setFontNameDef, not a constant;
        // both must be changed together to keep the read default and the cleared value in step.
        return getFontNameDef("Arial");
    }

    @Override
    public String getFontNameDef(String defaultValue) {
        if (this.fontName == null)
            return defaultValue;
        return this.fontName;
    }

    @Override
    public Integer getFontSizeDef() {
        return getFontSizeDef(DEFAULT_FONT_SIZE);
    }

    /**
     * Because the field starts at 12, defaultValue is returned only after the field has been
     * explicitly set to null.
     */
    @Override
    public Integer getFontSizeDef(Integer defaultValue) {
        if (this.fontSize == null)
            return defaultValue;
        return this.fontSize;
    }

    @Override
    public Boolean getFontBoldDef() {
        return getFontBoldDef(DEFAULT_FONT_BOLD);
    }

    @Override
    public Boolean getFontBoldDef(Boolean defaultValue) {
        if (this.fontBold == null)
            return defaultValue;
        return this.fontBold;
    }

    @Override
    public Boolean getFontItalicDef() {
        return getFontItalicDef(DEFAULT_FONT_ITALIC);
    }

    @Override
    public Boolean getFontItalicDef(Boolean defaultValue) {
        if (this.fontItalic == null)
            return defaultValue;
        return this.fontItalic;
    }

    @Override
    public String getEdgeColorDef() {
        return getEdgeColorDef(DEFAULT_EDGE_COLOR);
    }

    @Override
    public String getEdgeColorDef(String defaultValue) {
        if (this.edgeColor == null)
            return defaultValue;
        return this.edgeColor;
    }

    @Override
    public String getEdgeStyleDef() {
        return getEdgeStyleDef(DEFAULT_EDGE_STYLE);
    }

    @Override
    public String getEdgeStyleDef(String defaultValue) {
        if (this.edgeStyle == null)
            return defaultValue;
        return this.edgeStyle;
    }

    @Override
    public String getEdgeWidthDef() {
        return getEdgeWidthDef(DEFAULT_EDGE_WIDTH);
    }

    @Override
    public String getEdgeWidthDef(String defaultValue) {
        if (this.edgeWidth == null)
            return defaultValue;
        return this.edgeWidth;
    }

    /**
     * A cleared style is resolved through the parent, so the default is cleared only where the
     * parent resolves to it too. Setting "fork" on a node whose ancestor sets "bubble" keeps "fork".
     */
    @Override
    public boolean setStyleDef(String value) {
        // The parent is queried through its no-argument getStyleDef, so it resolves with "fork" as
        // the fallback. With value "fork" and a parent resolving to "fork", the style is cleared
        // and false is returned. With any other value, or with null (which never equals "fork"),
        // the value is stored and true is returned.
        if (DEFAULT_NODE_STYLE.equals(value)
                && (getParentNode() == null || DEFAULT_NODE_STYLE.equals(getParentNode().getStyleDef()))) {
            this.style = null;
            return false;
        } else {
            this.style = value;
            return true;
        }
    }

    /**
     * The return value tells the caller whether a value stays on the node: false means the field
     * was cleared because it matched the default, true means the argument was stored. Passing null
     * stores null yet returns true, since the default never equals null.
     */
    @Override
    public boolean setColorDef(String value) {
        if (DEFAULT_NODE_COLOR.equals(value)) {
            this.color = null;
            return false;
        } else {
            this.color = value;
            return true;
        }
    }

    @Override
    public boolean setBackgroundColorDef(String value) {
        if (DEFAULT_NODE_BACKGROUND_COLOR.equals(value)) {
            this.backgroundColor = null;
            return false;
        } else {
            this.backgroundColor = value;
            return true;
        }
    }

    @Override
    public boolean setPositionDef(String value) {
        // Clearing "unknown" means getPosition returns null for such a node, while getPositionDef
        // returns "unknown" again.
        if (DEFAULT_NODE_POSITION.equals(value)) {
            this.position = null;
            return false;
        } else {
            this.position = value;
            return true;
        }
    }

    /**
     * Boolean.equals compares by value, so setFoldedDef(false) clears the field and returns false,
     * setFoldedDef(true) stores true and returns true, and getFoldedDef then reports false or true
     * respectively.
     */
    @Override
    public boolean setFoldedDef(Boolean value) {
        if (DEFAULT_NODE_FOLDED.equals(value)) {
            this.folded = null;
            return false;
        } else {
            this.folded = value;
            return true;
        }
    }

    /**
     * Integer.equals compares numeric values, not identity. For example, setVshiftDef(-2) leaves
     * vshift null and returns false, after which getVshift gives null and getVshiftDef gives -2;
     * setVshiftDef(5) stores 5 and returns true.
     */
    @Override
    public boolean setVshiftDef(Integer value) {
        if (DEFAULT_NODE_VSHIFT.equals(value)) {
            this.vshift = null;
            return false;
        } else {
            this.vshift = value;
            return true;
        }
    }

    @Override
    public boolean setHgapDef(Integer value) {
        if (DEFAULT_NODE_HGAP.equals(value)) {
            this.hgap = null;
            return false;
        } else {
            this.hgap = value;
            return true;
        }
    }

    @Override
    public boolean setVgapDef(Integer value) {
        if (DEFAULT_NODE_VGAP.equals(value)) {
            this.vgap = null;
            return false;
        } else {
            this.vgap = value;
            return true;
        }
    }

    @Override
    public boolean setFontNameDef(String value) {
        // Matching is exact and case-sensitive, so "arial" is stored as an explicit font name
        // while "Arial" is cleared.
        if ("Arial".equals(value)) {
            this.fontName = null;
            return false;
        } else {
            this.fontName = value;
            return true;
        }
    }

    @Override
    public boolean setFontBoldDef(Boolean value) {
        // Bold and italic share the default false: passing false clears the flag, so the plain
        // getter returns null rather than false until true is set.
        if (DEFAULT_FONT_BOLD.equals(value)) {
            this.fontBold = null;
            return false;
        } else {
            this.fontBold = value;
            return true;
        }
    }

    @Override
    public boolean setFontItalicDef(Boolean value) {
        if (DEFAULT_FONT_ITALIC.equals(value)) {
            this.fontItalic = null;
            return false;
        } else {
            this.fontItalic = value;
            return true;
        }
    }

    @Override
    public boolean setEdgeColorDef(String value) {
        // The comparison is a plain string match, so "#808080" is cleared but "#808080" in lower
        // case or another spelling of the same color stays set.
        if (DEFAULT_EDGE_COLOR.equals(value)) {
            this.edgeColor = null;
            return false;
        } else {
            this.edgeColor = value;
            return true;
        }
    }

    @Override
    public boolean setEdgeStyleDef(String value) {
        if (DEFAULT_EDGE_STYLE.equals(value)) {
            this.edgeStyle = null;
            return false;
        } else {
            this.edgeStyle = value;
            return true;
        }
    }

    @Override
    public boolean setEdgeWidthDef(String value) {
        // Only the exact word "thin" is cleared; any other width string, such as a number, is
        // stored as given.
        if (DEFAULT_EDGE_WIDTH.equals(value)) {
            this.edgeWidth = null;
            return false;
        } else {
            this.edgeWidth = value;
            return true;
        }
    }

    /**
     * The plain-text note is independent of richcontentType and richcontentText; setting one does
     * not alter the others.
     */
    @Override
    public String getNote() {
        return note;
    }

    @Override
    public void setNote(String note) {
        this.note = note;
    }
}
