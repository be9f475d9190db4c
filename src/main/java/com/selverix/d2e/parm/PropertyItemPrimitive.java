/*
 * Shared base for single-valued items whose text may hold a job variable reference. parse either
 * converts the text at once through the subclass parseResolvedString or keeps a JobVarResolvable.
 * Subclass getValue calls resolveAndParse, which resolves through the handler and parses again
 * whenever the handler's resolver has changed. fillReportBuffer and toString print the name and
 * value, showing a reference together with its resolved text.
 */
package com.selverix.d2e.parm;

import com.selverix.d2e.parm.exceptions.InvalidResolvedValueRuntimeException;
import com.selverix.framework.util.JobVarResolvable;
import com.selverix.framework.util.JobVarResolver;

public abstract class PropertyItemPrimitive extends PropertyItem {
	/**
	 * m_resolved marks that the current reference has been resolved. m_resolver records the
	 * handler's resolver at the last successful parse, so a new resolver forces a fresh
	 * resolution.
	 */
	private boolean m_resolved = false;
	public JobVarResolvable m_resolvable;
	private JobVarResolver  m_resolver;

	public PropertyItemPrimitive(ParmHandler handler, PropertyInfo info) {
		super(handler, info);
	}
	protected abstract void parseResolvedString(String xString)
		throws ParmException;

	public final void parse(String value) throws ParmException {
		// JobVarResolver.parse returns null or a String for text to convert now, and otherwise a
		// JobVarResolvable. Any earlier reference is dropped only after parseResolvedString
		// succeeds, so bad text leaves it in place.
		Object result = JobVarResolver.parse(value);
		if (result == null) {
			parseResolvedString(value);
			m_resolvable = null;
		} else if (result instanceof String) {
			parseResolvedString((String) result);
			m_resolvable = null;
		} else {
			m_resolvable = (JobVarResolvable) result;
			m_resolved = false;
		}
	}

	public void resolveAndParse() {
		//
		//	Ensure that the resolver on this object is the same as the
		//	resolver on the containing object.  
		//
		if (m_resolver != m_handler.getPoJobVarResolver()) {
			m_resolved = false;
		}
		// Resolves only while a reference is pending. A ParmException from the resolved text
		// becomes an unchecked InvalidResolvedValueRuntimeException carrying the reference text,
		// the property name and the resolved value.
		if (!m_resolved && (m_resolvable != null)) {
			String value = "";
			try {
				value = resolve();
				parseResolvedString(value);
				// The resolver is recorded only after a successful parse, so a failed parse does
				// not update it.
				m_resolver = m_handler.getPoJobVarResolver();
			} catch (ParmException x) {
				throw new InvalidResolvedValueRuntimeException(
					m_resolvable.toString(),
					m_info.getName(),
					value,
					x);
			}
		}
	}
	/**
	 * Marks the reference resolved before the handler resolves it; subclass getValueAsString also
	 * calls this directly.
	 */
	protected String resolve() {
		m_resolved = true;
		return m_handler.resolve(m_resolvable);
	}
	public void fillReportBuffer(StringBuffer sb, int indent) {
		m_handler.fillWithIndentation(sb, indent);
		sb.append(this.m_info.getName());
		sb.append(" = ");
		// A reference is printed as its unresolved text, then " -> ", then the handler's
		// resolution. Without a reference, only the value text follows the indentation and name.
		if (m_resolvable != null) {
			sb.append(getUnresolvedValue());
			sb.append(" -> ");
			sb.append(m_handler.resolve(m_resolvable));
		} else {
			sb.append(getValueAsString());
		}
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		fillReportBuffer(sb, 0);
		return sb.toString();
	}
	
	public boolean isResolvable() {
		return m_resolvable != null;
	}
	

	public abstract String getValueAsString();
	
	/**
	 * Subclasses that have no preferred default fall back to the plain init; the three
	 * single-value primitive items here override both overloads.
	 */
	public void init(boolean preferred) {
		init();
	}
	public abstract void init();

	
	public String getUnresolvedValue() {
		String rc;
		if (m_resolvable != null) {
			rc = m_resolvable.toString();
		} else {
			rc = getValueAsString();
		}
		return rc;
	}
}
