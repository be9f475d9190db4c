package com.selverix.d2e.io.iores2;

import com.selverix.d2e.exceptions.ExceptionUtil;
import com.selverix.d2e.exceptions.SelverixIOException;
import com.selverix.d2e.io.D2EOutputStream;
import com.selverix.d2e.io.D2ESeekableBufferedOutputStream;
import com.selverix.d2e.io.IoUtility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The output stream of one archive entry. Several can be open at once on one IoResOutputStream,
 * so the bytes are collected, in memory up to the maximum buffer size and beyond it in an
 * IoUtility temp file, and written to the archive as one entry on close.
 */
public class IoResEntryOutputStream extends OutputStream
{
    private IoResOutputStream m_archive;
    private IoResEntry m_entry;
    private int m_maxBufferSize;
    private IoUtility m_ioUtility;
    private ByteArrayOutputStream m_buffer = new ByteArrayOutputStream();
    private D2EOutputStream m_tempFile = null;
    private boolean m_closed = false;

    /**
     * @param maxBufferSize bytes kept in memory; 0 or less means
     *                      D2ESeekableBufferedOutputStream.DEFAULT_BUFFER_SIZE.
     */
    public IoResEntryOutputStream( IoResOutputStream archive, IoResEntry entry, int maxBufferSize, IoUtility ioUtility )
    {
        m_archive = archive;
        m_entry = entry;
        m_maxBufferSize = (maxBufferSize > 0) ? maxBufferSize : D2ESeekableBufferedOutputStream.DEFAULT_BUFFER_SIZE;
        m_ioUtility = ioUtility;
    }

    public void write( int b ) throws IOException
    {
        write( new byte[] { (byte)b }, 0, 1 );
    }

    public void write( byte[] b, int off, int len ) throws IOException
    {
        // Moves to a temp file on the write that would take the buffer past the maximum. For
        // example, with a maximum of 1000 and 900 bytes buffered, a 200-byte write sends all 1100
        // bytes to the file.
        if (m_tempFile == null && m_buffer.size() + len > m_maxBufferSize)
        {
            try
            {
                m_tempFile = m_ioUtility.createTempOutputStream();
            }
            catch (SelverixIOException e)
            {
                throw new IOException( ExceptionUtil.getRootCauseDescription( e ) );
            }
            if (m_tempFile == null) throw new IOException( "No temp folder to hold IoRes entry " + m_entry.getName() );
            // The buffered bytes go first so the file holds the entry's bytes in order; the buffer
            // is then dropped to free the memory.
            m_buffer.writeTo( m_tempFile );
            m_buffer = null;
        }
        if (m_tempFile != null) m_tempFile.write( b, off, len );
        else m_buffer.write( b, off, len );
    }

    /**
     * Writes the collected bytes to the archive as the entry; a temp file is deleted afterwards.
     */
    public void close() throws IOException
    {
        if (m_closed) return;
        // Set before writing, so a second close does nothing, even when the first write failed.
        m_closed = true;
        if (m_tempFile == null)
        {
            m_archive.writeEntry( m_entry, new ByteArrayInputStream( m_buffer.toByteArray() ) );
            return;
        }
        // Closed first so all its bytes are in the file before the file is read back.
        m_tempFile.close();
        File file = new File( m_tempFile.getLocationName() );
        try (InputStream inputStream = new FileInputStream( file ))
        {
            m_archive.writeEntry( m_entry, inputStream );
        }
        finally
        {
            // Deleted whether or not writing the entry succeeded.
            file.delete();
        }
    }
}
