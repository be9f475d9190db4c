package com.selverix.d2e.util.repositoryindex;

/**
 * Standard class defining the version number
 * of an Index file as written into repository
 * files. The version consists of a major and
 * a minor number as shown below.
 * <pre>
 * //
 * The version number will appear as follows
 * major.minor
 * 
 * // Example
 * IndexVersion iv = new IndexVersion(5,0);
 * toString() will be "INDEX VERSION=5.0"
 * </pre>
 */
public class IndexVersion {
	private int	major;
	private int	minor;

	/**
	 * Creates a new instance of Index<i>major.minor</i> version
	 * @param major
	 * @param minor
	 */
	public IndexVersion(int major, int minor) {
		this.major	= major;
		this.minor	= minor;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	/**
	 * @param major The major to set.
	 */
	public void setMajor(int major) {
		this.major	= major;
	}

	/**
	 * @param minor The minor to set.
	 */
	public void setMinor(int minor) {
		this.minor	= minor;
	}

	/* (non-Javadoc)
	* @see java.lang.Object#hashCode()
	*/
	public int hashCode() {
		// Versions with equal major and minor hash alike, in line with equals.
		final int		prime	= 31;
		int				result	= 1;
		result	= prime * result + major;
		result	= prime * result + minor;
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Class equality rather than instanceof, so a subclass instance never equals an
		// IndexVersion.
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		IndexVersion	other	= (IndexVersion)obj;
		if (major != other.major) {
			return false;
		}
		if (minor != other.minor) {
			return false;
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer	sb	= new StringBuffer();
		sb.append("INDEX VERSION=");
		sb.append(major).append('.').append(minor);
		return sb.toString();
	}

}
