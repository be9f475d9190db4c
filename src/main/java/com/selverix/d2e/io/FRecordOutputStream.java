package com.selverix.d2e.io;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Class used to write fixed-length records to an OutputStream
 * 
 */
class FRecordOutputStream extends RecordOutputStream
{
    
    /**
     * This method is used to initialize the output stream.
     * 
     * @param directives
     * @param outStream
     */
    protected void init(Directives directives, OutputStream outStream)
    {
        super.init(directives, outStream);
    }


    /** 
     * This method is used to write the record to the stream.
     * 
     * @param bytesRead
     */
    protected void putRecord(int bytesRead) throws IOException
    {
    /*
    ** Fixed length records are padded with zero bytes to the full
    ** buffer length.
    */
    if ( bytesRead < m_buffer.length )
    {
        // Every record is written at the full buffer length, so a short record is padded with zero
        // bytes at the end.
        Arrays.fill( m_buffer, bytesRead, m_buffer.length, (byte)0 );
    }
    out.write( m_buffer, 0, m_buffer.length );
    // Resets the position so the next record fills the buffer from the start.
    m_currentPosition = 0;
    }
}
