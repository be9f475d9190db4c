package com.selverix.d2e.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads variable-length records packed into blocks, each with its own length preamble, and takes
 * the records from the current block in order.
 */
class VBRecordInputStream extends VRecordInputStream {

    /**
     * The BLOCK format object.
     */
    private Format m_blockFormat;

    /**
     * The end of the current block, as set by getBlock().
     */
    private int m_blockEnd = 0;

    private final int getBlock()
            throws IOException {
        /*
         * Get the full length of the block and the
         * preamble bytes.
         */
        int preambleLength = m_blockFormat.getPreambleLength();
        // A short read of the block preamble, including the first read at end of input, is taken
        // as end of file.
        int bytesRead = in.read(m_buffer, 0, preambleLength);

        if (bytesRead != preambleLength) {

            return -1;

        } else {

            // The block length counts the block preamble itself, so readLength below leaves the
            // preamble out.
            bytesRead = getLength(m_buffer, m_blockFormat);

            // A zero block length marks padding: the rest of the stream must be 0x00 bytes, and -1
            // is returned.
            if (bytesRead == 0) {
                /*
                 *	If a block length is declared as zero,
                 *	then the remainder of the file contains nothing
                 *	but hex zeroes.
                 *	The following code verifies that this is indeed the case.
                 */
                while ((bytesRead = in.read()) !=
                        -1) {

                    if (bytesRead != 0) {
                        throw new IOException
                                ("block Length =0, but none 0x00 data exists !");
                    }

                }

                return -1;

            } else {
                /*
                 * Read in the entire block.
                 * Assumes that the block length will fit in the buffer.
                 */
                int readLength = bytesRead - preambleLength;
                // A single read must return the whole block; a short read is reported as a wrong
                // length block, not retried.
                bytesRead = in.read(m_buffer, preambleLength, readLength);

                if (bytesRead != readLength) {

                    throw new IOException("Wrong length block");

                } else {
                    /*
                     * Move past block preamble for property getRecord()
                     * behavior.
                     */
                    m_currentPosition = preambleLength;
                    // The body begins at preambleLength in the buffer, so the block ends after both.
                    m_blockEnd = preambleLength + bytesRead;
                    return bytesRead;
                }
            }
        }
    }

    protected int getRecord()
            throws IOException {

        // A new block is read only once the current one is used up.
        if (m_currentPosition >= m_blockEnd &&
                getBlock() == -1) {

            return -1;

        } else {
            int preambleLength = m_preamble.length;

            System.arraycopy(m_buffer,
                    m_currentPosition,
                    m_preamble,
                    0,
                    preambleLength);

            int bytesRead = getLength(m_preamble, m_recordFormat);

            // A zero record length means the rest of the block is padding; it must all be 0x00,
            // and the position moves past the block end so the next call reads a new block.
            if (bytesRead == 0) {
                int leftoverLength = m_blockEnd - m_currentPosition - preambleLength;
                byte[] leftover = new byte[leftoverLength];

                System.arraycopy(m_buffer,
                        m_currentPosition + preambleLength,
                        leftover,
                        0,
                        leftoverLength);

                for (int i = 0; i < leftoverLength; i++) {

                    if (leftover[i] != 0x00) {
                        throw new IOException
                                ("record length = 0, but left data has non-ox00 " +
                                        "values!");
                    }

                }

                m_recordEnd = m_blockEnd;
                m_currentPosition = m_recordEnd;

            } else {

                // setting the position for skipping the preamble bytes
                m_recordEnd = m_currentPosition + bytesRead;

                // Without system data returned, the record preamble is skipped and left out of the
                // length returned.
                if (!m_directives.isSystemDataReturned()) {

                    m_currentPosition += preambleLength;
                    bytesRead -= preambleLength;
                }
            }
            return bytesRead;
        }
    }

    protected void init(Directives directives,
                        InputStream orig) {
        super.init(directives, orig);
        m_blockFormat = m_directives.getBlockFormat();

        int blockMaxLength = m_blockFormat.getLength();
        // The buffer is only made smaller, to the block maximum, and never larger.
        if (blockMaxLength < m_buffer.length) {
            m_buffer = new byte[blockMaxLength];
        }

    }

    /**
     * This flag returns a value of false to indicate that this stream
     * does not allow seek-like positioning.
     */
    public boolean isSeekable() {
        return false;
    }

}
