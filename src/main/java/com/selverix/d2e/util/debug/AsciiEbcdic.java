package com.selverix.d2e.util.debug;

import java.nio.charset.Charset;

/**
 * EBCDIC (code page 037) to ASCII conversion of single bytes, for the byte dumps.
 */
public class AsciiEbcdic
{
  private static final char[] E2A = new char[256];

  static
  {
    byte[] all = new byte[256];
    for ( int i = 0; i < 256; i++ )
    {
      all[i] = (byte)i;
    }
    // Decoding all 256 byte values at once fills E2A so that E2A[b] is the character for EBCDIC
    // byte b.
    new String( all, Charset.forName( "IBM037" ) ).getChars( 0, 256, E2A, 0 );
  }

  /**
   * @return the character the EBCDIC byte stands for
   */
  public static char ebcdicToAscii( byte b )
  {
    // The & 0xff turns a negative byte into 128..255, e.g. (byte)0xC1 becomes index 193.
    return E2A[b & 0xff];
  }
}
