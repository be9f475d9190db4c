package com.selverix.d2e.io;

import com.selverix.d2e.util.translate.Translate;

import java.util.StringTokenizer;

/** 
 * Parses I/O directive strings into record and block formats.
 * 
 */
public class Directives 
{
    private IoUtility   m_ioUtility;
    private String      m_fdName;
    private String      m_filterClass = null;
    private Translate.Trantab m_translateTable = null;
    private Format      m_recordFormat = null;
    private Format      m_blockFormat = null;

    //
    // switches
    //
    private boolean     m_flushAfterWrite = false;  // Flush output stream after each write
    private boolean     m_dumpRequested = false;    // Dump indicator
    private boolean     m_systemDataReturned = false;   //  System data returned by input stream
    private boolean     m_systemDataProvided = false;   //  System data provide by output stream
    private boolean     m_skipRequested = false;        // Skip indicator      
    private boolean     m_nullOutputRequested = false;  // /dev/null output indicator         
    private boolean     m_appendRequested = false;      //  append to existing output file          
    private boolean     m_streamBased = false;          //  stream based input (S prefix)          
    private boolean     m_isMvsDataset = false;         //  indicates dataset directive (MRDW/MBDW)          

    //
    //  skip parameters
    //
    private long        m_skipStart = 0L;
    private long        m_skipLength = 0L;

    //
    //  platform byte order
    //
    private int         m_platformByteOrder;
 
    //
    //  IORES handling
    //
    private boolean     m_ioResIn = false;
    private boolean     m_ioResOut = false;
    private String      m_ioResOutPath = null;
   
    
    /**
     * constructor.
     */
    Directives(IoUtility ioUtility, String directive) throws IllegalArgumentException
    {
        // Builds with no descriptor name, so a bare AFP directive falls through to format 8 in
        // handleAFP.
        this(ioUtility, directive, null);
    }
    
        
    /**
     * constructor.
     */
    Directives(IoUtility ioUtility, String directive, String fdName) throws IllegalArgumentException
    {
        m_ioUtility = ioUtility;
        m_fdName = fdName;
        
        //
        // no directives then assume data without record delimiters
        //
        if (directive == null || directive.equals(""))
           directive = "{NOCRLF}";

        // Every bracketed directive starting with '*', and any [start,length] skip range, leaves
        // the count unchanged; a directive string made only of those is therefore rejected here as
        // invalid.
        if (init(directive) <= 0)
            throw new IllegalArgumentException("Invalid I/O directives");
        
    }


    /**
     * This method is used to get the Block Format object.
     */
    final Format getBlockFormat()
    {
        return m_blockFormat;
    }


    /**
     * This method is used to get the filter class.
     */
    final String getFilterClass()
    {
        return m_filterClass;
    }


    /**
     * This method is used to get the I/O utility object.
     */
    final IoUtility getIoUtility()
    {
        return m_ioUtility;
    }


    /**
     * This method is used to get the Platform Byte Order.
     */
    final int getPlatformByteOrder()
    {
        return m_platformByteOrder;
    }


    /**
     * This method is used to get the Record Format object.
     */
    final Format getRecordFormat()
    {
        return m_recordFormat;
    }


    //
    //  Getters for skip parameters
    //
    final long getSkipLength()
    {
        return m_skipLength;
    }


    final long getSkipStart()
    {
        return m_skipStart;
    }


    /**
     * This method is used to get the Translate Table object.
     */
    final Translate.Trantab getTranslateTable()
    {
        return m_translateTable;
    }


    /**
     * This method is used to determine whether or not we want to append to output file.
     */
    final boolean isAppendRequested()
    {
        return m_appendRequested;
    }


    /**
     * This method is used to determine whether or not we want to dump the file.
     */
    final boolean isDumpRequested()
    {
        return m_dumpRequested;
    }


    //
    //  Getter for stream based indicator
    //
    final boolean isStreamBased()
    {
        return m_streamBased;
    }


    /**
     * This method is used to determine whether or not we want to flush the stream after every write.
     */
    final boolean isFlushAfterWriteRequested()
    {
        return m_flushAfterWrite;
    }


    /**
     * This method is used to determine whether or not we want to nullify the output.
     */
    final boolean isNullOutputRequested()
    {
        return m_nullOutputRequested;
    }


    /**
     * This method is used to determine whether or not we want to skip a section of the input stream.
     */
     final boolean isSkipRequested()
    {
        return m_skipRequested;
    }


