/**
 * Makes the XSL-FO namespace the JAXB default for classes in this package, and declares the fo,
 * svg and xhtml prefixes used when they are marshalled.
 */
@XmlSchema(namespace = "http://www.w3.org/1999/XSL/Format", xmlns = {@XmlNs(prefix = "fo", namespaceURI = "http://www.w3.org/1999/XSL/Format"),
        @XmlNs(prefix = "svg", namespaceURI = "http://www.w3.org/2000/svg"),
        @XmlNs(prefix = "xhtml", namespaceURI = "http://www.w3.org/1999/xhtml")})
package cz.norratix.namymap.common.expimp.xmind.guts;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlSchema;
