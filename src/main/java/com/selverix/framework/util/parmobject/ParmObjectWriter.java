/*
 * Streams a parm object out as indented XML through a PrintStream, writing bytes directly instead
 * of building a tree. A start tag is held back in m_elementToStart until the next call shows
 * whether the element gets attributes, children or nothing. For that reason startElement, the
 * attribute writers and endElement must be called in nesting order. Indentation is shared state:
 * m_indent grows by four for each open element, and m_attsIndent lines wrapped attributes up under
 * the tag. The static export methods wrap a file or stream, call startDocument, hand the writer to
 * the handler's toWriter and then close the stream.
 */
package com.selverix.framework.util.parmobject;

import com.selverix.d2e.parm.ParmHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

/**
 * ParmObjectWriter is a low level class that streams out the values
 * of a parm object to an XML file.
 *
 * <p>By creating a ParmObjectWriter object a user can begin streaming
 * values to an XML file.  Always call startDocument() and endDocument().
 *
 */
public
class ParmObjectWriter implements IParmObjectWriter
{
    /**
     * When true, each attribute after the first stays on the tag's line instead of starting a new
     * aligned line; it is set only through setWritingTips.
     */
    private boolean m_putAttributesOnOneLine = false;
    /**
     * Reported back through wantsDefaults; nothing else in this class reads it.
     */
    private boolean m_writeDefaults = false;
    /**
     * Reported back through wantsDefaultObjects; nothing else in this class reads it.
     */
    private boolean m_writeEmptyNodes = false;
    /**
     * Columns of indentation for the next line; raised by 4 when a start tag is opened and lowered
     * by 4 when it is closed.
     */
    private int m_indent = 0;
    /**
     * Extra columns, added to m_indent, that line wrapped attributes up with the first one; zero
     * outside an open tag's attribute list.
     */
    private int m_attsIndent = 0;
    /**
     * True while the next attribute belongs on the same line as the tag name;
     * writePrimativeAsAttribute clears it after placing that attribute.
     */
    private boolean m_firstAttribute = false;
    private PrintStream m_stream;
    /**
     * Name of an element whose start tag is still unwritten, or null when nothing is pending. What
     * is written next decides its form: a child gives <name>, an attribute gives an open <name,
     * and endElement gives <name/>.
     */
    private String m_elementToStart = null;
    /**
     * True while a start tag has been written up to its attributes but not yet closed by > or />.
     */
    private boolean m_doingAtts = false;

    private static final String START_DOC_STRING = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
    /**
     * Header bytes written once by startDocument.
     */
    private static final byte[] START_DOC_BYTES = START_DOC_STRING.getBytes();

    private static final int INDENT_AMOUNT = 4;

    /**
     * Pool of spaces that writeIndent slices; indents longer than the pool are written in several
     * pieces.
     */
    private static final byte[] ARRAY_OF_SPACES = ("                                                                     ").getBytes();

    private static final byte   SPACE_BYTE      = ARRAY_OF_SPACES[0];
    private static final byte[] EQUAL_QUOTE_BYTES = "=\"".getBytes();
    private static final byte   QUOTE_BYTE      = EQUAL_QUOTE_BYTES[1];

    /**
     * Entity replacements used by the escaping loops; QMARK_BYTES also stands in for control
     * characters that have no entity here and for text that cannot be encoded.
     */
    private static final byte[] AMP_AMP_BYTES   = "&amp;".getBytes();
    private static final byte[] AMP_LT_BYTES    = "&lt;".getBytes();
    private static final byte[] AMP_QUOTE_BYTES = "&quot;".getBytes();
    private static final byte[] QMARK_BYTES     = "?".getBytes();

    private static final byte LT_BYTE = "<".getBytes()[0];
    private static final byte GT_BYTE = ">".getBytes()[0];
    private static final byte[] SLASH_GT_BYTES = "/>".getBytes();

    private static final byte[] LT_SLASH_BYTES = "</".getBytes();

    /**
     * Numeric character references, so that carriage return, line feed and tab survive inside
     * attribute values and text instead of being written literally.
     */
    private static final byte[] CR_BYTES = "&#x0d;".getBytes();
    private static final byte[] LINEFEED_BYTES = "&#x0a;".getBytes();
    private static final byte[] TAB_BYTES = "&#x09;".getBytes();



