package com.selverix.birt.reportengine;

import com.selverix.birt.reportengine.bridge.ISelverixBirtEngine;

/**
 * Stand-in for the report engine class of the BIRT engine install, which these machines lack.
 * BirtBridge loads this class by name and takes the engine from its static getInstance().
 * It runs no reports.
 */
public class SelverixBirtReportEngine implements ISelverixBirtEngine
{
    private static final SelverixBirtReportEngine INSTANCE = new SelverixBirtReportEngine();

    public static SelverixBirtReportEngine getInstance()
    {
        return INSTANCE;
    }
}
