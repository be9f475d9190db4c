/*
 * Describes the BIRT Report Engine parameter group by a fixed name and description, and exposes
 * the property descriptors that BirtReportEngineParmHandler defines as constants.
 */
package com.selverix.birt.reportengine.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

public class BirtReportEngineParmInfo implements IParmInfo
{
    private static final String m_name ="com.selverix.birt.reportengine.parm.BirtReportEngine" ;
    private static final String m_description ="Contains the BIRT Report Engine Config settings." ;
    /**
     * Callers get the properties in this order. getProperties returns this same array instance
     * each time, so changing an element changes it for every caller.
     */
    private static final PropertyInfo[] m_properties =
    {
        BirtReportEngineParmHandler.PROPERTY_INFO_Enabled,
        BirtReportEngineParmHandler.PROPERTY_INFO_EngineHome,
        BirtReportEngineParmHandler.PROPERTY_INFO_LogDirectory,
        BirtReportEngineParmHandler.PROPERTY_INFO_LogLevel ,
        BirtReportEngineParmHandler.PROPERTY_INFO_AdditionalProps
    } ;

    public String getDescription()
    {
        return m_description ;
    }

    public String getName()
    {
        return m_name ;
    }

    public PropertyInfo[] getProperties()
    {
        return m_properties ;
    }
}
