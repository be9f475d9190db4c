/*
 * Presents a record-oriented file, opened through the record I/O library, as a plain byte
 * InputStream. The constructor resolves the name, checks that the file exists and opens a record
 * stream, throwing IOException otherwise. Reads pull one record at a time into m_recordBuf and
 * hand out its bytes. m_readAgain, m_currentPos and m_currentRecordLength carry the position
 * within the current record between calls, so read() and the array reads share it.
 */
package com.selverix.d2e.io;

import com.ibm.recordio.Directory;
import com.ibm.recordio.FileInputRecordStream;
import com.ibm.recordio.IConstants;
import com.ibm.recordio.IDirectory;
import com.ibm.recordio.IFileInputRecordStream;
import com.ibm.recordio.IRecordFile;
import com.ibm.recordio.RecordFile;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Hashtable;

public class JrioInputStream extends InputStream implements IConstants
{
    private static final DebugContext m_dc = Debug.getDC("com.selverix.d2e.io.JrioInputStream");
    private static final DebugContext m_dcClose = Debug.getDC(m_dc, "close");
    private static final DebugContext m_dcRead = Debug.getDC(m_dc, "read");

    private IRecordFile m_recordFile;
    private IFileInputRecordStream m_firs;

    /**
     * Holds one record at a time; the record stream fills it from index 0.
     */
    private byte[] m_recordBuf = new byte[32760];

    /**
     * Captured from the file at open time and used only in logging and toString.
     */
    private String m_recordFormat = null;

    /**
     * True means the next read must fetch a fresh record before returning bytes; it starts true so
     * the first read fetches.
     */
    private boolean m_readAgain = true;

    /**
     * Index of the next byte to return from m_recordBuf.
     */
    private int m_currentPos = -1;

    /**
     * Length of the buffered record as returned by the record stream; the array read treats -1 as
     * end of file.
     */
    private int m_currentRecordLength = -1;

    public JrioInputStream(String fileName)
    throws FileNotFoundException, IOException
{
    m_dc.entry();
    if(m_dc.isEnabled(9))
        m_dc.log(9, (new StringBuilder()).append("JrioInputStream parameters: file name = ").append(fileName).toString());
    // The name is rewritten before lookup so that a DD-style member reference reaches the record
    // file library in its resolved form.
    fileName = filterDDName(fileName);
    m_recordFile = RecordFile.getInstanceOf(fileName);
    if(m_recordFile.exists())
    {
        m_recordFormat = m_recordFile.getRecordFormat();
        m_firs = FileInputRecordStream.getInstanceOf(m_recordFile);
        if(m_dc.isEnabled(9))
        {
            m_dc.log(9, (new StringBuilder()).append("file: ").append(fileName).append(" exists").toString());
            m_dc.log(9, (new StringBuilder()).append("file format is ").append(m_recordFormat).toString());
            m_dc.log(9, (new StringBuilder()).append("AbsolutePath: <").append(m_recordFile.getAbsolutePath()).append(">").toString());
        }
        if(m_firs != null)
        {
            if(m_dc.isEnabled(9))
                m_dc.log(9, " instance of IFileInputRecored created ! ");
        } else
        {
            if(m_dc.isEnabled(9))
                m_dc.log(9, (new StringBuilder()).append("fail to create instance of IFileInputRecored for ").append(fileName).toString());
            // A null record stream for an existing file becomes an IOException, so a constructed
            // instance always has one.
            throw new IOException((new StringBuilder()).append("fail to create instance of IFileInputRecored for ").append(fileName).toString());
        }
    } else
    {
        if(m_dc.isEnabled(9))
            m_dc.log(9, (new StringBuilder()).append("Record file :").append(fileName).append(" does not exists !").toString());
        throw new IOException((new StringBuilder()).append("Record file :").append(fileName).append(" does not exists !").toString());
    }
    // Reached only on success, since both failure paths throw first.
    m_dc.exit();
}

