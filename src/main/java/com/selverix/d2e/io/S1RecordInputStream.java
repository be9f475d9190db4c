package com.selverix.d2e.io;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.d2e.util.translate.Translate;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads delimited records and records that start with 'Z' followed by a
 * two-byte length. The directives decide whether the bytes are translated.
 *
 */
class S1RecordInputStream extends URecordInputStream {

  /**
   * Debug Context
   */
  private static DebugContext m_dc = Debug.getDC("com.selverix.d2e.io.S1RecordInputStream");
  private static DebugContext m_dcGetRecord = Debug.getDC("com.selverix.d2e.io.S1RecordInputStream.getRecord");

  /**
   * Translate table
   */
  Translate.Trantab m_trantab = null;

  /** To determine the delimeter */
  private boolean m_isCRLF = false;
  private boolean m_foundDelimeter = false;
  private int m_savedByte = 0;
  private boolean m_avoidNextRead = false;

  /**
   * Each call to getRecord will read one record into
   * a buffer.
   *
   *@see URecordInputStream#getRecord
   */
  @Override
  protected int getRecord() throws IOException {
    DebugContext dc = m_dcGetRecord;
    if (m_eof) { // end of input was reached on the previous call
      m_eof = false;
      return -1;
    }
    int i = 0;
    // m_savedByte holds a byte already read by the previous call; it is used only when
    // m_avoidNextRead is set, otherwise the first read overwrites it.
    int b = m_savedByte;
    int recordLength = 0;

    while (i < m_buffer.length) {
      if (!m_avoidNextRead) {
        b = in.read();
      }
      m_avoidNextRead = false;
      if (b == -1) {
        m_eof = true;
        break;
      }
      if (b == 0x1A) { // DOS EOF
        m_eof = true;
        break;
      }
      m_buffer[i] = (byte)b;

      // A 'Z' in the middle of a record ends it; the 'Z' is kept and becomes the first byte of the
      // next call's record instead of being read again.
      if (m_buffer[i] == 'Z') {
        if (i > 0) {
          m_savedByte = b;
          m_avoidNextRead = true;
        }
        else {
          int newLength = 0;
          // A 'Z' at the start of a record is followed by a two-byte length
          // that includes the length bytes themselves; read the rest of the
          // record with it.
          i++;
          newLength = readFully(m_buffer, i, 2);
          if (newLength != 2)
            throw new IOException("Invalid record format");
          // Big-endian length counting its own two bytes, e.g. bytes 0x00 0x05 give 5: two length
          // bytes plus three data bytes.
          recordLength = (m_buffer[i]&0xFF)<<8 | (m_buffer[i+1]&0xFF);
          if (dc.isEnabled(9)) {
            dc.log(9, "Record length="+recordLength);
          }
          if (recordLength < 2)
            throw new IOException("Invalid record format");
          if (i + recordLength > m_buffer.length) {
            dc.log(1,"Buffer too small");
            throw new IOException("Buffer too small");
          }
          int actualLength = readFully(m_buffer, i+2, recordLength-2);
          if (actualLength == recordLength-2) {
            // i becomes 1 + length, the record's end past the 'Z'; recordLength is also raised by
            // one so it counts the 'Z', and the delimiter handling below then runs with
            // recordLength > 0.
            i += recordLength++;
            continue;
          }
          b = in.read();
          if (b != -1) {
            throw new IOException("Wrong length record");
          }      
          // A short last record is accepted only when the input really ends; its length becomes
          // the bytes read plus the 'Z' and the two length bytes.
          recordLength = actualLength + 3;
          m_eof = true;
          dc.log(5,
                       "Length of last record is {0}, expected {1}",
                       new Object[] { new Integer(actualLength), new Integer(recordLength-2) });
        }
        break;
      }
      // After a 'Z' record only line-end bytes ('\r', '\n', '@') are absorbed; any other byte
      // starts the next record.
      if (recordLength > 0) {
        if (m_buffer[i] == '\r' || m_buffer[i] == '\n' || m_buffer[i] == '@') {
          if (!m_foundDelimeter) {
            if (m_buffer[i] == '\n') {
              m_foundDelimeter = true;
              // The first '\n' fixes the delimiter style for the whole stream: CRLF if a '\r'
              // directly precedes it inside the current record.
              if (i > recordLength && m_buffer[i-1] == '\r') {
                m_isCRLF = true;
              }
            }
          }
          if (m_buffer[i] == '\n') {
            if (m_isCRLF) {
              if (i > recordLength && m_buffer[i-1] == '\r') {
                // Steps back over the '\r' so the record end excludes both delimiter bytes.
                i--;
                break;
              }
            }
            else
              break;
          }
          i++;
          continue;
        }
        else { // start of the next record, keep it for the next call
          m_savedByte = m_buffer[i] & 0xFF;
          m_avoidNextRead = true;
          break;
        }
      }
      else if (m_buffer[i] == '\r' || m_buffer[i] == '\n') {
        if (!m_foundDelimeter) {
          if (m_buffer[i] == '\n') {
            m_foundDelimeter = true;
            if (i > recordLength && m_buffer[i-1] == '\r') {
              m_isCRLF = true;
            }
          }
        }
        if (m_buffer[i] == '\n') {
          if (m_isCRLF) {
            if (i > recordLength && m_buffer[i-1] == '\r') {
              i--;
              break;
            }
          }
          else
            break;
        }
      }
      i++;
    }

    if ( i > m_buffer.length) {
      dc.log(1,"Buffer too small");
      Debug.dump(in.toString(), 0, m_buffer, 0, m_buffer.length+1);
      throw new IOException("Buffer too small");
    }

    m_currentPosition = 0;

    if (recordLength > 0) {
      i = recordLength;
      // 'Z' records are never translated; delimited records are translated up to the delimiter
      // only.
      if (m_trantab != null && m_buffer[0] != 'Z') {
        Translate.bytes(m_trantab, m_buffer, 0, recordLength);
      }
    }
    else if ( recordLength == 0 ) {
      if (m_trantab != null)
        Translate.bytes(m_trantab, m_buffer, 0, i);
    }
    m_recordEnd = i;
    // End of input with no bytes collected for a 'Z' record means no record; a final delimited
    // record with data is still returned, and -1 comes on the next call.
    if (m_eof && recordLength == 0 && i == 0) {
      i = -1;
    }
    return i;
  }

  /**
   * Initializes the stream and picks up the translate table
   * and the delimiter from the directives.
   *
   */
  @Override
  protected void init(Directives directives, InputStream in) {
    super.init(directives, in);
    // If translate has not been requested, m_trantab stays null.
    if ( directives.isTranslateRequested() )
      m_trantab = directives.getTranslateTable();

    // Configured delimiters preempt detection; a two-byte first delimiter means CRLF.
    byte constants[][] = m_directives.getRecordFormat().getDelimiterConstants();
    if (constants != null && constants.length > 0) {
      m_foundDelimeter = true;
      if (constants[0].length == 2)
        m_isCRLF = true;
    }
  }
}
