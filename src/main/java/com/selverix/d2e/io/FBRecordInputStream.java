package com.selverix.d2e.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Class used to read fixed-length blocked records from an InputStream
 */
class FBRecordInputStream extends RecordInputStream
{
    //  class member variables
    private Format  m_blockFormat; 
    private int     m_blockLength = 0;
    private int     m_recordLength = 0;

    
    /**
     * This method is used to read the next record.
     */
    protected int getRecord() throws IOException
    {
        /*
            ** For a fixed-length block file, read a block then return successive
            ** records until we need a new block. Assume a partial read has the
            ** full record just as a partial read is a set of blocks.
         */
        if ((m_currentPosition == 0) 
                || (m_blockLength - m_currentPosition) < m_recordLength)
        {
            // A new block is read at the start of a block, or when the rest of it cannot hold a
            // whole record.
            if (getBlock() == -1)
            {
                return -1;
            }
        }
        // Leaves m_currentPosition alone; the base class is expected to advance it past each
        // record it consumes.
        m_recordEnd = m_currentPosition + m_recordLength;
        return m_recordLength;
    }


    /**
     * This method is used to read the next block.
     */
    private final int getBlock() throws IOException
    {
        //  Make sure we have an ending record 
        int rc = readFully(m_buffer, 0, m_blockLength);
        if (rc != m_blockLength && rc >= 0)
        {
            // A short final block must hold whole records, so a trailing partial record fails
            // instead of being padded.
            if (rc % m_recordLength != 0)
            {
                throw new IOException("Wrong length record");
            }
            if (rc < m_blockLength)
            {
                // The block length stays shortened after this, so every later block is read at the
                // shorter size.
                m_blockLength = rc;
            }
        }
        m_currentPosition = 0;
        m_recordEnd = 0;
        return rc;
    }


    /**
     * This method is used to initialize this method.
     */
    protected void init(Directives directives, InputStream inStream)
    {
        super.init(directives, inStream);
        m_blockFormat = m_directives.getBlockFormat();
        m_blockLength = m_blockFormat.getLength();
        // The buffer grows to hold a whole block but is never shrunk.
        if (m_blockLength > m_buffer.length)
        {
            m_buffer = new byte[m_blockLength];
        }
        m_recordLength = m_recordFormat.getLength();
    }
}
