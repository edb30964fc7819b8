/*
 * Reads a FreeMind XML mind map into a tree of node objects and writes such a tree back out, both
 * through StAX events. readFromStream makes one pass over the events and keeps a stack of open
 * node elements, so each new node is attached as a child of the innermost open one. Icon, font,
 * edge, hook, cloud and arrowlink elements set fields on the most recently started node. A
 * richcontent element switches the reader into a capture mode that buffers all inner markup until
 * its end tag, then turns it into plain node text or a note. writeToStream emits a map element and
 * recursively writes each node's attributes, then its sub-elements, then its children.
 */
package cz.norratix.namymap.common.expimp.freemind.guts;

import cz.norratix.namymap.common.CommonUtil;
import cz.norratix.namymap.common.expimp.freemind.model.MindArrowlink;
import cz.norratix.namymap.common.expimp.freemind.model.MindCloud;
import cz.norratix.namymap.common.expimp.freemind.model.MindNode;
import cz.norratix.namymap.common.expimp.freemind.model.impl.FreeMindArrowlink;
import cz.norratix.namymap.common.expimp.freemind.model.impl.FreeMindCloud;
import cz.norratix.namymap.common.expimp.freemind.model.impl.FreeMindNode;
import cz.norratix.namymap.common.expimp.freemind.model.impl.FreeMindRootDto;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.stream.StreamSupport;

import javax.xml.stream.XMLEventFactory;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.Characters;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

/**
 * Tool for parsing FreeMind *.mm format.
 */
public class FreeMindParser {
	//=========================
	// Tags
	
	private final static String MAP = "map";
	/**
	 * Element names are compared case-sensitively against the local part of each tag, so the
	 * namespace prefix is ignored but a tag spelled "Node" is not recognised.
	 */
	private final static String NODE = "node";
	private final static String ICON = "icon";
	private final static String FONT = "font";
	private final static String EDGE = "edge";
	private final static String HOOK = "hook";
	private final static String CLOUD = "cloud";
	
	/**
	 * Each arrowlink element creates its own link object on the current node, so a node may carry
	 * any number of them.
	 */
	private final static String ARROWLINK = "arrowlink";
	
	/**
	 * Everything between a richcontent start tag and its end tag is captured as raw markup rather
	 * than parsed as map structure.
	 */
	private static final String RICHCONTENT = "richcontent";
	
	//=========================
	// Properties
	
	//Map
	private final static String MAP_VERSION = "version";
	
	//Node
	private final static String NODE_ID = "ID";
	/**
	 * Attribute names are compared with exact case against the full QName string of the attribute,
	 * so only unprefixed attributes match.
	 */
	private final static String NODE_TEXT = "TEXT";
	private final static String NODE_CREATED = "CREATED";
	private final static String NODE_MODIFIED = "MODIFIED";
	private final static String NODE_STYLE = "STYLE";
	private final static String NODE_COLOR = "COLOR";
	private final static String NODE_BACKGROUND_COLOR = "BACKGROUND_COLOR";
	private final static String NODE_POSITION = "POSITION";
	private final static String NODE_FOLDED = "FOLDED";
	private final static String NODE_LINK = "LINK";
	private final static String NODE_VSHIFT = "VSHIFT";
	private final static String NODE_HGAP = "HGAP";
	private final static String NODE_VGAP = "VGAP";
	private final static String NODE_ENCRYPTED_CONTENT = "ENCRYPTED_CONTENT";
	
	//Icon
	private final static String ICON_BUILTIN = "BUILTIN";
	
	//Font
	private final static String FONT_NAME = "NAME";
	private final static String FONT_SIZE = "SIZE";
	private final static String FONT_BOLD = "BOLD";
	private final static String FONT_ITALIC = "ITALIC";
	
	//Edge
	private final static String EDGE_COLOR = "COLOR";
	/**
	 * Edge width is kept as a string on both read and write, unlike cloud and arrowlink widths,
	 * which are parsed as integers.
	 */
	private final static String EDGE_STYLE = "STYLE";
	private final static String EDGE_WIDTH = "WIDTH";
	
	//Hook
	private final static String HOOK_EQUATION = "EQUATION";
	
	//Cloud
	private final static String CLOUD_STYLE = "STYLE";
	/**
	 * Cloud attribute names overlap with the edge and node ones ("COLOR", "STYLE"); which setter
	 * gets the value depends only on the element currently being read.
	 */
	private final static String CLOUD_COLOR = "COLOR";
	private final static String CLOUD_WIDTH = "WIDTH";
	