    /**
     * This method is used to determine whether or not there is system data provided.
     */
    final boolean isSystemDataProvided()
    {
        return m_systemDataProvided;
    }


    /**
     * This method is used to determine whether or not there is system data returned.
     */
    final boolean isSystemDataReturned()
    {
        return m_systemDataReturned;
    }


    /**
     * This method is used to determine whether or not translation is required for the input/output.
     */
    final boolean isTranslateRequested()
    {
        return (m_translateTable != null);
    }

   
    /**
     * This method is used to initialize this object.
     */
    private final int init(String directive)
    {
        // Returns 0 for an empty string, which the constructor treats the same as a parse failure.
        if (directive == null || directive.length() == 0)
        {
            return 0;
        }
        String token;
        int directiveType;
        // The record format is always created here, so getRecordFormat is never null after
        // construction, even when the only directive is a skip range.
        m_recordFormat = new Format();
        //  Flag and set counter
        int pos = 0;
        int count = 0;
        //  Check if flush after write (mvs)
        if (directive.charAt(0) == '!')
        {
            m_flushAfterWrite = true;
            pos++;
        }
        //  Process each bracketed directive
        while ((pos < directive.length()) && ((directive.charAt(pos) == '{') || (directive
                .charAt(pos) == '[')))
        {
            //  Determine the closing character if starting one is found
            int terminator = (directive.charAt(pos) == '{' ? '}' : ']');
            int startPos = pos;
            //  If no terminator is found then the directives are invalid
            if ((pos = directive.indexOf(terminator, pos)) == -1)
            {
                return -1;
            }
            //  Move to next token
            token = directive.substring(startPos + 1, pos);
            // Only the part before the first colon is upper-cased, so arguments such as a path or
            // table name keep their case; for example "iores-out:/Tmp/x" becomes
            // "IORES-OUT:/Tmp/x".
            int seperator = token.indexOf(':');
            //  Convert directive, check for a colon and leave any arguments alone
            if (seperator == -1)
            {
                token = token.toUpperCase();
            }
            else
            {
                String arg1 = token.substring(0, seperator).toUpperCase();
                token = arg1 + token.substring(seperator);
            }
            //  Check for a skip range given as [start,length]
            if (terminator == ']')
            {
                // A skip range needs a comma; for example "[100,20]" sets start 100 and length 20.
                // Later ranges overwrite earlier ones.
                directiveType = token.indexOf(',');
                if (directiveType == -1)
                {
                    return -1;
                }
                try
                {
                    // Long.parseLong rejects spaces and signs other than a leading minus, so "[
                    // 10,5]" fails the whole directive string.
                    m_skipStart = Long.parseLong(token.substring(0, directiveType));
                    m_skipLength = Long.parseLong(token.substring(directiveType + 1));
                }
                catch (NumberFormatException e)
                {
                    return -1;
                }
                m_skipRequested = true;
            }
            //  Skip special directives
            else if (!token.startsWith("*"))
            {
                //  Check for stream based record processing
                if (token.startsWith("S"))
                {
                    // Stripping happens before the MRDW/MBDW test, which is why "SMRDW" reaches
                    // the next check as "MRDW".
                    m_streamBased = true;
                    token = token.substring(1);
                }
                //  Check for MRDW/MBDW/SMRDW/SMBDW record processing
                if (token.startsWith("MRDW") || token.startsWith("MBDW"))
                {
                    m_isMvsDataset = true;
                    // Only the leading "M" is removed, so "MRDW133" is dispatched as "RDW133" with
                    // the dataset flag set.
                    token = token.substring(1);
                }
                count++;
                //  Exit if invalid directive was discovered
                if (!processDirective(token))
                {
                    return -1;
                }
            }
            // Steps past the terminator so the next iteration starts on the character after it.
            pos++;
        }
        return count;
    }
    
    
    /** 
     * This method is used to process the directive.
     * 
     * @return boolean
     * @param  String
     */
    private final boolean processDirective(String token)
    {
        //  Flag indicator
        boolean rc = true;
        //
        //  Check what's left and process
        //
        if (token.compareTo("NOCRLF") == 0)
        {
            //
            //  NOCRLF - data has no record separator 
            //
            m_recordFormat.setFormat(0);
        }
        else if (token.startsWith("AFP"))
        {
            rc = handleAFP(token);
        }
        else if (token.startsWith("CRLF"))
        {
            rc = handleCRLF(token);
        }
        else if (token.startsWith("F"))
        {
            // Any other token starting with "F" is taken as a fixed-length size; a non-numeric
            // suffix throws NumberFormatException out of the constructor instead of returning
            // false.
            rc = handleF(token);
        }
        else if (token.startsWith("LF"))
        {
            rc = handleLF(token);
        }
        else if ((token.compareTo("RDW") == 0) || (token.compareTo("BDW") == 0))
        {
            m_recordFormat.setByteOrder(0);
            m_recordFormat.setLength(32768);
            m_recordFormat.setPreambleLength(4);
            m_recordFormat.setLengthFieldLength(2);
            if (token.compareTo("BDW") == 0)
            {
                m_recordFormat.setFormat(4);
                m_blockFormat = new Format();
                m_blockFormat.setByteOrder(0);
                m_blockFormat.setLength(32768);
                m_blockFormat.setPreambleLength(4);
                m_blockFormat.setLengthFieldLength(2);
            }
            else
            {
                m_recordFormat.setFormat(3);
            }
        }
        else if ((token.startsWith("RDW") && m_isMvsDataset) || (token.startsWith("BDW") && m_isMvsDataset))
        {
            //
            //  handle RDW and BDW datasets.
            //
            rc = handleMvsDataset(token);
        }
        else if ((m_streamBased && token.startsWith("RDW") && (token.length() > 3))
                || (m_streamBased && token.startsWith("BDW") && (token.length() > 5)))
        {
            rc = handleMvsDataset(token);
        }
        else if (token.compareTo("MVSFTP") == 0)
        {
            //
            //  MVSFTP - MVS RDW format preceded by 1 byte 0x80.
            //
            m_recordFormat.setFormat(3);
            m_recordFormat.setByteOrder(0);
            m_recordFormat.setLength(32768);
            m_recordFormat.setPreambleLength(3);
            m_recordFormat.setLengthFieldOffset(1);
            m_recordFormat.setLengthFieldLength(2);
            // The adjustment of 3 makes the stored length count the whole 3-byte preamble as well
            // as the data.
            m_recordFormat.setLengthAdjustment(3);
            byte[] prefix = new byte[1];
            prefix[0] = (byte) 0x80;
            // The single fixed byte goes before the length field, which is why the field offset is
            // 1.
            m_recordFormat.setInitPreableBytes(prefix);
        }
        else if (token.compareTo("METABAR") == 0)
        {
            //
            //  METABAR directive - system specific 
            //
            m_recordFormat.setFormat(10);
            m_recordFormat.setLength(32768);
            m_systemDataReturned = true;
        }
        else if (token.compareTo("METABAR2") == 0)
        {
            //
            // METABAR2 (RDW 2 byte little-endian length) directive - skip starts at offset 4.
            //
            m_skipStart = 4;
            m_skipLength = 0;
            m_skipRequested = true;
            m_recordFormat.setFormat(3);
            m_recordFormat.setLength(65536);
            m_recordFormat.setLengthFieldLength(2);
            m_recordFormat.setPreambleLength(2);
            m_recordFormat.setLengthAdjustment(2);
            // Byte order 1 is little-endian, matching the 2-byte little-endian length described
            // above; the other length directives use 0.
            m_recordFormat.setByteOrder(1);
            m_recordFormat.setPostambleLength(2);
        }
        else if (token.compareTo("METASPUR") == 0)
        {
            //
            //  METASPUR directive - system specific
            //
            m_recordFormat.setFormat(9);
            m_recordFormat.setPreambleLength(1);
            m_systemDataReturned = true;
            //  Check to see if we should default the translation table
            if (m_translateTable == null)
            {
                m_translateTable = m_ioUtility.getAsciiToEbcdicTable();
            }
        }
        else if (token.compareTo("NOSNA") == 0)
        {
            //
            //  NOSNA directivve (no SNA records are returned by input stream)
            //
            m_filterClass = "SnaFilterInputStream";
        }
        else if (token.compareTo("LIST") == 0)
        {
            m_filterClass = "FileListSequenceInputStream";
        }
        else if (token.startsWith("E2A-A2E"))
        {
            //
            //  Handle customer specific E2A-A2E translation table (name
            //  of table follows E2A-A2E) designator.
            //
            String tablename = token.substring(8);
            // Whatever getNamedTranstab returns is stored as is; a null result leaves
            // isTranslateRequested false.
            m_translateTable = m_ioUtility.getNamedTranstab(tablename);
        }
        else if (token.compareTo("E2A") == 0)
        {
            m_translateTable = m_ioUtility.getEbcdicToAsciiTable();
        }
        else if (token.compareTo("A2E") == 0)
        {
            m_translateTable = m_ioUtility.getAsciiToEbcdicTable();
        }
        else if (token.compareTo("DUMP") == 0)
        {
            //
            //  Flag to dump contents of record buffer.
            //
            m_dumpRequested = true;
        }
        else if (token.compareTo("APPEND") == 0)
        {
            //
            //  Flag to append to the end of an existing file.
            //
            m_appendRequested = true;
        }
        else if (token.compareTo("EOF") == 0)
        {
            //
            //  Handle embedded EOF directive.
            //
            m_recordFormat.setRespectEOF(true);
        }
        else if (token.compareTo("NULL") == 0)
        {
            //
            //  Enable the nullification of output data.
            //
            m_nullOutputRequested = true;
        }
        else if (token.startsWith("IORES"))
        {
            //
            //  Handle IORES Input
            //
            rc = handleIoRes(token);
        }
        else if (token.compareTo("DELIMISDATA") == 0)
        {
            //
            //  Delimiters are data
            //
            m_recordFormat.setDelimIsData(true);
        }
        else if (token.startsWith("RECDELIM-"))
        {
            //
            //  Handle customer specific record delimiter syntax
            //
            rc = handleDelim(token);
        }
        else
        {
            //
            //  Invalid directive found 
            //
            rc = false;
        }
        // false makes init return -1, so any unknown directive rejects the whole directive string.
        return rc;
    }
    