    /**
     * Writes to the given stream; the stream stays with the caller unless the writer is created
     * through export, which closes it.
     */
    public
    ParmObjectWriter(
        PrintStream stream,
        boolean writeDefaults,
        boolean writeEmptyNodes
        )
    {
        m_stream = stream;
        m_writeDefaults = writeDefaults;
        m_writeEmptyNodes = writeEmptyNodes;
    }


    /**
     * Starts an XML document.
     */
    public
    void startDocument()
        throws IOException
    {
        write(START_DOC_BYTES);
        // Every line break this writer emits comes from println, so it uses the platform line
        // separator.
        m_stream.println();
    }


    /**
     * Ends an XML document.
     */
    public
    void endDocument()
        throws IOException
    {
    }


    /**
     * Writes a start element to the document.
     *
     * @param elementName
     */
    public
    void startElement(String elementName)
        throws IOException
    {
        // The pending element, if any, gains a child here, so its tag is flushed as <name>, or its
        // open attribute list is closed with >, before this name becomes pending.
        startAnyPreviousElement();
        m_elementToStart = elementName;
    }


    /**
     * Writes a start element to the document.
     *
     * @param elementName
     */
    public
    void startElement(String elementName, String poClass)
        throws IOException
    {
        startElement(elementName);
        // po-class goes on the tag line; resetting m_firstAttribute afterwards makes any later
        // writePrimativeAsAttribute start a new aligned line.
        m_firstAttribute = true;
        writeCleanAttribute("po-class", poClass);
        m_firstAttribute = false;
    }


    /**
     * Writes a start element to the document.
     *
     * @param elementName
     */
    public
    void startElement(
        String elementName,
        String attributeName,
        String attributeValue,
        String poClass
        )
        throws IOException
    {
        // Writes po-class first and then the named attribute, both on the tag line.
        startElement(elementName, poClass);
        m_firstAttribute = true;
        writeCleanAttribute(attributeName, attributeValue);
        m_firstAttribute = false;
    }


    /**
     * Writes a start element to the document.
     *
     * @param elementName
     */
    public
    void startElement(
        String elementName,
        String attributeName,
        String attributeValue
        )
        throws IOException
    {
        startElement(elementName);
        m_firstAttribute = true;
        writeCleanAttribute(attributeName, attributeValue);
        m_firstAttribute = false;
    }


    /**
     * Writes <name>text</name> on its own line as a child of the pending element, escaping the
     * value with processUnicodeChars; the indent is unchanged afterwards because no element is
     * left open.
     */
    public
    void writePrimativeAsCData(
        String name,
        String value
        )
        throws IOException
    {
        startAnyPreviousElement();
        writeIndent();
        write(LT_BYTE);
        print(name);
        write(GT_BYTE);
        processUnicodeChars(value);
        write(LT_SLASH_BYTES);
        print(name);
        write(GT_BYTE);
        m_stream.println();
    }


    /**
     * This method will write out attribute and value to the document.
     *
     * @param name
     * @param value
     */
    public
    void writePrimativeAsAttribute(
        String name,
        String value
        )
        throws IOException
    {
        // Opens the pending tag if there is one; attributes must be written before any child or
        // text of the element.
        startAnyPreviousElementWithAtts();
        if (m_firstAttribute)
        {
            m_firstAttribute = false;
        }
        else if (m_putAttributesOnOneLine == false)
        {
            m_stream.println();
            writeIndent();
        }

        write(SPACE_BYTE);
        print(name);
        write(EQUAL_QUOTE_BYTES);
        handleQuotedValue(value);
        write(QUOTE_BYTE);
    }


    /**
     * This method will write out attribute and value to the document with no unicode processing.
     *
     * @param name
     * @param value
     */
    private final
    void writeCleanAttribute(
        String name,
        String value
        )
        throws IOException
    {
        // Writes name and value verbatim, with no escaping and no line break, and leaves
        // m_firstAttribute as the tag opening set it.
        startAnyPreviousElementWithAtts();

        write(SPACE_BYTE);
        print(name);
        write(EQUAL_QUOTE_BYTES);
        print(value);
        write(QUOTE_BYTE);
    }


    /**
     * This method will write the following structure out to the document.
     *
     * <elementName attributeName="attributeValue" valueAttributeName="value"/>
     *
     * @param elementName
     * @param attributeName
     * @param attributeValue
     * @param valueAttributeName
     * @param value
     */
    public
    void writePrimativeAsNode(
        String elementName,
        String attributeName,
        String attributeValue,
        String valueAttributeName,
        String value
        )
        throws IOException
    {
        // writeCleanAttribute leaves m_firstAttribute true, so the value attribute that follows
        // stays on the tag line; endElement then closes with />, and the whole node fits on one
        // line.
        startElement(elementName);
        writeCleanAttribute(attributeName, attributeValue);
        writePrimativeAsAttribute(valueAttributeName, value);
        endElement(elementName);
    }


