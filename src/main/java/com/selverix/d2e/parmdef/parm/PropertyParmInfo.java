/*
 * Supplies the IParmInfo metadata for the Property parm class: a fixed name, a description and an
 * ordered array of seventeen property descriptors. The descriptors are the static PROPERTY_INFO
 * constants of PropertyParmHandler. Every instance returns the same static values.
 */
package com.selverix.d2e.parmdef.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

/**
 * Parm info for PropertyParmHandler.
 * 
 * 
 */
public class PropertyParmInfo implements IParmInfo
{
    private static final String m_name = "com.selverix.d2e.parmdef.parm.Property";

    private static final String m_description = 
        "";

    /**
     * The entries keep the order listed here, and getProperties reports them in that order.
     */
    private static final PropertyInfo[] m_properties =
    {
        PropertyParmHandler.PROPERTY_INFO_Name,
        PropertyParmHandler.PROPERTY_INFO_Description,
        PropertyParmHandler.PROPERTY_INFO_AltNodeName,
        PropertyParmHandler.PROPERTY_INFO_WriteDefault,
        PropertyParmHandler.PROPERTY_INFO_ExcludeFromHash,
        PropertyParmHandler.PROPERTY_INFO_Required,
        PropertyParmHandler.PROPERTY_INFO_Status,
        PropertyParmHandler.PROPERTY_INFO_Key,
        PropertyParmHandler.PROPERTY_INFO_Multiple,
        PropertyParmHandler.PROPERTY_INFO_Int,
        PropertyParmHandler.PROPERTY_INFO_Bytes,
        PropertyParmHandler.PROPERTY_INFO_String,
        PropertyParmHandler.PROPERTY_INFO_Boolean,
        PropertyParmHandler.PROPERTY_INFO_Float,
        PropertyParmHandler.PROPERTY_INFO_Filedef,
        PropertyParmHandler.PROPERTY_INFO_Object,
        PropertyParmHandler.PROPERTY_INFO_Enum
    };

    /** Get the parm's description. */
    public String getDescription()
    {
        return m_description;
    }

    /** Get the parm's name. */
    public String getName()
    {
        return m_name;
    }

    /** Get the parm's parminfo properties. */
    public PropertyInfo[] getProperties()
    {
        // Returns the shared static array itself, not a copy.
        return m_properties;
    }
}
