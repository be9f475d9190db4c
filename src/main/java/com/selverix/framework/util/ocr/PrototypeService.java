/*
 * Learns a table from glyph rasters (GlyphKey) to identities (IGlyphInfo) in a HashMap kept on
 * disk with Java serialization. The constructor loads the file, identifyRasterGlyph and
 * setGlyphIdentity read and update the map under its own lock, and shutdown counts unidentified
 * entries and writes the map back. dumpByteRaster draws a raster as text for GlyphKey.toString.
 */
package com.selverix.framework.util.ocr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

/**
 *  PrototypeService is an implementation of IGlyphRecognitionService that
 *  learns glyphs as they are displayed.  It persists the information to disk.
 */
public class PrototypeService implements IGlyphRecognitionService {

    /**
     * A missing or unreadable file is printed and ignored, leaving the empty map.
     */
    public PrototypeService() {
        try {
            load(THE_FILE);
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    public static File THE_FILE = new File("PrototypeService.db.bin");
    public HashMap m_map = new HashMap();

    /**
     * Admits only HashMap, its entries, String and classes of this package; the trailing !*
     * rejects any other class in the stream.
     */
    private static final ObjectInputFilter GLYPH_DB_FILTER = ObjectInputFilter.Config.createFilter(
            "java.util.HashMap;java.util.Map$Entry;java.lang.String;com.selverix.framework.util.ocr.*;!*");

    public char foo() {
        return 0;
    }

    public IGlyphInfo identifyRasterGlyph(GlyphKey rasterKey) {
        synchronized (m_map) {
            IGlyphInfo info = (IGlyphInfo) m_map.get(rasterKey);
            // An unknown raster gets a state-0 entry under a locked clone, since rasterKey may
            // point into a reused buffer; the returned object is the one in the map, so a caller's
            // changes to it are kept.
            if (info == null) {
                // state 0: not yet identified
                info = new GlyphInfo(0, (char) 0);
                m_map.put(rasterKey.clone(), info);
            }
            return info;
        }
    }

    public void setGlyphIdentity(GlyphKey glyphKey, IGlyphInfo glyphInfo) {
        // Clones unlocked keys for the same reason; a locked key is already a private copy.
        if (!glyphKey.isLocked()) glyphKey = (GlyphKey) glyphKey.clone();
        synchronized (m_map) {
            m_map.put(glyphKey, glyphInfo);
        }
    }

    public void load(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ObjectInputFilter current = ois.getObjectInputFilter();
        // The filter is installed only when the stream has none or just the JVM-wide one, so a
        // filter set by the caller stays.
        if (current == null || current == ObjectInputFilter.Config.getSerialFilter()) {
            ois.setObjectInputFilter(GLYPH_DB_FILTER);
        }
        // Replaces the whole map, dropping any entries learned before this call.
        m_map = (HashMap) ois.readObject();
    }

    public void save(ObjectOutputStream oos) throws IOException {
        synchronized (m_map) {
            oos.writeObject(m_map);
        }
    }

    public void load(File file) throws IOException, ClassNotFoundException {
        ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
        try {
            load(ois);
        } finally {
            // Closing in finally releases the file even when reading throws.
            ois.close();
        }
    }

    public void save(File file) throws IOException {
        ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file));
        try {
            save(oos);
        } finally {
            oos.close();
        }
    }

    /**
     *  Saves the glyph database and reports how many entries are still unknown.
     */
    public void shutdown() throws Exception {
        int count = 0;
        GlyphInfo info;
        GlyphKey key;
        synchronized (m_map) {
            StringBuilder buf = new StringBuilder();
            Set set = m_map.keySet();
            GlyphKey[] keys = (GlyphKey[]) set.toArray(new GlyphKey[m_map.size()]);
            Arrays.sort(keys);
            BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
            for (int i = 0; i < keys.length; i++) {
                key = keys[i];
                // Values are cast to GlyphInfo, so any other IGlyphInfo type in the map throws
                // ClassCastException here.
                info = (GlyphInfo) m_map.get(key);
                // states below 7 count as unknown
                if (info.getState() < 7) {
                    ++count;
                }
            }
        }
        save(THE_FILE);
        System.out.println("GlyphInfo DB has " + m_map.size() + " items, of which " + count + " are unknown");
    }

