/*
 * Reads a text list of resource entries and presents their contents as one continuous stream,
 * opening each entry only after the previous one has been used up. init must run first, because it
 * collects the list lines and creates the iterator that every other method relies on.
 * prepareNextStream closes the current member and splits the next entry into its leading {…}
 * directives and the resource name. It then opens the member through m_ioUtility and notifies the
 * registered change listeners. Length, offset and seek calls open the first member lazily and then
 * act only on the current member.
 */
package com.selverix.d2e.io;

import com.selverix.d2e.exceptions.SelverixRuntimeException;
import com.selverix.d2e.util.StringUtil;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Create an list of files to read sequentially.
 */
public class FileListSequenceInputStream
   extends D2EFilterInputStream implements IIoStreamNameAvailable
{
   /**
    * Logs the IOException raised when isSeekable has to open a member stream.
    */
   private static DebugContext m_dcIsSeekable = Debug.getDC("com.selverix.d2e.io.FileListSequenceInputStream.isSeekable");

   /**
    * Entry lines kept by init, in file order, with blank lines and "//" lines dropped.
    */
   private List m_fileList;
   /**
    * Created at the end of init, so any call that reaches prepareNextStream or close before init
    * dereferences null.
    */
   private Iterator m_listIterator;
   /**
    * The open member; null before the first open, after close, and once read() passes the last
    * entry.
    */
   private D2EInputStream m_currentStream;
   /**
    * Notified each time prepareNextStream opens a new member.
    */
   private List m_changeListeners = new ArrayList();

   FileListSequenceInputStream()
   {
      super();
      m_fileList = new ArrayList();
   }

   public int read() throws IOException
   {
      int val = -1;
      if (m_currentStream == null) {
         prepareNextStream();
      }

      if (m_currentStream != null) {
         val = m_currentStream.read();
         // At the end of a member, moves on and retries. When no entries remain, prepareNextStream
         // leaves m_currentStream null, so the retry returns -1. Each empty member in a row adds
         // one level of recursion.
         if (val == -1) {
            // next
            prepareNextStream();
            val = read();
         }
      }

      return val;
   }

   public int read(byte[] buf) throws IOException
   {
      return read(buf, 0, buf.length);
   }

   public int read(byte[] buf, int off, int len) throws IOException
   {
      int count = -1;

      if (m_currentStream == null) {
         prepareNextStream();
      }

      if (m_currentStream != null) {
         count = m_currentStream.read(buf, off, len);
         // Unlike read(), this switches only when another entry remains, so at the end of the last
         // member -1 comes back and that member stays open until close.
         if (count == -1) {
            if (m_listIterator.hasNext()) {
               prepareNextStream();
               count = read(buf, off, len);
            }
         }
      }

      return count;
   }

   public void close() throws IOException
   {
      if (m_currentStream != null) {
         m_currentStream.close();
         m_currentStream = null;
      }

      // Only the current member is closed while entries remain, so a later read opens the next
      // entry.
      if (!m_listIterator.hasNext()) {
         super.close();
      }
   }

   // reads the list of file names, one per line; blank lines and "//" comments are skipped
   public void init(InputStream is)
   {
      super.init(is);
      try {
         BufferedReader rd = new BufferedReader(new InputStreamReader(is));
         String s = null;

         while ((s = rd.readLine()) != null) {
            String tempS = s.trim();
            if (StringUtil.isNotEmptyOrNull(tempS)) {
               if (!tempS.startsWith("//")) {
                  m_fileList.add(tempS);
               }
            }
         }

         // The whole list is read and its source closed during init; members are opened later, one
         // at a time.
         rd.close();
         is.close();

         m_listIterator = m_fileList.iterator();
      } catch (Exception e) {
         throw new SelverixRuntimeException(e, "Error reading from input file list.");
      }
   }

   public long getLength() throws IOException
   {
      // Reports the length of the current member only, not of the whole list; -1 when no member
      // can be opened.
      long retLen = -1;
      if (m_currentStream == null) {
         prepareNextStream();
      }
      if (m_currentStream != null) {
         retLen = m_currentStream.getLength();
      }
      return retLen;
   }

   public boolean isSeekable()
   {
      DebugContext dc = m_dcIsSeekable;
      boolean retVal = false;
      try {
         if (m_currentStream == null) {
            prepareNextStream();
         }

      } catch (IOException e) {
         dc.exception(e);
         // isSeekable cannot throw IOException, so the failure is rethrown unchecked.
         throw new SelverixRuntimeException(e, "exception thrown while checking isSeekable() on a member of {LIST} input");
      }
      if (m_currentStream != null) {
         retVal = m_currentStream.isSeekable();
      }
      return retVal;
   }

   public long getCurrentOffset() throws IOException
   {
      long retOffset = 0;

      if (m_currentStream == null) {
         prepareNextStream();
      }
      if (m_currentStream != null) {
         retOffset = m_currentStream.getCurrentOffset();
      }
      return retOffset;
   }

   public void seekFromCurrent(long offset) throws IOException
   {
      if (m_currentStream == null) {
         prepareNextStream();
      }
      if (m_currentStream != null) {
         // Seeks stay inside the current member and never cross into another entry.
         m_currentStream.seekFromCurrent(offset);
      }
   }

   public void seekTo(long offset) throws IOException
   {
      if (m_currentStream == null) {
         prepareNextStream();
      }
      if (m_currentStream != null) {
         m_currentStream.seekTo(offset);
      }
   }

   private final void prepareNextStream() throws IOException
   {
      String params = null;
      try {
         if (m_currentStream != null) {
            m_currentStream.close();
            m_currentStream = null;
         }

         if (m_listIterator.hasNext()) {
            params = (String)m_listIterator.next();
            // Variables are resolved before the split, so a resolved value can add directives.
            params = m_ioUtility.resolveVariables(params);

            // Leading brace groups must touch. For "{a}{b} f.txt", directives are "{a}{b}" and the
            // name is "f.txt". For "{a} {b} f" the space stops the scan, leaving "{b} f" as the
            // name. An unclosed "{abc" becomes all directives with an empty name.
            int dir = 0; // 0, outside a directive; 1, inside a {directive}
            int sublen = params.length();
            int i;
            for (i = 0; i < sublen; i++) {
               if (dir == 0 && params.charAt(i) == '{') {
                  dir = 1;
               } else if (dir == 1 && params.charAt(i) == '}') {
                  dir = 0;
               } else if (dir == 0) {
                  break;
               }
            }

            String directives = params.substring(0, i);
            String resName = params.substring(i).trim();

            m_currentStream = m_ioUtility.createInputStream(directives, resName, "");

            // Listeners run after m_currentStream is assigned, so they receive the new member.
            Iterator it = m_changeListeners.iterator();
            while (it.hasNext()) {
               ((IMultiStreamChangeListener)it.next()).streamHasChanged(m_currentStream);
            }
         }
      } catch (Exception e) {
         // params holds the entry text as far as it was resolved, or null if the failure came
         // before the entry was taken.
         throw new IOException("Error reading next stream for path: " + params, e);
      }

   }

      /**
       * Unlike the other accessors, this does not open a member lazily, so it returns null before
       * the first read and between members.
       */
      public String getLocationName()
      {
         String retVal = null;
         if (m_currentStream != null) {
            retVal = m_currentStream.getLocationName();
         }
         return retVal;
      }

      public void addMultiStreamChangeListener(IMultiStreamChangeListener l)
      {
         // Duplicates are kept, and each registration is notified separately.
         m_changeListeners.add(l);
      }

      public boolean removeMultiStreamChangeListener(IMultiStreamChangeListener l)
      {
         return m_changeListeners.remove(l);

      }
   }
