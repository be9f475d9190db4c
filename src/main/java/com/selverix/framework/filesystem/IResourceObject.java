package com.selverix.framework.filesystem;

/**
 * A resource found in a repository.
 */
public interface IResourceObject
{
    /**
     * @return the full name by which the resource can be opened, e.g. an absolute file path
     */
    public String getFullyQualifiedName();
}
