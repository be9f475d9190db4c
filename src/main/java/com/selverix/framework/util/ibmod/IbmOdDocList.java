package com.selverix.framework.util.ibmod;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.util.ArrayList;

/**
 * Reads and writes the OD generic index text format. Each document is a set of NAME/VALUE line
 * pairs, then optional offset and length lines, and is closed by a GROUP_FILENAME line.
 */
public class IbmOdDocList
{
    // ******************************* CONSTANTS ********************************

    /**Text indicator used in OD Index: group field name * */
    protected final static String GROUP_FIELD_NAME = "GROUP_FIELD_NAME:";
    /**Text indicator used in OD Index: group field value */
    protected final static String GROUP_FIELD_VALUE = "GROUP_FIELD_VALUE:";
    /**Text indicator used in OD Index: comment */
    protected final static String COMMENT = "COMMENT:";
    /**Text indicator used in OD Indx file: codepage*/
    protected final static String CODEPAGE = "CODEPAGE:";
    /**Text indicator used in OD Index:group data offset */
    protected final static String GROUP_OFFSET_FIELD = "GROUP_OFFSET:";
    /**Text indicator used in OD Index: group data length */
    protected final static String GROUP_LENGTH_FIELD = "GROUP_LENGTH:";
    /**Text indicator used in OD Index: group data source filename */
    protected final static String GROUP_FILENAME_FIELD = "GROUP_FILENAME:";

    // *********************** IbmOdDocList DATA MEMBERS *************************

    /** List containing all document records from the IBM OD index file.  */
    protected ArrayList<IbmOdDocItem> m_allDocItems = new ArrayList<IbmOdDocItem>();

    // *************************** IbmOdDocList METHODS **************************
    /**
     * Add an existing {@link IbmOdDocItem} to the list.
     *
     * @param docItem The {@link IbmOdDocItem} to add.
     */
    public void add(IbmOdDocItem docItem)
    {
        m_allDocItems.add(docItem);
    }


    /**
     * Get the list of {@link IbmOdDocItem}s.
     *
     * @return The backing list of {@link IbmOdDocItem}s.
     */
    public ArrayList<IbmOdDocItem> getAllDocItems()
    {
        return m_allDocItems;
    }


    /**
     * Load from an IBM OD index filename.
     *
     * @param odIndexFile The IBM OD index filename.
     */
    public void loadFromOdIndex(String odIndexFile)
        throws IOException
    {
        // open the source file.
        InputStream fIn = new FileInputStream(new File(odIndexFile));
        // The overload closes the stream, even when parsing throws.
        loadFromOdIndex(fIn);
    }


