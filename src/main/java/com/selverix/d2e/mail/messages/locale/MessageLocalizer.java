package com.selverix.d2e.mail.messages.locale;

import com.selverix.d2e.mail.messages.Message;
import com.selverix.d2e.mail.messages.MessageID;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Turns classic messages into text. The text pattern of an id is looked up by its name in the
 * MessageTexts bundle of the default locale; an id without a pattern shows its arguments.
 */
public class MessageLocalizer
{
    /**
     * Created eagerly. It holds no state, so one instance serves all callers.
     */
    private static final MessageLocalizer m_instance = new MessageLocalizer();

    private MessageLocalizer()
    {
    }

    public static MessageLocalizer getInstance()
    {
        return m_instance;
    }

    /**
     * @return the id followed by the name and the text, e.g.
     *         "System1000E GENERIC_ERROR: disk full"
     */
    public String formatVerboseMessage( Message message )
    {
        MessageID id = message.getMessageID();
        return id + " " + id.getName() + ": " + formatMessage( message );
    }

    /**
     * @return the text of the message, its arguments put into the pattern of its id
     */
    public String formatMessage( Message message )
    {
        Object[] parms = message.getParms();
        String pattern = null;
        try
        {
            // The bundle is looked up on every call under the default locale. The id's name is the
            // key, so it must match a MessageTexts entry.
            pattern = ResourceBundle.getBundle( MessageTexts.class.getName() ).getString( message.getMessageID().getName() );
        }
        catch ( MissingResourceException e )
        {
            // A missing key gives the arguments joined by ", ", e.g. "a, b". With no arguments the
            // text is empty.
            StringBuffer sb = new StringBuffer();
            for ( int i = 0; i < parms.length; i++ )
            {
                sb.append( i == 0 ? "" : ", " ).append( parms[i] );
            }
            return sb.toString();
        }
        // MessageFormat treats a single quote in the pattern as quoting, so a literal quote in a
        // pattern must be written as two.
        return MessageFormat.format( pattern, parms );
    }
}
