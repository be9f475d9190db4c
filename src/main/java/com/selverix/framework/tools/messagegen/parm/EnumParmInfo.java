package com.selverix.framework.tools.messagegen.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

/**
 * 
 * Enum parm info
 * 
 */

public class EnumParmInfo implements IParmInfo
{
    /**
     * the name of the object
     */
    private static final String m_name = "com.selverix.framework.tools.messagegen.parm.Enum";
    /**
     * the description of the object
     */
    private static final String m_description = "";
    /**
     * the properties of the object
     */
    private static final PropertyInfo m_properties[] =
    { EnumParmHandler.PROPERTY_INFO_Ref,
            EnumParmHandler.PROPERTY_INFO_Item, };

    /**
     * Get the description of the object
     *
     * @return the description of the object
     */
    public String getDescription()
    {
        return m_description;
    }

    /**
     * Get the name of the object
     *
     * @return the name of the object
     */
    public String getName()
    {
        // This fully qualified name ends in "Enum", not the class name, and is what identifies the
        // parm type.
        return m_name;
    }

    /**
     * Get the properties of the object
     *
     * @return the properties of the object
     */
    public PropertyInfo[] getProperties()
    {
        // The same array instance is handed to every caller, so a caller writing into it changes
        // the property list seen by all later callers.
        return m_properties;
    }
}
