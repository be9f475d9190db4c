package com.selverix.framework.util.parmobject.messages;

import com.selverix.framework.util.message.BaseMessage;
import com.selverix.framework.util.message.ISelverixLogger;
import com.selverix.framework.util.message.Severity;
import com.selverix.framework.util.parmobject.i18n.PoMessageResources;

import java.text.MessageFormat;

/**
 * The class <class>com.selverix.framework.util.parmobject.messages.SAXParsingErrorMessage</class> represents the
 * message with ID "SAXParsingError(Po)". It contains any arguments necessary to produce the
 * short message text for the exception, either localized or not.
 */
public class SAXParsingErrorMessage
    extends BaseMessage
{
    /**
     * Component-local name. It equals ID without the "(Po)" suffix.
     */
    public static final String NAME = "SAXParsingError";

    /**
     * Identification string of the component that this message belongs to.
     */
    public static final String PART_OF = "Po";

    /**
     * Message ID string without any arguments.
     */
    public static final String ID = "SAXParsingError(Po)";

    /**
     * Message severity.
     */
    public static final Severity SEVERITY = Severity.ERROR;

    /**
     * Holds the value of property {@link #getLineNum()}.
     */
    private final int m_lineNum;

    /**
     * Holds the value of property {@link #getColumnNum()}.
     */
    private final int m_columnNum;

    /**
     * Array containing the message arguments names used in formatShortMessage.
     */
    private static String[] ARG_NAMES = {
        "lineNum", "columnNum",
    };

    /**
     * Short message buffer (only used if it is accessed).
     */
    private String m_shortMessageResult = null;

    /**
     * Constructor.
     *
     * @param lineNum  Value for {@link #getLineNum()}.
     * @param columnNum  Value for {@link #getColumnNum()}.
     */
    public SAXParsingErrorMessage(
        final int lineNum,
        final int columnNum)
    {
        m_lineNum = lineNum;
        m_columnNum = columnNum;
    }

    /**
     * Return value for message argument "lineNum".
     *
     * @return int
     */
    public final int getLineNum()
    {
        return m_lineNum;
    }

    /**
     * Return value for message argument "columnNum".
     *
     * @return int
     */
    public final int getColumnNum()
    {
        return m_columnNum;
    }

    /**
     * Format argument with index <code>argIndex</code> as a string.
     *
     * @param argIndex  Index of the argument to return
     * @return String
     * @throws IndexOutOfBoundsException if <code>argIndex</code> is less than 0 or greater
     * than the highest index for this message.
     */
    public final String formatArg(final int argIndex)
    {
        String ret = null;

        // Index 0 is the line and index 1 is the column. This order must match ARG_NAMES and the
        // {0}/{1} placeholders used in format.
        switch (argIndex)
        {
            case 0 :   ret = String.valueOf(getLineNum());               break;
            case 1 :   ret = String.valueOf(getColumnNum());             break;
            default :
                // Valid indexes are 0..1 only.
                throw new IndexOutOfBoundsException(String.valueOf(argIndex));
        }

        return ret;
    }

    /**
     * Return number of arguments contained in this message.
     *
     * @return int
     */
    public final int getArgCount()
    {
        // The count comes from ARG_NAMES, so ARG_NAMES, formatArg and format must change together.
        return ARG_NAMES.length;
    }

    /**
     * Return the ID string uniquely identifying this message type.
     *
     * @return String
     */
    public final String getId()
    {
        return ID;
    }

    /**
     * Return severity for this message.
     *
     * @return Severity of message
     */
    public final Severity getSeverity()
    {
        return SEVERITY;
    }

    /**
     * Return true if this type of message is enabled for logging in selverixLogger.
     *
     * @param selverixLogger  The logger which will do the logging
     * @return boolean  true if this type of message should be logged
     */
    public final boolean isEnabledFor(
        final ISelverixLogger selverixLogger)
    {
        // The ERROR check matches SEVERITY. Both must change together.
        return selverixLogger.isErrorEnabled(ID);
    }

    /**
     * Return the component-local name for this message.
     *
     * @return String
     */
    public final String getName()
    {
        return NAME;
    }

    /**
     * Return the identifier of the component or part containing this message.
     *
     * @return String
     */
    public final String getPartOf()
    {
        return PART_OF;
    }

    /**
     * Return the name of the argument with index <code>argIndex</code>.
     *
     * @param argIndex  Index of the argument to return
     * @return String
     * @throws IndexOutOfBoundsException if <code>argIndex</code> is less than 0 or greater
     * than the highest index for this message.
     */
    public final String getArgName(
        final int argIndex)
    {
        // An index below 0 or above 1 throws ArrayIndexOutOfBoundsException, which is an
        // IndexOutOfBoundsException.
        return ARG_NAMES[argIndex];
    }

    /**
     * Return string form of message without any locale-specific information.
     *
     * @return String string-form of message
     */
    public final String formatShortMessage()
    {
        // The short form is built lazily and cached. Both inputs are final ints, so the cached
        // text cannot go stale.
        if (m_shortMessageResult == null)
        {
            StringBuilder buffer = new StringBuilder();

            buffer.append(ID);

		    // Example result: "SAXParsingError(Po), lineNum=10, columnNum=5". A negative number is
		    // printed as given, for example "-1".
		    buffer.append(", ");
		    buffer.append(ARG_NAMES[0]);
		    buffer.append('=');
		    buffer.append(String.valueOf(getLineNum()));
		    buffer.append(", ");
		    buffer.append(ARG_NAMES[1]);
		    buffer.append('=');
		    buffer.append(String.valueOf(getColumnNum()));

            m_shortMessageResult = buffer.toString();
        }

        return m_shortMessageResult;
    }

    /**
     * Return string form of message using the Locale in <code>com.selverix.framework.util.parmobject.i18n.PoMessageResources</code>.
     *
     * @return String form of message with locale-specific information.
     */
    public final String formatLocalizedMessage()
    {
        // This is recomputed on every call and stored in the inherited field.
        m_localizedMessage = format(getLineNum(), getColumnNum());

        return m_localizedMessage;
    }

    /**
     * Return string form of message using the Locale in <code>com.selverix.framework.util.parmobject.i18n.PoMessageResources</code>.
     *
	 * @param lineNum  Value to substitute for {0} in message text.
	 * @param columnNum  Value to substitute for {1} in message text.
     * @return String form of message with locale-specific information.
     */
    public static String format(
        final int lineNum,
        final int columnNum)
    {
        Object[] args = new Object[2];

        // Both numbers are passed as strings so that MessageFormat applies no locale grouping. For
        // example, 1234 stays "1234".
        args[0] = String.valueOf(lineNum);
        args[1] = String.valueOf(columnNum);

        // The resource pattern uses {0} for the line and {1} for the column.
        return MessageFormat.format(PoMessageResources.getLocalizedSAXParsingErrorMessageText(), args);
    }

    /**
     * Return locale-specific long-form help for this message.
     *
     * @return String
     */
    public final String getLocalizedHelp()
    {
        return getHelp();
    }

    /**
     * Return locale-specific long-form help for this message.
     *
     * @return String
     */
    public final static String getHelp()
    {
        return PoMessageResources.getLocalizedSAXParsingErrorMessageHelp();
    }
}
