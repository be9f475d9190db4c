package com.selverix.d2e.io;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes variable-length records grouped into blocks; each block is held back until the next
 * record would not fit or flush is called.
 */
class VBRecordOutputStream
        extends RecordOutputStream {

    private static final DebugContext m_dc =
            Debug.getDC("com.selverix.d2e.io.VBRecordOutputStream");

    private static DebugContext m_dcPutRecord = Debug.getDC(m_dc, "putRecord");

    private static DebugContext m_dcSetLength = Debug.getDC(m_dc, "setLength");

    protected Format m_blockFormat = null;

    protected byte[] m_blockBuffer = null;

    protected byte[] m_blockPreamble = null;

    protected byte[] m_blockPostamble = null;

    protected int m_blockCurrentPosition = 0;

    /**
     * Starting block size of 4000 bytes; a record that will not fit in an empty block makes the
     * buffer grow to that record's size.
     */
    private int m_blockBufferSize = 4000;

    /**
     * Sets up the block buffer and the block preamble and postamble.
     */
    protected void init(Directives directives,
                        OutputStream orig) {
        super.init(directives, orig);

        m_blockFormat = m_directives.getBlockFormat();

        // start with a fixed-size block buffer; putRecord enlarges it as needed
        m_blockBufferSize = 4000;
        m_blockBuffer = new byte[m_blockBufferSize];
        // With system data provided these stay null, and putRecord writes records straight through
        // without any block handling.
        if (m_blockFormat.getPreambleLength() > 0 && !m_systemDataProvided) {
            m_blockPreamble =
                    new byte[m_blockFormat.getPreambleLength()];
        }
        if (m_blockFormat.getPostambleLength() > 0 && !m_systemDataProvided) {
            m_blockPostamble =
                    new byte[m_blockFormat.getPostambleLength()];
        }
    }

    /**
     * Adds the record given the length to the current block, writing
     * out the block first when the record no longer fits.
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

        m_dcPutRecord.entry();

        if (m_systemDataProvided) {

            // The caller's buffer already holds its preamble, so it is written as given.
            out.write(m_buffer, 0, recordDataLength);

        } else {

            setLength(recordDataLength + m_preamble.length,
                    m_preamble,
                    m_recordFormat);

            if (m_dcPutRecord.isEnabled(9)) {

                m_dcPutRecord.log(9,
                        "write by " + out.getClass());
                Debug.dump("m_preamble", 0L,
                        m_preamble);
                Debug.dump("m_buffer", 0L,
                        m_buffer);

            }

            // The record would overflow the block, so the current block, if it holds any record, is
            // written out first with its length set to the block preamble plus its contents.
            if (m_blockCurrentPosition > 0 &&
                    m_blockCurrentPosition +
                    recordDataLength +
                    m_preamble.length +
                    m_blockPreamble.length >
                    m_blockBufferSize) {
                setLength(m_blockCurrentPosition +
                                m_blockPreamble.length,
                        m_blockPreamble,
                        m_blockFormat);
                out.write(m_blockPreamble,
                        0,
                        m_blockPreamble.length);
                out.write(m_blockBuffer,
                        0,
                        m_blockCurrentPosition);
                m_blockCurrentPosition = 0;
            }
            // Even an empty block is too small here, so the buffer is replaced; it is empty, so
            // nothing is lost.
            if (m_blockCurrentPosition +
                    recordDataLength +
                    m_preamble.length +
                    m_blockPreamble.length >
                    m_blockBufferSize) {

                // resize  the block buffer

                m_blockBufferSize =
                        recordDataLength +
                                m_preamble.length +
                                m_blockPreamble.length;

                m_blockBuffer = new byte[m_blockBufferSize];
            }
            System.arraycopy(m_preamble,
                    0,
                    m_blockBuffer,
                    m_blockCurrentPosition,
                    m_preamble.length);
            m_blockCurrentPosition += m_preamble.length;
            System.arraycopy(m_buffer,
                    0,
                    m_blockBuffer,
                    m_blockCurrentPosition,
                    recordDataLength);
            m_blockCurrentPosition += recordDataLength;

        }

        m_currentPosition = 0;

        m_dcPutRecord.exit();

        return;
    }

    /**
     * Flushes this output stream and forces any buffered output bytes
     * to be written out. The general contract of
     * <code>flush</code> is that calling it is an indication that, if any
     * bytes previously written have been buffered by the implementation
     * of the output stream, such bytes should immediately be written to
     * their intended destination.
     *
     * @exception IOException if an I/O error occurs.
     */
    public void flush()
            throws IOException {

        // Writes out any partly filled block before the wrapped stream is flushed; with nothing
        // held back, no empty block is written.
        if (m_blockCurrentPosition > 0) {
            setLength(m_blockCurrentPosition +
                            m_blockPreamble.length,
                    m_blockPreamble,
                    m_blockFormat);
            out.write(m_blockPreamble,
                    0,
                    m_blockPreamble.length);
            out.write(m_blockBuffer,
                    0,
                    m_blockCurrentPosition);
            m_blockCurrentPosition = 0;
        }

        super.flush();
        return;
    }

    /**
     * Writes length minus the format adjustment into the length field; digits or bytes that do not
     * fit the field are dropped without an error.
     */
    protected void setLength(int length,
                             byte[] preamble,
                             Format format)
            throws IOException {

        m_dcSetLength.entry();

        int realLength = length - format.getLengthAdjustment();
        int fieldOffset = format.getLengthFieldOffset();
        int fieldLength = format.getLengthFieldLength();

        if (m_dcSetLength.isEnabled(9)) {
            m_dcSetLength.log(9,
                    "length-->" + length);
            m_dcSetLength.log(9,
                    "real length-->" + realLength);
            m_dcSetLength.log(9,
                    "format:getLengthFieldOffset -->" +
                            fieldOffset);
            m_dcSetLength.log(9,
                    "format:getLengthFieldLength -->" +
                            fieldLength);
        }

        int i = fieldOffset;

        switch (format.getLengthType()) {

            // binary length
            case 0: {
                int shift = 0;

                // Byte order 0 puts the most significant byte at the lowest offset; for a value of
                // 300 in two bytes that gives 0x01 0x2C.
                if (format.getByteOrder() == 0) {

                    for (i = i + fieldLength - 1;
                         i >= fieldOffset;
                         i--) {

                        preamble[i] = (byte) ((realLength >> shift) & 0xff);
                        shift += 8;

                    }

                } else {

                    int sentinel = fieldOffset + fieldLength;

                    while (i < sentinel) {

                        preamble[i] = (byte) ((realLength >> shift) & 0xff);
                        shift += 8;

                        i++;

                    }

                }

                break;
            }

            // decimal digits with zone 0x30
            case 1: {

                // Decimal digits go from the right-hand end of the field; 42 in a field of 4
                // digits becomes 0042 with zone 0x3 on each byte.
                for (i = i + fieldLength - 1;
                     i >= fieldOffset;
                     i--) {

                    preamble[i] = (byte) ((realLength % 10) | 0x30);
                    realLength = realLength / 10;

                }

                break;
            }

            // decimal digits with zone 0xF0
            case 2: {

                for (i = i + fieldLength - 1;
                     i >= fieldOffset;
                     i--) {

                    preamble[i] = (byte) ((realLength % 10) | 0xF0);
                    realLength = realLength / 10;

                }

                break;
            }

            default: {

                throw new IOException("Unsupported length type");
            }

        }

        m_dcSetLength.exit();

        return;
    }

}
