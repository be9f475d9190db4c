package com.selverix.d2e.io;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 *	A <tt>ZipPackage</tt> allows a user to create a ZIP archive and add files
 *	to it, and to retrieve and extract files from an existing ZIP archive.
 */
public class ZipPackage 
{
    private static DebugContext m_dcCreateZip = Debug.getDC("com.selverix.d2e.io.ZipPackage.createZip") ;
    private static DebugContext m_dcAddFileToZip = Debug.getDC("com.selverix.d2e.io.ZipPackage.addFileToZip");
    private static DebugContext m_dcFindFile = Debug.getDC("com.selverix.d2e.io.ZipPackage.FindFile");
    private static DebugContext m_dcGetListFromZip = Debug.getDC("com.selverix.d2e.io.ZipPackage.getListFromZip");
    private static DebugContext m_dcExtractnthFile = Debug.getDC("com.selverix.d2e.io.ZipPackage.extractnthFile");
    private static DebugContext m_dcProcessBuffer = Debug.getDC("com.selverix.d2e.io.ZipPackage.processBuffer");

    private File m_zipFile;
    private Vector m_entryList;
    private ZipOutputStream m_zipOutput;
    private boolean m_replace;
    
    /**
     *	Creates a ZipPackage object.
     */
    public ZipPackage()
    {
        m_entryList = new Vector(50,20);
        m_zipOutput = null;
    }
    
    /**
     *  Sets the fully-qualified ZIP filename.
     *
     *	@param filename The zip file name.
     */
    public void setFileName(String filename)
    {
        m_zipFile = new File(filename);
    }
    
    /**
     *  Returns the fully-qualified path of the zip file.
     *
     *	@return The fully qualified path of the zip file.
     */
    public String getFileName()
    {
        return(m_zipFile.getAbsolutePath());
    }
    
    /**
     *	Creates a new, empty ZIP file on disk.
     * 
     *	@exception java.io.IOException in response to an I/O error.
     *  @precondition ZIP file name has been set with setFileName().
     *  @postcondition File is open and ready for files to be added.
     */
    public void createZip() throws IOException
    {
	    m_dcCreateZip.entry();

        // Only one archive may be open for writing at a time; closeZipOutput() must run before
        // createZip() can be called again.
        if( m_zipOutput != null)
        {
            throw(new IOException("ZipPackage.createZIP: cant create zip File; already open"));
        }
        
        // Opening the stream creates or truncates the file on disk, so an existing archive of the
        // same name is overwritten.
        m_zipOutput = new ZipOutputStream(new FileOutputStream(m_zipFile));
        
        // The entry list is emptied only after the stream opened; if the open fails, the previous
        // list is kept.
        m_entryList.removeAllElements();

        m_dcCreateZip.exit();
    }
    
    /**
     *  Finds a file in the current list of ZIP entries.
     *
     *  @param strFileName the fully-qualified name (as stored within the archive) 
     *  to be located.
     *  @precondition Either getListFromZip(), or createZip() and addFiletoZip() 
     *  have been called previously.
     *  @return The 0-relative position of the file, or -1 if not found.
     */
    public int findFile(String strFileName)
    {
        m_dcFindFile.entry();

        int nReturn = -1;
        
        // An empty list returns -1 at once, so no exit trace is written on this path.
        if ( m_entryList.size() == 0 )
        {
            return(-1);
        }
        
        for( int i=0; i < m_entryList.size(); i++)
        {
            ZipEntry zeTemp = (ZipEntry) m_entryList.elementAt(i);
            
            // The match ignores case, so "A/b.txt" and "a/B.TXT" are the same file here; the first
            // match in list order wins.
            if ( zeTemp.getName().equalsIgnoreCase( strFileName ) )
            {
                nReturn = i;
                break;
            }
        }

        m_dcFindFile.exit(nReturn);
        return (nReturn);
    }
    
