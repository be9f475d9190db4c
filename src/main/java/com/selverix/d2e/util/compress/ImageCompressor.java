/*
 * Serves as the common base for image codecs. It names the supported formats as CompressionType
 * constants, declares compress and decompress over a BitReader source and BitWriter sink with
 * quality, width and height, and holds the CCITT fax code tables. The five-argument compress and
 * decompress only forward to the six-argument abstract forms with null options, so a subclass
 * supplies those two methods and getType. Every table row pairs a code, stored left-aligned in a
 * 16-bit short, with its bit length and the run length or mode it encodes. The tables are public,
 * static and not final, so any change to an array or its rows is seen by every user of this class.
 */
package com.selverix.d2e.util.compress;

public abstract class ImageCompressor {
    
    /**
     * Ids run 0 to 15 in declaration order with no gaps or repeats, and 0 goes to the unsupported
     * marker. Each constant is one shared instance, so a new format added here would take id 16 to
     * keep ids unique.
     */
    public static final CompressionType UNSUPPORTED_COMPRESSION = new CompressionType(0, "unsupported type");
    public static final CompressionType DCTDECODE_COMPRESSION = new CompressionType(1, "DctDecode");
    public static final CompressionType GROUP31D_COMPRESSION = new CompressionType(2, "Group31D");
    public static final CompressionType GROUP32D_COMPRESSION = new CompressionType(3, "Group32D");
    public static final CompressionType GROUP4_COMPRESSION = new CompressionType(4, "Group4");
    public static final CompressionType MMR_COMPRESSION = new CompressionType(5, "Mmr");
    public static final CompressionType PACKBITS_COMPRESSION = new CompressionType(6, "Packbits");
    public static final CompressionType LZW_COMPRESSION = new CompressionType(7, "Lzw");
    public static final CompressionType RL_COMPRESSION = new CompressionType(8, "RunLength");
    public static final CompressionType ASCII85_COMPRESSION = new CompressionType(9, "Ascii85");
    public static final CompressionType ASCIIHEX_COMPRESSION = new CompressionType(10, "AsciiHex");
    public static final CompressionType FLATE_COMPRESSION = new CompressionType(11, "Flate");
    public static final CompressionType METACODE_IMAGE_COMPRESSION = new CompressionType(12, "MetacodeImage");
    public static final CompressionType DELTAROW_COMPRESSION = new CompressionType(13, "DeltaRow");
    public static final CompressionType JBIG_COMPRESSION = new CompressionType(14, "JBIG2");
    public static final CompressionType JPEG2000_COMPRESSION = new CompressionType(15, "JPEG2000");

    /**
     * Forwards every argument unchanged and passes null for options, so each six-argument
     * implementation must treat a null DecompressOptions as the default case.
     */
    public void decompress( BitReader in, BitWriter out, int quality, int width, int height )
        throws Exception
    {
        decompress( in, out, quality, width, height, null );
    }

    /**
     * Reads encoded data from in and writes the result to out. Options is null whenever a caller
     * used the five-argument overload, and any checked exception an implementation throws passes
     * through that overload unchanged.
     */
    public abstract void decompress( BitReader in, BitWriter out, int quality, int width, int height, DecompressOptions options )
        throws Exception;

    /**
     * Same forwarding as the five-argument decompress: options becomes null and exceptions pass
     * straight through.
     */
    public void compress( BitReader in, BitWriter out, int quality, int width, int height )
        throws Exception
    {
        compress( in, out, quality, width, height, null );
    }

    /**
     * Encodes from in to out; implementations must accept a null CompressOptions, since the
     * overload above always passes one.
     */
    public abstract void compress( BitReader in, BitWriter out, int quality, int width, int height, CompressOptions options )
        throws Exception;

    /**
     * Each concrete codec reports its format here; the shared constants at the top of this class
     * are the CompressionType instances available for it to return.
     */
    public abstract CompressionType getType();

    /**
     * Four package-private constants with values 0 to 3; none of the tables in this class refers
     * to them.
     */
    static final int CODE_0 = 0;
    static final int CODE_1 = 1;
    static final int CODE_2 = 2;
    static final int CODE_3 = 3;

