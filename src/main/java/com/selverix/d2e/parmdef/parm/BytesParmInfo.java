/*
 * Static metadata for the bytes parameter definition: a fixed name, an empty description and an
 * empty property array, so callers iterating getProperties see no entries.
 */
package com.selverix.d2e.parmdef.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

public class BytesParmInfo implements IParmInfo
{
   static private final String m_name = "com.selverix.d2e.parmdef.parm.Bytes";
   static private final String m_description = "";
   static private final PropertyInfo[] m_properties =  {
 };

public String getDescription(){ return m_description; }
public String getName(){ return m_name; }
public PropertyInfo[] getProperties(){ return m_properties; }
}