    /**
     * This method is used to determine whether or not this is a mvs dataset.
     */
    public boolean isMvsDataset()
    {
        return m_isMvsDataset;
    }


    /**
     * This method is used to handle the AFP directive.
     * 
     * @param token - String
     */
    private final boolean handleAFP(String token)
    {
        // Every AFP form shares a big-endian 2-byte length with adjustment 1; the branches below
        // set the preamble and format.
        m_recordFormat.setLength(32768);
        m_recordFormat.setByteOrder(0);
        m_systemDataReturned = true;
        m_systemDataProvided = true;
        m_recordFormat.setLengthFieldLength(2);
        m_recordFormat.setLengthAdjustment(1);
        if (token.length() == 3)
        {
            //
            //  AFP - 3 byte preamble
            //      byte 1      - control byte    
            //      byte 2..3   - length of data
            //
            m_recordFormat.setPreambleLength(3);
            m_recordFormat.setLengthFieldOffset(1);
            // Only a descriptor named "fdInput", ignoring case, reads a bare AFP as format 7;
            // every other name, or none, gets 8.
            if ((m_fdName != null) && (m_fdName.compareToIgnoreCase("fdInput") == 0))
            {
                m_recordFormat.setFormat(7);
            }
            else
            {
                m_recordFormat.setFormat(8);
            }
        }
        else if ((token.substring(3).compareTo("CRLF") == 0)
                || (token.substring(3).startsWith("LINE")))
        {
            //
            //  AFP-CRLF or AFP_LINE - This is sytem specific
            //
            m_recordFormat.setPreambleLength(3);
            m_recordFormat.setLengthFieldOffset(1);
            m_recordFormat.setFormat(7);
            // "AFPLINE-LF" is 10 characters, so substring(8) is "LF" and LF alone is the
            // delimiter.
            if ((token.length() == 10) && (token.substring(8).compareTo("LF") == 0))
            {
                
                byte[][] recordDelim = new byte[1][1];
                recordDelim[0][0] = (byte) 0x0a;
                m_recordFormat.setDelimiterConstants(recordDelim);
            }
            else if (((token.length() == 12) && (token.substring(8).compareTo("CRLF") == 0))
                       || (token.substring(3).compareTo("CRLF") == 0))
            {
                //
                //  This is the most common form and can come in on either stream.
                //
                byte[][] recordDelim = new byte[1][2];
                recordDelim[0][0] = (byte) 0x0d;
                recordDelim[0][1] = (byte) 0x0a;
                m_recordFormat.setDelimiterConstants(recordDelim);
            }
        }
        else if ((token.substring(4).startsWith("NO5A")) || (token.substring(3).endsWith("NO5A"))
                || (token.substring(4).startsWith("CRLF")) || (token.substring(3).endsWith("CRLF")))
        {
            if ((token.substring(4).startsWith("NO5A")) || (token.substring(3).endsWith("NO5A")))
            {
                // AFP without the 0x5A control byte - 2 byte length preamble.
                m_recordFormat.setPreambleLength(2);
                m_recordFormat.setLengthFieldOffset(0);
                m_recordFormat.setLengthAdjustment(0);
                m_recordFormat.setFormat(8);
            }
            // When both NO5A and CRLF appear, this check runs second, so format 7 replaces the 8
            // set above while the 2-byte preamble stays.
            if ((token.substring(4).startsWith("CRLF")) || (token.substring(3).endsWith("CRLF")))
            {
                // AFP with record delimiters
                m_recordFormat.setFormat(7);
            }
        }
        else
        {
            return false;
        }
        return true;
    }


