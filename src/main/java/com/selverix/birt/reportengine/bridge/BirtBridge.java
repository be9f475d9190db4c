/*
 * Loads the engine class by name through this class's own class loader and calls its static
 * getInstance reflectively, so no compile-time reference to the engine is needed. Any failure
 * becomes one checked exception carrying the original as its cause.
 */
package com.selverix.birt.reportengine.bridge;

import java.lang.reflect.Method;

public class BirtBridge
{
    private static String engineClassName = "com.selverix.birt.reportengine.SelverixBirtReportEngine" ;

    static public ISelverixBirtEngine getSelverixBirtEngine() throws Exception
    {
        Class engineClass = null ;
        ISelverixBirtEngine engine = null ;
        ClassLoader loader = BirtBridge.class.getClassLoader() ;
        try
        {
            engineClass = loader.loadClass(engineClassName) ;
            Method methodGetInstance = engineClass.getMethod("getInstance") ;
            // The Class object is passed as the invoke target, and Java ignores the target for a
            // static method.
            engine = (ISelverixBirtEngine) methodGetInstance.invoke(engineClass) ;
        }
        catch (Exception e)
        {
            String errMsg = "Missing BIRT Components or BIRT Engine install - cannot load BIRT Report Engine." ;
            throw new Exception(errMsg, e) ;
        }
        return engine ;
    }
}
