package com.selverix.d2e.util;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

/**
 * A pass-through variant of <code>D2eByteArrayOutputStream</code>.
 */

public class D2eByteArrayOutputStreamPasthru extends D2eByteArrayOutputStream
{
   /**
    * Pass-through subclass that adds no behaviour; it only forwards both constructors.
    */
   private static final DebugContext debugContext2 = Debug.getDC("com.selverix.d2e.util.D2eByteArrayOutputStreamPassthru");   

   /**
    * Creates a <code>D2eByteArrayOutputStreamPasthru</code> with the specified name.
    *
    * @param  bufferName  the name of the stream.
    */
   public D2eByteArrayOutputStreamPasthru(String bufferName)
   {
      super(bufferName);
   }

   /**
    * Creates a <code>D2eByteArrayOutputStreamPasthru</code> with the specified name and initial size.
    *
    * @param  bufferName  the name of the stream.
    * @param  initialSize  the initial size.
    */
   public D2eByteArrayOutputStreamPasthru(String bufferName, int initialSize)
   {
      super(bufferName, initialSize);
   }
   
   
}
