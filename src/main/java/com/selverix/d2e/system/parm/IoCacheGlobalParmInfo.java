/*
 * Describes the global IO cache parameter set for metadata lookups, listing the base IO cache
 * properties followed by Overrides in one array built once when the class loads.
 */
package com.selverix.d2e.system.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

public class IoCacheGlobalParmInfo implements IParmInfo {

    private static final String m_name = "com.selverix.d2e.system.parm.IoCacheGlobal";
    private static final String m_description = "Contains the IO Caching option settings and indicates whether they are to be used as the global override.";
    private static final PropertyInfo[] m_properties;

    public String getDescription() {
        return m_description;
    }

    public String getName() {
        return m_name;
    }

    /**
     * Returns the shared static array itself, not a copy.
     */
    public PropertyInfo[] getProperties() {
        return m_properties;
    }
    static {
        // Inherited properties come first and Overrides last: with the base list [Enabled,
        // CacheSize], the result is [Enabled, CacheSize, Overrides], of length 2 + 1 = 3.
        PropertyInfo newProperties[] = {
            IoCacheGlobalParmHandler.PROPERTY_INFO_Overrides
        };
        PropertyInfo superProperties[] = IoCacheParmHandler.PARM_INFO.getProperties();
        m_properties = new PropertyInfo[newProperties.length + superProperties.length];
        System.arraycopy(superProperties, 0, m_properties, 0, superProperties.length);
        System.arraycopy(newProperties, 0, m_properties, superProperties.length, newProperties.length);
    }
}
