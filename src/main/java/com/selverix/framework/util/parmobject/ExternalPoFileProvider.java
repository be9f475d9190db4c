package com.selverix.framework.util.parmobject;

import com.selverix.framework.filesystem.AbstractFileSystemFactory;
import com.selverix.framework.filesystem.IResourceObject;

/**
 * Given the name of a po file, this class searches the VFS for the
 * file and returns the qualified file path.
 */
public class ExternalPoFileProvider {

	
	// to turn on the use of the filesystem for po file retrieval, this should be set to true
	private static final boolean USE_FILESYSTEM = true;
	
	/**
	 * 
	 * @param name String
	 * @return String
	 */
	public static String getFileLocation(String name) {
		// If the name is not found in the repository, the name passed in is returned unchanged.
		String fileLocation = name;
		
		if (USE_FILESYSTEM) {
			// The lookup always runs while USE_FILESYSTEM is true; setting it false makes the
			// method return the name as given.
			IResourceObject filedefRes = AbstractFileSystemFactory.getFactory().getRepository().findResource(name);
			if (filedefRes != null) {
				fileLocation = filedefRes.getFullyQualifiedName();
			}

		} 
		
		return fileLocation;
	}

	
}
