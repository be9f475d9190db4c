/*
 * Produces compressed bytes from an uncompressed input stream by driving a Deflater directly, so
 * deflate output goes straight into the caller's array with no intermediate buffer. Raw input is
 * read only when the deflater asks for more, and end of input triggers finish so the trailer comes
 * out on later calls.
 */
package com.selverix.framework.util.compress;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Deflater;
import java.util.zip.InflaterInputStream;

public class DeflatedInputStream extends InputStream {
  protected InputStream   m_input;

  private Deflater        m_deflater;

  private byte[]          m_inputBuffer;

  /**
   * nowrap true drops the zlib header and checksum, giving raw deflate data; the one-argument
   * constructor keeps the zlib wrapping.
   */
  public DeflatedInputStream(InputStream is, int level, boolean nowrap) {
    m_input = is;
    m_deflater = new Deflater(level, nowrap);
  }

  public DeflatedInputStream(InputStream is) {
    this(is, Deflater.DEFAULT_COMPRESSION, false);
  }


  public int read() throws IOException {
    byte[] single = new byte[1];
    int count = read(single);
    return count == -1 ? -1 : single[0] & 0xFF;
  }

  public int read(byte[] buffer, int off, int len) throws IOException {
    if (buffer == null) {
      throw new NullPointerException();
    } else if ((off < 0) || (off > buffer.length) || (len < 0) || (off + len > buffer.length)
        || (off + len < 0)) {
      throw new IndexOutOfBoundsException();
    } else if (len == 0) {
      return 0;
    }

    return compress(buffer, off, len);
  }

  // Deflates input into the caller's buffer until len bytes are produced or the deflater finishes.
  private final int compress(byte[] buffer, int off, int len) throws IOException {
    int read = 0;
    int compressedLen = 0;
    while (compressedLen < len && !m_deflater.finished()) {
      if (m_deflater.needsInput()) {
        // Sized from the caller's whole array, not len: a one-byte array gets 1024, and a later
        // 4096-byte array grows it to 4096, never shrinking.
        initInputBuffer(buffer.length);
        read = m_input.read(m_inputBuffer);
        if (read == -1) {
          // After finish, deflate keeps emitting the remaining data and trailer until finished
          // becomes true.
          m_deflater.finish();
        } else {
          m_deflater.setInput(m_inputBuffer, 0, read);
        }
      }
      compressedLen += m_deflater.deflate(buffer, off + compressedLen, len - compressedLen);
    }
    // -1 is returned only when the deflater has finished and this call produced nothing, so the
    // last compressed bytes are never replaced by an end signal.
    if (m_deflater.finished() && compressedLen == 0) {
      compressedLen = -1;
    }
    return compressedLen;
  }

  private final void initInputBuffer(int len) {
    if (m_inputBuffer == null) {
      if (len < 1024) {
        m_inputBuffer = new byte[1024];
      } else {
        m_inputBuffer = new byte[len];
      }
    } else if (m_inputBuffer.length < len) {
      m_inputBuffer = new byte[len];
    }
  }

  public void close() throws IOException {
    m_input.close();
    // end releases the deflater's native memory; the deflater must not be used afterwards.
    m_deflater.end();
  }

  public int available() throws IOException {
    int i = 0;
    if (null != m_input) {
      i = m_input.available();
    }

    return i;
  }

  /**
   * Deflates c:/test.txt one byte per read, then inflates the result into a separate file as a
   * round trip.
   */
  public static void main(String[] args) throws Exception {
    System.out.println("================Deflate==================");
    FileInputStream fis = new FileInputStream("c:/test.txt");
    FileOutputStream fos = new FileOutputStream("c:/compressed.txt");
    DeflatedInputStream dis = new DeflatedInputStream(fis);
    int read = 0;
    byte[] buffer = new byte[1];
    while ((read = dis.read(buffer)) != -1) {
      fos.write(buffer, 0, read);
    }
    dis.close();
    fos.close();

    System.out.println("================Inflate==================");
    java.util.zip.InflaterInputStream imput = new InflaterInputStream(new FileInputStream("c:/compressed.txt"));
    fos = new FileOutputStream("c:/uncompressed.txt");
    read = 0;
    while ((read = imput.read(buffer)) != -1) {
      fos.write(buffer, 0, read);
    }
    imput.close();
    fos.close();
    System.out.println("================End==================");
  }
}
