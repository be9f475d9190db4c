package com.selverix.d2e.io.iores2;

import com.selverix.d2e.io.D2EFilterInputStream;
import com.selverix.d2e.io.D2EInputStream;
import com.selverix.d2e.io.IIoResFile;
import com.selverix.d2e.io.IoResException;
import com.selverix.d2e.mail.messages.IoUtilityMessageID;
import com.selverix.d2e.mail.messages.Message;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;

/**
 * Reads a version-2 IoRes archive, as IoResOutputStream writes it. Like version 1
 * (iores1.IoResFile) it is a header, the entries' data, and a directory the header points to;
 * version 2 adds per-entry compression, sizes, CRC-32 and data offset. All integers are big-endian;
 * a string is as DataOutputStream.writeUTF writes it: its (modified) UTF-8 byte count as a 2-byte
 * unsigned integer, then the bytes.
 * <pre>
 * Header, at offset 0 (20 bytes):
 *   magic            4 bytes  "IOR2" in ASCII
 *   version          4 bytes  2
 *   entry count      4 bytes
 *   directory offset 8 bytes
 * Data, from offset 20: the bytes of each entry in the order written, stored as they are or
 *   deflated (zlib format, java.util.zip.Deflater).
 * Directory, at the directory offset, one record per entry in data order:
 *   name             string   e.g. "c.txt"
 *   path             string   e.g. "a/b/" ("" for the root; see IoResEntry)
 *   compression      1 byte   0 stored, 8 deflated (ZipEntry.STORED / DEFLATED)
 *   size             8 bytes  bytes before compression
 *   compressed size  8 bytes  bytes in the data area
 *   CRC-32           4 bytes  of the bytes before compression
 *   data offset      8 bytes
 * </pre>
 * An entry is found by its full name, path + name (e.g. "a/b/c.txt"). A stream that is not a
 * version-2 archive is refused with an IoResException, so a caller can try version 1 next.
 */
public class IoResFile implements IIoResFile
{
    static final byte[] MAGIC = { 'I', 'O', 'R', '2' };
    static final int VERSION = 2;
    static final int HEADER_SIZE = 20;

    private D2EFilterInputStream m_inputStream;

    // Entries in directory order, and by full name.
    private ArrayList m_entries = new ArrayList();
    private HashMap m_entriesByName = new HashMap();

    public IoResFile( D2EFilterInputStream inputStream ) throws IoResException
    {
        m_inputStream = inputStream;
        try
        {
            // Reads only the 20 header bytes. A shorter stream ends in EOFException, which is
            // turned into an IoResException below.
            DataInputStream header = new DataInputStream( new RegionInputStream( 0, HEADER_SIZE ) );
            byte[] magic = new byte[4];
            header.readFully( magic );
            int version = header.readInt();
            // Magic and version are checked before the count is trusted, so a version-1 archive is
            // refused here.
            if (magic[0] != MAGIC[0] || magic[1] != MAGIC[1] || magic[2] != MAGIC[2] || magic[3] != MAGIC[3] || version != VERSION)
            {
                throw new IOException( "Not a version " + VERSION + " IoRes archive." );
            }
            int count = header.readInt();
            long directoryOffset = header.readLong();

            // Long.MAX_VALUE leaves the region open, because the directory is read by record
            // count, not by a stored length. It is buffered because readUTF and readLong read a
            // few bytes at a time and each read seeks.
            DataInputStream directory = new DataInputStream( new BufferedInputStream( new RegionInputStream( directoryOffset, Long.MAX_VALUE ) ) );
            for (int i = 0; i < count; ++i)
            {
                String name = directory.readUTF();
                String path = directory.readUTF();
                int compression = directory.readUnsignedByte();
                long size = directory.readLong();
                long compressedSize = directory.readLong();
                // The CRC is stored as a signed 4-byte int. Masking gives back the unsigned value,
                // so -1 gives 4294967295.
                long crc = directory.readInt() & 0xFFFFFFFFL;
                long offset = directory.readLong();
                // Built through the constructor so the path takes IoResEntry's form and the key
                // below matches what getEntry looks up.
                IoResEntry entry = new IoResEntry( name, path );
                entry.setData( offset, size, compressedSize, crc, compression );
                m_entries.add( entry );
                // A later entry with the same full name replaces the earlier one here, but both
                // stay in entries().
                m_entriesByName.put( entry.getPath() + entry.getName(), entry );
            }
        }
        catch (IOException e)
        {
            // Every IOException, including a wrong magic or version, becomes an IoResException
            // that names the archive's location.
            throwIoResException( "archive header", e.getLocalizedMessage() );
        }
    }

