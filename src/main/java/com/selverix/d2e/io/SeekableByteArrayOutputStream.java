package com.selverix.d2e.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Hashtable;

/**
 * 
 * This class implements an output stream in which the data is
 * written into a byte array. The buffer automatically grows as 
 * data is written to it.
 * The data can be retrieved using <code>toByteArray()</code>.
 * <br>
 * Closing ByteArrayOutputStream has no effect. The methods in this class can be 
 * called after the stream has been closed without generating an IOException.
 */
public class SeekableByteArrayOutputStream extends D2EFilterOutputStream {

  private ByteArrayOutputStream m_outputStream;

  private long m_offset = 0;

  /**
   * Creates a new ByteArrayOutputStream
   */
  public SeekableByteArrayOutputStream() {
    m_outputStream = new ByteArrayOutputStream();
  }

  /**
   * Creates a new ByteArrayOutputStream, with a buffer capacity of 
   * the specified size, in bytes.
   * @param size the initial buffer size
   *
   */
  public SeekableByteArrayOutputStream(int size) {
    m_outputStream = new ByteArrayOutputStream(size);
  }

  /**
   * Indicates whether the current stream supports reading.
   * @return <b>false</b> since the stream can't read data.
   */
  @Override
  public boolean canRead() {
    return false;
  }


  /**
   * Indicates whether the current stream supports changing the length of the 
   *  data for this stream.
   * @return <b>true</b> since the length of data can be set for this stream.
   */
  @Override
  public boolean canSetLength() {
    return true;
  }

  /**
   * Set the length of the stream.
   * @param nLen New length of the stream.
   * @exception IOException If there is a problem writing the data to the stream.
   */
  @Override
  public void setLength(long nLen) throws IOException {
    if (canSetLength()) {
      if ((nLen > -1) && (nLen <= Integer.MAX_VALUE)) {
        // Truncation keeps the first nLen bytes and moves the offset to the new end; a larger nLen
        // leaves the data unchanged.
        byte[] oldData = m_outputStream.toByteArray();
        m_outputStream.reset();
        if (nLen <= oldData.length) {
          m_outputStream.write(oldData, 0, (int) nLen);
          m_offset = m_outputStream.size();
        } else {
          m_outputStream.write(oldData);
        }
      } else {
        throw new IOException("Illegal lenght of the stream.");
      }
    } else {
      throw new IOException("setLength method is not allowed.");
    }
  }

  /**
   * Gets the length of the stream.
   * @return Length of the stream
   *@exception IOException If there is a problem reading the data from the stream.
   */
  @Override
  public long getLength() throws IOException {
    return m_outputStream.size();
  }

  /**
   * Resets the byte array output stream to zero length.
   */
  public void reset() {
    m_outputStream.reset();
  }

  /**
   * Returns an array containing the data of this ByteArrayOutputStream.
   * @return An array containing the contents of the buffer.
   */
  public byte[] toByteArray() {
    return m_outputStream.toByteArray();
  }

  /** 
   * Read bytes from the stream, starting at the current offset.
   * @param b Array to hold the returned data.
   * @return The number of successfully read bytes.
   * @exception IOException If there is a problem reading the data from the stream.
  */ 
  @Override
  public int read(byte[] b) throws IOException {
    // Each read copies the whole buffer through toByteArray, so its cost grows with the stream
    // size.
    if (m_offset < m_outputStream.size()) {
      int nRemaining = (int) (m_outputStream.size() - m_offset);
      int nLenToRet = (nRemaining >= b.length) ? b.length : nRemaining;
      System.arraycopy(m_outputStream.toByteArray(), ((int) m_offset), b, 0, nLenToRet);
      m_offset += nLenToRet;
      return nLenToRet;
    } else {
      return -1;
    }
  }

