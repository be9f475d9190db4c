package com.selverix.d2e.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * This is a simple file extension filter for matching files of a particular
 * extension, ignoring case.
 */
public class FileExtensionFilter implements FilenameFilter
{
   /**
    * The extension to match.
    */
   private String extension;
   
   /**
    * Creates a <code>FileExtensionFilter</code> for the specified extension.
    * 
    * @param ext  the extension to match.
    */
   public FileExtensionFilter(String ext)
   {
      extension = ext;
   }

   /**
    * This method is called by <code>File.list()</code> once for each file contained in the directory.
    */
   @Override
   public boolean accept(File file, String name)
   {
      // Matching is a plain suffix test on the upper-cased name, so the extension passed in
      // decides whether a dot is required.
      if ( name.toUpperCase().endsWith(extension.toUpperCase()) )
      {
         return true;
      }
      else
      {
         return false;
      }
   }
}
