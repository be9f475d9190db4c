package com.selverix.framework.tools.messagegen.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

/**
 * 
 * Item parm info
 * 
 */
public class ItemParmInfo implements IParmInfo
{
    /**
     * the name of the object
     */
    private static final String m_name = "com.selverix.framework.tools.messagegen.parm.Item";
    /**
     * the description of the object
     */
    private static final String m_description = "";
    /**
     * the properties of the object
     */
    private static final PropertyInfo m_properties[] =
    { ItemParmHandler.PROPERTY_INFO_Name,
            ItemParmHandler.PROPERTY_INFO_Locale, };

    /**
     * Get the description of the object
     * @return the description of the object
     */
    public String getDescription()
    {
        // Always the empty string.
        return m_description;
    }

    /**
     * Get the name of the object
     * @return the name of the object
     */
    public String getName()
    {
        // This fully qualified name ends in "Item", not the class name, and is what identifies the
        // parm type.
        return m_name;
    }

    /**
     * Get the properties of the object
     * @return the properties of the object
     */
    public PropertyInfo[] getProperties()
    {
        // The same array instance is handed to every caller. Its order, Name then Locale, follows
        // the indexes 0 and 1 given in the property infos.
        return m_properties;
    }

}
