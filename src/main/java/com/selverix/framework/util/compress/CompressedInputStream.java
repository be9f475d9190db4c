/*
 * Turns an uncompressed input stream into a readable stream of GZIP or ZIP bytes. Each read pulls
 * raw data from the wrapped stream, writes it through a DeflaterOutputStream into an in-memory
 * buffer, and hands out bytes from that buffer, keeping any surplus for the next call. In ZIP mode
 * the entry is opened on the first read, so setEntry must be called before reading.
 */
package com.selverix.framework.util.compress;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CompressedInputStream extends InputStream {
  private InputStream          m_input;

  private DeflaterOutputStream m_deflater;

  private ByteArrayOutputStream  m_buffer = new ByteArrayOutputStream();

  private String               m_entryName = "noname";

  /**
   * Preset in GZIP mode so read never tries to open a ZIP entry.
   */
  private boolean              m_isEntySet;

  private boolean              m_gzipFormat;

  private boolean              m_toRead;

  public CompressedInputStream(InputStream input, boolean gzipFormat) throws IOException {
    m_input = input;
    m_toRead = true;
    m_gzipFormat = gzipFormat;
    if (gzipFormat) {
      m_deflater = new GZIPOutputStream(m_buffer);
      m_isEntySet = true;
    } else {
      m_deflater = new ZipOutputStream(m_buffer);
    }
  }

  /**
   * Only affects ZIP mode.
   */
  public void setLevel(int level) {
    if (m_deflater instanceof ZipOutputStream) {
      ((ZipOutputStream) m_deflater).setLevel(level);
    }
  }

  public void setEntry(String entryName) {
    m_entryName = entryName;
  }

  public int read() throws IOException {
    byte[] single = new byte[1];
    int count = read(single);
    // Masking keeps a data byte of -1 as 255, distinct from end of stream.
    return count == -1 ? -1 : single[0] & 0xFF;
  }

  public int read(byte[] buffer, int off, int len) throws IOException {
    // The off + len < 0 test catches int overflow when both values are large.
    if (buffer == null) {
      throw new NullPointerException();
    } else if ((off < 0) || (off > buffer.length) || (len < 0) || (off + len > buffer.length)
        || (off + len < 0)) {
      throw new IndexOutOfBoundsException();
    } else if (len == 0) {
      return 0;
    }

    if (!m_gzipFormat && !m_isEntySet) {
      ZipEntry entry = new ZipEntry(m_entryName);
      ((ZipOutputStream) m_deflater).putNextEntry(entry);
      m_isEntySet = true;
    }
    return compress(buffer, off, len);
  }

  // Feeds input through the deflater until at least len compressed bytes are buffered
  // or the input is exhausted, then hands out up to len of them.
  private final int compress(byte[] buffer, int off, int len) throws IOException {
    int read = 0;
    byte[] cache = new byte[len];
    while (m_buffer.size() < len && m_toRead) {
      read = m_input.read(cache);

      if (read == -1) {
        m_toRead = false;
        // finish writes the remaining compressed data and the format trailer into the buffer, for
        // this and later calls to hand out.
        m_deflater.finish();
        break;
      } else {
        m_deflater.write(cache, 0, read);
        m_deflater.flush();
      }
    }

    read = -1;
    byte[] temp;
    // Example: len 10000 with 12000 bytes buffered copies out 10000 and keeps the other 2000 for
    // the next call.
    if (m_buffer.size() >= len) {
      temp = m_buffer.toByteArray();
      System.arraycopy(temp, 0, buffer, off, len);
      m_buffer.reset();
      m_buffer.write(temp, len, temp.length - len);
      read = len;
    } else if (m_buffer.size() > 0) {
      temp = m_buffer.toByteArray();
      System.arraycopy(temp, 0, buffer, off, temp.length);
      m_buffer.reset();
      read = temp.length;
    }

    return read;
  }



  public void close() throws IOException {
    m_deflater.close();
    m_input.close();
  }

  /**
   * Reports the wrapped input's count, not the compressed bytes waiting in the buffer.
   */
  public int available() throws IOException {
    int i = 0;
    if (m_input != null) {
      i = m_input.available();
    }

    return i;
  }

  /**
   * Compresses c:/test.txt into a ZIP with entry testEntry, then into a GZIP file, copying through
   * a 10000-byte array.
   */
  public static void main(String[] args) throws Exception {
    System.out.println("================ZIP==================");
    FileInputStream fis = new FileInputStream("c:/test.txt");
    FileOutputStream fos = new FileOutputStream("c:/compressed.zip");
    CompressedInputStream cis = new CompressedInputStream(fis, false);
    cis.setEntry("testEntry");

    int read = 0;
    byte[] buffer = new byte[10000];
    while ((read = cis.read(buffer)) != -1) {
      fos.write(buffer, 0, read);
    }
    cis.close();
    fos.close();

    System.out.println("================GZIP==================");
    fis = new FileInputStream("c:/test.txt");
    fos = new FileOutputStream("c:/compressed.tar");
    cis = new CompressedInputStream(fis, true);

    read = 0;
    while ((read = cis.read(buffer)) != -1) {
      fos.write(buffer, 0, read);
    }
    cis.close();
    fos.close();
    System.out.println("================End==================");
  }

}
