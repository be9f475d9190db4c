package com.selverix.d2e.parmdef.parm;

/**
 * Static description of the int parameter: its qualified name, an empty description, and its
 * four property descriptors in declaration order.
 */
public class IntParmInfo implements com.selverix.d2e.parm.IParmInfo
{
	private static final java.lang.String m_name = "com.selverix.d2e.parmdef.parm.Int";
	/**
	 * Always an empty string, so getDescription returns that same value and never null.
	 */
	private static final java.lang.String m_description = "";
	/**
	 * This refers to IntParmHandler's static fields, which must already be initialised when this
	 * array is built. It relies on class initialisation order between the two classes.
	 */
	private static final com.selverix.d2e.parm.PropertyInfo[] m_properties = new com.selverix.d2e.parm.PropertyInfo[] {
		IntParmHandler.PROPERTY_INFO_Min, 
		IntParmHandler.PROPERTY_INFO_Max, 
		IntParmHandler.PROPERTY_INFO_Default, 
		IntParmHandler.PROPERTY_INFO_PreferredDefault};

	/**
	 * No instance state; all instances share the static fields, so any instance can stand in for
	 * another.
	 */
	public IntParmInfo()
	{
	}

	public String getDescription()
	{
		return m_description;
	}

	public String getName()
	{
		// Returned as is, with no lookup.
		return m_name;
	}

	public com.selverix.d2e.parm.PropertyInfo[] getProperties()
	{
		// The internal array is returned directly rather than copied, so callers must not modify
		// it.
		return m_properties;
	}
}
