package com.selverix.d2e.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.Hashtable;

/**
 * SeekableFileInputStream is a D2EFilterInputStream subclass that provides
 * file-based access to a RandomAccessFile and all its functions.  It also
 * contains code to apply an I/O cache buffer.
 */
public class SeekableFileInputStream extends D2EFilterInputStream {

  /***************************************************************************/

  private RandomAccessFile m_file;

  /**
   * Zero or less means reads go straight to the file; when above zero, m_iocache is non-null and
   * every cached path depends on that.
   */
  private int              m_ioCacheBufferSize = 0;
  private IoCacheBuffer    m_iocache = null;
  private byte []          m_oneByte = new byte[1];

  /***************************************************************************/

  public SeekableFileInputStream (String path) throws FileNotFoundException {
    super();
    m_file = new RandomAccessFile (path, "r");
    return;
  }

  /***************************************************************************/

  public SeekableFileInputStream (File file) throws FileNotFoundException {
    super();
    m_file = new RandomAccessFile (file, "r");
    return;
  }

  /***************************************************************************/

  public int available () throws IOException {
    // The file pointer is already past the bytes loaded into the cache, so unread cached bytes are
    // added separately.
    int bytes = (int) (m_file.length() - m_file.getFilePointer());
    if (m_ioCacheBufferSize > 0)
      bytes += m_iocache.available();
    return (bytes);
  }

  /***************************************************************************/

