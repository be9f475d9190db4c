/*
 * Describes the PoMetaEntry parm type for PoMetaEntryParmHandler, whose shared PARM_INFO instance
 * it is, by giving a fixed type name, an empty description and that handler's four static property
 * descriptors.
 */
package com.selverix.d2e.parm;

public class PoMetaEntryParmInfo implements IParmInfo
    {
    private static final String m_name = "com.selverix.d2e.parm.PoMetaEntry";
    private static final String m_description = "";
    private static final PropertyInfo[] m_properties =
        {
        PoMetaEntryParmHandler.PROPERTY_INFO_Name,
        PoMetaEntryParmHandler.PROPERTY_INFO_IsRuntime,
        PoMetaEntryParmHandler.PROPERTY_INFO_StringValue,
        PoMetaEntryParmHandler.PROPERTY_INFO_ObjectValue,
        };

    public String getDescription()
        {
        return m_description;
        }

    public String getName()
        {
        return m_name;
        }

    /**
     * Hands out the shared array itself, so any change a caller makes to it is seen by every later
     * caller.
     */
    public PropertyInfo[] getProperties()
        {
        return m_properties;
        }
    }
