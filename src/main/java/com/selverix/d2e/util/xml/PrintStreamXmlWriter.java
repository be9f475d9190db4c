package com.selverix.d2e.util.xml;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Delays writing each start tag until the next call, so an element with no content can be written
 * as <name/>; every write is UTF-8 bytes on the stream.
 */
public class PrintStreamXmlWriter implements IXmlWriter
{

    /**
     * Constructs a PrintStreamXmlWriter based on the PrintStream provided.
     * 
     * @param stream
     *            PrintStream The PrintStream used for writing the xml to.
     */
    public PrintStreamXmlWriter(PrintStream stream)
    {
        m_stream = stream;
    }
    
    /**
     * Allows the indent string to be changed from the default of 4 spaces.
     * 
     * @param chars
     *            String
     */
    public void setIndentString(String chars)
    {
    	INDENT_CHARS = chars;
    }
    
    /**
     * Begins writing an xml tag.
     * 
     * @param name
     *            String The name of the element.
     */
    public void startElement(String name)
    {
        startElement(name,new Attribute[0]);
    }
    
    /**
     * Begins writing an xml tag.
     * 
     * @param name
     *            String The name of the element.
     * @param attributes
     *            Attribute[] The attributes of the element.
     */
    public void startElement(String name, Attribute[] attributes)
    {
    	// Flushes any earlier pending start tag before this one becomes pending; the attribute
    	// text is built now but written later.
    	checkStartElement();
        m_startElementName = name;
        if (attributes.length > 0)
        {
        	StringBuffer buffer = new StringBuffer();
        	for (int i = 0; i < attributes.length; i++)
        	{
        		buffer.append(" ");
        		buffer.append(attributes[i].toString());
        	}
            m_startElementStuff = buffer.toString();
        }
        else
        {
            m_startElementStuff = "";
        }
        m_isStartElement = true;
    }

    /**
     * Writes a pending start tag, if any, and increases the indent.
     */
    private final void checkStartElement()
    {
        try
        {
        	// Writes the pending tag and increases the indent; after this call nothing is pending,
        	// even when nothing was written.
        	if (m_isStartElement)
        	{
        		writeIndent();
                String s = "<" + m_startElementName + m_startElementStuff
                        + ">";
                m_stream.write(s.getBytes("UTF-8"));
                increaseIndent();
        	}
            m_isStartElement = false;
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
        }
    }

    /**
     * Ends writing an xml tag.
     * 
     * @param name
     *            String The name of the element.
     */
    public void endElement(String name)
    {
    	try
    	{
    	    if (m_isStartElement)
    	    {
                writeIndent(); // no need to unindent, no element names
                // written...
                String s = "<" + m_startElementName + m_startElementStuff
                        + "/>";
                m_stream.write(s.getBytes("UTF-8"));
                // The pending tag is already written self-closed, so a closing tag is added only
                // if the name differs.
                if (!name.equals(m_startElementName))
                {
                    decreaseIndent();
                    writeIndent();
                    s = "</" + name + ">";
                    m_stream.write(s.getBytes("UTF-8"));
                }
    	    }
    	    else
    	    {
                // The close tag goes one level out, matching the increase made when its start tag
                // was written.
                decreaseIndent();
                writeIndent();
                String s = "</" + name + ">";
                m_stream.write(s.getBytes("UTF-8"));
    	    }
            m_isStartElement = false;
    	}
    	catch (Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }
    
    /**
     * Writes character data, escaping special characters.
     * 
     * @param s
     *            String A string of characters.
     */
    public void characters(String s)
    {
    	// if the last element opened was not closed, close it.
    	checkStartElement();
    	// Text stays on the same line as its open tag, and the next indent is skipped once so the
    	// close tag follows the text directly.
    	m_suppressIndent = true;
    	processUnicodeChars(s);
    }
    
    /**
     * Writes a processing instruction.
     * 
     * @param name
     *            String
     * @param content
     *            String
     */
    public void processingInstruction(String name, String content)
    {
    	try
    	{
    		writeIndent();
    		String s = "<?" + name + " " + content + "?>";
    		m_stream.write(s.getBytes("UTF-8"));
    	}
    	catch (Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }
    
    /**
     * Writes the document header for the xml document.
     */
    public void startDocument()
    {
    	processingInstruction("xml", "version=\"1.0\" encoding=\"UTF-8\"");
    }
    
    /**
     * Does nothing.
     */
    public void endDocument()
    {
    }
    
    /**
     * Writes a comment into the xml.
     * 
     * @param comment
     *            String
     */
    public void comment(String comment)
    {
    	checkStartElement();
    	
        try
        {
        	writeIndent();
        	String s = "<!-- " + comment + " -->";
        	m_stream.write(s.getBytes("UTF-8"));
        }
        catch (IOException ex)
        {
        	ex.printStackTrace();
        	m_stream.write('?');
        }
    }

    /**
     * Starts a new indented line unless indenting is suppressed once.
     */
    private final void writeIndent()
    {
        try
        {
            if (!m_suppressIndent)
            {
                // Each tag starts a new line, so the document never ends with a newline;
                // m_suppressIndent starts true, so the XML declaration is on the first line.
                m_stream.write("\n".getBytes("UTF-8"));
            	for (int i = 0; i < m_indent; i++)
            	{
            		m_stream.write(INDENT_CHARS.getBytes("UTF-8"));
            	}
            }
            m_suppressIndent = false;
        }
        catch (IOException ex)
        {
        	ex.printStackTrace();
        }
    }
    
    private final void increaseIndent()
    {
        m_indent++;
    }
    
    private final void decreaseIndent()
    {
    	m_indent--;
    	// Clamped at zero, so extra endElement calls do not make indentation negative.
    	if (m_indent < 0) m_indent = 0;
    }

    /**
     * Governs special character treatment in order to insure valid xml output.
     * 
     * @param s
     *            String
     */
    private final void processUnicodeChars(String s)
    {
    	try
    	{
        	for (int i = 0; i < s.length(); i++)
        	{
        		char ch = s.charAt(i);
                switch (ch)
                {
                case '&':
                    m_stream.write("&amp;".getBytes("UTF-8"));
                    break;
                case '<':
                    m_stream.write("&lt;".getBytes("UTF-8"));
                    break;
                case '>':
                    m_stream.write("&gt;".getBytes("UTF-8"));
                    break;
                case '"':
                    m_stream.write("&quot;".getBytes("UTF-8"));
                    break;
                case '\'':
                    m_stream.write("&apos;".getBytes("UTF-8"));
                    break;
                // NUL is written as '?', since it cannot appear in XML.
                case 0:
                    m_stream.write('?');
                    break;
                default:
                    // non-ascii chars are written as UTF-8 (a surrogate pair
                    // together), the rest as single bytes
                    if (ch > 0x7f)
                    {
                        int n = (Character.isHighSurrogate(ch) && i + 1 < s.length()) ? 2 : 1;
                        m_stream.write(s.substring(i, i + n).getBytes(
                                "UTF-8"));
                        i += n - 1;
                    }
                    else
                    {
                       	m_stream.write((byte) ch);
                    }
                    break;
                }
        	}
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
        	m_stream.write('?');
        }
    }
    private static final String DEFAULT_INDENT_CHARS = "    ";
    private String INDENT_CHARS = DEFAULT_INDENT_CHARS;
    private boolean m_suppressIndent = true;
    private int m_indent = 0;
    private PrintStream m_stream;
    private String m_startElementName = "";
    private String m_startElementStuff = "";
    private boolean m_isStartElement = false;
}
