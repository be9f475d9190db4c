package com.selverix.framework.util.parmobject.messages;

import com.selverix.framework.util.message.BaseMessage;
import com.selverix.framework.util.message.ISelverixLogger;
import com.selverix.framework.util.message.Severity;
import com.selverix.framework.util.parmobject.i18n.PoMessageResources;

import java.text.MessageFormat;

/**
 * The class <class>com.selverix.framework.util.parmobject.messages.ClassNotFoundMessage</class> represents the
 * message with ID "ClassNotFound(Po)". It contains any arguments necessary to produce the
 * short message text for the exception, either localized or not.
 */
public class ClassNotFoundMessage
    extends BaseMessage
{
    /**
     * Component-local name. It equals ID without the "(Po)" suffix, and PART_OF supplies that
     * suffix.
     */
    public static final String NAME = "ClassNotFound";

    /**
     * Identification string of the component that this message belongs to.
     */
    public static final String PART_OF = "Po";

    /**
     * Message ID string without any arguments.
     */
    public static final String ID = "ClassNotFound(Po)";

    /**
     * Message severity.
     */
    public static final Severity SEVERITY = Severity.ERROR;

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
     * Holds the value of property {@link #getClassName()}.
     */
    private final String m_className;

    /**
     * Array containing the message arguments names used in formatShortMessage.
     */
    private static String[] ARG_NAMES = {
        "parmName", "objectName", "lineNum",
        "className",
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
     * @param className  Value for {@link #getClassName()}.
     */
    public ClassNotFoundMessage(
        final String parmName,
        final String objectName,
        final int lineNum,
        final String className)
    {
        m_parmName = parmName;
        m_objectName = objectName;
        m_lineNum = lineNum;
        m_className = className;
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
     * Return value for message argument "className".
     *
     * @return String
     */
    public final String getClassName()
    {
        return m_className;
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

        // Each case index must match the ARG_NAMES position and the {n} placeholder index that
        // format uses. Reordering one without the others mislabels values.
        switch (argIndex)
        {
            // String.valueOf turns a null argument into the text "null", so a message built with
            // null values still formats without throwing.
            case 0 :   ret = String.valueOf(getParmName());              break;
            case 1 :   ret = String.valueOf(getObjectName());            break;
            case 2 :   ret = String.valueOf(getLineNum());               break;
            case 3 :   ret = String.valueOf(getClassName());             break;
            default :
                // Indexes outside 0..3 are rejected here. getArgName signals the same range
                // through the array bounds check.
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
        // The argument count comes from ARG_NAMES, so adding an argument requires a new name here,
        // a new case in formatArg and a new slot in format.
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
        // The ERROR check matches SEVERITY. If the severity changes, this check must change with
        // it, or logging will be gated on the wrong level.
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
        // A negative index, or one of 4 or more, throws ArrayIndexOutOfBoundsException, which is a
        // subclass of IndexOutOfBoundsException.
        return ARG_NAMES[argIndex];
    }

    /**
     * Return string form of message without any locale-specific information.
     *
     * @return String string-form of message
     */
    public final String formatShortMessage()
    {
        // The short form is built once and then cached. This works because every field it reads is
        // final. Without synchronization, two threads may each build it, but they produce equal
        // strings.
        if (m_shortMessageResult == null)
        {
            StringBuilder buffer = new StringBuilder();

            buffer.append(ID);

		    // With example values the result looks like "ClassNotFound(Po), parmName=p,
		    // objectName=o, lineNum=12, className=a.B".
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
		    buffer.append(String.valueOf(getClassName()));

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
        // The localized text is rebuilt on every call and stored in the inherited field, so a
        // change of resource locale shows up the next time this is called.
        m_localizedMessage = format(getParmName(), getObjectName(), getLineNum(), getClassName());

        return m_localizedMessage;
    }

    /**
     * Return string form of message using the Locale in <code>com.selverix.framework.util.parmobject.i18n.PoMessageResources</code>.
     *
	 * @param parmName  Value to substitute for {0} in message text.
	 * @param objectName  Value to substitute for {1} in message text.
	 * @param lineNum  Value to substitute for {2} in message text.
	 * @param className  Value to substitute for {3} in message text.
     * @return String form of message with locale-specific information.
     */
    public static String format(
        final String parmName,
        final String objectName,
        final int lineNum,
        final String className)
    {
        Object[] args = new Object[4];

        args[0] = parmName;
        args[1] = objectName;
        // The line number is passed as a string so that MessageFormat does not apply locale number
        // grouping. For example, 1234 stays "1234" rather than becoming "1,234".
        args[2] = String.valueOf(lineNum);
        args[3] = className;

        // The resource text is a MessageFormat pattern with {0}..{3}. Single quotes in it are
        // escape characters and must be doubled to appear literally.
        return MessageFormat.format(PoMessageResources.getLocalizedClassNotFoundMessageText(), args);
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
        return PoMessageResources.getLocalizedClassNotFoundMessageHelp();
    }
}