    private final String filterDDName(String fileName)
    {
        m_dc.entry();
        String originalName = fileName;
        // Only names that start with "//DD:" in any case and contain '(' are rewritten. For
        // "//dd:mylib(mem1)", the part before '(' becomes "//DD:MYLIB" and is resolved through
        // Directory to its absolute path, and "(MEM1)" is appended. Every other name is returned
        // unchanged.
        if(fileName.toUpperCase().startsWith("//DD:"))
        {
            int idx = fileName.indexOf('(');
            if(idx > 0)
            {
                String pdsName = fileName.substring(0, idx).toUpperCase();
                if(m_dc.isEnabled(9))
                    m_dc.log(9, (new StringBuilder()).append("pdsName--> ").append(pdsName).toString());
                IDirectory pds = Directory.getInstanceOf(pdsName);
                String memberName = fileName.substring(idx).toUpperCase();
                if(m_dc.isEnabled(9))
                    m_dc.log(9, (new StringBuilder()).append("memberName-->").append(memberName).toString());
                fileName = (new StringBuilder()).append(pds.getAbsolutePath()).append(memberName).toString();
                if(m_dc.isEnabled(9))
                    m_dc.log(9, (new StringBuilder()).append("Using DSN-style name of '").append(fileName).append("' instead of '").append(originalName).append("'").toString());
            }
        }
        m_dc.exit();
        return fileName;
    }

    /**
     *
     * @exception java.io.IOException 
     */
    public void close()
        throws IOException
    {
        m_dcClose.entry();
        if(m_dcClose.isEnabled(9))
            m_dcClose.log(9, "Close JrioInputStream !");
        // Failures while closing are logged at debug level 9 and not rethrown, so close does not
        // throw from here.
        if(m_firs != null)
            try
            {
                m_firs.close();
            }
            catch(IOException ioe)
            {
                if(m_dcClose.isEnabled(9))
                    m_dcClose.log(9, (new StringBuilder()).append("IOException happen in Close JrioInputStream !").append(ioe.getLocalizedMessage()).toString());
            }
        m_dcClose.exit();
    }

    public boolean markSupported()
    {
        return false;
    }

    public int read()
        throws IOException
    {
        m_dcRead.entry();
        if(m_firs == null)
            throw new IOException("no FileInputStream return by   FileInputRecordStream.getInstanceOf(m_recordFile) !!!");
        // With a record in progress, a byte is returned while the position is below the length. A
        // used-up record triggers a fresh fetch through the recursive call, and a position past
        // the length returns -1.
        if(!m_readAgain)
            if(m_currentRecordLength != m_currentPos)
                if(m_currentRecordLength > m_currentPos)
                {
                    if(m_dcRead.isEnabled(9))
                        m_dcRead.log(9, (new StringBuilder()).append("return one byte-->").append(m_recordBuf[m_currentPos]).toString());
                    m_dcRead.exit();
                    // Masking with 0xFF returns 0 to 255, so a byte value of 0xFF is not mistaken
                    // for the -1 end marker.
                    return m_recordBuf[m_currentPos++] & 0xFF;
                }
                else
                {
                    if(m_dcRead.isEnabled(9))
                        m_dcRead.log(9, "Error !!!");
                    m_dcRead.exit();
                    return -1;
                }
            else
            {
                // The current record is used up, continue with the next one.
                m_readAgain = true;
                m_dcRead.exit();
                return read();
            }
        // An empty record holds no bytes, so it is skipped, as in ZFileInputStream.
        do
        {
            m_currentRecordLength = m_firs.read(m_recordBuf);
        } while(m_currentRecordLength == 0);
        if(m_dcRead.isEnabled(9))
            m_dcRead.log(9, (new StringBuilder()).append("total bytes read ==>").append(m_currentRecordLength).toString());
        // For example, a 3-byte record returns byte 0 here and leaves the position at 1. Bytes 1
        // and 2 then come from the branch above, and the fourth call finds the position equal to
        // the length and fetches the next record.
        if(m_currentRecordLength > 1)
        {
            m_readAgain = false;
            m_currentPos = 1;
            if(m_dcRead.isEnabled(9))
            {
                m_dcRead.log(9, (new StringBuilder()).append("return one byte-->").append(m_recordBuf[0]).toString());
                m_dcRead.log(9, (new StringBuilder()).append("m_currentPos-->").append(m_currentPos).toString());
            }
            m_dcRead.exit();
            return m_recordBuf[0] & 0xFF;
        }
        if(m_currentRecordLength == 1)
        {
            // A 1-byte record is finished at once, so the flag stays set and the next call fetches
            // again.
            m_readAgain = true;
            if(m_dcRead.isEnabled(9))
                m_dcRead.log(9, (new StringBuilder()).append("return one byte-->").append(m_recordBuf[0]).toString());
            m_dcRead.exit();
            return m_recordBuf[0] & 0xFF;
        } else
        {
            // After the skip loop the length is non-zero, so anything not positive here is
            // negative and ends the stream.
            if(m_dcRead.isEnabled(9))
                m_dcRead.log(9, "end of file !");
            m_dcRead.exit();
            return -1;
        }
    }

