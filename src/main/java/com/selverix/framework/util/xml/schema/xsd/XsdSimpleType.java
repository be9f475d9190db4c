/*
 * Builds a named simple type from a simpleType element, recording the schema's target namespace, a
 * base type and any enumeration values. The base type comes from the first restriction, list or
 * union child. A restriction's base name is resolved through DataTypeFactory, following nested
 * anonymous restrictions when no base attribute is given, while list and union both map to the
 * built-in string type.
 */
package com.selverix.framework.util.xml.schema.xsd;

import com.selverix.framework.util.xml.schema.SchemaException;
import com.selverix.framework.util.xml.schema.xsd.datatype.DataTypeFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class XsdSimpleType extends XsdType {

    /**
     * Stays null when the element has no restriction, list or union child.
     */
    XsdType baseType = null;
    /**
     * Enumeration values in document order, taken from the value attribute of the first
     * restriction's enumeration children; duplicates are kept.
     */
    List enuValues = new ArrayList();

    public static XsdType getInstance() {

        return getInstance(null, null);
    }

    public static XsdType getInstance(Element element, XsdSchema schema) {

        //name
        //{any attributes with non-schema namespace . . .}>
        //annotation?,(restriction | list | union)
        XsdType xsdSimpleType = new XsdSimpleType(element, schema);
        return xsdSimpleType;
    }

    private XsdSimpleType(Element element, XsdSchema schema) {

        name = element.getAttributeValue("name");
        ns = schema.getTargetNS();
        baseType = getType(element, schema);
    }

    private final XsdType getType(Element element, XsdSchema schema) {

        XsdType base = null;

        // Children are examined in order, and the loop stops at the first restriction, list or
        // union, so later ones are ignored; annotations and other children are passed over.
        List children = element.getChildren();
        for (Iterator iter = children.iterator(); iter.hasNext(); ) {
            Element obj = (Element) iter.next();
            if ("annotation".equals(obj.getName()) &&
                    W3CSchema.XSD_NS.equals(obj.getNamespace())) {

            } else if ("restriction".equals(obj.getName()) &&
                       W3CSchema.XSD_NS.equals(obj.getNamespace())) {
                String baseStr = findBaseTypeName(obj);
                try {
                    // A base name the factory cannot resolve falls back to the built-in string
                    // type instead of failing the schema.
                    base = DataTypeFactory.getTypeByName(baseStr, schema);
                } catch (SchemaException schemaException) {
                    // fall back to the built-in string type
                    base = XsdBuildInType.getInstance("string");
                }
                List enus = obj.getChildren();
                Element enu;
                for (Iterator iter2 = enus.iterator(); iter2.hasNext(); ) {
                    enu = (Element) iter2.next();
                    // Enumeration children are matched by local name only, without checking their
                    // namespace.
                    if ("enumeration".equals(enu.getName())) {
                        enuValues.add(enu.getAttribute("value").getValue());
                    }
                }
                break;
            } else if (("list".equals(obj.getName()) |
                        "union".equals(obj.getName())) &&
                       W3CSchema.XSD_NS.equals(obj.getNamespace())) {
                base = XsdBuildInType.getInstance("string");
                break;
            }
        }
        return (base);
    }

    public List getEnuerations() {

        return enuValues;
    }

    public boolean isAtomType() {
        return true;
    }

    public boolean isFinal(int derivation) {
        return false;
    }

    /**
     * Returns 0 for length, minLength, maxLength, pattern and enumeration, and -2 for any other
     * facet name.
     */
    public final int isFacetApplicable(String facet) {
        if (
               facet.equals("length")
            || facet.equals("minLength")
            || facet.equals("maxLength")
            || facet.equals("pattern")
            || facet.equals("enumeration")
        ) {
            return 0;
        }
        return -2;
    }

    public String toString() {

        return getQualifiedName() + "\n" + "baseType:" + baseType.toString();
    }

    public static void main(String[] args) {

    }

    /**
     * Uses the base attribute when present; otherwise it follows a nested simpleType's restriction
     * recursively, and defaults to "xs:string" when neither exists. Example: a restriction with no
     * base whose inner simpleType restricts base "xs:int" yields "xs:int".
     */
    private final String findBaseTypeName(Element res) {

        Object base;
        String baseName;
        if (null != (base = res.getAttributeValue("base"))) {
            baseName = (String) base;
        } else {
            Element simpleType = res.getChild("simpleType",
                                               W3CSchema.XSD_NS);
            if (null != simpleType) {
                Element restriction = simpleType.getChild("restriction",
                        W3CSchema.XSD_NS);
                if (null != restriction) {
                    baseName = findBaseTypeName(restriction);
                } else {
                    baseName = null;
                }
            } else {
                baseName = null;
            }
        }
        if (null == baseName) {
            return "xs:string";
        }
        return baseName;
    }

}
