/*
 * Static helpers for file names and extensions, listing by suffix, copying, reading and deleting
 * files and directory trees; the private constructor prevents instantiation. The helpers mostly
 * stand alone. The listFiles overloads share the nested SimpleFileFilter, getExtensionLowerCase
 * builds on getExtension, and copyDirectory recurses until it reaches files, which copyFile
 * copies.
 */
package com.selverix.framework.util;

import com.selverix.d2e.util.StringUtil;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p>
 * Title: FileUtil
 * </p>
 * <p>
 * Description: Utility class for common operations performed on files / folders
 * </p>
 */

public class FileUtil
{
	/**
	 * Used only by getExtension, to log exceptions it catches.
	 */
	private final static DebugContext m_dcGetExtension = Debug.getDC("com.selverix.framework.util.FileUtil.getExtension");

	/**
	 * Returns the uppercased name up to its first '.': "archive.tar.gz" gives "ARCHIVE". A name
	 * that starts with a dot or has no dot, such as ".profile", is uppercased whole.
	 */
	public final static String justFileName (File file)
	{
		String name = file.getName();
		int i = name.indexOf('.');
		String s = name.toUpperCase();
		if (i > 0)
		{
			s = name.substring(0, i).toUpperCase();

		}
		return s;
	}

	/**
	 * Removes the path prefix from a file, given a complete file name
	 * @param fileName complete file name, possibly with a path
	 * @return the file name without the path
	 */
	public final static String removePathPrefix(String fileName){
		String s=fileName;
		// Input rejected by StringUtil.isNotEmptyOrNull is returned as given.
		if(StringUtil.isNotEmptyOrNull(fileName)){
			int startFilename=0;
			// Takes whichever separator comes last, so mixed paths work: for "dir/sub\\file.txt"
			// the indexes are 3 and 7, and the result is "file.txt".
			int pathSeperator = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));

