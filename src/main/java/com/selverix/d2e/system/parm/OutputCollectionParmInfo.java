/*
 * Describes the OutputCollection parameter group to generic parameter code. It gives a fixed name,
 * an empty description and the handler's three PropertyInfo constants, in the order FdOutput,
 * Compression, MaxBufferSize. OutputCollectionParmHandler keeps one instance as PARM_INFO and
 * returns it from getParmInfo.
 */
package com.selverix.d2e.system.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

/*******************************************************************************************************************
 * Parm info for OutputCollection.
 ******************************************************************************************************************/
public class OutputCollectionParmInfo implements IParmInfo
{
   /**
    * A fixed name that matches the handler's package.
    */
   private static final String m_name = "com.selverix.d2e.system.parm.OutputCollection";
   /**
    * The description is an empty string, not null.
    */
   private static final String m_description = "";

   /**
    * These are the same objects the handler returns from getParmInfoByName.
    */
   private static final PropertyInfo[] m_properties =
   {
      OutputCollectionParmHandler.PROPERTY_INFO_FdOutput,
      OutputCollectionParmHandler.PROPERTY_INFO_Compression,
      OutputCollectionParmHandler.PROPERTY_INFO_MaxBufferSize,
   };
   
   /*******************************************************************************************************************
    * Gets the name. from the ParmInfo
    *******************************************************************************************************************/
   public String getName()
   {
      // Returns the fixed name.
      return m_name;
   }

   /******************************************************************************************************************
    * Gets the description from the ParmInfo 
    *******************************************************************************************************************/
   public String getDescription()
   {
      // Returns the empty description.
      return m_description;
   }

   /******************************************************************************************************************
    * Gets all the PropertyInfo's
    *******************************************************************************************************************/
   public PropertyInfo[] getProperties()
   {
      // Returns the shared static array itself, so a change made to it by a caller would be seen
      // by every later caller.
      return m_properties;
   }
}
