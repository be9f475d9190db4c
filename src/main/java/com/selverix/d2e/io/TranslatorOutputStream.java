/*
 * Translates every byte written through the translation table taken from Directives, then passes
 * it to the wrapped stream. Array writes are translated in place, so the caller's buffer holds the
 * translated bytes afterwards. When system data is provided, the first m_preambleLength bytes of
 * each array write are written untranslated. init must run before any write, because it sets the
 * table and the preamble settings.
 */
package com.selverix.d2e.io;

import com.selverix.d2e.util.translate.Translate;

import java.io.IOException;
import java.io.OutputStream;

class TranslatorOutputStream
        extends D2EFilterOutputStream {

    protected Directives m_directives = null;
    protected IoUtility m_ioUtility = null;
    protected Translate.Trantab m_translateTable = null;
    /**
     * Copied once in init, so later changes made through Directives do not reach this stream.
     */
    int m_preambleLength;
    boolean m_systemDataProvided;

    /**
     * @see java.io.OutputStream#write(int)
     */
    public void write(int b) throws IOException {
        out.write(m_translateTable.getCharAt(b));
        return;
    }

    /**
     * @see java.io.OutputStream#write(byte[])
     */
    public void write(byte b[])
            throws IOException {
        // Goes through the three-argument write so that whole arrays follow the same preamble
        // rule.
        write(b, 0, b.length);
        return;
    }

    /**
     * Translates the bytes in place and writes them.  When system data is
     * provided, the preamble bytes are left untranslated.
     *
     * @see java.io.FilterOutputStream#write(byte[], int, int)
     */
    public void write(byte[] buf, int start, int length)
            throws IOException {
        // Example: with a preamble length of 4, start 0 and length 20, bytes 4 to 19 are
        // translated, bytes 0 to 3 are left as they are, and all 20 bytes are written.
        if (m_systemDataProvided) {
            Translate.bytes(m_translateTable,
                    buf,
                    start + m_preambleLength,
                    length - m_preambleLength);
        } else {
            Translate.bytes(m_translateTable,
                    buf,
                    start,
                    length);
        }
        out.write(buf, start, length);
        return;
    }

    final void init(Directives directives,
                    OutputStream orig) {
        super.init(orig);
        m_directives = directives;
        m_ioUtility = directives.getIoUtility();
        m_translateTable = directives.getTranslateTable();
        m_preambleLength = directives.getRecordFormat().getPreambleLength();
        m_systemDataProvided = directives.isSystemDataProvided();
    }

}
