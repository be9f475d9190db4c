package com.selverix.framework.filesystem;

import java.io.File;

/**
 * The files of this machine as a repository: a name is a file path, absolute or relative to the
 * working directory.
 */
public class LocalFileSystemFactory extends AbstractFileSystemFactory implements IRepository
{
    public IRepository getRepository()
    {
        return this;
    }

    /**
     * @return the file of that name if it exists, else null
     */
    public IResourceObject findResource(String name)
    {
        // A null or empty name finds nothing, and new File(null) is never reached.
        if (name == null || name.length() == 0)
        {
            return null;
        }
        final File file = new File(name);
        // Directories and missing paths both fail isFile, so neither counts as a resource.
        if (!file.isFile())
        {
            return null;
        }
        return new IResourceObject()
        {
            public String getFullyQualifiedName()
            {
                return file.getAbsolutePath();
            }
        };
    }
}
