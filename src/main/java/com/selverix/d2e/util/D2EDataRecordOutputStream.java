package com.selverix.d2e.util;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An object that represents a <code>D2EDataOutputStream</code> that is used to write binary 
 * data organised into distinct records.
 */

public class D2EDataRecordOutputStream extends D2EDataOutputStream
{
   private static final DebugContext debugContext = Debug.getDC("com.selverix.d2e.util.D2EDataRecordOutputStream.debugDump");
   
   protected int recordStart = 0;
   private ArrayList records = new ArrayList(25);
   private int recordCount = 0;
   private int nextRecordIndex = 0;
   
   
   private boolean blankRecordsAllowed = false;

   public D2EDataRecordOutputStream(String name) 
   {
      super(name);
   }

   public D2EDataRecordOutputStream(String name, int bufferSize)
   {
      super(name, bufferSize);
   }

   /**
    * Call this method to indicate to the stream that the current record has been completed. 
    * 
    * Typical usage pattern:
    * 
    * <pre>
    * (1). Obtain a <code>D2EDataRecordOutputStream</code>.
    * (2). Write to the stream using the various <code>writeXXX</code> methods.
    * (3). Call <code>recordComplete()</code> to indicate that the current record is now complete.
    * (4). Repeat steps 2 and 3.
    * </pre>
    */
   public void recordComplete()
   {
      // Bytes written since the last completed record; zero means nothing was written since then.
      int recordSize = bufferPosition - recordStart;

      // An empty record is stored only when blank records are allowed, otherwise the call does
      // nothing.
      if ( recordSize > 0 || blankRecordsAllowed )
      {
         // A slot left by an earlier pass before reset() is reused instead of allocating, so the
         // list never shrinks and its size can exceed recordCount.
         if ( records.size() > nextRecordIndex && records.get(nextRecordIndex) != null )
         {
            // attempt to reuse the byte array range object ...
            
            ByteArrayRange range = (ByteArrayRange) records.get(nextRecordIndex);
            range.reset ( buffer, recordStart, recordSize );
         }
         
         else
         {
            ByteArrayRange range = new ByteArrayRange(buffer, recordStart, recordSize);
            records.add(range);
         }
         
         nextRecordIndex++;         
         recordCount++;
         
           
         // The next record starts where this one ended, so records are contiguous within the
         // buffer.
         recordStart = bufferPosition;
      }
   }

   /**
    * Returns the total number of records contained in the stream.
    */
   public int getTotalRecords()
   {
      return recordCount;
   }

   /**
    * Sets whether this stream permits blank records. 
    */
   
   public void allowBlankRecords(boolean allowBlankRecords) 
   {
      blankRecordsAllowed = allowBlankRecords;
   }
   
   /**
    * Clears the counts but keeps the ByteArrayRange objects in records, so recordComplete() can
    * reuse them.
    */
   public void reset(boolean enlargeBuffer, int newSize)
   {
      recordCount = 0;
      nextRecordIndex = 0;
      recordStart = 0;
      super.reset(enlargeBuffer, newSize);
   }

   /**
    * Returns the size of the current record.
    */
   public int getCurrentRecordSize()
   {
      return bufferPosition - recordStart;
   }
   
   public RecordIterator getRecordIterator()
   {
      return this.new RecordIterator();
   }
   
   public class RecordIterator implements Iterator
   {
      private int index = 0;
      
      public boolean hasNext() 
      {
         // Bounded by recordCount, not records.size(), because slots past recordCount may be left
         // over from before a reset.
         return (index < recordCount);
      }
   
      public Object next() throws NoSuchElementException
      {
         Object obj = records.get(index);
         index++;
         return obj;
      }

      public void remove()
      {
  
      }
   }
   
   /**
    * Shifts the later records down; nextRecordIndex moves down with them.
    */
   synchronized protected void removeRecord(int recordIndex)
   {
      records.remove(recordIndex);
      nextRecordIndex--;
      recordCount--;
   }

   public void merge(D2EDataRecordOutputStream mergeFile) throws IllegalArgumentException
   {
      super.merge(mergeFile);
      
      ArrayList recordsToMerge = mergeFile.records;
      
      for ( int index = 0; index < mergeFile.recordCount; index++ )
      {
         // Records are inserted at nextRecordIndex, ahead of any reusable slots, as copies of the
         // merged stream's ranges so that neither stream's reuse alters the other's records.
         ByteArrayRange mergeRange = (ByteArrayRange) recordsToMerge.get(index);
         records.add(nextRecordIndex, new ByteArrayRange(mergeRange.m_data, mergeRange.m_offset, mergeRange.m_length));
         nextRecordIndex++;
         recordCount++;
      }
      
   }
   
   /**
    * Completes the current record and flushes this stream.
    */
   public void flush()
   {
      // Any pending bytes become a final record before the underlying flush.
      recordComplete();
      super.flush();
   }
   
   /**
    * Called to close this stream.
    */
   public void close()
   {
      flush();
   }
   
