package com.selverix.d2e.io;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.IOException;
import java.io.OutputStream;

/**
 * SVRecordOutputStream extends SRecordOutputStream and performs the work of 
 * putting a fixed length/data record to the output stream.
 * <p>
 * @see SVBRecordOutputStream
 * @see SRecordOutputStream
 *
 */
class SVRecordOutputStream extends SRecordOutputStream {
  /**
   * Debug Context
   */
  private final static DebugContext m_dc = Debug.getDC("com.selverix.d2e.io.SVRecordOutputStream");
  private static DebugContext m_dcPutRecord = Debug.getDC(m_dc, "putRecord");


  /**
   * Called when this class is instantiated.  Save
   *  directives 
   * <p>
   * @see RecordOutputStream#init
   * 
   */
  @Override
  protected void init(Directives directives, OutputStream out) {
    super.init( directives, out );
  }

  /* 
   * Write the record buffer to the output stream.
   */
  @Override
  protected void putRecord(int length) throws IOException {
    DebugContext dc = m_dcPutRecord;
    dc.entry();

    // Both branches write the same bytes; only the logging differs.
    if (m_systemDataProvided) {
      out.write(m_buffer, 0, length);
    }
    else {
      if (m_dcPutRecord.isEnabled(9)) {
        m_dcPutRecord.log(9, "write by " + out.getClass());
      }
      out.write(m_buffer, 0, length);
    }
    // Ready for the next record once this one is written.
    m_currentPosition = 0;
    dc.exit();
  }

}
