package com.selverix.framework.util.xml;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.Namespace;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 *
 * XML StructureViewer : </br>
 * This class can retrieve a xml file's structure which is made by a jdom.Element.
 * In this jdom.Element, xml file's attributes such as namespace, attributes, prefix will be included.
 * </br></br>
 */
public class  XMLStructureViewer extends DefaultHandler {

    Element parent = null;
    boolean ns_support = false;
    boolean m_castorGenerated = false;
    boolean m_keepXsiTypeValue = false;
    Namespace m_xsiNamespace = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");

    /**
     *
     * Initialize this class with the namsapace specified.
     * @param ns_support
     * </br>true: support namespace
     * </br>false: do not support namespace
     */
    public XMLStructureViewer(boolean ns_support) {
        super();
        this.ns_support = ns_support;
    }

    /**
     * (non-Javadoc)
     * @see org.xml.sax.ContentHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    public void startElement(String uri, String localname, String name, Attributes atts) throws SAXException {

        Namespace ns = getNamespace(name, uri);

        // The first element seen becomes the root; every later element hangs below the current
        // position, so the result is one merged tree.
        if (parent == null) {
            parent = makeElement(localname, atts, ns);
        } else {
            // Sibling elements with the same name and namespace collapse into one node, so
            // repeated children add only their new attributes, e.g. two <item> elements give a
            // single <item>.
            Element child = parent.getChild(localname, ns);

            // this element is already in the list, so no need to include it
            if (child != null) {
                checkAndInsertAttributes(child, atts);
                parent = child;
            }
            // we have to create the element ourselves
            else {
                Element child_new = makeElement(localname, atts, ns);
                parent.addContent(child_new);
                parent = child_new;
            }
        }
    }

    /**
     * (non-Javadoc)
     * @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
     */
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // The root is never replaced on its closing tag, so after parsing, parent holds the root
        // of the merged tree.
        if (parent.getParent() != null) {
            parent = parent.getParentElement();
        }
    }

    /**
     *
     * Retrieve the structure of  specified xml file as a element.
     * @param f : xml file object
     * @return jdom.Element : xml file structure which is saved as a jdom.Element object
     * @throws Exception
     */
    public Element getXMLStructure(File f) throws Exception {
        // The file is turned into a URL string because InputSource takes a system ID.
        getXMLStructure(f.toURL().toString());
        return parent;
    }

    /**
     *
     * Retreive the structure of specified xml file as a element
     * @param filename : xml file name
     * @return jdom.Element : xml file structure which is saved as a jdom.Element object
     * @throws Exception
     */
    public Element getXMLStructure(String filename) throws Exception {
        XMLReader reader = XmlReaderUtil.newXMLReader();
        // The prefixes feature makes xmlns attributes show up in Attributes, which the handlers
        // need to record namespace declarations.
        reader.setFeature("http://xml.org/sax/features/namespaces", true);
        reader.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
        // External DTDs and entities are not loaded, so parsing reads only the given document.
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setContentHandler(this);

        // Parsing builds into this instance's parent field, so reusing one viewer for a second
        // file merges into the first tree.
        reader.parse(new InputSource(filename));
        return parent;
    }

    private final Element findDuplicate(List l, String name) {
        for (Iterator ite = l.iterator(); ite.hasNext();) {
            Element ele = (Element) ite.next();
            // With namespace support duplicates match on the prefixed name, without it on the
            // local name only.
            if ((ns_support && ele.getQualifiedName().equals(name)) || (!ns_support && ele.getName().equals(name))) return ele;
        }
        return null;
    }

    private final void checkAndInsertAttributes(Element element, Attributes attrs) {
        for (int i = 0; i < attrs.getLength(); i++) {

            String localname = attrs.getLocalName(i);
            String rawname = attrs.getQName(i);
            String ns = attrs.getURI(i);
            Namespace namespace = getNamespace(rawname, ns);

            // localname is not empty, so we should use it
            if (localname.length() > 0) {

                //check first  if we're in castor mode, and can ingore one special attribute
                if (m_castorGenerated && "xsi:type".equals(rawname)) continue;

                Attribute existing = element.getAttribute(localname, namespace);
                // this attribute is already in the list, so no need to include it
                if (existing == null) {
                    Attribute newOne = new Attribute(localname, "", namespace);
                    if (m_keepXsiTypeValue && "xsi:type".equals(rawname)) newOne.setValue(attrs.getValue(i));
                    element.setAttribute(newOne);
                }
            }
            // localname is not set, so we need to check the rawname
            else if (ns_support && rawname.startsWith("xmlns:")) {
                String uri = attrs.getValue(i);
                element.addNamespaceDeclaration(Namespace.getNamespace(rawname.substring(6, rawname.length()), uri));
            }
        }

    }

    private final Namespace getNamespace(String elementName, String uri) {
        Namespace namespace = Namespace.NO_NAMESPACE;

        // Without namespace support, or with an empty or null URI, everything falls into no
        // namespace.
        if (ns_support && uri != null && uri.length() > 0) {
            // it's necessary to check trough the rawname (qualified name)
            // with the namespace defined

            int pos = elementName.indexOf(":");

            // The prefix is taken from the qualified name, e.g. "x:item" with a URI gives prefix
            // "x"; with no colon the URI becomes the default namespace.
            if (pos != -1) {
                namespace = Namespace.getNamespace(elementName.substring(0, pos), uri);
            } else {
                namespace = Namespace.getNamespace(uri);
            }
        }

        return namespace;
    }

    private final Element makeElement(String name, Attributes atts, Namespace namespace) {
        // This local shadows the parent field, so building an element does not move the current
        // position.
        Element parent = new Element(name, namespace);

        for (int i = 0; i < atts.getLength(); i++) {

            String localname = atts.getLocalName(i);
            String rawname = atts.getQName(i);
            String uri = atts.getURI(i);

            Namespace ans = getNamespace(rawname, uri);

            // localname is not empty, so we should use it
            if (localname.length() > 0) {

                //check first  if we're in castor mode, and can ingore one special attribute
                if (m_castorGenerated && "xsi:type".equals(rawname)) continue;

                Attribute newOne = new Attribute(localname, "", ans);
                if (m_keepXsiTypeValue && "xsi:type".equals(rawname)) newOne.setValue(atts.getValue(i));
                parent.setAttribute(newOne);
            }
            // localname is not set, so we need to check the rawname
            else if (ns_support && rawname.startsWith("xmlns:")) {
                String u = atts.getValue(i);
                parent.addNamespaceDeclaration(Namespace.getNamespace(rawname.substring(6, rawname.length()), u));
            }
        }
        return parent;
    }

    /**
     * Enables dropping xsi:type attributes from the structure.
     */
    public void setCastorGenerated(boolean castorGenerated) {
        m_castorGenerated = castorGenerated;
    }

    /**
     * Keeps the value of xsi:type attributes instead of an empty string.
     */
    public void setKeepXsiTypeValue(boolean s) {
        m_keepXsiTypeValue = s;
    }

}
