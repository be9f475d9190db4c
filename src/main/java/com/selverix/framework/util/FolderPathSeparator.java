/*
 * Normalises a path to forward slashes with a leading slash, strips the outer slashes, and splits
 * the result into folder names, each method building on the previous one. A null input gives null.
 */
package com.selverix.framework.util;

public class FolderPathSeparator {

	public static String standardizeSlashes(String dirPath){
		
		if(dirPath == null)return null;
		
		// The regex "\\\\" matches one backslash, so "a\\b" becomes "/a/b".
		dirPath = dirPath.replaceAll("\\\\", "/");
		
		if(!dirPath.startsWith("/")){
			dirPath = "/" + dirPath;
		}
		return dirPath;
	}
	
	public static String stripSlashes(String dirPath){
		
		if(dirPath == null)return null;
		
		String s = standardizeSlashes(dirPath);
		
		// Only one slash is removed at each end: "/x/y/" gives "x/y".
		if(s.startsWith("/")){
			s = s.substring(1);
		}
		
		if(s.endsWith("/")){
			s = s.substring(0,s.length()-1);
		}
		
		return s;
	}
	
	public static String[] separateFolders(String dirPath){
		
		String [] array = null;
		
		String s = stripSlashes(dirPath);
		
		// An empty path or "/" strips to "" and yields the one-element array {""}.
		if(s != null){
			if(s.indexOf("/") > -1){
				array = s.split("/");
			}
			else{
				array = new String[1];
				array[0] = s;
			}
		}
		return array;
	}
	
	public static void main(String args[]){
		
		String unixDirPath = "/home/exampleuser/can/swin/";
		String winDirPath = "\\home\\exampleuser\\can\\swim\\";
		
		System.out.println(FolderPathSeparator.stripSlashes(unixDirPath));
		System.out.println(FolderPathSeparator.standardizeSlashes(unixDirPath));
		System.out.println(FolderPathSeparator.standardizeSlashes(winDirPath));
	}
}
