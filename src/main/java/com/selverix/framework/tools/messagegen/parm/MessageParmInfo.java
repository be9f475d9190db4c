/*
 * Supplies the metadata of the message parameter set: a fixed qualified name, a description, and
 * the six property descriptors taken from MessageParmHandler's static fields, in the order Name,
 * Severity, Locale, Arg, IsRuntime, Extends.
 */
package com.selverix.framework.tools.messagegen.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

public class MessageParmInfo implements IParmInfo {
	
	// Class Data (Start)
	
	private static final String m_name =
			"com.selverix.framework.tools.messagegen.parm.Message";

	private static final String m_description = "";

	/**
	 * getProperties returns this array itself, so any write a caller makes to it changes the list
	 * seen by every instance.
	 */
	private static final PropertyInfo[] m_properties = new PropertyInfo[] {
		MessageParmHandler.PROPERTY_INFO_Name,
		MessageParmHandler.PROPERTY_INFO_Severity,
		MessageParmHandler.PROPERTY_INFO_Locale,
		MessageParmHandler.PROPERTY_INFO_Arg,
		MessageParmHandler.PROPERTY_INFO_IsRuntime,
		MessageParmHandler.PROPERTY_INFO_Extends,
	};

	// Class Data (End)

	// Constructor (Start)
	
	public MessageParmInfo() {
		super();
	}

	// Constructor (End)
	
	// Instance Methods (Start)

	public String getDescription() {
		return m_description;
	}

	public String getName() {
		return m_name;
	}
	
	public PropertyInfo[] getProperties() {
		return m_properties;
	}
   
	// Instance Methods (End)

}
