package com.selverix.framework.util.ocr;

import java.io.Serializable;

/**
 *  IGlyphInfo represents the identity of a glyph: its recognition state, the character it stands
 *  for and a debug text. It is Serializable since PrototypeService saves it with its glyph map.
 */
public interface IGlyphInfo extends Serializable {

    /**
     * Instances are serialized with the glyph map, so changing these fields' types breaks loading
     * of maps saved before.
     */
    public int getState();

    public void setState(int state);

    public char getChar();

    public void setChar(char c);

    public String getDebug();

    public void setDebug(String debug);
}
