/*
 * Describes the SelverixLicense parm to the parm framework. It pairs a fixed qualified name and an
 * empty description with eleven property descriptors taken from SelverixLicenseParmHandler. All of
 * its data is static, so every instance reports the same values.
 */
package com.selverix.framework.license.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

/**
 *  IParmInfo class for SelverixLicense.
 **/
public class SelverixLicenseParmInfo implements IParmInfo
{
  private static final String m_name = "com.selverix.framework.license.parm.SelverixLicense";
  private static final String m_description = "";
  
  /**
   * Order of the entries here is the property order reported by getProperties; each entry comes
   * from SelverixLicenseParmHandler.
   */
  private static final PropertyInfo[] m_properties = new PropertyInfo[]
    {
      SelverixLicenseParmHandler.PROPERTY_INFO_Product,
      SelverixLicenseParmHandler.PROPERTY_INFO_Customer,
      SelverixLicenseParmHandler.PROPERTY_INFO_ContactRef,
      SelverixLicenseParmHandler.PROPERTY_INFO_Eval,
      SelverixLicenseParmHandler.PROPERTY_INFO_ConfigId,
      SelverixLicenseParmHandler.PROPERTY_INFO_AuditRequired,
      SelverixLicenseParmHandler.PROPERTY_INFO_Host,
      SelverixLicenseParmHandler.PROPERTY_INFO_Platform,
      SelverixLicenseParmHandler.PROPERTY_INFO_Components,
      SelverixLicenseParmHandler.PROPERTY_INFO_Checksum,
      SelverixLicenseParmHandler.PROPERTY_INFO_Date,
    };

  /**
   * Needs no setup, since nothing here is per instance.
   */
  public SelverixLicenseParmInfo()
  {
  }
  public String getName() { return m_name; }
  public String getDescription() { return m_description; }
  public PropertyInfo[] getProperties() 
  { 
    // Hands back the static array itself, not a copy, so any change a caller makes would be seen
    // by every later caller.
    return m_properties; 
  }
}
