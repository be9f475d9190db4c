package com.selverix.framework.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * <p>Provides a PrintWriter for a file that can be renamed
 */
public class RenamablePrintWriter extends PrintWriter
{

    /**
     * File referenced by this PrintWriter
     */
    private File m_baseFile;

    public RenamablePrintWriter(File file) throws FileNotFoundException
    {
        this(file, false);
    }

    public RenamablePrintWriter(File file, boolean autoflush) throws FileNotFoundException
    {
        // Opens in append mode, so existing file contents are kept.
        super(new FileOutputStream(file, true), autoflush);
        this.m_baseFile = file;
    }

    /**
     * Renames the file referenced by this PrintWriter
     *
     * @param newFile new reference
     */
    public synchronized void rename(File newFile) throws Exception
    {
        // Both this object's monitor and the writer lock are held so no print runs while the
        // stream is swapped.
        synchronized (lock)
        {
            out.close();
            // The rename result is ignored; if it fails, writing resumes appending to newFile
            // regardless.
            m_baseFile.renameTo(newFile);
            m_baseFile = newFile;
            out = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(m_baseFile, true)));
            // Replaces the lock with the new stream; threads already waiting on the old lock
            // object will not exclude threads using the new one.
            lock = out;
        }
    }


}
