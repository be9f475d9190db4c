package com.selverix.framework.util.ocr;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 *  A glyph recognition service maps the raster of a glyph (GlyphKey) to its identity
 *  (IGlyphInfo). Services are registered by name with GlyphRecognitionHook.
 */
public interface IGlyphRecognitionService {

    public IGlyphInfo identifyRasterGlyph(GlyphKey rasterKey);

    public void setGlyphIdentity(GlyphKey glyphKey, IGlyphInfo glyphInfo);

    /**
     * Loading deserializes IGlyphInfo objects, so it throws ClassNotFoundException when a saved
     * class is not on the classpath.
     */
    public void load(ObjectInputStream ois) throws IOException, ClassNotFoundException;

    public void save(ObjectOutputStream oos) throws IOException;

    public void load(File file) throws IOException, ClassNotFoundException;

    public void save(File file) throws IOException;

    /**
     * Declares Exception, so callers must handle more than IOException.
     */
    public void shutdown() throws Exception;
}
