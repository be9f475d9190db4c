/*
 * Describes the Number parameter type with a fixed name, a short description and the full list of
 * property metadata: the inherited properties first, then decimal, pad, multiply and value.
 */
package com.selverix.d2e.util.repositoryindex.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

public class NumberParmInfo implements IParmInfo{

	//----------------------------------------------------------------------------
	private static final String m_name = "com.selverix.d2e.util.repositoryindex.parm.Number";
	private static final String m_description = "Generate values for a list";
	private static final PropertyInfo[] m_properties;
	static {
		// Built once at class load; the superclass entries are copied first so they keep their
		// positions, and these four follow at the end.
		PropertyInfo[] thisProperties = {
				NumberParmHandler.PROPERTY_INFO_Decimal,
				NumberParmHandler.PROPERTY_INFO_Pad,
				NumberParmHandler.PROPERTY_INFO_Multiply,
				NumberParmHandler.PROPERTY_INFO_Value
		};

		PropertyInfo[] superProperties = PropertyDefParmHandler.PARM_INFO.getProperties();
		m_properties = new PropertyInfo[thisProperties.length + superProperties.length];
    System.arraycopy(superProperties, 0, m_properties, 0, superProperties.length);		
    System.arraycopy(thisProperties, 0, m_properties, superProperties.length, thisProperties.length);
	}
	//----------------------------------------------------------------------------
	public String getDescription() {
		return m_description;
	}
	//----------------------------------------------------------------------------
	public String getName() {
		return m_name;
	}
	//----------------------------------------------------------------------------
	public PropertyInfo[] getProperties() {
		// Returns the shared static array itself, so every caller sees the same array object.
		return m_properties;
	}
	//----------------------------------------------------------------------------

}
