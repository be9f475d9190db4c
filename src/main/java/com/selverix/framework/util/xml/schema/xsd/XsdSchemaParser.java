/*
 * Loads an XML Schema document into a shared XsdSchema in a fixed order. First it registers the
 * root's namespaces and picks the target namespace, then (for file names only) follows include and
 * import elements, then builds the top-level declarations; the Reader and URL variants skip
 * includes and imports. Each include and each namespace-less import is parsed recursively into the
 * same parser and schema, while a namespaced import becomes a separate XsdSchema cached per
 * namespace URI in a static map. Once a namespace is given to parseSchema, it is kept in
 * m_importPrefix for later calls.
 */
package com.selverix.framework.util.xml.schema.xsd;

import com.selverix.framework.util.xml.XmlReaderUtil;
import com.selverix.framework.util.xml.schema.SchemaException;

import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.Namespace;

public class XsdSchemaParser {

    protected String xsdFileName = null;
    protected XsdSchema m_schema = null;
    /**
     * Once set by a parseSchema call it is never cleared, so later calls on the same parser,
     * including recursive include parsing with a null namespace, still force it as the target
     * namespace.
     */
    protected Namespace m_importPrefix = null;

    private XsdSchemaParser() {

    }

    /**
     * The constructor is private, so this factory is how a parser is obtained; every parser writes
     * into the schema given here.
     */
    public static XsdSchemaParser getInstance(XsdSchema schema) throws Exception {

        XsdSchemaParser schemaParser = new XsdSchemaParser();
        schemaParser.m_schema = schema;
        return schemaParser;
    }

    public void parseSchema(String xsdFileName, Namespace ns) throws Exception {

        if (null != ns) {
            debug(" ###   " + xsdFileName + ns);
            m_importPrefix = ns;
        }
        // shrinkPath maps null to an empty string, so schemaPath is never null here and the
        // include and import handlers always get past their null check.
        final String schemaPath = shrinkPath(m_schema.getPath(xsdFileName));
        Element rootElement = m_schema.getRootElement(xsdFileName);
        // handling Scope
        handleNamespace(rootElement);
        // handling includes
        handleIncludeXsd(rootElement, schemaPath);
        handleImportXsd(rootElement, schemaPath, m_importPrefix);

        // to parse the schema
        parseSingleSchema(rootElement);
    }

    public void parseSchema(Reader fr, Namespace ns) throws Exception {
        if (null != ns) {
            m_importPrefix = ns;
        }
        Element rootElement = m_schema.getRootElement(fr);
        // handling Scope
        handleNamespace(rootElement);
        // to parse the schema
        parseSingleSchema(rootElement);
    }

    public void parseSchema(URL xsdURL, Namespace ns) throws Exception {
        if (null != ns) {
            m_importPrefix = ns;
        }

        Element rootElement = m_schema.getRootElement(xsdURL);
        // handling Scope
        handleNamespace(rootElement);
        // to parse the schema;
        parseSingleSchema(rootElement);
    }