    /**
     * The mode values are chained by +1, giving MODE_VR3 = 0 through MODE_EOL = 10.
     * CCITT_Mode_Table lists its rows in this same order, so CCITT_Mode_Table[mode] is the row for
     * that mode. Inserting or reordering a constant here without reordering that table breaks the
     * match.
     */
    static final int MODE_VR3 = 0;
    static final int MODE_VR2 = MODE_VR3 + 1;
    static final int MODE_VR1 = MODE_VR2 + 1;
    /**
     * MODE_V0 = 3 sits in the middle of the seven values 0 to 6, so subtracting MODE_V0 turns
     * MODE_VR3 through MODE_VL3 into -3 through 3; for example, MODE_VL2 = 5 gives 2.
     */
    static final int MODE_V0 = MODE_VR1 + 1;
    static final int MODE_VL1 = MODE_V0 + 1;
    static final int MODE_VL2 = MODE_VL1 + 1;
    static final int MODE_VL3 = MODE_VL2 + 1;
    /**
     * The remaining four modes take 7 to 10, after the block 0 to 6, so a test such as mode <=
     * MODE_VL3 separates MODE_VR3 through MODE_VL3 from them.
     */
    static final int MODE_HORIZONTAL = MODE_VL3 + 1;
    static final int MODE_PASS = MODE_HORIZONTAL + 1;
    static final int MODE_EXTENSION = MODE_PASS + 1;
    /**
     * MODE_EOL = 10 is the largest mode value and the last index of CCITT_Mode_Table, which has
     * eleven rows.
     */
    static final int MODE_EOL = MODE_EXTENSION + 1;

    /**
     * 0xF0 to 0xF2 are 240 to 242, well above the largest mode value of 10, so a row value taken
     * from Group4UncompressTable cannot be confused with a mode. That table uses all three as its
     * row values.
     */
    public static final int g4_WHITE = 0x000000f0;  // all white run subscripts
    public static final int g4_BLACK = 0x000000f1;  // all black run subscripts
    public static final int g4_NONE = 0x000000f2;  // there is no such run

    /**
     * Empty abstract base for per-codec decode settings; a subclass adds its own fields, and null
     * stands for no settings.
     */
    public abstract static class DecompressOptions {
    }

    /**
     * Encode-side counterpart of DecompressOptions, equally empty; null arrives when the
     * five-argument compress is used.
     */
    public abstract static class CompressOptions {
    }

