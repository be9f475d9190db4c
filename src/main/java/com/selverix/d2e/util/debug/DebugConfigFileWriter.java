/*
 * Writes the current settings of a Debug instance back in the text format that
 * DebugConfigFileReader parses. Global options come first, rootContext always and the others only
 * when they differ from the values tested here, followed by one context line per registered
 * DebugConfig. The comments recorded by the Debug's reader are then merged back in at their
 * original line numbers, so a file that is read and rewritten keeps its comments near where they
 * were.
 */
package com.selverix.d2e.util.debug;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Enumeration;
import java.util.Vector;

public class DebugConfigFileWriter implements IDebugConfigWriter
{
  private File m_configFile = null;

  public DebugConfigFileWriter()
  {
  }

  public DebugConfigFileWriter( File f )
  {
    m_configFile = f;
  }

  public File getConfigFile()
  {
    return m_configFile;
  }

  public void setConfigFile( File configFile )
  {
    m_configFile = configFile;
  }

  public void write( Debug debug )
       throws DebugConfigException
  {
    PrintWriter pw = null;
    String configLine;
    Vector vLines;
    int iLine = 0;
    int iComment = 0;
    DebugComment debugComment;
    Enumeration e;
    DebugConfig config;
    // Comments come from the reader held by the Debug instance, in recorded order and with their
    // original line numbers.
    Vector vComments = debug.getReader().getComments();

    vLines = new Vector( 20, 10 );
    vLines.addElement( "rootContext=" + debug.getRootContext() );
    if ( debug.getOutputFile() != null )
    {
      vLines.addElement( "outputFile=" + debug.getOutputFile() );
    }

    // A tab delimiter and a dump width of 64 are left out of the file; only other values produce a
    // line.
    if ( !debug.getColumnDelimiter().equals( "\t" ) )
    {
      vLines.addElement( "columndelim=" + debug.getColumnDelimiter() );
    }

    if ( debug.getByteDumpWidth() != 64 )
    {
      vLines.addElement( "bytedumpwidth=" + debug.getByteDumpWidth() );
    }

    // Only the off state of these three flags is written, as n; when a flag is on it produces no
    // line.
    if ( !debug.isShowExceptions() )
    {
      vLines.addElement( "showExceptions=n" );
    }

    if ( !debug.isShowThreads() )
    {
      vLines.addElement( "showThreads=n" );
    }

    if ( !debug.isShowMemory() )
    {
      vLines.addElement( "showMemory=n" );
    }

    // The style strings are what the reader sets and the output uses; "off" for both is the default.
    if ( !debug.getDateStyleString().equals( "off" ) || !debug.getTimeStyleString().equals( "off" ) )
    {
      // Example: a file read with dateFormat=short leaves the time at off, so this writes
      // dateFormat=short,off, which reads back to the same pair; a millis time is written as its
      // expanded pattern.
      vLines.addElement( "dateFormat=" + debug.getDateStyleString() + "," + debug.getTimeStyleString() );
    }

    e = debug.getConfigNames();
    while ( e.hasMoreElements() )
    {
      String contextName = (String)e.nextElement();
      config = debug.getConfig( contextName );
      // Context lines follow the global lines in the order getConfigNames enumerates them.
      configLine = outputContextCfg( contextName, config );
      vLines.addElement( configLine );
    }

    try
    {
      pw = new PrintWriter( new BufferedWriter( new FileWriter( m_configFile ) ) );

      while ( ( vLines.size() > 0 ) || ( iComment < vComments.size() ) )
      {
        iLine++;
        configLine = "";

        if ( iComment < vComments.size() )
        {
          debugComment = (DebugComment)vComments.elementAt( iComment );

          if ( vLines.size() > 0 )
          {
            // A comment goes out only when its recorded number equals the current output line;
            // otherwise the next settings line takes that slot.
            if ( debugComment.getLine() == iLine )
            {
              configLine = debugComment.getComment();
              iComment++;
            }
            else
            {
              configLine = (String)vLines.elementAt( 0 );
              vLines.removeElementAt( 0 );
            }
          }
          else
          {
            // Once no settings lines are left, the remaining comments are written one after
            // another whatever their recorded numbers.
            configLine = ( (DebugComment)vComments.elementAt( iComment ) ).getComment();
            iComment++;
          }
        }
        else
        {
          configLine = (String)vLines.elementAt( 0 );
          vLines.removeElementAt( 0 );
        }

        pw.println( configLine );
      }
    }
    catch ( IOException ioe )
    {
      // PrintWriter's println does not throw IOException, so this is reached when the file cannot
      // be opened, with iLine still 0.
      throw new DebugConfigException( ioe, "error writing debug config file on line " + iLine );
    }
    finally
    {
      // Closing the PrintWriter flushes the BufferedWriter underneath; without it buffered lines
      // would not reach the file.
      if ( pw != null )
      {
        pw.close();
      }
    }
  }

  /**
   * Builds one context line in the reader's syntax. Levels are written as numbers, so a context
   * read with level=hi comes back as level=9; level 5 with entry on, disk on and console off gives
   * context=Foo level=5 entry=y disk=y console=n.
   */
  private final String outputContextCfg( String contextName, DebugConfig config )
  {
    String str = "";

    str = str + "context=" + contextName + " ";
    str = str + "level=" + config.getLevel() + " ";
    // x is written when the entry mode is throw-exception; otherwise y or n, so any other stored
    // character is written as n.
    str = str + "entry=" + ( config.throwExceptionOnEntry() ? "x" : outputBooleanValue( config.isEntryEnabled() ) ) + " ";
    str = str + "disk=" + outputBooleanValue( config.isDiskEnabled() ) + " ";
    str = str + "console=" + outputBooleanValue( config.isConsoleEnabled() );

    if ( config.isCallerEnabled() )
    {
      str = str + " caller=y";
    }

    // caller and depth are written only when they differ from what a new DebugConfig starts with:
    // caller off, depth -1.
    if ( config.getSearchDepth() != DebugConfig.CONTEXT_SEARCH_DEPTH_DEFAULT )
    {
      str = str + " depth=" + config.getSearchDepth();
    }

    // Alt settings are written only when the alt level is not 0; a null alt name is left out.
    if ( config.getAltLevel() != 0 )
    {
      str = str + " altlevel=" + config.getAltLevel() + " ";
      str = str + ( config.getAltLevelName() == null ? "" : "altlevelname=" + config.getAltLevelName() + " " );
      // An unset start or stop is written as -1; reading that back gives the same values, and
      // isAltLevelEnabled(int) treats a start of -1 as off.
      str = str + "altlevelstart=" + config.getAltLevelStart() + " ";
      str = str + "altlevelstop=" + config.getAltLevelStop();
    }

    return str;
  }

  private final String outputBooleanValue( boolean booleanValue )
  {
    return booleanValue ? "y" : "n";
  }

  /**
   * Maps the DateFormat style constants to their lower-case names; -1 and any value not listed
   * both map to off.
   */
  private final String outputDateStyle( int dateStyle )
  {
    if ( dateStyle == DateFormat.DEFAULT )
    {
      return "default";
    }
    else if ( dateStyle == DateFormat.FULL )
    {
      return "full";
    }
    else if ( dateStyle == DateFormat.LONG )
    {
      return "long";
    }
    else if ( dateStyle == DateFormat.MEDIUM )
    {
      return "medium";
    }
    else if ( dateStyle == DateFormat.SHORT )
    {
      return "short";
    }
    // supports no date or no time
    else if ( dateStyle == -1 )
    {
      return "off";
    }
    else
    {
      return "off";
    }
  }
}
