package com.selverix.d2e.io;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.InputStream;
import java.io.OutputStream;

// @class: ZFileStreamFactory
// @purpose:
// The ZFileStreamFactory declares and defines factory methods to
// dynamically load the ZFileInputStream and ZFileOutputStream classes.
//@seealso:
//
public class ZFileStreamFactory
{
   // Object operations
   private static final DebugContext m_dc = Debug.getDC(ZFileStreamFactory.class.getName());
   public static final String ZFILE_OUTPUT_STREAM_CLASS =
   "com.selverix.d2e.io.ZFileOutputStream";
   public static final String ZFILE_INPUT_STREAM_CLASS =
   "com.selverix.d2e.io.ZFileInputStream";




 //@method: createZFileOutputStream
 //@desc:
   //
   //@seealso:
   //com.selverix.d2e.io.ZFileOutputStream
   //
   //@param:
   // - data_set
   //  - the name of the MVS data set
   //
   //@return:
  // - an instance of ZFileOutputStream
   //
   //@exception:
   // - com.selverix.d2e.exceptions.SelverixIOException
   //
   public static OutputStream createZFileOutputStream(String data_set)
   throws com.selverix.d2e.exceptions.SelverixIOException
   {
      // Both streams are loaded by name through reflection, so this factory has no compile-time
      // link to the JZOS classes. A missing class shows up only when the call is made.
      OutputStream is = null;
      Class czis = null;
      try
      {
         czis =
         Class.forName(ZFILE_OUTPUT_STREAM_CLASS);
         java.lang.reflect.Constructor constructor = czis.getConstructor(new Class[]{ String.class });
         is = (OutputStream) constructor.newInstance(new Object[]{data_set});
      }
      catch (Exception e)
      {
         // Every failure is wrapped in SelverixIOException. This covers a missing class or
         // constructor, and also an exception thrown by the constructor itself, which arrives
         // wrapped in InvocationTargetException.
         throw new com.selverix.d2e.exceptions.SelverixIOException(e);
      }
      return is;
   }

   //@method: createZFileOutputStream (2)
   //@desc:
   //
   //@seealso:
   //com.selverix.d2e.io.ZFileOutputStream
   //
   //@param:
   // - data_set
   //  - the name of the MVS data set
   // - recordLength
   // - recordFormat
   //
   //@return:
   // - an instance of ZFileOutputStream
   //
   //@exception:
   // - com.selverix.d2e.exceptions.SelverixIOException
   public static OutputStream createZFileOutputStream(String data_set,
                                                     int recordLength,
                                                     int recordFormat)
   throws com.selverix.d2e.exceptions.SelverixIOException
   {
      OutputStream is = null;
      Class czis = null;
      try
      {
         czis = Class.forName(ZFILE_OUTPUT_STREAM_CLASS);
         Class[] types1 = new Class[]{String.class,
                                      int.class,
                                      int.class};
         java.lang.reflect.Constructor constructor = czis.getConstructor(types1);
         // The int arguments are boxed. getConstructor was given the int.class types, so
         // newInstance unboxes them to match.
         Object[] param_list = new Object[]{data_set,
                                            new Integer(recordLength),
                                            new Integer(recordFormat)};
         is = (OutputStream)constructor.newInstance(param_list);
      }
      catch (Exception e)
      {
         throw new com.selverix.d2e.exceptions.SelverixIOException(e);
      }
      return is;
   }

  //@method: createZFileInputStream
  //@desc:
   //
   //@seealso:
   //com.selverix.d2e.io.ZFileInputStream
   //
   //@param:
   // - data_set
   //  - the name of the MVS data set
   //
   //@return:
  // - an instance of ZFileInputStream
   //
   //@exception:
   // - com.selverix.d2e.exceptions.SelverixIOException
   //
   public static InputStream createZFileInputStream(String data_set)
   throws com.selverix.d2e.exceptions.SelverixIOException
   {
      m_dc.entry();
      java.io.InputStream is = null;
      Class czis = null;
      try
      {
         czis = Class.forName(ZFILE_INPUT_STREAM_CLASS);
         java.lang.reflect.Constructor constructor = czis.getConstructor(new Class[]{ String.class });
         is = (InputStream) constructor.newInstance(new Object[]{data_set});
      }
      catch (Exception e)
      {
         // On failure the exception is thrown before m_dc.exit() runs, so the debug trace records
         // an entry without a matching exit.
         throw new com.selverix.d2e.exceptions.SelverixIOException(e);
      }
      m_dc.exit();
      return is;
   }
} //end of class ZFileStreamFactory
