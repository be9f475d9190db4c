package com.selverix.d2e.resource;

import com.selverix.d2e.util.EnumerationValue;

/**
 * The kind of I/O caching a file definition asks for, as reported by the stream classes.
 */
public class CacheType extends EnumerationValue
{
    /**
     * Both arguments go unchanged to the EnumerationValue constructor.
     */
    public CacheType(int value, String description)
    {
        super(value, description);
    }
}
