package com.selverix.d2e.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Class used to read fixed-length records from an InputStream
 */
class FRecordInputStream extends RecordInputStream
{

    /**
     * This method is used to read the next record.
     */
    protected int getRecord() throws IOException
    {
        //  Get the total length of the buffer
        int length = m_recordFormat.getLength();
        
        //  Read in one record
        int rc = readFully(m_buffer, 0, length);
        // A short read is padded with zeros, but the reported length is still the short count, so
        // callers see the actual bytes read.
        if (rc < length && rc >= 0)
        {
            /*
             ** We did a partial read. We assume the next read will yield -1 (EOF)
             ** and so we simply pad to the desired length, which will end up being
             ** the length of our record. We could track partial reads and take
             ** those into account in case this assumption is ever wrong. Or we
             ** could try another read and then reset the bytes read back to zero and
             ** assume the rest of this record is padded, which would make the
             ** counts look right but result in the content of the entire record
             ** in question being in error...
             */
            Arrays.fill(m_buffer, rc, length, (byte) 0);
        }
        m_currentPosition = 0;
        // On EOF rc is -1, so m_recordEnd becomes -1 along with the return value.
        m_recordEnd = rc;
        return rc;
    }


    /**
     * This method is used to initialize the input stream object.
     * 
     * @param directives the Directives object.
     * @param inputStream the InputStream.
     */
    protected void init(Directives directives, InputStream inputStream)
    {

        //  Initialize the object
        super.init(directives, inputStream);
    }
}
