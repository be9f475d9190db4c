/*
 * Supplies the fixed metadata for the WritingTips parm object: a qualified name, a description,
 * and a one-entry property list. The list holds the PutAttsOnOneLine descriptor declared on
 * WritingTipsParmHandler, which exposes one shared instance of this class as PARM_INFO through
 * getParmInfo.
 */
package com.selverix.d2e.parmdef.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

public class WritingTipsParmInfo implements IParmInfo
{
	//=========================================================================
	// constants
	//=========================================================================

	private static final String m_name = "com.selverix.d2e.parmdef.parm.WritingTips";
	private static final String m_description = "";
	/**
	 * The entry is read from the handler's static field, so both refer to the same descriptor
	 * object; each getProperties call returns this same array.
	 */
	private static final PropertyInfo[] m_properties = {
		WritingTipsParmHandler.PROPERTY_INFO_PutAttsOnOneLine
	};

	//=========================================================================
	// IParmInfo methods
	//=========================================================================

	//-------------------------------------------------------------------------
	// getDescription: returns a short sentence describing the interface
	//-------------------------------------------------------------------------

	public String getDescription()
	{
		return m_description;
	}

	//-------------------------------------------------------------------------
	// getName: returns the full name of the interface (package + cName)
	//-------------------------------------------------------------------------

	public String getName()
	{
		// Returns the stored qualified name, which is not the handler's own class name.
		return m_name;
	}

	//-------------------------------------------------------------------------
	// getProperties: returns the array of property descriptors
	//-------------------------------------------------------------------------

	public PropertyInfo[] getProperties()
	{
		return m_properties;
	}
}
