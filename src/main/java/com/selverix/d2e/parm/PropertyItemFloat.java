/*
 * Holds one float property value, checked against the inclusive bounds of its PropertyInfoFloat. A
 * value comes from setValue, from init with a typed default, or from text given to the inherited
 * parse. That text is either parsed at once or kept as a job variable reference, which getValue
 * resolves and parses later.
 */
package com.selverix.d2e.parm;

import com.selverix.d2e.parm.messages.ValueOutOfRangeMessage;

public class PropertyItemFloat extends PropertyItemPrimitive {
	PropertyInfoFloat m_info;
	private float m_value;

	public PropertyItemFloat(ParmHandler handler, PropertyInfoFloat info) {
		super(handler, info);
		m_info = info;
	}

	public void init(boolean preferred) {
		m_resolvable = null;
		m_value = preferred?m_info.getPreferredDefault():m_info.getDefault();
	}
	public void init() {
		m_resolvable = null;
		m_value = m_info.getDefault();
	}

	/**
	 * With a pending reference this returns the resolved text without parsing it. Otherwise it
	 * uses Float.toString, so 2.5f gives "2.5".
	 */
	public String getValueAsString() {
		String rc;
		if (m_resolvable != null) {
			rc = resolve();
		} else {
			rc = Float.toString(m_value);
		}
		return rc;
	}

	public void setValue(float value) throws ParmException {
		validate(value);
		m_resolvable = null;
	}

	/**
	 * Bounds are inclusive: with min 0 and max 1, 1.0 is stored and 1.5 throws with "1.5", the
	 * property name, "0.0" and "1.0" as message strings. The field changes only when the check
	 * passes.
	 */
	private final void validate(float value) throws ParmException {
		if (value < m_info.getMin() || value > m_info.getMax()) {
			throw new ParmException(
				new ValueOutOfRangeMessage(
					value + "",
					m_info.getName(),
					m_info.getMin() + "",
					m_info.getMax() + ""));
		}
		m_value = value;
	}

	public float getValue() {
		resolveAndParse();
		return m_value;
	}

	/**
	 * Compares exactly with the typed default after any reference has been resolved.
	 */
	public boolean isDefaultValue() {
		return getValue() == m_info.getDefault();
	}

	/**
	 * Float.parseFloat also accepts exponent forms, so "1e3" gives 1000.0. Text it cannot parse
	 * becomes an INVALID_FLOAT ParmException, and a parsed value still has to pass the range
	 * check.
	 */
	protected void parseResolvedString(String xString) throws ParmException {
		float value;
		try {
			value = Float.parseFloat(xString);
		} catch (NumberFormatException x) {
			throw new ParmException(
				new ParmMessage(ParmMessageID.INVALID_FLOAT, m_info.getName(), xString));
		}
		validate(value);
	}

	/**
	 * Both sides are read through getValue, which can resolve references and throw
	 * InvalidResolvedValueRuntimeException.
	 */
	public boolean equals(Object o) {
		boolean rc;
		if (o instanceof PropertyItemFloat) {
			rc = ((PropertyItemFloat) o).getValue() == getValue();
		} else {
			rc = false;
		}
		return rc;
	}
}
