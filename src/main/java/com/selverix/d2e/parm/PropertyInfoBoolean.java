/*
 * Describes a boolean property and adds typed boolean defaults beside the inherited string
 * defaults. The first constructor copies value and defaultValue into both the normal and preferred
 * slots. The second constructor takes separate preferred values.
 */
package com.selverix.d2e.parm;

public class PropertyInfoBoolean extends PropertyInfo {
	/**
	 * Read by PropertyItemBoolean.init, which chooses between these two fields to set the item's
	 * current value.
	 */
	boolean m_default;
	boolean m_preferredDefault;

	public PropertyInfoBoolean(
		String name,
		int multiple,
		String value,
		String description,
		boolean defaultValue) {
		super(name, TYPE_BOOLEAN, multiple, value, description); 
		super.setPreferredDefaultValue(value);
		m_default = defaultValue;
		m_preferredDefault = defaultValue;
	}

	public PropertyInfoBoolean(
		String name,
		int multiple,
		String value,
		String description,
		boolean defaultValue,
		String prefValue,
		boolean prefdefaultValue) {
		super(name, TYPE_BOOLEAN, multiple, value, description);
		super.setPreferredDefaultValue(prefValue); 
		m_default = defaultValue;
		m_preferredDefault = prefdefaultValue;
	}	

	public boolean getDefault() {
		return m_default;
	}
	public boolean getPreferredDefault() {
  		return m_preferredDefault; 
	}
}
