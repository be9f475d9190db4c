package com.selverix.birt.reportengine.bridge;

/**
 * The report engine that BirtBridge loads by name from the BIRT engine install.
 */
public interface ISelverixBirtEngine
{
}
