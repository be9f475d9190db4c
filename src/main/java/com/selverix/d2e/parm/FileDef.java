package com.selverix.d2e.parm;

import com.selverix.d2e.resource.CacheType;

import java.util.regex.Pattern;

/**
 * One file definition: where a file is (its location), how it is read or written (its
 * directives) and how it is cached.
 */
public class FileDef extends FileDefParmHandler {

	/**
	 * Location type of a file on the file system.
	 */
	public static final int LOCATION_FILE = 0;
	/**
	 * Location type of a z/OS data set or DD name, such as "//'A.B'", "//DSN:A.B" or "//DD:NAME".
	 */
	public static final int LOCATION_MVS = 4;

	/**
	 * Only "{" followed by a digit is looked for, so "{0" counts even without a closing brace,
	 * while "{x}" does not.
	 */
	private static final Pattern SUBSTITUTION = Pattern.compile("\\{\\d+");

	public FileDef() {
		super();
	}

	public FileDef(String location) throws ParmException {
		this();
		setLocation(location);
	}

	/**
	 * @param location where the file is
	 * @param directives how the file is read or written
	 * @param cache the kind of caching asked for, e.g. "job"
	 */
	public FileDef(String location, String directives, String cache) throws ParmException {
		// The location is set first, then directives, then cache. A ParmException from any of them
		// means no object is returned.
		this(location);
		setDirectives(directives);
		setCache(cache);
	}

	/**
	 * A location holding a {n} place holder takes the substitution values given when a stream is
	 * made from it.
	 */
	public boolean isSubstitutable() {
		String location = getLocation();
		// A null location is never substitutable.
		return location != null && SUBSTITUTION.matcher(location).find();
	}

	/**
	 * Locations starting with "//" name z/OS data sets; all others are files.
	 */
	public int getLocationType() {
		String location = getLocation();
		// Only the prefix is checked. "//'A.B'", "//DSN:A.B" and "//DD:NAME" all count as MVS.
		if (location != null && location.startsWith("//")) {
			return LOCATION_MVS;
		}
		return LOCATION_FILE;
	}

	/**
	 * The caching asked for, or null when none is given. Equal cache names (ignoring case) give
	 * equal types.
	 */
	public CacheType getCacheType() {
		String cache = getCache();
		if (cache == null || cache.length() == 0) {
			return null;
		}
		// The type id is the hash of the lower-cased name, so "JOB" and "job" get the same id. The
		// name keeps its case as given.
		return new CacheType(cache.toLowerCase().hashCode(), cache);
	}
}
