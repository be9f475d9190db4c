package com.selverix.d2e.parm;

/**
 * Marks a parm handler whose properties can be initialised to preferred defaults, the values
 * preferred for a production system, besides the plain defaults.
 */
public interface IHasPreferredDefaults {
}
