package com.selverix.d2e.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Seekable wrapper over a byte array; the inner stream is exposed through the filter's in field so
 * inherited reads go to it.
 */
public class D2ESeekableByteArrayInputStream extends D2EFilterInputStream implements
  ISeekable,
  Cloneable {
  // Wrapped class.
  private SeekableByteArrayInputStream m_inputStream;

  /**
   * Used by clone() to wrap a copy of the inner stream.
   */
  private D2ESeekableByteArrayInputStream(
    SeekableByteArrayInputStream inputStream) {
    m_inputStream = inputStream;
    in = m_inputStream;
  }
  
  /**
   * Creates a ByteArrayInputStream so that it uses buffer as its buffer array.
   * The buffer array is not copied. The buffer's count is set to its length and
   * the buffer's offset is 0.
   * 
   * @param buffer
   *          the input buffer.
   */
  public D2ESeekableByteArrayInputStream(byte[] buffer) {
    this.m_inputStream = new SeekableByteArrayInputStream(buffer);
    in = m_inputStream;
  }

  /**
   * Creates ByteArrayInputStream that uses buffer as its buffer array. The
   * initial value of pos is offset and the initial value of count is the
   * minimum of offset+length and buffer.length. The buffer array is not copied.
   * The buffer's mark is set to the specified offset.
   * 
   * @param buffer
   *          the input buffer.
   * @param offset
   *          the offset in the buffer of the first byte to read.
   * @param length
   *          the maximum number of bytes to read from the buffer.
   */
  public D2ESeekableByteArrayInputStream(byte[] buffer, int offset, int length) {
    this.m_inputStream = new SeekableByteArrayInputStream(buffer, offset, length);
    in = m_inputStream;
  }

  public void seekFromCurrent(long offset) throws IOException {
    m_inputStream.seekFromCurrent(offset);
  }
  
  public void seekTo(long offset) throws IOException {
    m_inputStream.seekTo(offset);
  }
  
  public long getCurrentOffset() throws IOException {
    return m_inputStream.getCurrentOffset();
  }

  public long getLength() throws IOException {
    return m_inputStream.getLength();
  }
  
  public boolean isSeekable() {
    return true;
  }
  
  public Object clone(){
    // The clone shares the same byte array but starts at the original mark, not the current
    // position.
    return new D2ESeekableByteArrayInputStream((SeekableByteArrayInputStream)m_inputStream.clone());
  }
  
  private class SeekableByteArrayInputStream extends ByteArrayInputStream implements ISeekable {
    private boolean m_isClosed = false;
    /**
     * Creates a ByteArrayInputStream so that it uses buffer as its buffer array.
     * The buffer array is not copied. The buffer's count is set to its length and
     * the buffer's offset is 0.
     * 
     * @param buffer
     *          the input buffer.
     */
    public SeekableByteArrayInputStream(byte[] buffer) {
      super(buffer);
    }

    /**
     * Creates ByteArrayInputStream that uses buffer as its buffer array. The
     * initial value of pos is offset and the initial value of count is the
     * minimum of offset+length and buffer.length. The buffer array is not copied.
     * The buffer's mark is set to the specified offset.
     * 
     * @param buffer
     *          the input buffer.
     * @param offset
     *          the offset in the buffer of the first byte to read.
     * @param length
     *          the maximum number of bytes to read from the buffer.
     */
    public SeekableByteArrayInputStream(byte[] buffer, int offset, int length) {
      super(buffer, offset, length);
    }

    public void seekFromCurrent(long offset) throws IOException {
      // Moving forward is clamped to count; a negative offset is not clamped, so pos can go below
      // 0.
      pos += offset;
      if (pos > count){
        pos = count;
      }
    }
    
    // Offsets are relative to the mark, i.e. the start offset given at construction.
    public void seekTo(long offset) throws IOException {
      // Only clamped at the end; a negative offset can put pos before the start of the array.
      pos = mark + (int)offset;
      if (pos > count){
        pos = count;
      }
    }
    
    public long getCurrentOffset() throws IOException {
      // Reported relative to the mark, matching seekTo.
      return pos - mark;
    }

    public long getLength() throws IOException {
      // After close() the length reads as 0, though the bytes stay readable.
      if (m_isClosed)
        return 0;
      // Relative to the mark, as the offsets are.
      return count - mark;
    }
    
    public boolean isSeekable() {
      return true;
    }
    
    public Object clone(){
      // count - mark is passed as the length argument, so the clone ends at the same count.
      return new SeekableByteArrayInputStream(
        buf,
        mark,
        count - mark);
    }
    
    public void close(){
      // Only sets the flag; reads still work after close().
      m_isClosed = true;
    }
  }
}