    // collects the schema's namespaces and determines its target namespace
    protected void handleNamespace(Element rootElement) throws Exception {

        // A namespace passed in by the caller takes priority and is set as target first. The
        // targetNamespace attribute below is consulted only while the schema reports no target.
        if (null != m_importPrefix) {
            m_schema.m_allNameSpaces.add(m_importPrefix);
            m_schema.setTargetNS(m_importPrefix);
        }

        List temp = rootElement.getAdditionalNamespaces();
        Iterator Iter1 = temp.iterator();

        while (Iter1.hasNext()) {

            Namespace additionalNs = (Namespace) Iter1.next();
            // Namespaces already present according to XsdSchema.containNS are not added again, so
            // one list gathers the namespaces of every document parsed into this schema.
            if (!XsdSchema.containNS(m_schema.m_allNameSpaces, additionalNs)) {
                m_schema.m_allNameSpaces.add(additionalNs);
            }
        }
        Namespace rootNs = rootElement.getNamespace();
        if (!XsdSchema.containNS(m_schema.m_allNameSpaces, rootNs)) {
            m_schema.m_allNameSpaces.add(rootNs);
        }

        m_schema.m_defaultNS = getDefaultXMLNamespace(rootElement);

        // to register every namespace by its prefix,
        // at the same time to set xsd namespace
        Iter1 = m_schema.m_allNameSpaces.iterator();
        // Namespaces are registered by prefix in list order, so if two share a prefix, the later
        // one replaces the earlier in m_mainPrefixNS.
        while (Iter1.hasNext()) {
            Namespace namespace = (Namespace) Iter1.next();

            String pre = namespace.getPrefix();
            if (null != pre) {
                m_schema.m_mainPrefixNS.put(pre, namespace);
            }

            // The prefix of whichever namespace equals the XML Schema namespace becomes the
            // schema's xsd prefix.
            if (namespace.equals(W3CSchema.XSD_NS)) {
                m_schema.setXsdPrefix(namespace.getPrefix());
            }
        }

        // The target falls back to the namespace found for the targetNamespace URI, or to
        // NO_NAMESPACE when the attribute is absent. m_targetNS_URL records the raw attribute
        // value, null included.
        if (m_schema.getTargetNS() == null) {

            String targetNS = rootElement.getAttributeValue("targetNamespace");
            m_schema.m_targetNS_URL = targetNS;
            if (targetNS != null) {
                Namespace ns = m_schema.findNameSpace(targetNS);
                m_schema.setTargetNS(ns);
            } else {
                m_schema.setTargetNS(Namespace.NO_NAMESPACE);
            }
        }
        debug("target ns is " + m_schema.getTargetNS());
    }

    /**
     * Returns the first extra namespace declared on the root with an empty prefix, or NO_NAMESPACE
     * if there is none.
     */
    private final Namespace getDefaultXMLNamespace(Element rootElement) {

        Iterator namespaces = rootElement.getAdditionalNamespaces().iterator();
        while (namespaces.hasNext()) {
            Namespace np = (Namespace) namespaces.next();
            if ("".equals(np.getPrefix())) {
                return np;
            }
        }
        return Namespace.NO_NAMESPACE;
    }

    protected void handleIncludeXsd(Element rootElement, String schemaPath)
            throws Exception {

        List includes = rootElement.getChildren("include", W3CSchema.XSD_NS);
        if (includes.size() > 0) {
            if (null != schemaPath) {
                Iterator iter = includes.iterator();
                while (iter.hasNext()) {
                    Element includeElement = (Element) iter.next();
                    String includeXsd = includeElement.getAttributeValue(
                            "schemaLocation");
                    String newPath = XmlReaderUtil.getSystemID(includeXsd);
                    // The static include map is keyed by schemaPath plus the location, and put
                    // returns the previous value, so a key already mapped to a value is skipped.
                    // Because the entry is stored before parsing, an include cycle stops at its
                    // second visit.
                    Object o = XsdSchema.m_includeSchemas.put(schemaPath +
                            includeXsd, newPath);
                    if (null != o) {
                        continue;
                    }
                    // At first, to use URL to try.
                    // if fail, to handle it as a regular file seperator
                    try {
                        // The location is first tried as given; on any exception it is tried again
                        // prefixed with schemaPath, and an exception from that second try
                        // propagates.
                        parseSchema(newPath, null);
                    } catch (Exception ex) {
                        parseSchema(schemaPath + includeXsd, null);
                    }
                }
            }
        }
    }

