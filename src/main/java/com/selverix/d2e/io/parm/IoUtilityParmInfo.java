package com.selverix.d2e.io.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

public class IoUtilityParmInfo implements IParmInfo {

     // ////////////////////////////////////////////
     // IParmInfo
     // ////////////////////////////////////////////
     private static final String m_name = "com.selverix.d2e.io.parm.IoUtility";

     /**
      * An empty string is returned rather than null, so callers never receive null from
      * getDescription.
      */
     private static final String m_description = "";

     /**
      * This must list every property that getParmInfoByName recognises in IoUtilityParmHandler,
      * which here is only ZosIoOptions.
      */
     private static final PropertyInfo[] m_properties = {
          IoUtilityParmHandler.PROPERTY_INFO_ZosIoOptions
     };

     /**
       * Retrieves the fully qualified class name of the parameter object we give
       * information about.
       */
     public String getName() {
          return m_name;
     }

     /**
       * Returns a text string that describes the parameter class. You may return
       * null if you are not planning to provide any descriptive information.
       */
     public String getDescription() {
          return m_description;
     }

     /**
       * Returns a descriptor of each public property of the parameter class.
       */
     public PropertyInfo[] getProperties() {
          return m_properties;
     }

}
