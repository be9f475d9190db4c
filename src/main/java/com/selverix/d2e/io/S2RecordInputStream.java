/*
 * Reads records that start with 'Z' and a two-byte big-endian length that counts the length bytes,
 * and returns each record with its 'Z' at buffer index 0. The first call learns whether the input
 * carries the 'Z' itself; when it doesn't, one is written into the buffer so the length always
 * sits at m_offset. After the first record it learns whether records end with LF or CR LF, and it
 * skips that many bytes after each later record. Any other byte is kept for the next call as that
 * record's first byte.
 */
package com.selverix.d2e.io;

import java.io.IOException;
import java.io.InputStream;

/*
 * Read a block of data from input 
 */
class S2RecordInputStream extends URecordInputStream {
  private boolean m_firstRead = true;
  /**
   * True when the input itself holds the 'Z'; this sets how many header bytes each call reads.
   */
  private boolean m_has5a = false;
  private int m_offset = 0;
  private int m_extraLength = 0;
  private int m_initialReadSize = 0;
  private boolean m_hasCrlf = false;
  /**
   * Byte read while probing the line end on the first call, or -1 when no byte is held.
   */
  private int m_byteToReuse = -1;
  
  /**
   * Each call to getRecord will read one record into a buffer.
   * <p>
   * 
   * @see URecordInputStream#getRecord
   */
  @Override
  protected int getRecord() throws IOException {
    int recordLength = -1;
    int len = 0;
    boolean eof = false;

    if (m_firstRead) {
      int b = in.read();
      if (b == 'Z') {
        m_offset = 1;
        m_has5a = true;
        m_initialReadSize = 3;
        m_buffer[0] = (byte)b;
        len = readFully(m_buffer, 1, 2);
        len += 1;
      }
      else {
        if (b != -1) {
          m_has5a = false;
          m_offset = 1;
          m_initialReadSize = 2;
          m_buffer[0] = 'Z';
          m_buffer[1] = (byte)b;
          len = readFully(m_buffer, 2, 1);
          len += 2;
        }
      }
    }
    else {
      if (m_byteToReuse != -1) {
        if (m_has5a) {
          m_buffer[0] = (byte)m_byteToReuse;
          len = readFully(m_buffer, 1, (m_initialReadSize-1));
          len += 1;
        }
        else {
          m_buffer[1] = (byte)m_byteToReuse;
          m_buffer[0] = 'Z';
          len = readFully(m_buffer, 2, (m_initialReadSize-1));
          len += 2;
        }
        m_byteToReuse = -1;
      }
      else {
        if (m_has5a)
          len = readFully(m_buffer, 0, m_initialReadSize);
        else {
          m_buffer[0] = 'Z';
          len = readFully(m_buffer, 1, m_initialReadSize);
          len += 1;
        }
      }
    }
    // Fewer header bytes than expected count as end of input only when nothing came back or a 0x1A
    // end marker came first; anything else is a truncated record.
    if ((m_has5a && len < m_initialReadSize) || (!m_has5a && len-1 < m_initialReadSize) ) {
      if (len == 1 && m_buffer[0] == 0x1A)
        eof = true;
      else if (len == -1)
        eof = true;
      else if (m_has5a == false && len == 2 && m_buffer[1] == 0x1A)
        eof = true;
      else if (m_has5a == false && len == 0)
        eof = true;
      else
        throw new IOException("Premature EOF");
    }

    if (eof)
      recordLength = -1; 
    else {
      // Header length minus its own two bytes; for length bytes 0x00 0x0A this gives 8 data bytes
      // and a returned record length of 8 + 1 + 2 = 11.
      int bufferLength = ((m_buffer[m_offset]&0xFF)<<8) + (m_buffer[m_offset+1]&0xFF) - 2;
      if (bufferLength < 0)
        throw new IOException("Invalid record format");
      if (m_offset + 2 + bufferLength > m_buffer.length)
        throw new IOException("Buffer too small");

      len = readFully(m_buffer, m_offset+2, bufferLength);
      if (len != bufferLength) {
        throw new IOException("Premature EOF");
      }
      if (m_firstRead) {
        // See whether records are followed by <LF> or <CR><LF>.
        int b = in.read();
        if (b == 0x0A) {
          m_extraLength = 1;
        } 
        else if (b == 0x0D) {
          if (in.read() != 0x0A) 
            throw new IOException("cannot deterrmine ending bytes for {afp} file");
          m_extraLength = 2;
        }
        else {
          m_byteToReuse = b;
        }
        m_firstRead = false;
      }
      else {  // Skip the line end bytes
        // Skips the line end bytes learned on the first call; their values are not checked.
        for (int i=0; i<m_extraLength; i++) {
          in.read(); // skip
        }
      }
      recordLength = bufferLength + m_offset + 2;
    }

    m_currentPosition = 0;
    m_recordEnd = recordLength;
    return recordLength;
  }

  /**
   * Initializes the stream with the directives.
   * <p>
   * @see URecordInputStream#init
   * 
   */
  @Override
  protected void init(Directives directives, InputStream in) {
    super.init(directives, in);
  }
}
