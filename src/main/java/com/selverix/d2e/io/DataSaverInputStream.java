package com.selverix.d2e.io;

import com.selverix.d2e.exceptions.ExceptionUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This stream class is a buffered input stream with limited (one read-ahead) seeking
 * abilities. 
 *
 * @see         java.io.BufferedInputStream
 */
class DataSaverInputStream
  extends BufferedInputStream implements IDataSaver{
  
  private ByteArrayOutputStream m_savedData = null;
  private boolean m_saving = false;
  private int m_bytesSaved = 0;
  
  /**
   * Creates a DataSaverInputStream
   * and saves its <code>in</code> input stream for later
   * use.
   *
   * @param   in   the underlying input stream.
   */
  public DataSaverInputStream(InputStream in) {
    super(in);
  }

  /**
   * Creates a <code>BufferedInputStream</code>
   * with the specified buffer size,
   * and saves its <code>in</code> input stream for later
   * use. The internal buffer array is as big as the <code>size</code>
   * argument stream.
   *
   * @param   in     the underlying input stream.
   * @param   size   the buffer size.
   * @exception IllegalArgumentException if size <= 0.
   */
  public DataSaverInputStream(InputStream in, int size) {
    super(in, size);
  }

  /**
   * Get the size of the buffer array.
   * 
   * @return  the size of the buffer.
   */
  final int getBufferSize() {
    return this.buf.length;
  }
  
  /**
   * Get the number of bytes that have been saved.
   * 
   * @return  the number of bytes that have been saved.
   */
  public int getBytesSaved() {
    // Counts bytes actually held in the save buffer.
    return this.m_savedData != null ? this.m_savedData.size() : 0; 
  }
  
  /**
   * Returns the number of bytes available before the buffer needs to be refilled.
   * 
   * @return  the number of bytes available in the buffer.
   */
  final int getCount() {
    // Bytes still unread in BufferedInputStream's internal buffer.
    return this.count - this.pos;
  }

  /**
   * Are we currently saving bytes?
   * 
   * @return  the state of the save flag.
   */
  public boolean isSaving() {
    return this.m_saving;
  }
  
  /**
   * Seeking of any kind is not allowed in this class. 
   */
  public boolean isSeekAllowed() {
    return false;
  }
  
  /**
   * Put back the last byte that was consumed from the input buffer.
   * 
   */
  final void putBack() {
    // Only steps back within the internal buffer; it does nothing at position 0. While saving,
    // the byte also leaves the saved data, as reading it again saves it again.
    if (this.pos > 0) {    
      this.pos--;
      if (this.m_saving && this.m_savedData.size() > 0) {
        byte[] saved = this.m_savedData.toByteArray();
        this.m_savedData.reset();
        this.m_savedData.write(saved, 0, saved.length - 1);
      }
    }
  }
  
  /**
   * See 
   * the general contract of the <code>read</code>
   * method of <code>InputStream</code>.
   *
   * If this flag is set, this character is also saved in a buffer.
   * @return     the next byte of data, or <code>-1</code> if the end of the
   *             stream is reached.
   * @exception  IOException  if this input stream has been closed by
   *                          invoking its {@link #close()} method,
   *                          or an I/O error occurs.
   * @see        java.io.FilterInputStream#in
   */
  public int read() throws IOException {
    int c = super.read();
    if (c != -1 && this.m_saving) {
      this.m_savedData.write(c);
    }
    return c;
  }

  /**
   * 
   * The <code>read</code> method of <code>BufferedInputStream</code> 
   * reads as many bytes as possible into the supplied buffer and saves
   * the data if the <code>m_saving</code> flag is set.
   * 
   * @param      b   destination buffer.
   * @return     the result of <code>in.read(b, 0, b.length)</code>.
   * @exception  IOException  if an I/O error occurs.
   * @see        java.io.FilterInputStream#in
   * @see        java.io.InputStream#read(byte[], int, int)
   */
  public int read(byte b[]) throws IOException {
    // The inherited read goes through read(byte[], int, int), which saves the bytes read.
    return super.read(b);
  }
  
  /**
   * 
   * <p>
   * See the general contract of the <code>read</code>
   * method of <code>BufferedInputStream</code>.
   * 
   * @param      b     destination buffer.
   * @param      off   offset at which to start storing bytes.
   * @param      len   maximum number of bytes to read.
   * @return     the result of <code>in.read(b, off, len)</code>.
   * @exception  IOException  if an I/O error occurs.
   * @see        java.io.FilterInputStream#in
   * @see        java.io.InputStream#read(byte[], int, int)
   */
  public int read(byte b[], int off, int len) throws IOException {
    int c = 0;
    try {
      c = super.read(b, off, len);
    }
    catch (IOException e) {
      // A read exception is printed and passed on to the caller.
      System.out.println(ExceptionUtil.getFullString(e));
      throw e;
    }
    if (c != -1 && this.m_saving) {
      // Only the bytes actually read, from off onward, are saved.
      this.m_savedData.write(b, off, c);
    }
    return c;
  }
  
  /**
   * Set saving state to true and create buffer to receive data.
   *
   */
  public void startSaving() {
    // Any earlier saved data is discarded.
    this.m_savedData = new ByteArrayOutputStream();
    this.m_saving = true;
  }
  
  /**
   * Set saving state to true and create buffer of specified size to receive data.
   * 
   * @param size  initial size of save buffer
   * @exception IllegalArgumentException if size < 0.
   */
  public void startSaving(int size) throws IllegalArgumentException {
    this.m_savedData = new ByteArrayOutputStream(size);
    this.m_saving = true;
  }

  /**
   * Set saving state to false and return InputStream of bytes that were saved.
   *
   */
  public InputStream stopSaving() {
    this.m_saving = false;
    // Fails with a NullPointerException if saving was never started or was already stopped, since
    // the buffer is null then.
    ByteArrayInputStream inputStream = new ByteArrayInputStream(this.m_savedData.toByteArray());
    this.m_savedData = null;
    return inputStream;
  }
}
