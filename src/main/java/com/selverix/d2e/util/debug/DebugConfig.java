package com.selverix.d2e.util.debug;

/**
 * Holds the debug settings for one context: base level, disk and console output, entry handling,
 * caller display, search depth, and an optional alternate level applied by method name or by a
 * range of line numbers.
 */
public class DebugConfig
{
  protected int m_level = 0;

  protected boolean m_diskEnabled = false;
  protected boolean m_consoleEnabled = false;

  public final static char ENTRY_METHOD_ENABLED = 'Y';
  public final static char ENTRY_METHOD_DISABLED = 'N';
  public final static char ENTRY_METHOD_THROW_EXCEPTION = 'X';
  protected char m_entryMethod = ENTRY_METHOD_DISABLED;

  protected boolean m_callerEnabled = false;

  public final static int CONTEXT_SEARCH_DEPTH_DEFAULT = -1;
  protected int m_searchDepth = CONTEXT_SEARCH_DEPTH_DEFAULT;

  // alternate level handling to change the logging level for particular methods
  protected int m_altLevel = -1;
  protected String m_altLevelName = null;
  /**
   * A start of -1 turns off line-range matching, whatever the stop value is.
   */
  protected int m_altLevelStart = -1;
  protected int m_altLevelStop = -1;

  public DebugConfig()
  {
    // Defaults to level 0, all output off, entry disabled and depth -1.
    this( 0, false, false, ENTRY_METHOD_DISABLED, false, -1 );
  }

  public DebugConfig( int level,
                      boolean diskEnabled,
                      boolean consoleEnabled,
                      char entryMethod,
                      boolean callerEnabled,
                      int fromDepth )
  {
    m_level = level;
    // The alt level starts equal to the base level, so asking for the alt level of an unmatched
    // method or line gives the same answer as getLevel().
    m_altLevel = level;
    m_diskEnabled = diskEnabled;
    m_consoleEnabled = consoleEnabled;
    m_entryMethod = entryMethod;
    m_callerEnabled = callerEnabled;
    m_searchDepth = fromDepth;
  }

  /**
   * Copies every field including the alt-level settings, unlike toString, which leaves them out.
   */
  public void copy( DebugConfig config )
  {
    m_level = config.m_level;
    m_diskEnabled = config.m_diskEnabled;
    m_consoleEnabled = config.m_consoleEnabled;
    m_entryMethod = config.m_entryMethod;
    m_callerEnabled = config.m_callerEnabled;
    m_altLevel = config.m_altLevel;
    m_altLevelName = config.m_altLevelName;
    m_altLevelStart = config.m_altLevelStart;
    m_altLevelStop = config.m_altLevelStop;
    m_searchDepth = config.m_searchDepth;
  }

  public int getLevel()
  {
    return m_level;
  }

  public int getSearchDepth()
  {
    return m_searchDepth;
  }

  /**
   * get the alt level to use instead of the normal debug level if a particular method is to be stopped at
   * @return
   */
  public int getAltLevel()
  {
    return m_altLevel;
  }

  /**
   * Get the name of the method that is to have its debug level changed
   * @return
   */
  public String getAltLevelName()
  {
    return m_altLevelName;
  }
  
  /**
   * Get the line number of the first line to have extended debugging
   * @return
   */
  public int getAltLevelStart()
  {
    return m_altLevelStart;
  }
  
  /**
   * Get the line number of the last line to have extended debugging
   * @return
   */
  public int getAltLevelStop()
  {
    return m_altLevelStop;
  }

  /**
   * get the debug level to be used for a particular method. Normal behaviour is to return the normal debug level.
   * This method will override this and check if the supplied method is the one requested to have an elevated level.
   * @param testName
   * @return int
   */
  public int getAltLevelFor( String testName )
  {
    // Falls back to the base level when no alt-level name is set or the name differs.
    return isAltLevelEnabled( testName ) ? m_altLevel : m_level;
  }

  public int getAltLevelFor( int testLineNumber )
  {
    return isAltLevelEnabled( testLineNumber ) ? m_altLevel : m_level;
  }

  /**
   * Check if the alt level is enabled, i.e. we are monitoring a particular method @ m_altLevelName
   * and the supplied method name matches the requested test method name
   * @param testName
   * @return
   */
  public boolean isAltLevelEnabled( String testName )
  {
    // Matching ignores case, so "Run" and "run" select the same method; a null test name never
    // matches.
    return m_altLevelName == null ? false : m_altLevelName.equalsIgnoreCase( testName );
  }

  public boolean isAltLevelEnabled( int testLineNumber )
  {
    // The range includes both ends: start=10, stop=20 matches 10 through 20, and a stop below the
    // start matches nothing.
    return m_altLevelStart == -1 ? false : ( ( m_altLevelStart <= testLineNumber ) && ( m_altLevelStop >= testLineNumber ) );
  }

  public void setLevel( int level )
  {
    m_level = level;
    // Keeps the alt level tracking the base level only while it is still -1; after the constructor
    // sets it to the level, a later setLevel leaves it unchanged.
    if ( m_altLevel == -1 )
    {
      m_altLevel = level;
    }
  }

  public void setAltLevel( int altLevel )
  {
    m_altLevel = altLevel;
  }

  public void setAltLevelName( String altLevelName )
  {
    m_altLevelName = altLevelName;
  }

  public void setAltLevelStart( int altLevelStart )
  {
    m_altLevelStart = altLevelStart;
    // With no stop given yet, the range narrows to the single start line, so start=42 alone
    // matches only line 42.
    if ( m_altLevelStop == -1 )
    {
      m_altLevelStop = altLevelStart;
    }
  }
  public void setAltLevelStop( int altLevelStop )
  {
    m_altLevelStop = altLevelStop;
  }

  public void setSearchDepth( int searchDepth )
  {
    m_searchDepth = searchDepth;
  }

  public boolean isDiskEnabled()
  {
    return m_diskEnabled;
  }

  public void setDiskEnabled( boolean enabled )
  {
    m_diskEnabled = enabled;
  }

  public boolean isConsoleEnabled()
  {
    return m_consoleEnabled;
  }

  public void setConsoleEnabled( boolean enabled )
  {
    m_consoleEnabled = enabled;
  }

  public boolean isEntryEnabled()
  {
    // Any character other than 'Y' counts as not enabled.
    return m_entryMethod == ENTRY_METHOD_ENABLED;
  }

  public boolean throwExceptionOnEntry()
  {
    return m_entryMethod == ENTRY_METHOD_THROW_EXCEPTION;
  }

  public void setEntryMethod( char entryMethod )
  {
    m_entryMethod = entryMethod;
  }

  public boolean isCallerEnabled()
  {
    return m_callerEnabled;
  }

  public void setCallerEnabled( boolean enabled )
  {
    m_callerEnabled = enabled;
  }

  public String toString()
  {
    return "level=" + m_level + " disk=" + m_diskEnabled + " console=" + m_consoleEnabled + " entry=" + m_entryMethod + " caller=" + m_callerEnabled + " depth=" + m_searchDepth;
  }
}
