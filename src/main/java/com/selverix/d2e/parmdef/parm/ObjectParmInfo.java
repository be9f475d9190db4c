/*
 * Static metadata for ObjectParmHandler: a fully qualified name, an empty description, and the
 * handler's three property infos in ClasS, AppendParm, WritePoClass order.
 */
package com.selverix.d2e.parmdef.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

public class ObjectParmInfo
	implements IParmInfo
{
	private static final PropertyInfo[] m_properties =
	{
		 ObjectParmHandler.PROPERTY_INFO_ClasS,
		 ObjectParmHandler.PROPERTY_INFO_AppendParm,
		 ObjectParmHandler.PROPERTY_INFO_WritePoClass
		};
	private static final 	String	m_name			= "com.selverix.d2e.parmdef.parm.Object";
	private static final 	String	m_description	= "";


	public String getDescription()
	{
		return m_description;
	}

	public String getName()
	{
		return m_name;
	}

	/**
	 * Returns the shared array itself, so changing an element changes it for every caller.
	 */
	public PropertyInfo[] getProperties()
	{
		return m_properties;
	}
}