    /**
     * This method is used to handle the CRLF directive.
     * 
     * @param token - String
     */
    private final boolean handleCRLF(String token)
    {
        //  Update the format descriptor
        m_recordFormat.setFormat(5);
        m_recordFormat.setLength(32768);
        if (token.equals("CRLF"))
        {
            // Plain CRLF accepts both CR LF and a lone LF as the record end; the two-byte form is
            // listed first.
            byte[][] recordDelim = new byte[2][];
            recordDelim[0] = new byte[2];
            recordDelim[0][0] = (byte) 0x0d;
            recordDelim[0][1] = (byte) 0x0a;
            recordDelim[1] = new byte[1];
            recordDelim[1][0] = (byte) 0x0a;
            m_recordFormat.setDelimiterConstants(recordDelim);
        }
        else if (token.equals("CRLF-UNIX"))
        {
            byte[][] recordDelim = new byte[1][];
            recordDelim[0] = new byte[1];
            recordDelim[0][0] = (byte) 0x0a;
            m_recordFormat.setDelimiterConstants(recordDelim);
        }
        else if (token.equals("CRLF-DOS"))
        {
            byte[][] recordDelim = new byte[1][];
            recordDelim[0] = new byte[2];
            recordDelim[0][0] = (byte) 0x0d;
            recordDelim[0][1] = (byte) 0x0a;
            m_recordFormat.setDelimiterConstants(recordDelim);
        }
        else if (token.equals("CRLF-MVS"))
        {
            byte[][] recordDelim = new byte[1][];
            recordDelim[0] = new byte[1];
            // The MVS form ends each record with the single byte 0x15.
            recordDelim[0][0] = (byte) 0x15;
            m_recordFormat.setDelimiterConstants(recordDelim);
        }
        else if (token.startsWith("CRLF-X"))
        {
            byte[][] recordDelim = new byte[2][];
            recordDelim[0] = new byte[2];
            recordDelim[0][0] = (byte) 0x0d;
            recordDelim[0][1] = (byte) 0x0a;
            recordDelim[1] = new byte[1];
            recordDelim[1][0] = (byte) 0x0a;
            m_recordFormat.setDelimiterConstants(recordDelim);
            try
            {
                // Any parse error is only printed, so a bad size after "CRLF-X" leaves the 32768
                // default and the directive still succeeds.
                m_recordFormat.setLength(Integer.parseInt(token.substring(6)));
            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }
        }
        else
        {
            return false;
        }
        return true;
    }

    
    /**
     * This method processes the record and block format if it is of the form:
     * <RDW|BDW><rec length>,<block length>.
     * 
     * @param token String
     */
    private final boolean handleMvsDataset(String token)
    {
        //  flag indicator
        boolean rc = false;
        
        //  Get the record length
        int bdwIndex = token.indexOf(',');
        int directiveLength = (bdwIndex == -1 ? token.length() : bdwIndex);
        // The number starts right after the three-letter RDW/BDW name; a non-numeric or empty
        // length throws NumberFormatException out of the constructor.
        int recordLength = Integer.parseInt(token.substring(3, directiveLength));
        // The length is stored even when this method then returns false.
        m_recordFormat.setLength(recordLength);
        
        //
        //  RDW format - only record directive to process
        //
        if ((bdwIndex == -1) && (token.startsWith("RDW")) && (recordLength > 0))
        {
            m_recordFormat.setFormat(3);
            rc = true;
        }
        //
        //  BDW format - record and block directive to process
        //
        else if ((bdwIndex != -1) && (token.startsWith("BDW")) && (recordLength > 0))
        {
            //  Get the block length
            int blockLength = Integer.parseInt(token.substring(bdwIndex + 1));
            if (blockLength > 0)
            {
                m_recordFormat.setFormat(4);
                // This block format sets only a length, so the byte order, preamble and field
                // sizes stay at Format's defaults, unlike bare BDW.
                m_blockFormat = new Format();
                m_blockFormat.setLength(blockLength);
                rc = true;
            }
        }
        return rc;
    }


