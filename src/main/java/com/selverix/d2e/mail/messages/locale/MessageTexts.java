package com.selverix.d2e.mail.messages.locale;

import java.util.ListResourceBundle;

/**
 * Default (English) text patterns of the classic messages, keyed by MessageID name.
 */
public class MessageTexts extends ListResourceBundle
{
    protected Object[][] getContents()
    {
        // Keys must equal MessageID names. Each {n} is an index into the message arguments.
        return new Object[][] {
            { "GENERIC_ERROR", "{0}" },
            { "RESOURCE_FILE_ERROR", "resource {0} in {1} can not be read: {2}" },
        };
    }
}