    /**
     * Each row holds a code left-aligned in 16 bits, its bit count and the run it stands for; for
     * 00110101 the top eight bits of 0x3500 are the code and the low eight are zero. Rows 0 to 63
     * hold runs 0 to 63 at the index equal to the run. Rows 64 to 103 hold multiples of 64 from 64
     * to 2560 at index 63 + run / 64, for example 1792 at 63 + 28 = 91. Row 104 is the end-of-line
     * code, whose value 9999 lies outside every run value.
     */
    public static CCITT_Table[] WhiteTable = {

        //         code     length   value

        new CCITT_Table( (short)0x3500, 8, 0 ), // 00110101
        new CCITT_Table( (short)0x1C00, 6, 1 ), // 000111
        new CCITT_Table( (short)0x7000, 4, 2 ), // 0111
        new CCITT_Table( (short)0x8000, 4, 3 ), // 1000
        new CCITT_Table( (short)0xB000, 4, 4 ), // 1011
        new CCITT_Table( (short)0xC000, 4, 5 ), // 1100
        new CCITT_Table( (short)0xE000, 4, 6 ), // 1110
        new CCITT_Table( (short)0xF000, 4, 7 ), // 1111
        new CCITT_Table( (short)0x9800, 5, 8 ), // 10011
        new CCITT_Table( (short)0xA000, 5, 9 ), // 10100
        new CCITT_Table( (short)0x3800, 5, 10 ), // 00111
        new CCITT_Table( (short)0x4000, 5, 11 ), // 01000
        new CCITT_Table( (short)0x2000, 6, 12 ), // 001000
        new CCITT_Table( (short)0x0C00, 6, 13 ), // 000011
        new CCITT_Table( (short)0xD000, 6, 14 ), // 110100
        new CCITT_Table( (short)0xD400, 6, 15 ), // 110101
        new CCITT_Table( (short)0xA800, 6, 16 ), // 101010
        new CCITT_Table( (short)0xAC00, 6, 17 ), // 101011
        new CCITT_Table( (short)0x4E00, 7, 18 ), // 0100111
        new CCITT_Table( (short)0x1800, 7, 19 ), // 0001100
        new CCITT_Table( (short)0x1000, 7, 20 ), // 0001000
        new CCITT_Table( (short)0x2E00, 7, 21 ), // 0010111
        new CCITT_Table( (short)0x0600, 7, 22 ), // 0000011
        new CCITT_Table( (short)0x0800, 7, 23 ), // 0000100
        new CCITT_Table( (short)0x5000, 7, 24 ), // 0101000
        new CCITT_Table( (short)0x5600, 7, 25 ), // 0101011
        new CCITT_Table( (short)0x2600, 7, 26 ), // 0010011
        new CCITT_Table( (short)0x4800, 7, 27 ), // 0100100
        new CCITT_Table( (short)0x3000, 7, 28 ), // 0011000
        new CCITT_Table( (short)0x0200, 8, 29 ), // 00000010
        new CCITT_Table( (short)0x0300, 8, 30 ), // 00000011
        new CCITT_Table( (short)0x1A00, 8, 31 ), // 00011010
        new CCITT_Table( (short)0x1B00, 8, 32 ), // 00011011
        new CCITT_Table( (short)0x1200, 8, 33 ), // 00010010
        new CCITT_Table( (short)0x1300, 8, 34 ), // 00010011
        new CCITT_Table( (short)0x1400, 8, 35 ), // 00010100
        new CCITT_Table( (short)0x1500, 8, 36 ), // 00010101
        new CCITT_Table( (short)0x1600, 8, 37 ), // 00010110
        new CCITT_Table( (short)0x1700, 8, 38 ), // 00010111
        new CCITT_Table( (short)0x2800, 8, 39 ), // 00101000
        new CCITT_Table( (short)0x2900, 8, 40 ), // 00101001
        new CCITT_Table( (short)0x2A00, 8, 41 ), // 00101010
        new CCITT_Table( (short)0x2B00, 8, 42 ), // 00101011
        new CCITT_Table( (short)0x2C00, 8, 43 ), // 00101100
        new CCITT_Table( (short)0x2D00, 8, 44 ), // 00101101
        new CCITT_Table( (short)0x0400, 8, 45 ), // 00000100
        new CCITT_Table( (short)0x0500, 8, 46 ), // 00000101
        new CCITT_Table( (short)0x0A00, 8, 47 ), // 00001010
        new CCITT_Table( (short)0x0B00, 8, 48 ), // 00001011
        new CCITT_Table( (short)0x5200, 8, 49 ), // 01010010
        new CCITT_Table( (short)0x5300, 8, 50 ), // 01010011
        new CCITT_Table( (short)0x5400, 8, 51 ), // 01010100
        new CCITT_Table( (short)0x5500, 8, 52 ), // 01010101
        new CCITT_Table( (short)0x2400, 8, 53 ), // 00100100
        new CCITT_Table( (short)0x2500, 8, 54 ), // 00100101
        new CCITT_Table( (short)0x5800, 8, 55 ), // 01011000
        new CCITT_Table( (short)0x5900, 8, 56 ), // 01011001
        new CCITT_Table( (short)0x5A00, 8, 57 ), // 01011010
        new CCITT_Table( (short)0x5B00, 8, 58 ), // 01011011
        new CCITT_Table( (short)0x4A00, 8, 59 ), // 01001010
        new CCITT_Table( (short)0x4B00, 8, 60 ), // 01001011
        new CCITT_Table( (short)0x3200, 8, 61 ), // 00110010
        new CCITT_Table( (short)0x3300, 8, 62 ), // 00110011
        new CCITT_Table( (short)0x3400, 8, 63 ), // 00110100

        new CCITT_Table( (short)0xD800, 5, 64 ), // 11011
        new CCITT_Table( (short)0x9000, 5, 128 ), // 10010
        new CCITT_Table( (short)0x5C00, 6, 192 ), // 010111
        new CCITT_Table( (short)0x6E00, 7, 256 ), // 0110111
        new CCITT_Table( (short)0x3600, 8, 320 ), // 00110110
        new CCITT_Table( (short)0x3700, 8, 384 ), // 00110111
        new CCITT_Table( (short)0x6400, 8, 448 ), // 01100100
        new CCITT_Table( (short)0x6500, 8, 512 ), // 01100101
        new CCITT_Table( (short)0x6800, 8, 576 ), // 01101000
        new CCITT_Table( (short)0x6700, 8, 640 ), // 01100111
        new CCITT_Table( (short)0x6600, 9, 704 ), // 011001100
        new CCITT_Table( (short)0x6680, 9, 768 ), // 011001101
        new CCITT_Table( (short)0x6900, 9, 832 ), // 011010010
        new CCITT_Table( (short)0x6980, 9, 896 ), // 011010011
        new CCITT_Table( (short)0x6A00, 9, 960 ), // 011010100
        new CCITT_Table( (short)0x6A80, 9, 1024 ), // 011010101
        new CCITT_Table( (short)0x6B00, 9, 1088 ), // 011010110
        new CCITT_Table( (short)0x6B80, 9, 1152 ), // 011010111
        new CCITT_Table( (short)0x6C00, 9, 1216 ), // 011011000
        new CCITT_Table( (short)0x6C80, 9, 1280 ), // 011011001
        new CCITT_Table( (short)0x6D00, 9, 1344 ), // 011011010
        new CCITT_Table( (short)0x6D80, 9, 1408 ), // 011011011
        new CCITT_Table( (short)0x4C00, 9, 1472 ), // 010011000
        new CCITT_Table( (short)0x4C80, 9, 1536 ), // 010011001
        new CCITT_Table( (short)0x4D00, 9, 1600 ), // 010011010
        new CCITT_Table( (short)0x6000, 6, 1664 ), // 011000
        new CCITT_Table( (short)0x4D80, 9, 1728 ), // 010011011

        new CCITT_Table( (short)0x0100, 11, 1792 ), // 00000001000
        new CCITT_Table( (short)0x0180, 11, 1856 ), // 00000001100
        new CCITT_Table( (short)0x01A0, 11, 1920 ), // 00000001101
        new CCITT_Table( (short)0x0120, 12, 1984 ), // 000000010010
        new CCITT_Table( (short)0x0130, 12, 2048 ), // 000000010011
        new CCITT_Table( (short)0x0140, 12, 2112 ), // 000000010100
        new CCITT_Table( (short)0x0150, 12, 2176 ), // 000000010101
        new CCITT_Table( (short)0x0160, 12, 2240 ), // 000000010110
        new CCITT_Table( (short)0x0170, 12, 2304 ), // 000000010111
        new CCITT_Table( (short)0x01C0, 12, 2368 ), // 000000011100
        new CCITT_Table( (short)0x01D0, 12, 2432 ), // 000000011101
        new CCITT_Table( (short)0x01E0, 12, 2496 ), // 000000011110
        new CCITT_Table( (short)0x01F0, 12, 2560 ), // 000000011111
        new CCITT_Table( (short)0x0010, 12, 9999 ), //            000000000001   EOL

    };

