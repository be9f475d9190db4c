/*
 * Describes the Name parm through IParmInfo with a fixed name, a description and one property
 * table, built once by the static initializer and shared by every getProperties call.
 */
package com.selverix.d2e.util.repositoryindex.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

public class NameParmInfo
	implements IParmInfo
{
	private static final String m_name = "com.selverix.d2e.util.repositoryindex.parm.Name";
	private static final String m_description = "Generate values for a list";
	private static final PropertyInfo[] m_properties;
	static {
		// calculate the tables at first usage
		PropertyInfo[] thisProperties = 
			new PropertyInfo[] { 
					NameParmHandler.PROPERTY_INFO_CsvFileOfNames				
			};
		PropertyInfo[] superProperties = 
			PropertyDefParmHandler.PARM_INFO.getProperties();
		
		// The base table is copied first and CsvFileOfNames is appended last, so its index equals
		// the base table's length.
		m_properties = new PropertyInfo[superProperties.length + thisProperties.length];
		System.arraycopy( superProperties, 0, m_properties, 0, superProperties.length );
		System.arraycopy( thisProperties, 0, m_properties, superProperties.length, thisProperties.length );
	}


	public String getDescription()
		{ return m_description; }

	public String getName()
		{ return m_name; }

	public PropertyInfo[] getProperties()
	{ return m_properties; }
}
