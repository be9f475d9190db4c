package com.selverix.d2e.system.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

/**
 * Property definitions for IoResParmHandler.
 */
public class IoResParmInfo
    implements IParmInfo
{
    /**
     * Fixed name of this property set; it is not the Java class name of the handler.
     */
    private final static String m_name = "com.selverix.d2e.system.parm.IoRes";
    private final static String m_description = "";
    /**
     * The order here is input collection then output collection, the same order toWriter writes
     * them.
     */
    private final static PropertyInfo m_properties[] =
        {
        IoResParmHandler.PROPERTY_INFO_InputCollection,
        IoResParmHandler.PROPERTY_INFO_OutputCollection
        };


    /**
     * Returns a description for this set of Properties.
     *
     * @return The description for this PropertyInfo object.
     */
    public String getDescription()
    {
        return( m_description );
    } // end of getDescription()


    /**
     * Returns the name of this set of Properties.
     *
     * @return The name of this PropertyInfo object.
     */
    public String getName()
    {
        return( m_name );
    } // end of getName()


    /**
     * Returns all the properties and their meta-data defined in
     * this set of Properties.
     *
     * @return An array of PropertyInfo
     */
    public PropertyInfo[] getProperties()
    {
        // The shared static array is returned, so a caller changing an element changes it for
        // every user of this class.
        return( m_properties );
    } // end of getProperties()
}
