/*
 * Holds the identity assigned to a glyph: an integer state, the recognized character and an
 * optional debug string, all changeable through setters so a stored instance can be updated in
 * place.
 */
package com.selverix.framework.util.ocr;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 *  GlyphInfo is used by some APIs to represent the identity of a glyph.
 */
public class GlyphInfo implements IGlyphInfo {

    /**
     * Recognition state; PrototypeService creates new entries with state 0 and, at shutdown,
     * counts every entry whose state is below 7 as unknown.
     */
    private int m_state;
    private char m_char;
    String m_debug;

    public GlyphInfo(int state, char c) {
        m_state = state;
        m_char = c;
    }

    public String getDebug() {
        return m_debug;
    }

    public void setDebug(String debug) {
        m_debug = debug;
    }

    public int getState() {
        return m_state;
    }

    public char getChar() {
        return m_char;
    }

    public void setState(int state) {
        m_state = state;
    }

    public void setChar(char c) {
        m_char = c;
    }

    private static final long serialVersionUID = 2146955433l;

    /**
     *  Unused.
     */
    private final void writeObject_XXX(ObjectOutputStream stream) throws IOException {
    }

    /**
     *  Unused.
     */
    private final void readObject_XXX(ObjectInputStream stream) throws IOException, ClassNotFoundException {
    }
}
