package cz.norratix.namymap.common.expimp.xmind.guts.xml;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.fasterxml.jackson.dataformat.xml.ser.ToXmlGenerator;

import cz.norratix.namymap.common.expimp.ExportImportUtils;
import cz.norratix.namymap.common.expimp.xmind.XmindParsingException;
import cz.norratix.namymap.common.expimp.xmind.XmindUtils;
import cz.norratix.namymap.common.expimp.xmind.format.Style;
import cz.norratix.namymap.common.expimp.xmind.format.TopicProperties;
import cz.norratix.namymap.common.expimp.xmind.guts.AbstractXmindParser;
import cz.norratix.namymap.common.expimp.xmind.guts.Labels;
import cz.norratix.namymap.common.expimp.xmind.guts.MarkerReference;
import cz.norratix.namymap.common.expimp.xmind.guts.MarkerReferences;
import cz.norratix.namymap.common.expimp.xmind.guts.Notes;
import cz.norratix.namymap.common.expimp.xmind.guts.export.StyleExport;
import cz.norratix.namymap.common.expimp.xmind.guts.export.StylesExport;
import cz.norratix.namymap.common.expimp.xmind.guts.export.XmapJsonExport;
import cz.norratix.namymap.common.expimp.xmind.guts.export.XmapStylesExport;
import cz.norratix.namymap.common.expimp.xmind.guts.json.XmindParser;
import cz.norratix.namymap.common.expimp.xmind.json.EasyDocument;
import cz.norratix.namymap.common.expimp.xmind.json.EasyTopic;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Optional;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Parsing Xmind document (zip) and creating EasyDocument
 *
 */
public class XMindXmlParser extends AbstractXmindParser implements XmindParser {

    private static final Logger log = LoggerFactory.getLogger(XMindXmlParser.class);

    private static final String XMLNAMESPACE = "xmlns";
    private static final String XML_NS_FO = "fo";
    private static final String XML_NS_SVG = "svg";
    /**
     * These fields carry the state of a conversion between its steps, and each public call
     * overwrites them.
     */
    private XmapJson xmapJson;
    private XmapJsonExport xmapJsonExport ;
    private EasyDocument easyDoc;
    //style id -> index of the style in the styles list
    private HashMap<String, Integer> styleIndex = new HashMap<>();
    private List<Style> styles;
    private List<StyleExport> styleListExport;

    private XPath xpath;

