/*
 * Turns byte and int ranges into strings by widening each element into one reused char buffer and
 * passing it to the char form, which subclasses such as CachedStringFactory override.
 */
package com.selverix.framework.util.stringBuilder;

public class SharedStringFactory extends StringFactory
{
    protected char[] m_charBuf;

    public SharedStringFactory()
    {
        m_charBuf = new char[100];
    }

    public String newString(byte[] buf, int offset, int length)
    {
        makeRoom(length);
        for (int i=0; i<length; i++)
        {
            // Masking with 0xff maps each byte to 0-255, so byte -23 becomes char 233, with no
            // charset decoding.
            m_charBuf[i] = (char)(buf[offset] & 0xff);
            offset++;
        }
        return newString(m_charBuf, 0, length);
    }

    public String newString(int[] buf, int offset, int length)
    {
        makeRoom(length);
        for (int i=0; i<length; i++)
        {
            m_charBuf[i] = (char)buf[offset];
            offset++;
        }
        return newString(m_charBuf, 0, length);
    }

    public String newString(char[] buf, int offset, int length)
    {
        return new String(buf, offset, length);
    }


    /**
     * Grows but never shrinks and drops old contents; calls share this buffer, so they must not
     * overlap on one instance.
     */
    protected void makeRoom(int length)
    {
        if (m_charBuf.length < length)
            m_charBuf = new char[length];
    }

    public String newString(String buf, int offset, int length)
    {
        return buf.substring(offset, offset+length);
    }

    public void clear()
    {
    }
}
