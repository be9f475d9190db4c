package com.selverix.framework.util.parmobject.exceptions;

import com.selverix.framework.util.message.BaseException;
import com.selverix.framework.util.message.Severity;
import com.selverix.framework.util.parmobject.i18n.PoMessageResources;

import java.text.MessageFormat;

/**
 * Thrown when the root parm object could not be loaded or resolved.
 */
public class RootObjectException extends BaseException
{
	/**
	 * The name for this exception.
	 */
	public static final String NAME = "RootObject";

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
	 * The argument names for this exception.
	 */
	private static String[] ARG_NAMES =
	{
		"className",
		"rootNode"
	};


//--------------------------------------------------------------------------------
// attributes
//--------------------------------------------------------------------------------


	// Cached result of formatShortMessage().
	private String m_shortMessageResult = null;


	/**
	 * The class name for the top-level parm object that could not be found.
	 */
	private final String m_className;


	/**
	 * The root node of the XML, as named in the format() documentation; shown as argument 1.
	 */
	private final String m_rootNode;


//--------------------------------------------------------------------------------
// routines
//--------------------------------------------------------------------------------


	public RootObjectException
		(String p_className,
		 String p_rootNode)
	{
		// Either value may be null; formatArg and MessageFormat both render null as "null".
		m_className = p_className;
		m_rootNode = p_rootNode;
	}


	public RootObjectException
		(String    p_className,
		 String    p_rootNode,
		 Throwable p_cause)
	{
		// Passes the cause to BaseException so the class loading or resolution failure stays
		// attached.
		super(p_cause);

		m_className = p_className;
		m_rootNode = p_rootNode;
	}


	public final String getClassName()
	{
		return m_className;
	}


	public final String getRootNode()
	{
		return m_rootNode;
	}


	/**
	 * See superclass for description.
	 */
	public final String formatArg
		(int p_argno)
	{
		String result = null;

		// Index order must match ARG_NAMES and the {0}/{1} placeholders in the message text: 0 is
		// the class name, 1 is the root node.
		switch (p_argno)
		{
			case 0:
			{
				// String.valueOf turns a null class name into "null" instead of throwing.
				result = String.valueOf(m_className);
				break;
			}
			case 1:
			{
				result = String.valueOf(m_rootNode);
				break;
			}
			default:
			{
				// Only indexes 0 and 1 exist, matching getArgCount() returning 2.
				throw new IndexOutOfBoundsException(String.valueOf(p_argno));
			}
		}


		return result;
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
		return ARG_NAMES[p_argno];
	}


	/**
	 * See superclass for description.
	 */
	public final String formatShortMessage()
	{
		if (m_shortMessageResult == null)
		{
			// Built once and cached, which works because both fields are final. Example: class
			// "a.B" and root "x" give "RootObject(Po), className=a.B, rootNode=x".
			m_shortMessageResult = new StringBuilder()
			                           .append(ID)
			                           .append(", ")
			                           .append(ARG_NAMES[0])
			                           .append("=")
			                           .append(formatArg(0))
			                           .append(", ")
			                           .append(ARG_NAMES[1])
			                           .append("=")
			                           .append(formatArg(1))
			                           .toString();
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
		m_localizedMessage = format(m_className, m_rootNode);

		return m_localizedMessage;
	}


	/**
	 * Formats the localized message text.
	 *
	 * @param p_className The class name for the top-level parm object that could not be found.
	 * @param p_rootNode  The root node of the XML.
	 */
	public static String format
		(String p_className,
		 String p_rootNode)
	{
		// The class name fills {0} and the root node fills {1}. Because the pattern goes through
		// MessageFormat, a literal apostrophe added to a translation must be doubled.
		return MessageFormat.format(PoMessageResources.getLocalizedRootObjectMessageText(),
		                            p_className,
		                            p_rootNode);
	}


	/**
	 * See superclass for description.
	 */
	public final String getLocalizedHelp()
	{
		return getHelp();
	}


	/**
	 * Static so the help can be had without an instance; it has no placeholders.
	 */
	public static final String getHelp()
	{
		return PoMessageResources.getLocalizedRootObjectMessageHelp();
	}
}
