/*
 * Holds a list of int property values. Each is its own PropertyItemInt sharing this vector's
 * handler and info, so each element gets the same range check and may carry its own job variable
 * reference. add and parse append elements, modify changes an existing element in place, and get
 * reads through that element's getValue.
 */
package com.selverix.d2e.parm;

import java.util.Vector;

public class PropertyItemIntVector extends PropertyItemPrimitiveVector {
	
	PropertyInfoInt m_info;
	
	public PropertyItemIntVector(ParmHandler handler, PropertyInfoInt info) {
		super(handler, info);
		m_info = info;
	}

	/**
	 * Both overloads empty the list, so the preferred flag has no effect and an initialised vector
	 * has no elements.
	 */
	public void init(boolean preferred) {
		m_values.clear();
	}
	public void init() {
		m_values.clear();
	}

	public String getValueAsString(int index) {
		return getItem(index).getValueAsString();
	}
	
	/**
	 * The element is appended only after setValue succeeds, so an out-of-range value leaves the
	 * list unchanged.
	 */
	public void add(int value) throws ParmException {
		PropertyItemInt item = newItem();
		item.setValue(value);
		m_values.add(item);
	}

	protected PropertyItemInt getItem(int index) {
		return (PropertyItemInt) m_values.get(index);
	}
	
	protected PropertyItemInt	newItem() {
		return new PropertyItemInt(m_handler, m_info);
	}

	/**
	 * As with add, the new element joins the list only if its parse succeeds.
	 */
	public final void parse(String value) throws ParmException {
		PropertyItemInt item = newItem();
		item.parse(value);
		m_values.add(item);
	}

 	public int get(int index) {
		return getItem(index).getValue();
	}
	
	public void modify(int index, int value) throws ParmException {
		getItem(index).setValue(value);
	}
 
	public void modify(int index, String value) throws ParmException {
		getItem(index).parse(value);
	}
 
	/**
	 * Counts as default only when the list is empty, whatever values its elements hold.
	 */
	public boolean isDefaultValue() {
		return (size() == 0);
	}
	
	/**
	 * Each element is read through get, which resolves references and can throw
	 * InvalidResolvedValueRuntimeException. For example, elements 3 and 5 give a Vector of Integer
	 * 3 and Integer 5.
	 */
	public Vector getValuesAsVector() {
		int size = size();
		Vector rc = new Vector(size);
	     for (int i=0;i<size;i++) {
			Integer val=new Integer(get(i));
			rc.add(val);
		}
		return rc;
	}
	
	/**
	 * Equal only when the sizes match and each pair of elements compares equal in order; the loop
	 * stops at the first mismatch.
	 */
	public boolean equals(Object o) {
		boolean rc;
		if (o instanceof PropertyItemIntVector) {
			PropertyItemIntVector v = (PropertyItemIntVector) o;
			int size = size();
			if (size == v.size()) {
				rc = true;
				for (int i=0; rc && i < size; i++) {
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
