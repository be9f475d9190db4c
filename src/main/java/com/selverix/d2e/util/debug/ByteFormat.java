package com.selverix.d2e.util.debug;

/**
 * Hex formatting of single bytes, for the byte dumps.
 */
public class ByteFormat
{
  private static final char[] HEX = "0123456789ABCDEF".toCharArray();

  /**
   * @return the two upper-case hex digits of the byte, e.g. "0F"
   */
  public static String toHexString( byte b )
  {
    // The mask after >> 4 drops the sign bits: (byte)0xAB >> 4 is -6, and -6 & 0xf is 10, which
    // gives 'A'.
    return new String( new char[] { HEX[( b >> 4 ) & 0xf], HEX[b & 0xf] } );
  }
}