	//Arrowlink
	private final static String ARROWLINK_ID = "ID";
	/**
	 * Arrowlink inclinations and arrow styles are stored as opaque strings; only WIDTH is
	 * converted to a number.
	 */
	private final static String ARROWLINK_COLOR = "COLOR";
	private final static String ARROWLINK_STYLE = "STYLE";
	private final static String ARROWLINK_DESTINATION = "DESTINATION";
	private final static String ARROWLINK_REFERENCETEXT = "REFERENCETEXT";
	private final static String ARROWLINK_STARTINCLINATION = "STARTINCLINATION";
	private final static String ARROWLINK_ENDINCLINATION = "ENDINCLINATION";
	private final static String ARROWLINK_STARTARROW = "STARTARROW";
	private final static String ARROWLINK_ENDARROW = "ENDARROW";
	private final static String ARROWLINK_WIDTH = "WIDTH";
	
	//Richcontent
	private final static String RICHCONTENT_TYPE = "TYPE";
	/**
	 * Compared against the richcontent TYPE attribute, not against tag names; "NODE" is also the
	 * type assumed when TYPE is absent.
	 */
	private static final String NODE_TYPE = "NODE";
	private static final String NOTE_TYPE = "NOTE";
	
	//=========================
	
	public FreeMindRootDto readFromStream(InputStream in) throws XMLStreamException {
		FreeMindRootDto freeMindRoot = new FreeMindRootDto();
		// Holds the path from the root to the currently open node element; the last entry is the
		// parent for any node that starts next.
		LinkedList<MindNode> nodeStack = new LinkedList<MindNode>();
		// Points at the node whose start tag was seen last; it is reassigned on every node start
		// and not cleared when a node ends, and all non-node sub-elements write into it.
		FreeMindNode mindNode = null;
		
		XMLInputFactory inputFactory = XMLInputFactory.newInstance();
		// Turns off resolution of external entities, so entity references pointing outside the
		// input are not fetched or expanded.
		inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        XMLEventReader eventReader = inputFactory.createXMLEventReader(in);
        
        // A non-null writer means the reader is inside a richcontent element; together with the
        // type it forms the capture-mode state.
        StringWriter richContentWriter = null;
        String richContentType = null;
        
        while(eventReader.hasNext()){
            XMLEvent event = eventReader.nextEvent();
            
            // While capturing, every event is either the closing richcontent tag or raw content to
            // buffer; nothing else is interpreted.
            if(richContentWriter != null) {
            	// The first richcontent end tag ends capture, so a nested richcontent element
            	// inside the HTML would end it early.
            	if(event.isEndElement() && RICHCONTENT.equals(event.asEndElement().getName().getLocalPart())) {
            		// we had richcontent element, need to process it
            		if(NODE_TYPE.equals(richContentType)) {
            			// With the default "NODE" type the converted HTML replaces any TEXT
            			// attribute value read earlier from the same node.
            			mindNode.setText(CommonUtil.convertHtmlToPlainText(richContentWriter.toString(), true));
            		} else if(NOTE_TYPE.equals(richContentType)) {
            			mindNode.setNote(CommonUtil.convertHtmlToPlainText(richContentWriter.toString(), false));
            		}
            		
            		// Clearing both fields leaves capture mode; this end event then falls through
            		// to the end-element check below, which ignores it because it is not a node
            		// end.
            		richContentWriter = null;
            		richContentType = null;
            	} else {
            		// we are inside richcontent node, collect its raw markup for conversion to plain text
            		event.writeAsEncodedUnicode(richContentWriter);
            		
            		// Skipping the handlers keeps tags inside the HTML, such as a node or icon
            		// tag, from being treated as map structure or popping the node stack.
            		continue;
            	}
            }
            
            //*************** START ***************
            if(event.isStartElement()) {
                // Elements other than the ones listed (for example attribute or text elements)
                // fall through every branch and are skipped, though their children are still
                // visited.
                StartElement startElement = event.asStartElement();
                String elementName = startElement.getName().getLocalPart();
                
                if(NODE.equals(elementName)) {
                	mindNode = new FreeMindNode();
                	
                	// An empty stack means this is a top-level node; each top-level node replaces
                	// the root, so with two of them the later one wins.
                	if(!nodeStack.isEmpty()) {
                		MindNode parentNode = nodeStack.getLast();
                		
                		parentNode.getChildrenNodes().add(mindNode);
                		mindNode.setParentNode(parentNode);
                	} else {
                		freeMindRoot.setRootNode(mindNode);
                	}
                	
                	// Pushed only after attaching to the parent, so the parent lookup above sees
                	// the enclosing node, not this one; the matching pop happens on the node end
                	// tag.
                	nodeStack.addLast(mindNode);
                	
                	Iterator<Attribute> attributes = startElement.getAttributes();
                	while(attributes.hasNext()) {
                		Attribute attribute = attributes.next();
                		
                		readNodeAttribute(mindNode, attribute);
                	}
                }
                else if(MAP.equals(elementName)) {
                	Iterator<Attribute> attributes = startElement.getAttributes();
                	while(attributes.hasNext()) {
                		Attribute attribute = attributes.next();
                		
                		// The version is kept as read; writeToStream does not use it and writes
                		// its own fixed value instead.
                		if(MAP_VERSION.equals(attribute.getName().toString())) {
                			freeMindRoot.setVersion(attribute.getValue());
                        }
                	}
                }
                else if(ICON.equals(elementName)) {
                	Iterator<Attribute> attributes = startElement.getAttributes();
                	while(attributes.hasNext()) {
                		Attribute attribute = attributes.next();
                		
                		if(ICON_BUILTIN.equals(attribute.getName().toString())) {
                			// Icons are appended in document order, one entry per icon element
                			// that carries a BUILTIN attribute.
                			mindNode.getIcons().add(attribute.getValue());
                        }
                	}
                }
                else if(FONT.equals(elementName)) {
                	Iterator<Attribute> attributes = startElement.getAttributes();
                	while(attributes.hasNext()) {
                		Attribute attribute = attributes.next();
                		
                		readFontAttribute(mindNode, attribute);
                	}
                }
                else if(EDGE.equals(elementName)) {
                	Iterator<Attribute> attributes = startElement.getAttributes();
                	while(attributes.hasNext()) {
                		Attribute attribute = attributes.next();
                		
                		readEdgeAttribute(mindNode, attribute);
                	}
                }
                else if(HOOK.equals(elementName)) {
                	Iterator<Attribute> attributes = startElement.getAttributes();
                	while(attributes.hasNext()) {
                		Attribute attribute = attributes.next();
                		
                		if(HOOK_EQUATION.equals(attribute.getName().toString())) {
                			mindNode.setHookEquation(attribute.getValue());
                        }
                	}
                }
                else if(CLOUD.equals(elementName)) {
                	// The cloud object is set on the node before its attributes are read; a second
                	// cloud element on the same node replaces the first.
                	FreeMindCloud mindCloud = new FreeMindCloud();
                	mindNode.setCloud(mindCloud);
                	
                	Iterator<Attribute> attributes = startElement.getAttributes();
                	while(attributes.hasNext()) {
                		Attribute attribute = attributes.next();
                		
                		readCloudAttribute(mindCloud, attribute);
                	}
                }
                else if(ARROWLINK.equals(elementName)) {
                	// The link records its owning node, giving a back-reference from link to
                	// source node; DESTINATION stays a plain string and is not resolved here.
                	MindArrowlink mindArrowlink = new FreeMindArrowlink();
                	mindNode.getArrowlinks().add(mindArrowlink);
                	mindArrowlink.setParentNode(mindNode);
                	
                	Iterator<Attribute> attributes = startElement.getAttributes();
                	while(attributes.hasNext()) {
                		Attribute attribute = attributes.next();
                		
                		readArrowlinkAttribute(mindArrowlink, attribute);
                	}
                }  else if(RICHCONTENT.equals(elementName)) {
                	// Entering capture mode; the type is read now because the start event itself
                	// is not buffered, only the events after it.
                	richContentWriter = new StringWriter();
                	richContentType = getRichContentType(startElement);
                }
            }
            //*************** END ***************
            if(event.isEndElement()) {
                EndElement endElement = event.asEndElement();
                String elementName = endElement.getName().getLocalPart();
                
                if(NODE.equals(elementName)) {
                	// Popping on every node end keeps the stack depth equal to the nesting level;
                	// an unbalanced document would already fail inside the StAX reader.
                	nodeStack.removeLast();
                }
            }
        }
		
		// If the input has no node element, setRootNode is never called on the returned object.
		return freeMindRoot;
	}
	