    /**
     *
     * @param b byte[] 
     * @exception java.io.IOException 
     */
    public int read(byte b[])
        throws IOException
    {
        m_dcRead.entry();
        // Fills the whole array through the three-argument form, so it likewise returns at most
        // the rest of one record.
        return read(b, 0, b.length);
    }

    /**
     *
     * @param b byte[] 
     * @param off int 
     * @param len int 
     * @exception java.io.IOException 
     */
    public int read(byte b[], int off, int len)
        throws IOException
    {
        m_dcRead.entry();
        if(m_firs == null)
            throw new IOException("no FileInputStream return by   FileInputRecordStream.getInstanceOf(m_recordFile) !!!");
        // Unlike read(), this path does not skip empty records.
        if(m_readAgain)
        {
            m_currentPos = 0;
            m_currentRecordLength = m_firs.read(m_recordBuf);
            if(m_dcRead.isEnabled(9))
                m_dcRead.log(9, (new StringBuilder()).append("total bytes read ==>").append(m_currentRecordLength).toString());
        }
        // A call never spans two records: it returns len bytes when the current record has that
        // many left, otherwise the rest of the record. For a 10-byte record and len 4, the calls
        // return 4, 4 and then 2, and the next call fetches a new record.
        if(m_currentRecordLength - m_currentPos >= len)
        {
            m_readAgain = false;
            System.arraycopy(m_recordBuf, m_currentPos, b, off, len);
            m_currentPos += len;
            // Marks the record used up when the copy ends exactly at its end, as on the second
            // call with len 4 on an 8-byte record.
            if(m_currentPos == m_currentRecordLength)
                m_readAgain = true;
            if(m_dcRead.isEnabled(9))
                Debug.dump("return record:", 0L, b, off, len);
            m_dcRead.exit();
            return len;
        }
        if(m_currentRecordLength == -1)
        {
            if(m_dcRead.isEnabled(9))
                m_dcRead.log(9, "end of file !");
            m_dcRead.exit();
            return -1;
        } else
        {
            int remainBytes = m_currentRecordLength - m_currentPos;
            System.arraycopy(m_recordBuf, m_currentPos, b, off, remainBytes);
            // Resetting here makes the next call fetch a fresh record, whatever the old position
            // was.
            m_currentPos = 0;
            m_readAgain = true;
            if(m_dcRead.isEnabled(9))
                Debug.dump("return record:", 0L, b, off, remainBytes);
            m_dcRead.exit();
            return remainBytes;
        }
    }

    // Seeking is not supported; this is a no-op.
    public void seekTo(long offset) throws IOException {
        return;
    }

    public String toString()
    {
        Hashtable accum = new Hashtable();
        Class myClass = getClass();
        Field fields[] = myClass.getDeclaredFields();
        for(int i = 0; i < fields.length; i++)
            try
            {
                // Collects every declared field of the runtime class, static ones included, into a
                // name-to-value table. Fields that refuse access are left out, and entries print
                // in table order rather than declaration order.
                accum.put(fields[i].getName(), fields[i].get(this));
            }
            catch(IllegalAccessException iae)
            {
                
            }

        return (new StringBuilder()).append(myClass.getName()).append(accum).toString();
    }

}