    /**
     *	Adds a file to the existing ZIP archive. 
     * The fully qualified path is used to determine both the path on the local file system and
     *  the path stored within the ZIP file.
     * <br>
     *	<b>Notes:</b>
     *	<ul> 
     *	<li><tt>FileNotFoundException</tt> is a subclass of <tt>IOException</tt>.</li>
     *	</ul>
     * 
     * @param strFileToAdd The fully qualified name of the file as it appears 
     *  on the local file system.
     * @exception java.io.IOException in response to an I/O error.
     * @precondition Source file exists on the local file system
     * @postcondition The file has been added to the ZIP archive with the same path
     * as given by <tt>strFileToAdd</tt>
     */
    public void addFiletoZip(String strFileToAdd) throws IOException
    {
        // The local path doubles as the entry name, and line endings are left unchanged.
        addFiletoZip(strFileToAdd,strFileToAdd,false);
    }
    
    /**
     *	Adds a file to the existing ZIP archive. 
     *
     * @param strFileToAdd The fully qualified name of the file as it appears 
     * on the local file system.
     * @param strFileInZip The fully qualified name of the zip file entry.
     * @param replaceNewline Boolean flag to specify line endings in zip file.
     * @exception java.io.IOException in response to an I/O error.
     *
     */
    public void addFiletoZip(String strFileToAdd, String strFileInZip, boolean replaceNewline) throws IOException
    {
	    m_dcAddFileToZip.entry();

        //set flag indicating whether line endings will be replaced
        m_replace = replaceNewline;
        // Archived text always uses "\r\n" line endings, whatever the local platform uses.
        String newline = "\r\n";

        // The entry is recorded before its bytes are written, so if the source file cannot be
        // opened, the list and the archive already hold an empty entry under this name.
        ZipEntry zeTemp = new ZipEntry(strFileInZip);
        
        // This requires createZip() first; if m_zipOutput is null, this line throws
        // NullPointerException.
        m_zipOutput.putNextEntry(zeTemp);
        m_entryList.add(zeTemp);

        BufferedInputStream fiTemp = new BufferedInputStream(new FileInputStream(new File(strFileToAdd)));
        int nBytesRead = 0;
        
        do
        {
            // A fresh buffer each pass is needed because processBuffer may return a different,
            // longer array that replaces this one.
            byte bytesToRead[] = new byte[2048];
            nBytesRead = fiTemp.read(bytesToRead);
            
            // A read of zero bytes writes nothing and loops again; only -1 ends the loop.
            if ( nBytesRead > 0 )
            {
                if (m_replace)
                {
                    //replace the system line endings in the byte buffer, if present
                    bytesToRead = processBuffer(bytesToRead, nBytesRead,newline);
                    // Conversion can change the length (for example, two lone "\n" become four
                    // bytes with "\r\n"), so the write length is taken from the new array.
                    nBytesRead = bytesToRead.length;
                }
                
                m_zipOutput.write(bytesToRead, 0, nBytesRead);
            }
        }
        while ( nBytesRead != -1 );
        
        // The source stream is closed only on the normal path; an exception during writing leaves
        // it open.
        fiTemp.close();

        m_dcAddFileToZip.exit();
    }
    
    /**
     * Closes the ZIP file after files have been added.
     *
     * @exception java.io.IOException in response to an I/O error. 
     */
    public void closeZipOutput() throws IOException
    {
        m_zipOutput.close();
        // Clearing the field allows createZip() to be called again; a second close without a new
        // create throws NullPointerException.
        m_zipOutput = null;
    }
    
