package com.selverix.d2e.io;

import com.selverix.d2e.exceptions.ExceptionUtil;
import com.selverix.d2e.exceptions.SelverixIOException;
import com.selverix.d2e.parm.FileDef;
import com.selverix.d2e.parm.FileDefList;
import com.selverix.d2e.resource.CacheType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * This class is a buffering stream that is meant to only buffer data up to a
 * certain limit, then if more that that is written to the stream it goes to a
 * file. The desire here is to allow the developer to write data to this stream
 * without knowing how much data will be written to it. Random access should be
 * simulated by this class via reading internal buffers and external files.
 * <p>
 * <p>
 * Notable properties of this class include:
 * <p>
 * <ul>
 * <li>canRead returns true.
 * </ul>
 */
public class D2ESeekableBufferedOutputStream extends D2EOutputStream implements IIoStreamNameAvailable {
    /**
     * Destination for all buffered bytes; nothing reaches it until close().
     */
    private D2EOutputStream m_outputStream;

    // Temp output stream, if needed.
    private D2EOutputStream m_tempFile = null;

    // Location for temp file, if needed.
    private FileDefList m_fdTemp = null;

    // Reference to ioUtility
    private IoUtility m_ioUtility;

    // Buffer array.
    private byte[] m_buffer = null;

    /**
     * Default size of memory buffer.
     */
    public static final int DEFAULT_BUFFER_SIZE = 1048576;

    // Current offset in buffer.
    private long m_offset = 0;

    // Actual byte count in memory buffer. This can be less than the buffer size,
    // for example.
    private long m_byteCount = 0;

    // The number of write operations that occurred on this stream.
    private int m_recordsWritten = 0;

    // Actual bytes in temp output file, if any.
    private long m_fileByteCount = 0;

    // Characters that can be put in a temp filename.
    private static String PRINTABLE = "0123456789abcdefghijklmnopqrstuvwxyz";

    /**
     * Names handed out by generateUniqueFilename; shared across instances and never pruned, so it
     * grows by one entry per temp file created.
     */
    private static ArrayList m_uniqueNames = new ArrayList();

    /**
     * This constructor creates a seekable buffered output stream that by default
     * has a buffer of 1MB.
     *
     * @param stream    stream to wrap.
     * @param ioUtility reference to IO Utility.
     */
    public D2ESeekableBufferedOutputStream(D2EOutputStream stream, IoUtility ioUtility) {
        this(stream, DEFAULT_BUFFER_SIZE, null, ioUtility);
    }

    /**
     * This constructor creates a seekable buffered output stream that by default
     * has a buffer of 1MB.
     *
     * @param stream        stream to wrap.
     * @param tempDirectory the location for the temp file.
     * @param ioUtility     reference to IO Utility.
     */
    public D2ESeekableBufferedOutputStream(D2EOutputStream stream, FileDefList tempDirectory,
                                           IoUtility ioUtility) {
        this(stream, DEFAULT_BUFFER_SIZE, tempDirectory, ioUtility);
    }

    /**
     * This constructor creates a seekable buffered output stream
     * with the specified buffer size.
     * <p>
     *
     * @param stream        stream to wrap.
     * @param bufferSize    size of memory buffer.
     * @param tempDirectory the location for the temp file.
     * @param ioUtility     reference to IO Utility.
     */
    public D2ESeekableBufferedOutputStream(D2EOutputStream stream, int bufferSize,
                                           FileDefList tempDirectory, IoUtility ioUtility) {
        m_outputStream = stream;
        m_fdTemp = tempDirectory;
        m_ioUtility = ioUtility;
        // A zero or negative size falls back to the 1MB default rather than failing.
        if (bufferSize <= 0) {
            m_buffer = new byte[DEFAULT_BUFFER_SIZE];
        } else {
            m_buffer = new byte[bufferSize];
        }
    }

    /**
     * Flush this memory buffer to the temp file.
     */
    public void flush() throws IOException {
        if (m_tempFile != null) {
            flushBuffer();
            m_tempFile.flush();
        }
    }

