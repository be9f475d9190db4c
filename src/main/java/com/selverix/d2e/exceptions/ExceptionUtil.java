package com.selverix.d2e.exceptions;

import java.io.PrintWriter;
import java.io.StringWriter;

/** A normal class that provides utility methods to get useful
 *  information about an exception.
 */
public class ExceptionUtil
{
    /** Gets the full description for this exception, including
     *  its stack trace.
     */
    public static String getFullString(Throwable e)
    {
        // Selverix exceptions supply their own details text in place of the plain
        // "Exception:...,Stack:" format built below.
        if( e instanceof SelverixException)
        {
            return ((SelverixException)e).getDetails() ;
        }
        if( e instanceof SelverixRuntimeException)
        {
            return ((SelverixRuntimeException)e).getDetails() ;
        }
        StringWriter sw = new StringWriter();
        sw.write("Exception:" + e.toString());
        sw.write(",Stack:");
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static String getStackTrace(Throwable e)
    {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /** Gets the localized message for this exception, falling back
     *  to its message and then to its class name.
     */
    public static String getLocalizedMessage(Throwable e)
    {
        String msg = "" ;
        if( e != null)
        {
            msg = e.getLocalizedMessage() ;
            if( msg == null || msg.equals( ""))
            {
                msg = e.getMessage() ;
            }
            if( msg == null || msg.equals( ""))
            {
                msg = e.getClass().getName() ;
            }
        }
        return msg ;
    }

    /** Gets the type of the deepest caught exception.
     * This method searches the receiving Throwable's
     * getRootThrowableCause method until it's handed
     * an exception which returns itself on its
     * getRootThrowableCause.  When that happens it
     * returns that Throwable's type as a string.
     * <br> Be sure to identify the root exception's
     * type instead of simply those instances of the
     * throwable you're getting back from getRootThrowableCause.
     */
    public static String getRootExceptionType(Throwable t)
    {
        String typeStr = "???" ;
        Throwable childThrowable = t ;
        // Each step follows getRootThrowableCause, which already walks the whole chain, so this
        // loop normally runs at most twice. A null argument gives "???".
        while( childThrowable != null)
        {
            if( childThrowable instanceof SelverixException)
            {
                Throwable thisError =
                    ((SelverixException)childThrowable).getRootThrowableCause() ;
                // The identity check stops the walk when a Selverix exception reports itself as its
                // own root, which would otherwise loop forever.
                if( thisError != null && thisError != childThrowable)
                {
                    childThrowable = thisError ;
                }
                else
                {
                    Class tClass = childThrowable.getClass() ;
                    if( tClass != null)
                    {
                            typeStr = tClass.getName() ;
                    }
                    break ;
                }
            }
            else if( childThrowable instanceof SelverixRuntimeException)
            {
                Throwable thisError =
                    ((SelverixRuntimeException)childThrowable).getRootThrowableCause() ;
                if( thisError != null && thisError != childThrowable)
                {
                    childThrowable = thisError ;
                }
                else
                {
                    Class tClass = childThrowable.getClass() ;
                    if( tClass != null)
                    {
                            typeStr = tClass.getName() ;
                    }
                    break ;
                }
            }
            else
            {
                // A throwable that is not a Selverix exception is treated as the root; its own
                // getCause chain is not followed.
                Class tClass = childThrowable.getClass() ;
                if( tClass != null)
                {
                        typeStr = tClass.getName() ;
                }
                break ;
            }
        }
        return typeStr ;
    }

    /** Gets the type and description of the deepest caught exception.
     * This method searches the receiving Throwable's
     * getRootThrowableCause method until it's handed
     * an exception which returns itself on its
     * getRootThrowableCause.  When that happens it
     * returns that Throwable's type and localized message
     * as a string.
     * <br> Be sure to identify the root exception's
     * type instead of simply those instances of the
     * throwable you're getting back from getRootThrowableCause.
     */
    public static String getRootCauseDescription(Throwable t)
    {
        String typeStr = null ;
        Throwable childThrowable = t ;
        while( childThrowable != null)
        {
            if( childThrowable instanceof SelverixException)
            {
                Throwable thisError =
                    ((SelverixException)childThrowable).getRootThrowableCause() ;
                if( thisError != null && thisError != childThrowable)
                {
                    childThrowable = thisError ;
                }
                else
                {
                    Class tClass = childThrowable.getClass() ;
                    String classStr = "" ;
                    if( tClass != null)
                    {
                        classStr = tClass.getName() + ": " ;
                    }
                    typeStr = classStr + getLocalizedMessage( childThrowable ) ;
                    break ;
                }
            }
            else if( childThrowable instanceof SelverixRuntimeException)
            {
                Throwable thisError =
                    ((SelverixRuntimeException)childThrowable).getRootThrowableCause() ;
                if( thisError != null && thisError != childThrowable)
                {
                    childThrowable = thisError ;
                }
                else
                {
                    Class tClass = childThrowable.getClass() ;
                    String classStr = "" ;
                    if( tClass != null)
                    {
                        classStr = tClass.getName() + ": " ;
                    }
                    typeStr = classStr + getLocalizedMessage( childThrowable ) ;
                    break ;
                }
            }
            else
            {
                Class tClass = childThrowable.getClass() ;
                String classStr = "" ;
                if( tClass != null)
                {
                    classStr = tClass.getName() + ": " ;
                }
                typeStr = classStr + getLocalizedMessage( childThrowable ) ;
                break ;
            }
        }
        return typeStr ;
    }
}
