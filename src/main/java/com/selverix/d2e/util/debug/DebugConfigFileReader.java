/*
 * Reads a line-based text configuration file and applies it to a Debug instance. Global keywords
 * call setters on the Debug object directly, while each context line builds a fresh DebugConfig
 * and registers it under the context name. Lines beginning with // are kept with their physical
 * line number so the writer can put them back at the same positions. Any failure, including I/O
 * errors and numbers that do not parse, surfaces as a DebugConfigException naming the line where
 * parsing stopped.
 */
package com.selverix.d2e.util.debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public class DebugConfigFileReader implements IDebugConfigReader
{
  /**
   * Comments recorded during parse, held as DebugComment objects in file order; each parse call
   * appends to this same vector.
   */
  private Vector m_comments;
  private File m_configFile;

  public DebugConfigFileReader( File configFile )
  {
    m_configFile = configFile;
    m_comments = new Vector( 20, 10 );
  }

  /**
   * Settings are applied line by line as they are read, so when an exception is thrown the lines
   * before it have already changed the Debug instance.
   */
  public void parse( Debug debug )
         throws DebugConfigException
  {
    // Declared outside the try so every catch clause can report the line reached; it counts every
    // physical line, blank and comment lines included.
    int lineno = 0;

    try
    {
      String keyword;
      String value;
      int equals;
      String line;
      String arg;
      DebugConfig config;
      StringTokenizer st;

      BufferedReader br = new BufferedReader( new InputStreamReader( new FileInputStream( m_configFile ) ) );
      while ( ( line = br.readLine() ) != null )
      {
        // Incremented before any line is skipped so that recorded comment numbers match their
        // physical position in the file.
        lineno++;

        line = line.trim();
        if ( line.length() > 0 )
        {
          // Only lines whose first non-blank characters are // count as comments; a // later in a
          // line stays part of the value.
          if ( line.startsWith( "//" ) )
          {
            m_comments.addElement( new DebugComment( lineno, line ) );
          }
          else
          {
            // The split is at the first '=', so a value may itself contain '='; for example
            // columndelim=a=b gives keyword columndelim and value a=b.
            equals = line.indexOf( "=" );
            if ( equals == -1 )
            {
              throw new DebugConfigException( null, "missing '=' on line " + lineno );
            }
            else
            {
              keyword = line.substring( 0, equals ).trim();
              value = line.substring( equals + 1 ).trim();
              // Example: context=Foo level=hi disk=y registers context Foo with level 9 and disk
              // output on. Arguments are split on spaces, so no argument can contain a space; a
              // context line with no arguments registers a config with all defaults, and an empty
              // value registers it under the empty name.
              if ( keyword.equalsIgnoreCase( "context" ) )
              {
                // a context entry - key=context class; then one or more parameters
                st = new StringTokenizer( value, " " );

                // first token is always the class name
                String contextName = st.hasMoreTokens() ? contextName = st.nextToken() : "";

                // create the new config object and initialise it with the params
                config = new DebugConfig();

                // now parse the parameters
                while ( st.hasMoreTokens() )
                {
                  arg = st.nextToken();
                  equals = arg.indexOf( "=" );
                  if ( equals == -1 )
                  {
                    throw new DebugConfigException( null, "missing '=' on line " + lineno );
                  }
                  else
                  {
                    // Unlike the outer split these parts are not trimmed, but tokenizing on spaces
                    // already leaves none around them.
                    keyword = arg.substring( 0, equals );
                    value = arg.substring( equals + 1 );

                    // Named levels map to fixed numbers: low 1, med 5, hi 9, dump 15, external 20;
                    // any other text must be an integer, and a NumberFormatException falls to the
                    // generic catch below.
                    if ( keyword.equalsIgnoreCase( "level" ) )
                    {
                      if ( value.equalsIgnoreCase( "low" ) )
                      {
                        config.setLevel( 1 );
                      }
                      else if ( value.equalsIgnoreCase( "med" ) )
                      {
                        config.setLevel( 5 );
                      }
                      else if ( value.equalsIgnoreCase( "hi" ) )
                      {
                        config.setLevel( 9 );
                      }
                      else if ( value.equalsIgnoreCase( "dump" ) )
                      {
                        config.setLevel( 15 );
                      }
                      else if ( value.equalsIgnoreCase( "external" ) )
                      {
                        config.setLevel( 20 );
                      }
                      else
                      {
                        config.setLevel( Integer.parseInt( value ) );
                      }
                    }
                    else if ( keyword.equalsIgnoreCase( "disk" ) )
                    {
                      // Only y or Y turns the flag on; any other value turns it off without an
                      // error, and console and caller follow the same rule.
                      config.setDiskEnabled( value.equalsIgnoreCase( "y" ) );
                    }
                    else if ( keyword.equalsIgnoreCase( "console" ) )
                    {
                      config.setConsoleEnabled( value.equalsIgnoreCase( "y" ) );
                    }
                    else if ( keyword.equalsIgnoreCase( "entry" ) )
                    {
                      // Entry is stricter than the other flags: only y, n or x are accepted,
                      // mapped to the DebugConfig entry constants, and anything else fails the
                      // parse.
                      if ( value.equalsIgnoreCase( "y" ) )
                      {
                        config.setEntryMethod( DebugConfig.ENTRY_METHOD_ENABLED );
                      }
                      else if ( value.equalsIgnoreCase( "n" ) )
                      {
                        config.setEntryMethod( DebugConfig.ENTRY_METHOD_DISABLED );
                      }
                      else if ( value.equalsIgnoreCase( "x" ) )
                      {
                        config.setEntryMethod( DebugConfig.ENTRY_METHOD_THROW_EXCEPTION );
                      }
                      else
                      {
                        throw new DebugConfigException( null, "unrecognized entry value '" + value + "' on line " + lineno );
                      }
                    }
                    else if ( keyword.equalsIgnoreCase( "caller" ) )
                    {
                      config.setCallerEnabled( value.equalsIgnoreCase( "y" ) );
                    }
                    else if ( keyword.equalsIgnoreCase( "altlevel" ) )
                    {
                       // Same names and numbers as level. A new DebugConfig starts with alt level
                       // 0, and setLevel copies the level into the alt level only when that is -1,
                       // so without an altlevel argument the alt level stays 0.
                       if ( value.equalsIgnoreCase( "low" ) )
                      {
                        config.setAltLevel( 1 );
                      }
                      else if ( value.equalsIgnoreCase( "med" ) )
                      {
                        config.setAltLevel( 5 );
                      }
                      else if ( value.equalsIgnoreCase( "hi" ) )
                      {
                        config.setAltLevel( 9 );
                      }
                      else if ( value.equalsIgnoreCase( "dump" ) )
                      {
                        config.setAltLevel( 15 );
                      }
                      else if ( value.equalsIgnoreCase( "external" ) )
                      {
                        config.setAltLevel( 20 );
                      }
                      else
                      {
                        config.setAltLevel( Integer.parseInt( value ) );
                      }
                    }
                    else if ( keyword.equalsIgnoreCase( "altlevelname" ) )
                    {
                      config.setAltLevelName( value );
                    }
                    else if ( keyword.equalsIgnoreCase( "altlevelstart" ) )
                    {
                      // setAltLevelStart also sets the stop to the same line while the stop is
                      // still -1, so altlevelstart=40 alone gives the range 40 to 40, while an
                      // altlevelstop given earlier on the line is kept.
                      config.setAltLevelStart( Integer.parseInt( value ) );
                    }
                    else if ( keyword.equalsIgnoreCase( "altlevelstop" ) )
                    {
                      config.setAltLevelStop( Integer.parseInt( value ) );
                    }
                    else if ( keyword.equalsIgnoreCase( "depth" ) )
                    {
                      // Without a depth argument the config keeps the -1 default its constructor
                      // gives it.
                      config.setSearchDepth( Integer.parseInt( value ) );
                    }
                    else
                    {
                      throw new DebugConfigException( null, "unrecognised keyword '" + keyword + "' on line " + lineno );
                    }
                  }
                }
                // we've built the config for the current context
                // now add it to the debug instance
                debug.putConfig( contextName, config );
              }
              else if ( keyword.equalsIgnoreCase( "columndelim" ) )
              {
                debug.setColumnDelimiter( value );
              }
              else if ( keyword.equalsIgnoreCase( "bytedumpwidth" ) )
              {
                debug.setByteDumpWidth( Integer.parseInt( value ) );
              }
              else if ( keyword.equalsIgnoreCase( "showMemory" ) )
              {
                debug.setShowMemory( value.equalsIgnoreCase( "y" ) );
              }
              else if ( keyword.equalsIgnoreCase( "showThreads" ) )
              {
                debug.setShowThreads( value.equalsIgnoreCase( "y" ) );
              }
              else if ( keyword.equalsIgnoreCase( "splitThreads" ) )
              {
                debug.setSplitThreads( value.equalsIgnoreCase( "y" ) );
              }
              else if ( keyword.equalsIgnoreCase( "showExceptions" ) )
              {
                debug.setShowExceptions( value.equalsIgnoreCase( "y" ) );
              }
              else if ( keyword.equalsIgnoreCase( "rootContext" ) )
              {
                debug.setRootContext( value );
              }
              else if ( keyword.equalsIgnoreCase( "exceptions" ) )
              {
                // keyword is accepted but ignored
              }
              else if ( keyword.equalsIgnoreCase( "outputFile" ) )
              {
                // The IOException is wrapped so the message carries the file name, the line number
                // and the original cause.
                try
                {
                  debug.setDiskWriter( value );
                }
                catch ( IOException ioe )
                {
                  throw new DebugConfigException( ioe, "unable to open output file '" + value + "' on line " + lineno + " : " + ioe );
                }
              }
              else if ( keyword.equalsIgnoreCase( "outputDir" ) )
              {
                try
                {
                  debug.setOutputDir( value );
                }
                catch ( IOException ioe )
                {
                  throw new DebugConfigException( ioe, "Directory '" + value + "' on line " + lineno + " not available : " + ioe );
                }
              }
              else if ( keyword.equalsIgnoreCase( "dateFormat" ) )
              {
                // the dateFormat specifies date[,time] as in dateFormat=short,full
                // if only one part is given, for example dateFormat=short, then "off" is assumed for the time
                int indexOf = value.indexOf( "," );
                String date;
                String time;

                // Examples: dateFormat=short gives date short and time off;
                // dateFormat=short,millis gives date short and time HH:mm:ss.SSS;
                // dateFormat=medium,HH:mm passes HH:mm through unchanged.
                if ( indexOf == -1 )
                {
                  date = value;
                  time = "off";
                }
                else
                {
                  date = value.substring( 0, indexOf );
                  time = checkTimeString( value.substring( indexOf + 1 ) );
                }
                debug.setDateFormat( date, time );
              }
              else
              {
                // Unknown global keywords stop the parse rather than being skipped, so a
                // misspelled entry is reported with its line.
                throw new DebugConfigException( null, "unrecognised keyword '" + keyword + "' on line " + lineno );
              }
            }
          }
        }
      }
      br.close();
    }
    catch ( DebugConfigException dce )
    {
      // Rethrown unchanged so that the catch-all for Exception below does not wrap an already
      // descriptive error a second time.
      throw dce;
    }
    catch ( FileNotFoundException fnfe )
    {
      // Placed before the catch-all so a missing file gets its own message naming the file rather
      // than a line number.
      throw new DebugConfigException( fnfe, "config file not found: " + m_configFile.toString() );
    }
    catch ( NoSuchElementException nsee )
    {
      // A NoSuchElementException, such as one from a StringTokenizer, is reported as a missing
      // parameter on the current line.
      throw new DebugConfigException( nsee, "missing parameter on line " + lineno );
    }
    catch ( Exception e )
    {
      // Everything else lands here with the line number, for example a NumberFormatException from
      // a level, depth or width that is not a number.
      throw new DebugConfigException( e, "error reading config file on line " + lineno );
    }
  }

  /**
   * Allows the special "millis" time specifier as well as an explicit time pattern
   * @param string
   * @return
   */
  private final String checkTimeString( String string )
  {
    // create a time format for millis.
    if ( string.equalsIgnoreCase( "millis" ) )
    {
      // millis is shorthand for a pattern with milliseconds; any other text is returned unchanged
      // and used as the time part.
      string = "HH:mm:ss.SSS";
    }

    return string;
  }

  /**
   * Returns the field itself, so callers such as the writer see the comments exactly as parse
   * collected them.
   */
  public Vector getComments()
  {
    return m_comments;
  }
}
