package com.selverix.d2e.io.iores2;

import com.selverix.d2e.io.D2EOutputStream;
import com.selverix.d2e.io.D2ESeekableBufferedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;

/**
 * Writes a version-2 IoRes archive in the layout described in IoResFile: the entries' bytes as
 * they are written, then on close the directory, and the header (written first as a placeholder)
 * filled in with the entry count and directory offset.
 */
public class IoResOutputStream
{
    private D2ESeekableBufferedOutputStream m_outputStream;
    private int m_compression = ZipEntry.STORED;
    private ArrayList m_entries = new ArrayList();
    // Bytes written so far, which is the offset of the next entry's data.
    private long m_offset = 0;

    /**
     * @param outputStream         where the archive goes.
     * @param bufferedOutputStream a seekable buffer over outputStream: the archive is written to it,
     *                             the header is filled in by seeking back, and closing it hands
     *                             everything on to outputStream and closes that.
     */
    public IoResOutputStream( D2EOutputStream outputStream, D2ESeekableBufferedOutputStream bufferedOutputStream )
    {
        m_outputStream = bufferedOutputStream;
    }

    /**
     * @param compression ZipEntry.STORED or ZipEntry.DEFLATED, for the entries written after this.
     */
    public void setCompression( int compression )
    {
        m_compression = compression;
    }

    /**
     * Writes the stream's bytes (none for a null stream) as the next entry, under the entry's name
     * and path; its offset, sizes, CRC-32 and compression go to the directory (the given entry is
     * left as it is, so an entry of an archive being copied still reads from there). The input
     * stream is read to its end and left open.
     */
    public synchronized void writeEntry( IoResEntry entry, InputStream inputStream ) throws IOException
    {
        // Written before the first entry so the data starts at offset 20; later calls do nothing.
        writeHeaderPlaceholder();
        long offset = m_offset;
        CRC32 crc = new CRC32();
        long size = 0;
        // Read once, so the whole entry is written with one compression setting.
        int compression = m_compression;
        Deflater deflater = null;
        OutputStream out = new OutputStream()
        {
            public void write( int b ) throws IOException
            {
                write( new byte[] { (byte)b }, 0, 1 );
            }
            public void write( byte[] b, int off, int len ) throws IOException
            {
                m_outputStream.write( b, off, len );
                // Counts bytes as they reach the archive, after deflation, so m_offset - offset
                // below is the compressed size.
                m_offset += len;
            }
        };
        if (compression == ZipEntry.DEFLATED)
        {
            deflater = new Deflater();
            out = new DeflaterOutputStream( out, deflater, 0x10000 );
        }
        if (inputStream != null)
        {
            byte[] buffer = new byte[0x10000];
            int n;
            while ((n = inputStream.read( buffer )) != -1)
            {
                out.write( buffer, 0, n );
                // The CRC and size are taken over the bytes before compression, which is what
                // IoResFile expects.
                crc.update( buffer, 0, n );
                size += n;
            }
        }
        if (deflater != null)
        {
            ((DeflaterOutputStream)out).finish();
            deflater.end();
        }
        IoResEntry written = new IoResEntry( entry.getName(), entry.getPath() );
        // For example, an entry that starts at 20 and whose 100 bytes deflate to 40 leaves
        // m_offset at 60 and a compressed size of 40.
        written.setData( offset, size, m_offset - offset, crc.getValue(), compression );
        m_entries.add( written );
    }

    /**
     * Writes the directory and the header and closes the archive.
     */
    public synchronized void close() throws IOException
    {
        // Covers an archive with no entries, which still needs its header in front of the
        // directory.
        writeHeaderPlaceholder();
        long directoryOffset = m_offset;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream directory = new DataOutputStream( bytes );
        for (int i = 0; i < m_entries.size(); i++)
        {
            IoResEntry entry = (IoResEntry)m_entries.get( i );
            directory.writeUTF( entry.getName() );
            directory.writeUTF( entry.getPath() );
            directory.writeByte( entry.getCompression() );
            directory.writeLong( entry.getSize() );
            directory.writeLong( entry.getCompressedSize() );
            // The low 32 bits hold the whole CRC-32; IoResFile masks them back to an unsigned
            // value.
            directory.writeInt( (int)entry.getCrc() );
            directory.writeLong( entry.getOffset() );
        }
        m_outputStream.write( bytes.toByteArray() );
        // Seeks back over the placeholder to write the real count and directory offset; this needs
        // the buffered stream to be seekable.
        m_outputStream.seekTo( 0 );
        m_outputStream.write( header( m_entries.size(), directoryOffset ) );
        m_outputStream.close();
    }

    private final void writeHeaderPlaceholder() throws IOException
    {
        // m_offset is 0 only before anything has been written, so the header goes out once.
        if (m_offset == 0)
        {
            m_outputStream.write( header( 0, 0 ) );
            m_offset = IoResFile.HEADER_SIZE;
        }
    }

    private static byte[] header( int count, long directoryOffset ) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream header = new DataOutputStream( bytes );
        header.write( IoResFile.MAGIC );
        header.writeInt( IoResFile.VERSION );
        header.writeInt( count );
        header.writeLong( directoryOffset );
        return bytes.toByteArray();
    }
}