	/**
	 * Returns the value of the first TYPE attribute, or "NODE" when the element has none, e.g.
	 * TYPE="NOTE" gives "NOTE" and no attribute gives "NODE".
	 */
	private String getRichContentType(StartElement startElement) {
		// The lambda asks the start element for a fresh iterator each time it runs; spliterator()
		// runs it once here.
		Iterable<Attribute> iterable = () -> startElement.getAttributes();
		return StreamSupport.stream(iterable.spliterator(), false)
			.filter(attr -> RICHCONTENT_TYPE.equals(attr.getName().toString()))
			.map(Attribute::getValue)
			.findFirst()
			.orElse(NODE_TYPE);
	}
	
	/**
	 * Copies one node attribute into the matching field by exact name; unknown names are ignored,
	 * so extra attributes in the file are dropped silently.
	 */
	private void readNodeAttribute(FreeMindNode mindNode, Attribute attribute) {
		if(NODE_ID.equals(attribute.getName().toString())) {
			mindNode.setId(attribute.getValue());
		} else if(NODE_TEXT.equals(attribute.getName().toString())) {
			mindNode.setText(attribute.getValue());
		} else if(NODE_CREATED.equals(attribute.getName().toString())) {
			mindNode.setCreated(attribute.getValue());
		} else if(NODE_MODIFIED.equals(attribute.getName().toString())) {
			mindNode.setModified(attribute.getValue());
		} else if(NODE_STYLE.equals(attribute.getName().toString())) {
			mindNode.setStyle(attribute.getValue());
		} else if(NODE_COLOR.equals(attribute.getName().toString())) {
			mindNode.setColor(attribute.getValue());
		} else if(NODE_BACKGROUND_COLOR.equals(attribute.getName().toString())) {
			mindNode.setBackgroundColor(attribute.getValue());
		} else if(NODE_POSITION.equals(attribute.getName().toString())) {
			mindNode.setPosition(attribute.getValue());
		} else if(NODE_FOLDED.equals(attribute.getName().toString())) {
			// Boolean.valueOf is true only for "true" in any letter case; "yes" or "1" give false
			// rather than an error.
			mindNode.setFolded(Boolean.valueOf(attribute.getValue()));
		} else if(NODE_LINK.equals(attribute.getName().toString())) {
			mindNode.setLink(attribute.getValue());
		} else if(NODE_VSHIFT.equals(attribute.getName().toString())) {
			// The numeric fields are parsed strictly: "-5" gives -5, but "12.5" or an empty value
			// throws NumberFormatException, which propagates out of readFromStream and abandons
			// the whole read.
			mindNode.setVshift(new Integer(attribute.getValue()));
		} else if(NODE_HGAP.equals(attribute.getName().toString())) {
			mindNode.setHgap(new Integer(attribute.getValue()));
		} else if(NODE_VGAP.equals(attribute.getName().toString())) {
			mindNode.setVgap(new Integer(attribute.getValue()));
		} else if(NODE_ENCRYPTED_CONTENT.equals(attribute.getName().toString())) {
			mindNode.setEncryptedContent(attribute.getValue());
		}
	}
	
