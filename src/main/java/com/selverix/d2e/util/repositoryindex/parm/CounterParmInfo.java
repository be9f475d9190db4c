package com.selverix.d2e.util.repositoryindex.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

public class CounterParmInfo  implements IParmInfo
{
	/**
	 * Static type information used by the UI and validation for counter parameters.
	 */
	private static final String m_name =
	"com.selverix.d2e.util.repositoryindex.parm.Counter";
	private static final String m_description = 
	"Generate values liek 1, 2, 3, etc.";
	private static final PropertyInfo[] m_properties;
	static
		{
		// the parent's properties come first, followed by this class's own
		PropertyInfo[] myKeyInfos = new PropertyInfo[]
			{
			CounterParmHandler.PROPERTY_INFO_Start
			}; // end new PropertyInfo[]
		// The properties of the parent come first and Start comes last, so the order matches the
		// parent followed by this class.
		PropertyInfo[] keyInfos = (PropertyInfo[])PropertyDefParmHandler.PARM_INFO.getProperties();
		// This array is built once, at class load, and shared by all callers.
		m_properties = new PropertyInfo[myKeyInfos.length + keyInfos.length];
		System.arraycopy(keyInfos, 0, m_properties, 0, keyInfos.length);
		System.arraycopy(myKeyInfos, 0, m_properties, keyInfos.length, myKeyInfos.length);
		} // end static

public CounterParmInfo()
	{
	} // end constructor ( )
	
	/**
	 * return description of the input type
	 * @return String short description of the type
	 */
public String getDescription()
	{
	return m_description;
	}

	/**
	 * Return name of the input type. This
	 * can be the fully qualified class name
	 * 
	 * @return String name of the type
	 */
public String getName()
	{
	return m_name;
	}

	/**
	 *  Returns array of ParmInfo describing the properties 
	 * 
	 * @return ParmInfo[] array of property information for the ParmObject
	 */
public PropertyInfo[] getProperties()
	{
	return m_properties;
	} //end getProperties

} // End Class CounterParmInfo
