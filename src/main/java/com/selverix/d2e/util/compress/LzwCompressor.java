/*
 * Compresses a byte buffer into variable-width LZW codes and includes a matching byte-array
 * decoder. compress hands the reader's buffer to encode, which keeps its dictionary as a trie:
 * each TableEntry holds a suffix byte plus firstChild and nextSibling links, so extending a prefix
 * means scanning that prefix's list of children. Each emitted code goes through writeCode, which
 * places it for the shared BitWriter using codeWidth and bitShift. updateCodeWidth then grows the
 * width from 9 to 12 bits or clears the table. The nested LZWDecoder rebuilds strings as byte
 * arrays from the same clear (256) and end (257) codes.
 */
package com.selverix.d2e.util.compress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Lempel-Ziv Welch (LZW) encoding implementation.</p> The output from this class can be decoded
 * using the <code>LZWDecoder</code> class found below.</p>
 */
public class LzwCompressor extends ImageCompressor {
    // Various code related constants
    private short clearCode = 256;
    private short endCode = 257;
    private int maxTableSize = 4096; // Should be a power of 2
    private int tableCapacity = 4096; // Should be <= maxTableSize
    /**
     * rootPrefix, invalidCode and noMatch all share the value -1, which is never a table index;
     * invalidCode ends every child and sibling list.
     */
    private short rootPrefix = -1;
    private short invalidCode = -1;
    private short noMatch = -1;
    /**
     * Indexed by code: entries 0-255 are the single-byte roots, and entries from 258 up are
     * created lazily by getEntry and reused after each reset.
     */
    private TableEntry[] table;

    // Current code size info
    private int codeWidth;
    /**
     * Always 32 minus codeWidth (23 for 9 bits down to 20 for 12), so writeCode can move a code
     * into the top codeWidth bits of an int.
     */
    private int bitShift;

    // Encoding members
    private BitWriter output;
    /**
     * The next free code is given to the entry created on a mismatch, and is only advanced by
     * updateCodeWidth after the current prefix has been written.
     */
    private short nextCode;


    public LzwCompressor() {
        table = new TableEntry[maxTableSize];
    }

    @Override
    public void compress(BitReader reader, BitWriter writer, int width, int height, int rowBytes,
            CompressOptions params) throws Exception {
        try {
            encode(reader, writer, width, height, rowBytes);
        } finally {
            // Drops the reference to the caller's writer even when encoding throws, so the
            // compressor does not keep it between calls.
            output = null;
        }
    }

