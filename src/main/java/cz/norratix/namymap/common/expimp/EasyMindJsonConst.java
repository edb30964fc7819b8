/*
 * Holds the JSON key names and a few fixed values of the mind map export format, grouped by the
 * document, topic and style objects they belong to. The private constructor keeps the class from
 * being instantiated.
 */
package cz.norratix.namymap.common.expimp;

public final class EasyMindJsonConst {

    /**
     * A value, not a key, that getValidHyperlink returns in place of a hyperlink that cannot be
     * parsed.
     */
    public static final String NOT_DEFINED = "notDefined";
    public static final String STRUCTURE_TYPE_MAP = "map";
    public static final String DOCUMENT_ID = "id";
    public static final String DOCUMENT_NAME = "name";
    public static final String DOCUMENT_THEME = "theme";
    public static final String DOCUMENT_BACKGROUND_COLOR = "backgroundColor";
    public static final String DOCUMENT_ROOT_TOPIC = "rootTopic";
    /**
     * Uses the same key text as DOCUMENT_ID because it is written on topic objects, not on the
     * document.
     */
    public static final String TOPIC_ID = "id";
    public static final String TOPIC_TITLE = "title";
    public static final String TOPIC_TIMESTAMP = "timestamp";
    public static final String TOPIC_COLLAPSED = "collapsed";
    public static final String TOPIC_HYPERLINK = "hyperlink";
    public static final String TOPIC_TYPE = "type";
    public static final String TOPIC_IMAGE = "image";
    public static final String TOPIC_STYLE = "style";
    public static final String TOPIC_MARKERS = "markers";
    public static final String TOPIC_SUBTOPICS = "subtopics";
    public static final String TOPIC_NOTE = "note";
    public static final String STYLE_FONT_SIZE = "fontSize";
    public static final String STYLE_FONT_BOLD = "fontBold";
    public static final String STYLE_FONT_FAMILY = "fontFamily";
    public static final String STYLE_FONT_ITALIC = "fontItalic";
    public static final String STYLE_FONT_STRIKE_THROUGHT = "fontStrikeThrought";
    public static final String STYLE_FONT_COLOR = "fontColor";
    public static final String STYLE_STROKE_WIDTH = "strokeWidth";
    public static final String STYLE_STROKE_COLOR = "strokeColor";
    public static final String STYLE_STROKE_TYPE = "strokeType";
    public static final String STYLE_FILL_COLOR = "fillColor";
    public static final String STYLE_SHAPE = "shape";
    public static final String STYLE_TOPIC_STRUCTURE_TYPE = "topicStructureType";
    public static final String TOPIC_MARKER_URL = "url";
    /**
     * A value stored under TOPIC_TYPE, not a key name.
     */
    public static final String TOPIC_TYPE_ATTACHED = "attached";
    /**
     * A colour value given as a hex RGB string, not a key.
     */
    public static final String EDITOR_DEFAULT_BACKGROUND_COLOR = "#f7f7f7";

    private EasyMindJsonConst() {
    }
}
