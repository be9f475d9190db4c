package com.selverix.d2e.io;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.Hashtable;

/**
 * IoCacheBuffer - hold a data stream read from a start offset of a
 * RandomAccessFile
 */
public class IoCacheBuffer
{
   /**
    * 0 after release(); every operation then reports no data or does nothing.
    */
   int m_bufferSize = 0;
   byte[] m_buffer = null;
   /**
    * Read position in read mode, write position in flush mode; fillBuffer sets it back to 0 after
    * loading.
    */
   int m_filePointer = 0;
   int m_bytesInBuffer = 0;

   public IoCacheBuffer(int bufferSize)
   {
      m_buffer = new byte[bufferSize];
      m_bufferSize = bufferSize;
   }

   public int available()
   {
      // A released buffer always reports 0 available.
      int len = 0;
      if (m_bufferSize > 0)
         len += (m_bytesInBuffer - m_filePointer);
      return len;
   }

   public void release()
   {
      m_buffer = null;
      m_bufferSize = 0;
      m_filePointer = 0;
      m_bytesInBuffer = 0;
   }

   /**
    * Skips bytes in the buffer.
    * @param skip
    * @return the number skipped, or -1 if fewer are buffered
    */
   public int skip(int skip)
   {
      // All or nothing: a partial skip moves nothing and returns -1.
      if ((m_bytesInBuffer - m_filePointer) >= skip) {
         m_filePointer += skip;
         return skip;
      }
      return -1;
   }

   /**
    * Fill up the buffer with data from disk
    * @param is RandomAccessFile
    * @return the number of bytes read, or -1
    * @throws IOException
    */
   public int fillBuffer(RandomAccessFile is) throws IOException
   {
      int bytesRead = -1;
      int total = 0;
      if (m_bufferSize == 0)
         return -1;
      // Loads only into an empty, unused buffer; a buffer that still holds data returns -1 without
      // reading.
      if (m_bytesInBuffer == 0 && m_filePointer == 0) {
         int toRead = m_bufferSize;

         while (total < m_bufferSize) {
            bytesRead = is.read(m_buffer, m_filePointer, toRead);
            if (bytesRead > 0) {
               total += bytesRead;
               toRead -= bytesRead;
               m_bytesInBuffer += bytesRead;
               m_filePointer += bytesRead;
               continue;
            }
            // else
            {
               // Nothing read at end of file means -1; a partial fill returns the bytes it got.
               if (total == 0 && bytesRead == -1)
                  return bytesRead;
               if (total > 0 && bytesRead == -1) {
                  break;
               }
               // A read of 0 bytes stops the loop so it cannot spin forever.
               if (bytesRead == 0) {
                  if (total == 0) {
                     return -1;
                  }
                  break;
               }
            } // end of else
         } // end of while
         // Resets the cursor so reads start at the first loaded byte; m_bytesInBuffer keeps the
         // count.
         m_filePointer = 0;
         return total;
      }
      return -1;
   }

   public void flush(RandomAccessFile is) throws IOException
   {
      if (m_buffer == null)
         return;
      if (m_filePointer == 0)
         return;
      // Writes the bytes up to the cursor, then empties the buffer for the next fill.
      is.write(m_buffer, 0, m_filePointer);
      m_filePointer = 0;
      m_bytesInBuffer = 0;
      return;
   }

   public String toString() {
      // toString every instance variable.
      Hashtable<String, Object> map = new Hashtable<String, Object>();
      Class thisClass = this.getClass();
      Field[] fields = thisClass.getDeclaredFields();
      for (int i = 0; i < fields.length; i++) {
         try {
            // A null field such as m_buffer after release() is stored as "null", since
            // Hashtable does not accept null values.
            Object value = fields[i].get(this);
            map.put(fields[i].getName(), value == null ? "null" : value);
         } catch (IllegalAccessException ex) {
         }
      }
      return thisClass.getName() + map;
   }

}
