/*
 * Gives the parm framework the Date parm's name, an empty description and its day, month and year
 * descriptors. DateParmHandler defines these with ranges 1 to 31, 1 to 12 and at most 9999.
 */
package com.selverix.framework.license.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

/**
 *  IParmInfo class for Date.
 **/
public class DateParmInfo implements IParmInfo
{
  private static final String m_name = "com.selverix.framework.license.parm.Date";
  private static final String m_description = "";
  
  private static final PropertyInfo[] m_properties = new PropertyInfo[]
    {
      DateParmHandler.PROPERTY_INFO_Day,
      DateParmHandler.PROPERTY_INFO_Month,
      DateParmHandler.PROPERTY_INFO_Year,
    };

  public DateParmInfo()
  {
  }
  public String getName() { return m_name; }
  public String getDescription() { return m_description; }
  public PropertyInfo[] getProperties() 
  { 
    return m_properties; 
  }
}
