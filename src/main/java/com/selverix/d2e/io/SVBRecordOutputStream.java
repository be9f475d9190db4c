package com.selverix.d2e.io;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.IOException;
import java.io.OutputStream;

/**
 * SVBRecordOutputStream extends SRecordOutputStream and performs the work of 
 * putting a fixed length/data record to the output stream.
 * <p>
 * @see SVRecordOutputStream
 * @see SRecordOutputStream
 *
 */
class SVBRecordOutputStream extends SRecordOutputStream {
  /**
   * Debug Context
   */
  private final static DebugContext m_dc = Debug.getDC("com.selverix.d2e.io.SVBRecordOutputStream");
  private static DebugContext m_dcPutRecord = Debug.getDC(m_dc, "putRecord");

  /**
   * Block buffer
   */
  protected Format m_blockFormat = null;
  protected byte [] m_blockBuffer = null;
  protected int m_blockCurrentPosition = 0;
  private int m_blockBufferSize = 4000;

  /**
   * Called when this class is instantiated.  Save
   * m_directives 
   * <p>
   * @see RecordOutputStream#init
   * 
   */
  @Override
  protected void init(Directives directives, OutputStream out) {
    super.init( directives, out );
    m_blockFormat = m_directives.getBlockFormat();
    m_blockBufferSize = 4000;
    m_blockBuffer = new byte[ m_blockBufferSize ];     
  }

  /* 
   * Write out the pending block buffer, then copy the
   * record buffer into the block buffer.
   */
  @Override
  protected void putRecord(int length) throws IOException {
    DebugContext dc = m_dcPutRecord;
    dc.entry();

    if (m_dcPutRecord.isEnabled(9)) {
      m_dcPutRecord.log(9, "write by " + out.getClass());
    }

    // The block written is the previous record; the current one waits in the block buffer until
    // the next putRecord or flush.
    out.write(m_blockBuffer, 0, m_blockCurrentPosition);
    m_blockCurrentPosition = 0;
    // Grows the block buffer to exactly one record when a record exceeds it; the position is
    // always 0 here.
    if ((m_blockCurrentPosition + length) > m_blockBufferSize) {
      m_blockBufferSize = length;
      m_blockBuffer = new byte[m_blockBufferSize];
     }

    System.arraycopy(m_buffer, 0, m_blockBuffer, m_blockCurrentPosition, length);
    m_blockCurrentPosition += length;
    // Resets the record buffer's position after handing the record over.
    m_currentPosition = 0;
    dc.exit();
  }

  /**
   * flush each buffer
   */
  @Override
  public void flush() throws IOException { 
    if (m_blockCurrentPosition > 0) {
      out.write(m_blockBuffer, 0, m_blockCurrentPosition);
      m_blockCurrentPosition = 0;
    }
    super.flush();
  }
}
