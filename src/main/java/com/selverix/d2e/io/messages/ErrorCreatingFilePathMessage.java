package com.selverix.d2e.io.messages;

import com.selverix.d2e.io.i18n.IoUtilityMessageResources;
import com.selverix.framework.util.message.BaseMessage;
import com.selverix.framework.util.message.ISelverixLogger;
import com.selverix.framework.util.message.Severity;

import java.text.MessageFormat;

/**
 * ErrorCreatingFilePathMessage represents a single message in the selverix
 * messaging system, reported when a file path could not be created.
 * ErrorCreatingFilePathMessage has a severity of ERROR.
 */
public class ErrorCreatingFilePathMessage extends BaseMessage {

    private final String m_fileDefName;
    private final String m_pathName;
    private final String m_rootCause;

    /** Message name is <i>ErrorCreatingFilePath</i> */
    public static final String NAME = "ErrorCreatingFilePath";

    /** Message prefix is <i>IoUtility</i> */
    public static final String PART_OF = "IoUtility";

    /** Message id is <i>ErrorCreatingFilePath(IoUtility)</i> */
    public static final String ID = "ErrorCreatingFilePath(IoUtility)";

    public static final Severity SEVERITY = Severity.ERROR;

    /**
     * The order of these names must match the positions handled in formatArg and the placeholders
     * {0}, {1} and {2} in the localized text, so getArgName(i) names the value formatArg(i)
     * returns.
     */
    private static String[] ARG_NAMES = new String[] { "fileDefName",
            "pathName", "rootCause" };

    /**
     * Constructor
     * 
     * @param fileDefName
     * @param pathName
     * @param rootCause
     * 
     */
    public ErrorCreatingFilePathMessage(String fileDefName, String pathName,
            String rootCause) {
        m_fileDefName = fileDefName;
        m_pathName = pathName;
        m_rootCause = rootCause;
    }

    /**
     * Get the value that is substituted into this message in place of parameter
     * fileDefName variable.
     * 
     * @return The fileDefName parameter.
     */
    public final String getFileDefName() {
        return m_fileDefName;
    }

    /**
     * Get the value that is substituted into this message in place of parameter
     * pathName variable.
     * 
     * @return The pathName parameter.
     */
    public final String getPathName() {
        return m_pathName;
    }

    /**
     * Get the value that is substituted into this message in place of parameter
     * rootCause variable.
     * 
     * @return The rootCause parameter.
     */
    public final String getRootCause() {
        return m_rootCause;
    }

    /**
     * Check if this message is enabled for the specified selverix message and
     * internals logger.
     * 
     * @param logger Selverix message logger instance to be checked.
     * 
     * @return True if enabled.
     */
    public final boolean isEnabledFor(ISelverixLogger logger) {
        // The message is checked at error level and by its full id, so logging can be switched on
        // or off for this one message.
        return logger.isErrorEnabled(ID);
    }

    /**
     * Retrieve the name of this message identifier.
     * 
     * @return message identifier name
     */
    public final String getName() {
        return NAME;
    }

    /**
     * Retrieve the message prefix of this message.
     * 
     * @return Name of message prefix.
     */

    public final String getPartOf() {
        return PART_OF;
    }

    /**
     * Retrieve the Id of this message identifier. The Id is the combination of
     * the message name and message prefix.
     * 
     * @return message identifier Id
     */
    public final String getId() {
        return ID;
    }

    /**
     * Retrieve the severity of this message identifier.
     * 
     * @return message severity
     */
    public final Severity getSeverity() {
        return SEVERITY;
    }

    private String m_shortMessageResult = null;

    /**
     * Retrieve the short version of this message: the message id followed by
     * the argument values, without localized message text. The result is
     * cached.
     * 
     * @return the short message (never returns null).
     */
    public final String formatShortMessage() {
        // The short form is built once and cached; the fields are final, so the cached text cannot
        // go stale. A null argument appears as "null", for example
        // "ErrorCreatingFilePath(IoUtility), fileDefName=null, pathName=/a, rootCause=x".
        if (m_shortMessageResult == null) {
            m_shortMessageResult = getId()
                    + ", fileDefName="
                    + String.valueOf(m_fileDefName)
                    + ", "
                    + "pathName="
                    + String.valueOf(m_pathName)
                    + ", "
                    + "rootCause="
                    + String.valueOf(m_rootCause);
        }

        return m_shortMessageResult;
    }