    /**
     * Generates a random 10-character name not handed out before by this class.
     */
    private static String generateUniqueFilename() {
        StringBuffer sb = new StringBuffer();
        Random rng = null;
        String result = null;
        while (true) {
            // The generator is reseeded from the clock on every attempt, so a repeat within the
            // same millisecond yields the same name again and the loop spins until the clock
            // ticks.
            rng = new Random(System.currentTimeMillis());
            for (int i = 0; i < 10; i++) {
                // nextInt(n) already returns 0..n-1, so the modulo leaves the index unchanged.
                sb.append(PRINTABLE.charAt(rng.nextInt(PRINTABLE.length()) % PRINTABLE.length()));
            }
            result = sb.toString();
            if (!m_uniqueNames.contains(result)) {
                m_uniqueNames.add(result);
                break;
            } else {
                // Without clearing, the next attempt would append to the rejected name and produce
                // a 20-character string.
                sb.setLength(0); // Clear buffer of old data.
            }
        }
        return result;
    }

    /**
     * Gets the byte count in the stream, memory plus in file.
     */
    public long getByteCount() {
        long result = 0;
        if (m_tempFile == null) {
            return m_byteCount;
        }
        try {
            long offset = m_tempFile.getCurrentOffset();
            // Logical length is the larger of the file's high-water mark and the file position
            // plus pending buffer bytes. Example: file position 500, 100 bytes buffered, file
            // holds 550, giving 600.
            if (offset + m_byteCount > m_fileByteCount) {
                result = offset + m_byteCount;
            } else {
                result = m_fileByteCount;
            }
        } catch (IOException ignore) {
        }
        return result;
    }

    /**
     * @return the current location in the stream.
     */
    public long getCurrentOffset() throws IOException {
        long result = -1;
        if (m_tempFile == null) {
            return m_offset;
        }
        // Pending buffer bytes must reach the temp file first, or its position would lag behind
        // what was written.
        flushBuffer();
        result = m_tempFile.getCurrentOffset();
        return result;
    }

    /**
     * Reads up to buffer.length bytes of data from the input stream into the
     * passed buffer.
     *
     * @return the actual number of bytes read.
     * @throws IOException on read error.
     */
    public int read(byte[] buffer) throws IOException {
        int result = 0;
        if (m_tempFile == null) {
            if (m_offset < m_byteCount) {
                // The cast to int holds because, while no temp file exists, the count never
                // exceeds the buffer length.
                int bytesAvailable = (int) (m_byteCount - m_offset);

                int bytesToRead = (bytesAvailable >= buffer.length ? buffer.length : bytesAvailable);
                System.arraycopy(m_buffer, (int) m_offset, buffer, 0, bytesToRead);
                m_offset += bytesToRead;
                return bytesToRead;
            }
            // End of stream.
            return -1;
        }
        flushBuffer();
        result = m_tempFile.read(buffer);
        return result;
    }

    /**
     * Reads up to count bytes from the current position into buffer at
     * <code>offset</code>, from memory or else from the temp file.
     */
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int result = 0;
        if (m_tempFile == null) {
            if (m_offset < m_byteCount) {
                int bytesAvailable = (int) (m_byteCount - m_offset);

                int bytesToRead = (bytesAvailable >= count ? count : bytesAvailable);
                System.arraycopy(m_buffer, (int) m_offset, buffer, offset, bytesToRead);
                m_offset += bytesToRead;
                return bytesToRead;
            }
            // End of stream.
            return -1;
        }
        flushBuffer();

