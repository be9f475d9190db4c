package com.selverix.framework.util.xml;

import org.jdom.Namespace;

/**
 * XML constants shared by the xml utilities.
 */
public interface IXmlConstants {

    /**
     * Namespace of the template markup (datatype, Enum, EnumValue, MoreElement) added to the
     * instance skeletons built from a schema; its prefix is "mg".
     */
    Namespace selverixTemplateNS = Namespace.getNamespace("mg", "urn:selverix:template");
}
