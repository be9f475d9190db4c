package com.selverix.d2e.resource;

/**
 * Marks an object that can be held as a resource (for example a parm object).
 */
public interface IResource
{
}