    /**
     * Bit masks from the most to the least significant bit, so index c selects pixel c of a byte.
     */
    public final static byte[] two_to_the_rev = {(byte) 0x80, 0x40, 0x20,
        0x10, 0x08, 0x04, 0x02, 0x01, 0x00};
    /**
     * Maps a 4-bit value to its pixels, high bit first: 0xA gives "X.X.".
     */
    public static String[] nibbles = {
        "....",
        "...X",
        "..X.",
        "..XX",
        ".X..",
        ".X.X",
        ".XX.",
        ".XXX",
        "X...",
        "X..X",
        "X.X.",
        "X.XX",
        "XX..",
        "XX.X",
        "XXX.",
        "XXXX"
    };

    /**
     * Appends a frame of dashed top and bottom borders around cellUp+cellDown rows of cellWidth
     * spaces, each line cellWidth+3 chars long, then overwrites characters inside it with the
     * glyph's pixels.
     */
    public static void dumpByteRaster(byte[] data, int cols, int rows,
            int bytesWide, int cellUp,
            int cellDown, int cellWidth,
            int baselineOffset, StringBuilder buffer) {
        String lineTerminator = "\n";
        // Grows the cell to fit the raster: cellUp 3, cellDown 2 and rows 8 make cellUp 9; capping
        // baselineOffset keeps the first drawn row at least one line below the top border.
        if (cellWidth < cols) cellWidth = cols;
        if (cellUp + cellDown < rows) cellUp += rows - cellDown;
        if (baselineOffset >= cellUp) baselineOffset = cellUp - 1;
        byte[] two_to_the_rev = PrototypeService.two_to_the_rev;
        int bufferOffset = buffer.length();
        int lineWidth = cellWidth + 2 + lineTerminator.length();
        if (data == null || data.length == 0) {
            buffer.append(" -- RASTER HAS NO DATA! -- ");
            return;
        }
        try {
            int offset;
            byte bits;
            buffer.append('|');
            for (int c = 0; c < cellWidth; c++) {
                buffer.append('-');
            }
            buffer.append('|').append(lineTerminator);
            for (int cellRows = cellUp + cellDown, r = 0; r < cellRows; r++) {
                buffer.append('|');
                for (int c = 0; c < cellWidth; c++) {
                    buffer.append(' ');
                }
                buffer.append('|').append(lineTerminator);
            }
            buffer.append('|');
            for (int c = 0; c < cellWidth; c++) {
                buffer.append('-');
            }
            buffer.append('|').append(lineTerminator);

            offset = bufferOffset + (cellUp - 1) * lineWidth;
            buffer.setCharAt(offset, '>');
            buffer.setCharAt(offset + cellWidth + 1, '<');

            // The raster's first row goes on line cellUp-baselineOffset, at column 1 just inside
            // the left bar.
            offset = bufferOffset + 1 + (cellUp - baselineOffset) * lineWidth;

            // With cols 10, one whole byte is drawn as two nibbles, then 2 leftover bits come from
            // the row's last byte, data[o + bytesWide - 1].
            int wholeBytes = cols >> 3;
            int restBits = cols & 7;
            for (int o = 0, r = 0; r < rows; r++) {
                int so = offset;
                for (int c = 0; c < wholeBytes; c++) {
                    bits = data[o + c];
                    buffer.replace(offset, offset + 4, nibbles[(((int) bits) & 0xFF) >> 4]);
                    offset += 4;
                    buffer.replace(offset, offset + 4, nibbles[((int) bits) & 0x0F]);
                    offset += 4;
                }
                bits = data[o + bytesWide - 1];
                for (int c = 0; c < restBits; c++) {
                    if ((bits & two_to_the_rev[c]) != 0) {
                        buffer.setCharAt(offset++, 'X');
                    } else {
                        buffer.setCharAt(offset++, '.');
                    }
                }
                o += bytesWide;
                offset = so + lineWidth;
            }
        } catch (Exception x) {
            // Any exception, such as an index past the end of data, is printed and leaves the
            // partly drawn text in buffer.
            x.printStackTrace();
        }
    }
}