	/**
	 * Font size is parsed like the node gaps and fails the same way on non-integer text; bold and
	 * italic follow the Boolean.valueOf rule.
	 */
	private void readFontAttribute(FreeMindNode mindNode, Attribute attribute) {
		if(FONT_NAME.equals(attribute.getName().toString())) {
			mindNode.setFontName(attribute.getValue());
		} else if(FONT_SIZE.equals(attribute.getName().toString())) {
			mindNode.setFontSize(new Integer(attribute.getValue()));
		} else if(FONT_BOLD.equals(attribute.getName().toString())) {
			mindNode.setFontBold(Boolean.valueOf(attribute.getValue()));
		} else if(FONT_ITALIC.equals(attribute.getName().toString())) {
			mindNode.setFontItalic(Boolean.valueOf(attribute.getValue()));
		}
	}
	
	/**
	 * All three edge values are stored unchanged as strings.
	 */
	private void readEdgeAttribute(FreeMindNode mindNode, Attribute attribute) {
		if(EDGE_COLOR.equals(attribute.getName().toString())) {
			mindNode.setEdgeColor(attribute.getValue());
		} else if(EDGE_STYLE.equals(attribute.getName().toString())) {
			mindNode.setEdgeStyle(attribute.getValue());
		} else if(EDGE_WIDTH.equals(attribute.getName().toString())) {
			mindNode.setEdgeWidth(attribute.getValue());
		}
	}
	
	/**
	 * Only WIDTH is converted; a non-integer width throws NumberFormatException out of the read.
	 */
	private void readCloudAttribute(FreeMindCloud mindCloud, Attribute attribute) {
		if(CLOUD_STYLE.equals(attribute.getName().toString())) {
			mindCloud.setStyle(attribute.getValue());
		} else if(CLOUD_COLOR.equals(attribute.getName().toString())) {
			mindCloud.setColor(attribute.getValue());
		} else if(CLOUD_WIDTH.equals(attribute.getName().toString())) {
			mindCloud.setWidth(new Integer(attribute.getValue()));
		}
	}
	
