/*
 * Static metadata for the property-definition parameter: a qualified name, a short description,
 * and the ordered descriptors Name, Seed and Resetable, taken from PropertyDefParmHandler's static
 * fields.
 */
package com.selverix.d2e.util.repositoryindex.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

public class PropertyDefParmInfo implements IParmInfo {
	/**
	 * Subtype class names, held as plain strings.
	 */
	public static final String SUBTYPES[] = { "com.selverix.d2e.util.repositoryindex.parm.CounterParm",
			"com.selverix.d2e.util.repositoryindex.parm.ListParm",
			"com.selverix.d2e.util.repositoryindex.parm.NumberParm",
			"com.selverix.d2e.util.repositoryindex.parm.NameParm", };

	private static final String m_name = "com.selverix.d2e.util.repositoryindex.parm.PropertyDef";
	private static final String m_description = "Property definition";

	/**
	 * The order here, Name, Seed, Resetable, is the order callers of getProperties see.
	 */
	private static final PropertyInfo m_properties[] = { PropertyDefParmHandler.PROPERTY_INFO_Name,
			PropertyDefParmHandler.PROPERTY_INFO_Seed, PropertyDefParmHandler.PROPERTY_INFO_Resetable, };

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
