package com.selverix.d2e.io;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Hashtable;

// @class: ZFileInputStream
// @purpose:
// The ZFileInputStream class extends java.io.InputStream. It reads the data
// of an MVS data set record by record through the JZOS ZFile API provided by IBM
// and hands it out as a plain byte stream.
public class ZFileInputStream extends InputStream
{
   // Object operations
   private static final DebugContext m_dc = Debug.getDC(ZFileInputStream.class.getName());
   private static final DebugContext m_dcClose = Debug.getDC(m_dc, "close");
   private static final DebugContext m_dcRead = Debug.getDC(m_dc, "read");

   private com.ibm.jzos.ZFile m_inputFile;

  // The m_firs here is the input stream of the jzos package provided by IBM.
  // It is used to read data from the MVS data set, since java
  // can not open an MVS data set directly. The stream is obtained from
  // ZFile.getInputStream() and supports the methods of java.io.InputStream.
  // The ZFileInputStream only wraps this reader.
   private InputStream m_firs; //mvs reader
   private String m_recordFormat=null;
   private boolean m_readAgain = true;  //read a new record on the next read
   private int m_recordLength=-1;       //record length (LRECL) of the data set
   private int m_currentRecordLength=-1;
   private int m_currentPos=-1;         //for read() to tag current position
   private byte[] m_recordBuf;          //for read() and read(byte[])

