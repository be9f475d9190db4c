package com.selverix.d2e.mail.messages;

import com.selverix.d2e.mail.messages.locale.MessageLocalizer;

/**
 * A classic message: a MessageID with the arguments for its text.
 */
public class Message
{
    private final MessageID m_messageID;
    private final Object[] m_parms;

    public Message( MessageID messageID, Object[] parms )
    {
        m_messageID = messageID;
        // A null argument array becomes empty, so formatting never has to check for null.
        m_parms = parms == null ? new Object[0] : parms;
    }

    public Message( MessageID messageID, String... parms )
    {
        // The cast selects the Object[] constructor, so a null varargs array also ends up empty.
        this( messageID, (Object[])parms );
    }

    public MessageID getMessageID()
    {
        return m_messageID;
    }

    public Object[] getParms()
    {
        return m_parms;
    }

    /**
     * @return the message as MessageLocalizer formats it verbosely (id and text)
     */
    public String toString()
    {
        return MessageLocalizer.getInstance().formatVerboseMessage( this );
    }
}