	/**
	 * Matches attributes by exact name and copies them onto the link; WIDTH is the only one that
	 * can fail, through integer parsing.
	 */
	private void readArrowlinkAttribute(MindArrowlink arrowlink, Attribute attribute) {
		if(ARROWLINK_ID.equals(attribute.getName().toString())) {
			arrowlink.setId(attribute.getValue());
		} else if(ARROWLINK_COLOR.equals(attribute.getName().toString())) {
			arrowlink.setColor(attribute.getValue());
		} else if(ARROWLINK_STYLE.equals(attribute.getName().toString())) {
			arrowlink.setStyle(attribute.getValue());
		} else if(ARROWLINK_DESTINATION.equals(attribute.getName().toString())) {
			arrowlink.setDestination(attribute.getValue());
		} else if(ARROWLINK_REFERENCETEXT.equals(attribute.getName().toString())) {
			arrowlink.setReferencetext(attribute.getValue());
		} else if(ARROWLINK_STARTINCLINATION.equals(attribute.getName().toString())) {
			arrowlink.setStartinclination(attribute.getValue());
		} else if(ARROWLINK_ENDINCLINATION.equals(attribute.getName().toString())) {
			arrowlink.setEndinclination(attribute.getValue());
		} else if(ARROWLINK_STARTARROW.equals(attribute.getName().toString())) {
			arrowlink.setStartarrow(attribute.getValue());
		} else if(ARROWLINK_ENDARROW.equals(attribute.getName().toString())) {
			arrowlink.setEndarrow(attribute.getValue());
		} else if(ARROWLINK_WIDTH.equals(attribute.getName().toString())) {
			arrowlink.setWidth(new Integer(attribute.getValue()));
		}
	}

	/**
	 * Writes the whole tree under a single map element; no start-document event is added, so the
	 * output begins directly with the map tag.
	 */
	public void writeToStream(FreeMindRootDto freeMindRoot, OutputStream out) throws XMLStreamException {
		MindNode mindRootNode = freeMindRoot.getRootNode();
		
		// A new factory pair is created on each call; nothing is kept between calls, so the parser
		// holds no state of its own.
		XMLOutputFactory outputFactory = XMLOutputFactory.newInstance();
        XMLEventWriter eventWriter = outputFactory.createXMLEventWriter(out);
        XMLEventFactory eventFactory = XMLEventFactory.newInstance();
        
        StartElement mapStartElement = eventFactory.createStartElement("", "", MAP);
        eventWriter.add(mapStartElement);
        
        // The version attribute is fixed at "1.0.1" regardless of the version stored on
        // freeMindRoot.
        Attribute versionAttribute = eventFactory.createAttribute(MAP_VERSION, "1.0.1");
        // The attribute event must follow the map start element directly, because the writer
        // attaches attribute events to the start tag that is still open.
        eventWriter.add(versionAttribute);
        
        // Recursion begins at the root with depth 1; each child level is written by a nested call,
        // one call per tree level.
        createNodeElement(eventWriter, eventFactory, mindRootNode, 1);
        
        EndElement eElement = eventFactory.createEndElement("", "", MAP);
        eventWriter.add(eElement);
        
        eventWriter.close();
	}

