/*
 * Static description of the argument element: a fixed name, an empty description, and the four
 * property descriptors taken from ArgParmHandler.
 */
package com.selverix.framework.tools.messagegen.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

/** Used for getting parameter info.*/
 
public class ArgParmInfo
implements IParmInfo
{
    private static final String m_name = "com.selverix.framework.tools.messagegen.parm.Arg";
    private static final String m_description = "";
    /**
     * Same order in which the handler writes its attributes: id, name, type, doc.
     */
    private static final PropertyInfo[] m_properties = new PropertyInfo[] {
        ArgParmHandler.PROPERTY_INFO_Id,
        ArgParmHandler.PROPERTY_INFO_Name,
        ArgParmHandler.PROPERTY_INFO_Type,
        ArgParmHandler.PROPERTY_INFO_Doc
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
        return m_properties;
    }

}
