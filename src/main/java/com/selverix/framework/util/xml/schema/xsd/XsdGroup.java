/*
 * Models an XML Schema model group, either as a definition read from a group element or as a named
 * placeholder built from a ref string. A definition keeps at most one content container (sequence,
 * choice or all) and the owning schema, and getStructure expands that content into a parent
 * element. Expansion shares state held in the schema. That state is a trace of the groups being
 * expanded, plus a level counter for groups the schema reports as recursive, so nested
 * self-references stop at the schema's maximum level.
 */
package com.selverix.framework.util.xml.schema.xsd;

import com.selverix.framework.util.xml.schema.SchemaException;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.Namespace;

public class XsdGroup extends XsdContainer {

    protected String name = null;
    /**
     * Stays null when the definition has none of sequence, choice or all; getStructure then only
     * logs instead of expanding.
     */
    protected XsdContainer content = null;
    protected Namespace ns = null;
    /**
     * Set to true once init has read a definition; stays false for placeholders made from a ref
     * string.
     */
    protected boolean isDone = false;

    /**
     * Set only in init, so placeholders made by the ref-string factory have none.
     */
    protected XsdSchema m_schema = null;

    //content={Element|Group|Choice|Sequence|Any}*
    public static XsdGroup getInstance(String ref, XsdSchema schema) {

        String refName = XsdSchema.getNameOnly(ref);
        String refNameSpace = XsdSchema.getPrefixOnly(ref);
        // A ref without a prefix resolves to the schema's target namespace; otherwise the prefix
        // is looked up in the schema. For example, ref "t:addr" gives name addr in the namespace
        // mapped to t.
        final Namespace ns = null == refNameSpace
                             ? schema.getTargetNS() : schema.getNsFromPrefix(refNameSpace);

        return new XsdGroup(refName, ns);
    }

    public static XsdGroup getInstance(Element element, XsdSchema schema)
            throws SchemaException {
        XsdGroup xsdGroup = null;
        Attribute attribute = element.getAttribute("ref");
        if (null != attribute) {
            String ref = attribute.getValue();
            // Reuses a group the schema already knows under this ref; only when none is found does
            // the schema make one.
            xsdGroup = schema.findXsdGroup(ref);
            if (null == xsdGroup) {
                xsdGroup = schema.makeXsdGroup(ref);
            }
        } else {
            xsdGroup = new XsdGroup(element, schema);
        }
        return xsdGroup;
    }

    private XsdGroup(String name, Namespace ns) {
        this.name = name;
        this.ns = ns;
    }

    private XsdGroup(Element element, XsdSchema schema) throws SchemaException {

        ns = schema.getTargetNS();
        init(element, schema);
    }

    protected void init(Element element, XsdSchema schema) throws
            SchemaException {

        name = element.getAttributeValue("name");
        m_schema = schema;
        Element sequence = element.getChild("sequence", W3CSchema.XSD_NS);
        Element choice = element.getChild("choice", W3CSchema.XSD_NS);
        Element all = element.getChild("all", W3CSchema.XSD_NS);
        // Only one content kind is kept, in this priority: sequence over choice over all.
        if (null != sequence) {
            content = XsdSequence.getInstance(sequence, schema);
        } else if (null != choice) {
            content = XsdChoice.getInstance(choice, schema);
        } else if (null != all) {
            content = XsdAll.getInstance(all, schema);
        }
        isDone = true;
    }

    public void getStructure(Element parent) throws SchemaException {

        // On the recursive path the schema level is raised in doRecursive and lowered here after
        // expansion, so each call leaves the counter where it found it.
        if (m_schema.isRecursiveGroup(name)) {
            doRecursive(parent);
            m_schema.decreaseGroupCurrentLevel();
        } else {
            m_schema.pushGroupTrace(name);
            if (null == content) {
                W3CSchema.debug("group " + name + " get null content.");
            } else {
                content.getStructure(parent);
            }
            m_schema.popGroupTrace();
        }
    }

    public String getName() {
        return name;
    }

    // the only way to identify a group
    public String getQName() {
        // Example: namespace URI U with name item gives "U#item"; with no namespace it gives
        // "#item".
        return (null != ns ? ns.getURI() + "#" : "#") + name;
    }

    private final void doRecursive(Element parent) throws SchemaException {

        m_schema.increaseGroupCurrentLevel();
        // At the maximum level the group expands to nothing, which ends the recursion.
        if (m_schema.isMaxGroupLevel()) {
            ;
        } else {
            content.getStructure(parent);
        }
    }

    public static void debug(Object o) {
        System.out.println(">>XsdGroup: " + o);
    }

    public static void main(String[] args) {

    }
}
