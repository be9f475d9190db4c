/*
 * Resolves the JVM temp directory and creates a uniquely named empty file in it during
 * construction, marked for deletion when the JVM exits. The constructor must resolve the directory
 * before creating the file, because file creation uses it. A failure in either step surfaces as
 * SelverixIOException.
 */
package com.selverix.d2e.io;

import com.selverix.d2e.exceptions.SelverixIOException;

import java.io.File;

public class D2eTempFile {
  
  private String m_filePrefix;
  private String m_fileSuffix;
  
  private String m_absoluteTempDirectoryPath;
  private File m_absoluteTempDirectory;
  private File m_tempFile;
  
  private IoUtility m_ioUtility;
  
  public D2eTempFile(IoUtility ioUtility,
                       String tempFilePrefix,
                       String tempFileSuffix) throws SelverixIOException {
    m_ioUtility = ioUtility;
    m_filePrefix = tempFilePrefix;
    m_fileSuffix = tempFileSuffix;
    // Must follow resolveTempDirectory, since createTempFile reads m_absoluteTempDirectory, which
    // is null until then.
    this.resolveTempDirectory();
    this.createTempFile();
  }

  private final void resolveTempDirectory() throws SelverixIOException {
    
    // The directory is the platform temp directory and must already exist; nothing creates it.
    m_absoluteTempDirectoryPath = System.getProperty("java.io.tmpdir");
    m_absoluteTempDirectory = new File(m_absoluteTempDirectoryPath);
    if( ! m_absoluteTempDirectory.exists() ){
    }
    // Also fails when the path names a regular file; this exception carries no cause, only the
    // path.
    if( ! m_absoluteTempDirectory.exists() || ! m_absoluteTempDirectory.isDirectory() )
    {
      throw new SelverixIOException(null,  
          "Could not resolve Temp dir <" + m_absoluteTempDirectoryPath + ">");
    }
    
  }
  private final void createTempFile() throws SelverixIOException{
    try{
      // A prefix under three characters throws IllegalArgumentException; a null suffix makes the
      // name end in ".tmp".
      m_tempFile = File.createTempFile(
          m_filePrefix,
          m_fileSuffix,
          m_absoluteTempDirectory);
      // Deletion happens only on normal JVM termination.
      m_tempFile.deleteOnExit();
    }
    catch(Exception e){
      throw new SelverixIOException(e,
          "Error creating temp file <" + m_absoluteTempDirectoryPath + ">");
    }
  }
  
  public D2EInputStream createInputStream(String streamName) throws SelverixIOException{
    return null;
  }
  public D2EOutputStream createOutputStream(String streamName) throws SelverixIOException{
    return null;
  }
  public void delete() throws SelverixIOException{
  }
}