   /**
    * Writes the entire stream content to the provided output stream.
    */
   public void writeTo(OutputStream output) throws IOException
   {
      this.flush();
      this.debugDump();
      RecordIterator iterate = getRecordIterator();
      
      while ( iterate.hasNext() )
      {
         ByteArrayRange b = (ByteArrayRange) iterate.next();
         
         output.write(b.m_data, b.m_offset, b.m_length);
      }
   }
   
   /**
    * Writes each record of this stream as a record of the specified stream.
    */
   public void writeTo(D2EDataRecordOutputStream writeToStream) throws IOException
   {
      this.flush();
      this.debugDump();
      RecordIterator iterate = getRecordIterator();
      
      while ( iterate.hasNext() )
      {
         ByteArrayRange b = (ByteArrayRange) iterate.next();
         
         writeToStream.write(b.m_data, b.m_offset, b.m_length);
         writeToStream.recordComplete();
      }
   }
   
   /**
    * Ensures that the capacity of the buffer is sufficient to write the
    * specified number of bytes plus the margin amount, failing if the
    * current record would grow beyond the buffer size.
    */
   @Override
   protected void ensureCapacity(int numberOfBytesToWrite, int margin) throws IllegalArgumentException
   {
      // Size the current record would reach, minus one, counted from its start; if it reaches
      // bufferSize the record could never fit in a fresh buffer.
      int requiredBufferSize = bufferPosition + numberOfBytesToWrite + margin - 1 - recordStart;
    
      if ( bufferSize <= requiredBufferSize )
      {
         throw new IllegalArgumentException("Record size cannot grow beyond " +
                                            bufferSize + " bytes (requested bytes = " + 
                                            requiredBufferSize + 
                                            ").  May need to increase buffer size.");   
      }
      
      super.ensureCapacity(numberOfBytesToWrite, margin);
   }

   /**
    * Moves to the next buffer, carrying the record in progress and the margin bytes over into it.
    */
   @Override
   protected void nextBuffer(int margin)
   {
      boolean recordInProgress;
      ByteArrayRange range = null;   
      int recordBytesInBuffer = 0;  
      int currentPosition = bufferPosition;
      byte copyBuffer[] = buffer;
      boolean isData = (buffer != null);

      if ( isData ) 
      {
         // The margin is clipped so the copy at the end does not read past the old buffer.
         if ( (bufferPosition + margin) >= buffer.length )
         {
            margin = buffer.length - bufferPosition;
         }
      }
      
      recordInProgress = bufferPosition > recordStart;
               
      if ( recordInProgress )
      {
         recordBytesInBuffer = bufferPosition - recordStart;         
     
         // A record in progress at position zero cannot be moved to a new buffer.
         if ( bufferPosition == 0 )
         {
            throw new RuntimeException("Record cannot span multiple buffers! May need to increase buffer size (current size = " +
                                        Integer.toString(bufferSize) + ").");
         }
         
         // Keeps a view of the partial record in the old array, which stays readable after
         // super.nextBuffer() replaces buffer.
         range = new ByteArrayRange(buffer, recordStart, recordBytesInBuffer);
         
         // Cuts the partial record off the old buffer so the superclass treats it as ending before
         // it.
         bufferPosition = recordStart;
      }

      // A zero margin is passed because the margin bytes are copied here after the record.
      super.nextBuffer(0);
      recordStart = bufferPosition;  

      if ( recordInProgress )
      {   
         // The partial record is moved to the start of the new buffer so each record stays in one
         // array.
         System.arraycopy(range.m_data, range.m_offset, buffer, bufferPosition, range.m_length);
         bufferPosition += range.m_length;
      }

      if ( isData && margin > 0 )
      {
         // The margin bytes come after the moved record, read from the old array at the position
         // before the switch.
         System.arraycopy(copyBuffer, currentPosition, buffer, bufferPosition, margin);
      }
   }
   
   public void debugDump()
   {
      debugContext.entry();
      
      // turn on the debugger to enable this code ...
      
      if ( debugContext.isEnabled(20) )
      {
         try
         {
            PrintWriter out = Debug.getExternalFileWriter(name, "out");

            // dump the streams contents to the file ...

            int totalRecords = records.size();

            // records.size() may count reused slots beyond getTotalRecords().
            out.println("Total records = " + totalRecords);
            out.println("Buffer size   = " + bufferSize);

            int index = 0;
            RecordIterator iterate = this.getRecordIterator();

            while ( iterate.hasNext() )
            {
               ByteArrayRange range = (ByteArrayRange) iterate.next();

               index++;

               out.println("\n");
               out.println("Record " + index + " of " + totalRecords);
               out.println("   Buffer size = " + range.m_data.length);
               out.println("   Offset      = " + range.m_offset);
               out.println("   Length      = " + range.m_length);   
               Debug.dump(name, index, range.m_data, range.m_offset, range.m_length, out);
            }

            out.close();
         }
      
         catch ( Exception e )
         {
            debugContext.exception(e);
         }
      }
   }
}
