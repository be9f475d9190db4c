package com.selverix.d2e.io;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.Hashtable;

/**
 * SeekableFileOutputStream is a D2EFilterOutputStream subclass that provides
 * file-based access to a RandomAccessFile and all its functions.  It also
 * contains code to apply an I/O cache buffer.
 */
public class SeekableFileOutputStream extends D2EFilterOutputStream {

  /***************************************************************************/

  private RandomAccessFile m_file;
  /**
   * Zero or less means writes go straight to the file; when above zero, m_writeIocache is
   * non-null.
   */
  private int              m_ioCacheBufferSize = 0;
  private IoCacheBuffer    m_writeIocache = null;
  private byte []          m_oneByte = new byte[1];

  private static final DebugContext
    m_dc = Debug.getDC ("com.selverix.d2e.io.SeekableFileOutputStream");
  private static final DebugContext
    m_dcSetIOCacheBufferSize = Debug.getDC
                               ("com.selverix.d2e.io.SeekableFileOutputStream.setIOCacheBufferSize");

  /***************************************************************************/

  /**
   *  Return "true" if the read() methods are supported.
   *
   *  @return "true" if the read() methods are supported
   */
  public boolean canRead() { return (true); }

  /**
   *  Return "true" if the setLength() method is supported
   *
   *  @return "true" if the setLength() method is supported
   */
  public boolean canSetLength() { return (true); }

  /**
   *  Set the length of the stream, truncating or extending the stream as
   *  required to achieve the requested length (in bytes)
   *
   *  @param  newLength The length to set the stream to
   */
  public void setLength(long newLength) throws IOException {
    // Bytes still held in the write cache are flushed before the length changes.
    flushWriteCache ();
    m_file.setLength(newLength); return; }

  /**
   *  Implement the read() method for the RandomAccessFile object attached
   *  to this object.
   */
  public int read(byte[] b) throws IOException {
    // Bytes still in the write cache are flushed first, so the read starts at the logical
    // position.
    flushWriteCache ();
    return (m_file.read(b)); }

  /**
   *  Implement the read() method for the RandomAccessFile object attached
   *  to this object
   */
  public int read(byte [] b, int off, int len) throws IOException {
    flushWriteCache ();
    return (m_file.read(b, off, len)); }

  /***************************************************************************/

  // Basic constructor.

  /**
   *  Constructor
   *
   *  @param  filename Name of file to access
   *  @param  append  Set to "true" to position the file pointer to the end of
   *                  the file for output, "false" to truncate the file to
   *                  zero length and position the file pointer at the
   *                  beginning of the file.  Note that this parameter is
   *                  ignored if the file does not exist or is not a regular
   *                  file.
   */
  public SeekableFileOutputStream (String filename, boolean append)
                                    throws FileNotFoundException, IOException {
    File file;

    // Unlike the File constructor, this one does not call super() explicitly; Java calls the
    // no-argument super constructor implicitly anyway.
    file = new File (filename);
    // The "rw" mode creates the file if it is missing, so the later exists() check is normally
    // true by then.
    m_file = new RandomAccessFile (file, "rw");
    if ((file.exists ()) && (file.isFile ())) {
      if (append)
        m_file.seek (m_file.length ());
      else
        m_file.setLength (0L);
    }
    return;
  }

  /***************************************************************************/

  /**
   *  Constructor
   *
   *  @param  file    File object that contains the name of the file to access
   *  @param  append  Set to "true" to position the file pointer to the end of
   *                  the file for output, "false" to truncate the file to
   *                  zero length and position the file pointer at the
   *                  beginning of the file.  Note that this parameter is
   *                  ignored if the file does not exist or is not a regular
   *                  file.
   */
  public SeekableFileOutputStream (File file, boolean append)
                                    throws FileNotFoundException, IOException {
    super();
    m_file = new RandomAccessFile (file, "rw");
    if ((file.exists ()) && (file.isFile ())) {
      if (append)
        m_file.seek(m_file.length());
      else
        m_file.setLength(0L);
    }
    return;
  }

