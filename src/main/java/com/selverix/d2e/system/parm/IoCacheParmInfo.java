/*
 * Describes the base IO cache parameter set, whose properties are Enabled and CacheSize.
 */
package com.selverix.d2e.system.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

public class IoCacheParmInfo implements IParmInfo {

    private static final String m_name = "com.selverix.d2e.system.parm.IoCache";
    private static final String m_description = "Contains the IO Caching option settings.";
    /**
     * This order, Enabled then CacheSize, becomes the leading part of IoCacheGlobalParmInfo's
     * list, and both handler fields must already be set when this array is built.
     */
    private static final PropertyInfo[] m_properties = {
        IoCacheParmHandler.PROPERTY_INFO_Enabled, IoCacheParmHandler.PROPERTY_INFO_CacheSize
        };

            public String getDescription() {
                return m_description;
            }

            public String getName() {
                return m_name;
            }

            public PropertyInfo[] getProperties() {
                return m_properties;
            }


}
