/*
 * Abstract base for messages: the constructor stamps the creation time, and subclasses supply the
 * id, name, severity, arguments and formatting. Localized text is cached in m_localizedMessage,
 * which getLocalizedMessage fills on first use.
 */
package com.selverix.framework.util.message;

public abstract class BaseMessage
{
    // ****************************** INSTANCE DATA ******************************

    private long                         m_timeStamp;
    protected String                     m_localizedMessage   = null;
    protected Throwable                  m_relatedException   = null;


    // ********************************* METHODS *********************************

    protected BaseMessage()
    {
        // Wall-clock milliseconds since the epoch, fixed once at construction.
        m_timeStamp = System.currentTimeMillis();
    }


    public abstract boolean isEnabledFor(ISelverixLogger xLogger);

    public abstract String getId();

    public abstract String getPartOf();

    public abstract String getName();

    public final long getTimeStamp()
    {
        return m_timeStamp;
    }

    public abstract int getArgCount();

    public abstract String getArgName(int index);

    public abstract Severity getSeverity();

    public abstract String formatArg(int nArgNum);

    public abstract String formatShortMessage();

    public abstract String formatLocalizedMessage();

    public final String getLocalizedMessage() {
        if (m_localizedMessage == null) {
            // The returned string is ignored because the getter returns the field, so
            // formatLocalizedMessage has to set m_localizedMessage; otherwise null is returned and
            // formatting repeats on every call.
            formatLocalizedMessage();
        }

        return m_localizedMessage;
    }

    public abstract String getLocalizedHelp();

    public void setRelatedException(Throwable relatedException) {
        m_relatedException = relatedException;
    }

    public Throwable getRelatedException() {
        return m_relatedException;
    }
}
