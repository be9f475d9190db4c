/*
 * Translates bytes from an underlying stream through the translation table held by the Directives.
 * init must run before any read, because it supplies that table along with the preamble length and
 * the system-data flag. Single-byte reads map each byte. Array reads fill the caller's buffer from
 * the underlying stream, then translate it in place.
 */
package com.selverix.d2e.io;

import com.selverix.d2e.util.translate.Translate;

import java.io.IOException;
import java.io.InputStream;

/**
 * This InputStream subclass is a filtering D2EInputStream that is designed to
 * work with another D2EInputStream.  Simply put, this D2EInputStream uses
 * the translation table of the attached Directives to translate character
 * values from the original read() method.
 * <br>
 *  Conforms to <code>D2EInputStream</code> contracts.
 */
class TranslatorInputStream extends D2EFilterInputStream {

  /***************************************************************************/

  protected Directives        m_directives = null;
  protected IoUtility         m_ioUtility = null;
  protected Translate.Trantab m_translateTable = null;
  int                     m_preambleLength;
          boolean         m_systemDataReturned;

  /***************************************************************************/

  public int read () throws IOException {
    int ub = in.read();
    // End of stream (-1) is passed through without translation.
    if (ub != -1)
      ub = m_translateTable.getCharAt(ub);
    return (ub);
  }

  /***************************************************************************/

  public int read (byte[] b) throws IOException {
    // Delegating to the ranged read keeps translation in one place.
    return (read (b, 0, b.length));
  }

  /***************************************************************************/

  public int read (byte [] b, int offset, int length) throws IOException {
    int bytesRead;

    bytesRead = in.read (b, offset, length);
    if (bytesRead > 0) {
      // With system data returned, the preamble bytes stay untranslated. For example, 10 bytes
      // read with a preamble of 4 translates only b[offset+4] through b[offset+9].
      if (m_systemDataReturned)
        Translate.bytes (m_translateTable, b, offset + m_preambleLength,
                         bytesRead - m_preambleLength);
      else
        Translate.bytes (m_translateTable, b, offset, bytesRead);
    }
    return (bytesRead);
  }

 /***************************************************************************/

  final void init (Directives directives, InputStream is) {
    super.init (is);
    m_directives = directives;
    m_ioUtility = directives.getIoUtility();
    m_translateTable = directives.getTranslateTable();
    m_preambleLength = directives.getRecordFormat().getPreambleLength();
    m_systemDataReturned = directives.isSystemDataReturned();
    return;
  }

  /***************************************************************************/

}
