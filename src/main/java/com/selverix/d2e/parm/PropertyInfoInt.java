/*
 * Describes an integer property with inclusive bounds and typed normal and preferred defaults,
 * kept beside the inherited string defaults. The shorter constructor reuses value and defaultValue
 * as the preferred ones. PropertyItemInt and PropertyItemIntVector read these fields.
 */
package com.selverix.d2e.parm;

public class PropertyInfoInt extends PropertyInfo {
	/**
	 * With min 0 and max 10, PropertyItemInt accepts both 0 and 10 and rejects 11. Nothing here
	 * checks that the defaults lie within the bounds.
	 */
	int m_min, m_max, m_default;
	int m_preferredDefault;

	public PropertyInfoInt(
		String name,
		int multiple,
		String value,
		String description,
		int defaultValue,
		int min,
		int max) {
		super(name, TYPE_INT, multiple, value, description); 
		super.setPreferredDefaultValue(value);
		m_min = min;
		m_max = max;
		m_default = defaultValue;
		m_preferredDefault = defaultValue;
	}

	public PropertyInfoInt(
		String name,
		int multiple,
		String value,
		String description,
		int defaultValue,
		int min,
		int max,
		String prefValue,
		int prefdefaultValue) {
		super(name, TYPE_INT, multiple, value, description);
		super.setPreferredDefaultValue(prefValue);
		m_min = min;
		m_max = max;
		m_default = defaultValue;
		m_preferredDefault = prefdefaultValue;
	}	

	public int getMin() {
		return m_min;
	}
	
	public int getMax() {
		return m_max;
	}
	public int getDefault() {
		return m_default;
	}

	public int getPreferredDefault() {
  		return m_preferredDefault; 
	}
}