    /**
     * Same layout as WhiteTable, so the index rules carry over: runs 0 to 63 sit at their own
     * index, 64 at row 64 with the ten-bit code 0000001111, 128 to 2560 at 63 + run / 64, and
     * end-of-line at row 104. The last fourteen rows, 1792 to 2560 and end-of-line, are identical
     * in both tables. Black run 2 is row 2, code 0xC000 with length 2, the bits 11. Codes with the
     * top bit set, like 0xC000, are negative as shorts, so widening one to int without masking
     * with 0xFFFF sign-extends it.
     */
    public static CCITT_Table[] BlackTable = {

        //         code     length   value

        new CCITT_Table( (short)0x0DC0, 10, 0 ), // 0000110111
        new CCITT_Table( (short)0x4000, 3, 1 ), // 010
        new CCITT_Table( (short)0xC000, 2, 2 ), // 11
        new CCITT_Table( (short)0x8000, 2, 3 ), // 10
        new CCITT_Table( (short)0x6000, 3, 4 ), // 011
        new CCITT_Table( (short)0x3000, 4, 5 ), // 0011
        new CCITT_Table( (short)0x2000, 4, 6 ), // 0010
        new CCITT_Table( (short)0x1800, 5, 7 ), // 00011
        new CCITT_Table( (short)0x1400, 6, 8 ), // 000101
        new CCITT_Table( (short)0x1000, 6, 9 ), // 000100
        new CCITT_Table( (short)0x0800, 7, 10 ), // 0000100
        new CCITT_Table( (short)0x0A00, 7, 11 ), // 0000101
        new CCITT_Table( (short)0x0E00, 7, 12 ), // 0000111
        new CCITT_Table( (short)0x0400, 8, 13 ), // 00000100
        new CCITT_Table( (short)0x0700, 8, 14 ), // 00000111
        new CCITT_Table( (short)0x0C00, 9, 15 ), // 000011000
        new CCITT_Table( (short)0x05C0, 10, 16 ), // 0000010111
        new CCITT_Table( (short)0x0600, 10, 17 ), // 0000011000
        new CCITT_Table( (short)0x0200, 10, 18 ), // 0000001000
        new CCITT_Table( (short)0x0CE0, 11, 19 ), // 00001100111
        new CCITT_Table( (short)0x0D00, 11, 20 ), // 00001101000
        new CCITT_Table( (short)0x0D80, 11, 21 ), // 00001101100
        new CCITT_Table( (short)0x06E0, 11, 22 ), // 00000110111
        new CCITT_Table( (short)0x0500, 11, 23 ), // 00000101000
        new CCITT_Table( (short)0x02E0, 11, 24 ), // 00000010111
        new CCITT_Table( (short)0x0300, 11, 25 ), // 00000011000
        new CCITT_Table( (short)0x0CA0, 12, 26 ), // 000011001010
        new CCITT_Table( (short)0x0CB0, 12, 27 ), // 000011001011
        new CCITT_Table( (short)0x0CC0, 12, 28 ), // 000011001100
        new CCITT_Table( (short)0x0CD0, 12, 29 ), // 000011001101
        new CCITT_Table( (short)0x0680, 12, 30 ), // 000001101000
        new CCITT_Table( (short)0x0690, 12, 31 ), // 000001101001
        new CCITT_Table( (short)0x06A0, 12, 32 ), // 000001101010
        new CCITT_Table( (short)0x06B0, 12, 33 ), // 000001101011
        new CCITT_Table( (short)0x0D20, 12, 34 ), // 000011010010
        new CCITT_Table( (short)0x0D30, 12, 35 ), // 000011010011
        new CCITT_Table( (short)0x0D40, 12, 36 ), // 000011010100
        new CCITT_Table( (short)0x0D50, 12, 37 ), // 000011010101
        new CCITT_Table( (short)0x0D60, 12, 38 ), // 000011010110
        new CCITT_Table( (short)0x0D70, 12, 39 ), // 000011010111
        new CCITT_Table( (short)0x06C0, 12, 40 ), // 000001101100
        new CCITT_Table( (short)0x06D0, 12, 41 ), // 000001101101
        new CCITT_Table( (short)0x0DA0, 12, 42 ), // 000011011010
        new CCITT_Table( (short)0x0DB0, 12, 43 ), // 000011011011
        new CCITT_Table( (short)0x0540, 12, 44 ), // 000001010100
        new CCITT_Table( (short)0x0550, 12, 45 ), // 000001010101
        new CCITT_Table( (short)0x0560, 12, 46 ), // 000001010110
        new CCITT_Table( (short)0x0570, 12, 47 ), // 000001010111
        new CCITT_Table( (short)0x0640, 12, 48 ), // 000001100100
        new CCITT_Table( (short)0x0650, 12, 49 ), // 000001100101
        new CCITT_Table( (short)0x0520, 12, 50 ), // 000001010010
        new CCITT_Table( (short)0x0530, 12, 51 ), // 000001010011
        new CCITT_Table( (short)0x0240, 12, 52 ), // 000000100100
        new CCITT_Table( (short)0x0370, 12, 53 ), // 000000110111
        new CCITT_Table( (short)0x0380, 12, 54 ), // 000000111000
        new CCITT_Table( (short)0x0270, 12, 55 ), // 000000100111
        new CCITT_Table( (short)0x0280, 12, 56 ), // 000000101000
        new CCITT_Table( (short)0x0580, 12, 57 ), // 000001011000
        new CCITT_Table( (short)0x0590, 12, 58 ), // 000001011001
        new CCITT_Table( (short)0x02B0, 12, 59 ), // 000000101011
        new CCITT_Table( (short)0x02C0, 12, 60 ), // 000000101100
        new CCITT_Table( (short)0x05A0, 12, 61 ), // 000001011010
        new CCITT_Table( (short)0x0660, 12, 62 ), // 000001100110
        new CCITT_Table( (short)0x0670, 12, 63 ), // 000001100111
        new CCITT_Table( (short)0x03C0, 10, 64 ), // 0000001111

        new CCITT_Table( (short)0x0C80, 12, 128 ), // 000011001000
        new CCITT_Table( (short)0x0C90, 12, 192 ), // 000011001001
        new CCITT_Table( (short)0x05B0, 12, 256 ), // 000001011011
        new CCITT_Table( (short)0x0330, 12, 320 ), // 000000110011
        new CCITT_Table( (short)0x0340, 12, 384 ), // 000000110100
        new CCITT_Table( (short)0x0350, 12, 448 ), // 000000110101
        new CCITT_Table( (short)0x0360, 13, 512 ), // 0000001101100
        new CCITT_Table( (short)0x0368, 13, 576 ), // 0000001101101
        new CCITT_Table( (short)0x0250, 13, 640 ), // 0000001001010
        new CCITT_Table( (short)0x0258, 13, 704 ), // 0000001001011
        new CCITT_Table( (short)0x0260, 13, 768 ), // 0000001001100
        new CCITT_Table( (short)0x0268, 13, 832 ), // 0000001001101
        new CCITT_Table( (short)0x0390, 13, 896 ), // 0000001110010
        new CCITT_Table( (short)0x0398, 13, 960 ), // 0000001110011
        new CCITT_Table( (short)0x03A0, 13, 1024 ), // 0000001110100
        new CCITT_Table( (short)0x03A8, 13, 1088 ), // 0000001110101
        new CCITT_Table( (short)0x03B0, 13, 1152 ), // 0000001110110
        new CCITT_Table( (short)0x03B8, 13, 1216 ), // 0000001110111
        new CCITT_Table( (short)0x0290, 13, 1280 ), // 0000001010010
        new CCITT_Table( (short)0x0298, 13, 1344 ), // 0000001010011
        new CCITT_Table( (short)0x02A0, 13, 1408 ), // 0000001010100
        new CCITT_Table( (short)0x02A8, 13, 1472 ), // 0000001010101
        new CCITT_Table( (short)0x02D0, 13, 1536 ), // 0000001011010
        new CCITT_Table( (short)0x02D8, 13, 1600 ), // 0000001011011
        new CCITT_Table( (short)0x0320, 13, 1664 ), // 0000001100100
        new CCITT_Table( (short)0x0328, 13, 1728 ), // 0000001100101

        new CCITT_Table( (short)0x0100, 11, 1792 ), // 00000001000
        new CCITT_Table( (short)0x0180, 11, 1856 ), // 00000001100
        new CCITT_Table( (short)0x01A0, 11, 1920 ), // 00000001101
        new CCITT_Table( (short)0x0120, 12, 1984 ), // 000000010010
        new CCITT_Table( (short)0x0130, 12, 2048 ), // 000000010011
        new CCITT_Table( (short)0x0140, 12, 2112 ), // 000000010100
        new CCITT_Table( (short)0x0150, 12, 2176 ), // 000000010101
        new CCITT_Table( (short)0x0160, 12, 2240 ), // 000000010110
        new CCITT_Table( (short)0x0170, 12, 2304 ), // 000000010111
        new CCITT_Table( (short)0x01C0, 12, 2368 ), // 000000011100
        new CCITT_Table( (short)0x01D0, 12, 2432 ), // 000000011101
        new CCITT_Table( (short)0x01E0, 12, 2496 ), // 000000011110
        new CCITT_Table( (short)0x01F0, 12, 2560 ), // 000000011111
        new CCITT_Table( (short)0x0010, 12, 9999 ), //            000000000001   EOL
    };