	/**
	 * Writes one node in a fixed order: attributes, font, edge, richcontent, note, cloud, hook,
	 * arrowlinks, icons, then child nodes, and finally its end tag.
	 */
	private void createNodeElement(XMLEventWriter eventWriter, XMLEventFactory eventFactory, MindNode mindNode, int deepIndex) throws XMLStreamException {
		StartElement sElement = eventFactory.createStartElement("", "", NODE);
        // All attribute events are added before any sub-element event, since once a font or child
        // start event is written the node's start tag is closed.
        eventWriter.add(sElement);
        
        // Transfer Attributes
        if(mindNode.getId() != null) eventWriter.add(eventFactory.createAttribute(NODE_ID, mindNode.getId()));
        // Null fields produce no attribute, so a node read with some attributes missing writes
        // back without them.
        if(mindNode.getText() != null) eventWriter.add(eventFactory.createAttribute(NODE_TEXT, mindNode.getText()));
        if(mindNode.getCreated() != null) eventWriter.add(eventFactory.createAttribute(NODE_CREATED, mindNode.getCreated()));
        if(mindNode.getModified() != null) eventWriter.add(eventFactory.createAttribute(NODE_MODIFIED, mindNode.getModified()));
        if(mindNode.getStyle() != null) eventWriter.add(eventFactory.createAttribute(NODE_STYLE, mindNode.getStyle()));
        if(mindNode.getColor() != null) eventWriter.add(eventFactory.createAttribute(NODE_COLOR, mindNode.getColor()));
        if(mindNode.getBackgroundColor() != null) eventWriter.add(eventFactory.createAttribute(NODE_BACKGROUND_COLOR, mindNode.getBackgroundColor()));
        if(mindNode.getPosition() != null) eventWriter.add(eventFactory.createAttribute(NODE_POSITION, mindNode.getPosition()));
        // Boolean and Integer values go out through toString, e.g. true becomes "true" and 12
        // becomes "12", which the reader parses back to the same values.
        if(mindNode.getFolded() != null) eventWriter.add(eventFactory.createAttribute(NODE_FOLDED, mindNode.getFolded().toString()));
        if(mindNode.getLink() != null) eventWriter.add(eventFactory.createAttribute(NODE_LINK, mindNode.getLink()));
        if(mindNode.getVshift() != null) eventWriter.add(eventFactory.createAttribute(NODE_VSHIFT, mindNode.getVshift().toString()));
        if(mindNode.getHgap() != null) eventWriter.add(eventFactory.createAttribute(NODE_HGAP, mindNode.getHgap().toString()));
        if(mindNode.getVgap() != null) eventWriter.add(eventFactory.createAttribute(NODE_VGAP, mindNode.getVgap().toString()));
        if(mindNode.getEncryptedContent() != null) eventWriter.add(eventFactory.createAttribute(NODE_ENCRYPTED_CONTENT, mindNode.getEncryptedContent()));
        
        // Transfer Font element (if exists)
        createFontElementIfNeed(eventWriter, eventFactory, mindNode, deepIndex);
        
        // Transfer Edge element (if exists)
        createEdgeElementIfNeed(eventWriter, eventFactory, mindNode, deepIndex + 1);
        
        // Transfer Richcontent element (if exists)
        createRichcontentElementIfNeed(eventWriter, eventFactory, mindNode);
        
        // Notes are written as a richcontent element of type NOTE; on reading, that element goes
        // through capture mode back into the note field.
        createNoteElement(eventWriter, eventFactory, mindNode);
        
        // Transfer Cloud element (if exists)
        createCloudElementIfNeed(eventWriter, eventFactory, mindNode, deepIndex + 1);
        
        // Transfer Hook element (if exists)
        createHookElementIfNeed(eventWriter, eventFactory, mindNode, deepIndex + 1);
        
        // Transfer Arrowlink elements
        for (MindArrowlink arrowlink : mindNode.getArrowlinks()) {
			createArrowlinkElement(eventWriter, eventFactory, arrowlink);
		}
        
        // Transfer Icon elements
        for (String iconName : mindNode.getIcons()) {
			createIconElement(eventWriter, eventFactory, iconName, deepIndex + 1);
		}
        
        // Transfer child nodes
        for (MindNode childrenNode : mindNode.getChildrenNodes()) {
			// Children are written inside this node's element, so nesting in the output matches
			// the object tree and the reader rebuilds the same parent links.
			createNodeElement(eventWriter, eventFactory, childrenNode, deepIndex + 1);
		}
        
        // Closing after the children keeps them nested; moving this earlier would make the
        // children siblings on reading.
        EndElement eElement = eventFactory.createEndElement("", "", NODE);
        eventWriter.add(eElement);
	}

	/**
	 * Writes one self-contained arrowlink element with only the non-null attributes; the link's
	 * parent is implied by nesting under its node.
	 */
	private void createArrowlinkElement(XMLEventWriter eventWriter, XMLEventFactory eventFactory, MindArrowlink mindArrowlink) throws XMLStreamException {
		StartElement sElement = eventFactory.createStartElement("", "", ARROWLINK);
	    eventWriter.add(sElement);
	    
	    if(mindArrowlink.getId() != null) eventWriter.add(eventFactory.createAttribute(ARROWLINK_ID, mindArrowlink.getId()));
	    if(mindArrowlink.getColor() != null) eventWriter.add(eventFactory.createAttribute(ARROWLINK_COLOR, mindArrowlink.getColor()));
	    if(mindArrowlink.getStyle() != null) eventWriter.add(eventFactory.createAttribute(ARROWLINK_STYLE, mindArrowlink.getStyle()));
	    if(mindArrowlink.getDestination() != null) eventWriter.add(eventFactory.createAttribute(ARROWLINK_DESTINATION, mindArrowlink.getDestination()));
	    if(mindArrowlink.getReferencetext() != null) eventWriter.add(eventFactory.createAttribute(ARROWLINK_REFERENCETEXT, mindArrowlink.getReferencetext()));
	    if(mindArrowlink.getStartinclination() != null) eventWriter.add(eventFactory.createAttribute(ARROWLINK_STARTINCLINATION, mindArrowlink.getStartinclination()));
	    if(mindArrowlink.getEndinclination() != null) eventWriter.add(eventFactory.createAttribute(ARROWLINK_ENDINCLINATION, mindArrowlink.getEndinclination()));
	    if(mindArrowlink.getStartarrow() != null) eventWriter.add(eventFactory.createAttribute(ARROWLINK_STARTARROW, mindArrowlink.getStartarrow()));
	    if(mindArrowlink.getEndarrow() != null) eventWriter.add(eventFactory.createAttribute(ARROWLINK_ENDARROW, mindArrowlink.getEndarrow()));
	    if(mindArrowlink.getWidth() != null) eventWriter.add(eventFactory.createAttribute(ARROWLINK_WIDTH, mindArrowlink.getWidth().toString()));
	     
	    EndElement eElement = eventFactory.createEndElement("", "", ARROWLINK);
	    eventWriter.add(eElement);
	}

