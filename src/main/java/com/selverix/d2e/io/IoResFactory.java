/*
 * Builds input and output streams over a resource archive, chosen by m_resourceType: 1 for reading
 * and 2 for writing. The byte-stream constructor sets the type, or init sets it from the kind of
 * parameter handler. Reading opens the archive, tries the newer entry format first, falls back to
 * the older one and returns the named entry's stream. Writing opens one shared archive output on
 * first use and adds entries to it, either by copying a whole source in or by handing back an
 * entry stream to write into. release closes and clears that shared output, so a later write opens
 * a new one.
 */
package com.selverix.d2e.io;

import com.selverix.d2e.exceptions.ExceptionUtil;
import com.selverix.d2e.exceptions.SelverixException;
import com.selverix.d2e.exceptions.SelverixIOException;
import com.selverix.d2e.io.iores2.IoResEntry;
import com.selverix.d2e.io.iores2.IoResEntryOutputStream;
import com.selverix.d2e.io.iores2.IoResFile;
import com.selverix.d2e.io.iores2.IoResOutputStream;
import com.selverix.d2e.parm.FileDefList;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.system.parm.CompressionEnum;
import com.selverix.d2e.system.parm.InputCollectionParm;
import com.selverix.d2e.system.parm.OutputCollectionParm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoResFactory {

    /**
     * These constants mirror the literal codes used for m_resourceType and m_compressType below.
     */
    public static final int INPUT = 1;
    public static final int OUTPUT = 2;
    public static final int NONE = 0;
    public static final int DEFLATED = 8;
    private IoUtility m_ioUtility;
    private IoResOutputStream m_outputStream;
    private D2ESeekableByteArrayInputStream m_inputStream;
    private FileDefList m_fileDefList;
    private int m_resourceType;
    private int m_compressType;
    private int m_maxBufferSize;

    public IoResFactory(IoUtility ioUtility) {
        m_compressType = 0;
        m_maxBufferSize = 0;
        m_ioUtility = ioUtility;
    }

    public IoResFactory(D2ESeekableByteArrayInputStream inputStream) {
        m_compressType = 0;
        m_maxBufferSize = 0;
        m_inputStream = inputStream;
        // This form only reads, and each getInputStream call parses its own clone of the given
        // stream.
        m_resourceType = 1;
    }

    public void init(ParmHandler parmHandler) {
        // A handler of neither kind leaves the type and file list unchanged but still drops the
        // reference to any open output.
        if(parmHandler instanceof InputCollectionParm) {
            m_fileDefList = ((InputCollectionParm)parmHandler).getFdInput();
            m_resourceType = 1;
        } else
        if(parmHandler instanceof OutputCollectionParm) {
            OutputCollectionParm ocp = (OutputCollectionParm)parmHandler;
            m_fileDefList = ocp.getFdOutput();
            CompressionEnum compression = ocp.getCompression();
            if(compression == CompressionEnum.NONE)
                m_compressType = 0;
            else
            if(compression == CompressionEnum.DEFLATED)
                m_compressType = 8;
            // Scales the configured size by 1024, so a setting of 64 gives 65536; a compression
            // value other than the two handled keeps the previous m_compressType.
            m_maxBufferSize = ocp.getMaxBufferSize() << 10;
            m_resourceType = 2;
        }
        m_outputStream = null;
    }

    public InputStream getInputStream(Directives directives, String sourceName)
        throws IOException
    {
        try {
            if(m_resourceType == 1) {
                D2EFilterInputStream inputStream = null;
                if(m_inputStream != null) {
                    inputStream = (D2ESeekableByteArrayInputStream)m_inputStream.clone();
                } else {
                    inputStream = m_ioUtility.createInputStream(m_fileDefList);
                }
                IIoResFile ioResFile = null;
                try {
                    // Any IoResException from the newer-format parser is swallowed and leaves
                    // ioResFile null, which triggers the older parser below.
                    ioResFile = new IoResFile(inputStream);
                }
                catch(IoResException ex) { }
                if(ioResFile == null) {
                    // Rewinds because the failed attempt may have consumed bytes, and the older
                    // parser must start at offset 0.
                    inputStream.seekTo(0L);
                    ioResFile = new com.selverix.d2e.io.iores1.IoResFile(inputStream);
                }
                return ioResFile.getInputStream(sourceName);
            } else
            if(m_resourceType == 2) {
                ensureOutputOpen();
                D2EInputStream inputStream = m_ioUtility.createInputStream("{nocrlf}", sourceName, "");
                String name = extractName(sourceName);
                String path = directives.getIoResOutPath();
                IoResEntry entry;
                if(sourceName != null)
                    entry = new IoResEntry(name, path, sourceName);
                else
                    entry = new IoResEntry(name, path);
                // Copies the source into the archive as an entry named after its last path
                // component, under the directives' output path. The stream is then rewound so the
                // caller reads the same data from the start.
                m_outputStream.writeEntry(entry, inputStream);
                inputStream.seekTo(0L);
                return inputStream;
            }
        }
        catch(SelverixException ex) {
            throw new IOException(ExceptionUtil.getRootCauseDescription(ex));
        }
        // Reached when no type is set, for example after the IoUtility constructor without a call
        // to init.
        return null;
    }

    public OutputStream getOutputStream(String path, int maxBufferSize)
    throws IOException
{
    if(m_resourceType == INPUT) {
        return null;
    } else if (m_resourceType == OUTPUT) {
        ensureOutputOpen();
        String name = extractName(path);
        // For "a/b/c.txt" the entry is named "c.txt" under "a/b"; a bare "c.txt" goes under "/".
        path = extractPath(path);
        IoResEntry entry = new IoResEntry(name, path);
        return new IoResEntryOutputStream(m_outputStream, entry, maxBufferSize, m_ioUtility);
    }
    return null;
}
    
    public OutputStream getOutputStream(Directives directives, String path)
        throws IOException
    {
        if(m_resourceType == 1)
            return null;
        if(m_resourceType == 2)
        {
            ensureOutputOpen();
            String name = extractName(path);
            String dir = directives.getIoResOutPath();
            IoResEntry entry = new IoResEntry(name, dir);
            // Unlike the overload above, this one takes the directory from the directives and the
            // buffer size from init.
            return new IoResEntryOutputStream(m_outputStream, entry, m_maxBufferSize, m_ioUtility);
        } else
        {
            return null;
        }
    }
    
    /**
     * Being synchronized, concurrent first calls create just one archive output. The raw stream
     * and a seekable buffered wrapper over it are both passed to IoResOutputStream.
     */
    private final synchronized void ensureOutputOpen()
    throws IOException
{
    if(m_outputStream == null)
        try
        {
            D2EOutputStream outputStream = m_ioUtility.createOutputStream(m_fileDefList);
            D2ESeekableBufferedOutputStream outputStream2 = new D2ESeekableBufferedOutputStream(outputStream, m_ioUtility);
            m_outputStream = new IoResOutputStream(outputStream, outputStream2);
            m_outputStream.setCompression(m_compressType);
        }
        catch(SelverixIOException ex)
        {
            throw new IOException(ExceptionUtil.getRootCauseDescription(ex));
        }
    }

    private final String extractName(String path)
    {
        String workPath = path;
        // Takes whichever separator comes last, so a mixed form like "x\\y/z" splits at the '/',
        // and a path with no separator is returned whole.
        int separatorIndex = Math.max(workPath.lastIndexOf('/'), workPath.lastIndexOf('\\'));
        if(separatorIndex != -1)
            workPath = workPath.substring(separatorIndex + 1);
        return workPath;
    }

    private final String extractPath(String path)
    {
        String workPath = path;
        int separatorIndex = Math.max(workPath.lastIndexOf('/'), workPath.lastIndexOf('\\'));
        if(separatorIndex != -1)
            workPath = workPath.substring(0, separatorIndex);
        else
            workPath = "/";
        return workPath;
    }

    public void release()
        throws IOException
    {
        if(m_inputStream != null)
            m_inputStream = null;
        if(m_outputStream != null)
        {
            m_outputStream.close();
            m_outputStream = null;
        }
    }
}
