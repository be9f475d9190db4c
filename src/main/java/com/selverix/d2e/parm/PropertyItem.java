package com.selverix.d2e.parm;

//
//	A PropertyItem holds a value described by a PropertyInfo and knows
//	the ParmHandler of the object that contains it.
//	clone(ParmHandler) makes a copy bound to another container's handler.
//

public abstract class PropertyItem implements Cloneable {
	protected PropertyInfo m_info;
	protected ParmHandler m_handler;

	/**
	 * Shallow copy: the descriptor and any resolvable are shared, only the handler is replaced.
	 */
	public Object clone(ParmHandler container) {
		PropertyItem rc;
		
		try {
			rc = (PropertyItem) clone();
		} catch (CloneNotSupportedException x) {
			// Unreachable in practice since this class implements Cloneable; wrapped so callers
			// need no checked exception.
			throw new RuntimeException(x);
		}
		rc.m_handler = container;
		return rc;
	}

	protected PropertyItem(ParmHandler handler, PropertyInfo info) {
		m_handler = handler;
		m_info = info;
	}
	
	/**
	 * True only when the owning handler implements IHasPreferredDefaults.
	 */
	public boolean handlesPreferredDefaults() {
			return m_handler instanceof IHasPreferredDefaults;
	}
}
