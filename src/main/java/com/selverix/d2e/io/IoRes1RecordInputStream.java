/*
 * Reads an older-format resource file one record at a time. Each getRecord call advances to the
 * next entry of the given record table, seeks the filter stream to that record's offset and reads
 * the record's length into the buffer inherited from RecordInputStream. It then sets the inherited
 * position and end markers for the base class to consume.
 */
package com.selverix.d2e.io;

import com.selverix.d2e.io.iores1.IoResFile;

import java.io.IOException;

public class IoRes1RecordInputStream extends RecordInputStream {

    private IoResFile.Record m_records[];
    private D2EFilterInputStream m_inputStream;
    private int m_recordLength;
    private int m_currentRecord;
    private boolean m_eof;

    public IoRes1RecordInputStream(D2EFilterInputStream inputStream, IoResFile.Record records[]) {
        m_recordLength = 0;
        // Starts before the first record, so the first nextRecord call selects index 0.
        m_currentRecord = -1;
        m_eof = false;
        m_inputStream = inputStream;
        m_records = records;
        m_buffer = new byte[32768];
    }
    
    private final void nextRecord()
        throws IOException
    {
        m_currentRecord++;
        if(m_currentRecord < m_records.length)
        {
            m_inputStream.seekTo(m_records[m_currentRecord].m_offset);
            m_recordLength = m_records[m_currentRecord].m_length;
        } else
        {
            m_eof = true;
        }
    }

    public void close()
        throws IOException
    {
        m_inputStream.close();
    }

    protected int getRecord()
        throws IOException
    {
        if(!m_eof)
            nextRecord();
        int dataRead;
        if(!m_eof)
            dataRead = m_inputStream.read(m_buffer, 0, m_recordLength);
        else
            dataRead = -1;
        // At the end of the table dataRead is -1, so the record end is -1 and the caller sees end
        // of stream.
        m_currentPosition = 0;
        m_recordEnd = dataRead;
        return dataRead;
    }
}
