/*
 * Static metadata for the boolean parameter definition: a fixed name, an empty description, and
 * the two PropertyInfoString entries of BooleanParmHandler, Default then PreferredDefault,
 * returned as one shared array on every getProperties call.
 */
package com.selverix.d2e.parmdef.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

public class BooleanParmInfo implements IParmInfo
{
   static private final String m_name = "com.selverix.d2e.parmdef.parm.Boolean";
   static private final String m_description = "";
   static private final PropertyInfo[] m_properties =  {
      BooleanParmHandler.PROPERTY_INFO_Default,
      BooleanParmHandler.PROPERTY_INFO_PreferredDefault, };

public String getDescription(){ return m_description; }
public String getName(){ return m_name; }
public PropertyInfo[] getProperties(){ return m_properties; }
}
