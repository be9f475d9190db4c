/*
 * Declares the calls a parm object writer receives while streaming a parm object out as XML. A
 * document is started and ended around everything else, and elements are opened and closed by
 * name, optionally with one attribute and a parm object class. Primitive values go out as CDATA,
 * as attributes or as whole nodes, and arrays are bracketed by beginArray and endArray.
 * wantsDefaults and wantsDefaultObjects let the writer tell the caller whether default values
 * should be written at all.
 */
package com.selverix.framework.util.parmobject;

import com.selverix.d2e.parm.ParmHandler;

import java.io.IOException;

/**
 * Streams the values of a parm object out as XML; see ParmObjectWriter.
 */
public
interface IParmObjectWriter
{
    void startDocument()
        throws IOException;

    void endDocument()
        throws IOException;

    void startElement(String elementName)
        throws IOException;

    void startElement(String elementName, String poClass)
        throws IOException;

    void startElement(
        String elementName,
        String attributeName,
        String attributeValue,
        String poClass
        )
        throws IOException;

    void startElement(
        String elementName,
        String attributeName,
        String attributeValue
        )
        throws IOException;

    void writePrimativeAsCData(
        String name,
        String value
        )
        throws IOException;

    void writePrimativeAsAttribute(
        String name,
        String value
        )
        throws IOException;

    void writePrimativeAsNode(
        String elementName,
        String attributeName,
        String attributeValue,
        String valueAttributeName,
        String value
        )
        throws IOException;

    void writePrimativeAsNode(
        String elementName,
        String valueAttributeName,
        String value
        )
        throws IOException;

    boolean wantsDefaults();

    boolean wantsDefaultObjects();

    void beginArray(int count)
        throws IOException;

    void endArray()
        throws IOException;

    void writeExternalObject(
        ParmHandler poHandler,
        String name
        )
        throws IOException;

    void endElement(String elementName)
        throws IOException;

    /**
     * The tips choose between keeping all attributes on the element's line
     * (WritingTips.ATTS_ON_ONE_LINE) and putting each attribute after the first on a line of its
     * own (WritingTips.ATTS_ON_MANY_LINES).
     */
    void setWritingTips(WritingTips tips);
}