    /**
     * Parses xmind file and returns String which contains parsed easy document
     *
     * @param is Xmind file
     * @return EasyMind as a String.
     */
    @Override
    public String parseXMind(InputStream is) throws XmindParsingException {
        // Throwable is caught, so runtime errors from malformed content (missing attributes, an
        // empty sheet list) also reach the caller as XmindParsingException.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            parseXMindDocument(is);
            writeEasyMind(baos, "Document");
            return baos.toString("UTF-8");
        } catch (Throwable t) {
            log.error("Error while parsing Xmind map.", t);
            throw new XmindParsingException("Error while parsing Xmind map.", t);
        }
    }

    /**
     * Checks validity of xmind format
     *
     * @param is - input stream
     * @return true if is is in valid xmind format
     */
    @Override
    public boolean isValidFormat(InputStream is) {
        // This does a full parse and fills xmapJson, styles and styleIndex as a side effect. Valid
        // means the zip holds a content.xml that parsed without error.
        try {
            parseXMindDocument(is);
            return true;
        } catch (Throwable t) {
            log.error("Error occurred while validating Xmind format", t);
            //no exception is propagated, only false
            return false;
        }
    }


    /**
     * Parses JSON string which represents EasyMind document and creates Xmind document.
     *
     * @param is - input stream
     * @return byte[] representation of Xmind document
     * @throws XmindParsingException
     */
    @Override
    public byte[] parseEasyMind(InputStream is) throws XmindParsingException {
        // Only IOException is wrapped here. Runtime exceptions from the conversion propagate
        // unchanged.
        try {
            parseJSON(is);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            writeXMind(baos);
            baos.flush();
            baos.close();
            return baos.toByteArray();
        } catch (IOException e) {
            log.error("Error occured while parsing EasyMind.", e);
            throw new XmindParsingException("Error occured while parsing EasyMind.", e);
        }
    }

    /**
     * Writes parsed xmind document as JSON to output stream<br/>
     * xmapJson is presumed to already be an initialized value.
     *
     * @param os           - output stream
     * @param documentName - name of document
     * @throws IOException
     */
    private void writeEasyMind(OutputStream os, String documentName) throws IOException {
        writeJSONStream(os, documentName);
    }

    /**
     * Writes easyDoc as Xmind document (zip) to output stream
     *
     * @param os output stream
     * @throws IOException
     */
    private void writeXMind(OutputStream os) throws IOException {
        writeXMindStream(os, "EasyMind");
    }


    /**
     * Parses input stream and creates EasyDocument object<br/>
     * easyDoc is used for export
     *
     * @param is - input stream with json data
     * @throws IOException
     */
    private void parseJSON(InputStream is) throws IOException {
        ObjectMapper mapper = initObjectMapperForDeserialization();
        easyDoc = mapper.readValue(is, EasyDocument.class);
    }


    /**
     * Saves xml part to output stream
     *
     * @param source - file name
     * @param value  - content
     * @param zos    - output stream
     * @throws IOException
     */
    private void writeXMindPart(String source, Object value, ZipOutputStream zos) throws IOException {
        XmlMapper xmlMapper = new XmlMapper();
        xmlMapper.configure(ToXmlGenerator.Feature.WRITE_XML_DECLARATION, true);
        // Null properties are left out of the XML instead of being written as empty elements.
        xmlMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

        // The entry name is the part name plus ".xml", e.g. "content" gives "content.xml", the
        // same names parseXMindDocument looks for on import.
        ZipEntry ze = new ZipEntry(source + ".xml");
        zos.putNextEntry(ze);
        zos.write(xmlMapper.writeValueAsBytes(value));
        zos.closeEntry();
        zos.flush();
    }


    /**
     * Converts EasyTopic to XMind map Topic<br/>
     * also adds corresponding style
     *
     * @param easyTopic - easymap topic
     * @return Topic object representation of easymap
     */
    private Topic convertEasyTopicToTopic(EasyTopic easyTopic) {
        // Every topic gets its own fresh 26-character style id and its own StyleExport. For
        // example, a root with two subtopics adds three styles.
        String styleId = XmindUtils.randomString(26);
        Topic topic = new Topic(easyTopic, styleId);
        styleListExport.add(new StyleExport(styleId, easyTopic.getStyle()));

        if (null != easyTopic.getSubtopics()) {
            ArrayList<Topic> topicList = new ArrayList<>();
            for (EasyTopic item : easyTopic.getSubtopics()) {
                topicList.add(convertEasyTopicToTopic(item));
            }
            topic.setChildren(new Children(new Topics(topicList)));
        }
        return topic;
    }

    /**
     * Converts easyDoc to xmapJsonExport (used to create XMind document)
     */
    private void convertToXMind(String sheetTitle) {

        styleListExport = new ArrayList<>();

        EasyTopic easyTopic = easyDoc.getRootTopic();

        // The sheet timestamp comes from the root topic, so the root topic must have one.
        Sheet sheet = new Sheet(XmindUtils.randomString(26), easyTopic.getTimestamp().toString());
        sheet.setTitle(sheetTitle);
        sheet.setTopic(convertEasyTopicToTopic(easyTopic));

        ArrayList<Sheet> sheets = new ArrayList<>();
        sheets.add(sheet);

        xmapJsonExport = new XmapJsonExport(new XmapContent("2.0", sheets), new XmapStylesExport("2.0", new StylesExport(styleListExport)));
    }

    /**
     * Saves easyDoc data to zipStream
     *
     * @param os       output stream
     * @param sheetTitle title of the sheet
     * @throws IOException
     */
    private void writeXMindStream(OutputStream os, String sheetTitle) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(os));
        zos.setLevel(0); //no compression
        // Conversion runs before any entry is written, so content.xml and styles.xml share the
        // same generated style ids.
        convertToXMind(sheetTitle);

        writeXMindPart("content", xmapJsonExport.getXmapContent(), zos);
        writeXMindPart("styles", xmapJsonExport.getXmapStyles(), zos);

        zos.flush();
        zos.close();
    }


    /**
     * Converts xmap object to EasyDocument<br/>
     * used for parsing xmind
     *
     * @param documentName
     * @return
     */
    private EasyDocument convertToJson(String documentName) {

        // Only the first sheet is converted. A content.xml with no sheet makes get(0) throw, which
        // parseXMind turns into XmindParsingException.
        Sheet sheet = xmapJson.getXmapContent().getSheet().get(0);
        Topic rootTopic = sheet.getTopic();

        TopicProperties style = getStyle(rootTopic.getStyleId())
                .map(Style::getTopicProperties)
                .orElse(null);
        EasyTopic topic = new EasyTopic(rootTopic, style);

        if (null != rootTopic.getChildren()) {
            topic.getSubtopics().addAll(getEasyTopicChildren(rootTopic.getChildren().getTopics().getTopic()));
        }

        // A sheet with no style, or one whose style cannot be found, gets a white background.
        String backgroundColor = getStyle(sheet.getStyleId())
                .map(sheetStyle -> sheetStyle.getMapProperties().getFill())
                .orElse("#FFFFFF");

        return new EasyDocument(documentName, backgroundColor, topic);
    }

    /**
     * Converts list of Topic objects to list of EasyTopics
     *
     * @param list
     * @return
     */
    private List<EasyTopic> getEasyTopicChildren(List<Topic> list) {
        ArrayList<EasyTopic> childList = new ArrayList<>();
        EasyTopic child;
        for (Topic item : list) {
            TopicProperties style = getStyle(item.getStyleId())
                    .map(Style::getTopicProperties)
                    .orElse(null);
            child = new EasyTopic(item, style);
            if (null != item.getChildren()) {
                child.setSubtopics(getEasyTopicChildren(item.getChildren().getTopics().getTopic()));
            }
            childList.add(child);
        }

        return childList;
    }

    /**
     * Writes data to output stream (json format)
     *
     * @param os       - output stream
     * @param documentName - document name
     * @throws IOException
     */
    private void writeJSONStream(OutputStream os, String documentName) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        Writer wr = new OutputStreamWriter(os, StandardCharsets.UTF_8);
        wr.write(mapper.writeValueAsString(convertToJson(documentName)));
        // The writer is flushed but not closed, which leaves the caller's stream open.
        wr.flush();
    }


    /**
     * Reads and parses xmind zip and creates objects from its entries
     * content.xml and styles.xml:
     * <p>
     * CONTENT.XML:
     *
     * <pre>
     *  xmap-content:
     *      --version
     *      sheet:
     *          --id style-id timestamp
     *              title
     *              topic:
     *                  ---id style-id structure-class branch xlink:href timestamp
     *                  title
     *                  notes
     *                  children
     *                  marker-refs
     *                  labels
     * </pre>
     * <p>
     * STYLES.XML:
     *
     * <pre>
     * xmap-styles, xmlns:fo, xmlns:svg
     *      styles
     *          style:
     *              --id
     * </pre>
     *
     * @param document - xmind zip
     * @throws IOException,ParserConfigurationException
     */
    private void parseXMindDocument(InputStream document) throws IOException, ParserConfigurationException, SAXException, XPathExpressionException {
        ZipInputStream zis = new ZipInputStream(document);

        boolean hasContent = false;
        ZipEntry ze;

        xmapJson = new XmapJson();

        // Entries may come in any order. Topics only keep their style-id here, and styles are
        // resolved later in convertToJson, so styles.xml read after content.xml still applies.
        while ((ze = zis.getNextEntry()) != null) {

            if ("content.xml".equals(ze.getName())) {
                hasContent = true;
                ArrayList<Sheet> sheets = new ArrayList<>();

                DocumentBuilderFactory dbFactory = ExportImportUtils.createSecureDocumentBuilderFactory();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                Document doc = dBuilder.parse(getInputStream(zis));
                // Adjacent text nodes are merged so getTextContent on titles and labels returns a
                // single piece of text.
                doc.getDocumentElement().normalize();

                // load XPath
                XPathFactory xpathFact = new org.apache.xpath.jaxp.XPathFactoryImpl();
                // The xpath field is set before any sheet is read, because getSheetObject
                // evaluates through it.
                xpath = xpathFact.newXPath();

                Node contentNode = (Node) xpath.evaluate("/xmap-content", doc, XPathConstants.NODE);
                NodeList sheetsList = (NodeList) xpath.evaluate("//sheet", contentNode, XPathConstants.NODESET);
                for (int i = 0; i < sheetsList.getLength(); i++) {
                    sheets.add(getSheetObject(sheetsList.item(i)));
                }
                // The version attribute of xmap-content is required here; without it getNamedItem
                // returns null and parsing fails.
                xmapJson.setXmapContent(new XmapContent(contentNode.getAttributes().getNamedItem("version").getNodeValue(), sheets));

            } else if ("styles.xml".equals(ze.getName())) {
                InputStream inputStream = getInputStream(zis);

                //check if fo and svg namespaces exist as attributes of xmap-styles node and if not add them to xml document

                DocumentBuilderFactory dbFactory = ExportImportUtils.createSecureDocumentBuilderFactory();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                Document doc = dBuilder.parse(inputStream);
                doc.getDocumentElement().normalize();

                XPathFactory xpathFact = new org.apache.xpath.jaxp.XPathFactoryImpl();
                xpath = xpathFact.newXPath();

                // The xmap-styles element's existing namespace declarations decide what gets added
                // below.
                Element xmapNode = (Element) xpath.evaluate("/xmap-styles", doc, XPathConstants.NODE);

                boolean foNs = false;
                boolean svgNs = false;

                NamedNodeMap attributes = xmapNode.getAttributes();
                for (int i = 0; i < attributes.getLength(); i++) {
                    Node currentAttribute = attributes.item(i);
                    if (currentAttribute != null && currentAttribute.getNodeName() != null && currentAttribute.getNodeName().startsWith(XMLNAMESPACE)) {
                        if (currentAttribute.getNodeName().equals("xmlns:" + XML_NS_FO)) {
                            foNs = true;
                        } else if (currentAttribute.getNodeName().equals("xmlns:" + XML_NS_SVG)) {
                            svgNs = true;
                        }
                    }
                }
                if (!foNs || !svgNs) {
                    if (!foNs) {
                        xmapNode.setAttribute("xmlns:" + XML_NS_FO, "http://www.w3.org/1999/XSL/Format");
                    }
                    if (!svgNs) {
                        xmapNode.setAttribute("xmlns:" + XML_NS_SVG, "http://www.w3.org/2000/svg");
                    }

                    DOMSource source = new DOMSource(doc);
                    StringWriter xmlAsWriter = new StringWriter();
                    StreamResult result = new StreamResult(xmlAsWriter);

                    try {
                        TransformerFactory.newInstance().newTransformer().transform(source, result);
                        // The updated DOM is serialized again and handed to XmlMapper as UTF-8
                        // bytes in place of the original stream, so the added fo and svg
                        // declarations are present when it is read.
                        inputStream = new ByteArrayInputStream(xmlAsWriter.toString().getBytes("UTF-8"));
                    } catch (TransformerException e) {
                        log.warn("Unable to transform updated xml.", e);
                        //inputStream not changed, continue parsing
                        inputStream.reset();
                    }
                } else {
                    //inputStream not changed, continue parsing
                    inputStream.reset();
                }

                XmlMapper mapper = new XmlMapper();
                XmapStyles xmapStyles = mapper.readValue(inputStream, XmapStyles.class);

                if (xmapStyles != null && xmapStyles.getStyles() != null) {
                    styles = xmapStyles.getStyles().getStyle();

                    xmapJson.setXmapStyles(xmapStyles);

                    // map of style id to index of the style in the styles list,
                    // used for looking up styles in getStyle method
                    if (CollectionUtils.isNotEmpty(styles)) {
                        ListIterator<Style> stylesIterator = styles.listIterator();
                        while (stylesIterator.hasNext()) {
                            // The index is taken before next() so it matches the element returned.
                            // Null styles are skipped, and with a duplicate id the later index
                            // wins.
                            Integer index = stylesIterator.nextIndex();
                            Style style = stylesIterator.next();
                            if (style != null) {
                                styleIndex.put(style.getId(), index);
                            }
                        }
                    }
                }
            }
        }

        // A zip without content.xml is rejected only after every entry has been read; styles.xml
        // alone is not enough.
        zis.close();
        if (!hasContent) {
            throw new IOException("Invalid file format");
        }
    }

    /**
     * Creates Sheet Object during parsing according to sheetNode<br/>
     * Also sets the root node of topic<br/>
     *
     * @param sheetNode
     * @return
     * @throws XPathExpressionException
     */
    private Sheet getSheetObject(Node sheetNode) throws XPathExpressionException {
        NamedNodeMap attributes = sheetNode.getAttributes();
        // timestamp is not required
        String timestamp = String.valueOf(new Date().getTime());
        if (attributes.getNamedItem("timestamp") != null) {
            timestamp = attributes.getNamedItem("timestamp").getNodeValue();
        }
        // The sheet id is required, whereas the root topic id below may be missing and stays null.
        Sheet sheet = new Sheet(attributes.getNamedItem("id").getNodeValue(), timestamp);

        if (null != attributes.getNamedItem("style-id")) {
            sheet.setStyleId(attributes.getNamedItem("style-id").getNodeValue());
        }
        // The root topic falls back to the sheet's timestamp variable, so a topic without its own
        // timestamp inherits the sheet's value, or the current time in milliseconds if the sheet
        // has none either.
        Node rootElement = (Node) xpath.evaluate("topic", sheetNode, XPathConstants.NODE);
        String id = null;
        if (null != rootElement.getAttributes().getNamedItem("id")) {
            id = rootElement.getAttributes().getNamedItem("id").getNodeValue();
        }
        if (rootElement.getAttributes().getNamedItem("timestamp") != null) {
            timestamp = rootElement.getAttributes().getNamedItem("timestamp").getNodeValue();
        }
        Topic rootTopic = new Topic(id, timestamp);
        addTopicAttributes(rootTopic, rootElement);
        addTopicChildren(rootTopic, rootElement.getChildNodes());

        sheet.setTopic(rootTopic);

        Node titleNode = (Node) xpath.evaluate("title", sheetNode, XPathConstants.NODE);
        if (null != titleNode) {
            sheet.setTitle(titleNode.getTextContent());
        }
        return sheet;
    }

    /**
     * Adds attributes to Topic according to element<br/>
     * structure-class branch style-id xlink:href
     *
     * @param topic   - map topic
     * @param element - node topic
     */
    private void addTopicAttributes(Topic topic, Node element) {
        if (null != element.getAttributes().getNamedItem("structure-class")) {
            topic.setStructure(element.getAttributes().getNamedItem("structure-class").getNodeValue());
        }
        if (null != element.getAttributes().getNamedItem("style-id")) {
            topic.setStyleId(element.getAttributes().getNamedItem("style-id").getNodeValue());
        }
        if (null != element.getAttributes().getNamedItem("branch")) {
            topic.setBranch(element.getAttributes().getNamedItem("branch").getNodeValue());
        }
        if (null != element.getAttributes().getNamedItem("xlink:href")) {
            topic.setHref(element.getAttributes().getNamedItem("xlink:href").getNodeValue());
        }
    }

    /**
     * Creates and returns list of MarkerReference from node list
     *
     * @param markerNodes
     * @return
     */
    private List<MarkerReference> getMarkers(NodeList markerNodes) {
        ArrayList<MarkerReference> markList = new ArrayList<>();
        for (int i = 0; i < markerNodes.getLength(); i++) {
            if (markerNodes.item(i).getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            // Every element under marker-refs must carry marker-id.
            String id = markerNodes.item(i).getAttributes().getNamedItem("marker-id").getNodeValue();
            markList.add(new MarkerReference(id));
        }
        return markList;
    }

    /**
     * Gets labels from NodeList
     *
     * @param labelNodes
     * @return
     */
    private List<String> getLabels(NodeList labelNodes) {
        ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < labelNodes.getLength(); i++) {
            // The text of every child element is taken; text between label elements is skipped.
            if (labelNodes.item(i).getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            labels.add(labelNodes.item(i).getTextContent());
        }
        return labels;
    }

    /**
     * Adds children and attributes to topic<br/>
     * title, note, children, xhtml:img, marker-refs, labels
     *
     * @param topic
     * @param childrenList
     */
    private void addTopicChildren(Topic topic, NodeList childrenList) {
        for (int i = 0; i < childrenList.getLength(); i++) {
            Node node = childrenList.item(i);
            String nodeName = node.getNodeName();
            if ("title".equals(nodeName)) {
                topic.setTitle(node.getTextContent());
            } else if ("notes".equals(nodeName)) {
                for (int j = 0; j < node.getChildNodes().getLength(); j++) {
                    Node subNode = node.getChildNodes().item(j);
                    String subNodeName = subNode.getNodeName();
                    // Only the plain form of notes is read; if several plain children exist, the
                    // last one wins.
                    if ("plain".equals(subNodeName)) {
                        Notes notes = new Notes();
                        notes.setPlain(subNode.getTextContent());
                        topic.setNotes(notes);
                    }
                }
            } else if ("children".equals(nodeName)) {
                // The first topics element under "children" is read. Every element under it is read
                // as a topic, so each must have an id attribute.
                Topics children = new Topics(parseChildren(((Element) node).getElementsByTagName("topics").item(0).getChildNodes()));
                topic.setChildren(new Children(children));
            } else if ("xhtml:img".equals(nodeName)) {
                node.getAttributes();
            } else if ("marker-refs".equals(nodeName)) {
                MarkerReferences refs = new MarkerReferences();
                refs.setMarkerRef(getMarkers(node.getChildNodes()));
                topic.setMarkerReferences(refs);
            } else if ("labels".equals(nodeName)) {
                topic.setLabels(new Labels(getLabels(node.getChildNodes())));
            }
        }

    }

    /**
     * Goes through Node list and parses every node by creating new Topic object<br/>
     * and adding corresponding attributes
     *
     * @param childNodes
     * @return
     */
    private ArrayList<Topic> parseChildren(NodeList childNodes) {
        ArrayList<Topic> children = new ArrayList<>();

        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            // Text between the topics, such as indentation, is skipped.
            if (childNode.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            // Child topics must have an id; only their timestamp is optional.
            String id = childNode.getAttributes().getNamedItem("id").getNodeValue();
            // timestamp is not required
            String timestamp = String.valueOf(new Date().getTime());
            if (childNode.getAttributes().getNamedItem("timestamp") != null) {
                timestamp = childNode.getAttributes().getNamedItem("timestamp").getNodeValue();
            }
            Topic child = new Topic(id, timestamp);
            addTopicAttributes(child, childNode);
            addTopicChildren(child, childNode.getChildNodes());
            children.add(child);
        }
        return children;
    }


    /**
     * Returns Optional of Style object based on styleId
     *
     * @param styleId
     * @return
     */
    private Optional<Style> getStyle(String styleId) {
        // Style ids containing "$" are never looked up and give empty, as does any call before a
        // styles.xml entry has been read. Otherwise the id goes through styleIndex to a position
        // in styles; an unknown id also gives empty.
        return styles != null && null != styleId && !styleId.contains("$")
                ? Optional.ofNullable(styleIndex.get(styleId)).map(styles::get)
                : Optional.empty();
    }
}
