package com.selverix.d2e.io.iores1;

import com.selverix.d2e.io.D2EFilterInputStream;
import com.selverix.d2e.io.D2EInputStream;
import com.selverix.d2e.io.IIoResFile;
import com.selverix.d2e.io.IoRes1RecordInputStream;
import com.selverix.d2e.io.IoResException;
import com.selverix.d2e.mail.messages.IoUtilityMessageID;
import com.selverix.d2e.mail.messages.Message;
import com.selverix.d2e.util.translate.Translate;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads a resource archive: the header is parsed at construction, while the directory and data
 * locators are parsed again on each getInputStream call.
 */
public class IoResFile implements IIoResFile
{
    /***************************************************************************
    **** Instance Variables
    ***************************************************************************/
    private D2EFilterInputStream m_inputStream;

    // Default integer type used in file header. Type will be determined after header is parsed.
    // If no file header, then type is LSB_MSB_INT_TYPE.
    private byte m_intType = LSB_MSB_INT_TYPE;

    // Default string type used in file header. Type will be determined after header is parsed.
    // If no file header, then type is ASCII_STRING_TYPE.
    private byte m_stringType = ASCII_STRING_TYPE;

    // Metadata fields for archive.
    public int    m_version         = 1;
    public int    m_directoryOffset = 0;
    public String m_constant;
    public String m_dateTime;

    // Instance variables associated with resource directory.
    private HashMap m_resourceEntries;

    /**
     * String and integer type codes share the values 1 and 2, so a field must be checked against
     * its own pair of constants.
     */
    public static final byte EBCDIC_STRING_TYPE   = 1;
    public static final byte ASCII_STRING_TYPE    = 2;
    public static final byte MSB_LSB_INT_TYPE     = 1;
    public static final byte LSB_MSB_INT_TYPE     = 2;
    public static final byte RES_HEADER           = 1;
    public static final byte RES_DIRECTORY        = 2;
    public static final byte RES_DATALOCATOR      = 3;
    public static final byte RES_DATASECTION      = 4;
    /**
     * Only RES_FILENAME entries are kept; path and deleted entries are read and skipped.
     */
    public static final byte RES_FILENAME         = 1;
    public static final byte RES_PATHNAME         = 2;
    public static final byte RES_DELETED          = 3;

    /***************************************************************************
    **** Constructor
    ***************************************************************************/
    public IoResFile( D2EFilterInputStream inputStream ) throws IoResException
    {
        m_inputStream = inputStream;
        init();
    }

