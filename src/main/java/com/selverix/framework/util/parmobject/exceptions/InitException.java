package com.selverix.framework.util.parmobject.exceptions;

import com.selverix.framework.util.message.BaseException;
import com.selverix.framework.util.message.Severity;
import com.selverix.framework.util.parmobject.i18n.PoMessageResources;

/**
 * Thrown when the parser used for reading parm objects could not be initialized.
 */
public class InitException extends BaseException
{
	/**
	 * The name for this exception.
	 */
	public static final String NAME = "Init";

	/**
	 * The message group that this exception is part of.
	 */
	public static final String PART_OF = "Po";

	/**
	 * The id for this exception.
	 */
	public static final String ID = NAME + "(" + PART_OF + ")";

	/**
	 * The severity for this exception.
	 */
	public static final Severity SEVERITY = Severity.EXCEPTION;

	/**
	 * No argument.
	 */
	private static String[] ARG_NAMES = {};


//--------------------------------------------------------------------------------
// attributes
//--------------------------------------------------------------------------------


	// Cached result of formatShortMessage().
	private String m_shortMessageResult = null;


//--------------------------------------------------------------------------------
// routines
//--------------------------------------------------------------------------------


	public InitException()
	{
		// NADA
	}


	/**
	 * Passes the cause to BaseException so the underlying parser failure stays attached to this
	 * exception.
	 */
	public InitException
		(Throwable p_cause)
	{
		super(p_cause);
	}


	/**
	 * See superclass for description.
	 */
	public final String formatArg
		(int p_argno)
	{
		// This exception takes no arguments, so every index is out of range and always throws,
		// matching getArgCount() returning zero.
		throw new IndexOutOfBoundsException(String.valueOf(p_argno));
	}


	/**
	 * See superclass for description.
	 */
	public final int getArgCount()
	{
		return ARG_NAMES.length;
	}


	/**
	 * See superclass for description.
	 */
	public final String getId()
	{
		return ID;
	}


	/**
	 * See superclass for description.
	 */
	public final Severity getSeverity()
	{
		return SEVERITY;
	}


	/**
	 * See superclass for description.
	 */
	public final String getName()
	{
		return NAME;
	}


	/**
	 * See superclass for description.
	 */
	public final String getPartOf()
	{
		return PART_OF;
	}


	/**
	 * See superclass for description.
	 */
	public final String getArgName
		(int p_argno)
	{
		// ARG_NAMES is empty, so any index throws ArrayIndexOutOfBoundsException.
		return ARG_NAMES[p_argno];
	}


	/**
	 * See superclass for description.
	 */
	public final String formatShortMessage()
	{
		// Cached on first call; with no arguments the short message is just the id, "Init(Po)".
		if (m_shortMessageResult == null)
		{
			m_shortMessageResult = ID;
		}

		return m_shortMessageResult;
	}


	/**
	 * See superclass for description.
	 */
	public final String formatLocalizedMessage()
	{
		// Reformats on every call and overwrites the inherited m_localizedMessage, so the text
		// follows the bundle in effect at call time.
		m_localizedMessage = format();

		return m_localizedMessage;
	}


	/**
	 * Static so the message text can be had without building an exception; the text has no
	 * placeholders, so nothing is substituted.
	 */
	public static String format()
	{
		return PoMessageResources.getLocalizedInitMessageText();
	}


	/**
	 * See superclass for description.
	 */
	public final String getLocalizedHelp()
	{
		return getHelp();
	}


	/**
	 * Static for the same reason as format(); the help text takes no arguments.
	 */
	public static final String getHelp()
	{
		return PoMessageResources.getLocalizedInitMessageHelp();
	}
}
