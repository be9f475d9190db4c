package com.selverix.d2e.parm;

/**
 * Describes a parm object: its name, its description and the properties it holds.
 */
public interface IParmInfo {
	public String getName();

	public String getDescription();

	/**
	 * One descriptor per property of the described parm object.
	 */
	public PropertyInfo[] getProperties();
}
