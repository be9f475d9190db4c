package com.selverix.d2e.util.compress;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Random;

import org.junit.jupiter.api.Test;

import com.selverix.d2e.exceptions.SelverixRuntimeException;

class ImageCompressorTest {

	// 150 pixels: not a multiple of 8, and long enough for make-up codes
	static final int W = 150, H = 6, STRIDE = (W + 7) / 8;

	/** Text-like runs, an all-white row, an all-black row, long runs. 1 is black. */
	static boolean black(int x, int y) {
		// Rows 0 and 4 use the default case. Because == binds tighter than ^, it is (x / (y + 2) %
		// 3 == 0) XOR (x % 7 == 0); at x = 0 both are true, so the pixel is white.
		switch (y) {
			case 1: return false;
			case 2: return true;
			case 3: return x >= 70 && x < 140;
			case 5: return x < 4 || (x > 100 && x % 5 != 0);
			default: return (x / (y + 2)) % 3 == 0 ^ x % 7 == 0;
		}
	}

	/** The image with rows of stride bytes each (stride 0: rows packed bit after bit). */
	static byte[] image(int stride) {
		// Stride 0 packs 150 bits a row, so 6 rows take 900 bits = 113 bytes. Stride 19 gives 152
		// bits a row and 114 bytes; the 2 padding bits of each row stay 0.
		int rowBits = stride == 0 ? W : stride * 8;
		byte[] b = new byte[(rowBits * H + 7) / 8];
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++)
				if (black(x, y)) {
					int p = y * rowBits + x;
					// The leftmost pixel is the high bit of its byte: p = 10 sets byte 1 with mask
					// 0x20.
					b[p >> 3] |= 0x80 >> (p & 7);
				}
		return b;
	}

	/** Bytes from a string of 0 and 1 (spaces ignored), the last byte padded with 0. */
	static byte[] bits(String s) {
		BitWriter w = new BitWriter(1);
		// Each bit is passed as the high bit of the word, one bit at a time.
		for (char c : s.replace(" ", "").toCharArray())
			w.write(c == '1' ? 0x80000000 : 0, 1);
		return w.getBufferClone();
	}

	/**
	 * Compresses or decompresses in into a fresh writer. options is cast to the type the direction
	 * needs, and null is passed through. LZW is run with width, height and stride of 0.
	 */
	static byte[] run(ImageCompressor c, boolean compress, byte[] in, int w, int h, int stride, Object options) throws Exception {
		BitWriter out = new BitWriter(16);
		BitReader r = new BitReader(in, 0, in.length);
		if (compress)
			c.compress(r, out, w, h, stride, (ImageCompressor.CompressOptions) options);
		else
			c.decompress(r, out, w, h, stride, (ImageCompressor.DecompressOptions) options);
		return out.getBufferClone();
	}

	static CCITTFaxImageCompressor.DecompressOptions opts(boolean byteAligned, boolean hasEOB) {
		return new CCITTFaxImageCompressor.DecompressOptions(byteAligned, hasEOB);
	}

	@Test
	void group31DRoundTripsWithAndWithoutEol() throws Exception {
		// Group31D reads and writes its rows bit after bit, without row padding
		byte[] img = image(0);
		byte[] withEol = run(new Group31D(), true, img, W, H, STRIDE, CCITTFaxImageCompressor.CompressOptions.WITH_EOL);
		byte[] without = run(new Group31D(), true, img, W, H, STRIDE, CCITTFaxImageCompressor.CompressOptions.WITHOUT_EOL);
		// EOL codes add bits, so the output with EOLs is longer.
		assertTrue(withEol.length > without.length);
		// The output with EOLs is decoded with byteAligned true and hasEOB false.
		assertArrayEquals(img, run(new Group31D(), false, withEol, W, H, STRIDE, opts(true, false)));
		// With null options the stream without EOLs decodes to the same image.
		assertArrayEquals(img, run(new Group31D(), false, without, W, H, STRIDE, null));
	}

	@Test
	void group32DRoundTrips() throws Exception {
		byte[] img = image(STRIDE);
		byte[] comp = run(new Group32D(), true, img, W, H, STRIDE, null);
		assertArrayEquals(img, run(new Group32D(), false, comp, W, H, STRIDE, opts(true, true)));
	}

	@Test
	void group4RoundTrips() throws Exception {
		byte[] img = image(STRIDE);
		byte[] comp = run(new Group4(), true, img, W, H, STRIDE, null);
		assertArrayEquals(img, run(new Group4(), false, comp, W, H, STRIDE, null));
		// Group4 output decodes the same with null options and with byteAligned false and hasEOB
		// true.
		assertArrayEquals(img, run(new Group4(), false, comp, W, H, STRIDE, opts(false, true)));
	}

	@Test
	void mmrDecodesGroup4Output() throws Exception {
		byte[] img = image(STRIDE);
		byte[] comp = run(new Group4(), true, img, W, H, STRIDE, null);
		// Mmr decodes the Group4 bit stream into the same image.
		assertArrayEquals(img, run(new Mmr(), false, comp, W, H, STRIDE, null));
	}

	@Test
	void packbitsRoundTrips() throws Exception {
		byte[] img = image(STRIDE);
		byte[] comp = run(new Packbits(), true, img, W, H, STRIDE, null);
		// Rows 1 and 2 are single colours and rows 3 and 5 have long runs, so Packbits output is
		// shorter than the image.
		assertTrue(comp.length < img.length);
		assertArrayEquals(img, run(new Packbits(), false, comp, W, H, STRIDE, null));
	}

	@Test
	void runlengthDecodesRunStream() throws Exception {
		// width 20 in 3 bytes a row: one row "3 white, 5 black, 12 white", then two rows of
		// "0 white, 20 black" given once with a repeat count of 2
		byte[] in = { 0, 3, 5, 12, 1, 0, 20 };
		// 20 pixels fill two and a half bytes, so a black row ends in 0xF0 and its 4 padding bits
		// are 0. The first row is 00011111 00000000 0000, which gives 0x1F 0x00 0x00.
		byte[] expected = { 0x1F, 0x00, 0x00, (byte) 0xFF, (byte) 0xFF, (byte) 0xF0, (byte) 0xFF, (byte) 0xFF, (byte) 0xF0 };
		assertArrayEquals(expected, run(new Runlength(), false, in, 20, 3, 3, null));
	}

	@Test
	void lzwMainPrintsItsInput() {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			LzwCompressor.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		// The printed text must contain this line, starting right after a newline.
		assertTrue(buf.toString().contains("\nHHHelloHelloHelloHelloHelloHelloHelloHelloHello"), buf.toString());
	}

	@Test
	void lzwRoundTripsLargeBuffer() throws Exception {
		// enough codes to widen from 9 to 12 bits and to clear the table several times
		byte[] data = new byte[200000];
		// A fixed seed makes the same data on every run.
		Random rnd = new Random(7);
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) ("the quick brown fox ".charAt(rnd.nextInt(20)) + (rnd.nextInt(50) == 0 ? 1 : 0));
		byte[] comp = run(new LzwCompressor(), true, data, 0, 0, 0, null);
		assertTrue(comp.length < data.length);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Decoded with LZWDecoder directly rather than through run().
		new LzwCompressor.LZWDecoder().decode(comp, out);
		assertArrayEquals(data, out.toByteArray());
	}

	@Test
	void group31DEolForms() throws Exception {
		// a leading 16-bit EOL, one row "3 white, 2 black, 3 white" and an EOL that is not byte aligned
		byte[] oneRow = bits("0000000000000001 1000 11 1000 000000000001");
		// 0x18 is 00011000: 3 white, 2 black, 3 white.
		assertArrayEquals(new byte[] { 0x18 }, run(new Group31D(), false, oneRow, 8, 1, 1, opts(false, false)));
		// an EOL needs at least 11 zeros
		byte[] shortEol = bits("000000000001 1000 11 1000 0000001 1000 11 1000 000000000001");
		// The first EOL has 11 zeros and is accepted; the second has only 6.
		Exception e = assertThrows(Exception.class, () -> run(new Group31D(), false, shortEol, 8, 2, 1, null));
		assertEquals("ERROR INVALID EOL!", e.getMessage());
	}

	@Test
	void group4ByteAlignedRowsAndUncompressedMode() throws Exception {
		// width 8, rows "00011000": horizontal W3 B2 then V0; the second row V0 three times;
		// each row padded to a byte; EOFB
		byte[] aligned = bits("001 1000 11 1 000000  111 00000  000000000001 000000000001");
		// Both rows decode to 00011000 = 0x18.
		assertArrayEquals(new byte[] { 0x18, 0x18 }, run(new Group4(), false, aligned, 8, 2, 1, opts(true, true)));
		// row 1 in uncompressed mode: 01 (WB), 1 (B), 001 (WWB), exit with 2 whites and a white
		// next run; row 2 the same coded V0 five times; EOFB
		byte[] uncompressed = bits("0000001111 01 1 001 000000001 0  11111  000000000001 000000000001");
		// W B B W W B, then 2 whites, gives 01100100 = 0x64.
		assertArrayEquals(new byte[] { 0x64, 0x64 }, run(new Group4(), false, uncompressed, 8, 2, 1, opts(false, true)));
		// uncompressed mode at row starts: exit with 1 white and a black next run, then
		// horizontal B3 W4; then 00001 (WWWWB) and an exit with 3 whites
		byte[] atRowStart = bits("0000001111 00000001 1 001 10 1011  0000001111 00001 0000000001 0  000000000001 000000000001");
		// Row 1 is one white, then B3 W4: 01110000 = 0x70. Row 2 is WWWWB, then 3 whites: 00001000
		// = 0x08.
		assertArrayEquals(new byte[] { 0x70, 0x08 }, run(new Group4(), false, atRowStart, 8, 2, 1, opts(false, true)));
	}

	@Test
	void corruptStreamsRaiseTheCodecsException() {
		byte[] zeros = new byte[8];
		// Eight zero bytes hold no run code at all.
		Exception e = assertThrows(Exception.class, () -> run(new Group31D(), false, zeros, 8, 2, 1, null));
		assertEquals("ERROR NO RUN!", e.getMessage());
		byte[] badMode = { 0x03, 0, 0, 0 };
		e = assertThrows(Exception.class, () -> run(new Group4(), false, badMode, 8, 2, 1, null));
		assertTrue(e.getMessage().contains("Group 4 uncompression"), e.getMessage());
		// a horizontal mode whose run code matches no table entry
		byte[] badHorizontalRun = bits("001 000000000000000000000000000001 000000000001");
		e = assertThrows(Exception.class, () -> run(new Group4(), false, badHorizontalRun, 8, 1, 1, null));
		assertTrue(e.getMessage().contains("Group 4 uncompression"), e.getMessage());
		byte[] junk = bits("0000000000000001 0000000 000000000001 0000000 000000000001");
		// Group32D and Mmr report corrupt input as an IOException, while Packbits and Runlength
		// below throw SelverixRuntimeException.
		assertThrows(IOException.class, () -> run(new Group32D(), false, junk, W, H, STRIDE, null));
		byte[] badWhiteRun = bits("001 000000000000 0000");
		assertThrows(IOException.class, () -> run(new Mmr(), false, badWhiteRun, 8, 2, 1, null));
		// The count 5 announces more bytes than the two that follow.
		byte[] truncated = { 5, 1, 2 };
		assertThrows(SelverixRuntimeException.class, () -> run(new Packbits(), false, truncated, 8, 6, 1, null));
		// A negative run length is refused.
		byte[] negativeRun = { 0, 3, -5 };
		assertThrows(SelverixRuntimeException.class, () -> run(new Runlength(), false, negativeRun, 20, 1, 3, null));
	}
}