	/**
	 * Each icon becomes its own element with a single BUILTIN attribute, matching how the reader
	 * appends one icon per element.
	 */
	private void createIconElement(XMLEventWriter eventWriter, XMLEventFactory eventFactory, String iconName, int deepIndex) throws XMLStreamException {
		StartElement sElement = eventFactory.createStartElement("", "", ICON);
	    eventWriter.add(sElement);
	 
	    eventWriter.add(eventFactory.createAttribute(ICON_BUILTIN, iconName));
	    
	    EndElement eElement = eventFactory.createEndElement("", "", ICON);
	    eventWriter.add(eElement);
	}

	/**
	 * Emits a font element only when at least one of the four font fields is set, so nodes without
	 * font data get no empty font tag.
	 */
	public void createFontElementIfNeed(XMLEventWriter eventWriter, XMLEventFactory eventFactory, MindNode mindNode, int deepIndex) throws XMLStreamException {
		if(mindNode.getFontName() != null
				|| mindNode.getFontSize() != null
				|| mindNode.getFontBold() != null
				|| mindNode.getFontItalic() != null) {
			createFontElement(eventWriter, eventFactory, mindNode, deepIndex);
		}
	}
	
	private void createFontElement(XMLEventWriter eventWriter, XMLEventFactory eventFactory, MindNode mindNode, int deepIndex) throws XMLStreamException {
		StartElement sElement = eventFactory.createStartElement("", "", FONT);
	    eventWriter.add(sElement);
	 
	    if(mindNode.getFontName() != null) eventWriter.add(eventFactory.createAttribute(FONT_NAME, mindNode.getFontName()));
	    // Size, bold and italic are written with toString; the reader parses them back with
	    // Integer and Boolean.
	    if(mindNode.getFontSize() != null) eventWriter.add(eventFactory.createAttribute(FONT_SIZE, mindNode.getFontSize().toString()));
	    if(mindNode.getFontBold() != null) eventWriter.add(eventFactory.createAttribute(FONT_BOLD, mindNode.getFontBold().toString()));
	    if(mindNode.getFontItalic() != null) eventWriter.add(eventFactory.createAttribute(FONT_ITALIC, mindNode.getFontItalic().toString()));
	    
	    EndElement eElement = eventFactory.createEndElement("", "", FONT);
	    eventWriter.add(eElement);
	}
	
	/**
	 * An edge element is written only if colour, style or width is set.
	 */
	private void createEdgeElementIfNeed(XMLEventWriter eventWriter, XMLEventFactory eventFactory, MindNode mindNode, int deepIndex) throws XMLStreamException {
		if(mindNode.getEdgeColor() != null
				|| mindNode.getEdgeStyle() != null
				|| mindNode.getEdgeWidth() != null) {
			createEdgeElement(eventWriter, eventFactory, mindNode, deepIndex);
		}
	}
	
	private void createEdgeElement(XMLEventWriter eventWriter, XMLEventFactory eventFactory, MindNode mindNode, int deepIndex) throws XMLStreamException {
		StartElement sElement = eventFactory.createStartElement("", "", EDGE);
	    eventWriter.add(sElement);
	 
	    if(mindNode.getEdgeColor() != null) eventWriter.add(eventFactory.createAttribute(EDGE_COLOR, mindNode.getEdgeColor()));
	    if(mindNode.getEdgeStyle() != null) eventWriter.add(eventFactory.createAttribute(EDGE_STYLE, mindNode.getEdgeStyle()));
	    if(mindNode.getEdgeWidth() != null) eventWriter.add(eventFactory.createAttribute(EDGE_WIDTH, mindNode.getEdgeWidth()));
	    
	    EndElement eElement = eventFactory.createEndElement("", "", EDGE);
	    eventWriter.add(eElement);
	}
	
	/**
	 * The element is written when either the type or the text is present; a type alone yields an
	 * empty richcontent element.
	 */
	private void createRichcontentElementIfNeed(XMLEventWriter eventWriter, XMLEventFactory eventFactory, MindNode mindNode) throws XMLStreamException {
		if(mindNode.getRichcontentType() != null
				|| mindNode.getRichcontentText() != null) {
			createRichcontentElement(eventWriter, eventFactory, mindNode);
		}
	}