    /**
     * Rows sit in mode order, so the index equals the mode value: MODE_HORIZONTAL = 7 selects row
     * 7, code 0x2000 with length 3, the bits 001. The end-of-line row is eleven zero bits, which
     * is why its code is 0x0000. MODE_V0's 0x8000 is the only code here whose first bit is 1.
     */
    public static CCITT_Table[] CCITT_Mode_Table = {

        //         code      length  mode

        new CCITT_Table( (short)0x0400, 7, MODE_VR3 ), // 0000010 MODE_VR3
        new CCITT_Table( (short)0x0800, 6, MODE_VR2 ), // 000010
        new CCITT_Table( (short)0x4000, 3, MODE_VR1 ), // 010
        new CCITT_Table( (short)0x8000, 1, MODE_V0 ), // 1
        new CCITT_Table( (short)0x6000, 3, MODE_VL1 ), // 011
        new CCITT_Table( (short)0x0C00, 6, MODE_VL2 ), // 000011
        new CCITT_Table( (short)0x0600, 7, MODE_VL3 ), // 0000011
        new CCITT_Table( (short)0x2000, 3, MODE_HORIZONTAL ), // 001
        new CCITT_Table( (short)0x1000, 4, MODE_PASS ), // 0001
        new CCITT_Table( (short)0x03C0, 10, MODE_EXTENSION ), // 0000001111
        new CCITT_Table( (short)0x0000, 11, MODE_EOL ), // 00000000000

    };

