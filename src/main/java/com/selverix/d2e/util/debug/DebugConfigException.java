package com.selverix.d2e.util.debug;

import com.selverix.d2e.exceptions.SelverixException;

/**
 * Thrown when a debug configuration can not be read or written.
 */
public class DebugConfigException extends SelverixException
{
  /**
   * @param cause the exception that caused it, or null
   * @param message what went wrong, and where
   */
  public DebugConfigException( Throwable cause, String message )
  {
    // The cause comes first here, the reverse of Throwable's (message, cause) order.
    super( cause, message );
  }
}