			if(pathSeperator >= 0){
				startFilename =pathSeperator+1;
				s = fileName.substring(startFilename);
			}

		}
		return s;
	}

	public final static File[] listFiles (File parentDir, String[] extensions)
	{
		// Matching is by the end of the lowercased absolute path, so an extension given without
		// its dot also matches names that merely end in those letters.
		return parentDir.listFiles(new SimpleFileFilter(extensions));
	}

	public final static File[] listFiles (File parentDir, String ext)
	{
		return parentDir.listFiles(new SimpleFileFilter(new String[]{ ext }));
	}

	/**
	 * copies a directory recursively
	 * 
	 */
	public static void copyDirectory (File src, File dest) throws IOException
	{
		// Walks src depth-first. dest.mkdir() creates only one level, so dest's parent must
		// already exist.
		if (src.isDirectory())
		{

			if (!dest.exists())
			{
				dest.mkdir();

			}
			String files[] = src.list();
			for (int i = 0; i < files.length; i++)
			{
				File srcChild = new File(src, files[i]);
				File destChild = new File(dest, files[i]);
				copyDirectory(srcChild, destChild);

			}
		}
		else
		{
			copyFile(src, dest);

		}
	}

	/**
	 * Copies in 1 KB chunks until read returns -1. FileOutputStream replaces any existing dest
	 * content.
	 */
	public static void copyFile (File src, File dest) throws IOException
	{
		InputStream in = new FileInputStream(src);
		OutputStream out = new FileOutputStream(dest);
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0)
		{
			out.write(buf, 0, len);

		}
		in.close();
		out.close();

	}

	/**
	 * Executes file extension filtering on files
	 */
	private static class SimpleFileFilter implements FileFilter
	{
		String[] m_extensions;

		private SimpleFileFilter (String[] extensions)
		{
			// Extensions are lowercased once here so that accept() can compare against a
			// lowercased path.
			m_extensions = new String[extensions.length];
			for (int i = 0; i < m_extensions.length; i++)
			{
				m_extensions[i] = extensions[i].toLowerCase();
			}
		}

		public boolean accept (File f)
		{
			String s = f.getAbsolutePath();
			s = s.toLowerCase();
			boolean bValid = false;
			for (int i = 0; i < m_extensions.length; i++)
			{
				String ext = m_extensions[i];
				if (s.endsWith(ext))
				{
					bValid = true;
					break;
				}
			}
			return bValid;
		}
	}

	/**
	 * FileReader decodes with the platform default charset.
	 */
	public static String getFileContent(File file) throws IOException{
		StringBuffer sb = new StringBuffer(1024);
		
		char[] cArray = new char[1024];
		int charactersRead = 0;
		FileReader fr = new FileReader(file);
		while((charactersRead = fr.read(cArray))!=-1){
			sb.append(cArray,0,charactersRead);
		}
		
		fr.close();
		
		return sb.toString();
	}
	
    /**
     * Sizes the buffer from file.length() cast to int, then loops because a single read may return
     * fewer bytes than requested; offset and read_total advance together.
     */
    public static byte[] getFileBytes(File file) throws IOException{
		
		int size = (int)file.length();
		byte[] buffer = new byte[size];
		
		int read = 0;
		int read_total = 0;
		int offset = 0;
		
		FileInputStream fis = new FileInputStream(file);
		
		while(read_total < size){
			read = fis.read( buffer, offset, size - read_total );
			offset += read;
			read_total += read;
		}
		
		fis.close();
		return buffer;
	}
    
    /**
     * True only for an existing regular file with at least one byte; null and directories give
     * false.
     */
    public static boolean isNotEmptyOrInvalid(File file){
    	boolean bResult = false;
    	if(file != null && file.isFile()){
    		if(file.length() > 0) bResult = true;
    	}
    	return bResult;
    }
    
    /**
     * @param file
     * @return the extension of the file, the chars after its last '.', or null if there is none
     */
	public static String getExtension(File file){
		DebugContext dc = m_dcGetExtension;
		
		// Only existing regular files yield an extension; otherwise, and after a logged exception,
		// null is returned.
		final String fPath = file != null ? file.getAbsolutePath() : null;
		String ext = null;
		
		try{
			if(file != null && file.isFile()){	
				// Only the last path segment is examined: "/tmp/a.tar.gz" gives "gz".
				int pathSeperator = Math.max(fPath.lastIndexOf('/'), fPath.lastIndexOf('\\'));
				if(pathSeperator >= 0){
					fPath.substring(0,pathSeperator + 1);
					String fName = fPath.substring(pathSeperator +1);
					int i = fName.lastIndexOf('.');
					// A dot at index 0, as in ".bashrc", does not count as an extension.
					if(i > 0){
						ext = fName.substring(i+1);
						fName.substring(0,i);
					}
				}
				else{
					String fName = fPath;
					int i = fName.lastIndexOf('.');
					if(i > 0){
						ext = fName.substring(i+1);
						fName.substring(0,i);
					}
				}
			}		
		}catch(Exception e){
			dc.exception(e);
		}
		return ext;
	}

	public static String getExtensionLowerCase(File file)
	{
		String s = getExtension(file);
		if (s != null)
		{
			s = s.toLowerCase();
		}
		return s;
	}

	/**
	 * mkdirs creates any missing parent levels as well.
	 */
	public final static boolean ensureDirectoryExists (String dir)
	{
		File file = new File(dir);
		if (!file.exists())
		{
			file.mkdirs();
		}
		return true;
	}

	/**
	 * Deletes contents depth-first and then the path itself, returning whether that final delete
	 * succeeded.
	 */
	public static boolean deleteDirectory (File path) {
		if( path.exists() ) {
			File[] files = path.listFiles();
			for(int i=0; i<files.length; i++) {
				if(files[i].isDirectory()) {
					deleteDirectory(files[i]);
				}
				else {
					files[i].delete();
				}
			}
		}
		return( path.delete() );
	}
	
	private FileUtil ()
	{
	}

}
