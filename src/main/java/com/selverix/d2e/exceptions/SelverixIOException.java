package com.selverix.d2e.exceptions;

/** Checked exception for I/O failures of the framework. It is not a
 *  java.io.IOException, so callers catch it apart from those.
 */
public class SelverixIOException extends SelverixException
{
    /** Constructor.
     * @param cause is the java exception that caused us to be thrown, may be null;
     *        its message becomes the message of this exception.
     */
    public SelverixIOException(Throwable cause)
    {
        // With a null cause the message is null too; otherwise the cause's localized message is
        // used, so this exception reads the same as the one it wraps.
        super( cause, cause == null ? null : ExceptionUtil.getLocalizedMessage( cause ) ) ;
    }

    /** Constructor.
     * @param cause is the java exception that caused us to be thrown, may be null.
     * @param plainTextMessage is the detail message.
     */
    public SelverixIOException(Throwable cause, String plainTextMessage)
    {
        super( cause, plainTextMessage ) ;
    }
}
