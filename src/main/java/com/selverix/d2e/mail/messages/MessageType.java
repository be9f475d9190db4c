package com.selverix.d2e.mail.messages;

/**
 * The kind of a classic message; its code is shown after the message number (e.g. 9003W).
 */
public class MessageType
{
    public static final MessageType WARNING = new MessageType( "Warning", 'W' );
    public static final MessageType ERROR = new MessageType( "Error", 'E' );

    private final String m_name;
    private final char m_code;

    /**
     * The constructor is private, so WARNING and ERROR are the only types. The code is the letter
     * after the number, and the name is what toString shows.
     */
    private MessageType( String name, char code )
    {
        m_name = name;
        m_code = code;
    }

    public char getCode()
    {
        return m_code;
    }

    public String toString()
    {
        return m_name;
    }
}
