package com.selverix.framework.tools.messagegen.parm;

import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmMessage;
import com.selverix.d2e.parm.ParmMessageID;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.Serializable;

/**
 * Valid message severities.
 */
public class SeverityEnum implements Serializable {
	/**
	 * Valid message severities, with the constants below as the only instances, since the
	 * constructor is private.
	 */
	private static final DebugContext m_dcParseString =
		Debug.getDC("com.selverix.framework.tools.messagegen.parm.SeverityEnum.parseString");
	private static final DebugContext m_dcEquals =
		Debug.getDC("com.selverix.framework.tools.messagegen.parm.SeverityEnum.equals");

	/**
	 * Enumeration values.
	 */
	public static final SeverityEnum DEBUG = new SeverityEnum(1, "DEBUG");
	/**
	 * Ids rise by one from DEBUG at 1 to EXCEPTION at 8. Only getId exposes them, so keep them
	 * unique when adding a severity.
	 */
	public static final SeverityEnum INFO = new SeverityEnum(2, "INFO");
	public static final SeverityEnum CONFIG = new SeverityEnum(3, "CONFIG");
	public static final SeverityEnum WARNING = new SeverityEnum(4, "WARNING");
	public static final SeverityEnum ERROR = new SeverityEnum(5, "ERROR");
	public static final SeverityEnum FATAL = new SeverityEnum(6, "FATAL");
	public static final SeverityEnum SUMMARY = new SeverityEnum(7, "SUMMARY");
	public static final SeverityEnum EXCEPTION = new SeverityEnum(8, "EXCEPTION");

	/**
	 * Enumeration ID and ID String.
	 */
	private int m_id;
	private String m_name;

	private SeverityEnum(int id, String pName) {
		m_id = id;
		m_name = pName;
	}

	/**
	 * Returns the enumeration ID.
	 * @return the enumeration ID.
	 */
	public final int getId() {
		return m_id;
	}

	/**
	 * Parses the passed String for a valid Severity enumeration value.
	 * @param pString the String to parse.
	 * @exception ParmException if the String is not a valid severity.
	 * @return the matching severity
	 */
	public static SeverityEnum parseString(String pString) throws ParmException {
		m_dcParseString.entry();

		// Return an enumeration value.
		if (pString.equalsIgnoreCase("DEBUG"))
			return DEBUG;
		if (pString.equalsIgnoreCase("INFO"))
			return INFO;
		if (pString.equalsIgnoreCase("CONFIG"))
			return CONFIG;
		if (pString.equalsIgnoreCase("WARNING"))
			return WARNING;
		if (pString.equalsIgnoreCase("ERROR"))
			return ERROR;
		if (pString.equalsIgnoreCase("FATAL"))
			return FATAL;
		if (pString.equalsIgnoreCase("SUMMARY"))
			return SUMMARY;
		if (pString.equalsIgnoreCase("EXCEPTION"))
			return EXCEPTION;

		ParmException ie =
			new ParmException(new ParmMessage(ParmMessageID.INVALID_ENUM, "Severity", pString));
		m_dcParseString.exception(ie);
		throw ie;
	}

	/**
	 * Exact, case sensitive match on the upper-case name: "ERROR" is true, "error" is false,
	 * though parseString accepts both. Does not override Object.equals.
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