   //@method: ZFileInputStream
   //@desc:
   // The constructor ZFileInputStream uses the name provided by the caller to
   // open the MVS data set for reading in record mode. An IOException is thrown
   // if the data set does not exist or cannot be opened.
   //@seealso:
   //@param:
   // - dataSetName The name of the data set, which can be prefixed with a type indicator, such as:
   //   - //DSN: data set name (for example //DSN:CEE.ENTER)
   //   - //DD: DDNAME
   //   - Default: the first two characters are dropped and the rest is used as data set name
   //
   //@return:
   // - ZFileInputStream
   //
   //@exception:
   // - java.io.IOException
   public ZFileInputStream(String dataSetName)
   throws java.io.IOException {
     m_dc.entry();

     if (m_dc.isEnabled(9))
       m_dc.log(9, "ZFileInputStream parameters: file name = " + dataSetName);

     // Only the first matching prefix is used. A "//DSN:X.Y" name becomes "//'X.Y'", a "//DD:"
     // name is passed on unchanged, and any other name longer than two characters loses its first
     // two characters and is quoted, so "//A.B" becomes "//'A.B'". A name of two characters or
     // fewer leaves work null and ends in the IOException below.
     String work=null;
     if ((dataSetName.length()>6) && (dataSetName.substring(0,6)).equals("//DSN:"))
       //if input stream as a DSN named
       work="//'"+dataSetName.substring(6)+"'";
     else if ((dataSetName.length()>5) && (dataSetName.substring(0,5)).equals("//DD:"))
       // a specified DDNAME
       work=dataSetName;
     else if ((dataSetName.length()>2))
       work="//'"+dataSetName.substring(2)+"'";

     //try to open it
     if (m_dc.isEnabled(9))
        m_dc.log(9,"try to open " + work + " to read.... ");

     if(work!=null)
     {
       try{
          // The existence check comes first, so a missing data set is reported as an IOException
          // before any open is tried. A ZFileException thrown by the check is also turned into an
          // IOException.
          if(!com.ibm.jzos.ZFile.exists(work))
          {
            if (m_dc.isEnabled(9))
               m_dc.log(9, "dataset "+work+"doesn't exists !");
            throw new java.io.IOException("dataset "+work+"doesn't exists !");
          }
        }catch (com.ibm.jzos.ZFileException e1)
        {
          if (m_dc.isEnabled(9))
          {
           m_dc.log(9, "dataset "+work+"doesn't exists !"
              +" "+e1.getLocalizedMessage());
          }
          throw new java.io.IOException("dataset doesn't exist ! "+work+" "+
           e1.getLocalizedMessage());
        }
       try
       {
        // The stream is opened in record mode, so each read on m_firs delivers at most one record.
        // With noseek the stream can only move forward, which is why seekTo has nothing to do.
        m_inputFile = new com.ibm.jzos.ZFile(work,"rb,type=record,noseek");
       }catch (com.ibm.jzos.ZFileException e2)
       { if (m_dc.isEnabled(9))
         {
           m_dc.log(9, "cannot create ZFile for dataset: " +
             work+" "+e2.getLocalizedMessage());
         }
         throw new java.io.IOException("cannot create ZFile for dataset: " +
           work+" "+e2.getLocalizedMessage());
       }
       try
       {
         m_recordFormat=m_inputFile.getRecfm();
         m_recordLength=m_inputFile.getLrecl();
         m_currentRecordLength=m_recordLength;
         // Setting the position equal to the record length marks the buffer as used up before the
         // first read. The buffer is sized to LRECL, so one whole record always fits in it.
         m_currentPos=m_recordLength;
         m_recordBuf = new byte[m_currentRecordLength];
         if (m_dc.isEnabled(9))
         {
           m_dc.log(9, "file name is " + dataSetName);
           m_dc.log(9, "file: " + work + " exists");
           m_dc.log(9, "file format is " + m_recordFormat);
           m_dc.log(9, "getActualFilename: <" +
              m_inputFile.getActualFilename()+">");
         }
       }catch (com.ibm.jzos.ZFileException e3)
       { if (m_dc.isEnabled(9))
         {
           m_dc.log(9, "error happen when get file info for datasSet "+
              work+" "+e3.getLocalizedMessage());
         }
         throw new java.io.IOException("error happen when get file info for datasSet "+
              work+" "+e3.getLocalizedMessage());
       }

       try
       {
       // An IllegalStateException from getInputStream is turned into an IOException, so callers
       // only ever have to handle IOException.
       m_firs=m_inputFile.getInputStream();
       if(m_firs==null)
       {
          if (m_dc.isEnabled(9))
          {
            m_dc.log(9,
            "fail to create instance of ZFileInputRecored for " + work);
          }
          throw new java.io.IOException("can not creat InputStream for "+work);
       }
       else
       {
          if (m_dc.isEnabled(9))
          {
            m_dc.log(9," instance of ZFileInputRecored created ! ");
          }
       }
      }catch(IllegalStateException e4)
      {
       throw new java.io.IOException("can not creat InputStream for  "+
          work+" "+e4.getLocalizedMessage());
      }
      m_dc.exit();
    }
   else
   {
    if (m_dc.isEnabled(9))
    {
      m_dc.log(9, "dataSetName is null ! ");
    }
    throw new java.io.IOException("dataSetName is null ! ");
   }
} // ZFileInputStream(String)

//@method: getRecordFormat
//@desc: get the record format of MVS data set
//@seealso:
//
//@param:
//
//@return:
// - String
//
//@exception:
public String getRecordFormat()
{
   return m_recordFormat;
}

//@method: getRecordLength
//@desc: get the record length of MVS data set
//@seealso:
//
//@param:
//
//@return:
// - int
//
//@exception:
public int getRecordLength()
{
   return m_recordLength;
}

//@method: close
//@desc:
// The close() method closes this input stream, in this case the MVS
// input stream and releases any system resources associated with the stream.
// An IOException of the underlying stream is only logged.
//@seealso:
//
//@param:
//
//@return:
//
//@exception:
// - java.io.IOException
public void close()
throws java.io.IOException
{
   m_dcClose.entry();
   if (m_dcClose.isEnabled(9))
   {
      m_dcClose.log(9, "Close ZFileInputStream !");
   }
   if (m_firs !=null)
   {
     try{
     // A failure while closing is logged and swallowed, so close() never throws it on to the
     // caller. m_firs is not set to null afterwards.
     m_firs.close();
     }catch(java.io.IOException e)
     {
       if (m_dcClose.isEnabled(9))
         {
           m_dcClose.log(9, "IOException happen in Close ZFileInputStream !"
           +e.getLocalizedMessage());
         }
     }
   }
   m_dcClose.exit();

} // close()

//@method: markSupported
//@desc:
// The method returns true if this input stream supports the mark
// and reset methods. This stream does not support them.
//@seealso:
//
//@param:
//
//@return:
// - is boolean to indicate support for mark and reset methods
//
//@exception:
public boolean markSupported()
{
//we don't support mark and reset
   return false;
}

//@method: read (1)
//@desc: The read() method reads the next byte of data from the stream.
//@seealso:
//
//@param:
//
//@return:
// -	the next byte of data, or -1 if the end of the stream is reached.
//
//@exception:
// - java.io.IOException
//   - if an I/O error occurs.
public int read()
throws java.io.IOException
{
   m_dcRead.entry();
   int returnRead=-1;
   if(m_firs==null)
   {
    throw new java.io.IOException("Attempted to read from null FileInputStream");
   }
   // read() and read(byte[],int,int) share m_readAgain, m_currentPos and m_currentRecordLength, so
   // single-byte and block reads can be mixed on one stream. Each method leaves the position where
   // the other expects to find it.
   if(m_readAgain)
   {//m_readAgain==true not keep the last record
    // Each call fetches one record. For a record of 80 bytes, this call returns byte 0 and the
    // next 79 calls are served from m_recordBuf without touching the stream again.
    do
    {
      m_currentRecordLength=m_firs.read(m_recordBuf);
    } while (m_currentRecordLength==0); //skip empty records
    //m_currentRecordLength can be -1 at end of file or > 0
    if (m_dcRead.isEnabled(9))
      m_dcRead.log(9, "total bytes read ==>"+m_currentRecordLength);
    // Records of length 0 are skipped above, so only end of file returns -1.
    if (m_currentRecordLength>1)
    {
      //read didn't reach the eof
       m_readAgain=false; //keep the rest of the record for the next reads
       m_currentPos=1;    //tag which byte will be read next
       if (m_dcRead.isEnabled(9))
       {
         m_dcRead.log(9, "return one byte-->"+m_recordBuf[0]);
         m_dcRead.log(9, "m_currentPos-->"+m_currentPos);
       }
        // The mask keeps bytes 0x80 to 0xFF from being returned as negative numbers, which would
        // look like end of stream. For example, byte -16 becomes 240.
        returnRead=m_recordBuf[0] & 0xFF;
        m_dcRead.exit();
        return returnRead;
     }
    else if (m_currentRecordLength==1)
    {
       //the record has only one byte, read a new record next time
       m_readAgain=true;
       if (m_dcRead.isEnabled(9))
       {
         m_dcRead.log(9, "return one byte-->"+m_recordBuf[0]);
       }
       returnRead=m_recordBuf[0] & 0xFF;
       m_dcRead.exit(); //m_readAgain is ready for next
       return returnRead;
    }
    else
    {
       if (m_dcRead.isEnabled(9))
       {
         m_dcRead.log(9, "end of file !");
       }
       m_dcRead.exit();
       return returnRead; //return -1 at last
    }
  }
   else
   {
      if (m_currentRecordLength==m_currentPos)
      {
        // the current record is used up, continue with the next one
         m_readAgain=true; //m_readAgain is ready for next
       m_dcRead.exit();
       // The recursion fetches the next record. It goes only one level deep, because m_readAgain
       // is now true.
       return read();

      }
      else if (m_currentRecordLength >m_currentPos)
            {//return next byte of the current record
              if (m_dcRead.isEnabled(9))
              {
                m_dcRead.log(9, "return one byte-->"+m_recordBuf[m_currentPos]);
              }
             returnRead=m_recordBuf[m_currentPos++] & 0xFF;
             m_dcRead.exit();
             return returnRead;
            }
       else
       {  if (m_dcRead.isEnabled(9))
          {
            m_dcRead.log(9, "Error !!!");
          }
          m_dcRead.exit();
          return returnRead;
       }
   }
}

//@method: read (2)
//@desc:
// The read(byte[]) method reads up to b.length bytes of data from
// this input stream into the specified array.
//@seealso:
//
//@param:
// - an array of bytes to hold the data read
//
//@return:
// - the number of bytes read, or -1 if end of stream detected
//
//@exception:
// - java.io.IOException
//   - if an I/O error occurs.
// - java.lang.NullPointerException
//   - if buffer is null.
public int read(byte[] buffer)
throws java.io.IOException
{
   m_dcRead.entry();
   int read = read(buffer, 0, buffer.length);
   m_dcRead.exit();
   return read;
}

//@method: read (3)
//@desc:
// The read(byte[], int, int) method reads up to len bytes of data
// into an array of bytes from this input stream and place it into buffer
// starting at the specified buffer offset. At most the rest of the
// current record is returned.
//@seealso:
//
//@param:
//
// - buffer is the buffer into which the data is read.
// - offset is the start offset of the data.
//       An attempt will be made to read as many as len bytes, but a smaller
//   number may be read. The number of bytes actually read is returned as an integer.
// - len The maximum number of bytes to be read and stored in the buffer.
//
//@return:
// - the actual number of bytes read, or -1 at end of file
//
//@exception:
// - java.io.IOException
//   - if an I/O error occurs.
// - java.lang.NullPointerException
//   - if the input buffer is null
public int read(byte[] buffer, int offset, int len)
throws java.io.IOException
{
   m_dcRead.entry();
   if(m_firs==null)
   {
    throw new java.io.IOException("Attempt to read from null FileInputStream");
   }
   if(m_readAgain)
   {
      // The position is reset before a new record is fetched, so the tail-copy branch below always
      // starts from the beginning of the fresh buffer.
      m_currentPos=0;
      m_currentRecordLength=m_firs.read(m_recordBuf);
      if (m_dcRead.isEnabled(9))
           m_dcRead.log(9, "total bytes read ==>"+m_currentRecordLength);

   }
   // The result never crosses a record boundary. With a record of 80 bytes and len 50, the first
   // call returns 50 bytes and the second returns the remaining 30, and only the third call
   // fetches a new record.
   if(m_currentRecordLength-m_currentPos>=len)
   {
    m_readAgain=false; //keep the rest of the record for the next reads
    // When the request exactly uses up the record, m_readAgain is set back to true just below, so
    // the next call starts on a new record.
    System.arraycopy(m_recordBuf,m_currentPos,buffer,offset,len);
    m_currentPos+=len;
    if (m_currentPos==m_currentRecordLength)
      m_readAgain=true;
    if (m_dcRead.isEnabled(9))
    {
       com.selverix.d2e.util.debug.Debug.dump("return record:",0,buffer,offset,len);
    }
    m_dcRead.exit();
    return len;
   }
   else if (m_currentRecordLength==-1)
               {
                  //end of file
                  if (m_dcRead.isEnabled(9))
                  {
                    m_dcRead.log(9, "end of file !");

                  }
                  m_dcRead.exit(); //m_readAgain is ready for next
                  return -1;
               }
   else
      {//return the remaining bytes of the record
        // The remaining bytes are fewer than len, so only they are returned. For example, with 30
        // bytes left and len 50, the result is 30, not 50.
        int sizeOfRem=m_currentRecordLength-m_currentPos;
        System.arraycopy(m_recordBuf,m_currentPos,buffer,offset,sizeOfRem);
        m_currentPos=0;
        m_readAgain=true;
        // waiting for a new record.
        if (m_dcRead.isEnabled(9))
        {
           com.selverix.d2e.util.debug.Debug.dump("return record:",0,buffer,offset,sizeOfRem);
        }
        m_dcRead.exit(); //m_readAgain is ready for next
        return sizeOfRem;
      }
}

// the data set is opened with noseek, positioning does nothing
public void seekTo(long position)
throws java.io.IOException
{

}

//@method: toString
//@desc:
// The toString() method returns a string representation of the object.
// It uses reflection to determine the name and value of every field in the object.
//@seealso:
//
//@param:
//
//@return:
// - a string representation of the object
//
//@exception:
//
public String toString()
{
   // This lists the declared fields of the runtime class, including the static debug contexts. A
   // null field value is listed as "null", since Hashtable does not accept null values.
   Hashtable hash = new Hashtable();
   Class cls = getClass();
   Field[] fields = cls.getDeclaredFields();
   for (int i=0; i <fields.length; i++)
   {
      try
      {
         hash.put(fields[i].getName(), String.valueOf(fields[i].get(this)));
      }
      catch (java.lang.IllegalAccessException ie){}
   }
   return cls.getName() + hash;
} // toString()
} //End of ZFileInputStream
