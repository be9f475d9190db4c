/*
 * Holds one int property value within the inclusive bounds of its PropertyInfoInt, using the same
 * set, init, parse and lazy-resolve path as the other primitive items. PropertyItemIntVector
 * builds one of these for each element, so these checks also apply to every vector entry.
 */
package com.selverix.d2e.parm;

import com.selverix.d2e.parm.messages.ValueOutOfRangeMessage;

public class PropertyItemInt extends PropertyItemPrimitive {
	PropertyInfoInt m_info;
	private int m_value;

	public PropertyItemInt(ParmHandler handler, PropertyInfoInt info) {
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
	 * A stored value is formatted with Integer.toString, so -7 gives "-7"; a pending reference
	 * returns its resolved text instead.
	 */
	public String getValueAsString() {
		String rc;
		if (m_resolvable != null) {
			rc = resolve();
		} else {
			rc = Integer.toString(m_value);
		}
		return rc;
	}

	/**
	 * Validation runs before the reference is cleared, so an out-of-range value leaves both the
	 * old value and any pending reference unchanged.
	 */
	public void setValue(int value) throws ParmException {
		validate(value);
		m_resolvable = null;
	}

	/**
	 * With min 1 and max 100, a value of 0 throws a ValueOutOfRangeMessage carrying "0", the name,
	 * "1" and "100".
	 */
	private final void validate(int value) throws ParmException {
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

	public int getValue() {
		resolveAndParse();
		return m_value;
	}

	public boolean isDefaultValue() {
		return getValue() == m_info.getDefault();
	}

	/**
	 * IntegerParser reports bad text with a NumberFormatException, which becomes an INVALID_INT
	 * ParmException. A parsed value still has to pass the range check.
	 */
	protected void parseResolvedString(String xString) throws ParmException {
		int value;
		try {
			value = IntegerParser.parseInt(xString);
		} catch (NumberFormatException x) {
			throw new ParmException(
				new ParmMessage(ParmMessageID.INVALID_INT, m_info.getName(), xString));
		}
		validate(value);
	}

	/**
	 * Both sides are read through getValue, so unresolved references are resolved before the
	 * comparison.
	 */
	public boolean equals(Object o) {
		boolean rc;
		if (o instanceof PropertyItemInt) {
			rc = ((PropertyItemInt) o).getValue() == getValue();
		} else {
			rc = false;
		}
		return rc;
	}
}
