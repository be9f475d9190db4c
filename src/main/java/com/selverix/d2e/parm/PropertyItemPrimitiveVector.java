package com.selverix.d2e.parm;

import java.util.Vector;

/**
 * Base for ordered lists of primitive items that share the vector's handler and descriptor. Each
 * item keeps its own job-variable reference, if it has one.
 */
public abstract class PropertyItemPrimitiveVector extends PropertyItem {
	/**
	 * Holds PropertyItemPrimitive items in a raw Vector, so subclasses cast on every read.
	 */
	protected Vector m_values = new Vector();

	public PropertyItemPrimitiveVector(ParmHandler handler, PropertyInfo info) {
		super(handler, info);
	}

	public abstract void init(boolean preferred);

	public abstract void init();

	protected abstract PropertyItemPrimitive getItem(int index);

	public int size() {
		return m_values.size();
	}

	public void remove(int index) {
		m_values.remove(index);
	}

	public void removeAll() {
		m_values.clear();
	}

	/**
	 * The reference text for an item holding a job variable, else its value.
	 */
	public String getUnresolvedValue(int index) {
		// The index must be in range, or the Vector throws.
		return getItem(index).getUnresolvedValue();
	}

	public Vector getUnresolvedValuesAsVector() {
		int size = size();
		Vector rc = new Vector(size);
		for (int i = 0; i < size; i++) {
			rc.add(getUnresolvedValue(i));
		}
		return rc;
	}

	/**
	 * A copy bound to the container, with every item copied and bound to it as well.
	 */
	public Object clone(ParmHandler container) {
		// A new Vector of item copies is built, so the copy and this vector never share items.
		PropertyItemPrimitiveVector rc = (PropertyItemPrimitiveVector) super.clone(container);
		rc.m_values = new Vector(m_values.size());
		for (int i = 0; i < m_values.size(); i++) {
			rc.m_values.add(((PropertyItem) m_values.get(i)).clone(container));
		}
		return rc;
	}

	/**
	 * One line per item, "name[i] = value"; an empty list gives "name...0 items.".
	 */
	public void fillReportBuffer(StringBuffer sb, int indent) {
		int size = size();
		if (size == 0) {
			// The empty case writes a single line. The loop below then adds nothing.
			m_handler.fillWithIndentation(sb, indent);
			sb.append(m_info.getName());
			sb.append("...0 items.");
		}
		for (int i = 0; i < size; i++) {
			// The separator goes only between items, so the buffer does not end with one.
			if (i != 0) {
				sb.append(ParmHandler.LINE_SEPARATOR);
			}
			PropertyItemPrimitive item = getItem(i);
			m_handler.fillWithIndentation(sb, indent);
			sb.append(m_info.getName());
			sb.append('[');
			sb.append(i);
			sb.append("] = ");
			// An item holding a job variable shows as reference and value, e.g. "size[0] = ${n} ->
			// 5".
			if (item.isResolvable()) {
				sb.append(item.getUnresolvedValue());
				sb.append(" -> ");
			}
			sb.append(item.getValueAsString());
		}
	}
}