    /***************************************************************************
    **** Internal Routines
    ***************************************************************************/
    private final void init() throws IoResException
    {
        // Parse header.
        try
        {
            parseHeader();
        }
        catch (IOException e)
        {
            throwIoResException( "archive header", e.getLocalizedMessage() );
        }
    }
    private final void buildEntries() throws IoResException
    {
        try
        {
            // Parse directory and resource directory entries.
            parseDirectory();

            // Parse resource data locators.
            parseDataLocators();
        }
        catch (IOException e)
        {
            throwIoResException( "archive directory", e.getLocalizedMessage() );
        }
    }
    private final void parseHeader() throws IOException
    {
        // Skip magic number.
        m_inputStream.skip( 4L );

        // Determine record type and ensure it is archive header.
        byte recordType = readByte();
        verifyRecordType( recordType, RES_HEADER, m_inputStream.getCurrentOffset() - 1L );

        // Read integer format type.
        m_intType = readByte();
        // The integer type must be read before readInt is first called, because it decides the
        // byte order.
        verifyIntType( m_intType, m_inputStream.getCurrentOffset() - 1L );

        // Read string format type.
        m_stringType = readByte();
        verifyStringType( m_stringType, m_inputStream.getCurrentOffset() - 1L );

        // Skip one byte.
        m_inputStream.skip( 1 );

        // Read format version.
        m_version = readInt();

        // Ensure supported format version.
        validateVersion( m_version, 1, m_inputStream.getCurrentOffset() - 1L );

        // Skip reserved area.
        m_inputStream.skip( 8 );

        // Read directory offset.
        m_directoryOffset = readInt();

        // Read constant string.
        m_constant = readString( 100 );

        // Read date/time string.
        m_dateTime = readString( 100 );
    }
    private final void parseDirectory() throws IOException
    {
        // Seek to directory offset.
        m_inputStream.seekTo( m_directoryOffset );

        // Skip magic number.
        m_inputStream.skip( 4L );

        // Determine record type and ensure it is archive directory.
        byte recordType = readByte();
        verifyRecordType( recordType, RES_DIRECTORY, m_inputStream.getCurrentOffset() - 1L );

        // Read number of resource entries.
        int numberOfEntries = readInt();
        verifyCount( numberOfEntries, "entry count", m_inputStream.getCurrentOffset() - 4L );

        m_resourceEntries = new HashMap();

        for (int i = 0; i < numberOfEntries; ++i)
        {
            // Create resource entry.
            ResourceEntry entry = new ResourceEntry();

            // Skip blocksize.
            m_inputStream.skip( 8 );

            // Read data locator offset.
            entry.dataLocatorOffset = readInt();
            
            // Skip reserved bytes.
            m_inputStream.skip( 4 );

            // Read name blocksize.
            int entrySize = readInt();
            // The block size includes 4 size bytes and 1 type byte; for example, 20 leaves 15
            // bytes for the name and its trailing zero.
            verifyCount( entrySize - 5, "entry size", m_inputStream.getCurrentOffset() - 4L );

            // Read attribute type.
            byte attrType = readByte();
            verifyAttributeType( attrType, m_inputStream.getCurrentOffset() - 1L );

            // If RES_FILENAME, read entry name.
            if (attrType == RES_FILENAME)
            {
                // Six bytes are deducted: the 5 header bytes and the trailing zero that is skipped
                // next.
                entry.name = readString( entrySize - 6 );

                // Skip zero byte.
                m_inputStream.skip( 1 );

                // Store entry.
                String hashKey = entry.name.toLowerCase();
                m_resourceEntries.put( hashKey, entry );
            }

            // Otherwise, just ignore this entry.
            else m_inputStream.skip( entrySize - 5 );
        }
    }
    private final void parseDataLocators() throws IOException
    {
        // Obtain collection of resource entries.
        Collection values = m_resourceEntries.values();

        Iterator itr = values.iterator();

        while (itr.hasNext())
        {
            // Get entry.
            ResourceEntry entry = (ResourceEntry)itr.next();

            // Seek to associated data locator.
            m_inputStream.seekTo( entry.dataLocatorOffset );

            // Skip blocksize.
            m_inputStream.skip( 4 );

            // Determine record type and ensure it is archive datalocator.
            byte recordType = readByte();
            verifyRecordType( recordType, RES_DATALOCATOR, m_inputStream.getCurrentOffset() - 1L );

            // Read number of data sections.
            int numberOfDataSections = readInt();
            verifyCount( numberOfDataSections, "data section count", m_inputStream.getCurrentOffset() - 4L );

            ArrayList offsetList = new ArrayList();

            for (int j = 0; j < numberOfDataSections; ++j)
            {
                // Skip bytes.
                m_inputStream.skip( 8 );

                // Read data section offset.
                offsetList.add( new Integer( readInt() ) );
            }

            // Offsets are copied in file order, which sets the order in which record data is
            // streamed.
            entry.dataSectionOffsets = new int[offsetList.size()];
            for (int j = 0; j < entry.dataSectionOffsets.length; ++j)
            {
                entry.dataSectionOffsets[j] = ((Integer)offsetList.get( j )).intValue();
            }
        }
    }

