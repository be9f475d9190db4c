/*
 * Describes the ParmDef parm class through IParmInfo with a fixed name, a one-line description and
 * its three properties (Class, Style, IsLicense) in that order. All of these are static constants,
 * so every instance returns the same values.
 */
package com.selverix.d2e.parmdef.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

/**
 * Parm info for ParmDefParmHandler.
 * 
 * 
 */
public class ParmDefParmInfo implements IParmInfo
{
    private static final String m_name = "com.selverix.d2e.parmdef.parm.ParmDef";

    private static final String m_description = 
        "A parm class for describing parm classes.";

    private static final PropertyInfo[] m_properties =
    {
        ParmDefParmHandler.PROPERTY_INFO_Class,
        ParmDefParmHandler.PROPERTY_INFO_Style,
        ParmDefParmHandler.PROPERTY_INFO_IsLicense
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
