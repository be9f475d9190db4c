/*
 * Checks that PrototypeService learns a glyph's identity, keeps an entry for a glyph it cannot
 * identify, saves its entries to THE_FILE on shutdown and, in a new instance, identifies the same
 * pixels again even when the padding bytes of the raster differ. THE_FILE is static, so it is
 * pointed at the temporary directory and restored in a finally block. The service is reached
 * through GlyphRecognitionHook under the name "prototype" and removed from it after use.
 */
package com.selverix.framework.util.ocr;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PrototypeServiceTest {

	/** A 10 x 3 glyph, two bytes per row plus one byte of stride padding. */
	private static GlyphKey key(byte padding) {
		// Each row takes three bytes: two hold the ten pixels and the third is padding, set by the
		// caller.
		byte[] raster = { 0x7f, (byte) 0xc0, padding, 0x40, 0x00, padding, 0x7f, (byte) 0x80, padding };
		GlyphKey k = new GlyphKey();
		k.reset(3, 10, raster, 0, raster.length, 3, 1, 12, 0);
		return k;
	}

	@Test
	void learnedGlyphIsIdentifiedAfterSaveAndLoad(@TempDir File dir) throws Exception {
		File db = PrototypeService.THE_FILE;
		PrototypeService.THE_FILE = new File(dir, "PrototypeService.db.bin");
		try {
			PrototypeService learner = new PrototypeService();
			GlyphRecognitionHook.addService("prototype", learner);
			IGlyphRecognitionService service = GlyphRecognitionHook.getService("prototype");
			// Learning uses a key with zero padding, state 7 and character E.
			service.setGlyphIdentity(key((byte) 0), new GlyphInfo(7, 'E'));
			// an unknown glyph answers state 0 and char 0, and is kept as such
			byte[] other = { 1, 0, 0, 1, 0, 0, 1, 0, 0 };
			GlyphKey unknownKey = new GlyphKey();
			unknownKey.reset(3, 10, other, 0, other.length, 3, 1, 12, 0);
			IGlyphInfo unknown = service.identifyRasterGlyph(unknownKey);
			assertEquals(0, unknown.getState());
			assertEquals((char) 0, unknown.getChar());
			// A second lookup returns the very object of the first, so the unknown glyph was
			// stored.
			assertSame(unknown, service.identifyRasterGlyph(unknownKey));
			// Shutdown writes the entries to THE_FILE, which the new instance below reads.
			service.shutdown();
			GlyphRecognitionHook.removeService("prototype");

			PrototypeService loaded = new PrototypeService();
			// Two entries come back: the learned glyph and the stored unknown one.
			assertEquals(2, loaded.m_map.size());
			// the same pixels in a raster with other padding bytes
			IGlyphInfo info = loaded.identifyRasterGlyph(key((byte) 0x55));
			assertEquals('E', info.getChar());
			assertEquals(7, info.getState());
			// The unknown glyph keeps its state 0 after the save and load.
			assertEquals(0, loaded.identifyRasterGlyph(unknownKey).getState());
		} finally {
			PrototypeService.THE_FILE = db;
		}
	}
}
