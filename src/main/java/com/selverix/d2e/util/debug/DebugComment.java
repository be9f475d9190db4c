package com.selverix.d2e.util.debug;

/**
 * A comment line of a debug config file, kept with its line number so a writer can put it back
 * where it was.
 */
public class DebugComment
{
  private final int m_line;
  private final String m_comment;

  /**
   * Both values are kept as given.
   */
  public DebugComment( int line, String comment )
  {
    m_line = line;
    m_comment = comment;
  }

  public int getLine()
  {
    return m_line;
  }

  public String getComment()
  {
    return m_comment;
  }
}
