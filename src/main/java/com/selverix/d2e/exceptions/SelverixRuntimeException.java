package com.selverix.d2e.exceptions;

import com.selverix.d2e.mail.messages.Message;
import com.selverix.d2e.mail.messages.locale.MessageLocalizer;
import com.selverix.framework.util.message.BaseMessage;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Runtime counterpart of SelverixException with the same message precedence and cause walk; it relies
 * on SelverixException.IS_13_JVM for the version check.
 */
public class SelverixRuntimeException extends RuntimeException
{
    protected SelverixRuntimeException()
    {
        m_cause = null ;
        m_message = null ;
        m_plainTextMessage = null ;
    }

    /** Constructor.
     * @param cause is the java exception that caused us to be thrown.
     */
    protected SelverixRuntimeException(Throwable cause)
    {
        // This constructor and the Message and BaseMessage ones with a cause also pass the cause
        // to RuntimeException, so later JVMs print it in the standard trace; the plain text one
        // does not.
        super( cause) ;
        m_cause = cause ;
        m_message = null ;
        m_plainTextMessage = null ;
    }

    /** Constructor.
     * @param cause is the java exception that caused us to be thrown.
     * @param plainTextMessage is the detail message.
     */
    public SelverixRuntimeException(Throwable cause, String plainTextMessage)
    {
        super( plainTextMessage) ;
        m_cause = cause ;
        m_message = null ;
        m_plainTextMessage = plainTextMessage ;
    }

    /** Constructor.
     * @param cause is the java exception that caused us to be thrown.
     * @param messageObj is the detail message.
     */
    public SelverixRuntimeException(Throwable cause, Message messageObj)
    {
        super( cause) ;
        m_cause = cause ;
        m_message = messageObj ;
        m_plainTextMessage = null ;
    }

    /** Constructor.
     *
     * @param messageObj is the detail message.
     */
    public SelverixRuntimeException( Message messageObj)
    {
        m_cause = null ;
        m_message = messageObj ;
        m_plainTextMessage = null ;
    }

    /** Constructor.
     * @param cause is the java exception that caused us to be thrown.
     * @param BaseMessage is the detail message.
     */
    public SelverixRuntimeException(Throwable cause, BaseMessage BaseMessage)
    {
        super( cause) ;
        m_cause = cause ;
        m_message = null ;
        m_baseMessage = BaseMessage ;
        m_plainTextMessage = null ;
    }

    /** Constructor.
     *
     * @param BaseMessage is the detail message.
     */
    public SelverixRuntimeException( BaseMessage BaseMessage)
    {
        m_cause = null ;
        m_message = null ;
        m_baseMessage = BaseMessage ;
        m_plainTextMessage = null ;
    }

    /** Gets the root exception (to get more details).  This method
     *  object if the object that caused the exception.  If the cause
     * was another SelverixException , this method gets the next exception
     * of our object that caused the exception.
     */
    public Exception getRootCause()
    {
        Exception excep = null ;
        if( m_cause == null )
        {
            excep = this ;
        } else
        {
            Throwable cause = m_cause ;
            if( cause instanceof SelverixException)
            {
                cause = ((SelverixException)cause).getRootCause() ;
            }
            else if( cause instanceof SelverixRuntimeException)
            {
                cause = ((SelverixRuntimeException)cause).getRootCause() ;
            }
            if( cause instanceof Exception ) excep= (Exception) cause ;
            if( excep == null)
            {
                    excep = new SelverixRuntimeException( cause, ExceptionUtil.getLocalizedMessage( cause ) ) ;
            }
        }
        return excep ;
    }

    /** Gets the root Throwable.
     * This method returns the absolute root of the Throwable
     * tree.  Unlike the root Exception tree which is distinct
     * from the ROOT throwbale tree in that the root throwable
     * can be a non-exception child of the last caught exception.
     */
    public Throwable getRootThrowableCause()
    {
        Throwable cause = null ;
        if( m_cause == null )
        {
            cause = this ;
        } else
        {
            cause = m_cause ;
            if( cause instanceof SelverixException)
            {
                cause = ((SelverixException)cause).getRootThrowableCause() ;
            }
            else if( cause instanceof SelverixRuntimeException)
            {
                cause = ((SelverixRuntimeException)cause).getRootThrowableCause() ;
            }
        }
        return cause ;
    }

