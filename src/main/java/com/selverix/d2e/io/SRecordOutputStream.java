package com.selverix.d2e.io;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.IOException;
import java.io.OutputStream;

/**
 * SRecordOutputStream extends RecordOutputStream and performs the work of 
 * putting a fixed length/data record to the output stream.
 * <p>
 * @see SVRecordOutputStream
 *
 */
class SRecordOutputStream extends RecordOutputStream {
  /**
   * Debug Context
   */
  private final static DebugContext m_dc = Debug.getDC("com.selverix.d2e.io.SRecordOutputStream");
  private static DebugContext m_dcInit = Debug.getDC(m_dc, "init");
  private static DebugContext m_dcWrite = Debug.getDC(m_dc, "write");
  private static DebugContext m_dcPutRecord = Debug.getDC(m_dc, "putRecord");

  /**
   * Save the directives and set up the record buffer.
   * <p>
   * @see RecordOutputStream#init
   * 
   */
  @Override
  protected void init(Directives directives, OutputStream out) {
    super.init(out);
    m_directives = directives;

    m_recordFormat = m_directives.getRecordFormat();
    // Fixed 32768-byte record.
    m_buffer = new byte[32768];
  }

  /*
   * Put the record in the output stream
   */
  @Override
  protected void putRecord(int length) throws IOException {
    DebugContext dc = m_dcPutRecord;
    dc.entry();

    if (m_dcPutRecord.isEnabled(9)) {
      m_dcPutRecord.log(9, "write by putRecord, length= " + length);
    }
    // Always writes the whole buffer, ignoring length, so each record has the full fixed size.
    out.write(m_buffer, 0, m_buffer.length);

    dc.exit();
  }


  /**
   * Write a single byte to the file.
   * <p>
   * @see OutputStream#write
   */
  @Override
  public void write(int b) throws IOException {
    DebugContext dc = m_dcWrite;
    dc.entry();

    // m_currentPosition is the number of bytes held in the buffer.
    if (m_currentPosition < m_buffer.length) {
      m_buffer[m_currentPosition++] = (byte)b;
      if (dc.isEnabled(9)) {
        dc.log(9, "write one byte to buffer ! ");
      }
      // A full buffer is written out as one record and restarts at position 0.
      if (m_currentPosition == m_buffer.length) {
        if (dc.isEnabled(9)) {
          dc.log(9, "buffer fall, write whole buffer out: total: " + m_buffer.length);
        }
        putRecord(m_buffer.length);
        m_currentPosition = 0;
      }
    }

    dc.exit();
  }

  /**
   * Write a buffer to the file.
   * <p>
   * 
   *@see OutputStream#write
   */
  @Override
  public void write(byte[] b) throws IOException {
    write(b, 0, b.length);
  }

  /**
   * Write nbyte bytes from buffer starting at Offset to the file.
   * <p>
   * 
   *@see OutputStream#write
   */
  @Override
  public void write(byte[] b, int offset, int nbytes) throws IOException {
      
      int count, temp, pos;
      
      m_dc.entry();

      /*
       * For the fixed length format, we just write the data out. 
       */
      if (nbytes < (m_buffer.length - m_currentPosition)) {
        System.arraycopy(b, offset, m_buffer, m_currentPosition, nbytes);  
        m_currentPosition += nbytes;      
      } else if (nbytes == (m_buffer.length - m_currentPosition)) {
        System.arraycopy(b, offset, m_buffer, m_currentPosition, nbytes);  
        putRecord(m_buffer.length);                  
        m_currentPosition = 0;
      } else {
        System.arraycopy(b, offset, m_buffer, m_currentPosition, m_buffer.length - m_currentPosition);
        
        // Must use m_currentPosition before putRecord, which may reset it (the V and VB
        // subclasses do), as pos and nbytes depend on it.
        nbytes -= (m_buffer.length - m_currentPosition);  // remaining size to store
        pos = offset + m_buffer.length - m_currentPosition; // next start position, for next byte array to copy
        putRecord(m_buffer.length);        
        temp = nbytes % m_buffer.length;  // bytes left over after the full buffers
        count = nbytes / m_buffer.length; // number of full buffers to write
        m_currentPosition = 0;
        for (int i=0; i<count; i++) {
            System.arraycopy(b, pos, m_buffer, 0, m_buffer.length);
            putRecord(m_buffer.length);
            nbytes -= m_buffer.length;
            pos += m_buffer.length;
        }
        if (temp > 0) {
          System.arraycopy(b, pos, m_buffer, 0, temp);
          // Leftover bytes sit at 0..temp-1.
          m_currentPosition = temp;
        }
      }
  }

  /**
   * Close the stream
   * <p>
   * 
   * @see OutputStream#close
   */
  @Override
  public void close() throws IOException {
    // A subclass may still hold a record (the VB block buffer); it goes out before the tail.
    flush();
    if (m_currentPosition != 0) {
      // Writes a trailing short record holding the bytes left in the buffer.
      out.write(m_buffer, 0, m_currentPosition);
      m_currentPosition = 0;  
    }
    out.close();
  }
}
