package com.selverix.d2e.mail.messages;

/**
 * Message IDs of the "IoUtility" category.
 */
public class IoUtilityMessageID extends MessageID
{
    /**
     * The constructor is private, so the constants below are the only ids in this category. An id
     * shows as category, number and code letter, e.g. "IoUtility2000E".
     */
    private IoUtilityMessageID( int num, MessageType mt, String name )
    {
        super( num, mt, name, "IoUtility" );
    }

    /** A resource file can not be read: {0} resource, {1} where it was read from, {2} the cause. */
    public static final IoUtilityMessageID RESOURCE_FILE_ERROR =
        new IoUtilityMessageID( 2000, MessageType.ERROR, "RESOURCE_FILE_ERROR" );
}
