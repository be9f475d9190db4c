/*
 * Static descriptor that exposes the filedef property list under a fixed name, with an empty
 * description; FiledefParmHandler.PARM_INFO holds the one shared instance.
 */
package com.selverix.d2e.parmdef.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

public class FiledefParmInfo implements IParmInfo {
	private static final String m_name = "com.selverix.d2e.parmdef.parm.Filedef";

	private static final String m_description = "";

	/**
	 * getProperties returns this array itself, not a copy, so every caller sees the same array.
	 */
	private static final PropertyInfo[] m_properties = { FiledefParmHandler.PROPERTY_INFO_Mode, FiledefParmHandler.PROPERTY_INFO_ResourceSub, FiledefParmHandler.PROPERTY_INFO_IsSingleEntry, FiledefParmHandler.PROPERTY_INFO_DefaultIoDir, FiledefParmHandler.PROPERTY_INFO_CommonExts };

	public String getDescription() {
		return m_description;
	}

	public String getName() {
		return m_name;
	}

	public PropertyInfo[] getProperties() {
		return m_properties;
	}
}
