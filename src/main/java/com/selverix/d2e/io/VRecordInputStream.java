/*
 * Reads V-format records, where each record begins with a preamble holding a length field for the
 * whole record. getRecord reads the preamble, decodes it with getLength, and reads the remaining
 * data into m_buffer. It then sets m_currentPosition and m_recordEnd so that the record's bytes
 * can be read from the buffer. isSystemDataReturned decides whether the preamble stays at the
 * front of the buffer. getLength takes the Format as a parameter, so a block format can be decoded
 * the same way. init must run first, because it allocates the preamble and postamble arrays.
 */
package com.selverix.d2e.io;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.IOException;
import java.io.InputStream;

class VRecordInputStream extends RecordInputStream {

    private static DebugContext m_dc =
            Debug.getDC("com.selverix.d2e.io.VRecordInputStream");

    private static DebugContext m_dcGetRecord =
            Debug.getDC("com.selverix.d2e.io.VRecordInputStream.getRecord");

    /**
     * Decodes the length field found at the format's offset, adds the format's length adjustment,
     * and rejects any result larger than m_buffer.
     */
    protected int getLength(byte[] preamble, Format format)
            throws IOException {

        int j = 0;

        // get the information

        int fieldOffset = format.getLengthFieldOffset();
        int fieldLength = format.getLengthFieldLength();

        switch (format.getLengthType()) {
            // binary length
            case 0: {

                // Byte order 0 treats the first byte as most significant. For example, bytes 0x01
                // 0x2C give 300, and any other order gives 0x2C01.
                if (fieldLength == 2) {

                    // 16 bits
                    if (format.getByteOrder() != 0) {

                        j = ((preamble[fieldOffset + 1] & 0x00ff) << 8)
                                | (preamble[fieldOffset] & 0x00ff);

                    } else {

                        j = ((preamble[fieldOffset] & 0x00ff) << 8)
                                | (preamble[fieldOffset + 1] & 0x00ff);

                    }

                } else if (fieldLength == 4) {

                    // 32 bits
                    if (format.getByteOrder() != 0) {

                        j = ((preamble[fieldOffset + 3] & 0x00ff) << 24) |
                                ((preamble[fieldOffset + 2] & 0x00ff) << 16) |
                                ((preamble[fieldOffset + 1] & 0x00ff) << 8) |
                                (preamble[fieldOffset] & 0x00ff);

                    } else {

                        j = ((preamble[fieldOffset] & 0x00ff) << 24) |
                                ((preamble[fieldOffset + 1] & 0x00ff) << 16) |
                                ((preamble[fieldOffset + 2] & 0x00ff) << 8) |
                                (preamble[fieldOffset + 3] & 0x00ff);

                    }

                } else {

                    // any other field length is read as a single byte
                    j = (preamble[fieldOffset] & 0x00ff);

                }
                break;
            }

            // decimal digits with zone 0x30
            case 1: {

                // Each byte contributes only its low nibble, read left to right. For example, 0x30
                // 0x31 0x32 gives 12. The zone nibble is ignored, so this case and the 0xF0 case
                // decode alike.
                for (int k = fieldOffset;
                     k < (fieldOffset + fieldLength);
                     k++) {
                    j = (j * 10) + (preamble[k] & 0x0f);
                }
                break;
            }

            // decimal digits with zone 0xF0
            case 2: {

                for (int k = fieldOffset;
                     k < (fieldOffset + fieldLength);
                     k++) {

                    j = (j * 10) + (preamble[k] & 0x0f);
                }
                break;
            }

            default: {

                throw new IOException("Unsupported length type");

            }

        }

        // apply the format's length adjustment

        j = j + format.getLengthAdjustment();

        // The check is made after the adjustment, against the full buffer length.
        if (j > m_buffer.length) {

            throw new IOException
                    ("Record length exceeds buffer size");

        }

        return j;

    }

    protected int getRecord()
            throws IOException {

        DebugContext dc = m_dcGetRecord;

        int bytesRead, bytesExpected;
        int length = m_preamble.length;

        // A short count means the input ended before a whole preamble. That case is reported as
        // -1.
        bytesRead = readFully(m_preamble, 0, length);

        if (bytesRead != length) {

            // The preamble subtraction below can push this value further down. The final clamp
            // turns any negative value back into -1.
            bytesRead = -1;

        } else {

            bytesExpected = getLength(m_preamble, m_recordFormat);
            // From here, bytesRead is the offset in m_buffer where the record data is written.
            bytesRead = 0;

            /*
             *	Move the preamble to the beginning of the buffer.
             *	This is so we can provide a programmer the full-length
             *	record in the buffer as well as the preamble bytes.
             */
            if (m_directives.isSystemDataReturned()) {

                // The preamble is placed at the front, so the buffer holds the full record
                // including its length field.
                bytesRead = length;
                System.arraycopy(m_preamble, 0, m_buffer, 0, length);
            }

            /*
             * Read the record data into the buffer.
             */
            length = bytesExpected - m_preamble.length;

            // Example: a decoded length of 104 with a 4-byte preamble reads 100 bytes. The data
            // lands at 0 to 99, or at 4 to 103 when system data is returned.
            bytesRead = readFully(m_buffer, bytesRead, length);

            if (bytesRead != length) {

                int k;

                // tried to read one more byte to determine this is the
                // last record
                k = in.read();

                // A short read followed by more input is an error. A short read at the end of
                // input is accepted as a short last record.
                if (k != -1) {

                    throw new IOException("Wrong length record");

                } else {

                    // end of input: the last record is short
                    dc.log(5,
                            "Length of last record is {0}, expected {1}",
                            new Object[] {new Integer(bytesRead),
                                    new Integer(length)});
                    // Counted with its preamble, as a full record is below.
                    bytesRead = Math.max(bytesRead, 0) + m_preamble.length;

                }

            } else {

                // The postamble is read and discarded, and it is not counted in the returned
                // length.
                if (m_postamble != null) {

                    readFully(m_postamble, 0, m_postamble.length);

                }

                // bytesExpected includes the preamble, and the subtraction below removes it when
                // the preamble is not returned.
                bytesRead = bytesExpected;

            }

        }

        m_currentPosition = 0;

        if (!m_directives.isSystemDataReturned()) {
            // Example: 104 expected with a 4-byte preamble returns 100. When system data is
            // returned, the result is 104, with the preamble at 0 to 3.
            bytesRead -= m_preamble.length;
        }

        m_recordEnd = bytesRead;

        if (bytesRead < 0) {

            bytesRead = -1;

        }

        return bytesRead;
    }

    /**
     * m_preamble is always allocated, even with length zero. m_postamble stays null unless the
     * postamble length is positive, which is why getRecord checks it.
     */
    protected void init(Directives directives,
                        InputStream orig) {
        super.init(directives, orig);

        // allocate some buffer for preamble bytes
        m_preamble = new byte[m_recordFormat.getPreambleLength()];

        // and  postamble bytes
        if (m_recordFormat.getPostambleLength() > 0) {

            m_postamble = new byte[m_recordFormat.getPostambleLength()];

        }

    }

}
