/*
 * Describes the file-definition parameter type with a fixed name, an empty description, and the
 * six property descriptors of FileDefParmHandler in declaration order.
 */
package com.selverix.d2e.parm;

public class FileDefParmInfo implements IParmInfo
{
    private static final String m_name = "com.selverix.d2e.parm.FileDef";
    private static final String m_description = "";

    private static final PropertyInfo[] m_properties = 
    { 
        FileDefParmHandler.PROPERTY_INFO_Directives, 
        FileDefParmHandler.PROPERTY_INFO_Location, 
        FileDefParmHandler.PROPERTY_INFO_IoHandlerFactoryInstance, 
        FileDefParmHandler.PROPERTY_INFO_Cache, 
        FileDefParmHandler.PROPERTY_INFO_CreateDirs, 
        FileDefParmHandler.PROPERTY_INFO_IoCache, 
    };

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
        // Returns the shared static array itself, so any change to it affects every caller.
        return m_properties;
    }
}
