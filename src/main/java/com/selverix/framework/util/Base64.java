package com.selverix.framework.util;

/**
 * Base64 (RFC 4648) encoding and decoding, handed on to java.util.Base64.
 */
public class Base64
{
    public static String encode(byte[] data)
    {
        // The basic encoder adds '=' padding and no line breaks.
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * @throws IllegalArgumentException when the text is not valid Base64
     */
    public static byte[] decode(String data)
    {
        // The basic decoder throws on line breaks or spaces in the text.
        return java.util.Base64.getDecoder().decode(data);
    }
}
