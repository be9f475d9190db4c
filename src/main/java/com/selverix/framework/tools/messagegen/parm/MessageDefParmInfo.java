package com.selverix.framework.tools.messagegen.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

/**
*  This class contains all of the information about a parameter object.
*/
public class MessageDefParmInfo implements IParmInfo
{

  /** Name of the paramater object: com.selverix.framework.tools.messagegen.parm.MessageDef.*/
  private final static String m_name = "com.selverix.framework.tools.messagegen.parm.MessageDef";


  /** Description of the parameter object.*/
  private final static String m_description = "";

  /** Info for all the parameter properties.*/
  private final static PropertyInfo [] m_properties = 
  {
    MessageDefParmHandler.PROPERTY_INFO_Messagegroup, 
  };

  /** {@link IParmInfo#getDescription}*/
  public String getDescription() { return m_description; }

  /** {@link IParmInfo#getName}*/
  public String getName() { return m_name; }

  /** {@link IParmInfo#getProperties}*/
  public PropertyInfo[] getProperties() { return m_properties; }

}
