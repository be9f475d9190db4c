package com.selverix.d2e.util.translate;

import java.nio.charset.Charset;

/**
 * Byte translation between ASCII (ISO-8859-1) and EBCDIC (code page 037), and hex formatting of
 * byte arrays.
 * <p>
 * A2E and E2A are one bijective pair built from the JDK's IBM037 charset, so translating with A2E
 * and then E2A gives every byte back. The JDK folds the code page's NL (0x15) and LF (0x25) into
 * one line feed; here they keep the code page's own mapping: LF (0x0A) is 0x25, NEL (0x85) is 0x15.
 */
public class Translate
{
    /**
     * A 256 entry translation table: the byte value b becomes getCharAt(b).
     */
    public static class Trantab
    {
        private final char[] m_table;

        /**
         * @param table 256 characters, each in the range 0..255
         */
        public Trantab(char[] table)
        {
            if (table == null || table.length != 256)
            {
                throw new IllegalArgumentException("A translation table needs 256 entries");
            }
            // The array is cloned, so later changes to the caller's array do not alter the table.
            m_table = table.clone();
        }

        /**
         * Returns the translation of the byte value index (0..255).
         */
        public char getCharAt(int index)
        {
            // The & 0xFF folds any int into 0..255, e.g. 256 gives 0 and -1 gives 255.
            return m_table[index & 0xFF];
        }
    }

    /**
     * How bytesToHexString writes its result: upper or lower case digits, after a prefix.
     */
    public static class HexFormatProperties
    {
        private boolean m_isUpper = true;
        private char[] m_startingChars = { '0', 'x' };

        public void setIsUpper(boolean isUpper)
        {
            m_isUpper = isUpper;
        }

        public boolean isUpper()
        {
            return m_isUpper;
        }

        /** The characters written before the digits (none for an empty array). */
        public void setStartingChars(char[] startingChars)
        {
            // null is stored as an empty array, so bytesToHexString can always append it.
            m_startingChars = startingChars == null ? new char[0] : startingChars;
        }

        public char[] getStartingChars()
        {
            // The stored array itself is returned, so changing it changes all later output.
            return m_startingChars;
        }
    }

    /** Upper case digits after "0x". */
    public static final HexFormatProperties HFP_DEFAULT = new HexFormatProperties();

    /** ASCII to EBCDIC. */
    public static final Trantab A2E;
    /** EBCDIC to ASCII. */
    public static final Trantab E2A;

    static
    {
        char[] chars = new char[256];
        for (int i = 0; i < 256; i++)
        {
            chars[i] = (char) i;
        }
        // Encoding the characters 0..255 gives the IBM037 byte for each ISO-8859-1 character.
        byte[] ebcdic = new String(chars).getBytes(Charset.forName("IBM037"));
        // The code page's own places for LF and NEL (see the class comment).
        ebcdic[0x0A] = 0x25;
        ebcdic[0x85] = 0x15;
        char[] a2e = new char[256];
        char[] e2a = new char[256];
        for (int i = 0; i < 256; i++)
        {
            a2e[i] = (char) (ebcdic[i] & 0xFF);
            // e2a is the true inverse of a2e only while ebcdic holds each byte value exactly once.
            // A duplicate would leave some entry at 0.
            e2a[ebcdic[i] & 0xFF] = (char) i;
        }
        A2E = new Trantab(a2e);
        E2A = new Trantab(e2a);
    }

    /**
     * Translates len bytes of data from off, in place.
     */
    public static void bytes(Trantab trantab, byte[] data, int off, int len)
    {
        // There is no bounds check. If off + len runs past data.length, the loop throws
        // ArrayIndexOutOfBoundsException after the earlier bytes are already translated.
        final int end = off + len;
        for (int i = off; i < end; i++)
        {
            data[i] = (byte) trantab.getCharAt(data[i] & 0xFF);
        }
    }

    /**
     * Translates one character (its low 8 bits) and returns the resulting byte.
     */
    public static byte singleByte(Trantab trantab, char c)
    {
        return (byte) trantab.getCharAt(c & 0xFF);
    }

    /**
     * Translates the bytes into a new string; the array itself is left unchanged.
     */
    public static String bytesToString(Trantab trantab, byte[] data)
    {
        char[] chars = new char[data.length];
        for (int i = 0; i < data.length; i++)
        {
            chars[i] = trantab.getCharAt(data[i] & 0xFF);
        }
        return new String(chars);
    }

    /**
     * Writes the bytes as two hex digits each, after the starting characters of props.
     */
    public static String bytesToHexString(HexFormatProperties props, byte[] data)
    {
        final String digits = props.isUpper() ? "0123456789ABCDEF" : "0123456789abcdef";
        // The capacity is exact: the prefix plus two digits for each byte.
        StringBuilder sb = new StringBuilder(props.getStartingChars().length + data.length * 2);
        sb.append(props.getStartingChars());
        for (int i = 0; i < data.length; i++)
        {
            // Masking after >> 4 drops the sign bits of negative bytes, so 0xF0 gives 'F' and then
            // '0'.
            sb.append(digits.charAt((data[i] >> 4) & 0x0F)).append(digits.charAt(data[i] & 0x0F));
        }
        return sb.toString();
    }
}
