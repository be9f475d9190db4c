package com.selverix.framework.environment;

/**
 * Gives the class loader through which the framework loads classes and resources by name:
 * the context class loader of the calling thread, or the loader of the framework itself.
 */
public class EnvironmentClassLoader
{
    private static final EnvironmentClassLoader m_instance = new EnvironmentClassLoader();

    private EnvironmentClassLoader()
    {
    }

    public static EnvironmentClassLoader getInstance()
    {
        return m_instance;
    }

    public ClassLoader getLoader()
    {
        // The loader is read on every call, so each thread gets its own current context loader.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // This class's loader is the fallback when the thread has no context class loader set.
        return loader != null ? loader : EnvironmentClassLoader.class.getClassLoader();
    }
}