    /**
     * The main encoding loop.
     */
    private final void encode(BitReader in, BitWriter out, int width, int height, int rowBytes)
            throws Exception {
        // Every encode starts from 9-bit codes and a fresh root table, so one instance can be
        // reused for several buffers.
        codeWidth = 9;
        bitShift = 23;

        resetTable();

        // the next available slot in the code table
        nextCode = 2 + 256;

        output = out;

        byte[] inputBuffer = in.getBuffer();
        short outputCode;
        // The stream starts with a clear code; with an empty buffer both loops are skipped and
        // only the clear and end codes are written.
        writeCode(clearCode);
        int inputBufferPos = 0;
        short firstEntry = 0;
        if (inputBuffer.length > 0)
            firstEntry = (short) (inputBuffer[inputBufferPos] & 0xFF);
        while (inputBufferPos < inputBuffer.length) {
            // Each outer pass starts from the single byte in firstEntry, extends it to the longest
            // string already in the table, and emits that string's code.
            short prefixCode = firstEntry;
            inputBufferPos++;
            loop: while (inputBufferPos < inputBuffer.length) {
                firstEntry = (short) (inputBuffer[inputBufferPos++] & 0xFF);
                short curChar = firstEntry;
                short last = prefixCode;
                outputCode = noMatch;
                // search the children of the prefix for the current character
                TableEntry prefixEntry = table[prefixCode];
                short curCode = prefixEntry.firstChild;
                if (curCode != invalidCode) {
                    while (curCode != invalidCode) {
                        prefixEntry = table[curCode];
                        if (prefixEntry.suffix == curChar) {
                            outputCode = curCode;
                            break;
                        }
                        curCode = prefixEntry.nextSibling;
                    }
                    // When the sibling walk runs off the end without a match, prefixEntry is left
                    // on the last sibling examined, which is where the new entry gets appended.
                    if (curCode == invalidCode) {
                        outputCode = noMatch;
                        // add new search entry.
                        getEntry(nextCode).init(last, curChar);

                        // and link it to the last sibling
                        prefixEntry.nextSibling = nextCode;
                    }
                } else {
                    // The prefix has no children yet, so the new entry becomes its first child.
                    outputCode = noMatch;
                    prefixEntry = getEntry(nextCode);

                    prefixEntry.init(last, curChar);
                    table[last].firstChild = nextCode;
                }
                // For input starting HHHe: prefix 72 ('H') has no child, so 258 = H+H is added and
                // 72 is written; the next pass matches 258 for HH, misses on 'e', adds 259 = HH+e
                // and writes 258.
                if (outputCode != noMatch) {
                    prefixCode = outputCode;
                } else {
                    // Steps back so the unmatched byte, already kept in firstEntry, begins the
                    // next string instead of being skipped by the outer increment.
                    inputBufferPos--;
                    break loop;
                }
            }

            // Reached on a mismatch or at the end of input; in both cases prefixCode is the
            // longest match found.
            writeCode(prefixCode);

            // Advances nextCode once per emitted code, which may also widen the codes or clear the
            // table before the next string starts.
            updateCodeWidth();
        }
        writeCode(endCode);
    }

    @Override
    public void decompress(BitReader in, BitWriter out, int width, int height, int rowBytes,
            DecompressOptions params) throws Exception {
        throw new IllegalArgumentException("Decompress not support in this class.");
    }


    @Override
    public CompressionType getType() {
        return LZW_COMPRESSION;
    }


    /**
     * Conditionally update the current code length. Do the code table clear if all codes are used.
     */
    private final void updateCodeWidth() {

        // nextCode is incremented before the test. Reaching 512, 1024 or 2048 widens codes to 10,
        // 11 or 12 bits, and reaching 4095 restarts at 9 bits with nextCode 258.
        switch (++nextCode) {
            case 512:
                codeWidth = 10;
                bitShift = 22;
                break;
            case 1024:
                codeWidth = 11;
                bitShift = 21;
                break;
            case 2048:
                codeWidth = 12;
                bitShift = 20;
                break;
            case 4095:
                // The clear code is written before codeWidth drops back, so it is emitted at the
                // width used for the preceding codes.
                writeCode(clearCode);
                resetTable();

                codeWidth = 9;
                bitShift = 23;
                nextCode = 2 + 256;
                break;
        }
    }

    private final void writeCode(short code) {
        // The output consists of variable bit codes, so use
        // this method to stick each code in its correct position
        // in the byte array. Note that the code value read in
        // is a 12 bit value. The positioning is code << bitShift,
        // with bitShift differing for 9-12 bit size codes.
        int temp = ((int) code) << bitShift;

        // For codeWidth 9, bitShift is 23, so the code fills bits 31 down to 23 of temp; main
        // reads codes back the same way with readAndInc(9) >>> 23.
        output.write(temp, codeWidth);
    }

    /**
     * Retrieve a table entry from the main table, and return it. If the entry hasn't been used
     * before, do a lazy allocate of the entry.
     */
    private final TableEntry getEntry(int index) {
        // An existing entry is returned as it is, with its old links still set; every caller calls
        // init on it before linking it into the trie.
        TableEntry entry = table[index];

        if (entry != null)
            return entry;

        entry = new TableEntry();

        table[index] = entry;
        return entry;
    }

