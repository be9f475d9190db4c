/*
 * Describes the FileDefList parameter through IParmInfo: a fixed name, an empty description and
 * one property, the Entries property that FileDefListParmHandler also defines.
 */
package com.selverix.d2e.parm;

//***************************************************************************************
public class FileDefListParmInfo implements IParmInfo
{
  private static final String m_name = "com.selverix.d2e.parm.FileDefList"; //$NON-NLS-1$
  private static final String m_description = ""; //$NON-NLS-1$
  
  //===========================================================================================
  private static final PropertyInfo[] m_properties = new PropertyInfo[]
  {
    FileDefListParmHandler.PROPERTY_INFO_Entries,
  };
  
  //===========================================================================================
  public String getName()
  {
    return m_name;
  }

  //===========================================================================================
  public String getDescription()
  {
    return m_description;
  }

  //===========================================================================================
  public PropertyInfo[] getProperties()
  {
    // The same static array is returned each time, so a caller writing into it changes it for
    // every user.
    return m_properties;
  }
}
