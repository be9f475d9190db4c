package com.selverix.framework.util.parmobject.messages;

import com.selverix.framework.util.message.BaseMessage;
import com.selverix.framework.util.message.ISelverixLogger;
import com.selverix.framework.util.message.Severity;
import com.selverix.framework.util.parmobject.i18n.PoMessageResources;

import java.text.MessageFormat;

/**
 * The class <class>com.selverix.framework.util.parmobject.messages.InvalidValueMessage</class> represents the
 * message with ID "InvalidValue(Po)". It contains any arguments necessary to produce the
 * short message text for the exception, either localized or not.
 */
public class InvalidValueMessage
    extends BaseMessage
{
    /**
     * Component-local name. It equals ID without the "(Po)" suffix.
     */
    public static final String NAME = "InvalidValue";

    /**
     * Identification string of the component that this message belongs to.
     */
    public static final String PART_OF = "Po";

    /**
     * Message ID string without any arguments.
     */
    public static final String ID = "InvalidValue(Po)";

    /**
     * Message severity.
     */
    public static final Severity SEVERITY = Severity.WARNING;

    /**
     * Holds the value of property {@link #getParmName()}.
     */
    private final String m_parmName;

    /**
     * Holds the value of property {@link #getObjectName()}.
     */
    private final String m_objectName;

    /**
     * Holds the value of property {@link #getLineNum()}.
     */
    private final int m_lineNum;

    /**
     * Holds the value of property {@link #getValue()}.
     */
    private final String m_value;

    /**
     * Array containing the message arguments names used in formatShortMessage.
     */
    private static String[] ARG_NAMES = {
        "parmName", "objectName", "lineNum",
        "value",
    };

    /**
     * Short message buffer (only used if it is accessed).
     */
    private String m_shortMessageResult = null;

    /**
     * Constructor.
     *
     * @param parmName  Value for {@link #getParmName()}.
     * @param objectName  Value for {@link #getObjectName()}.
     * @param lineNum  Value for {@link #getLineNum()}.
     * @param value  Value for {@link #getValue()}.
     */
    public InvalidValueMessage(
        final String parmName,
        final String objectName,
        final int lineNum,
        final String value)
    {
        m_parmName = parmName;
        m_objectName = objectName;
        m_lineNum = lineNum;
        m_value = value;
    }

    /**
     * Return value for message argument "parmName".
     *
     * @return String
     */
    public final String getParmName()
    {
        return m_parmName;
    }

    /**
     * Return value for message argument "objectName".
     *
     * @return String
     */
    public final String getObjectName()
    {
        return m_objectName;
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
     * Return value for message argument "value".
     *
     * @return String
     */
    public final String getValue()
    {
        return m_value;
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

        // Each case index must match the ARG_NAMES position and the {n} placeholder used in
        // format.
        switch (argIndex)
        {
            // String.valueOf renders null as "null", so a missing value still formats.
            case 0 :   ret = String.valueOf(getParmName());              break;
            case 1 :   ret = String.valueOf(getObjectName());            break;
            case 2 :   ret = String.valueOf(getLineNum());               break;
            case 3 :   ret = String.valueOf(getValue());                 break;
            default :
                // Valid indexes are 0..3 only.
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
        // The count comes from ARG_NAMES, so ARG_NAMES, formatArg and format must stay in step.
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
        // The WARNING check matches SEVERITY. Both must change together.
        return selverixLogger.isWarningEnabled(ID);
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
        // An index below 0 or above 3 throws ArrayIndexOutOfBoundsException, which is an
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
        // The short form is built lazily and cached. This is valid because every input is a final
        // field.
        if (m_shortMessageResult == null)
        {
            StringBuilder buffer = new StringBuilder();

            buffer.append(ID);

		    // Example result: "InvalidValue(Po), parmName=p, objectName=o, lineNum=3, value=x".
		    // The value is appended unquoted, so commas inside it are not escaped.
		    buffer.append(", ");
		    buffer.append(ARG_NAMES[0]);
		    buffer.append('=');
		    buffer.append(String.valueOf(getParmName()));
		    buffer.append(", ");
		    buffer.append(ARG_NAMES[1]);
		    buffer.append('=');
		    buffer.append(String.valueOf(getObjectName()));
		    buffer.append(", ");
		    buffer.append(ARG_NAMES[2]);
		    buffer.append('=');
		    buffer.append(String.valueOf(getLineNum()));
		    buffer.append(", ");
		    buffer.append(ARG_NAMES[3]);
		    buffer.append('=');
		    buffer.append(String.valueOf(getValue()));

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
        // This is recomputed on every call and stored in the inherited field, so it follows the
        // current resource text.
        m_localizedMessage = format(getParmName(), getObjectName(), getLineNum(), getValue());

        return m_localizedMessage;
    }

    /**
     * Return string form of message using the Locale in <code>com.selverix.framework.util.parmobject.i18n.PoMessageResources</code>.
     *
	 * @param parmName  Value to substitute for {0} in message text.
	 * @param objectName  Value to substitute for {1} in message text.
	 * @param lineNum  Value to substitute for {2} in message text.
	 * @param value  Value to substitute for {3} in message text.
     * @return String form of message with locale-specific information.
     */
    public static String format(
        final String parmName,
        final String objectName,
        final int lineNum,
        final String value)
    {
        Object[] args = new Object[4];

        args[0] = parmName;
        args[1] = objectName;
        // The line number is passed as a string so that MessageFormat does not group digits. For
        // example, 1234 stays "1234".
        args[2] = String.valueOf(lineNum);
        args[3] = value;

        // The pattern uses {0}..{3}. Braces or quotes inside the argument values are not
        // interpreted, because only the pattern is parsed.
        return MessageFormat.format(PoMessageResources.getLocalizedInvalidValueMessageText(), args);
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
        return PoMessageResources.getLocalizedInvalidValueMessageHelp();
    }
}
