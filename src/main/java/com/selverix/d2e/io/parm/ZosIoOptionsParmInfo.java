package com.selverix.d2e.io.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

/**
 * Describes the ZosIoOptions parm object to code that lists parm properties. Its only property is
 * the I/O library from ZosIoOptionsParmHandler.
 */
public class ZosIoOptionsParmInfo implements IParmInfo {

     private static final String m_name = "com.selverix.d2e.io.parm.ZosIoOptions";

     private static final String m_description = "";

     private static final PropertyInfo[] m_properties = {
          ZosIoOptionsParmHandler.PROPERTY_INFO_IoLibrary
     };

     /**
       * Retrieves the fully qualified class name of the parameter object we give
       * information about.
       */
     public String getName() {
          return m_name;
     }

     /**
       * Returns a text string that describes the parameter class.
       */
     public String getDescription() {
          return m_description;
     }

     /**
       * Returns a descriptor of each public property of the parameter class.
       */
     public PropertyInfo[] getProperties() {
          // Every call returns the same array, so a caller that changes an element changes it for
          // all callers.
          return m_properties;
     }

}
