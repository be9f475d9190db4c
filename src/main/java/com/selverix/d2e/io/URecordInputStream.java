package com.selverix.d2e.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads delimiter-terminated records; several delimiters may be configured and whichever one
 * matches first ends the record.
 */
class URecordInputStream extends RecordInputStream {

    /**
     * The record boundaries.
     */
    protected byte[][] m_delimiters;
    protected Directives.DirectiveProcessor[] m_directiveSubs;

    /**
     * The end of file flag.
     */
    protected boolean m_eof = false;
    protected boolean m_respectEOF = false;
    protected boolean m_foundRecEnd = false;
    protected boolean m_firstRecord = true;
    protected byte[] m_delimBuffer;

    /**
     * Reads the next record, up to but excluding its delimiter, into
     * m_buffer and returns the number of bytes of record data,
     * or -1 at end of file.
     * This method throws an IOException if the record does not
     * fit into m_buffer.
     */
    protected int getRecord()
            throws IOException {
        // The end of input found on the previous call is reported only now, so a last record
        // without a delimiter is still returned first.
        if (m_eof) {
            m_eof = false;
            return -1;
        } else {
            int lCharData;
            int bytesRead = 0;
            lCharData = 0;
            // A substitute from the directive processor of the last delimiter becomes the start of
            // this record, counted as data already read.
            if (m_delimBuffer != null) {
                /*
                 * Copy the delimiter data to the buffer, then see what we have.
                 */
                System.arraycopy(m_delimBuffer,
                        0,
                        m_buffer,
                        0,
                        m_delimBuffer.length);
                bytesRead = m_delimBuffer.length;
                m_delimBuffer = null;
            }
            /*
             * Read until the first delimiter is found or the end of buffer.
             */
            recordScan:
            while (bytesRead < m_buffer.length) {
                lCharData = in.read();
                /*
                 * End of input, or the EOF character (0x1A) when it is respected.
                 */
                if (lCharData == -1 ||
                        (lCharData == 0x1A && m_respectEOF)) {
                    // The EOF character is not stored; the record read so far is still returned,
                    // and -1 follows on the next call.
                    m_eof = true;
                    break;
                }
                /*
                 * See if what we have matches any of the
                 * record boundaries.
                 */
                m_buffer[bytesRead] = (byte)lCharData;
                // Delimiters are tried in array order, so when two could match at the same byte
                // the earlier one wins.
                for (int delIndex = 0;
                     delIndex < m_delimiters.length;
                     ++delIndex) {
                    int delLength = m_delimiters[delIndex].length;
                    /*
                     * Check to see if the last character
                     * might represent the last
                     * byte of the delimiter.
                     * Cheaper to not compare all the bytes
                     * unless at least the last one matches.
                     */
                    if (m_buffer[bytesRead] ==
                            m_delimiters[delIndex][delLength - 1]) {
                        /*
                         * In the special case of a delimiter
                         * of length=1, the state is satisfied.
                         */
                        if (delLength == 1) {
                            if (m_directiveSubs != null) {
                                Directives.DirectiveProcessor dp =
                                        m_directiveSubs[delIndex];
                                if (dp != null) {
                                    m_delimBuffer =
                                            dp.getNextRecSub();
                                }
                            }
                            break recordScan;
                        }
                        /*
                         * If enough characters have been read
                         * to compare against this delimiter, check
                         * for a match.
                         */
                        else if (bytesRead >= delLength - 1) {
                            /*
                             * Determine up to how many bytes
                             * match for this delimiter.
                             * Assumes that the last bytes compare.
                             */
                            int state;
                            // Compares backwards from the byte before the last; for delimiter CR
                            // LF with record "AB", buffer "ABCR" plus LF gives state 2, and
                            // bytesRead 3 + 1 - 2 = 2.
                            for (state = 1;
                                 state < delLength &&
                                         m_buffer[bytesRead - state] ==
                                                 m_delimiters[delIndex][delLength - state - 1];
                                 state++)
                                ;
                            /*
                             * If all bytes compare for this
                             * delimiter, treat the record as completed.
                             * In this case there are delLength-1 bytes
                             * of the delimiter that appear at the end of the
                             * buffer.  Set bytesRead to only include
                             * the non-delimiter bytes.
                             */
                            if (state == delLength) {
                                // Drops the delimiter bytes already counted, leaving bytesRead at
                                // the record data length.
                                bytesRead += 1 - state;
                                break recordScan;
                            }
                        }
                    }
                }
                bytesRead += 1;
            }
            // A record that fills the whole buffer without a delimiter is refused rather than
            // split.
            if (bytesRead == m_buffer.length) {
                throw new IOException("Buffer too small");
            } else {
                /*
                 * An empty read at end of file is reported as -1.
                 */
                m_currentPosition = 0;
                m_recordEnd = bytesRead;
                if (m_eof &&
                        bytesRead == 0) {
                    return -1;
                } else {
                    return bytesRead;
                }
            }
        }
    }

    /**
     * Preamble and postamble arrays are made only when their lengths are positive, and stay null
     * otherwise.
     */
    protected void init(Directives directives,
                        InputStream orig) {
        super.init(directives, orig);
        m_delimiters = m_recordFormat.getDelimiterConstants();
        m_directiveSubs = m_recordFormat.getDirectiveSubs();
        if (m_recordFormat.getPreambleLength() > 0) {
            m_preamble = new byte[m_recordFormat.getPreambleLength()];
        }
        if (m_recordFormat.getPostambleLength() > 0) {
            m_postamble = new byte[m_recordFormat.getPostambleLength()];
        }
        m_respectEOF = m_recordFormat.getRespectEOF();

    }

}
