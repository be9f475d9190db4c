package com.selverix.d2e.parmdef.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

/**
 * Static metadata for EnumParmHandler. The property list is built from the handler's own
 * PropertyInfo constants, so it stays in step with the names that getParmInfoByName accepts.
 */
public class EnumParmInfo implements IParmInfo
{
   	/**The name of the parameter*/
	private static final String m_name = "com.selverix.d2e.parmdef.parm.Enum";
	/**the description*/
	private static final String m_description = "";
	/**the properties*/
	private static final PropertyInfo[] m_properties = new PropertyInfo []
	{
	EnumParmHandler.PROPERTY_INFO_Item,
	EnumParmHandler.PROPERTY_INFO_Default,
	EnumParmHandler.PROPERTY_INFO_PreferredDefault,

	   };

	/**
	 * get the description
	 * @return the description of the parm.
	 */
	public String getDescription(){return m_description;}

	/**
	 * get the name
	 * @return the name of the parm.
	 */
	public String getName(){return m_name;}

	/**
	 * get the properties
	 * @return the properties for the parm.
	 */
	public PropertyInfo[] getProperties(){return m_properties;}

}
