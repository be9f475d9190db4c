/*
 * Describes the PoAnnotation parm object for IParmInfo callers: a fixed name, an empty description
 * and an array of the handler's two PropertyInfo constants, annotation type first, then value.
 */
package com.selverix.d2e.parm;

/**
 * Describes the PoAnnotation parm object and its properties.
 */
public class PoAnnotationParmInfo implements IParmInfo
{
	private static final String m_name = "com.selverix.d2e.parm.PoAnnotation";
	private static final String m_description = "";

	private static final PropertyInfo[] m_properties =
		{
			PoAnnotationParmHandler.PROPERTY_INFO_PoAnnotationType,
			PoAnnotationParmHandler.PROPERTY_INFO_Value };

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
		return m_properties;
	}
}
