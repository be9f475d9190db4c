package com.selverix.d2e.util;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Subclasses transform class bytes in initClass and can read bundled data through loadResource.
 */
abstract public class ClassDataInit {
  //Debug Context
  static final private DebugContext debugContext = Debug.getDC("com.selverix.d2e.util.SelverixInit ");
  
  /**
   * This is a classpath prefix with a trailing slash, so resource names can be appended directly.
   */
  static protected String installPath = "com/selverix/d2e/install/";
  
  protected String name;
  
  public ClassDataInit(String name) {
  	this.name = name;
  }
  
  abstract public byte[] initClass(byte[] bytes) throws Exception;
  
  protected byte [] loadResource(final String resourceName) throws IOException {
    byte [] xmlScript = null;
    // The system class loader is used, not the one that loaded this class. A missing resource
    // makes the method return null.
    InputStream is = ClassLoader.getSystemResourceAsStream(resourceName);
    if (is != null) {
      //Declare and allocate buffers
      int len = is.available();
      // The initial buffer size comes from available() at open time. The buffer grows as needed
      // and the stream is read to its end.
      byte [] buf = new byte[len];
      //Copy from byte input stream to buffer
      int index = 0;
      while (true) {
        if (index == buf.length) buf = Arrays.copyOf(buf, buf.length * 2 + 1);
        final int amt = is.read(buf, index, buf.length - index);
        // The result is trimmed to the bytes actually read.
        if (amt == -1) break;
        index += amt;
      }
      // An IOException from read skips this close.
      is.close();
      xmlScript = Arrays.copyOf(buf, index);
    }
    return xmlScript;
  }
}
