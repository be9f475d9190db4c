package com.selverix.d2e.io.iores2;

import java.util.zip.ZipEntry;

/**
 * One entry of a version-2 IoRes archive (see IoResFile for the layout): its name, its folder
 * path, and what IoResOutputStream records when it writes the entry's bytes (offset, sizes, CRC-32
 * and compression).
 * <p>
 * Paths follow one convention: folders separated by '/', no leading '/', and a trailing '/' unless
 * the path is empty, which is the root. The constructors bring a path to that form ("a/b", "/a/b",
 * "a\\b" and "a/b/" all give "a/b/"; null, "" and "/" give ""), so getPath() + getName() is always
 * the entry's full name ("a/b/c.txt"), the key IoResFile looks entries up by.
 */
public class IoResEntry
{
    private String m_name;
    private String m_path;
    private long   m_offset;
    private long   m_size;
    private long   m_compressedSize;
    private long   m_crc;
    /**
     * Stored until setData records otherwise, so an entry made from a name alone reads back as
     * uncompressed.
     */
    private int    m_compression = ZipEntry.STORED;

    public IoResEntry( String name, String path )
    {
        this( name, path, null );
    }

    /** sourceName, where the bytes come from, is not kept in the archive. */
    public IoResEntry( String name, String path, String sourceName )
    {
        m_name = name;
        String work = (path == null) ? "" : path.replace( '\\', '/' );
        while (work.startsWith( "/" )) work = work.substring( 1 );
        // The root stays "" rather than "/", so path + name never starts with a slash.
        if (work.length() > 0 && !work.endsWith( "/" )) work = work + "/";
        m_path = work;
    }

    public String getName()           { return m_name; }
    public String getPath()           { return m_path; }
    /** Offset of the entry's (compressed) bytes in the archive. */
    public long   getOffset()         { return m_offset; }
    /** Size of the entry's bytes before compression. */
    public long   getSize()           { return m_size; }
    public long   getCompressedSize() { return m_compressedSize; }
    /** CRC-32 of the entry's bytes before compression. */
    public long   getCrc()            { return m_crc; }
    /** ZipEntry.STORED or ZipEntry.DEFLATED. */
    public int    getCompression()    { return m_compression; }

    /**
     * Package-private: only the archive reader and writer fill these in, once the entry's bytes
     * are placed.
     */
    final void setData( long offset, long size, long compressedSize, long crc, int compression )
    {
        m_offset = offset;
        m_size = size;
        m_compressedSize = compressedSize;
        m_crc = crc;
        m_compression = compression;
    }
}