    /**
     * @return the IoResEntry objects in the order they were written.
     */
    public Enumeration entries()
    {
        return Collections.enumeration( m_entries );
    }

    /**
     * @param name the full name, path + name, e.g. "a/b/c.txt" ('\\' and a leading '/' are allowed).
     * @return the entry, or null when there is none.
     */
    public IoResEntry getEntry( String name )
    {
        // Brought to the form of the keys, so "\\a\\b\\c.txt" gives "a/b/c.txt".
        String key = name.replace( '\\', '/' );
        while (key.startsWith( "/" )) key = key.substring( 1 );
        return (IoResEntry)m_entriesByName.get( key );
    }

    /**
     * @return the named entry's bytes, or null when there is no such entry (as in version 1).
     */
    public InputStream getInputStream( String resourceName ) throws IoResException
    {
        IoResEntry entry = getEntry( resourceName );
        return (entry == null) ? null : getInputStream( entry );
    }

    /**
     * @return the entry's bytes, inflated if they were deflated. The stream seeks the archive on
     *         every read, so streams of several entries can be read at the same time.
     */
    public InputStream getInputStream( IoResEntry entry ) throws IoResException
    {
        // Reads the compressed size, which is the number of bytes actually in the data area, not
        // the size before compression.
        InputStream inputStream = new RegionInputStream( entry.getOffset(), entry.getCompressedSize() );
        if (entry.getCompression() == ZipEntry.DEFLATED)
        {
            inputStream = new InflaterInputStream( inputStream );
        }
        return inputStream;
    }

    public void close() throws IOException
    {
        m_inputStream.close();
    }

    private final void throwIoResException( String resource, String cause ) throws IoResException
    {
        String inputLocation;
        if (m_inputStream instanceof D2EInputStream)
        {
            inputLocation = ((D2EInputStream)m_inputStream).getLocationName();
        }
        else inputLocation = "D2ESeekableByteArrayInputStream";
        throw new IoResException( new Message( IoUtilityMessageID.RESOURCE_FILE_ERROR,
                                               resource, inputLocation, cause ) );
    }

    /**
     * The bytes from offset on, at most length of them; seeks before each read.
     */
    private final class RegionInputStream extends InputStream
    {
        private long m_position;
        private long m_remaining;

        RegionInputStream( long offset, long length )
        {
            m_position = offset;
            m_remaining = length;
        }

        public int read() throws IOException
        {
            byte[] b = new byte[1];
            return (read( b, 0, 1 ) == -1) ? -1 : (b[0] & 0xFF);
        }

        public int read( byte[] b, int off, int len ) throws IOException
        {
            if (m_remaining <= 0) return -1;
            if (len == 0) return 0;
            int n;
            // Seek and read happen together under the archive stream's lock, so a read of another
            // region cannot move the position in between.
            synchronized (m_inputStream)
            {
                m_inputStream.seekTo( m_position );
                // The min is never above len, so it fits an int. Capping at the remaining count
                // keeps a read inside the region.
                n = m_inputStream.read( b, off, (int)Math.min( len, m_remaining ) );
            }
            // Inside the region the archive must have bytes, so running out early means the
            // archive is cut short.
            if (n <= 0) throw new EOFException( "Unexpected end of file." );
            m_position += n;
            m_remaining -= n;
            return n;
        }
    }
}
