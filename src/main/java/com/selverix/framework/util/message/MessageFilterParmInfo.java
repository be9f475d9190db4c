/*
 * Describes the message filter parameter object: its fully qualified name, an empty description,
 * and the enabled and filter entry property descriptors, in that order, shared with
 * MessageFilterParmHandler's constants.
 */
package com.selverix.framework.util.message;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

public class MessageFilterParmInfo implements IParmInfo {
	private final static String m_name = "com.selverix.framework.util.message.MessageFilter";
	private final static String m_description = "";
	public String getName() {
		return m_name;
	}
	public String getDescription() {
		return m_description;
	}
	private final static PropertyInfo[] m_properties =
		new PropertyInfo[] {
			MessageFilterParmHandler.PROPERTY_INFO_Enabled,
			MessageFilterParmHandler.PROPERTY_INFO_FilterEntry };
	public PropertyInfo[] getProperties() {
		return m_properties;
	}
}
