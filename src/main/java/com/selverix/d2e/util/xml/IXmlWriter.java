package com.selverix.d2e.util.xml;

/**
 * Writes an xml document through a sequence of calls.
 */
public interface IXmlWriter
{
    /**
     * Writes the document header.
     */
    public void startDocument();

    /**
     * Ends the document.
     */
    public void endDocument();

    /**
     * Begins writing an xml tag.
     */
    public void startElement(String name);

    /**
     * Begins writing an xml tag with its attributes.
     */
    public void startElement(String name, Attribute[] attributes);

    /**
     * Ends writing an xml tag.
     */
    public void endElement(String name);

    /**
     * Writes character data, escaping special characters.
     */
    public void characters(String s);

    /**
     * Writes a processing instruction.
     */
    public void processingInstruction(String name, String content);

    /**
     * Writes a comment.
     */
    public void comment(String comment);
}
