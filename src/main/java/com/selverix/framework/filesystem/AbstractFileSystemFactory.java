package com.selverix.framework.filesystem;

/**
 * Gives the repository in which named resources are looked up.
 */
public abstract class AbstractFileSystemFactory
{
    /**
     * The factory is fixed to local files, and getFactory always returns this one instance.
     */
    private static final AbstractFileSystemFactory m_factory = new LocalFileSystemFactory();

    /**
     * @return the factory in use: the files of this machine
     */
    public static AbstractFileSystemFactory getFactory()
    {
        return m_factory;
    }

    public abstract IRepository getRepository();
}
