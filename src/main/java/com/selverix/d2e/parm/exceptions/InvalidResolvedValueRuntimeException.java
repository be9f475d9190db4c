package com.selverix.d2e.parm.exceptions;

import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.i18n.PoMessageResources;
import com.selverix.framework.util.message.BaseRuntimeException;
import com.selverix.framework.util.message.Severity;

import java.text.MessageFormat;

/**
 * Thrown when a job variable held by a parm property resolves to a value the property does not
 * accept. It is unchecked because the getters that resolve declare no ParmException; the
 * ParmException from parsing the value is its cause.
 */
public class InvalidResolvedValueRuntimeException extends BaseRuntimeException
{
	public static final String NAME = "InvalidResolvedValue";

	public static final String PART_OF = "Po";

	public static final String ID = NAME + "(" + PART_OF + ")";

	public static final Severity SEVERITY = Severity.EXCEPTION;

	/**
	 * The order must match the formatArg cases and the {0} to {2} of the localized text.
	 */
	private static String[] ARG_NAMES = {"value", "property", "resolvedValue"};

	private final String m_value;
	private final String m_property;
	private final String m_resolvedValue;

	private String m_shortMessageResult = null;


	/**
	 * @param value the value as written, e.g. "${size}"
	 * @param property the name of the property
	 * @param resolvedValue the value it resolved to
	 * @param cause the error from parsing the resolved value
	 */
	public InvalidResolvedValueRuntimeException
		(String value,
		 String property,
		 String resolvedValue,
		 ParmException cause)
	{
		// The ParmException from parsing the resolved value is kept as the cause.
		super(cause);
		m_value = value;
		m_property = property;
		m_resolvedValue = resolvedValue;
	}


	public final String formatArg
		(int p_argno)
	{
		switch (p_argno)
		{
			case 0:
				// String.valueOf turns null into "null", so formatting never throws on missing
				// values.
				return String.valueOf(m_value);
			case 1:
				return String.valueOf(m_property);
			case 2:
				return String.valueOf(m_resolvedValue);
		}
		// Only indexes 0 to 2 are valid.
		throw new IndexOutOfBoundsException(String.valueOf(p_argno));
	}


	public final int getArgCount()
	{
		return ARG_NAMES.length;
	}


	public final String getId()
	{
		return ID;
	}


	public final Severity getSeverity()
	{
		return SEVERITY;
	}


	public final String getName()
	{
		return NAME;
	}


	public final String getPartOf()
	{
		return PART_OF;
	}


	public final String getArgName
		(int p_argno)
	{
		// An index outside ARG_NAMES throws ArrayIndexOutOfBoundsException.
		return ARG_NAMES[p_argno];
	}


	public final String formatShortMessage()
	{
		// Built once and cached, which is valid because the fields are final.
		if (m_shortMessageResult == null)
		{
			StringBuilder sb = new StringBuilder(ID);
			for (int i = 0; i < ARG_NAMES.length; i++)
			{
				// Gives e.g. "InvalidResolvedValue(Po), value=${size}, property=size,
				// resolvedValue=abc".
				sb.append(", ").append(ARG_NAMES[i]).append("=").append(formatArg(i));
			}
			m_shortMessageResult = sb.toString();
		}
		return m_shortMessageResult;
	}


	public final String formatLocalizedMessage()
	{
		// Rebuilt on every call so it follows the current localized text. The result is also
		// stored in the inherited field.
		m_localizedMessage = MessageFormat.format(
			PoMessageResources.getLocalizedInvalidResolvedValueMessageText(),
			m_value,
			m_property,
			m_resolvedValue);
		return m_localizedMessage;
	}


	public final String getLocalizedHelp()
	{
		return PoMessageResources.getLocalizedInvalidResolvedValueMessageHelp();
	}
}
