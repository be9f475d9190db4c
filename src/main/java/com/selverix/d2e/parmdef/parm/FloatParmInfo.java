/*
 * Describes the float parameter type to the parm framework: a fixed name, an empty description,
 * and FloatParmHandler's four property descriptors in min, max, default, preferred-default order.
 */
package com.selverix.d2e.parmdef.parm;

public class FloatParmInfo implements com.selverix.d2e.parm.IParmInfo
{
	private static final java.lang.String m_name = "com.selverix.d2e.parmdef.parm.Float";
	private static final java.lang.String m_description = "";
	private static final com.selverix.d2e.parm.PropertyInfo[] m_properties = new com.selverix.d2e.parm.PropertyInfo[] {
		FloatParmHandler.PROPERTY_INFO_Min, 
		FloatParmHandler.PROPERTY_INFO_Max, 
		FloatParmHandler.PROPERTY_INFO_Default, 
		FloatParmHandler.PROPERTY_INFO_PreferredDefault};

	public FloatParmInfo()
	{
	}

	public String getDescription()
	{
		return m_description;
	}

	public String getName()
	{
		return m_name;
	}

	public com.selverix.d2e.parm.PropertyInfo[] getProperties()
	{
		// Returns the shared static array itself, so every caller sees the same instance.
		return m_properties;
	}
}
