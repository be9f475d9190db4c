/*
 * Holds the fixed metadata for a message filter entry: a name, an empty description, and the
 * handler's four property descriptors. MessageFilterEntryParmHandler keeps one shared instance in
 * PARM_INFO and returns it from getParmInfo().
 */
package com.selverix.framework.util.message;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

public class MessageFilterEntryParmInfo
    implements IParmInfo
{

    private static final String m_name = "com.selverix.framework.util.message.MessageFilterEntry";
    private static final String m_description = "";
    /**
     * Keeps the handler's declaration order: MessageType, CategoryName, MessageName, MessageText.
     */
    private static final PropertyInfo[] m_properties =
    {
    	MessageFilterEntryParmHandler.PROPERTY_INFO_MessageType,
    	MessageFilterEntryParmHandler.PROPERTY_INFO_CategoryName,
    	MessageFilterEntryParmHandler.PROPERTY_INFO_MessageName,
    	MessageFilterEntryParmHandler.PROPERTY_INFO_MessageText,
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
        // Returns the same static array on every call, not a copy.
        return m_properties;
    }

}