    /***************************************************************************
    **** Public Methods
    ***************************************************************************/
    public InputStream getInputStream( String resourceName ) throws IoResException
    {
        // Build resource entries.
        buildEntries();

        // Find entry.
        String hashKey = resourceName.toLowerCase();
        ResourceEntry entry = (ResourceEntry)m_resourceEntries.get( hashKey );

        // If entry was found, return its input stream.
        if (entry != null)
        try
        {
            int[] dataSectionOffsets = entry.dataSectionOffsets;

            ArrayList recordList = new ArrayList();

            for (int i = 0; i < dataSectionOffsets.length; ++i)
            {
                // Seek to data section offset.
                m_inputStream.seekTo( dataSectionOffsets[i] );

                // Skip blocksize.
                m_inputStream.skip( 4 );

                // Determine record type and ensure it is a data section.
                byte recordType = readByte();
                verifyRecordType( recordType, RES_DATASECTION, m_inputStream.getCurrentOffset() - 1L );

                // Read number of records.
                int numberOfRecords = readInt();

                for (int j = 0; j < numberOfRecords; ++j)
                {
                    // Calculate region size. Note: don't include size field.
                    int regionSize = readInt() - 4;
                    verifyCount( regionSize, "record size", m_inputStream.getCurrentOffset() - 4L );

                    // Get offset.
                    int regionOffset = (int) m_inputStream.getCurrentOffset();

                    // Create region and add to list.
                    recordList.add( new Record( regionOffset, regionSize ) );

                    // Skip record.
                    m_inputStream.skip( regionSize );
                }
            }

            Record[] records = new Record[recordList.size()];
            recordList.toArray( records );

            // Create/return input stream.
            InputStream inputStream = new IoRes1RecordInputStream( m_inputStream, records );
            return inputStream;
        }
        catch (IOException e)
        {
            throwIoResException( "entry", e.getLocalizedMessage() );
        }

        // Reached only when no entry matches, because an IOException is turned into
        // IoResException.
        return null;
    }

    /***************************************************************************
    **** Internal Utilities
    ***************************************************************************/
    public final byte readByte() throws IOException
    {
        // Read/return byte.
        byte b = (byte) m_inputStream.read();

        // If unexpected end of file, throw exception.
        if (b < 0) throw new EOFException( "Unexpected end of file." );

        // Return result
        return b;
    }
    public final int readInt() throws IOException
    {
        // Read bytes.
        int i0 = m_inputStream.read();
        int i1 = m_inputStream.read();
        int i2 = m_inputStream.read();
        int i3 = m_inputStream.read();

        // If unexpected end of file, throw exception.
        if ((i0 | i1 | i2 | i3) < 0) throw new EOFException( "Unexpected end of file." );

        // Convert endianness as necessary and return result.
        int result = m_intType == MSB_LSB_INT_TYPE ? (i0 << 24) + (i1 << 16) + (i2 << 8) + i3 :
                                                     (i3 << 24) + (i2 << 16) + (i1 << 8) + i0;
        return result;
    }
    public final String readString( int numberOfBytes ) throws IOException
    {
        verifyCount( numberOfBytes, "string length", m_inputStream.getCurrentOffset() );

        // Read bytes, throw exception if unexpected end of file.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream( Math.min( numberOfBytes, 4096 ) );
        int remaining = numberOfBytes;
        while (remaining > 0)
        {
            byte[] chunk = new byte[Math.min( remaining, 4096 )];
            int n = m_inputStream.read( chunk );
            // A short read simply loops again; only a read of zero or fewer bytes fails.
            if (n <= 0)
            {
                throw new EOFException( "Unexpected end of file." );
            }
            buffer.write( chunk, 0, n );
            remaining -= n;
        }
        byte[] bytes = buffer.toByteArray();

        // Convert ASCII/EBCDIC as necessary and return result.
        String result = m_stringType == EBCDIC_STRING_TYPE ? Translate.bytesToString( Translate.E2A, bytes ) :
                                                             new String( bytes );

        return result;
    }