    /** Gets the cause of this exception.
     */
    @Override
    public Throwable getCause()
    {
        return m_cause ;
    }

    @Override
    public String getLocalizedMessage()
    {
        // Classic message first, then plain text, then base message, then the class name, so the
        // result is never null.
        String msg ;
        if( m_message == null)
        {
            if( m_plainTextMessage != null)
            {
                msg = m_plainTextMessage ;
            }
            else if( m_baseMessage != null)
            {
                msg = m_baseMessage.getLocalizedMessage() ;
            } else
            {
                msg = getClass().getName() ;
            }
        }
        else msg = MessageLocalizer.getInstance().formatVerboseMessage( m_message ) ;
        return msg ;
    }

    /** Sets the base message of this exception.
     *
     * Specified value may be NULL
     */
    public void setBaseMessage( BaseMessage message )
    {
        m_baseMessage = message;
    }

    /** Returns the base message specified for this object; the argument
     * is not used.
     */
    public BaseMessage getBaseMessage( BaseMessage theMessage )
    {
        return m_baseMessage ;
    }

    /** Sets the classic message of this exception.
     *
     * Specified value may be NULL
     */
    public void setClassicMessage( Message message )
    {
        m_message = message;
    }

    /** Returns the classic message specified for this object.
     */
    public Message getClassicMessage()
    {
        return m_message ;
    }

    /** Returns the localized exception describing what caused this
     * exception, all exceptions in the array of caught exceptions.
     */
    public String getBriefDetails()
    {
        StringWriter strBuf = new StringWriter() ;
        PrintWriter writer = new PrintWriter( strBuf) ;
        writer.println( "<<<Exception!!!>>>...") ;
        Throwable thisThrowable = this ;
        // Walks m_cause links, printing a separator after each Selverix link, and ends at the first
        // other throwable.
        while( thisThrowable != null)
        {
            String message = thisThrowable.getLocalizedMessage() ;
            writer.println( message) ;
            if( thisThrowable instanceof SelverixException)
            {
                thisThrowable = ((SelverixException)thisThrowable).m_cause ;
                writer.println( "<<<previously caught>>>...") ;
            }
            else if( thisThrowable instanceof SelverixRuntimeException)
            {
                thisThrowable = ((SelverixRuntimeException)thisThrowable).m_cause ;
                writer.println( "<<<previously caught>>>...") ;
            }
            else thisThrowable = null ;
        }
        writer.flush() ;
        String trStr = strBuf.toString() ;
        return trStr ;
    }

    /** Returns a localized text description of this exception, and
     * all exceptions in the array of caught exceptions.
     */
    public String getDetails()
    {
        String trStr ;
        StringWriter strBuf = new StringWriter() ;
        printStackTrace( new PrintWriter( strBuf) ) ;
        trStr = strBuf.toString() ;
        return trStr ;
    }

    /** Prints the stack trace to a given print writer.
     *
     * @param ps is the PrintWriter to which to write the stack trace.
     */
    @Override
    public void printStackTrace( PrintWriter ps)
    {
        buildStackTrace( ps, false) ;
    }

    /** Package level implementation of this printStackTrace allows
     *  internal versions of this class to construct stack trace
     *  format properly for internally nested exceptions.
     */
    final void buildStackTrace( PrintWriter writer, boolean isRecursive)
    {
        if( !isRecursive)
        {
            writer.println( "<<<RuntimeError>>>...") ;
        }
        super.printStackTrace( writer) ;
        if( m_cause != null && SelverixException.IS_13_JVM)
        {
            writer.println( "<<<previously caught>>>...") ;
            if( m_cause instanceof SelverixException)
            {
                ((SelverixException)m_cause).buildStackTrace( writer, true) ;
            }
            else if( m_cause instanceof SelverixRuntimeException)
            {
                ((SelverixRuntimeException)m_cause).buildStackTrace( writer, true) ;
            }
            else
            {
                m_cause.printStackTrace( writer) ;
            }
        }
        writer.flush() ;
    }

    /** Either an exception caught earlier, or the
     * Error created by the exception. */
    protected Throwable m_cause ;

    /** The message specifying the error. */
    protected Message m_message ;

    /** The base message specifying the error. */
    protected BaseMessage m_baseMessage ;

    /** The plain text exception message (for regular plain text exceptions). */
    protected String m_plainTextMessage ;
}
