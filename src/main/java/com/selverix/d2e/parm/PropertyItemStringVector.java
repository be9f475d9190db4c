package com.selverix.d2e.parm;

import java.util.Vector;

/**
 * An ordered list of string items sharing this vector's handler and descriptor.
 */
public class PropertyItemStringVector extends PropertyItemPrimitiveVector {

	PropertyInfoString m_info;

	public PropertyItemStringVector(ParmHandler handler, PropertyInfoString info) {
		super(handler, info);
		m_info = info;
	}

	/**
	 * Preferred defaults are ignored; a vector always starts empty.
	 */
	public void init(boolean preferred) {
		m_values.clear();
	}

	public void init() {
		m_values.clear();
	}

	/**
	 * Adds the value as it is; a "${...}" in it is not taken as a job variable.
	 */
	public void add(String value) throws ParmException {
		PropertyItemString item = newItem();
		// setValue clears any job variable, so the text is taken literally.
		item.setValue(value);
		m_values.add(item);
	}

	protected PropertyItemString getItem(int index) {
		return (PropertyItemString) m_values.get(index);
	}

	protected PropertyItemString newItem() {
		return new PropertyItemString(m_handler, m_info);
	}

	/**
	 * Adds the value; a job variable in it is stored unresolved.
	 */
	public final void parse(String value) throws ParmException {
		PropertyItemString item = newItem();
		// The item is added only after parse succeeds, so a ParmException leaves the vector
		// unchanged.
		item.parse(value);
		m_values.add(item);
	}

	public String get(int index) {
		// Goes through getValue, so a held job variable is handled first.
		return getItem(index).getValue();
	}

	public void modify(int index, String value) throws ParmException {
		// Unlike modifyAsIs, this may keep a job variable in the new value.
		getItem(index).parse(value);
	}

	public void modifyAsIs(int index, String value) throws ParmException {
		getItem(index).setValue(value);
	}

	/**
	 * Default means empty, matching what init leaves.
	 */
	public boolean isDefaultValue() {
		return (size() == 0);
	}

	public Vector getValuesAsVector() {
		int size = size();
		Vector rc = new Vector(size);
		for (int i = 0; i < size; i++) {
			// Returns values from get. getUnresolvedValuesAsVector gives the text as written.
			rc.add(get(i));
		}
		return rc;
	}

	public boolean equals(Object o) {
		boolean rc;
		if (o instanceof PropertyItemStringVector) {
			PropertyItemStringVector v = (PropertyItemStringVector) o;
			int size = size();
			// Lists of different sizes are never equal. Otherwise items are compared in order,
			// stopping at the first mismatch.
			if (size == v.size()) {
				rc = true;
				for (int i = 0; rc && i < size; i++) {
					rc = getItem(i).equals(v.getItem(i));
				}
			} else {
				rc = false;
			}
		} else {
			rc = false;
		}
		return rc;
	}
}
