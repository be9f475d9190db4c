package com.selverix.d2e.mail.messages;

/**
 * Message IDs of the "System" category.
 */
public class SystemMessageID extends MessageID
{
    /**
     * The constructor is private, so only the constants here carry the System category, e.g.
     * "System1000E".
     */
    private SystemMessageID( int num, MessageType mt, String name )
    {
        super( num, mt, name, "System" );
    }

    /** An error told by its text alone: {0} is the text. */
    public static final SystemMessageID GENERIC_ERROR =
        new SystemMessageID( 1000, MessageType.ERROR, "GENERIC_ERROR" );
}
