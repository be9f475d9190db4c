/*
 * Describes how a glyph looks, as a rows-by-cols 1-bit raster in a byte array with each row
 * starting m_bytesWide bytes after the last, plus its cell metrics. reset fills the fields and
 * caches a hash, and equals compares only the bytes that hold pixels, so keys work in a HashMap.
 * clone gives a locked, compact copy that reset refuses to change, and PrototypeService stores
 * such copies as map keys.
 */
package com.selverix.framework.util.ocr;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 *  GlyphKey is use by some API to represent the visual appearance of a glyph.
 */
public class GlyphKey implements Cloneable, Serializable, Comparable {

    int m_rows;
    int m_cols;
    /**
     * Held by reference as passed to reset; only clone makes a private copy.
     */
    byte[] m_bytes; //byte raster
    int m_offset;   //offset into byte raster
    int m_length;   //number of bytes
    /**
     * Row stride; it may exceed the ceil(cols/8) bytes that hold pixels, and the extra bytes take
     * no part in hashing or equality.
     */
    int m_bytesWide;  //number of bytes to move to advance one row
    int m_cellUp;
    int m_cellDown;
    int m_cellWidth;
    int m_baselineOffset;
    int m_hash;
    boolean m_isLocked;

    public void reset(int rows, int cols, byte[] bytes, int offset, int length, int cellUp, int cellDown, int cellWidth, int baselineOffset) {
        if (m_isLocked) throw new IllegalArgumentException("GlyphKey is locked and cannot be modified");
        m_rows = rows;
        m_cols = cols;
        m_bytes = bytes;
        m_offset = offset;
        m_length = length;
        m_cellUp = cellUp;
        m_cellDown = cellDown;
        m_cellWidth = cellWidth;
        m_baselineOffset = baselineOffset;
        // Integer division: length 12 with rows 4 gives 4 bytes per row, and rows of 0 throws
        // ArithmeticException.
        m_bytesWide = m_length / m_rows;
        int hash;
        hash = ((((rows * 31 + cols) * 31 + m_cellUp) * 31 + m_cellDown) * 31 + m_baselineOffset) * 31 + length;
        // Reads only the pixel bytes of each row (cols 10 reads c=0 and c=8, two bytes), then
        // jumps to the next row start, so padding cannot change the hash.
        for (int r = 0; r < rows; r++) {
            int o = offset;
            for (int c = 0; c < cols; c += 8) {
                hash = hash * 31 + bytes[offset++];
            }
            offset = o + m_bytesWide;
        }
        m_hash = hash;
    }

    public boolean isLocked() {
        return m_isLocked;
    }

    public int hashCode() {
        return m_hash;
    }

    public boolean equals(Object o) {
        if (o == null) return false;
        if (!(o instanceof GlyphKey)) return false;
        GlyphKey that = (GlyphKey) o;
        // The cached hash and cheap metrics are checked before the byte walk; m_cellWidth is left
        // out, as it is in the hash.
        if (this.m_hash != that.m_hash) return false;
        if (this.m_length != that.m_length) return false;
        if (this.m_rows != that.m_rows) return false;
        if (this.m_cols != that.m_cols) return false;
        if (this.m_cellUp != that.m_cellUp) return false;
        if (this.m_cellDown != that.m_cellDown) return false;
        if (this.m_baselineOffset != that.m_baselineOffset) return false;
        return compareBytes(that);
    }

    /**
     * Walks both rasters with each key's own offset and stride, so a compact clone equals a key
     * that points into a larger buffer when their pixels match.
     */
    private final boolean compareBytes(GlyphKey that) {
        int lhsi = this.m_offset;
        int rhsi = that.m_offset;
        byte[] lhs = this.m_bytes;
        byte[] rhs = that.m_bytes;
        for (int r = 0; r < this.m_rows; r++) {
            int lsi = lhsi, rsi = rhsi;
            for (int c = 0; c < this.m_cols; c += 8) {
                if (lhs[lhsi++] != rhs[rhsi++]) return false;
            }
            lhsi = lsi + this.m_bytesWide;
            rhsi = rsi + that.m_bytesWide;
        }
        return true;
    }

    public Object clone() {
        GlyphKey result = null;
        try {
            result = (GlyphKey) super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        // Once locked, reset throws, so a key already hashed inside a map cannot be altered.
        result.m_isLocked = true;
        // Copies m_length bytes from m_offset to a new array at offset 0; m_bytesWide is kept, so
        // rows still line up.
        byte[] data = new byte[result.m_length];
        System.arraycopy(result.m_bytes, result.m_offset, data, 0, result.m_length);
        result.m_offset = 0;
        result.m_bytes = data;
        return result;
    }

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

    private static final long serialVersionUID = 2147501168L;

    public int getCols() {
        return m_cols;
    }

    public int getRows() {
        return m_rows;
    }

    public int getBytesWide() {
        return m_bytesWide;
    }

    public byte[] getBytes() {
        return m_bytes;
    }

    public int getCellUp() {
        return m_cellUp;
    }

    public int getCellDown() {
        return m_cellDown;
    }

    public int getCellWidth() {
        return m_cellWidth;
    }

    public int getBaselineOffset() {
        return m_baselineOffset;
    }

    public String toString() {
        StringBuilder buf = new StringBuilder();
        PrototypeService.dumpByteRaster(getBytes(), getCols(), getRows(), getBytesWide(), getCellUp(),
                getCellDown(), getCellWidth(), getBaselineOffset(), buf);
        return buf.toString();
    }

    /**
     * Orders by total cell height, then cell width, rows and cols; raster bytes are not compared,
     * so keys of the same size return 0.
     */
    public int compareTo(Object o) {
        GlyphKey that = (GlyphKey) o;
        int result;
        if ((result = compareInt(this.m_cellUp + this.m_cellDown,
                that.m_cellUp + that.m_cellDown)) != 0) {
            return result;
        }
        if ((result = compareInt(this.m_cellWidth, that.m_cellWidth)) != 0) {
            return result;
        }
        if ((result = compareInt(this.m_rows, that.m_rows)) != 0) {
            return result;
        }
        if ((result = compareInt(this.m_cols, that.m_cols)) != 0) {
            return result;
        }
        return 0;
    }

    /**
     * Returns -1, 0 or 1 without subtracting, so widely separated values cannot overflow.
     */
    public final static int compareInt(int lhs, int rhs) {
        if (lhs < rhs) return -1;
        if (lhs > rhs) return 1;
        return 0;
    }
}
