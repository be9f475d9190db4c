package com.selverix.d2e.util;

/**
 * A mutable int holder, so a counter kept in a collection can be changed in place.
 */
public class ModifiableInt
{
    /** The value. */
    public int m_i;

    public ModifiableInt(int i)
    {
        // m_i is public, so callers update it in place, as in counter.m_i++.
        m_i = i;
    }

    public String toString()
    {
        return String.valueOf(m_i);
    }
}