    /**
     * Rows are sorted by ascending code value rather than by mode.
     */
    public static CCITT_Table[] Group4ModeTable11 = {

        //         code      length  mode

        new CCITT_Table( (short)0x0000, 11, MODE_EOL ), // 00000000000
        new CCITT_Table( (short)0x03C0, 10, MODE_EXTENSION ), // 0000001111
        new CCITT_Table( (short)0x0400, 7, MODE_VR3 ), // 0000010 MODE_VR3
        new CCITT_Table( (short)0x0600, 7, MODE_VL3 ), // 0000011
        new CCITT_Table( (short)0x0800, 6, MODE_VR2 ), // 000010
        new CCITT_Table( (short)0x0C00, 6, MODE_VL2 ), // 000011
        new CCITT_Table( (short)0x1000, 4, MODE_PASS ), // 0001
        new CCITT_Table( (short)0x2000, 3, MODE_HORIZONTAL ), // 001
        new CCITT_Table( (short)0x4000, 3, MODE_VR1 ), // 010
        new CCITT_Table( (short)0x6000, 3, MODE_VL1 ), // 011
        new CCITT_Table( (short)0x8000, 1, MODE_V0 ), // 1

        new CCITT_Table( (short)0x0200, 10, MODE_EXTENSION ), // 0000001000
        new CCITT_Table( (short)0x0240, 10, MODE_EXTENSION ), // 0000001001
        new CCITT_Table( (short)0x0280, 10, MODE_EXTENSION ), // 0000001010
        new CCITT_Table( (short)0x02C0, 10, MODE_EXTENSION ), // 0000001011
        new CCITT_Table( (short)0x0300, 10, MODE_EXTENSION ), // 0000001100
        new CCITT_Table( (short)0x0340, 10, MODE_EXTENSION ), // 0000001101
        new CCITT_Table( (short)0x0380, 10, MODE_EXTENSION ), // 0000001110

    };

