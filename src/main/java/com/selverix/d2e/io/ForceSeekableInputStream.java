/*
 * Makes a non-seekable stream seekable by copying all of its content up front in the private
 * constructor. After that, reads and seeks run on the copy, not on the source. forceSeekable
 * returns a stream that already seeks unchanged and wraps any other. With a positive buffer size,
 * data that fits stays in a byte array; larger data, or a size of zero or less, goes to a
 * temporary file used through a RandomAccessFile. m_offset and m_size track position and total
 * length in both modes. close and finalize release the source and the file handle and delete the
 * temporary file.
 */
package com.selverix.d2e.io;

import com.selverix.d2e.exceptions.ExceptionUtil;
import com.selverix.d2e.exceptions.SelverixRuntimeException;
import com.selverix.d2e.parm.FileDef;
import com.selverix.d2e.resource.CacheType;
import com.selverix.d2e.util.debug.Debug;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

// makes a non-seekable stream seekable
// by holding its data in memory or in a temporary file
public class ForceSeekableInputStream
   extends D2EInputStream
 implements IIoStreamNameAvailable
{
   /**
    * Guards m_filenum, a counter shared by all instances for fallback temporary file names.
    */
   static Object m_lock = new Object();
   static int m_filenum = 0;

   /**
    * m_bigBuf stays non-null only in memory mode; file mode also shows the file path.
    */
   public String toString() {
      if (m_bigBuf != null) {
         return "Size=" + m_size;
      }
      return m_file.toString()+", size=" + m_size;
   }
   public static D2EInputStream forceSeekable(D2EInputStream in,
                                              int numToBuffer,
                                              String prefix,
                                              String suffix,
                                              File workDir) {
      // A stream that already seeks is returned as is, without copying.
      if (!in.isSeekable()) {
         in = new ForceSeekableInputStream(in, numToBuffer, prefix, suffix, workDir);
      }
      return in;
   }

   private ForceSeekableInputStream(D2EInputStream in,
                                    int numToBuffer,
                                    String prefix,
                                    String suffix,
                                    File workDir)
   {
      try {
         if (prefix == null) prefix = "selverix";
         if (suffix == null) suffix = ".d2etmp";
         m_in = in;
         if (numToBuffer > 0) {
            // try to just buffer the input data
            int toRead = numToBuffer + 1;
            m_bigBuf = new byte[toRead];
            boolean eof = false;
            while (toRead > 0) {
               int thisRead = in.read(m_bigBuf, (int)m_offset, toRead);
               if (thisRead <= 0) {
                  m_size = m_offset;
                  eof = true;
                  m_offset = 0;
                  break;
               }
               m_offset += thisRead;
               toRead -= thisRead;
            }
            // The bytes already buffered are written to the file first. The loop below then
            // appends the rest, reusing m_bigBuf (numToBuffer+1 bytes) as the chunk buffer.
            if (!eof) {
               // we could not buffer the data; switch to temp file
               // scoop up what we have
               m_file = createTempFile(workDir, prefix, suffix);
               m_randomFile = new RandomAccessFile(m_file, "rw");
               m_randomFile.write(m_bigBuf, 0, (int)m_offset);
               m_size = m_offset;
            }
         } else {
            // With no buffering requested, data goes straight to a file through a 20000-byte chunk
            // buffer.
            m_bigBuf = new byte[20000];
            m_file = createTempFile(workDir, prefix, suffix);
            m_randomFile = new RandomAccessFile(m_file, "rw");
         }
         if (m_randomFile != null) {
            while (true) {
               int thisRead = in.read(m_bigBuf, 0, m_bigBuf.length);
               if (thisRead <= 0) break;
               m_randomFile.write(m_bigBuf, 0, thisRead);
               m_size += thisRead;
            }
            // m_bigBuf is nulled so that read takes the file branch, and the file is rewound to
            // match m_offset 0.
            m_offset = 0;
            m_bigBuf = null;
            m_randomFile.seek(0);
         }
      } catch (IOException e) {
         throw new SelverixRuntimeException(e, "Cannot force stream to be seekable");
      }
   }

   private final File createTempFile(File workDir,
                               String prefix,
                               String suffix)
   {
      File retFil;
      try {
         // A null workDir lets File.createTempFile use the system temp directory.
         retFil = File.createTempFile(prefix, suffix, workDir);
      } catch (IOException suppressed) {
         synchronized(m_lock) {
            // Fallback name built from prefix, counter and suffix. The file is not created here;
            // RandomAccessFile "rw" creates it. A null workDir makes the name relative to the
            // working directory.
            retFil = new File(workDir, prefix+m_filenum+suffix);
            m_filenum++;
         }
      }
      return retFil;
   }

   public void init(InputStream is)
   {
      // Instances are built only by forceSeekable, which copies the data itself.
      throw new IllegalArgumentException("ForceSeekableInputSrtream.init should not be called");
   }

   public boolean isSeekable() {
      return true;
   }

   public long getCurrentOffset() throws IOException
   {
      return m_offset;
   }

   public void seekFromCurrent(long offset) throws IOException
   {
      // Clamped to [0, m_size]. With size 100 and offset 90, seekFromCurrent(30) gives 100, and
      // the next read returns -1. In memory mode only m_offset changes.
      m_offset += offset;
      if (m_offset < 0) m_offset = 0;
      if (m_offset > m_size) m_offset = m_size;
      if (m_randomFile != null) {
         m_randomFile.seek(m_offset);
      }
   }

   public void seekTo(long offset) throws IOException
   {
      // Same clamping as seekFromCurrent; the file pointer follows m_offset in file mode.
      m_offset = offset;
      if (m_offset < 0) m_offset = 0;
      if (m_offset > m_size) m_offset = m_size;
      if (m_randomFile != null) {
         m_randomFile.seek(m_offset);
      }
   }

   public long getLength() throws IOException
   {
      return m_size;
   }

   public void close() throws IOException
   {
      // After close, m_in is null, so methods that delegate to m_in must not be called.
      m_in.close();
      m_in = null;
      if (m_file != null) {
         m_randomFile.close();
         m_randomFile = null;
         m_file.delete();
         m_file = null;
      }
   }

   public void finalize()
   {
      // Same cleanup as close for instances never closed, with errors ignored; fields nulled by
      // close are skipped.
      if (m_in != null) {
         try {
            m_in.close();
         } catch (Exception suppressed) {
         }
         m_in = null;
      }
      if (m_randomFile != null) {
         try {
            m_randomFile.close();
         } catch (Exception suppressed) {
         }
         m_randomFile = null;
      }
      if (m_file != null) {
         try {
            m_file.delete();
         } catch (Exception suppressed) {
         }
         m_file = null;
      }

   }

   public int read() throws IOException
   {
      int retVal;
      if (m_offset >= m_size) {
         retVal = -1;
      } else if (m_bigBuf != null) {
         // Masked to 0..255 so that a data byte 0xFF is not mistaken for the -1 end marker.
         retVal = (m_bigBuf[(int)m_offset] & 0xFF);
         m_offset += 1;
      } else {
         // The file pointer moves with the read; m_offset is advanced separately to stay in step.
         retVal = m_randomFile.read();
         m_offset += 1;
      }
      return retVal;
   }

   public int read(byte[] b) throws IOException
   {
      return read(b, 0, b.length);
   }

   public int read(byte[] b, int off, int ln) throws IOException
   {
      int retLen;
      if (m_offset >= m_size) {
         retLen = -1;
      } else if (m_bigBuf != null) {
         // Copies min(remaining, ln) bytes. With size 100, offset 80 and ln 50, 20 bytes are
         // returned.
         retLen = (int)(m_size - m_offset);
         if (retLen > ln) {
            retLen = ln;
         }
         System.arraycopy(m_bigBuf, (int)m_offset, b, off, retLen);
         m_offset += retLen;
      } else {
         // ln is cut to what remains, so the loop reads exactly retLen bytes. It loops because
         // RandomAccessFile.read may return fewer; -1 before that point means the file is shorter
         // than m_size.
         retLen = (int)(m_size - m_offset);
         if (retLen > ln) {
            retLen = ln;
         } else {
            ln = retLen;
         }
         while (ln > 0) {
            int thisRead = m_randomFile.read(b, off, ln);
            if (thisRead == -1) {
               throw new IOException("Unexpected EOF for ForcedSeekableInputStream.");
            }
            off += thisRead;
            m_offset += thisRead;
            ln -= thisRead;
         }
      }
      return retLen;
   }

   /**
    * Returns the position, so after a seek it gives the seek target, not the total bytes read.
    */
   public long getByteCount() {
      return m_offset;
   }

   /**
    * No extra state follows a seek, so these are plain reads.
    */
   public int readAfterSeek() throws IOException {
      return read();
   }

   public int readAfterSeek(byte[] b) throws IOException
   {
      return read(b);
   }

   public int readAfterSeek(byte[] b, int off, int ln) throws IOException
   {
      return read(b, off, ln);
   }

   /**
    * Metadata comes from the wrapped source stream.
    */
   public CacheType getCacheType() {
      return m_in.getCacheType();
   }

   public FileDef getFileDef() {
      return m_in.getFileDef();
   }

   public String getFileDefName() {
      return m_in.getFileDefName();
   }


   public String getLocationName() {
      return m_in.getLocationName();
   }

   // not available
   public int getRecordCount() {
      return -1;
   }

   public boolean isSeekAllowed() {
      // Always true, since isSeekable always returns true.
      return this.isSeekable();
   }

   /**
    * Manual check. Takes directives and a resource name from args, after debug handling, and falls
    * back to built-in arguments when not exactly two remain. numToBuffer 0 forces file mode.
    * Reading 50 bytes from length-20 returns 20 when the length is at least 20.
    */
   public static void main(String[] args) {
      Exception ex = null;
      try {
         String[] haveDbgFiles = com.selverix.d2e.util.debug.Debug.handleDebugArg(args);
         IoUtility ioUtility = new IoUtility();
         if (haveDbgFiles.length != 2) {
            haveDbgFiles = com.selverix.d2e.util.debug.Debug.handleDebugArg(
               new String[] {
               "{nocrlf}",
               "5107-1.pdf",
               "-debug=debug.config"
            });
         }
         D2EInputStream in = ioUtility.createInputStream(haveDbgFiles[0], haveDbgFiles[1], "");
         in = ForceSeekableInputStream.forceSeekable(in, 0, "selverix", ".d2etmp", null);
         {
            System.out.println(in.toString());
            byte[] b1 = new byte[40000];
            byte[] b2 = new byte[50];
            int thisRead1 = in.read(b1);
            Debug.dump("Big read", 0, b1, 0, thisRead1);
            in.seekTo(128);
            int thisRead2 = in.read(b2);
            Debug.dump("From 128 for 50", 0, b2, 0, thisRead2);
            in.seekTo(in.getLength() - 20);
            thisRead2 = in.read(b2);
            Debug.dump("From -20 for 50", 0, b2, 0, thisRead2);
         }
         in.close();
      } catch (Exception e) {
         System.out.println(ExceptionUtil.getFullString(e));
      }
   }

   private D2EInputStream m_in;
   private RandomAccessFile m_randomFile = null;
   private File m_file = null;
   /**
    * Whole content in memory mode; null in file mode once the constructor ends.
    */
   private byte[] m_bigBuf;
   /**
    * Current position, kept within 0..m_size by the seeks.
    */
   private long m_offset = 0;
   private long m_size = 0;
}
