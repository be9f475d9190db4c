/*
 * Reads an input stream to its end into a list of fixed-size chunks, then joins the chunks into
 * one array. load fills the chunks and sets totalBytes, which copyAndExportData uses to size its
 * result, so load must run first; before that the result is an empty array.
 */
package com.selverix.d2e.util;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.InputStream;
import java.util.ArrayList;

public class DataLoader
{
   private static final DebugContext debugContext = Debug.getDC("com.selverix.d2e.util.DataLoader.load");   
   /**
    * Each read asks for up to 32768 bytes; a chunk may hold fewer, as its length field records.
    */
   private static final int CHUNK_SIZE = 32768;
   private boolean loaded = false;
   private ArrayList chunks;
   private InputStream input; 
   private int totalBytes;
   
   //===========================================================================================
   
   private class Chunk
   {
      private byte data[];
      private int length;
      
      private Chunk(int chunkSize)
      {
         data = new byte[chunkSize];
      }
   }
   
   //===========================================================================================
   
   public DataLoader(InputStream source)
   {
      chunks = new ArrayList(10);
      input = source;
   }
   
   public boolean load()
   {
      debugContext.entry();
      
      boolean done = loaded;
      
      int totalBytesLoaded = 0;
      
      if ( ! loaded )
      {
         try
         {
            while ( ! done )
            {
               Chunk chunk = new Chunk(CHUNK_SIZE);
               // A new chunk is made for every read, and a read returning 0 or -1 ends the loop.
               int bytesRead = input.read(chunk.data);
               
               if ( bytesRead > 0 )
               {
                  totalBytesLoaded += bytesRead;
                  chunk.length = bytesRead;
                  chunks.add(chunk);
               }
               
               else
               {
                  done = true;
               }
            }
               
            // Reached only when the loop ends; if read throws, the exception is logged, loaded
            // stays false and load returns false.
            totalBytes = totalBytesLoaded;
            loaded = true;
         } 
         
         catch (Exception e)
         {
            debugContext.exception(e);
         }
      }
      
      debugContext.exit();
      // Once loaded is set, a later call returns true without reading the stream again.
      return done;
   }
   
   public int getTotalBytes()
   {
      return totalBytes;
   }
   
   public byte[] copyAndExportData()
   {
      byte memory[] = new byte[totalBytes];
      int offset = 0;
      
      for ( int i = 0; i < chunks.size(); i++)
      {
         Chunk chunk = (Chunk) chunks.get(i);
         // Copies only each chunk's filled length, so chunks holding 32768 and 100 bytes give a
         // 32868-byte array.
         System.arraycopy(chunk.data, 0, memory, offset, chunk.length);
         offset += chunk.length;
      }
      
      return memory;
   }
}