    /**
     * Reset the table by resetting all of the byte strings
     */
    private final void resetTable() {
        // Only the 256 root entries are reinitialized. Clearing their child links detaches every
        // code from 258 up, and each of those is reinitialized by init when nextCode reaches it
        // again.
        for (short i = 0; i < 256; i++) {
            TableEntry entry = getEntry(i);
            entry.init(rootPrefix, i);
        }

    }

    /**
     * An LZW table entry.
     */
    private class TableEntry {
        short firstChild;
        short nextSibling;
        short suffix;

        /**
         * The prefix argument is not stored; the trie is only walked downwards, from the roots
         * through child links.
         */
        private final void init(short prefix, short suffix) {
            this.suffix = suffix;
            firstChild = invalidCode;
            nextSibling = invalidCode;
        }
    }

    /**
     * Round-trip demonstration: compresses a repetitive ASCII string, prints the output length,
     * the first three bytes and each 9-bit code, then decodes the bytes with LZWDecoder and prints
     * the recovered text.
     */
    public static void main(String[] args) {
        try {
            LzwCompressor compressor = new LzwCompressor();
            byte[] testBytes =
                    "HHHelloHelloHelloHelloHelloHelloHelloHelloHello".getBytes();
            BitWriter writer = new BitWriter(10000);
            compressor.compress(new BitReader(testBytes, 0, testBytes.length), writer, 8, 10, 1,
                    null);

            byte[] temp = writer.getBufferClone();
            System.out.println("len =" + temp.length);
            BitReader reader = new BitReader(temp, 0, temp.length);

            System.out.println(Integer.toHexString(0xff & temp[0]));
            System.out.println(Integer.toHexString(0xff & temp[1]));
            System.out.println(Integer.toHexString(0xff & temp[2]));
            // Fixed 9-bit reads match the encoder here because this short input adds far fewer
            // than 254 entries, so the width never grows.
            while (reader.getMaxBitPos() - reader.getCurBitPos() >= 9) {
                System.out.println(Integer.toString(reader.readAndInc(9) >>> 23));
            }

            LzwCompressor.LZWDecoder decoder = new LzwCompressor.LZWDecoder();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            decoder.decode(temp, out);

            String result = new String(out.toByteArray());
            System.out.println(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("Done!");
    }

    /**
     * Decode a LZW encoded byte stream.</p>
     */
    public static class LZWDecoder {
        byte[] input;
        OutputStream output;

        int codeWidth;

        /**
         * Unread bits sit in the low bitsInBuffer bits; older bits above them are removed by the
         * mask in getNextCode.
         */
        int bitBuffer;
        int bitsInBuffer;
        int inputPos;
        int readCount;

        /**
         * table[code] is the byte string for that code, and tableSize is the next code to assign.
         */
        byte[][] table;
        int tableSize;

        /**
         * Indexed by codeWidth minus 9; each mask keeps exactly codeWidth low bits.
         */
        int[] codeMasks = {511, 1023, 2047, 4095};

        public LZWDecoder() {
            this.input = null;

            codeWidth = 9;

            bitBuffer = 0;
            bitsInBuffer = 0;
        }

        public void decode(byte[] input, OutputStream output) throws IOException {
            // Input whose first two bytes are 0x00 and 0x01 is rejected before any decoding
            // starts.
            if (input[0] == (byte) 0x00 && input[1] == (byte) 0x01)
                throw new RuntimeException("LZW flavour not supported.");

            try {
                initializeStringTable();

                this.input = input;
                this.output = output;
                inputPos = 0;
                readCount = 0;
                bitBuffer = 0;
                bitsInBuffer = 0;
                // oldCode holds the previous code, so each new table entry can be built from the
                // previous string plus one byte.
                int oldCode = 0;

                int code;
                while ((code = getNextCode()) != 257) {
                    // After a clear the table is rebuilt and the next code is output directly with
                    // no entry added, because there is no previous string to extend.
                    if (code == 256) {
                        initializeStringTable();
                        code = getNextCode();
                        if (code == 257)
                            break;

                        output.write(table[code]);
                        oldCode = code;
                    } else {
                        // For a known code, its string is output, and the previous string plus
                        // this string's first byte becomes the next entry.
                        if (code < tableSize) {
                            byte[] string = table[code];

                            output.write(string);

                            addStringToTable(table[oldCode], string[0]);
                            oldCode = code;
                        } else {
                            // A code not yet in the table is treated as the entry about to be
                            // created: the previous string followed by its own first byte, so a
                            // previous "ab" gives "aba".
                            byte[] string = table[oldCode];
                            string = composeString(string, string[0]);

                            output.write(string);

                            addStringToTable(string);
                            oldCode = code;
                        }
                    }
                }


            } catch (Throwable t) {
                // IOExceptions from the output stream pass through unchanged; anything else,
                // including index errors from malformed input, is wrapped in an IOException.
                if (t instanceof IOException)
                    throw (IOException) t;
                throw new IOException(t);
            }
        }

        public void initializeStringTable() {
            // Initialize the byte string table.
            table = new byte[8192][];
            for (int i = 0; i < 256; i++) {
                table[i] = new byte[1];
                table[i][0] = (byte) i;
            }
            // 258 is the first assignable code, after the clear and end codes.
            tableSize = 258;
            codeWidth = 9;
        }

        public void addStringToTable(byte[] oldString, byte newString) {
            int length = oldString.length;
            byte[] string = new byte[length + 1];
            System.arraycopy(oldString, 0, string, 0, length);
            string[length] = newString;

            table[tableSize++] = string;
            // The width grows when tableSize reaches 511, 1023 or 2047, one entry before the
            // matching power of two.
            if (tableSize == 511)
                codeWidth = 10;
            else if (tableSize == 1023)
                codeWidth = 11;
            else if (tableSize == 2047)
                codeWidth = 12;
        }

        /**
         * Used when the string has already been composed by composeString, so it is stored without
         * copying.
         */
        public void addStringToTable(byte[] string) {
            table[tableSize++] = string;
            if (tableSize == 511)
                codeWidth = 10;
            else if (tableSize == 1023)
                codeWidth = 11;
            else if (tableSize == 2047)
                codeWidth = 12;
        }

        /**
         * Builds a new array one byte longer and leaves the original untouched, since that array
         * is still held in the table.
         */
        public byte[] composeString(byte[] oldString, byte newString) {
            int length = oldString.length;
            byte[] string = new byte[length + 1];
            System.arraycopy(oldString, 0, string, 0, length);
            string[length] = newString;

            return string;
        }

        public int getNextCode() {
            try {
                // Reads one byte, plus a second when that still leaves fewer than codeWidth bits.
                // For example, at 9 bits with input 0x80 0x00 the buffer is 0x8000 holding 16
                // bits, and 0x8000 >> 7 masked with 511 gives 256, the clear code.
                bitBuffer <<= 8;
                bitBuffer |= input[inputPos++] & 0xff;
                bitsInBuffer += 8;

                if (bitsInBuffer < codeWidth) {
                    bitBuffer <<= 8;
                    bitBuffer |= input[inputPos++] & 0xff;
                    bitsInBuffer += 8;
                }

                int code = (bitBuffer >> (bitsInBuffer - codeWidth)) & codeMasks[codeWidth - 9];

                // At most 7 bits remain after each call, so one or two new bytes always cover the
                // next code of up to 12 bits.
                bitsInBuffer -= codeWidth;

                return code;
            } catch (ArrayIndexOutOfBoundsException e) {
                // input exhausted: treat it as the end of information code
                return 257;
            }
        }


        public CompressionType getCompressionType() {
            return LZW_COMPRESSION;
        }
    }
}