    /**
     * Load from an IBM OD index stream. The stream is closed when done.
     *
     * @param fIn Stream to source file.
     */
    public void loadFromOdIndex(InputStream fIn)
        throws IOException
    {
        try
        {
            // Use the LineNumberReader class for reading the file, because it has a readLine()
            // function and for detecting line number for error logging.
            LineNumberReader lineReader = new LineNumberReader(new InputStreamReader(fIn, "ISO-8859-1"));

            String nextLine;

            // Initialize document description holders for loop
            long docOffset = -1L;
            // -1 means "not given". It is kept in the item, and toOdIndex then omits the line.
            long docLength = -1L;

            // The name list of the previous document. Names shared with it are recognised by
            // position. It is null before the first document ends and after a mismatch.
            String[] previousFieldNames = null;
            ArrayList<String> fieldNames = new ArrayList<String>();
            ArrayList<String> fieldValues = new ArrayList<String>();
            String fieldName = null;
            int nameMatchCount = 0;    //number of Field Names that match the previous line
            // Stays false from the first mismatch until the filename line resets it, so every
            // later name in that document is treated as new.
            boolean nameMatch = true;  //initialize with a field name match

            // Start reading the Document Index, line by line
            while ((nextLine = lineReader.readLine()) != null)
            {
                // Only the whole line is trimmed. The text after the first colon keeps any leading
                // space, so "GROUP_FIELD_NAME: acct" yields " acct".
                nextLine = nextLine.trim();
                // detect and skip blank lines and comment lines
                if (nextLine.length() == 0 ||
                    nextLine.startsWith(COMMENT) ||
                    nextLine.startsWith(CODEPAGE))
                {
                    continue;
                }

                // at this point the line is presumed to be key followed by description.
                // Find the first : to terminate the key, making the rest the description.
                int colonIndex = nextLine.indexOf(':');
                // Any line that is not blank, a comment or a codepage line must contain a colon.
                if (colonIndex == -1)
                {
                    throw new RuntimeException("Invalid IBM OD format, line " +
                        lineReader.getLineNumber() + ": " + nextLine);
                }
                // grab the value
                String valueString = nextLine.substring(colonIndex + 1);
                if (nextLine.startsWith(GROUP_FIELD_NAME))
                {
                    // Group Field Names should be in the same order for every line.
                    if (previousFieldNames == null)    // true for the first set of fields
                    {
                        // With no prototype, names are simply collected. This covers the first
                        // document and the rest of a document after a mismatch.
                        fieldNames.add(valueString);
                    }
                    else    // all other lines
                    {
                        // Compare name to corresponding name on the previous line to see if it matches "so far".
                        if (nameMatchCount < previousFieldNames.length &&
                            previousFieldNames[nameMatchCount].equals(valueString))
                        {
                            nameMatchCount++;
                        }
                        else    // not a name match
                        {
                            // Example: the prototype is [A,B,C] and this document names A, B, D. A
                            // and B match (count 2), and D sets this flag.
                            nameMatch = false;
                        }
                        // Once a name doesn't match the corresponding name on the previous line,
                        // treat the whole line as a new field set.
                        if (!nameMatch)
                        {
                            // Add all the matched names to the field list
                            fieldNames.clear();
                            // Continuing the example, fieldNames is rebuilt as [A,B] and D is
                            // appended, giving [A,B,D].
                            for (int i = 0; i < nameMatchCount; i++)
                            {
                                fieldNames.add(previousFieldNames[i]);
                            }
                            // Null sends the remaining names down the plain-append branch. The
                            // filename line then turns fieldNames into the new prototype.
                            previousFieldNames = null;
                            // Add remaining names to the field list
                            fieldNames.add(valueString);
                        }
                    }

                    // Save the field name so it can be put in the list with its corresponding value
                    fieldName = valueString;
                }
                else if (nextLine.startsWith(GROUP_FIELD_VALUE))
                {
                    // Each value needs its own preceding name, so two VALUE lines in a row throw.
                    // Two NAME lines in a row do not throw; the first name then has no value.
                    if (fieldName == null)
                    {
                        throw new RuntimeException("Invalid IBM OD format (Value found before Name), line "
                            + lineReader.getLineNumber() + ": " + nextLine);
                    }

                    // add field value to the value list
                    fieldValues.add(valueString);
                    // the next value requires a new field name
                    fieldName = null;
                }
                else if (nextLine.startsWith(GROUP_OFFSET_FIELD))
                {
                    // Digits must follow the colon directly. A space or other non-digit makes
                    // parseLong throw NumberFormatException.
                    docOffset = Long.parseLong(valueString);
                }
                else if (nextLine.startsWith(GROUP_LENGTH_FIELD))
                {
                    docLength = Long.parseLong(valueString);
                }
                else if (nextLine.startsWith(GROUP_FILENAME_FIELD))
                {
                    String filename = valueString;
                    // The filename line ends the document, so it must come after that document's
                    // names, values, offset and length.
                    if (previousFieldNames == null)
                    {
                        //Create the prototype array of all fields from the new subset list
                        previousFieldNames = fieldNames.toArray(new String[fieldNames.size()]);
                    }
                    else if (nameMatchCount < previousFieldNames.length)
                    {
                        // This line has fewer fields than the prototype field list.
                        // Reduce the prototype list to contain only those fields.
                        String[] matchedNames = new String[nameMatchCount];
                        // Example: the prototype is [A,B,C] and this document named only A and B,
                        // so the prototype shrinks to [A,B] for this and later documents.
                        System.arraycopy(previousFieldNames, 0, matchedNames, 0, nameMatchCount);
                        previousFieldNames = matchedNames;
                    }
                    // Create arrays from the current subset list lists for adding to the DocItem
                    String[] fieldNamesArray = previousFieldNames;
                    // Values are not checked against the name count. A missing value makes the
                    // arrays differ in length, and toOdIndex then fails.
                    String[] fieldValuesSubSetArray = fieldValues.toArray(new String[fieldValues.size()]);
                    // Add a doc item to the doc item list. This is the last field on the doc item.
                    add(new IbmOdDocItem(filename, fieldNamesArray, fieldValuesSubSetArray, docOffset, docLength));
                    //
                    //-------------------------------------------------------------------------------
                    //Reset to initial settings for the next doc item
                    //
                    docOffset = -1L;
                    // fieldNames and fieldName are not reset. The kept prototype is what later
                    // documents are matched against.
                    docLength = -1L;
                    nameMatch = true;
                    nameMatchCount = 0;
                    fieldValues.clear();
                }
                else
                {
                    // Any unknown keyword stops the whole load, so items added before it stay in
                    // the list.
                    throw new RuntimeException("Invalid IBM OD format, keyword not recognized, line " +
                        lineReader.getLineNumber() + ": " + nextLine);
                }
            }
        }
        catch (IOException e)
        {
            // Exceptions are rethrown unchanged; this block exists so the finally can close the
            // stream.
            throw e;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        finally
        {
            // make sure file is closed
            if (fIn != null)
            {
                try
                {
                    // A failure to close is ignored so that it cannot replace an exception already
                    // being thrown.
                    fIn.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }


    /**
     * Convert a DocList to an IBM OD index file.
     *
     * @param outOdIndex The output stream.
     */
    public void toOdIndex(PrintStream outOdIndex)
    {
        // Write a comment about our index file.
        outOdIndex.println(COMMENT + " OnDemand Generic Index File Format");
        outOdIndex.println(COMMENT + " This File Has Been Generated By The Selverix Process");
        // Codepage 819 is ISO8859-1 (Latin-1).
        outOdIndex.println(CODEPAGE + "819");

        // Handle one document at a time
        for (int i = 0; i < m_allDocItems.size(); i++)
        {
            // The blank line separates documents; the loader skips blank lines.
            outOdIndex.println();
            IbmOdDocItem docItem = (IbmOdDocItem) m_allDocItems.get(i);

            // Extract the pertinent document info from the item.
            String[] docFieldNames = docItem.getPropertyNames();
            String[] docFieldValues = docItem.getPropertyValues();
            String docFilename = docItem.getSourceFilename();
            long docOffset = docItem.getSourceOffset();
            long docLength = docItem.getSourceLength();

            // Names drive the loop. Values must be at least as long as names, otherwise an
            // ArrayIndexOutOfBoundsException is thrown, and extra values are not written.
            for (int j = 0; j < docFieldNames.length; j++)
            {
                // Write each field name and value, on separate lines.
                outOdIndex.print(GROUP_FIELD_NAME);
                outOdIndex.println((String) docFieldNames[j]);

                outOdIndex.print(GROUP_FIELD_VALUE);
                outOdIndex.println((String) docFieldValues[j]);
            }
            // -1 marks an offset that was never given, so no line is written.
            if (docOffset != -1)
            {
                outOdIndex.print(GROUP_OFFSET_FIELD);
                outOdIndex.println(docOffset);
            }
            if (docLength != -1)
            {
                outOdIndex.print(GROUP_LENGTH_FIELD);
                outOdIndex.println(docLength);
            }

            // Write the group filename.
            outOdIndex.print(GROUP_FILENAME_FIELD);
            // The loader treats this line as the end of a document, so it must be written last.
            outOdIndex.println(docFilename); // filename is always last
        } // end for each document
    }

}
