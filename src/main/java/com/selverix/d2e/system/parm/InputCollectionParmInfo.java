/*
 * Describes the InputCollection parm through IParmInfo with a fixed name, an empty description and
 * a one-entry property list holding the FdInput property info from InputCollectionParmHandler.
 */
package com.selverix.d2e.system.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

/*******************************************************************************************************************
 * Parm info for InputCollection.
 ******************************************************************************************************************/
public class InputCollectionParmInfo implements IParmInfo
{
   private static final String m_name = "com.selverix.d2e.system.parm.InputCollection";
   private static final String m_description = "";

   /**
    * Uses the handler's static PROPERTY_INFO_FdInput object itself, and getProperties returns this
    * array without copying it.
    */
   private static final PropertyInfo[] m_properties =
   {
      InputCollectionParmHandler.PROPERTY_INFO_FdInput,
   };

   public String getName()
   {
      return m_name;
   }

   public String getDescription()
   {
      return m_description;
   }

   public PropertyInfo[] getProperties()
   {
      return m_properties;
   }
}
