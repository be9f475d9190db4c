package com.selverix.d2e.system.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

/**
 * The ParameterParmInfo holds information about properties of the 
 * ParameterParmHandler class.
 */
public class ParameterParmInfo implements IParmInfo {

    /** Fully qualified class name or type name. */
    private static final String m_name = "com.selverix.d2e.system.parm.Parameter";
    
    /** Description of this class. */
    private static final String m_description = "";

    /** Array of properties that this class or type defines. */
    private static final PropertyInfo [] m_properties = {
        ParameterParmHandler.PROPERTY_INFO_Name, 
        ParameterParmHandler.PROPERTY_INFO_Value};

    /**
     * Get the description of this class or type.
     * @return Description of this class or type.
     */
    public String getDescription() {
        // This is always the empty string.
        return m_description;
    }
    
    /**
     * Get the fully qualified name of this class or type.
     * @return The name of this class or type.
     */
    public String getName() {
        // This is the type name "com.selverix.d2e.system.parm.Parameter", not the handler class name.
        return m_name;
    }
    
    /**
     * Get all properties which this class or type defines.
     * @return Array of PropertyInfo objects describing all the
     * properties available in this parm class.
     * This will only include the properties defined in this parm object, not
     * in the parents.
     */
    public PropertyInfo [] getProperties() {
        // The shared static array is returned, so a caller that changes its entries changes them
        // for every caller.
        return m_properties;
    }
}
