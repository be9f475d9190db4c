package com.selverix.d2e.mail.messages;

/**
 * Identifies a classic message: its number, type, name and the category (group) it belongs to.
 * The holders of the ids (e.g. SystemMessageID) extend this class and define them as constants.
 */
public class MessageID
{
    private int m_number;
    private MessageType m_type;
    private String m_name;
    private String m_category;

    /**
     * For subclasses that set no fields. toString then gives "null0", with no code letter.
     */
    protected MessageID()
    {
    }

    public MessageID( int number, MessageType type, String name, String category )
    {
        m_number = number;
        m_type = type;
        m_name = name;
        m_category = category;
    }

    public String getName()
    {
        return m_name;
    }

    /**
     * @return the id as shown in front of a message, e.g. "Parm9003W"
     */
    public String toString()
    {
        // A null type adds no code letter, e.g. "System1000" instead of "System1000E".
        return m_category + m_number + ( m_type == null ? "" : String.valueOf( m_type.getCode() ) );
    }
}