  /***************************************************************************/

  /**
   *  Close the stream.  The stream must not be used (this object must be
   *  released) after calling this method.
   */
  public void close () throws IOException {
    if (m_ioCacheBufferSize > 0) {
      // Cached bytes must be written out before the file closes, or they are lost.
      m_writeIocache.flush (m_file);
      m_writeIocache.release();
      m_writeIocache = null;
      m_ioCacheBufferSize = 0;
    }
    m_file.close ();
    return;
  }

  /***************************************************************************/

  public void write (int b) throws IOException {
    if (m_ioCacheBufferSize > 0) {
      m_oneByte[0] = (byte) b;
      writeUsingIOCache (m_oneByte, 0, 1);
    }
    else
      m_file.write (b);
    return;
  }

  /***************************************************************************/

  /**
   *  Write an array of bytes to the stream.
   *
   *  @param  buffer Byte buffer to write to the stream
   */
  public void write (byte[] buffer) throws IOException {
    if (m_ioCacheBufferSize > 0)
      writeUsingIOCache (buffer, 0, buffer.length);
    else
      m_file.write (buffer);
    return;
  }

  /***************************************************************************/

  /**
   *  Write an array of bytes to the stream, specifying where to
   *  start in the buffer and how many bytes to actually write.
   *
   *  @param  buffer Byte buffer to write to the stream
   *  @param  offset The index within the buffer where to start writing
   *  @param  length The number of bytes to write
   */
  public void write (byte[] buffer, int offset, int length) throws IOException {
    if (m_ioCacheBufferSize > 0)
      writeUsingIOCache (buffer, offset, length);
    else
      m_file.write (buffer, offset, length);
    return;
  }

  /***************************************************************************/

  /**
   *  Writes out the bytes still held in the write cache, if any.
   */
  private final void flushWriteCache () throws IOException {
    if ((m_ioCacheBufferSize > 0) && (m_writeIocache.m_bytesInBuffer > 0))
      m_writeIocache.flush (m_file);
  }

  /***************************************************************************/

  private final void writeUsingIOCache (byte [] buffer, int offset, int length)
                                         throws IOException {
    int bytesInIOCache, bytes, bytesToWrite;

    if (m_ioCacheBufferSize <= 0)
      throw new IOException ("ioCacheBufferSize <= 0");
    if (buffer == null)
      throw new NullPointerException ();
    else if ((offset < 0) || (offset > buffer.length) || (length < 0) ||
             ((offset + length) > buffer.length) || ((offset + length) < 0))
      throw new IndexOutOfBoundsException ();
    else {
      if (length == 0)
        return;
      // The free space left in the write cache.
      bytesInIOCache = m_writeIocache.m_bufferSize - m_writeIocache.m_filePointer;
      // Strictly less than the free space: a write that exactly fills the cache takes the loop
      // path, so a full cache is flushed at once.
      if (length < bytesInIOCache) {
        System.arraycopy (buffer, offset, m_writeIocache.m_buffer,
                          m_writeIocache.m_filePointer, length);
        m_writeIocache.m_bytesInBuffer += length;
        m_writeIocache.m_filePointer += length;
      }
      else {
        bytes = 0;
        bytesToWrite = bytesInIOCache;
        // Each pass copies up to the free space, flushes when the cache is full, and then sizes
        // the next chunk. Example: with 10 bytes free in a 4096 cache and 5000 to write, the
        // chunks are 10, 4096 and 894.
        while (bytes < length) {
          if (bytesToWrite > 0) {
            System.arraycopy (buffer, offset, m_writeIocache.m_buffer,
                              m_writeIocache.m_filePointer, bytesToWrite);
            m_writeIocache.m_bytesInBuffer += bytesToWrite;
            m_writeIocache.m_filePointer += bytesToWrite;
            offset += bytesToWrite;
          }
          // The flush is assumed to reset the cache's counters; otherwise the free space computed
          // below would stay zero.
          if (m_writeIocache.m_bytesInBuffer == m_writeIocache.m_bufferSize)
            m_writeIocache.flush (m_file);
          bytes += bytesToWrite;
          bytesInIOCache = m_writeIocache.m_bufferSize - m_writeIocache.m_filePointer;
          // The next chunk is the smaller of the bytes still to write and the free cache space.
          bytesToWrite = (length - bytes < bytesInIOCache) ? length - bytes : bytesInIOCache;
        }
      }
    }
    return;
  }