  public void close () throws IOException {
    m_file.close();
    if (m_ioCacheBufferSize > 0) {
      m_iocache.release();
      m_iocache = null;
      m_ioCacheBufferSize = 0;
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
    // The file pointer sits at the end of the cached block; stepping back by the block size and
    // forward by the cache's read position gives the logical offset. Example: pointer 4096, 4096
    // bytes cached, 100 consumed gives 100.
    long offset = m_file.getFilePointer ();
    if (m_ioCacheBufferSize > 0)
      offset = offset - m_iocache.m_bytesInBuffer + m_iocache.m_filePointer;
    return (offset);
  }

  /***************************************************************************/

  public boolean markSupported () {
    return (false);
  }

  /***************************************************************************/

  public int read () throws IOException {
    int read;
    if (m_ioCacheBufferSize > 0) {
      // The single-byte buffer is reused so the cache path is shared with the array reads.
      read = readUsingIOCache (m_oneByte, 0, 1);
      if (read == -1)
        return (read);
      // The mask keeps bytes 0x80 to 0xff in the 0..255 range rather than letting them go
      // negative.
      read = (int) (m_oneByte[0] & 0xff);
    }
    else
      read = m_file.read ();
    return (read);
  }

  /***************************************************************************/

  public int read (byte[] buffer) throws IOException {
    int read;
    if (m_ioCacheBufferSize > 0)
      read = readUsingIOCache (buffer, 0, buffer.length);
    else
      read = m_file.read (buffer);
    return (read);
  }

  /***************************************************************************/

  public int read (byte[] buffer, int offset, int length) throws IOException {
    int read;
    if (m_ioCacheBufferSize > 0)
      read = readUsingIOCache (buffer, offset, length);
    else
      read = m_file.read (buffer, offset, length);
    return (read);
  }

  /***************************************************************************/

  private final int readUsingIOCache (byte [] buffer, int offset, int length)
                                            throws IOException {
    int     bytesInIOCache;
    int     bytesRead = -1;
    int     moreBytes;

    // Callers only reach this when a cache exists; the check guards against a dereference of a
    // null cache.
    if (m_ioCacheBufferSize <= 0)
      throw new IOException ("ioCacheBufferSize <= 0");
    if (buffer == null)
      throw new NullPointerException ();
    else if ((offset < 0) || (offset > buffer.length) || (length < 0) ||
             ((offset + length) > buffer.length) || ((offset + length) < 0))
      throw new IndexOutOfBoundsException ();
    else {
      if (length == 0)
        return (0);
      // Unread bytes left in the cache. The cache is drained fully before anything new is read
      // from the file.
      bytesInIOCache = m_iocache.m_bytesInBuffer - m_iocache.m_filePointer;
      if (length > bytesInIOCache) {
        if (bytesInIOCache > 0)
          System.arraycopy (m_iocache.m_buffer, m_iocache.m_filePointer, buffer, offset,
                            bytesInIOCache);
        // The leftover cache bytes are counted as already delivered, so later counts add on top of
        // them.
        bytesRead = bytesInIOCache;
        offset += bytesInIOCache;
        length -= bytesInIOCache;
        // The cache is marked empty before refilling so that getCurrentOffset stays consistent if
        // the read below fails.
        m_iocache.m_filePointer = 0;
        m_iocache.m_bytesInBuffer = 0;
        // A request larger than the whole cache goes straight into the caller's buffer, avoiding a
        // needless copy.
        if (length > m_ioCacheBufferSize) {
          moreBytes = m_file.read (buffer, offset, length);
          // End of file after a partial drain still reports the drained bytes; -1 only when
          // nothing at all was delivered.
          if (moreBytes == -1)
            return (bytesInIOCache > 0) ? bytesInIOCache : -1;
          bytesRead += moreBytes;
        }
        else {
          moreBytes = m_iocache.fillBuffer (m_file);
          if (moreBytes == -1)
            return (bytesInIOCache > 0) ? bytesInIOCache : -1;
          // A refill may return fewer bytes than asked near end of file, so only what arrived is
          // copied.
          if (moreBytes >= length) {
            System.arraycopy (m_iocache.m_buffer, m_iocache.m_filePointer, buffer,
                              offset, length);
            m_iocache.m_filePointer += length;
            bytesRead += length;
          }
          else {
            System.arraycopy (m_iocache.m_buffer, m_iocache.m_filePointer, buffer,
                              offset, moreBytes);
            m_iocache.m_filePointer += moreBytes;
            bytesRead += moreBytes;
          }
        }
      }
      else {
        System.arraycopy (m_iocache.m_buffer, m_iocache.m_filePointer, buffer, offset, length);
        m_iocache.m_filePointer += length;
        bytesRead = length;
      }
    }
    return (bytesRead);
  }

  /***************************************************************************/

  public long skip (long bytesToSkip) throws IOException {
    long bytesSkipped = 0L;
    int  bytesInIOCache;

    if (m_ioCacheBufferSize > 0) {
      // Skipping inside the cache only moves its read position; the rest is skipped on the file
      // itself.
      bytesInIOCache = (int) (m_iocache.m_bytesInBuffer - m_iocache.m_filePointer);
      if (bytesInIOCache >= bytesToSkip)
        bytesSkipped = m_iocache.skip ((int) bytesToSkip);
      else {
        bytesSkipped = m_iocache.skip (bytesInIOCache);
        if (bytesSkipped == -1)
          bytesSkipped = 0L;
        else {
          // The remainder is cast to int, so a skip beyond the int range is not handled here.
          bytesInIOCache = m_file.skipBytes ((int) (bytesToSkip - bytesSkipped));
          if (bytesInIOCache > 0)
            bytesSkipped += bytesInIOCache;
        }
      }
    }
    else
      bytesSkipped = m_file.skipBytes ((int) bytesToSkip);
    return (bytesSkipped);
  }

  /***************************************************************************/

  /**
   *  Move the current "position" of the stream by the number of bytes given
   *  either forward (positive) or backward (negative).
   *
   *  @param offset This amount to move the current "position" of the stream by
   */
  public void seekFromCurrent (long offset) throws IOException {
    int  bytesInIOCache;
    long bytesToSeek;

    if (m_ioCacheBufferSize > 0) {
      // A backward move outside a whole-file cache turns caching off for good: the file is
      // repositioned to the logical offset and the cache is released.
      if ((offset < 0L) && (!isEntireFileInBuffer ())) {
        // The first seek rewinds to the start of the cached block, and the second moves to the
        // logical position plus the offset.
        m_file.seek (m_file.getFilePointer () - m_iocache.m_bytesInBuffer);
        m_file.seek (m_file.getFilePointer () + m_iocache.m_filePointer + offset);
        m_iocache.release ();
        m_iocache = null;
        m_ioCacheBufferSize = 0;
        return;
      }
      bytesInIOCache = m_iocache.m_bytesInBuffer - m_iocache.m_filePointer;
      // Forward moves within the unread bytes, or backward moves within the bytes already read,
      // stay inside the cache.
      if ((offset >= 0) && (offset <= bytesInIOCache))
        m_iocache.m_filePointer += offset;
      else if ((offset < 0) && ((m_iocache.m_filePointer + offset) >= 0))
        m_iocache.m_filePointer += offset;
      else if (offset >= 0) {
        // The cache is emptied before getCurrentOffset is called, so that call returns the raw
        // file pointer, which sits at the end of the block.
        bytesToSeek = offset - bytesInIOCache;
        m_iocache.m_bytesInBuffer = 0;
        m_iocache.m_filePointer = 0;
        m_file.seek (getCurrentOffset () + bytesToSeek);
      }
      else if (offset < 0) {
        // With the cache already emptied, the file pointer is at the end of the block, so the
        // distance is adjusted by the unread count. Example: 4096 cached, 100 consumed, offset
        // -200 gives -4196.
        bytesToSeek = offset + m_iocache.m_filePointer - m_iocache.m_bytesInBuffer;
        m_iocache.m_bytesInBuffer = 0;
        m_iocache.m_filePointer = 0;
        m_file.seek (getCurrentOffset () + bytesToSeek);
      }
    }
    else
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
    long currentOffset;
    int  bytesInIOCache;

    if (m_ioCacheBufferSize > 0) {
      currentOffset = getCurrentOffset ();
      // The same rule as seekFromCurrent applies: a backward target disables caching unless the
      // entire file is cached.
      if ((offset < currentOffset) && (!isEntireFileInBuffer ())) {
        m_file.seek (offset);
        m_iocache.release ();
        m_iocache = null;
        m_ioCacheBufferSize = 0;
        return;
      }
      bytesInIOCache = m_iocache.m_bytesInBuffer - m_iocache.m_filePointer;
      if (offset >= currentOffset) {
        offset -= currentOffset;
        if (offset <= bytesInIOCache)
          m_iocache.m_filePointer += offset;
        else {
          m_iocache.m_bytesInBuffer = 0;
          m_iocache.m_filePointer = 0;
          // The absolute target is restored by adding currentOffset back, because offset was
          // rewritten as a distance.
          m_file.seek (offset + currentOffset);
        }
      }
      else {
        offset = currentOffset - offset;
        if (offset <= m_iocache.m_filePointer)
          m_iocache.m_filePointer -= offset;
        else {
          m_iocache.m_bytesInBuffer = 0;
          m_iocache.m_filePointer = 0;
          // currentOffset minus the distance is the original absolute target.
          m_file.seek (currentOffset - offset);
        }
      }
    }
    else
      m_file.seek (offset);
    return;
  }

  /***************************************************************************/

  public String toString () {
    Class                 objectClass;
    Field []              fields;
    Hashtable<String, Object>           stateTable = new Hashtable<String, Object>();

    objectClass = getClass ();
    // Only fields declared in this class are listed; inherited state is left out of the text.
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
   *  Return the length of the data in the stream
   *
   *  @return The length of the data in the stream
   */
  public long getLength () throws IOException {
    return (m_file.length ());
  }

  /***************************************************************************/

  /**
   *  Return "true" if the seekTo() and seekFromCurrent() methods are supported.
   *
   *  @return "true" if the seekTo() and seekFromCurrent() methods are supported
   */
  public boolean isSeekable() {
    return (true);
  }

  /***************************************************************************/

  /**
   *  Set the size of the read I/O cache buffer to use.  If the size given is
   *  larger than the file size, then the data length of that file is
   *  set as the I/O cache buffer size and is used.  If the size given is zero,
   *  or is less than zero, then no I/O cache buffer is used.  No more than one
   *  I/O cache buffer can be set on this object, so a new
   *  object must be created if you want to change the size of the I/O buffer
   *  to use.
   *
   *  @param  requestedSize The size of the I/O cache buffer to use
   */
  public void setIOCacheBufferSize (int requestedSize) {
    long available;

    // A cache can be set only once; later calls are ignored, even when the first request was zero
    // or negative.
    if (m_ioCacheBufferSize != 0)
      return;
    m_ioCacheBufferSize = (requestedSize < 0) ? 0 : requestedSize;
    try { available = m_file.length (); }
    catch (IOException e) { available = 0L; }
    // The cache is capped at the file length; an empty file, or a length that cannot be read,
    // leaves no cache at all.
    if (available < m_ioCacheBufferSize)
      m_ioCacheBufferSize = (int) available;
    if ((m_iocache == null) && (m_ioCacheBufferSize > 0))
      m_iocache = new IoCacheBuffer (m_ioCacheBufferSize);
    return;
  }

  /***************************************************************************/

  /**
   *  Return the size of the read I/O cache buffer being used.
   *
   *  @return The size of the I/O cache buffer being used.  If this value is
   *          zero or less, then no I/O cache buffer is being used
   */
  public int getIOCacheBufferSize () {
    return (m_ioCacheBufferSize);
  }

  /***************************************************************************/

  private final boolean isEntireFileInBuffer() {
    int fileSize;
    // The length is cast to int, so this check assumes a file under 2 GB. A length error is
    // treated as "not whole file".
    try { fileSize = (int) m_file.length(); }
    catch (IOException e) { fileSize = 0; }
    if ((fileSize > 0) && (m_iocache.m_bytesInBuffer >= fileSize))
      return (true);
    else
      return (false);
  }

  /***************************************************************************/

}
