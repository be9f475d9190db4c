/*
 * Static metadata for ClasSParmHandler: a fixed name, a one-line description, and the PropertyInfo
 * entries that handler defines.
 */
package com.selverix.d2e.parmdef.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

public class ClasSParmInfo implements IParmInfo
{
   static private final String m_name = "com.selverix.d2e.parmdef.parm.ClasS";
   static private final String m_description = "This describes all the parms for a given class";
   /**
    * Nine entries in fixed order, from Name through SubTypes; getProperties returns this same
    * array on every call.
    */
   static private final PropertyInfo[] m_properties =  {
      ClasSParmHandler.PROPERTY_INFO_Name,
      ClasSParmHandler.PROPERTY_INFO_Description,
      ClasSParmHandler.PROPERTY_INFO_Property,
      ClasSParmHandler.PROPERTY_INFO_Alias,
      ClasSParmHandler.PROPERTY_INFO_WritingTips,
      ClasSParmHandler.PROPERTY_INFO_Extends,
      ClasSParmHandler.PROPERTY_INFO_Implements,
      ClasSParmHandler.PROPERTY_INFO_CanBeExternal,
      ClasSParmHandler.PROPERTY_INFO_SubTypes, };

public String getDescription(){ return m_description; }
public String getName(){ return m_name; }
public PropertyInfo[] getProperties(){ return m_properties; }
}
