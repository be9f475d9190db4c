package com.selverix.d2e.util.debug;

import java.util.Vector;

/**
 * Source of a debug configuration.
 */
public interface IDebugConfigReader
{
  /**
   * Reads the configuration and applies it to the Debug instance.
   */
  public void parse( Debug debug ) throws DebugConfigException;

  /**
   * @return the DebugComment objects met while parsing
   */
  public Vector getComments();
}
