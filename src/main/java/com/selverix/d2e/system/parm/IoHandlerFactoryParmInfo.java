/*
 * Static description of the IoHandlerFactory parameter object: a fixed name, an empty description
 * and the three property descriptors declared on IoHandlerFactoryParmHandler.
 */
package com.selverix.d2e.system.parm;

public class IoHandlerFactoryParmInfo implements com.selverix.d2e.parm.IParmInfo {

    private static final String m_name =
        "com.selverix.d2e.system.parm.IoHandlerFactory";
    private static final String m_description =
        "";

    /**
     * getProperties returns this array itself, so a write to it by any caller is seen by every
     * caller.
     */
    private static final com.selverix.d2e.parm.PropertyInfo[] m_properties = {
        IoHandlerFactoryParmHandler.PROPERTY_INFO_InstanceName,
        IoHandlerFactoryParmHandler.PROPERTY_INFO_ClassName,
        IoHandlerFactoryParmHandler.PROPERTY_INFO_Parameter,
    };

    public String getName() {
        return m_name;
    }

    public String getDescription() {
        return m_description;
    }

    public com.selverix.d2e.parm.PropertyInfo[] getProperties() {
        return m_properties;
    }

}