    /***************************************************************************
    **** Exception Handling
    ***************************************************************************/
    private final void throwIoResException( String resource, String cause ) throws IoResException
    {
        String inputLocation;
        if (m_inputStream instanceof D2EInputStream)
        {
            D2EInputStream d2eInputStream = (D2EInputStream)m_inputStream;
            inputLocation = d2eInputStream.getLocationName();
        }
        else inputLocation = "D2ESeekableByteArrayInputStream";
        Message message = new Message( IoUtilityMessageID.RESOURCE_FILE_ERROR,
                                       resource, inputLocation, cause );
        throw new IoResException( message );
    }

    /***************************************************************************
    **** Validation Helpers
    ***************************************************************************/
    private final void validateVersion( int version, int expectedVersion, long fileLocation ) throws IOException
    {
        if (version != expectedVersion)
        {
            String msg = new StringBuffer( 100 )
                            .append( "Invalid version \"" )
                            .append( version )
                            .append( "\" at offset " )
                            .append( fileLocation )
                            .append( ". Expected: " )
                            .append( expectedVersion )
                            .toString();
            throw new IOException( msg );
        }
    }
    private final void verifyRecordType( byte recordType, byte expectedValue, long fileLocation ) throws IOException
    {
        if (recordType != expectedValue)
        {
            String msg = new StringBuffer( 100 )
                            .append( "Invalid record type " )
                            .append( recordType )
                            .append( " at offset " )
                            .append( fileLocation )
                            .append( ". Expected: " )
                            .append( expectedValue )
                            .toString();
            throw new IOException( msg );
        }
    }
    private final void verifyCount( int count, String field, long fileLocation ) throws IOException
    {
        // Zero counts are allowed; only negative values are rejected.
        if (count < 0)
        {
            String msg = new StringBuffer( 100 )
                            .append( "Invalid " )
                            .append( field )
                            .append( " " )
                            .append( count )
                            .append( " at offset " )
                            .append( fileLocation )
                            .append( "." )
                            .toString();
            throw new IOException( msg );
        }
    }
    private final void verifyIntType( byte intType, long fileLocation ) throws IOException
    {
        if (intType != MSB_LSB_INT_TYPE && intType != LSB_MSB_INT_TYPE)
        {
            String msg = new StringBuffer( 100 )
                            .append( "Invalid int type " )
                            .append( intType )
                            .append( " at offset " )
                            .append( fileLocation )
                            .append( "." )
                            .toString();
            throw new IOException( msg );
        }
    }
    private final void verifyStringType( byte stringType, long fileLocation ) throws IOException
    {
        if (stringType != EBCDIC_STRING_TYPE && stringType != ASCII_STRING_TYPE)
        {
            String msg = new StringBuffer( 100 )
                            .append( "Invalid string type " )
                            .append( stringType )
                            .append( " at offset " )
                            .append( fileLocation )
                            .append( "." )
                            .toString();
            throw new IOException( msg );
        }
    }
    private final void verifyAttributeType( byte attrType, long fileLocation ) throws IOException
    {
        if (attrType != RES_FILENAME && attrType != RES_PATHNAME && attrType != RES_DELETED)
        {
            String msg = new StringBuffer( 100 )
                            .append( "Invalid attribute type " )
                            .append( attrType )
                            .append( " at offset " )
                            .append( fileLocation )
                            .append( "." )
                            .toString();
            throw new IOException( msg );
        }
    }

    /***************************************************************************
    **** Nested Class: ResourceEntry
    ***************************************************************************/
    class ResourceEntry
    {
        // Name of resource.
        public String name;

        // Fields associated with the directory.
        public int dataLocatorOffset;

        // Fields associated with the data sections.
        public int[] dataSectionOffsets;
    }

    /**
     * The offset points at the first data byte after the size field, and the length excludes that
     * field.
     */
    public class Record
    {
        public int m_offset;
        public int m_length;

        public Record( int offset, int length )
        {
            m_offset = offset;
            m_length = length;
        }
    }
}
