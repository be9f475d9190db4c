/*
 * Static metadata for the weighted-formula parameter. Its property list is built once, in class
 * initialization, by joining the property-definition descriptors with the local Formula
 * descriptor.
 */
package com.selverix.d2e.util.repositoryindex.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

public class WeightedFormulaParmInfo implements IParmInfo {
	private static final String m_name = "com.selverix.d2e.util.repositoryindex.parm.WeightedFormula";
	private static final String m_description = "Generate integer values from one or more weighted formulas";

	private static final PropertyInfo m_properties[];

	// inherited PropertyDef properties first, then the local ones
	static {
		final PropertyInfo m_localProperties[] = { WeightedFormulaParmHandler.PROPERTY_INFO_Formula, };
		// Reading PARM_INFO initializes PropertyDefParmHandler if that has not happened yet, so
		// its descriptors exist before they are copied.
		final PropertyInfo superProperties[] = PropertyDefParmHandler.PARM_INFO.getProperties();

		// With three inherited descriptors and one local one, the array has length 4: Name, Seed
		// and Resetable at indexes 0 to 2, and Formula at index 3.
		m_properties = new PropertyInfo[m_localProperties.length + superProperties.length];
		System.arraycopy( superProperties, 0, m_properties, 0, superProperties.length );
		System.arraycopy( m_localProperties, 0, m_properties, superProperties.length, m_localProperties.length );
	}

	@Override
	public String getDescription() {
		return m_description;
	}

	@Override
	public String getName() {
		return m_name;
	}

	@Override
	public PropertyInfo[] getProperties() {
		// Returns the shared static array itself, not a copy.
		return m_properties;
	}
}
