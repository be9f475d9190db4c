package com.selverix.d2e.util.debug;

/**
 * A named debug context, as handed out by Debug.getDC(). It holds the settings Debug copied into
 * it from the nearest matching DebugConfig, and writes its events (entry, exit, info and
 * exception) through Debug, which formats them and sends them to console and/or disk.
 */
public class DebugContext extends DebugConfig
{
  private final Debug m_debug;
  private final String m_name;
  // Number of times entry() was called on this context.
  private int m_entryCount = 0;

  public DebugContext( Debug debug, String name )
  {
    m_debug = debug;
    m_name = name;
  }

  /**
   * @return the full (qualified) name of this context
   */
  public String getName()
  {
    return m_name;
  }

  /**
   * @return the number of entry() calls made on this context so far
   */
  public int getEntryCount()
  {
    return m_entryCount;
  }

  /**
   * True when an event of the given level is to be logged: the level is at or below the level in
   * effect, which is the alt level when the method (last part of the name) or the calling line
   * matches the alt level settings.
   */
  public boolean isEnabled( int level )
  {
    int effective = m_level;
    if ( m_altLevelName != null )
    {
      // The text after the last '.' is taken as the method name, e.g. "a.b.run" gives "run". A
      // name without a '.' is used whole.
      effective = getAltLevelFor( m_name.substring( m_name.lastIndexOf( '.' ) + 1 ) );
    }
    // The calling line is checked only when the name left the level unchanged, so a name match
    // wins over a line match.
    if ( m_altLevelStart != -1 && effective == m_level )
    {
      effective = getAltLevelFor( callerLine() );
    }
    // A level of 0 or below is never enabled, whatever the effective level is.
    return level > 0 && level <= effective;
  }

  /**
   * True when any level of logging is enabled on this context.
   */
  public boolean isEnabled()
  {
    return isEnabled( 1 );
  }

  /**
   * Marks entry of the method; logged when entry is enabled ('Y'), with the caller when caller
   * display is on. With 'X' the stack leading here is logged as an exception event.
   */
  public void entry()
  {
    // The count goes up even when entry logging is off, so getEntryCount counts every call.
    m_entryCount++;
    if ( isEntryEnabled() )
    {
      m_debug.log( this, Debug.ENTRY, 0, null, isCallerEnabled() ? new Object[] { caller() } : null );
    }
    else if ( throwExceptionOnEntry() )
    {
      // The new Exception records the stack at this point, so the log shows how the method was
      // reached. It is logged, not thrown.
      m_debug.log( this, Debug.EXCEPTION, 0, null, new Object[] { new Exception( "entry of " + m_name ) } );
    }
  }

  /**
   * Marks exit of the method, logged when entry is enabled.
   */
  public void exit()
  {
    if ( isEntryEnabled() )
    {
      m_debug.log( this, Debug.EXIT, 0, null, null );
    }
  }

  /**
   * Marks exit of the method with its return value, logged when entry is enabled.
   */
  public void exit( Object returnValue )
  {
    if ( isEntryEnabled() )
    {
      // String.valueOf turns a null return value into "null".
      m_debug.log( this, Debug.EXIT, 0, null, new Object[] { String.valueOf( returnValue ) } );
    }
  }

  public void exit( int returnValue )
  {
    exit( Integer.valueOf( returnValue ) );
  }

  public void exit( boolean returnValue )
  {
    exit( Boolean.valueOf( returnValue ) );
  }

  /**
   * Logs an exception with its stack; Debug writes it where this context's output goes (and to
   * disk when showExceptions is set).
   */
  public void exception( Throwable t )
  {
    m_debug.log( this, Debug.EXCEPTION, 0, null, new Object[] { t } );
  }

  /**
   * Logs a message of the given level when that level is enabled.
   */
  public void log( int level, String message )
  {
    if ( isEnabled( level ) )
    {
      m_debug.log( this, Debug.INFO, level, message, null );
    }
  }

  /**
   * Logs a java.text.MessageFormat pattern with its arguments when the level is enabled.
   */
  public void log( int level, String message, Object... args )
  {
    if ( isEnabled( level ) )
    {
      m_debug.log( this, Debug.INFO, level, message, args );
    }
  }

  public String toString()
  {
    return m_name + " " + super.toString();
  }

  // The frame of the method that called the method using this context.
  private final String caller()
  {
    StackTraceElement[] st = new Throwable().getStackTrace();
    // The + 1 steps from the user's frame to its caller. An empty string is returned when there is
    // no such frame.
    int i = userFrame( st ) + 1;
    return i < st.length ? st[i].getClassName() + "." + st[i].getMethodName() : "";
  }

  // The line of the method using this context.
  private final int callerLine()
  {
    StackTraceElement[] st = new Throwable().getStackTrace();
    int i = userFrame( st );
    // -1 is returned when every frame belongs to this class.
    return i < st.length ? st[i].getLineNumber() : -1;
  }

  // The index of the first frame after those of this class: the code using this context.
  private static int userFrame( StackTraceElement[] st )
  {
    int i = 0;
    // Frames are matched by class name, so all frames of this class are skipped, however deep the
    // call within it.
    while ( i < st.length && st[i].getClassName().equals( DebugContext.class.getName() ) )
    {
      i++;
    }
    return i;
  }
}