    /**
     *	Gets a list of files in the ZIP archive.
     * <br>
     * <b>Notes:</b>
     * <ul>
     * <li>The list of existing files is stored in a member variable.</li>
     * <li>If CreateZip() has been called previously, the list is emptied.</li>
     * <li>Additions to the list in AddFiletoZip() will be made to the file list.
     * </ul>
     * @exception java.io.IOException in response to an I/O error.
     * @precondition ZIP file name has been set with setFileName().
     * @postcondition The entry list contains the current ZIP files.
     */
    public void getListFromZip() throws IOException
    {
        m_dcGetListFromZip.entry();

        // The list is cleared first, so a failure opening the archive leaves it empty rather than
        // stale.
        m_entryList.removeAllElements();

        ZipFile zipTemp = new ZipFile(m_zipFile.getAbsolutePath());
        
        Enumeration zipEnum = zipTemp.entries();

        while ( zipEnum.hasMoreElements() )
        {
            ZipEntry ze = (ZipEntry) zipEnum.nextElement();
            // Directory entries are skipped, so positions count files only and may differ from
            // entry order in the archive.
            if ( !ze.isDirectory() )
            {
                m_entryList.addElement(ze);
            }
        }
        zipTemp.close();
        m_dcGetListFromZip.exit();
    }
    
    /**
     * Returns the number of files in the zip archive.
     * @return the number of files in the entry list.
     */
    public int getNumberOfFiles()
    {
        return(m_entryList.size());
    }

    /**
     * Returns the file name of the 0-relative file in the archive.
     * @param nPosition the 0-relative position of the file.
     * @return the file name as stored within the archive.
     */
    public String getnthFilename(int nPosition)
    {
        // Throws ArrayIndexOutOfBoundsException for a position outside 0..getNumberOfFiles()-1.
        ZipEntry ze = (ZipEntry) m_entryList.elementAt(nPosition);
        return( ze.getName());
    }
    
    /** 
     * Extracts a given file from a ZIP archive and writes it to a
     * specified output file. The file contents are unchanged. 
     * See {@link #extractnthFile(int, String, boolean)}.
     *
     * @param nPosition Number of file to extract (0-relative position order 
     * as added). 
     * @param strFileName Name of the output file.
     * @exception IOException in response to an I/O error.
     * @see #extractnthFile(int, String, boolean)
     */
    public void extractnthFile (int nPosition, String strFileName)
        throws IOException
    {
        extractnthFile(nPosition, strFileName, false);
    }
    
    /** 
     * Extracts a given file from a ZIP archive and writes it to a
     * specified output file.
     *
     * @param nPosition Number of file to extract (0-relative position order
     * as added). 
     * @param strFileName Name of the output file.
     * @param replaceNewline Boolean flag to specify the line ending
     * of the destination file. If true, then the line endings 
     * will be replaced by the system line endings.
     * @exception IOException in response to an I/O error.
     */
    public void extractnthFile (int nPosition, String strFileName, 
                                boolean replaceNewline) 
        throws IOException
    {
	    m_dcExtractnthFile.entry();

        int nBytesRead =0;
        //read zip file
        ZipFile zf = new ZipFile(m_zipFile.getAbsolutePath());
        //get system newline
        String newline = System.getProperty("line.separator");
        // The flag is shared state; processBuffer may clear it mid-file once the buffer's
        // separator already matches the platform one.
        m_replace = replaceNewline;
        
        //if no files in zip, throw IO Exception
        if ( m_entryList.size() == 0 )
        {
            // This check runs after the ZipFile is opened, so the throw leaves that ZipFile open.
            throw(new IOException("ZipPackage.extractnthFile: No files in ZIP or getFileList not called first"));
        }
        
        // Entries come from the cached list, so getListFromZip() must have been called against
        // this archive.
        InputStream zi = zf.getInputStream( (ZipEntry)m_entryList.elementAt(nPosition));
        FileOutputStream fo = new FileOutputStream(new File(strFileName));
        
        try
        {
            do
            {
                byte bytesToRead[] = new byte[1024];
                nBytesRead = zi.read(bytesToRead);

                // A read of zero bytes still passes here and writes nothing.
                if (nBytesRead > -1)
                {
                    if (m_replace)
                    {
                        //replace the zip system line endings with the system newline
                        bytesToRead = processBuffer(bytesToRead, nBytesRead,newline);
                        // The new array may be longer or shorter than the bytes read, because each
                        // separator is replaced.
                        nBytesRead = bytesToRead.length;
                    }
                    fo.write(bytesToRead,0,nBytesRead);
                }
                if (nBytesRead > -1)
                {
                    String strm = new String(bytesToRead);
                }
                    
            }
            while (nBytesRead > -1);
        }
        catch (IOException ioe)
        {
            // The streams are closed and the error is rethrown, so the output file may be left
            // partly written.
            zi.close();
            fo.close();
            zf.close();
            throw (ioe);
        }
            
        zi.close();
        fo.close();
        zf.close();
        
        m_dcExtractnthFile.exit();
    }

