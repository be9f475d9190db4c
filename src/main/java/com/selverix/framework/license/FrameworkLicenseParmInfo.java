/*
 * Describes the FrameworkLicense parm to the parm framework: a fixed name, an empty description
 * and an ordered list of property descriptors. All three are static, and the descriptors are
 * fields owned by FrameworkLicenseParmHandler.
 */
package com.selverix.framework.license;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

/**
 *  IParmInfo class for FrameworkLicense.
 **/
public class FrameworkLicenseParmInfo implements IParmInfo
{
  private static final String m_name = "com.selverix.framework.license.FrameworkLicense";
  private static final String m_description = "";
  
  /**
   * Built once when the class loads from the handler's static descriptors, so all instances share
   * the same ten entries in this order.
   */
  private static final PropertyInfo[] m_properties = new PropertyInfo[]
    {
      FrameworkLicenseParmHandler.PROPERTY_INFO_CustomerName,
      FrameworkLicenseParmHandler.PROPERTY_INFO_CustomerKey,
      FrameworkLicenseParmHandler.PROPERTY_INFO_TransformFeatures,
      FrameworkLicenseParmHandler.PROPERTY_INFO_TransportFeatures,
      FrameworkLicenseParmHandler.PROPERTY_INFO_LicenseType,
      FrameworkLicenseParmHandler.PROPERTY_INFO_ConfigId,
      FrameworkLicenseParmHandler.PROPERTY_INFO_Host,
      FrameworkLicenseParmHandler.PROPERTY_INFO_Platform,
      FrameworkLicenseParmHandler.PROPERTY_INFO_Checksum,
      FrameworkLicenseParmHandler.PROPERTY_INFO_Date,
    };

  public FrameworkLicenseParmInfo()
  {
  }
  public String getName() { return m_name; }
  public String getDescription() { return m_description; }
  public PropertyInfo[] getProperties() 
  { 
    // Returns the static array itself rather than a copy, so a change made by one caller would
    // show up for every instance.
    return m_properties; 
  }
}
