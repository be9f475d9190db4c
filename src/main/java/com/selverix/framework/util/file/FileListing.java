/*
 * Lists files under a base directory using Ant's DirectoryScanner with at most one include and one
 * exclude pattern. The constructor configures the scanner, and getFiles runs a fresh scan on each
 * call, returning File objects built by joining the base directory with each relative match.
 */
package com.selverix.framework.util.file;

import java.io.File;

import org.apache.tools.ant.DirectoryScanner;

public class FileListing {
  private DirectoryScanner m_dirScan;

  private String           m_baseDir;

  public FileListing(String baseDir) {
    this(baseDir, null, null);
  }

  public FileListing(String baseDir, String includes) {
    this(baseDir, includes, null);
  }

  public FileListing(String baseDir, String includes, String excludes) {
    m_baseDir = baseDir;
    m_dirScan = new DirectoryScanner();

    // A null include keeps the scanner's default includes, while an empty string becomes *, which
    // matches only files directly in the base directory.
    if (includes != null) {
      if (includes.length() == 0) {
        m_dirScan.setIncludes(new String[] { "*" });
      } else {
        m_dirScan.setIncludes(new String[] { includes });
      }
    }
    if (excludes != null) {
      m_dirScan.setExcludes(new String[] { excludes });
    }

    m_dirScan.setBasedir(new File(m_baseDir));
  }

  public File[] getFiles() {
    m_dirScan.scan();
    String[] includedFiles = m_dirScan.getIncludedFiles();
    File[] results = new File[includedFiles.length];
    for (int i = 0; i < results.length; i++) {
      // Matches are relative to the base, so base c:\test and match sub\a.txt give
      // c:\test\sub\a.txt.
      results[i] = new File(m_baseDir + File.separator + includedFiles[i]);
    }
    return results;
  }

  /**
   * Prints three listings of c:\test: everything, names matching test*.*, and the same minus *.txt
   * files.
   */
  public static void main(String[] args) {
    FileListing test1 = new FileListing("c:\\test");
    FileListing test2 = new FileListing("c:\\test", "test*.*");
    FileListing test3 = new FileListing("c:\\test", "test*.*", "*.txt");

    System.out.println("first test: ");
    File[] results = test1.getFiles();
    for (int i = 0; i < results.length; i++) {
      File file = results[i];
      System.out.println(file.getAbsoluteFile());
    }

    System.out.println("second test: ");
    results = test2.getFiles();
    for (int i = 0; i < results.length; i++) {
      File file = results[i];
      System.out.println(file.getAbsoluteFile());
    }

    System.out.println("third test: ");
    results = test3.getFiles();
    for (int i = 0; i < results.length; i++) {
      File file = results[i];
      System.out.println(file.getAbsoluteFile());
    }
  }
}