    //===========================================================================
    // METHOD: processBuffer(byte[] fileBuffer, int count, String newline)
    // DESCRIPTION: processes a byte buffer and
    // returns processed buffer
    //===========================================================================
    private final byte[] processBuffer(byte fileBuffer[], int count, 
                                       String newline)
    {
	    m_dcProcessBuffer.entry();

            String  fileLine;
            String  lineSep = "";
            // "\r\n" is tried before "\n" because every "\r\n" also contains "\n".
            String lineSepList[] ={ "\r\n" ,"\n" };

            byte[] newBuffer = null;
            //modify buffer if replacing newline
            if (m_replace)
            {
                //convert array to String again
                fileLine = new String(fileBuffer,0,count,StandardCharsets.ISO_8859_1);

                //look for newline in the String
                //use the first match found
                if (lineSep.length() == 0)
                {
                    for (int i=0; i< lineSepList.length; i++)
                    {
                        // Detection is per buffer, so different chunks of one file may be found to
                        // use different separators.
                        if( fileLine.indexOf(lineSepList[i]) > -1)
                        {
                            lineSep = lineSepList[i];
                            break;
                        }
                    }
                }

                // When the found separator already equals the target, the flag is cleared, so
                // later buffers of the same file pass through unchanged.
                if ( lineSep.equals(newline))
                {
                    //no need to substitute - return same buffer
                    newBuffer = fileLine.getBytes(StandardCharsets.ISO_8859_1);
                    //reset newline flag;
                    m_replace = false;
                }
                else if ( lineSep.length()> 0)
                {
                    //found a match of lineSep in buffer
                    //Replace the line separator in string with 
                    //the new lineSeparator String
                    int pos = -1;
                    
                    do
                    {
                        int nTemp = -1;
                        if ( pos == -1)
                        {
                            nTemp = 0;
                        }
                        else
                        {
                            //continue searching after the inserted newline
                            nTemp = pos + newline.length();
                        }
                        pos = fileLine.indexOf(lineSep,nTemp);
                        if ( pos > -1)
                        {
                            fileLine = fileLine.substring(0,pos) + newline + 
                                fileLine.substring(pos + lineSep.length());
                        }
                    }
                    while(pos > -1);

                    //if the buffer ends with the first char of a multi-char
                    //separator, drop that char
                    int last = fileLine.length();

                    // For example, a chunk ending in "\r" while the separator is "\r\n" loses that
                    // "\r"; the "\n" at the start of the next chunk is not restored.
                    if (lineSep.length()> 1 && 
                        fileLine.charAt(last-1) == lineSep.charAt(0))
                    {
                        fileLine = fileLine.substring(0,last-1);
                    }

                    //write the modified String back to the buffer
                    newBuffer = fileLine.getBytes(StandardCharsets.ISO_8859_1); 
                } // lineSep.length()>0
                else
                {
                    //no line separator in buffer - keep it unchanged
                    newBuffer = new byte[count];
                    // With no separator found the bytes are copied unchanged, trimmed to count.
                    System.arraycopy(fileBuffer,0,newBuffer,0,count);
                }
            } //m_replace
            else
            {
                //no modifications to buffer
                newBuffer = new byte[count];
                System.arraycopy(fileBuffer,0,newBuffer,0,count);
            }

        m_dcProcessBuffer.exit(newBuffer);
        return (newBuffer);
    }
}
