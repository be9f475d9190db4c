package com.selverix.d2e.util;

import com.selverix.d2e.util.translate.Translate;

/**
 * The read side of D2EDataOutputStream: a window on a byte array holding one record, read with
 * the same layouts the stream writes (MVS big-endian ints, EBCDIC text padded with 0x40).
 * <p>
 * Like the stream, every get method takes an offset relative to the current position, and only
 * incrementPosition moves that position.
 */
public class DataRecord
{
    /**
     * A record made without data points at this empty array, so getBytesLeft is 0 and any read of
     * a byte or more throws instead of hitting null.
     */
    private static final byte[] EMPTY_DATA = new byte[0];

    /** The record's bytes (shared, not copied). */
    protected byte[] m_data = EMPTY_DATA;
    /** Where the record starts in m_data. */
    protected int m_offset;
    /** The record's length. */
    protected int m_length;
    /** The current position, relative to the record's start. */
    protected int m_position;

    /**
     * Creates an empty record; setBytes gives it its data.
     */
    public DataRecord()
    {
    }

    /**
     * Creates a record on length bytes of data starting at offset.
     */
    public DataRecord(byte[] data, int offset, int length)
    {
        setBytes(data, offset, length);
    }

    /**
     * Points the record at length bytes of data starting at offset, and moves to its start.
     */
    public void setBytes(byte[] data, int offset, int length)
    {
        // data must not be null. A window of zero bytes is allowed, even at the array's end.
        if (offset < 0 || length < 0 || offset + length > data.length)
        {
            throw new IndexOutOfBoundsException("offset=" + offset + ", length=" + length
                + ", array length=" + data.length);
        }
        // The array is kept, not copied, so later changes to it show in the record.
        m_data = data;
        m_offset = offset;
        m_length = length;
        m_position = 0;
    }

    /**
     * Moves the current position by length bytes (back for a negative length). Moving past the
     * end leaves getBytesLeft() at zero or below; reads there throw.
     */
    public void incrementPosition(int length)
    {
        // There is no check here. The position may leave the record, and only the next read
        // reports it.
        m_position += length;
    }

    /**
     * Returns the number of bytes from the current position to the end of the record.
     */
    public int getBytesLeft()
    {
        return m_length - m_position;
    }

    /**
     * Returns the index in m_data of len bytes at offset from the current position, after
     * checking they lie inside the record.
     */
    private final int index(int offset, int len)
    {
        final int start = m_position + offset;
        // Checks against the record's length, not the array's, so no read strays outside the
        // window. Example: length 10, position 8: offset 1 length 2 passes, offset 1 length 3
        // throws.
        if (start < 0 || len < 0 || start + len > m_length)
        {
            throw new IndexOutOfBoundsException("offset " + offset + " length " + len
                + " at position " + m_position + " outside the record of " + m_length + " bytes");
        }
        return m_offset + start;
    }

    /**
     * Returns the byte at offset as an unsigned value (0..255).
     */
    public int getUByte(int offset)
    {
        return m_data[index(offset, 1)] & 0xFF;
    }

    /**
     * Returns the three byte big-endian (MVS) unsigned int at offset.
     */
    public int getMvsUInt3(int offset)
    {
        final int i = index(offset, 3);
        // Masking each byte with 0xFF stops sign extension. Bytes 0x01 0x02 0x03 give 66051.
        return ((m_data[i] & 0xFF) << 16) | ((m_data[i + 1] & 0xFF) << 8) | (m_data[i + 2] & 0xFF);
    }

    /**
     * Returns the four byte big-endian (MVS) unsigned int at offset.
     */
    public long getMvsUInt4(int offset)
    {
        // Returned as a long, with the top byte widened before its shift, because values from
        // 0x80000000 up do not fit an int. Four 0xFF bytes give 4294967295.
        final int i = index(offset, 4);
        return ((long) (m_data[i] & 0xFF) << 24) | ((m_data[i + 1] & 0xFF) << 16)
            | ((m_data[i + 2] & 0xFF) << 8) | (m_data[i + 3] & 0xFF);
    }

    /**
     * Returns length EBCDIC bytes at offset as a string; with trim, the trailing spaces (the
     * padding D2EDataOutputStream adds) are dropped.
     */
    public String getEbcdicString(int offset, int length, boolean trim)
    {
        final int i = index(offset, length);
        byte[] bytes = new byte[length];
        System.arraycopy(m_data, i, bytes, 0, length);
        String s = Translate.bytesToString(Translate.E2A, bytes);
        if (trim)
        {
            int end = s.length();
            // Only trailing spaces are dropped. Leading spaces stay.
            while (end > 0 && s.charAt(end - 1) == ' ')
            {
                end--;
            }
            s = s.substring(0, end);
        }
        return s;
    }

    /**
     * Returns the offset (relative to the current position) of the first b at or after offset,
     * or -1 if the rest of the record holds none.
     */
    public int findByte(int offset, byte b)
    {
        // A length of 0 only checks the start, which may equal the record's end. The loop then
        // finds nothing.
        final int start = index(offset, 0);
        final int end = m_offset + m_length;
        for (int i = start; i < end; i++)
        {
            if (m_data[i] == b)
            {
                // Converted back to an offset relative to the current position, the same kind of
                // value the get methods take.
                return i - m_offset - m_position;
            }
        }
        return -1;
    }

    /**
     * Returns a range on length bytes at offset; it shares the record's array, so changes made
     * through it change the record.
     */
    public ByteArrayRange getByteArrayRange(int offset, int length)
    {
        return new ByteArrayRange(m_data, index(offset, length), length);
    }

    /**
     * Returns a copy of length bytes at offset.
     */
    public byte[] exportToByteArray(int offset, int length)
    {
        byte[] result = new byte[length];
        System.arraycopy(m_data, index(offset, length), result, 0, length);
        return result;
    }
}
