/*
 * Holds one string property of a parm handler, either as literal text or as a job-variable
 * reference kept in the inherited m_resolvable. Literal values come from init or setValue. Readers
 * go through getValue, which resolves first, or through getValueAsString.
 */
package com.selverix.d2e.parm;

public class PropertyItemString extends PropertyItemPrimitive {
	PropertyInfoString m_info;
	private String m_value;

	public PropertyItemString(ParmHandler handler, PropertyInfoString info) {
		super(handler, info);
		m_info = info;
	}

	public void init(boolean preferred) {
		m_resolvable = null;
		// The preferred default applies only when preferred is true; isDefaultValue still compares
		// with the plain default, so a differing preferred default reports false.
		m_value = preferred?m_info.getPreferredDefault():m_info.getDefault();
	}

	public void init() {
		m_resolvable = null;
		m_value = m_info.getDefault();
	}

	public String getValueAsString() {
		String rc;
		if (m_resolvable != null) {
			// A held reference is resolved on each call and the result is not stored here, unlike
			// getValue.
			rc = resolve();
		} else {
			rc = m_value;
		}
		return rc;
	}

	public void setValue(String value) throws ParmException {
		m_value = value;
		// Clearing the reference makes the text literal, so a "${...}" in it stays as written.
		m_resolvable = null;
	}

	public String getValue() {
		resolveAndParse();
		return m_value;
	}

	public boolean isDefaultValue() {
		String value = getValue();
		String def = m_info.getDefault();
		// Two nulls count as equal, so an unset value matches a null default.
		return (value == null) ? (def == null) : value.equals(def);
	}

	protected void parseResolvedString(String xString) throws ParmException {
		// Strings need no conversion, so the resolved text is kept as it is and this never throws.
		m_value = xString;
	}

	public boolean equals(Object o) {
		boolean rc;
		if (o instanceof PropertyItemString) {
			String other = ((PropertyItemString) o).getValue();
			String value = getValue();
			// Compares the resolved values, so a reference and a literal that resolve to the same
			// text are equal.
			rc = (value == null) ? (other == null) : value.equals(other);
		} else {
			rc = false;
		}
		return rc;
	}
}
