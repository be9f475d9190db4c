package com.selverix.framework.filesystem;

/**
 * A place where resources are looked up by name.
 */
public interface IRepository
{
    /**
     * @return the resource of that name, or null if there is none
     */
    public IResourceObject findResource(String name);
}