	/**
	 * The note is added as a characters event, which the writer escapes, so markup inside the note
	 * text comes out as escaped text rather than as elements.
	 */
	private void createNoteElement(XMLEventWriter eventWriter, XMLEventFactory eventFactory, MindNode mindNode) throws XMLStreamException {
		if(mindNode.getNote() != null) {
			StartElement sElement = eventFactory.createStartElement("", "", RICHCONTENT);
		    eventWriter.add(sElement);
		 
		    // TYPE="NOTE" makes the reader route this element to the note field rather than the
		    // node text.
		    eventWriter.add(eventFactory.createAttribute(RICHCONTENT_TYPE, NOTE_TYPE));
		    
		    eventWriter.add(eventFactory.createCharacters(mindNode.getNote()));
		    
		    EndElement eElement = eventFactory.createEndElement("", "", RICHCONTENT);
		    eventWriter.add(eElement);
		}
	}
	
	private void createRichcontentElement(XMLEventWriter eventWriter, XMLEventFactory eventFactory, MindNode mindNode) throws XMLStreamException {
		StartElement sElement = eventFactory.createStartElement("", "", RICHCONTENT);
	    eventWriter.add(sElement);
	 
	    // The type attribute is written before the characters event, because attributes can only
	    // be attached while the start tag is still open.
	    if(mindNode.getRichcontentType() != null) eventWriter.add(eventFactory.createAttribute(RICHCONTENT_TYPE, mindNode.getRichcontentType()));
	    if(mindNode.getRichcontentText() != null) {
	    	Characters characters = eventFactory.createCharacters(mindNode.getRichcontentText());
	    	eventWriter.add(characters);
	    }
	    
	    EndElement eElement = eventFactory.createEndElement("", "", RICHCONTENT);
	    eventWriter.add(eElement);
	}

	/**
	 * A cloud element is written only when the node has a cloud object, mirroring the reader,
	 * which creates one only for a cloud tag.
	 */
	private void createCloudElementIfNeed(XMLEventWriter eventWriter, XMLEventFactory eventFactory, MindNode mindNode, int deepIndex) throws XMLStreamException {
		MindCloud mindCloud = mindNode.getCloud();
		if(mindCloud != null) {
			createCloudElement(eventWriter, eventFactory, mindCloud, deepIndex);
		}
	}
	
	private void createCloudElement(XMLEventWriter eventWriter, XMLEventFactory eventFactory, MindCloud mindCloud, int deepIndex) throws XMLStreamException {
		StartElement sElement = eventFactory.createStartElement("", "", CLOUD);
	    eventWriter.add(sElement);
	 
	    // Attributes are written in the order colour, style, width; the reader matches by name, so
	    // order does not affect reading back.
	    if(mindCloud.getColor() != null) eventWriter.add(eventFactory.createAttribute(CLOUD_COLOR, mindCloud.getColor()));
	    if(mindCloud.getStyle() != null) eventWriter.add(eventFactory.createAttribute(CLOUD_STYLE, mindCloud.getStyle()));
	    if(mindCloud.getWidth() != null) eventWriter.add(eventFactory.createAttribute(CLOUD_WIDTH, mindCloud.getWidth().toString()));
	    
	    EndElement eElement = eventFactory.createEndElement("", "", CLOUD);
	    eventWriter.add(eElement);
	}
	
	/**
	 * A hook element is written only when the node has an equation, the single hook attribute the
	 * reader keeps.
	 */
	private void createHookElementIfNeed(XMLEventWriter eventWriter, XMLEventFactory eventFactory, MindNode mindNode, int deepIndex) throws XMLStreamException {
		if(mindNode.getHookEquation() != null) {
			createHookElement(eventWriter, eventFactory, mindNode, deepIndex);
		}
	}
	
	/**
	 * Writes a hook element holding the EQUATION attribute, which the reader copies back onto the
	 * node.
	 */
	private void createHookElement(XMLEventWriter eventWriter, XMLEventFactory eventFactory, MindNode mindNode, int deepIndex) throws XMLStreamException {
		StartElement sElement = eventFactory.createStartElement("", "", HOOK);
	    eventWriter.add(sElement);
	 
	    if(mindNode.getHookEquation() != null) eventWriter.add(eventFactory.createAttribute(HOOK_EQUATION, mindNode.getHookEquation()));
	    
	    EndElement eElement = eventFactory.createEndElement("", "", HOOK);
	    eventWriter.add(eElement);
	}
	
}
