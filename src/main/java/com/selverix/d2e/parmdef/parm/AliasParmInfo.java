/*
 * Supplies the fixed metadata for the Alias parameter set: a name, an empty description and the
 * OldName and NewName property infos declared on AliasParmHandler, which exposes one instance as
 * PARM_INFO.
 */
package com.selverix.d2e.parmdef.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

/**
 * Parameter information class.
 */
public class AliasParmInfo implements IParmInfo
{

   private static final String m_name = "com.selverix.d2e.parmdef.parm.Alias";

   private static final String m_description = "";

   /**
    * Lists OldName before NewName, the same order AliasParmHandler uses; getProperties returns
    * this same array on every call.
    */
   private static final PropertyInfo[] m_properties = { AliasParmHandler.PROPERTY_INFO_OldName,
                                        AliasParmHandler.PROPERTY_INFO_NewName };

   public String getDescription()
   {
      return m_description;
   }

   public String getName()
   {
      return m_name;
   }

   public PropertyInfo[] getProperties()
   {
      return m_properties;
   }

}  /* AliasParmInfo ends */