    /**
     * This method is used to handle the F directive.
     * 
     * @param token String
     */
    private final boolean handleF(String token)
    {
        //  Set the formatting
        m_recordFormat.setFormat(2);
        
        //  Get the record and block lengths of they exist
        int index = token.indexOf(',');
        int fixedLengthIndex = (index == -1 ? token.length() : index);
        // For example "F80,800" gives 80-byte records; a missing or non-numeric length throws
        // NumberFormatException.
        m_recordFormat.setLength(Integer.parseInt(token.substring(1, fixedLengthIndex)));
        
        //  check if there is a blocking factor specified
        if (index != -1)
        {
            //
            //  Blocking Factor - Fixed Length
            //      Get the block length
            // 
            m_recordFormat.setFormat(1);
            m_blockFormat = new Format();
            m_blockFormat.setLength(Integer.parseInt(token.substring(index + 1)));
        }
        return true;
    }


    /**
     * This method is used to handle the LF directive.
     * 
     * @param token String
     */
    private final boolean handleLF(String token)
    {
        //  Set format
        m_recordFormat.setFormat(3);
        m_recordFormat.setLength(32768);

        //  Process the token.  Cycle through each character and determine the meaning 
        //  of each character found.
        int lenFieldLen = 2;
        m_recordFormat.setByteOrder(0);
        int exclude = 0;
        int recordLength = 0;
        // Parsing starts after "LF"; each later flag character overrides the earlier ones, so
        // "LFML" ends up little-endian.
        for (int index = 2; index < token.length(); index++)
        {
            //  Check for the length field length
            if (Character.isDigit(token.charAt(index)))
            {
                // Only one digit is read per character, so "LF24" sets 2 and then 4; the last
                // digit wins.
                lenFieldLen = Integer.parseInt(token.substring(index, index + 1));
                m_recordFormat.setLengthFieldLength(lenFieldLen);
                m_recordFormat.setPreambleLength(lenFieldLen);
                continue;
            }
            //  Determine the type of character
            switch (token.charAt(index))
            {
                //
                //  Either big or little endian field order
                //
                case 'M' :

                    m_recordFormat.setByteOrder(0);
                    break;

                case 'I' :
                case 'L' :

                    m_recordFormat.setByteOrder(1);
                    break;
                //
                //  Length field is either ascii or ebcdic
                //
                case 'A' :
                    m_recordFormat.setLengthType(1);
                    break;

                case 'E' :
                    m_recordFormat.setLengthType(2);
                    break;
                //
                //  Record is followed by a postamble of the length field size
                //
                case 'R' :
                    recordLength = 1;
                    break;

                case 'N' :
                    exclude = 0;
                    break;

                case 'X' :
                    exclude = 1;
                    break;

                default:
                    // An unknown flag throws instead of returning false, so the error escapes the
                    // constructor as a RuntimeException, not an IllegalArgumentException.
                    throw new RuntimeException("invalid IO directive - " + token);
            }
        }
        m_recordFormat.setLengthFieldLength(lenFieldLen);
        m_recordFormat.setPreambleLength(lenFieldLen);
        // With X the stored length also counts the length field itself; for example LF2X has
        // adjustment 2.
        if (exclude != 0)
        {
            m_recordFormat.setLengthAdjustment(lenFieldLen);
        }
        if (recordLength != 0)
        {
            // With R the record is followed by a copy of the length field, with the same width as
            // the preamble.
            m_recordFormat.setPostambleLength(lenFieldLen);
        }
        return true;
    }


