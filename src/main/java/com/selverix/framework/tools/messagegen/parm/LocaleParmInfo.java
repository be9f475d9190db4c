package com.selverix.framework.tools.messagegen.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

/**
 * Describes the parameter object for the parm framework: its name and the four string properties
 * of LocaleParmHandler, in declaration order.
 */
public class LocaleParmInfo implements IParmInfo
{
  /** Name of the paramater object: com.selverix.framework.tools.messagegen.parm.Locale.*/
  private final static String m_name = "com.selverix.framework.tools.messagegen.parm.Locale";
  /** Description of the parameter object.*/
  private final static String m_description = "";
  /** Info for all the parameter properties.*/
  private final static PropertyInfo [] m_properties =
    {
      LocaleParmHandler.PROPERTY_INFO_LanguageCode,
      LocaleParmHandler.PROPERTY_INFO_CountryCode,
      LocaleParmHandler.PROPERTY_INFO_Text,
      LocaleParmHandler.PROPERTY_INFO_Help
    };

  /** {@link IParmInfo#getDescription}*/
  public String getDescription() { return m_description; }
  /** {@link IParmInfo#getName}*/
  public String getName() { return m_name; }
  /** {@link IParmInfo#getProperties}*/
  public PropertyInfo[] getProperties() { return m_properties; }

}
