package com.selverix.framework.exceptions;

/**
 * Unchecked exception told by a plain text, with an optional cause.
 */
public class GenericRuntimeException extends RuntimeException
{
    public GenericRuntimeException(String message)
    {
        super(message);
    }

    public GenericRuntimeException(String message, Throwable cause)
    {
        // A null cause is allowed and leaves getCause() null.
        super(message, cause);
    }
}