    /**
     * Holds the same eighteen rows, in the same order, as Group4ModeTable11. After the eleven rows
     * of CCITT_Mode_Table, in ascending code order, come seven more ten-bit MODE_EXTENSION codes,
     * 0000001000 to 0000001110. Together with 0000001111, every ten-bit code starting 0000001
     * therefore maps to MODE_EXTENSION here, whereas CCITT_Mode_Table lists only 0000001111.
     */
    public static CCITT_Table[] Group4ModeTable18 = {

        //         code      length  mode

        new CCITT_Table( (short)0x0000, 11, MODE_EOL ), // 00000000000
        new CCITT_Table( (short)0x03C0, 10, MODE_EXTENSION ), // 0000001111
        new CCITT_Table( (short)0x0400, 7, MODE_VR3 ), // 0000010 MODE_VR3
        new CCITT_Table( (short)0x0600, 7, MODE_VL3 ), // 0000011
        new CCITT_Table( (short)0x0800, 6, MODE_VR2 ), // 000010
        new CCITT_Table( (short)0x0C00, 6, MODE_VL2 ), // 000011
        new CCITT_Table( (short)0x1000, 4, MODE_PASS ), // 0001
        new CCITT_Table( (short)0x2000, 3, MODE_HORIZONTAL ), // 001
        new CCITT_Table( (short)0x4000, 3, MODE_VR1 ), // 010
        new CCITT_Table( (short)0x6000, 3, MODE_VL1 ), // 011
        new CCITT_Table( (short)0x8000, 1, MODE_V0 ), // 1

        new CCITT_Table( (short)0x0200, 10, MODE_EXTENSION ), // 0000001000
        new CCITT_Table( (short)0x0240, 10, MODE_EXTENSION ), // 0000001001
        new CCITT_Table( (short)0x0280, 10, MODE_EXTENSION ), // 0000001010
        new CCITT_Table( (short)0x02C0, 10, MODE_EXTENSION ), // 0000001011
        new CCITT_Table( (short)0x0300, 10, MODE_EXTENSION ), // 0000001100
        new CCITT_Table( (short)0x0340, 10, MODE_EXTENSION ), // 0000001101
        new CCITT_Table( (short)0x0380, 10, MODE_EXTENSION ), // 0000001110

    };

