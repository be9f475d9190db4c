package com.selverix.d2e.util.repositoryindex;

/**
 * Base class of the index storages: holds the version of the index format the storage keeps.
 * Storages are Cloneable; a subclass clones its own data on top of Object.clone().
 */
public abstract class AbstractIndexStorage implements Cloneable {
	/**
	 * Object.clone() copies this reference, so a clone shares the same IndexVersion.
	 */
	protected IndexVersion	version;
}