    /**
     * This method will write the following structure out to the document.
     *
     * <elementName valueAttributeName="value"/>
     *
     * @param elementName
     * @param valueAttributeName
     * @param value
     */
    public
    void writePrimativeAsNode(
        String elementName,
        String valueAttributeName,
        String value
        )
        throws IOException
    {
        // The element has no children, so endElement takes its attribute-only branch and closes
        // the tag with />.
        startElement(elementName);
        writePrimativeAsAttribute(valueAttributeName, value);
        endElement(elementName);
    }


    public
    boolean wantsDefaults()
    {
        return m_writeDefaults;
    }


    public
    boolean wantsDefaultObjects()
    {
        return m_writeEmptyNodes;
    }


    /**
     * Not implemented yet.
     */
    public
    void beginArray(int count)
        throws IOException
    {
    }


    /**
     * Not implemented yet.
     */
    public
    void endArray()
        throws IOException
    {
    }


    /**
     * Not implemented yet.
     */
    public
    void writeExternalObject(
        ParmHandler poHandler,
        String name
        )
        throws IOException
    {
        if (poHandler.isExternal())
        {}
    }


    /**
     * Writes an end element for the document.
     *
     * @param elementName The name of the element to end..
     */
    public
    void endElement(String elementName)
        throws IOException
    {
        // Three cases, by what was written since the start. With nothing written, the tag is still
        // pending and is emitted as <name/> using the pending name, with no indent change because
        // none was added. With attributes only, the tag is closed with /> and the indent it opened
        // is undone. With children, the writer outdents and writes </elementName>.
        if (m_elementToStart != null)
        {
            writeIndent();
            write(LT_BYTE);
            print(m_elementToStart);
            write(SLASH_GT_BYTES);
            m_stream.println();
            m_elementToStart = null;
        }
        else if (m_doingAtts)
        {
            write(SLASH_GT_BYTES);
            m_stream.println();
            m_doingAtts = false;
            m_attsIndent = 0;
            decreaseIndent();
        }
        else
        {
            // Outdent before writing so the closing tag lines up with its start tag.
            decreaseIndent();
            writeIndent();
            write(LT_SLASH_BYTES);
            print(elementName);
            write(GT_BYTE);
            m_stream.println();
        }
    }


    private final
    void writeIndent() throws IOException
    {
        // Total columns are the nesting indent plus the attribute alignment; a count beyond the
        // space pool is written one full pool at a time, then the remainder.
        int count = m_indent + m_attsIndent;
        if (count > ARRAY_OF_SPACES.length)
        {
            while (count > 0)
            {
                if (count > ARRAY_OF_SPACES.length)
                {
                    write(ARRAY_OF_SPACES);
                    count -= ARRAY_OF_SPACES.length;
                }
                else
                {
                    write(ARRAY_OF_SPACES, 0, count);
                    count = 0;
                }
            }
        }
        else
        {
            write(ARRAY_OF_SPACES, 0, count);
        }
    }


    private final
    void increaseIndent()
    {
        m_indent += INDENT_AMOUNT;
    }


    private final
    void decreaseIndent()
    {
        m_indent -= INDENT_AMOUNT;
    }