    /**
     * Retrieve the number of arguments associated with this message identifier.
     * This information can also be obtained by calling
     * getArgName(int argPos), and watching for an
     * IndexOutOfBoundsException. In cases where it is desirable to not have to
     * deal with exceptions like IndexOutOfBoundsException, then you should use
     * this facility.
     * 
     * @return the number of args.
     */
    public final int getArgCount() {
        return ARG_NAMES.length;
    }

    /**
     * Retrieve a parameter name. The corresponding message argument can be
     * accessed via the formatArg(int argPos) method.
     * 
     * @param argPos Offset into the parameter array or the parameter.
     * 
     * @throws IndexOutOfBoundsException
     *             If argPos is less than zero or argPos is greater than the
     *             number of parameters available for this message.
     * 
     * @return Name of expected parameter. Never returns null.
     */
    public final String getArgName(int argPos) {
        // An argPos outside 0 to 2 throws ArrayIndexOutOfBoundsException, which is a subclass of
        // the documented IndexOutOfBoundsException.
        return ARG_NAMES[argPos];
    }

    /**
     * Format a message argument. The message argument is accessed by
     * position. The number of arguments, and their order, is defined by this
     * message class.
     * 
     * @param argPos Positional offset of the desired argument
     * 
     * @throws IndexOutOfBoundsException
     *             When argPos is less than zero or is greater than one less
     *             than the number of valid arguments for this message.
     * 
     * @return The String value for the argument at the zero based offset
     *         'argPos'. Never returns null.
     */
    public final String formatArg(int argPos) {
        String retval = null;

        switch (argPos) {
        case 0:
            // String.valueOf turns a null field into "null", so this never returns null.
            retval = String.valueOf(m_fileDefName);
            break;
        case 1:
            retval = String.valueOf(m_pathName);
            break;
        case 2:
            retval = String.valueOf(m_rootCause);
            break;
        default:
            // Positions past the last argument throw rather than returning null, so callers can
            // loop up to getArgCount().
            throw new IndexOutOfBoundsException(String.valueOf(argPos));
        }

        return retval;
    }

    /**
     * Retrieve the localized message text for this specific instance of the
     * message id. The message text is unique for each language.
     * 
     * @return The message text for the current locale language (for this
     *         particular instance of the message)
     */
    public final String formatLocalizedMessage() {
        // Unlike the short message, this is formatted again on every call, so a change of locale
        // between calls is picked up.
        m_localizedMessage = format(m_fileDefName, m_pathName, m_rootCause);

        return m_localizedMessage;
    }

    /**
     * Static formatter which allows ErrorCreatingFilePathMessages to be
     * formatted outside of the message class.
     * 
     * @param fileDefName
     * @param pathName
     * @param rootCause
     * 
     * @return The localized message text, with parameter substitution.
     */
    public static String format(String fileDefName, String pathName,
            String rootCause) {
        // MessageFormat treats single quotes in the resource text as escapes, so a literal
        // apostrophe in the text has to be doubled or it hides the placeholders after it.
        return MessageFormat.format(
                IoUtilityMessageResources.getLocalizedErrorCreatingFilePathMessageText(), fileDefName,
                pathName, rootCause);
    }

    /**
     * Retrieve the localized help for this message identifier. The message help
     * is unique for each language and is the same as returned by
     * ErrorCreatingFilePathMessage.getHelp().
     * 
     * @return The message help for the current locale language.
     */
    public final String getLocalizedHelp() {
        return getHelp();
    }

    /**
     * Retrieve the localized generic help text for all ErrorCreatingFilePathMessage
     * message classes. The message help is unique for each language.
     * 
     * @return The generic message help.
     */
    public static final String getHelp() {
        // Help text is static because it is the same for every instance and does not depend on any
        // argument values.
        return IoUtilityMessageResources.getLocalizedErrorCreatingFilePathMessageHelp();
    }

}