    /**
     * This method is used to handle the IORES directive.
     * 
     * @param token String
     */
    private final boolean handleIoRes(String token)
    {
        //  Wtach for IORES-IN directive
        if (token.compareTo("IORES-IN") == 0)
        {
            // The two IORES directives are mutually exclusive across the whole string, whatever
            // order they appear in.
            if (m_ioResOut)
            {
                throw new RuntimeException("IORES-IN and IORES-OUT are mutually exclusive");
            }
            m_ioResIn = true;
        }
        //  Watch for IORES-OUT directive
        else if (token.startsWith("IORES-OUT"))
        {
            if (m_ioResIn)
            {
                throw new RuntimeException("IORES-IN and IORES-OUT are mutually exclusive");
            }
            m_ioResOut = true;
            int i = token.indexOf(":");
            if (i == -1)
            {
                throw new RuntimeException("invalid IO directive - " + token);
            }
            // Everything after the first colon becomes the path and keeps its case; an empty path
            // after the colon is accepted.
            m_ioResOutPath = token.substring(i + 1);
        }
        // Unknown directive
        else
        {
            throw new RuntimeException("invalid IO directive - " + token);
        }
        return true;
    }


    /**
     * This method is used to determine whether or not the output stream is indicated with IORES-IN
     * 
     * @return boolean 
     */
    public boolean isIoResIn()
    {
        return m_ioResIn;
    }