    protected void handleImportXsd(Element rootElement, String schemaPath,
                                   Namespace ns) throws Exception {

        List imports = rootElement.getChildren("import", W3CSchema.XSD_NS);
        if (imports.size() > 0) {
            if (null != schemaPath) {
                Iterator iter = imports.iterator();
                while (iter.hasNext()) {
                    Element importElement = (Element) iter.next();
                    String targetNS = importElement.getAttributeValue(
                            "namespace");
                    String importXsd = importElement.getAttributeValue(
                            "schemaLocation");
                    // A non-blank namespace makes the import a separate XsdSchema, registered once
                    // per namespace URI in the static import map. An import without one is parsed
                    // into the current schema like an include.
                    if ((null != targetNS) &&
                        (targetNS.trim().length() != 0)) {
                        ArrayList schemas = (ArrayList) XsdSchema.m_importSchemas.
                                get(targetNS);
                        if (null == schemas) {
                            XsdSchema newSchema = null;
                            try {
                                // ns becomes the namespace registered for this URI, or null when
                                // none is. If this lookup itself throws, the fallback below uses
                                // the namespace that was passed in instead.
                                ns = getImportPrefix(targetNS);
                                newSchema = XsdSchema.getInstance(
                                        XmlReaderUtil.getSystemID(importXsd), ns);
                            } catch (Exception ex) {
                                // try to do it as a regular file name
                                newSchema = XsdSchema.getInstance(XmlReaderUtil.
                                        getSystemID(schemaPath + importXsd), ns);
                            }
                            // Each cache entry is a one-element list holding the new schema.
                            ArrayList newSchemas = new ArrayList();
                            newSchemas.add(newSchema);
                            XsdSchema.m_importSchemas.put(targetNS, newSchemas);
                        }
                    } else {
                        try {
                            parseSchema(XmlReaderUtil.getSystemID(importXsd), null);
                        } catch (Exception ex) {
                            // try to do it as a regular file name
                            parseSchema(XmlReaderUtil.getSystemID(schemaPath +
                                    importXsd), null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Top-level components are built by kind in a fixed order: simple types, attributes, attribute
     * groups, complex types, groups, then elements, with document order kept within each kind.
     * While one kind is built, the maps filled here hold only the kinds processed before it.
     */
    protected void parseSingleSchema(Element rootElement) throws Exception {

        // to handle first simple types
        List simpleTypes = rootElement.getChildren("simpleType", W3CSchema.XSD_NS);

        // to handle simple types
        XsdType simpleType;
        for (Iterator iter = simpleTypes.iterator(); iter.hasNext(); ) {
            Element simpleTypeElement = (Element) iter.next();
            String name = simpleTypeElement.getAttributeValue("name");
            // simpleType must have a name.

            simpleType = XsdSimpleType.getInstance(
                    simpleTypeElement, m_schema);
            m_schema.m_globalSimpleTypes.put(simpleType.getQualifiedName(),
                                             simpleType);
        }

        // attribute
        List attributes = rootElement.getChildren("attribute", W3CSchema.XSD_NS);
        for (Iterator iter = attributes.iterator(); iter.hasNext(); ) {
            Element attributeElement = (Element) iter.next();
            XsdAttribute xsdAttribute = XsdAttribute.
                    getInstance(attributeElement, m_schema);
            // Attributes and attribute groups go into maps referenced through the XsdSchema class
            // itself, so they are shared by all schemas rather than held per schema.
            XsdSchema.m_globalXsdAttributes.put(xsdAttribute.getQName(),
                                                xsdAttribute);

        }

        // to build second level, which does not refer to global types and elements

        // attributeGroup
        List attributeGroups = rootElement.getChildren("attributeGroup",
                W3CSchema.XSD_NS);
        for (Iterator iter = attributeGroups.iterator(); iter.hasNext(); ) {
            Element attributeGroupElement = (Element) iter.next();
            XsdAttributeGroup xsdAttributeGroup = XsdAttributeGroup.
                    getInstance(attributeGroupElement, m_schema);
            XsdSchema.m_globalXsdAttributeGroups.put(xsdAttributeGroup.getQName(),
                    xsdAttributeGroup);
        }

        // complex types
        List complexTypes = rootElement.getChildren("complexType", W3CSchema.XSD_NS);

        for (Iterator iter = complexTypes.iterator(); iter.hasNext(); ) {
            Element complexTypeElement = (Element) iter.next();
            String name = complexTypeElement.getAttributeValue("name");
            m_schema.makeXsdComplexType(complexTypeElement);
        }

        // groups
        List groups = rootElement.getChildren("group", W3CSchema.XSD_NS);

        for (Iterator iter = groups.iterator(); iter.hasNext(); ) {
            Element groupElement = (Element) iter.next();
            String name = groupElement.getAttributeValue("name");
            m_schema.makeXsdGroup(groupElement);
        }

        // elements
        List elements = rootElement.getChildren("element", W3CSchema.XSD_NS);
        for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
            Element elementElement = (Element) iter.next();
            m_schema.makeXsdElement(elementElement);
        }
    }

    /**
     * Scans the prefix map for a namespace whose URI equals targetNS and returns it, or null when
     * none matches. When several prefixes map to that URI, the map's iteration order decides which
     * one is returned.
     */
    protected Namespace getImportPrefix(String targetNS) throws SchemaException {

        if ((null == targetNS) | (0 == targetNS.length())) {
            // An empty URI, or a schema with no prefix map, fails with SchemaException code 22.
            throw new SchemaException(22,
                                      "schema is null");
        }
        if (null == m_schema.m_mainPrefixNS) {
            throw new SchemaException(22,
                                      "schema is null");
        }

        for (Iterator iter = m_schema.m_mainPrefixNS.keySet().iterator();
                             iter.hasNext(); ) {
            Object key = iter.next();
            Namespace ns = (Namespace) m_schema.m_mainPrefixNS.get(key);
            if (ns.getURI().equals(targetNS)) {
                return ns;
            }
        }
        return null;
    }

    /**
     * Discards its argument, so the debug calls in this class print nothing.
     */
    public static void debug(Object o) {
    }

    /**
     * Copies the text before a match of substr, then with, and repeats on the rest after the
     * match; any null argument yields an empty string. Example: ("a/./b", "/./", "/") matches at
     * 1, appends "a" and "/", continues on "b", and returns "a/b".
     */
    public static String repalceStringAll(String str, String substr, String with) {
        if ((null == str) | (null == substr) | (null == with)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        int len = substr.length();
        int index;
        while ((index = str.indexOf(substr)) > 0) {
            sb.append(str.substring(0, index));
            sb.append(with);
            str = str.substring(index + len, str.length());
        }
        sb.append(str);
        return sb.toString();
    }

    /**
     * alter a path string whose format is
     * [ + String + "/" + "../" + string +
     * [ + "/" + String + "../" + string ]] to
     * the shortest same string.
     * Paths containing "http://" are returned unchanged.
     * @param p String
     * @return String
     */
    public static String shrinkPath(String p) {

        if (null == p) {
            return "";
        }
        if ((p.toLowerCase().indexOf("http://")) >= 0) {
            return p;
        }

        String needless = "/./";
        String backDir = "..";
        String seperator = "/";

        // "/./" segments collapse to "/" first, e.g. "a/./b" becomes "a/b".
        String simpler = repalceStringAll(p, needless, seperator);
        String result = simpler;
        String temp1;
        int index = simpler.indexOf(backDir);
        boolean isFirst = true;
        boolean backDirsApplied = false;

        // The first pass only sets up: result keeps the text before the first ".." without its
        // trailing "/", and simpler is cut to start at the "/" before that "..". Each later pass
        // drops one "/.." from simpler and removes the last directory from result. Example
        // "a/b/c/../../d": result "a/b/c" with simpler "/../../d", then "a/b" with "/../d", then
        // "a" with "/d". Appending simpler at the end returns "a/d".
        while (index > 0) {

            // substring from start to index
            temp1 = simpler.substring(0, index);
            if (isFirst) {
                simpler = simpler.substring(index - 1);
                index = simpler.indexOf(backDir);
                // A path whose text before the first ".." starts with "/" or "." is returned as it
                // was after the "/./" step, because result still holds that text and nothing is
                // appended.
                if (temp1.startsWith(seperator) | temp1.startsWith(".")) {
                    break;
                }
                backDirsApplied = true;
                result = temp1.substring(0, temp1.length() - 1);
                isFirst = false;
            } else {
                simpler = simpler.substring(index + 2);
                index = simpler.indexOf(backDir);
                // Appends the directories before this "..", then drops the trailing "/" so that
                // lastIndexOf finds the parent directory.
                result = result + temp1;
                result = result.substring(0, result.length() - 1);
                int lastIndex = result.lastIndexOf(seperator);
                // A ".." with no directory left to remove stops the loop, and what remains of
                // simpler, still starting with "/..", is appended to result unchanged. Example:
                // "a/../../b" returns "a/../b".
                if (lastIndex < 0) {
                    break;
                }
                result = result.substring(0, lastIndex);
            }
        }
        if (backDirsApplied) {
            result = result + simpler;
        }
        return result;
    }

}
