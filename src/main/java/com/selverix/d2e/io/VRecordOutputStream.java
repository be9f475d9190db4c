/*
 * Writes V-format records. putRecord either writes the caller's bytes as they are when system data
 * is provided, or fills in m_preamble's length field through setLength and writes the preamble
 * followed by the data. setLength encodes the length in the reverse of the way
 * VRecordInputStream.getLength decodes it, and then copies the format's fixed leading bytes in
 * front of the field. m_currentPosition is reset after each record, so the next one fills the
 * buffer from the start.
 */
package com.selverix.d2e.io;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.IOException;
import java.io.OutputStream;

/**
 * This class performs record processing for
 * V-format files, where each record is preceded
 * by a preamble holding its length.
 */
class VRecordOutputStream
        extends RecordOutputStream {

    /**
     * Tracing contexts: putRecord and setLength log entry and exit, and they dump details at level
     * 9.
     */
    private static final DebugContext m_dc =
            Debug.getDC("com.selverix.d2e.io.VRecordOutputStream");

    private static DebugContext m_dcPutRecord = Debug.getDC(m_dc, "putRecord");

    private static DebugContext m_dcSetLength = Debug.getDC(m_dc, "setLength");

    protected void init(Directives directives,
                        OutputStream orig) {
        super.init(directives, orig);
    }

    /**
     * Writes the record given the length.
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

        // The buffer already holds the caller's own preamble, so no length is computed.
        if (m_systemDataProvided) {

            out.write(m_buffer, 0, recordDataLength);

        } else {

            // The length passed includes the preamble. For example, 100 data bytes with a 4-byte
            // preamble pass 104.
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

            // The preamble is written before the data, and this method writes no postamble.
            out.write(m_preamble, 0, m_preamble.length);
            out.write(m_buffer, 0, recordDataLength);

        }

        m_currentPosition = 0;

        m_dcPutRecord.exit();

        return;
    }

    protected void setLength(int length,
                             byte[] preamble,
                             Format format)
            throws IOException {

        m_dcSetLength.entry();

        // This subtracts the adjustment that the reader adds back. For example, 104 with an
        // adjustment of 4 stores 100, and the reader recovers 104.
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

                // Byte order 0 fills the field from its last byte backwards, least significant
                // byte last, so 300 in two bytes becomes 0x01 0x2C. Other orders write 0x2C 0x01.
                // Bits beyond the field width are dropped.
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

                // Digits are written right to left and zero-padded. For example, 300 in a 5-byte
                // field becomes 00300, each digit ORed with 0x30. Digits beyond the field width
                // are dropped.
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

                // Same digit layout as the 0x30 case, with 0xF0 as the zone.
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

        // copy the format's fixed bytes in front of the length field, if any
        byte[] initPreableBytes = format.getInitPreableBytes();
        // Only the first fieldOffset bytes are copied, so the length field and any bytes after it
        // are untouched. If the init bytes are shorter than fieldOffset, arraycopy throws
        // IndexOutOfBoundsException.
        if (initPreableBytes != null) {
            System.arraycopy(initPreableBytes,
                    0,
                    preamble,
                    0,
                    format.getLengthFieldOffset());
        }

        m_dcSetLength.exit();

        return;
    }

}
