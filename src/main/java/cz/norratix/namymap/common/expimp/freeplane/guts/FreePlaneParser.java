/*
 * Converts mind maps both ways between a JSON tree of EasyTopic objects and Freeplane XML. For
 * export, Jackson reads the JSON into an EasyDocument, and a recursive walk builds a parallel
 * FreePlaneNode tree. Each topic gets a random style id, and all its style data goes into one
 * MapStyle hook on the root before XmlMapper writes the tree. For import, a DOM parse is walked
 * recursively into FreePlaneNode objects. Meeting a MapStyle hook fills a name-keyed style map
 * from the document's map_styles section, and convertToJson then resolves each node's style
 * reference against that map to build the EasyTopic tree. The instance fields carry each
 * half-conversion to its write step, so an instance is not meant for concurrent use.
 */
package cz.norratix.namymap.common.expimp.freeplane.guts;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import cz.norratix.namymap.common.CommonUtil;
import cz.norratix.namymap.common.exception.EasyMindException;
import cz.norratix.namymap.common.expimp.ExportImportUtils;
import cz.norratix.namymap.common.expimp.RichTextContent;
import cz.norratix.namymap.common.expimp.freeplane.entity.EasyDocument;
import cz.norratix.namymap.common.expimp.freeplane.entity.EasyTopic;
import cz.norratix.namymap.common.expimp.freeplane.entity.FreePlaneDocument;
import cz.norratix.namymap.common.expimp.freeplane.entity.FreePlaneEdge;
import cz.norratix.namymap.common.expimp.freeplane.entity.FreePlaneFont;
import cz.norratix.namymap.common.expimp.freeplane.entity.FreePlaneHook;
import cz.norratix.namymap.common.expimp.freeplane.entity.FreePlaneIcon;
import cz.norratix.namymap.common.expimp.freeplane.entity.FreePlaneMapStyles;
import cz.norratix.namymap.common.expimp.freeplane.entity.FreePlaneNode;
import cz.norratix.namymap.common.expimp.freeplane.entity.FreePlaneStyleNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Converts between the JSON mind-map format and Freeplane XML. Each direction keeps state in
 * fields. Call parseEasyMind before writeFreePlane, and parseFreePlane before writeEasyMind, on the
 * same instance.
 */
public class FreePlaneParser {

    private static final Logger log = LoggerFactory.getLogger(FreePlaneParser.class);

    /**
     * Alphabet for the random style ids made by randomString.
     */
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";
    /**
     * Alphabet for the numeric ids made by randomID.
     */
    private static final String DIGITS = "0123456789";

    private static final String MAP_STYLE = "MapStyle";

    /**
     * One unseeded generator shared by every instance, so the ids differ from run to run.
     */
    private static Random RND = new Random();

    /**
     * Set either by convertToFreePlane during export or by parseFreePlane during import, and read
     * by the matching write step.
     */
    private FreePlaneDocument freePlaneDocument;

    /**
     * Structure type given to every non-root topic on import; it becomes "logchart-right" only
     * when the root's MapStyle hook has layout OUTLINE and otherwise keeps its initial null.
     */
    private String structureType = null;
    private EasyDocument easyDoc;
    /**
     * Import-side styles keyed by the stylenode's TEXT, or else its LOCALIZED_TEXT; getHook
     * replaces the map whenever it parses a MapStyle hook.
     */
    private HashMap<String, FreePlaneStyleNode> styleHashMap = new HashMap<>();
    /**
     * Export-side style entries, one per topic, appended in depth-first pre-order; the MapStyle
     * hook on the root then carries the whole list.
     */
    private List<FreePlaneStyleNode> styleList;

    /**
     * Kept after parsing so getHook can search the whole document for map_styles, not only the
     * subtree it is given.
     */
    private Document doc;

    /**
     * Builds len random lowercase letters; export uses length 10 for style ids.
     */
    private static String randomString(int len) {
        StringBuilder sb = new StringBuilder(len);

        for (int i = 0; i < len; i++) {
            sb.append(LETTERS.charAt(RND.nextInt(LETTERS.length())));
        }

        return sb.toString();
    }

    /**
     * Builds len random decimal digits, and leading zeros are possible, so the result is a string,
     * not a number.
     */
    public static String randomID(int len) {
        StringBuilder sb = new StringBuilder(len);

        for (int i = 0; i < len; i++) {
            sb.append(DIGITS.charAt(RND.nextInt(DIGITS.length())));
        }

        return sb.toString();
    }

    /**
     * Two digit runs joined by an underscore, 13 + 1 + 17 = 31 characters in all.
     */
    public static String getEasyMindId() {
        return randomID(13) + "_" + randomID(17);
    }

