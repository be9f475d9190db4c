package com.selverix.d2e.parmdef.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

/**
 * 
 * Contains the default information for this object.
 */

public class StringParmInfo implements IParmInfo {

  /**
   * The full name (FQN) of this objects name.
   */
  private static final String m_name = "com.selverix.d2e.parmdef.parm.String";

  /**
   * The description of this object, an empty string.
   */
  private static final String m_description = "";

  /**
   * The contained array of properties.
   */
  private static final PropertyInfo[] m_properties = { 
      StringParmHandler.PROPERTY_INFO_Default, 
      StringParmHandler.PROPERTY_INFO_PreferredDefault, 
      StringParmHandler.PROPERTY_INFO_StringType, 
      StringParmHandler.PROPERTY_INFO_Template };

  /**
   * Returns the description of this type of object.
   * @return String containing the description.
   */
  public String getDescription(){
    // Always an empty string, per the constant above.
    return m_description;
  }

  /**
   * Returns the full name (FQN) of this type of object.
   * @return String containing the name.
   */
  public String getName(){
    return m_name;
  }

  /**
   * Returns the contained array of PropertyInfo objects
   * @return the property array
   */
  public PropertyInfo[] getProperties(){
    // The shared static array is returned as is, so a caller that changes it changes the
    // description for every user.
    return m_properties;
  }
}
