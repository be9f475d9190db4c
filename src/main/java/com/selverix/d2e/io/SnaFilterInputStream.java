package com.selverix.d2e.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * This InputStream subclass is a filtering D2EInputStream that is designed to
 * work with another D2EInputStream.  Simply put, this D2EInputStream passes
 * along a byte value from the original read() method until it detects a
 * marker byte (value 0x35).  If that byte is encountered, the following byte
 * is read as a count and that many bytes are skipped.
 * <br>
 *  Conforms to <code>D2EInputStream</code> contracts.
 */
class SnaFilterInputStream extends D2EFilterInputStream
{

/**
 * Reads the next byte of data from the input stream. The value byte is
 * returned as an int in the range 0 to 255. If no byte is available
 * because the end of the stream has been reached, the value -1 is returned.
 */
public int read()
     throws IOException
{
  int ub;

  // The loop handles several marker groups in a row. An end of file inside a group ends the skip,
  // and the next read returns -1.
  while ((ub = in.read ()) == 0x35)
  {
    // the byte after the marker holds the number of non-data bytes to skip
    int skipByte = in.read ();
    // The count byte's value itself is the number of bytes to skip; a count of -1 (end of file)
    // skips nothing.
    int count = skipByte;
    for (int n = 0; skipByte != -1 && n < count; n++)
      skipByte = in.read ();
  }

  return ub;
}

/**
 * Reads bytes into the whole buffer array b.
 */
public int read (byte[] b)
     throws IOException
{
  return read (b, 0, b.length);
}

public int read (byte[] b, int offset, int length)
     throws IOException
{
  int i, byteRead;

  // Filling byte by byte keeps marker handling in one place. At end of file with nothing read,
  // -1 is returned.
  for (i = offset; i < offset + length; i++)
    if (-1 != (byteRead = read ()))
      b[i] = (byte) byteRead;
    else if (i == offset)
      return -1;
    else
      break;

  return i - offset;
}

/**
 * Reinitializes this input stream.
 */
public void init (InputStream in)
{
  super.init (in);
}

}  // class SnaFilterInputStream
