package com.selverix.d2e.util.debug;

/**
 * Target for the current debug configuration.
 */
public interface IDebugConfigWriter
{
  /**
   * Writes the configuration held by the Debug instance.
   */
  public void write( Debug debug ) throws DebugConfigException;
}