    public void parseEasyMind(InputStream em) throws IOException {
        this.easyDoc = parseEasyMindStream(em);
    }

    public void writeFreePlane(OutputStream fp) throws IOException {
        writeFreePlaneDoc(fp);
    }

    /**
     * Wraps the checked XML and parser-setup exceptions in the unchecked EasyMindException.
     */
    public void parseFreePlane(InputStream fp) {
        try {
            this.freePlaneDocument = parseFreePlaneStream(fp);
        } catch (SAXException | IOException | ParserConfigurationException e) {
            throw new EasyMindException("Error while parsing Free Plane document.", e);
        }
    }

    public void writeEasyMind(OutputStream em, String docName) throws IOException {
        writeJSON(em, docName);
    }

    /*
    Easy mind document parsing
     */

    private EasyDocument parseEasyMindStream(InputStream in) throws IOException {
        ObjectMapper mapper = new ObjectMapper();

        // Boolean values that cannot be read are deserialized as false
        SimpleModule module = new SimpleModule("BooleanDeserializerModule");
        module.addDeserializer(Boolean.class, new EasyStyleDeserializer());
        mapper.registerModule(module);

        return mapper.readValue(in, EasyDocument.class);
    }

    /**
     * Needs easyDoc from parseEasyMind, and the root topic must have a style, because its stroke
     * type and structure type are read unconditionally. The root has no parent edge, so its style
     * entry gets the stroke type "notDefined".
     */
    private void convertToFreePlane() {
        styleList = new ArrayList<>();
        String styleId = randomString(10);

        EasyTopic rootTopic = easyDoc.getRootTopic();

        FreePlaneNode root = new FreePlaneNode(rootTopic, styleId);
        styleList.add(new FreePlaneStyleNode(styleId, rootTopic.getStyle(), "notDefined"));
        if (null != rootTopic.getSubtopics()) {
            root.setNode(convertEasyTopicToFreePlaneNode(rootTopic.getSubtopics(), rootTopic.getStyle().getStrokeType()));
        }

        ArrayList<FreePlaneHook> hooks = new ArrayList<>();
        // The hook's layout comes from the root's topic structure type, and its styles are
        // everything collected in styleList during the recursion above.
        hooks.add(new FreePlaneHook(MAP_STYLE, rootTopic.getStyle().getTopicStructureType(), new FreePlaneMapStyles(styleList)));
        root.setHook(hooks);

        freePlaneDocument = new FreePlaneDocument(root);
    }

    /**
     * Each child's style entry is given the stroke type of its parent, not its own. Example: a
     * root with stroke type S has first-level children whose style nodes all carry S, while
     * grandchildren get their own parent's stroke type.
     */
    private List<FreePlaneNode> convertEasyTopicToFreePlaneNode(List<EasyTopic> subtopics, String strokeType) {
        ArrayList<FreePlaneNode> children = new ArrayList<>(subtopics.size());
        for (EasyTopic child : subtopics) {
            String styleId = randomString(10);

            FreePlaneNode node = new FreePlaneNode(child, styleId);
            children.add(node);

            styleList.add(new FreePlaneStyleNode(styleId, child.getStyle(), strokeType));

            // Recursion happens only for a non-null subtopic list; an empty list still recurses
            // and sets an empty child list.
            if (null != child.getSubtopics()) {
                node.setNode(convertEasyTopicToFreePlaneNode(child.getSubtopics(), child.getStyle().getStrokeType()));
            }
        }

        return children;
    }

    private void writeFreePlaneDoc(OutputStream os) throws IOException {
        // The conversion runs here rather than in parseEasyMind, so styleList and
        // freePlaneDocument are rebuilt, with new random ids, on every write.
        convertToFreePlane();

        ObjectMapper mapper = new XmlMapper();
        // Fields that are null on the entity objects are left out of the XML entirely instead of
        // appearing as empty elements.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

        OutputStreamWriter out = new OutputStreamWriter(os, StandardCharsets.UTF_8);
        mapper.writeValue(out, freePlaneDocument);
        // Closing the writer flushes the UTF-8 encoder and also closes the caller's stream.
        out.close();
    }

