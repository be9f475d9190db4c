/*
 * Holds one boolean property value, either set directly or parsed from text that may contain a job
 * variable reference resolved later by PropertyItemPrimitive. init resets it to a typed default
 * from PropertyInfoBoolean. Reads go through getValue, so any pending reference is resolved first.
 */
package com.selverix.d2e.parm;

public class PropertyItemBoolean extends PropertyItemPrimitive {
	/**
	 * Hides the inherited m_info with the boolean subtype so getDefault and getPreferredDefault
	 * need no cast; both fields point to the same object.
	 */
	PropertyInfoBoolean m_info;
	private boolean m_value;

	public PropertyItemBoolean(ParmHandler handler, PropertyInfoBoolean info) {
		super(handler, info);
		m_info = info;
	}

	public void init(boolean preferred) {
		m_resolvable = null;
		// Clearing the reference makes the chosen typed default the current value.
		m_value = preferred?m_info.getPreferredDefault():m_info.getDefault();
	}
	
	public void init() {
		m_resolvable = null;
		m_value = m_info.getDefault();
	}

	public String getValueAsString() {
		String rc;
		if (m_resolvable != null) {
			rc = resolve();
		} else {
			rc = m_value ? "true" : "false";
		}
		return rc;
	}

	/**
	 * A direct value replaces any pending reference, so later reads return it instead of
	 * resolving.
	 */
	public void setValue(boolean value) throws ParmException {
		validate(value);
		m_resolvable = null;
	}

	private final void validate(boolean value) throws ParmException {
		//	Every boolean value is accepted
		m_value = value;
	}

	public boolean getValue() {
		resolveAndParse();
		return m_value;
	}

	public boolean isDefaultValue() {
		return getValue() == m_info.getDefault();
	}

	/**
	 * BooleanParser rejects text with a NumberFormatException; this becomes a ParmException naming
	 * the property and the rejected text.
	 */
	protected void parseResolvedString(String xString) throws ParmException {
		boolean value;
		try {
			value = BooleanParser.parseBoolean(xString);
		} catch (NumberFormatException x) {
			throw new ParmException(
				new ParmMessage(ParmMessageID.INVALID_BOOLEAN, m_info.getName(), xString));
		}
		validate(value);
	}

	/**
	 * Compares through getValue on both items, which resolves pending references and can throw
	 * InvalidResolvedValueRuntimeException.
	 */
	public boolean equals(Object o) {
		boolean rc;
		if (o instanceof PropertyItemBoolean) {
			rc = ((PropertyItemBoolean) o).getValue() == getValue();
		} else {
			rc = false;
		}
		return rc;
	}
}
