package com.selverix.d2e.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * This class performs record processing for
 * U-format files, where each record is followed
 * by a delimiter.
 */
class URecordOutputStream
        extends RecordOutputStream {

    /**
     * Only the first configured delimiter is written, even if several are accepted on input.
     */
    private byte[] m_delimiter;

    protected void init(Directives directives,
                        OutputStream orig) {
        super.init(directives, orig);
        m_delimiter = m_recordFormat.getDelimiterConstants()[0];
    }

    /**
     * Writes the record given the length, followed by the delimiter.
     * The length of the record is contributed only by the data in
     * the client buffer.
     *
     * @param recordDataLength The length of the data only, exclusive of any
     *                         preamble or postamble data.
     *
     * @exception java.io.IOException
     */
    protected void putRecord(int recordDataLength)
            throws IOException {
        // Writes the record data and then the delimiter; the data itself is not checked for
        // delimiter bytes.
        out.write(m_buffer, 0, recordDataLength);
        out.write(m_delimiter);
        m_currentPosition = 0;
    }

}
