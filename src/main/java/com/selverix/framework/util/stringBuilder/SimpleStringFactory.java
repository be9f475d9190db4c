/*
 * Builds a fresh String for every request, with no reuse and no shared state.
 */
package com.selverix.framework.util.stringBuilder;

public class SimpleStringFactory extends StringFactory
{
    public String newString(byte[] buf, int offset, int length)
    {
        // Unlike SharedStringFactory, this decodes with the platform default charset, so non-ASCII
        // bytes may give different characters.
        return new String(buf, offset, length);
    }

    public String newString(int[] buf, int offset, int length)
    {
        // A new array per call keeps calls independent of each other.
        char[] newbuf = new char[length];
        for (int i=0; i<newbuf.length; i++)
        {
            newbuf[i] = (char)buf[offset];
            offset++;
        }
        return new String(newbuf, 0, length);
    }


    public String newString(char[] buf, int offset, int length)
    {
        return new String(buf, offset, length);
    }

    public String newString(String str, int offset, int length)
    {
        return str.substring(offset, offset+length);
    }

    public void clear()
    {
    }
}
