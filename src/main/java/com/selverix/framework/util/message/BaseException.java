package com.selverix.framework.util.message;

/**
 * Checked exception that is also a message: the twin of BaseMessage for exceptions. Subclasses supply
 * the id, arguments, severity and text.
 */
public abstract class BaseException extends Exception
{
    protected String m_localizedMessage = null;

    protected BaseException()
    {
    }

    protected BaseException(Throwable cause)
    {
        super(cause);
    }

    public abstract String getId();

    public abstract String getPartOf();

    public abstract String getName();

    public abstract int getArgCount();

    public abstract String getArgName(int index);

    public abstract Severity getSeverity();

    public abstract String formatArg(int nArgNum);

    public abstract String formatShortMessage();

    /**
     * Formats the text and stores it in m_localizedMessage.
     */
    public abstract String formatLocalizedMessage();

    public abstract String getLocalizedHelp();

    public String getLocalizedMessage()
    {
        // The text is formatted once, on first use. If formatLocalizedMessage leaves the field
        // null, it runs again on each call and null is returned.
        if (m_localizedMessage == null) {
            formatLocalizedMessage();
        }
        return m_localizedMessage;
    }

    public String getMessage()
    {
        // getMessage returns the same localized text, so stack traces show it.
        return getLocalizedMessage();
    }
}