        result = m_tempFile.read(buffer, offset, count);
        return result;
    }

    /**
     * Seek relative to the current offset.
     * <p>
     * <p>
     * If the argument is positive, the offset is moved toward the end of stream,
     * negative is toward the beginning.
     *
     * @param offset how many bytes to move.
     * @throws IOException on error.
     */
    public void seekFromCurrent(long offset) throws IOException {
        if (m_tempFile == null) {
            m_offset += offset;

            // In memory, seeking before the start clamps to 0 instead of throwing, unlike seekTo.
            if (m_offset < 0) {
                m_offset = 0;
            }
            return;
        }
        flushBuffer();

        m_tempFile.seekFromCurrent(offset);
    }

    /**
     * Seek to a specific offset based on the beginning of the stream.
     * <p>
     *
     * @param offset the new offset.
     * @throws IOException on error.
     */
    public void seekTo(long offset) throws IOException {
        if (m_tempFile == null) {
            if (offset < 0) {
                String message = "Error seeking to a negative offset.";
                IOException ioException = new IOException(message);
                throw ioException;
            }
            // A position beyond the byte count is accepted; reads then return -1 until data is
            // written there.
            m_offset = offset;
            return;
        }
        flushBuffer();

        m_tempFile.seekTo(offset);
    }

    /**
     * Change the length of the stream.
     * <p>
     * While no temp file exists, a length greater than the memory buffer is
     * clamped to the buffer size.
     *
     * @param length new length.
     * @throws IOException on error.
     */
    public void setLength(long length) throws IOException {
        if (m_tempFile == null) {
            // In memory, the length cannot exceed the buffer, so a longer length is clamped and
            // the position moved to the end.
            if (length <= m_buffer.length) {
                m_byteCount = length;
                if (m_offset > m_byteCount) {
                    m_offset = m_byteCount;
                }
            } else {
                m_byteCount = m_buffer.length;
                m_offset = m_byteCount;
            }
            return;
        }
        flushBuffer();

        m_tempFile.setLength(length);
    }

    /**
     * This method casts the given integer value to a byte, and writes it to the
     * stream at the current position.
     */
    public void write(int value) throws IOException {
        // We are writing a byte to the buffer, check if buffer is full.
        if (m_offset >= m_buffer.length) {
            // The buffer is full, so open an output file if needed, and flush buffer.
            openTempFile();
            // Once the temp file exists, flushBuffer empties the memory buffer and resets the
            // offset to 0, so the byte below lands in the buffer again.
            flushBuffer();
        }

        // Still false only if flushBuffer had nothing to move (byte count 0), in which case the
        // byte goes straight to the temp file.
        if (m_offset < m_buffer.length) {
            m_buffer[(int) m_offset++] = (byte) value;
            if (m_offset > m_byteCount) {
                m_byteCount = m_offset;
            }
        } else {
            m_tempFile.write(value);
            if (m_tempFile.getCurrentOffset() > m_fileByteCount) {
                m_fileByteCount = m_tempFile.getCurrentOffset();
            }
        }
    }

    /**
     * The passed bytes are written starting at the current offset.
     * <p>
     *
     * @param buffer the bytes to write.
     * @throws IOException on error.
     */
    public void write(byte[] buffer) throws IOException {
        // Counts calls, not bytes; the single-byte write does not increment it.
        m_recordsWritten++;

        // If buffer length is bigger than m_buffer length, buffer is
        // full. Alternately, there is not enough room to hold the new
        // length, so open output file and flush buffer.
        if ((buffer.length >= m_buffer.length) || (buffer.length >= m_buffer.length - m_offset)) {
            openTempFile();
            flushBuffer();
        }

        // The strict comparisons leave at least one free byte in memory. Example: buffer 1024,
        // offset 1000, a 24-byte write goes to the temp file.
        if ((buffer.length < m_buffer.length) && (buffer.length < m_buffer.length - m_offset)) {
            System.arraycopy(buffer, 0, m_buffer, (int) m_offset, buffer.length);
            m_offset += buffer.length;
            if (m_offset > m_byteCount) {
                m_byteCount = m_offset;
            }
        } else {
            m_tempFile.write(buffer);
            if (m_tempFile.getCurrentOffset() > m_fileByteCount) {
                m_fileByteCount = m_tempFile.getCurrentOffset();
            }
        }
    }

    /**
     * The bytes in the specified range in the buffer are written starting at the
     * current offset.
     * <p>
     * <p>
     * <b>Note</b>: <code>write( bytes, 7, 3 )</code> will write three bytes
     * starting at bytes[7].
     *
     * @param buffer the bytes to write.
     * @param index  where buffer starts.
     * @param count  number of bytes in buffer to write.
     * @throws IOException on error.
     */
    public void write(byte[] buffer, int index, int count) throws IOException {
        m_recordsWritten++;

        // If count is bigger than m_buffer length, buffer is
        // full. Alternately, there is not enough room to hold the new
        // length, so open output file and flush buffer.
        if ((count >= m_buffer.length) || (count >= m_buffer.length - m_offset)) {
            openTempFile();
            flushBuffer();
        }

        if ((count < m_buffer.length) && (count < m_buffer.length - m_offset)) {
            System.arraycopy(buffer, index, m_buffer, (int) m_offset, count);
            m_offset += count;
            if (m_offset > m_byteCount) {
                m_byteCount = m_offset;
            }
        } else {
            m_tempFile.write(buffer, index, count);
            if (m_tempFile.getCurrentOffset() > m_fileByteCount) {
                m_fileByteCount = m_tempFile.getCurrentOffset();
            }
        }
    }

    /**
     * Close the stream, copying all buffered data to the wrapped stream and
     * deleting the temp file, if any.
     */
    public void close() throws IOException {
        // With no temp file the whole stream fits in memory and is written to the wrapped stream
        // in one call.
        if (m_tempFile == null) {
            // Everything is still in memory, but we have to put it back into the
            // output stream. Simplest way is to write everything in the buffer back
            // to the output stream.
            m_outputStream.write(m_buffer, 0, (int) m_byteCount);
        } else {
            // Pending bytes must reach the temp file and be flushed before rewinding, or the copy
            // below would miss the tail.
            flushBuffer();
            m_tempFile.flush();

            m_tempFile.seekTo(0);

            int actualBytes = 0;
            while (actualBytes != -1) {
                // The memory buffer is reused as the copy chunk; its earlier contents are no
                // longer needed.
                actualBytes = m_tempFile.read(m_buffer);
                if (actualBytes != -1) {
                    m_outputStream.write(m_buffer, 0, actualBytes);
                }
            }
            m_tempFile.close();
            File tempFile = new File(m_tempFile.getLocationName());
            // The temp file is closed before deleting it; the result of delete() is not checked.
            tempFile.delete();
        }
        // The wrapped stream is closed in both branches.
        m_outputStream.close();
    }

    // Flush the contents of the buffer to the temp file, if one exists.
    private final void flushBuffer() throws IOException {
        // The buffer is only ever written out to the temp file; with none open, bytes stay in
        // memory.
        if ((m_tempFile == null) || (m_buffer == null) || (m_byteCount <= 0)) {
            // Nothing to flush
            return;
        }

        m_tempFile.write(m_buffer, 0, (int) m_byteCount);

        // Empty the buffer.
        m_offset = 0;
        m_byteCount = 0;
        // The high-water mark only grows, so truncation or seeking back never lowers it here.
        if (m_tempFile.getCurrentOffset() > m_fileByteCount) {
            m_fileByteCount = m_tempFile.getCurrentOffset();
        }
    }

    /**
     * Idempotent: a temp file is created at most once per stream. A named location gets a
     * generated unique name; otherwise the utility chooses the location.
     */
    private final void openTempFile() throws IOException {
        if (m_tempFile == null) {
            if (m_fdTemp != null) {
                String uniqueName = generateUniqueFilename();
                try {
                    m_tempFile = m_ioUtility.createOutputStream(m_fdTemp, uniqueName);
                } catch (SelverixIOException xIoe) {
                    // The SelverixIOException is turned into a plain IOException carrying only its
                    // root cause text, since these methods only declare IOException.
                    throw new IOException("Error opening temp file: " + ExceptionUtil.getRootCauseDescription(xIoe));
                }
            } else {
                try {
                    m_tempFile = m_ioUtility.createTempOutputStream();
                } catch (SelverixIOException xIoe) {
                    throw new IOException("Error opening temp file: " + ExceptionUtil.getRootCauseDescription(xIoe));
                }
            }
        }
    }

    public CacheType getCacheType() {
        return m_outputStream.getCacheType();
    }

    public FileDef getFileDef() {
        return m_outputStream.getFileDef();
    }

    public String getLocationName() {
        return m_outputStream.getLocationName();
    }

    /**
     * Get the number of records written to this stream.
     * <p>
     *
     * @return the number of records written to this stream.
     */
    public int getRecordCount() {
        return m_recordsWritten;
    }

    /**
     * @see com.selverix.d2e.io.ISeekable#isSeekable()
     */
    public boolean isSeekable() {
        return true;
    }

    public boolean canRead() {
        return true;
    }

    public boolean canSetLength() {
        return true;
    }
}
