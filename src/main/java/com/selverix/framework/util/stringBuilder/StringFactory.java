/*
 * Defines the conversions every factory supplies, from byte, int, char and String ranges, plus
 * clear; the whole-array forms call the range forms with offset 0 and the array's full length.
 */
package com.selverix.framework.util.stringBuilder;

public abstract class StringFactory
{
    public String newString(byte[] buf)
    {
        return newString(buf, 0, buf.length);
    }

    public abstract String newString(byte[] buf, int offset, int length);

    public String newString(int[] buf)
    {
        return newString(buf, 0, buf.length);
    }

    public abstract String newString(int[] buf, int offset, int length);


    public String newString(char[] buf)
    {
        return newString(buf, 0, buf.length);
    }

    public abstract String newString(char[] buf, int offset, int length);

    public abstract String newString(String buf, int offset, int length);

    public abstract void clear();
}