    /**
     * The codes follow two shapes readable from their hex. The ten rows of length n from 8 to 12
     * are n-2 zeros, a 1, then a final bit that is 0 for g4_WHITE and 1 for g4_BLACK; for example,
     * 0x0030 with length 12 is 000000000011, black. The six g4_NONE rows of length k from 1 to 6
     * are k-1 zeros followed by a 1; for example, 0x1000 with length 4 is 0001. Going down the
     * table, codes ascend while lengths run from longest to shortest.
     */
    public static CCITT_Table[] Group4UncompressTable = {

        //         code       length  run

        new CCITT_Table( (short)0x0020, 12, g4_WHITE ),
        new CCITT_Table( (short)0x0030, 12, g4_BLACK ),

        new CCITT_Table( (short)0x0040, 11, g4_WHITE ),
        new CCITT_Table( (short)0x0060, 11, g4_BLACK ),

        new CCITT_Table( (short)0x0080, 10, g4_WHITE ),
        new CCITT_Table( (short)0x00C0, 10, g4_BLACK ),

        new CCITT_Table( (short)0x0100, 9, g4_WHITE ),
        new CCITT_Table( (short)0x0180, 9, g4_BLACK ),

        new CCITT_Table( (short)0x0200, 8, g4_WHITE ),
        new CCITT_Table( (short)0x0300, 8, g4_BLACK ),

        new CCITT_Table( (short)0x0400, 6, g4_NONE ),
        new CCITT_Table( (short)0x0800, 5, g4_NONE ),
        new CCITT_Table( (short)0x1000, 4, g4_NONE ),
        new CCITT_Table( (short)0x2000, 3, g4_NONE ),
        new CCITT_Table( (short)0x4000, 2, g4_NONE ),
        new CCITT_Table( (short)0x8000, 1, g4_NONE ),
    };

}
