/*
 * Type-safe enumeration of three message kinds, each a singleton constant holding an id and a
 * name. parseString maps text to a constant case-insensitively, and readResolve sends deserialized
 * copies through the same lookup so == against the constants keeps working.
 */
package com.selverix.framework.tools.messagegen.parm;

import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmMessage;
import com.selverix.d2e.parm.ParmMessageID;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.Serializable;

public class MessageTypeEnum implements Serializable {

	private static final DebugContext m_dcParseString =
		Debug.getDC("com.selverix.framework.tools.messagegen.parm.MessageTypeEnum.parseString");
	private static final DebugContext m_dcEquals =
		Debug.getDC("com.selverix.framework.tools.messagegen.parm.MessageTypeEnum.equals");

	/**
	 * Enumeration values.
	 */
	public static final MessageTypeEnum MESSAGE = new MessageTypeEnum(1, "Message");
	public static final MessageTypeEnum EXCEPTION = new MessageTypeEnum(2, "Exception");
	public static final MessageTypeEnum RUNTIME_EXCEPTION = new MessageTypeEnum(3, "Runtime_Exception");

	/**
	 * Enumeration ID and ID String.
	 */
	private int m_id;
	private String m_name;

	/**
	 * Private, so apart from deserialization the three constants are the only instances.
	 */
	private MessageTypeEnum(int id, String name) {
		m_id = id;
		m_name = name;
	}

	/**
	 * A null name throws NullPointerException from equalsIgnoreCase, not ParmException.
	 */
	public static MessageTypeEnum parseString(String name) throws ParmException {
		m_dcParseString.entry();

		// Return an enumeration value.
		if (name.equalsIgnoreCase("Message"))
			return MESSAGE;
		if (name.equalsIgnoreCase("Exception"))
			return EXCEPTION;
		if (name.equalsIgnoreCase("Runtime_Exception"))
			return RUNTIME_EXCEPTION;

		// Reached when nothing matches, e.g. "Runtime Exception" with a space; the exception is
		// logged before being thrown.
		ParmException ie =
			new ParmException(new ParmMessage(ParmMessageID.INVALID_ENUM, "MessageType", name));
		m_dcParseString.exception(ie);
		throw ie;
	}

	/**
	 * Overloads rather than overrides Object.equals and is case-sensitive:
	 * MESSAGE.equals("message") is false, yet parseString("message") returns MESSAGE.
	 */
	public boolean equals(String name) {
		m_dcEquals.entry();
		boolean result= name.equals(m_name);
		m_dcEquals.exit(result);
		return result;
	}

	public String toString() {
		return m_name;
	}

	private Object readResolve() {
		// A deserialized instance is replaced by the constant of the same name.
		try {
			return parseString(m_name);
		} catch (ParmException pe) {
			return this;
		}
	}
}