    /**
     * Escapes an attribute value. &, < and " become entities; CR, LF and tab become character
     * references; other characters below space become ?; ASCII is written as it is. A character
     * above 0x7F starts a run that is flushed as UTF-8 at the next replaced character or at the
     * end of the value. ASCII met during a run is not written at once but goes out inside that
     * substring. For example, "é a&" writes the UTF-8 bytes of "é a" and then &amp;.
     */
    private final
    void handleQuotedValue(String value)
        throws IOException
    {
        int unicodeStart = -1;
        byte[] replaceWith = null;
        int i;
        for (i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
              case '&':
                replaceWith = AMP_AMP_BYTES;
                break;
              case '<':
                replaceWith = AMP_LT_BYTES;
                break;
              case '"':
                replaceWith = AMP_QUOTE_BYTES;
                break;
              case '\r': // carriage return
                replaceWith = CR_BYTES;
                break;
              case '\n': // linefeed
                replaceWith = LINEFEED_BYTES;
                break;
              case '\t': // tab
                replaceWith = TAB_BYTES;
                break;
              default:
                if (c < ' ')
                {
                    replaceWith = QMARK_BYTES;
                }
                else if (c > '\177')
                {
                    // Only the run's start is recorded; its end is the index where it gets
                    // flushed.
                    if (unicodeStart == -1)
                    {
                        unicodeStart = i;
                    }
                }
                else
                {
                    if (unicodeStart == -1)
                    {
                        write((byte)c);
                    }
                }
            }
            // The open run is flushed before the replacement so the output keeps the input order.
            if (replaceWith != null)
            {
                if (unicodeStart != -1)
                {
                    doUtf8(value, unicodeStart, i);
                    unicodeStart = -1;
                }
                write(replaceWith);
                replaceWith = null;
            }
        }
        // A run still open at the end covers the rest of the value.
        if (unicodeStart != -1)
        {
            doUtf8(value, unicodeStart, i);
        }
    }


    /**
     * Same scan as handleQuotedValue, but for element text: " is written as it is, since the value
     * is not inside a quoted attribute.
     */
    private final
    void processUnicodeChars(String value)
        throws IOException
    {
        int unicodeStart = -1;
        byte[] replaceWith = null;
        int i;
        for (i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
              case '&':
                replaceWith = AMP_AMP_BYTES;
                break;
              case '<':
                replaceWith = AMP_LT_BYTES;
                break;
              case '\r': // carriage return
                replaceWith = CR_BYTES;
                break;
              case '\n': // linefeed
                replaceWith = LINEFEED_BYTES;
                break;
              case '\t': // tab
                replaceWith = TAB_BYTES;
                break;
              default:
                if (c < ' ')
                {
                    replaceWith = QMARK_BYTES;
                }
                else if (c > '\177')
                {
                    if (unicodeStart == -1)
                    {
                        unicodeStart = i;
                    }
                }
                else
                {
                    if (unicodeStart == -1)
                    {
                        write((byte)c);
                    }
                }
            }
            if (replaceWith != null)
            {
                if (unicodeStart != -1)
                {
                    doUtf8(value, unicodeStart, i);
                    unicodeStart = -1;
                }
                write(replaceWith);
                replaceWith = null;
            }
        }
        if (unicodeStart != -1)
        {
            doUtf8(value, unicodeStart, i);
        }
    }


    /**
     * Encodes the characters from start up to but not including i as UTF-8; if that encoding were
     * unavailable, the whole run would become a single ?.
     */
    private final
    void doUtf8(String value, int start, int i)
        throws IOException
    {
        try
        {
            write(value.substring(start, i).getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException x)
        {
            write(QMARK_BYTES);
        }
    }


    /**
     * Called before a child is written. A pending element with no attributes becomes <name> on its
     * own line and raises the indent for its children. An attribute list that is still open is
     * closed with >, its indent having been raised when it opened. Either way the attribute state
     * is cleared.
     */
    private final
    void startAnyPreviousElement()
        throws IOException
    {
        if (m_elementToStart != null)
        {
            writeIndent();
            write(LT_BYTE);
            print(m_elementToStart);
            write(GT_BYTE);
            m_stream.println();
            m_elementToStart = null;
            increaseIndent();
        }
        else if (m_doingAtts)
        {
            write(GT_BYTE);
            m_stream.println();
        }
        m_doingAtts = false;
        m_attsIndent = 0;
    }


    /**
     * Called before an attribute. Only a pending element is opened, as <name with no closing >;
     * otherwise the attribute extends the list already open.
     */
    private final
    void startAnyPreviousElementWithAtts()
        throws IOException
    {
        if (m_elementToStart != null)
        {
            writeIndent();
            write(LT_BYTE);
            print(m_elementToStart);
            // Chosen so that m_indent, raised by 4 just below, plus this offset equals the column
            // after <name. For "poname" at indent 8: 12 + (6 + 1 - 4) = 15 = 8 + 7.
            m_attsIndent = m_elementToStart.length() + 1 - INDENT_AMOUNT;
            m_firstAttribute = true;
            m_elementToStart = null;
            increaseIndent();
            m_doingAtts = true;
        }
    }


    /**
     * Thin wrappers over the PrintStream, which reports failures through checkError rather than by
     * throwing; export relies on that check.
     */
    private final
    void write(byte singleByte)
        throws IOException
    {
        m_stream.write(singleByte);
    }


    private final
    void write(byte[] bytes)
        throws IOException
    {
        m_stream.write(bytes);
    }


    private final
    void write(byte[] bytes, int offset, int number)
        throws IOException
    {
        m_stream.write(bytes, offset, number);
    }


    private final
    void print(String text)
        throws IOException
    {
        m_stream.print(text);
    }


    static
    public
    void export(
        ParmHandler poHandler,
        String fileName,
        boolean writeDefaults,
        boolean writeEmptyNodes
        )
        throws FileNotFoundException, IOException
    {
        // A File built from the name; relative names resolve against the working directory.
        export(poHandler, new File(fileName), writeDefaults, writeEmptyNodes);
    }


    static
    public
    void export(
        ParmHandler poHandler,
        File file,
        boolean writeDefaults,
        boolean writeEmptyNodes
        )
        throws IOException
    {
        // Opening the file truncates any existing content; the stream is closed by the PrintStream
        // overload.
        FileOutputStream stream = new FileOutputStream(file);
        export(poHandler, stream, writeDefaults, writeEmptyNodes);
    }


    static
    public
    void export(
        ParmHandler poHandler,
        OutputStream stream,
        boolean writeDefaults,
        boolean writeEmptyNodes
        )
        throws IOException
    {
        // Because the caller's stream is wrapped, closing this PrintStream also closes that
        // stream.
        PrintStream printStream = new PrintStream(stream);
        export(poHandler, printStream, writeDefaults, writeEmptyNodes);
    }


    static
    public
    void export(
        ParmHandler poHandler,
        PrintStream stream,
        boolean writeDefaults,
        boolean writeEmptyNodes
        )
        throws IOException
    {
        try
        {
            ParmObjectWriter writer = new ParmObjectWriter(stream, writeDefaults, writeEmptyNodes);
            writer.startDocument();
            final String mfctParmClassName = "com.selverix.d2e.transform.common.mfct.parm.MfctParm";
            final String systemParmClassName = "com.selverix.d2e.system.parm.SystemParm";
            final String licenseParmClassName = "com.selverix.d2e.system.parm.LicenseParm";
            String poClass = poHandler.getClass().getName();
            // Handlers whose class name equals one of the three names exactly are written with
            // saveClassAtts false; subclasses and all other classes get true. The handler's
            // toWriter interprets both this flag and the null argument.
            boolean saveClassAtts = true;

            if (poClass.equals(mfctParmClassName) ||
                poClass.equals(systemParmClassName) ||
                poClass.equals(licenseParmClassName))
            {
            	saveClassAtts =  false;
            }
            
            poHandler.toWriter(writer, saveClassAtts, null);
            writer.endDocument();
            // PrintStream swallows write errors, so this check turns a failure anywhere in the
            // write into an IOException.
            if (stream.checkError())
            {
                throw new IOException("Error writing parm object");
            }
        }
        finally
        {
            // The stream is closed even when writing throws, so callers cannot reuse it after
            // export.
            stream.close();
        }
    }


    public
    void setWritingTips(WritingTips tips)
    {
        // Only the one-line attribute setting is taken from the tips, and it applies to attributes
        // written after this call.
        m_putAttributesOnOneLine = tips.putAttributesOnOneLine();
    }


    /**
     * Writes test.xml in the working directory using each writer call. The value combines all 32
     * control characters with characters 255 to 259, so it exercises the ? substitution, the
     * character references and the UTF-8 runs.
     */
    public static
    void main(String[] args)
    {
        try
        {
            String junk = "";
            for (int i = 0; i < 32; i++)
            {
                Character c = new Character((char)i);
                junk = junk + c.toString();
            }
            for (int i = 255; i < 260; i++)
            {
                Character c = new Character((char)i);
                junk = junk + c.toString();
            }
            PrintStream stream = new PrintStream(new FileOutputStream("test.xml"));
            ParmObjectWriter writer = new ParmObjectWriter(stream, false, false);
            writer.startDocument();
            writer.startElement("node1");
            writer.writePrimativeAsAttribute("primAsAtt", junk);
            writer.writePrimativeAsAttribute("primAsAtt2", "primAsAttValue2");
            writer.writePrimativeAsCData("primAsCdata", junk);
            writer.writePrimativeAsNode("primNode", "primValueAtrib", "primValue");
            writer.writePrimativeAsNode("primNode2", "primNameAttrib", "primName", "primValueAttrib", "primValue");
            writer.startElement("poname", "poclass");
            writer.startElement("node", "attrib", "value");
            writer.endElement("node");
            writer.endElement("poname");
            writer.endElement("node1");
            writer.endDocument();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        System.out.println("Done!");
    }


}