  /** 
   * Read up to len bytes from the current offset into the array, starting at
   * index off.
   * @param b Array to hold the returned data.
   * @param off Index in b of the first byte read.
   * @param len Maximum number of bytes to read.
   * @return The number of successfully read bytes.
   * @exception IOException If there is a problem reading the data from the stream.
  */ 
  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    if (m_offset < m_outputStream.size()) {
      int nRemaining = (int) (m_outputStream.size() - m_offset);
      int nLenToRet = (nRemaining >= len) ? len : nRemaining;
      System.arraycopy(m_outputStream.toByteArray(), ((int) m_offset), b, off, nLenToRet);
      m_offset += nLenToRet;
      return nLenToRet;
    } else {
      return -1;
    }
  }


  /** 
   * Writes the specified byte to this array output stream.
   * @param b Single integer value.
   * @exception IOException If there is a problem capturing the byte data.
   */  
  @Override
  public void write(int b) throws IOException {
    byte[] toWrite = new byte[1];
    toWrite[0] = (byte) (b & 0xff);
    write(toWrite);
  }

  /**
   * Write data out to the stream. This method calls 
   *  write(b, 0, b.length). In the case that the offset was at the 
   * end of the old stream, the new byte array will have been added at the end.  
   * If the offset indicates the position within the stream or before, 
   * the flushed data will be written overlapping any existing data
   * @param b data written to the stream.
   * @exception IOException If there is a problem writing the data to the stream.
   */
  @Override
  public void write(byte b[]) throws IOException {
    write(b, 0, b.length);
  }

  /**
   * Write data out to the stream.  If the offset is at the end, it will be 
   * be appended to the end of the stream.  
   *  If the offset is before the end of the stream, the data overwrites
   * the existing bytes from there on, growing the stream if needed.
   * @param b data written to the stream.
   * @param off offset in b of the first byte to write.
   * @param len length of data.
   * @exception IOException If there is a problem writing the data to the stream.
   * 
   */
  @Override
  public void write(byte[] b, int off, int len) throws IOException {
    // At or past the end, data is appended and the offset follows the size.
    if (m_offset >= m_outputStream.size()) {
      m_outputStream.write(b, off, len);
      m_offset = m_outputStream.size();
    } else {
      byte[] oldData = m_outputStream.toByteArray();
      byte[] newData;

      // An overwrite that fits reuses the copied array; otherwise a larger array keeps the old
      // bytes and grows to offset + len.
      if ((m_offset + len) <= m_outputStream.size()) {
        newData = oldData;
        System.arraycopy(b, off, newData, (int) m_offset, len);
      } else {
        newData = new byte[(int) m_offset + len];
        System.arraycopy(oldData, 0, newData, 0, oldData.length);
        System.arraycopy(b, off, newData, (int) m_offset, len);

      }
      // The stream is rebuilt from the new array, so each mid-stream write copies all of the data.
      m_outputStream.reset();
      m_outputStream.write(newData);
      m_offset += len;
    }
  }

  /**
   * Returns the location of the current position.
   * @return Current offset of the stream.
   * @exception IOException If there is a problem seeking to the specified absolute position.
   */
  @Override
  public long getCurrentOffset() throws IOException {
    return m_offset;
  }

  /**
   * Moves the position by the given amount, kept between zero and the end of the data.
   * @param relativeOffset Relative offset from the current location.
   * @exception IOException If there is a problem seeking to the specified absolute position.
   */
  @Override
  public void seekFromCurrent(long relativeOffset) throws IOException {
    m_offset += relativeOffset;
    // Out-of-range seeks are clamped instead of failing.
    if (m_offset < 0) {
      m_offset = 0;
    } else if (m_offset > m_outputStream.size()) {
      m_offset = m_outputStream.size();
    }
  }

  /**
   * Seeks to the specified absolute offset from the beginning of the data.
   * @param nOffset Absolute position to seek to.
   * @exception IOException if an error occurs attempting to seek to the specified absolute position.
   */
  @Override
  public void seekTo(long nOffset) throws IOException {
    // Only a negative target fails; past the end clamps to the size.
    if (nOffset < 0) {
      throw new IOException("Error seeking to a negative offset.");
    } else if (nOffset > m_outputStream.size()) {
      m_offset = m_outputStream.size();
    } else {
      m_offset = nOffset;
    }
  }

  /**
   * Returns a String representation of this class.
   * @return String Representation of this class.
   */
  @Override
  public String toString() {
    Class cls = this.getClass();
    Hashtable map = new Hashtable();
    // Only fields declared in the runtime class appear; inaccessible ones are skipped silently.
    Field[] fields = cls.getDeclaredFields();
    for (int i = 0; i < fields.length; i++) {
      try {
        Object obj = fields[i].get(this);
        map.put(fields[i].getName(), obj);
      } catch (IllegalAccessException e) {
      }
    } // end for
    return cls.getName() + map;
  }

  /**
   * Indicates whether forward and backward seeking is supported.
   * @return Seekable.
   */
  @Override
  public boolean isSeekable() {
    return true;
  }

  /**
   * Closes this stream and releases any system resources. In this current implementation,
   * the storage byte array will not be deleted.
   * @exception IOException If there is a problem writing the data to the stream.
   */
  @Override
  public void close() throws IOException {
    // The data stays readable by toByteArray after close.
    flush();
    m_outputStream.close();
  }

  /**
   * Does nothing; the data is already held in memory.
   */
  @Override
  public void flush() {
  }

}
