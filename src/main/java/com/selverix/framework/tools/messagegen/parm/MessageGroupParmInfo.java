package com.selverix.framework.tools.messagegen.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

/**
 * Holds the parm info for the parm.
 */
public class MessageGroupParmInfo
  implements IParmInfo
{
  /**
   * This initialize the name of the parm handler.
   */
  private final static String m_name =
    "com.selverix.framework.tools.messagegen.parm.MessageGroup";

  /**
   * This initializes the description of the parm handler.
   */
  private final static String m_description = "";

  /**
   * Initializes the property info for all the properties of the
   * parm handler.
   */
  private final static PropertyInfo[] m_properties =
  {
    MessageGroupParmHandler.PROPERTY_INFO_Package,
    MessageGroupParmHandler.PROPERTY_INFO_BaseClass,
    MessageGroupParmHandler.PROPERTY_INFO_Message,
    MessageGroupParmHandler.PROPERTY_INFO_Enum,
  };

  /**
   * Returns the empty description constant.
   */
  public String getDescription()
  {
    return m_description;
  }

  public String getName()
  {
    return m_name;
  }

  /**
   * Returns the shared array itself in the order package, baseClass, message, enum; changes by a
   * caller affect every user.
   */
  public PropertyInfo[] getProperties()
  {
    return m_properties;
  }
}
