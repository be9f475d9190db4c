/*
 * Defines a fixed set of message types as typesafe constants, each with an id from 1 to 10 and a
 * display name. parseString maps a name, ignoring case, to its constant, and toString gives the
 * name back. readResolve maps deserialized copies onto the same constants, so identity comparisons
 * keep working.
 */
package com.selverix.framework.util.message;

import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmMessage;
import com.selverix.d2e.parm.ParmMessageID;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.Serializable;

public class MessageTypeEnum implements Serializable {
	private static final DebugContext m_dcParseString =
		Debug.getDC(
			"com.selverix.framework.util.message.MessageTypeEnum.parseString");
	private static final DebugContext m_dcEquals =
		Debug.getDC("com.selverix.framework.util.message.MessageTypeEnum.equals");
	public static final MessageTypeEnum ANY =
		new MessageTypeEnum(
			1,
			"Any");
	public static final MessageTypeEnum NONE =
		new MessageTypeEnum(
			2,
			"None");
	public static final MessageTypeEnum DEBUG =
		new MessageTypeEnum(
			3,
			"Debug");
	public static final MessageTypeEnum INFO =
		new MessageTypeEnum(
			4,
			"Info");
	public static final MessageTypeEnum WARNING =
		new MessageTypeEnum(
			5,
			"Warning");
	public static final MessageTypeEnum ERROR =
		new MessageTypeEnum(
			6,
			"Error");
	public static final MessageTypeEnum FATAL =
		new MessageTypeEnum(
			7,
			"Fatal");
	public static final MessageTypeEnum CONFIG =
		new MessageTypeEnum(
			8,
			"Config");
	public static final MessageTypeEnum SUMMARY =
		new MessageTypeEnum(
			9,
			"Summary");
	public static final MessageTypeEnum EXCEPTION =
		new MessageTypeEnum(
			10,
			"Exception");
	private MessageTypeEnum(int id, String name) {
		m_id = id;
		m_name = name;
	}
	public final int getId() {
		return m_id;
	}
	/**
	 * Names are checked in declaration order, ignoring case, so "warning" returns WARNING. An
	 * unmatched name such as "Trace" throws ParmException with INVALID_ENUM, the label MessageType
	 * and the rejected name, and a null name throws NullPointerException.
	 */
	public static MessageTypeEnum parseString(String name) throws ParmException {
		DebugContext dc = m_dcParseString;
		dc.entry();

		//First, check the valid enums...
		if (name.equalsIgnoreCase("Any")) {
			return ANY;
		}
		if (name.equalsIgnoreCase("None")) {
			return NONE;
		}
		if (name.equalsIgnoreCase("Debug")) {
			return DEBUG;
		}
		if (name.equalsIgnoreCase("Info")) {
			return INFO;
		}
		if (name.equalsIgnoreCase("Warning")) {
			return WARNING;
		}
		if (name.equalsIgnoreCase("Error")) {
			return ERROR;
		}
		if (name.equalsIgnoreCase("Fatal")) {
			return FATAL;
		}
		if (name.equalsIgnoreCase("Config")) {
			return CONFIG;
		}
		if (name.equalsIgnoreCase("Summary")) {
			return SUMMARY;
		}
		if (name
			.equalsIgnoreCase("Exception")) {
			return EXCEPTION;
		}
		//Didn't match anything so we're in trouble
		ParmException paExp =
			new ParmException(
				new ParmMessage(
					ParmMessageID.INVALID_ENUM,
					"MessageType",
					name));
		dc.exception(paExp);
		throw paExp;
	}
	/**
	 * This overloads, rather than overrides, Object.equals and compares case-sensitively with the
	 * name: equals("Info") is true for INFO but equals("info") is false. A null argument throws
	 * NullPointerException.
	 */
	public boolean equals(String name) {
		DebugContext dc = m_dcEquals;
		dc.entry();
		boolean yEquals = name.equals(this.m_name);
		dc.exit(yEquals);
		return yEquals;
	}
	public String toString() {
		return m_name;
	}
	private int m_id;
	private String m_name;

	/**
	 * Falls back to the deserialized object itself if its name matches no constant.
	 */
	private Object readResolve() {
		// A deserialized instance is replaced by the constant of the same name.
		try {
			return parseString(m_name);
		} catch (ParmException pe) {
			return this;
		}
	}
}
