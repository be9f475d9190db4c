/*
 * A model group whose content is read by the inherited XsdContainer.init from a sequence element;
 * the factories only construct it, and the no-argument factory passes a null element and schema to
 * init.
 */
package com.selverix.framework.util.xml.schema.xsd;

import com.selverix.framework.util.xml.schema.SchemaException;

import org.jdom.Element;

public class XsdSequence extends XsdContainer {

    public static XsdSequence getInstance() throws SchemaException {
        return getInstance(null, null);
    }

    public static XsdSequence getInstance(Element element, XsdSchema schema) throws
            SchemaException {
        XsdSequence xsdSequence = new XsdSequence(element, schema);
        return xsdSequence;
    }

    private XsdSequence(Element element, XsdSchema schema) throws SchemaException {
        init(element, schema);
    }

    public static void main(String[] args) {

    }

}
