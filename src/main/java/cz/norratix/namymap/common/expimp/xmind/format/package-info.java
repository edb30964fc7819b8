/**
 * Makes XSL-FO the package's JAXB default namespace, declares the fo and svg prefixes, and
 * qualifies attributes by default.
 */
@XmlSchema(namespace = "http://www.w3.org/1999/XSL/Format", xmlns = {@XmlNs(prefix = "fo", namespaceURI = "http://www.w3.org/1999/XSL/Format"),
        @XmlNs(prefix = "svg", namespaceURI = "http://www.w3.org/2000/svg")}, attributeFormDefault = XmlNsForm.QUALIFIED)
package cz.norratix.namymap.common.expimp.xmind.format;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