    /**
     * This method is used to determine whether or not the output stream is indicated with IORES-OUT
     * 
     * @return boolean 
     */
    public boolean isIoResOut()
    {
        return m_ioResOut;
    }


    /**
     * This method is used to get the ioRes path if the output stream is indicated with IORES-OUT
     * 
     * @return String 
     */
    public String getIoResOutPath()
    {
        return m_ioResOutPath;
    }


    /**
     * This method is used to set the byte order.
     */
    private final void setByteOrder()
    {
        // Only the exact arch name "x86" selects order 1; otherwise the field stays at its default
        // of 0.
        if (System.getProperty("os.arch").compareTo("x86") == 0)
        {
            m_platformByteOrder = 1;
        }
    }


    /**
     * This method is used to handle the RECDELIM directive.
     * 
     * @return boolean
     * @param token String
     */
    private final boolean handleDelim(String token)
    {
        DirectiveProcessor[] subs = null;
        String recordSubs = token.substring("RECDELIM-".length());
        // Each "/"-separated item is hex delimiter bytes with an optional ":" substitution part;
        // empty items are dropped by StringTokenizer.
        StringTokenizer recDelims = new StringTokenizer(recordSubs, "/");
        try
        {
            //  create record delimiter array
            byte[][] recordDelim = new byte[recDelims.countTokens()][];
            
            //  create delimiter substitution array
            subs = new DirectiveProcessor[recDelims.countTokens()];
            
            //  set counter and parse the delimiter directives
            int count = 0;
            while (recDelims.hasMoreTokens())
            {
                // process the bytes
                String temp = recDelims.nextToken();
                int index = temp.indexOf(':');
                String tempBytes = "";
                //
                //  set the directive
                if (index == -1)
                {
                    tempBytes = temp;
                } 
                else
                {
                    tempBytes = temp.substring(0, index);
                }
                //  check if we have substitutions
                if (index != -1)
                {
                    //   create the directive processor with substitutions
                    subs[count] = new DirectiveProcessor(tempBytes, temp.substring(index+1));
                    // count is incremented in the index expression, so subs[count-1] refers to the
                    // processor just stored.
                    recordDelim[count++] = subs[count-1].getDirective();
                }
                else
                {
                    //   create the directive processor
                    DirectiveProcessor delim = new DirectiveProcessor(tempBytes);
                    // Items without a substitution leave a null slot in subs at the same index, so
                    // delimiters and substitutions stay aligned.
                    recordDelim[count++] = delim.getDirective();
                }
            }
            
            //  update the record format
            m_recordFormat.setDelimiterConstants(recordDelim);
            m_recordFormat.setDirectiveSubs(subs);
            m_recordFormat.setFormat(5);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * This method is used to print an array of byte arrays.
     * 
     * @param bytes byte[][]
     */
    private final void printArrays(byte[][] bytes)
    {
        System.out.print("{");
        for (int i = 0; i < bytes.length; i++)
        {
            byte[] array = bytes[i];
            System.out.print("{");
            for (int j = 0; j < array.length; j++)
            {
                System.out.print(array[j]);
                if ((j + 1) < array.length)
                {
                    System.out.print(',');
                }
            }
            System.out.print("}");
        }
        System.out.println("}");
    }


    /**
     * This method is used to print a byte array.
     * 
     * @param bytes byte[]
     */
    private final void printArray(byte[] bytes)
    {
        System.out.print("{");
        for (int i = 0; i < bytes.length; i++)
        {
            System.out.print(bytes[i]);
            if ((i + 1) < bytes.length)
            {
                System.out.print(',');
            }
        }
        System.out.println("}");
    }


    /**
     * This method is used to print the sub directives.
     */
    private final void printSubs(DirectiveProcessor[] subs)
    {
        for (int i = 0; i < subs.length; i++)
        {
            System.out.println("  Sub[" + i + "]: ");
            if (subs[i] != null)
            {
                DirectiveProcessor sub = subs[i];
                System.out.print("\tDirective: ");
                printArray(sub.getDirective());
                System.out.print("\tCurrentRec: ");
                printArray(sub.getCurrRecSub());
                System.out.print("\tNextRec: ");
                printArray(sub.getNextRecSub());
            } 
            else
            {
                System.out.println("\tnull ");
            }
        }
    }






    
    /**
     * This is the DirectiveProcessor inner class.  This inner class is responsible for
     * handling I/O directive substitutions.
     * 
     */
    public class DirectiveProcessor 
    {
        //  class member variables
        byte[] m_directive;
        byte[] m_currRecSub;
        byte[] m_nextRecSub;
        
        /**
         * constructor.  Accepts I/O directive and any substitution directives.
         * 
         * @param directive - String
         * @param subDirs - String
         */
        public DirectiveProcessor(String directive, String subDirs) 
        {
            //  parse the directive
            parseDirective(directive);
            parseSub(subDirs);
        }


        /**
         * constructor.  Accepts I/O directive only.
         * 
         * @param directive - String
         */
        public DirectiveProcessor(String directive) 
        {
            //  parse the directive
            parseDirective(directive);
        }


        /**
         * constructor.  Accepts record directive bytes and any substitution directives.
         * 
         * @param directive - byte[]
         * @param subDirs - String
         */
        public DirectiveProcessor(byte[] directive, String subDirs) 
        {
            //  set the directive
            m_directive = directive;
            parseSub(subDirs);
        }


        /**
         * This method is used to parse the directive string.
         * 
         * @param directive - String - hex formated string
         */
        private final void parseDirective(String directive)
        {
            //  parse the string based on hex formatting
            m_directive = parseBytes(directive);
        }



        /**
         * This method parses the substitution directives.
         * 
         * @param directive - String - hex formated directive 
         */
        private final void parseSub(String directive)
        {
            boolean nextRecord = false;
            // A "+" splits the substitution into bytes for the current record and bytes for the
            // next one.
            int index = directive.indexOf('+');
            String currDir = null;
            String nextDir = null;

            //  Check if two directives
            if (index == -1)
            {
                index = directive.length();
            } 
            else
            {
                nextRecord = true;
            }
            //  parse the current record directive
            currDir = directive.substring(0, index);
            try
            {
                m_currRecSub = parseBytes(currDir);
            } 
            catch (NumberFormatException nfe)
            {
                // A bad hex value is only printed and leaves this substitution null while the
                // directive still succeeds.
                nfe.printStackTrace();
            }
            //  if there is a next record directive
            if (nextRecord)
            {
                nextDir = directive.substring(index+1);
                try
                {
                    m_nextRecSub = parseBytes(nextDir);
                } 
                catch (NumberFormatException nfe)
                {
                    nfe.printStackTrace();
                }
            } 
        }



        /** 
         * This method parses the directive bytes.
         *  
         * @return byte[]
         * @param  token String
         * @throws NumberFormatException
         * @throws StringIndexOutOfBoundsException
         */
        private final byte[] parseBytes(String token) throws NumberFormatException
        {
            int j = 0;
            // Two hex digits per byte; for example "0D0A" gives two bytes. An odd trailing digit
            // makes substring throw.
            byte[] bytes = new byte[token.length() / 2];
            String temp = "";
            
            //  parse the directive and convert the hex characters into hex values
            for (int i = 0; i < token.length(); i+=2)
            {
                temp = token.substring(i, (i + 2));
                // Each pair is read as an unsigned hex value, so a pair such as "80" gives the
                // byte 0x80.
                bytes[j++] = (byte) Integer.parseInt(temp, 16);
            }
            return bytes;
        }


        //
        //  getters 
        //
        public byte[] getDirective()
        {
            return m_directive;
        }


        public byte[] getCurrRecSub()
        {
            return m_currRecSub;
        }


        public byte[] getNextRecSub()
        {
            return m_nextRecSub;
        }
    }
}