  /***************************************************************************/

  /**
   *  Return the current "position" of the stream
   *
   *  @return The current "position" of the stream
   */
  public long getCurrentOffset () throws IOException {
    // Any cached data is flushed first, so the file pointer is the true logical position.
    flushWriteCache ();
    return (m_file.getFilePointer ());
  }

  /***************************************************************************/

  /**
   *  Move the current "position" of the stream by the number of bytes given
   *  either forward (positive) or backward (negative).
   *
   *  @param offset This amount to move the current "position" of the stream by
   */
  public void seekFromCurrent (long offset) throws IOException {
    flushWriteCache ();
    // Because the cache was just flushed, getCurrentOffset is the raw file pointer.
    m_file.seek (getCurrentOffset () + offset);
    return;
  }

  /***************************************************************************/

  /**
   *  Move the stream to the byte offset specified.
   *
   *  @param offset The byte offset to set the current "position" of the
   *                stream to
   */
  public void seekTo (long offset) throws IOException {
    // Pending bytes must go out at their old position before the pointer moves.
    flushWriteCache ();
    m_file.seek (offset);
    return;
  }

  /***************************************************************************/

  public String toString () {
    Class                 objectClass;
    Field []              fields;
    Hashtable<String, Object>           stateTable = new Hashtable<String, Object>();

    objectClass = getClass ();
    fields = objectClass.getDeclaredFields ();
    for (int i = 0; i < fields.length; i++)
      try {
        stateTable.put (fields[i].getName (), String.valueOf (fields[i].get (this)));
      }
      catch (IllegalAccessException e) {}
    return (objectClass.getName () + stateTable);
  }

  /***************************************************************************/

  /**
   *  Return "true" if the seekTo() and seekFromCurrent() methods are supported.
   *
   *  @return "true" if the seekTo() and seekFromCurrent() methods are supported
   */
  public boolean isSeekable () { return (true); }

  /**
   *  Just a stub: Flush operation is unsupported
   */
  public void flush () { return; }

  /***************************************************************************/

  /**
   *  Return the length of the data in the stream
   *
   *  @return The length of the data in the stream
   */
  public long getLength() throws IOException {
    flushWriteCache ();
    return (m_file.length()); }

  /***************************************************************************/

  /**
   *  Set the size of the write I/O cache buffer to use.  If the size given is
   *  zero or less than zero, then no I/O cache buffer is used.  No more than
   *  one I/O cache buffer can be set on this object, so a new
   *  object must be created if you want to change the size of the I/O buffer
   *  to use.
   *
   *  @param  requestedSize The size of the I/O cache buffer to use
   */
  public void setIOCacheBufferSize (int requestedSize) {
    if (m_ioCacheBufferSize != 0)
      return;
    // Only the first call takes effect, as in the input stream. The write cache is not capped by
    // the file length.
    m_ioCacheBufferSize = (requestedSize < 0) ? 0 : requestedSize;
    if ((m_writeIocache == null) && (m_ioCacheBufferSize > 0))
      m_writeIocache = new IoCacheBuffer (m_ioCacheBufferSize);
    return;
  }

  /***************************************************************************/

  /**
   *  Return the size of the write I/O cache buffer being used.
   *
   *  @return The size of the I/O cache buffer being used.  If this value is
   *          zero or less, then no I/O cache buffer is being used
   */
  public int getIOCacheBufferSize () {
    return (m_ioCacheBufferSize);
  }

  /***************************************************************************/

}
