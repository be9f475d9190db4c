/*
 * Describes a float property with typed bounds and typed normal and preferred defaults, kept
 * beside the inherited string defaults. The shorter constructor reuses value and defaultValue for
 * the preferred slots, and the longer one takes them separately. PropertyItemFloat reads min and
 * max to reject out-of-range values.
 */
package com.selverix.d2e.parm;

public class PropertyInfoFloat extends PropertyInfo {
	/**
	 * PropertyItemFloat.validate treats these bounds as inclusive. The constructors do not check
	 * that min is at most max or that the defaults lie within them.
	 */
	float m_min, m_max, m_default;
	float m_preferredDefault;

	public PropertyInfoFloat(
		String name,
		int multiple,
		String value,
		String description,
		float defaultValue,
		float min,
		float max) {
		super(name, TYPE_FLOAT, multiple, value, description);
		super.setPreferredDefaultValue(value);
		m_min = min;
		m_max = max;
		m_default = defaultValue;
		m_preferredDefault = defaultValue;
	}

	public PropertyInfoFloat(
		String name,
		int multiple,
		String value,
		String description,
		float defaultValue,
		float min,
		float max,
		String prefValue,
		float prefdefaultValue) {
		super(name, TYPE_FLOAT, multiple, value, description);
		super.setPreferredDefaultValue(prefValue);
		m_min = min;
		m_max = max;
		m_default = defaultValue;
		m_preferredDefault = prefdefaultValue;
	}
	
	public float getMin() {
		return m_min;
	}
	
	public float getMax() {
		return m_max;
	}
	public float getDefault() {
		return m_default;
	}

	public float getPreferredDefault() {
		return m_preferredDefault;
	}
}