    private void writeJSON(OutputStream out, String docName) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        mapper.writeValue(out, convertToJson(docName));
    }

    private Object convertToJson(String docName) {

        // Imported documents always get a white background; Freeplane colours are not carried over
        // here.
        String backgroundColor = "#FFFFFF";
        String rootStructureType = null;

        FreePlaneNode rootNode = freePlaneDocument.getNode();

        // styleHashMap is filled only while a MapStyle hook is parsed in parseFreePlane; without one
        // every lookup gives null.
        FreePlaneStyleNode style = getFreePlaneStyleNode(rootNode);

        // Only the first MapStyle hook on the root counts, and the loop stops there whatever its
        // layout.
        for (FreePlaneHook hook : CollectionUtils.emptyIfNull(rootNode.getHook())) {
            if (!MAP_STYLE.equals(hook.getName())) {
                continue;
            }

            // With OUTLINE the root is laid out to the left and, through the structureType field,
            // every descendant to the right; any other layout leaves both at their previous
            // values.
            if ("OUTLINE".equals(hook.getLayout())) {
                rootStructureType = "logchart-left";
                structureType = "logchart-right";
            }

            break;
        }

        EasyTopic topic = new EasyTopic(rootNode, style, rootStructureType);
        if (CollectionUtils.isNotEmpty(rootNode.getNode())) {
            topic.setSubtopics(getEasyTopicChildren(rootNode.getNode()));
        }

        return new EasyDocument(docName, backgroundColor, topic);
    }

    /**
     * Precedence matches addTopicAttributes: STYLE_REF, then LOCALIZED_STYLE_REF, then the style
     * named "default". A name missing from styleHashMap yields null.
     */
    private FreePlaneStyleNode getFreePlaneStyleNode(FreePlaneNode node) {
        FreePlaneStyleNode style;
        if (null != node.getStyleRef()) {
            style = styleHashMap.get(node.getStyleRef());
        } else if (null != node.getLocalizedStyleRef()){
            style = styleHashMap.get(node.getLocalizedStyleRef());
        } else {
            style = styleHashMap.get("default");
        }
        return style;
    }

    /**
     * Recurses depth-first. Every level uses the same structureType field, so all non-root topics
     * share one structure type.
     */
    private List<EasyTopic> getEasyTopicChildren(List<FreePlaneNode> nodes) {

        ArrayList<EasyTopic> childList = new ArrayList<>();

        for (FreePlaneNode item : nodes) {
            FreePlaneStyleNode style = getFreePlaneStyleNode(item);

            EasyTopic child = new EasyTopic(item, style, structureType);
            if (CollectionUtils.isNotEmpty(item.getNode())) {
                child.setSubtopics(getEasyTopicChildren(item.getNode()));
            }

            childList.add(child);
        }

        return childList;
    }

    private FreePlaneDocument parseFreePlaneStream(InputStream in) throws SAXException, IOException, ParserConfigurationException {

        DocumentBuilderFactory dbFactory = ExportImportUtils.createSecureDocumentBuilderFactory();

        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        // The document is kept in the doc field because getHook later searches it for map_styles.
        doc = dBuilder.parse(in);
        // Merges adjacent text nodes so each child list below has no split text fragments.
        doc.getDocumentElement().normalize();

        Node contentNode = doc.getFirstChild();

        FreePlaneDocument fpDocument = new FreePlaneDocument();
        // Only direct "node" children of the document's first child are read; if several exist,
        // each call to setNode replaces the last, so the final one is kept.
        for (int i = 0; i < contentNode.getChildNodes().getLength(); i++) {

            if ("node".equals(contentNode.getChildNodes().item(i).getNodeName())) {
                fpDocument.setNode(getTopicNode(contentNode.getChildNodes().item(i)));
            }
        }

        return fpDocument;
    }

    /**
     * Attributes are read before child elements, so a NODE richcontent found later overrides any
     * TEXT attribute. Icon, hook and child lists are set only when the element has children. For
     * font and edge, a later element replaces an earlier one.
     */
    private FreePlaneNode getTopicNode(Node topicNode) {

        FreePlaneNode topic = new FreePlaneNode();

        addTopicAttributes(topic, topicNode.getAttributes());

        if (topicNode.hasChildNodes()) {

            NodeList children = topicNode.getChildNodes();

            ArrayList<FreePlaneIcon> icons = new ArrayList<>();
            ArrayList<FreePlaneHook> hooks = new ArrayList<>();
            ArrayList<FreePlaneNode> nodes = new ArrayList<>();

            for (int i=0; i<children.getLength(); i++) {
                switch (children.item(i).getNodeName()) {
                    case "icon":
                        // Every icon element is expected to carry a BUILTIN attribute.
                        icons.add(new FreePlaneIcon(children.item(i).getAttributes().getNamedItem("BUILTIN").getNodeValue()));
                        break;
                    case "font":
                        topic.setFont(getFont(children.item(i).getAttributes()));
                        break;
                    case "hook":
                        hooks.add(getHook(children.item(i)));
                        break;
                    case "edge":
                        topic.setEdge(getEdge(children.item(i).getAttributes()));
                        break;
                    case "node":
                        nodes.add(getTopicNode(children.item(i)));
                        break;
                    case "richcontent":
                        processRichContent(topic, children.item(i));
                        break;
                    default:
                        // Whitespace text nodes between elements also arrive here, as "#text".
                        log.trace("Unknown value for node name {}", children.item(i).getNodeName());
                }
            }

            topic.setIcon(icons);
            topic.setHook(hooks);
            topic.setNode(nodes);
        }

        return topic;
    }

    private void processRichContent(FreePlaneNode topic, Node node) {

        // A missing TYPE becomes "", which matches neither branch, so the richcontent is ignored.
        String typeValue = Optional.ofNullable(node.getAttributes()
                .getNamedItem("TYPE"))
                .map(Node::getNodeValue)
                .orElse("");

        if ("NOTE".equals(typeValue)) {
            // Notes keep formatting (clean is false) and are wrapped as rich text, while NODE
            // content is cleaned into the topic's plain text.
            topic.setNote(getRichText(htmlNodeToString(node, false)));
        } else if ("NODE".equals(typeValue)) {
            topic.setText(htmlNodeToString(node, true));
        }
    }

    private RichTextContent getRichText(String text) {
        return RichTextContent.builder().text(text).build();
    }

    /**
     * Serializes the DOM subtree to indented markup without an XML declaration, then hands it to
     * the HTML-to-text conversion. Any transformer failure yields "" rather than an exception.
     */
    private static String htmlNodeToString(Node node, boolean clean) {
        try {
            StringWriter sw = new StringWriter();
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.transform(new DOMSource(node), new StreamResult(sw));

            return CommonUtil.convertHtmlToPlainText(sw.toString(), clean);
        } catch (TransformerException e) {
            log.trace("Error while parsing xml to string.", e);
            return "";
        }
    }

    private FreePlaneHook getHook(Node item) {
        NamedNodeMap attributes = item.getAttributes();
        // Every hook element is expected to have a NAME attribute.
        String name = attributes.getNamedItem("NAME").getNodeValue();
        FreePlaneHook hook = new FreePlaneHook(name);

        if (MAP_STYLE.equals(name)) {

            if (attributes.getNamedItem("layout") != null) {
                hook.setLayout(attributes.getNamedItem("layout").getNodeValue());
            }

            // A fresh map drops styles from any earlier MapStyle hook. The first map_styles
            // element in the whole document is read, so one must exist when this hook is present.
            styleHashMap = new HashMap<>();

            NodeList mapStyles = doc.getElementsByTagName("map_styles");
            NodeList styles = mapStyles.item(0).getChildNodes();
            for (int i=0; i<styles.getLength(); i++) {
                if ("stylenode".equals(styles.item(i).getNodeName())) {
                    getStyle(styles.item(i));
                }
            }
        }
        return hook;
    }

    /**
     * Registers one stylenode and, through parseStyleChildNodes, every nested stylenode, all
     * flattened into styleHashMap. When the node has neither TEXT nor LOCALIZED_TEXT, its key is
     * null.
     */
    private void getStyle(Node styleNode) {
        String name = null;
        NamedNodeMap attributes = styleNode.getAttributes();
        if (attributes.getNamedItem("TEXT") != null) {
            name = attributes.getNamedItem("TEXT").getNodeValue();
        } else if (attributes.getNamedItem("LOCALIZED_TEXT") != null) {
            name = attributes.getNamedItem("LOCALIZED_TEXT").getNodeValue();
        }

        FreePlaneStyleNode style = new FreePlaneStyleNode(name);

        if (attributes.getNamedItem("COLOR") != null) {
            style.setColor(attributes.getNamedItem("COLOR").getNodeValue());
        }
        if (attributes.getNamedItem("BACKGROUND_COLOR") != null) {
            style.setBackgroundColor(attributes.getNamedItem("BACKGROUND_COLOR").getNodeValue());
        }
        if (attributes.getNamedItem("STYLE") != null) {
            style.setStyle(attributes.getNamedItem("STYLE").getNodeValue());
        }

        if (styleNode.hasChildNodes()) {

            parseStyleChildNodes(style, styleNode.getChildNodes());
        }

        // Nested styles are stored before their parent, so when a parent and a nested style share
        // a name, the parent's entry wins; among siblings, the later duplicate wins.
        styleHashMap.put(name, style);
    }

    private void parseStyleChildNodes(FreePlaneStyleNode style, NodeList childNodes) {

        for (int i = 0; i < childNodes.getLength(); i++) {
            String nodeName = childNodes.item(i).getNodeName();
            if ("font".equals(nodeName)) {
                style.setFont(getFont(childNodes.item(i).getAttributes()));
            } else if ("icon".equals(nodeName)) {
                // A style keeps only the last icon found among its children.
                style.setIcon(new FreePlaneIcon(childNodes.item(i).getAttributes().getNamedItem("BUILTIN").getNodeValue()));
            } else if ("stylenode".equals(nodeName)) {
                getStyle(childNodes.item(i));
            }
        }
    }

    private FreePlaneEdge getEdge(NamedNodeMap attributes) {
        FreePlaneEdge edge = new FreePlaneEdge();

        if (attributes.getNamedItem("STYLE") != null) {
            edge.setStyle(attributes.getNamedItem("STYLE").getNodeValue());
        }
        if (attributes.getNamedItem("COLOR") != null) {
            edge.setColor(attributes.getNamedItem("COLOR").getNodeValue());
        }
        // Only plain digit strings are taken, so "2" sets width 2 while "1.5", "-1" or "" leave
        // the width unset.
        if (attributes.getNamedItem("WIDTH") != null && NumberUtils.isDigits(attributes.getNamedItem("WIDTH").getNodeValue())) {
            edge.setWidth(Integer.valueOf(attributes.getNamedItem("WIDTH").getNodeValue()));
        }

        return edge;
    }

    private FreePlaneFont getFont(NamedNodeMap attributes) {
        FreePlaneFont font = new FreePlaneFont();
        if (attributes.getNamedItem("NAME") != null) {
            font.setName(attributes.getNamedItem("NAME").getNodeValue());
        }
        if (attributes.getNamedItem("SIZE") != null) {
            // Unlike WIDTH, SIZE is passed straight to Integer.valueOf, so a non-integer value
            // throws NumberFormatException out of the parse.
            font.setSize(Integer.valueOf(attributes.getNamedItem("SIZE").getNodeValue()));
        }
        if (attributes.getNamedItem("BOLD") != null) {
            // Boolean.valueOf gives true only for "true" in any letter case; every other value
            // means false.
            font.setBold(Boolean.valueOf(attributes.getNamedItem("BOLD").getNodeValue()));
        }
        if (attributes.getNamedItem("ITALIC") != null) {
            font.setItalic(Boolean.valueOf(attributes.getNamedItem("ITALIC").getNodeValue()));
        }
        return font;
    }

    private void addTopicAttributes(FreePlaneNode topic, NamedNodeMap attributes) {

        // ID, CREATED and MODIFIED are read unconditionally, and the two timestamps must parse as
        // longs.
        topic.setId(attributes.getNamedItem("ID").getNodeValue());
        topic.setCreated(Long.valueOf(attributes.getNamedItem("CREATED").getNodeValue()));
        topic.setModified(Long.valueOf(attributes.getNamedItem("MODIFIED").getNodeValue()));
        // Only one text source is stored, and LOCALIZED_TEXT wins over TEXT when both are present.
        if (attributes.getNamedItem("LOCALIZED_TEXT") != null) {
            topic.setLocalizedText(attributes.getNamedItem("LOCALIZED_TEXT").getNodeValue());
        } else if (attributes.getNamedItem("TEXT") != null) {
            topic.setText(attributes.getNamedItem("TEXT").getNodeValue());
        }
        if (attributes.getNamedItem("COLOR") != null) {
            topic.setColor(attributes.getNamedItem("COLOR").getNodeValue());
        }
        if (attributes.getNamedItem("BACKGROUND_COLOR") != null) {
            topic.setBackgroundColor(attributes.getNamedItem("BACKGROUND_COLOR").getNodeValue());
        }
        // Only one reference is stored, with STYLE_REF taking priority, which is the same order
        // getFreePlaneStyleNode uses to look it up.
        if (attributes.getNamedItem("STYLE_REF") != null) {
            topic.setStyleRef(attributes.getNamedItem("STYLE_REF").getNodeValue());
        } else if (attributes.getNamedItem("LOCALIZED_STYLE_REF") != null) {
            topic.setLocalizedStyleRef(attributes.getNamedItem("LOCALIZED_STYLE_REF").getNodeValue());
        }

        if (attributes.getNamedItem("POSITION") != null) {
            topic.setPosition(attributes.getNamedItem("POSITION").getNodeValue());
        }
        if (attributes.getNamedItem("LINK") != null) {
            topic.setLink(attributes.getNamedItem("LINK").getNodeValue());
        }
        if (attributes.getNamedItem("STYLE") != null) {
            topic.setStyle(attributes.getNamedItem("STYLE").getNodeValue());
        }
    }
}
