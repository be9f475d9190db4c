/*
 * Describes the Item parm through IParmInfo with a fixed name, an empty description and a
 * one-entry property list that reuses ItemParmHandler's Value property info.
 */
package com.selverix.d2e.parmdef.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

/**
 * Parameter information class.
 */
public class ItemParmInfo implements IParmInfo
{

   private static final String m_name = "com.selverix.d2e.parmdef.parm.Item";

   private static final String m_description = "";

   private static final PropertyInfo[] m_properties = { ItemParmHandler.PROPERTY_INFO_Value };

   public String getDescription()
   {
      return m_description;
   }

   public String getName()
   {
      return m_name;
   }

   public PropertyInfo[] getProperties()
   {
      // The shared static array itself is returned, so a caller who writes into it changes it for
      // every later caller.
      return m_properties;
   }

}  /* ItemParmInfo ends */
