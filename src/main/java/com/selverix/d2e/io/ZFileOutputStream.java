package com.selverix.d2e.io;

import com.ibm.jzos.RcException;
import com.ibm.jzos.ZFile;
import com.selverix.d2e.exceptions.SelverixIOException;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Hashtable;

// @class: ZFileOutputStream
// @purpose:
// The ZFileOutputStream class extends java.io.OutputStream. It writes data
// to an MVS data set in record mode through the JZOS ZFile API provided by IBM.
// Sequential data sets and members of a PDS are supported. When the data set
// does not exist yet, it can be allocated dynamically with the given record
// length and record format.
//@seealso:
//
public class ZFileOutputStream extends java.io.OutputStream
{
  // Object operations
   private static final DebugContext m_dc = Debug.getDC(ZFileOutputStream.class.getName());
   private static final DebugContext m_dcClose=Debug.getDC(m_dc,"close");
   private static final DebugContext m_dcWrite=Debug.getDC(m_dc,"write");

   //@field: m_outputFile
   //@desc:
   // ZFile
   //@seealso:
   //
   private com.ibm.jzos.ZFile m_outputFile;

 // The underlying stream to the MVS output data set.
 // It is obtained from ZFile.getOutputStream() of the jzos package provided by IBM
 // and is used to write data into the MVS data set.
 // It has the same methods supported by java.io.OutputStream.
 // ZFileOutputStream only wraps this stream.
   private OutputStream m_fors;
   private int m_recordLength;
   private String m_recordFormat;

   //record formats, indexed by the recordFormat parameter
   private String m_recfm[]={"VB","FB","F","V","VB"};
   //lower case form of m_recfm for the ZFile options
   private String m_recfm_lc[] ={"vb","fb","f","v","vb"};



   //@method: ZFileOutputStream (1)
   //@desc:
   // Opens an existing data set for writing with its own record format.
   //@seealso:
   //
   //@param:
   // - dataSetName
   //
   //@return:
   // - ZFileOutputStream
   //
   //@exception:
   // - com.selverix.d2e.exceptions.SelverixIOException
   public ZFileOutputStream(String dataSetName)
   throws com.selverix.d2e.exceptions.SelverixIOException
   {
      m_dc.entry();
      if (m_dc.isEnabled(9))
      {
         m_dc.log(9, "ZFileOutputStream parameters:");
         m_dc.log(9, " DSN name = " + dataSetName);
     }
     try
     {
       // work is changed only for the "//DSN:" prefix. Every other name, including a "//DD:" name,
       // is passed to ZFile unchanged.
       String work=dataSetName,DSNtemp,temp;
       int index;
       //confirm work value
       if ((dataSetName.length()>6) && (dataSetName.substring(0,6)).equals("//DSN:"))
         {
           work="//'"+dataSetName.substring(6)+"'";
           if (m_dc.isEnabled(9))
               m_dc.log(9, "The DSN work name = " + work);
         }
       // split a PDS name into the data set path and the member name
       // only one level depth is valid.
       temp = dataSetName;
       DSNtemp = null;
       index = temp.indexOf('(');
       if (index > 0)
       {
          int index2 = temp.indexOf(')');
          if (index < index2)
          {
             temp = temp.substring(0, index);
             DSNtemp = dataSetName.substring(index + 1, index2);
          }
          if (m_dc.isEnabled(9))
              {
                   m_dc.log(9, " The temp path for PDS = " + temp);
                   m_dc.log(9, " The member name for PDS = "+ DSNtemp);
               }
         }
       else
          {if (m_dc.isEnabled(9))
                   m_dc.log(9, " The SEQ work name = " + temp);
          }

           //always open the work with the record format of the existing data set (recfm=*)
           m_outputFile = new com.ibm.jzos.ZFile(work, "wb,type=record,recfm=*,noseek");
           m_recordLength = m_outputFile.getLrecl();
           m_recordFormat = m_outputFile.getRecfm();
           m_fors = m_outputFile.getOutputStream();
           if (m_fors == null)
           {
             throw new java.io.IOException("OutputStream instance creation failed for " +
                                         dataSetName);
           }
           if (m_dc.isEnabled(9))
             {
               m_dc.log(9, " File work = " + work);
               m_dc.log(9, " Actual File name = " +
                  m_outputFile.getActualFilename());
               m_dc.log(9, " File name = " + m_outputFile.getFilename());
               m_dc.log(9, " Block size = " + m_outputFile.getBlksize());
               m_dc.log(9, " Record length = " + m_recordLength);
               m_dc.log(9, " Record format = " + m_recordFormat);
               m_dc.log(9, " The options = " + m_outputFile.getOptions());
           }
        }catch(SecurityException se)
        {
          throw new SelverixIOException(se,"throw SecurityException in constuctor ");
        }catch(java.io.FileNotFoundException fnf)
        {
         throw new SelverixIOException(fnf,"throw FileNotFoundException in constuctor");
        }catch (java.io.IOException ioe)
        {
         throw new SelverixIOException(ioe,"throw IOException in constuctor");
        }
   m_dc.exit();
   }//end of constructor (1)

   //@method: ZFileOutputStream (2)
   //@desc:
   // Opens the data set for writing. An existing data set must have the given
   // record length and record format, otherwise it is allocated dynamically.
   //@seealso:
   //
   //@param:
   // - dataSetName
   // - recordLength
   // - recordFormat
   //
   //@return:
   // - ZFileOutputStream
   //
   //@exception:
   // - java.io.FileNotFoundException
   // --when a DD name is not found or the allocation of the data set fails
   // - java.io.IOException
   public ZFileOutputStream(String dataSetName,
                             int recordLength,
                             int recordFormat) throws java.io.FileNotFoundException,
                                                 java.io.IOException
   {
      m_dc.entry();
      // DDtemp starts as the full name (the ZFile form for a "//DSN:" name) and is shortened to the
      // part before "(" for the allocation.
      // DDTemp stays null unless a well-formed "(member)" is found, and DSNtemp stays null unless
      // the "//DSN:" prefix is given.
      String work=dataSetName,ftemp,DSNtemp=null,DDTemp=null,DDtemp=dataSetName,recfm_opts="";
      int index;
      if (m_dc.isEnabled(9))
      {
         m_dc.log(9, "JrioOutputStream parameters:");
         m_dc.log(9, "  dataset name = " + dataSetName);
         m_dc.log(9, "  Specified record length = " + recordLength);
         m_dc.log(9, "  Specified record format = " + recordFormat);
      }

      if ((dataSetName.length()>6) && (dataSetName.substring(0,6)).equals("//DSN:"))
      {  //if output stream as a name
         // here the work format is only for ZFile constructor
         //only SEQ and member in PDS are supported.
         work="//'"+dataSetName.substring(6)+"'";
         DSNtemp=work;
         DDtemp=work;
       }
        if (m_dc.isEnabled(9))
            {
                   m_dc.log(9, "work value in  ZFileOutputStream is "+work+
                   " or DSName is "+DSNtemp);
            }
       // the data set path without the PDS member, used for the allocation
       index = DDtemp.indexOf('(');
       if (index > 0)
       {
          // A name with a "(" is allocated as a PDS with one directory block. The option is added
          // even when no ")" follows it.
          recfm_opts=" DIR(1)";  //alloc dataset in PDS dimension
          if (index < DDtemp.indexOf(')'))
            {
                DDtemp=DDtemp.substring(0,index);
                if (DDtemp.startsWith("//'")) DDtemp+="'";
                DDTemp=DDtemp;
             }
         }
         if (m_dc.isEnabled(9))
            {
                 m_dc.log(9, "temp value for DDName in  ZFileOutputStream is "+
                 DDtemp+" or DDName: "+DDTemp);
             }
        //check whether the data set already exists
        if ((com.ibm.jzos.ZFile.exists(DDTemp))||(com.ibm.jzos.ZFile.exists(work)))
        {
          //record length and format of an existing data set must match the given ones
          String m_rf_diff = "";
          String m_diff_sep = "";

          m_outputFile = new com.ibm.jzos.ZFile(work, "wb,type=record,recfm=*,noseek");
                 m_recordLength = m_outputFile.getLrecl();
                   if(m_recordLength!=recordLength)
                   {//first check record length
                   m_rf_diff = "length";
                   m_diff_sep = " and ";
                   }
           m_recordFormat = m_outputFile.getRecfm();
           // A recordFormat of 0 skips the format check altogether. Values from 1 to 4 are
           // compared against m_recfm, and any value above 4 makes the lookup throw
           // ArrayIndexOutOfBoundsException.
           if(recordFormat>0)
           {
              //strip the trailing S, A and M attributes before comparing the record format
             String rf= m_recordFormat;
             int currentRFLen = rf.length();
             // The attribute letters are stripped from the end in the order S, A, M, S. For
             // example, "FBA" becomes "FB" and "VBS" becomes "VB", so these can match the table
             // entries.
             if (rf.charAt(currentRFLen - 1) == 'S')
             {
               currentRFLen -= 1;
               rf = rf.substring(0,currentRFLen);
             }
             if (rf.charAt(currentRFLen - 1) == 'A')
             {
               currentRFLen -= 1;
               rf = rf.substring(0,currentRFLen);
             }
             if (rf.charAt(currentRFLen - 1) == 'M')
             {
               currentRFLen -= 1;
               rf = rf.substring(0,currentRFLen);
             }
             if (rf.charAt(currentRFLen - 1) == 'S')
             {
               currentRFLen -= 1;
               rf = rf.substring(0,currentRFLen);
             }
             if(!m_recfm[recordFormat].equals(rf))
             {
             m_rf_diff = m_rf_diff + m_diff_sep + "format";
             }
           if (m_dc.isEnabled(9))
           {
             m_dc.log(9, "rf for recordFormat:"+rf);
           }
         }
         // Both mismatches are collected before one exception is thrown, so the message can read
         // "Record length and format invalid".
         if(!m_rf_diff.equals(""))
         {
           throw new java.io.IOException("Record " + m_rf_diff + " invalid for existing " +
           dataSetName);
         }
          m_fors = m_outputFile.getOutputStream();
          if (m_fors == null)
            {
              throw new java.io.IOException("OutputStream instance creation failed for " +
                                         dataSetName);
            }
           if (m_dc.isEnabled(9))
            {
               m_dc.log(9,"---find the specified dataset: "+dataSetName);
               m_dc.log(9, " record length = " + m_recordLength);
               m_dc.log(9, " record format = " + m_recordFormat);
               m_dc.log(9, " getActualFilename = " +
               m_outputFile.getActualFilename());
            }
       }
      else
       {
          // If nothing exists, a DD name cannot be allocated dynamically, so it fails with
          // FileNotFoundException. Only names that can be allocated go on from here.
          if ((DDtemp.length()>5) && (DDtemp.substring(0,5)).equals("//DD:"))
          {
             //a DD name cannot be allocated here
             if (m_dc.isEnabled(9))
             {
                m_dc.log(9, "temp value in file not found is " + DDtemp);
             }
             throw new java.io.FileNotFoundException("Output file " + dataSetName + " not found");
          }
          // dynamic allocation for the specified dataset
          ftemp = "ALLOC DA(" + ZFile.getFullyQualifiedDSN(DDtemp);
          ftemp += ") NEW CATALOG LRECL(" + recordLength;
          // all record fomats are given by this parameter, not from jcl.
          ftemp += ") RECFM(" + m_recfm[recordFormat];
          ftemp += ") SPACE(15,15) TRACKS"+recfm_opts;
          if (m_dc.isEnabled(9))
          {
             m_dc.log(9, " command is " + ftemp);
          }
         try
         {
           ZFile.bpxwdyn(ftemp);
         }catch(RcException rc)
         {
           if (m_dc.isEnabled(9))
           {
             m_dc.log(9, " output file " + dataSetName+" allocation "+
             "failed");
             m_dc.log(9, " in " + ftemp);
           }
           throw new java.io.FileNotFoundException("Output file " + dataSetName+" allocation "
           +"failed");
         }
      // After the allocation the data set is opened with the caller's format and length, taken
      // from the lower-case table and written into the ZFile options.
      String f= "wb,type=record,recfm=" + m_recfm_lc[recordFormat];
      String mvs_h = f + ",lrecl=" + recordLength + ",noseek";
      m_outputFile = new com.ibm.jzos.ZFile(work,mvs_h);
      //first create the work outputstream use ZFile.
        m_recordLength = m_outputFile.getLrecl();
        m_recordFormat = m_outputFile.getRecfm();
         m_fors = m_outputFile.getOutputStream();
         if (m_dc.isEnabled(9)) {
                 m_dc.log(9, "-- work and command in next zfile : "+work+"   "+mvs_h);
                 m_dc.log(9, " record length = " + m_recordLength);
                 m_dc.log(9, " record format = " + m_recordFormat);
                 m_dc.log(9, " getActualFilename = " +
                   m_outputFile.getActualFilename());
                 }
            // On this path the null check comes after the logging, so the values are logged even
            // when the stream could not be created.
            if (m_fors == null)
            {
                                  if (m_dc.isEnabled(9))
                                  {
                                     m_dc.log(9, "OutputStream instance creation failed for "
                                                  + dataSetName);
                                  }
                                  throw new java.io.IOException("OutputStream instance creation failed for "
                                                                  + dataSetName);
             }
      }// end of first open the output stream,
      m_dc.exit();
   }// end of constructor (2)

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
   // The ZFileOutputStream.close() method closes this MVS output
   // stream and releases any system resources associated with the stream.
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
      if (m_fors != null)
      {
         if (m_dcClose.isEnabled(5))
         {
            m_dcClose.log(5, "Closing m_fors!");
         }
         // m_fors is not cleared after it is closed.
         m_fors.close();
      }
      m_dcClose.exit();
   }

   //@method: write (1)
   //@desc:
   // Writes one byte to the MVS data set.
   //@seealso:
   //
   //@param:
   // - byte
   //
   //@return:
   //
   //@exception:
   // -java.io.IOException
   public void write(int b)
   throws java.io.IOException
   {
      m_dcWrite.entry();
       byte [] new_b=new byte[1];
       new_b[0]=(byte)b;
      // Each single byte is written as a separate call on the record stream. In record mode this
      // is expected to produce a one-byte record for each byte, not to add the byte to the current
      // record.
      m_fors.write(new_b);
      if (m_dcWrite.isEnabled(9))
      {
         m_dcWrite.log(9, "write one byte-->"+new_b[0]);
      }
      m_dcWrite.exit();
   }

   //@method: write (2)
   //@desc:
   //
   //@seealso:
   //
   //@param:
   // - buffer
   //
   //@return:
   //
   //@exception:
   // - java.io.IOException
   public void write(byte[] buffer)
   throws java.io.IOException
   {
      m_dcWrite.entry();
      write(buffer, 0, buffer.length);
      m_dcWrite.exit();
   }
 //@method: write (3)
 //@desc:
 // Writes the data in pieces of at most one record length; for variable
 // record formats 4 bytes of the record length are left for the record descriptor.
  //@seealso:
  //
  //@param:
  // - buffer
   // - off
   // - len
  //
  //@return:
  //
  //@exception:
  // - java.io.IOException
      public void write(byte[] buffer, int offset, int len)
          throws java.io.IOException
   {
      m_dcWrite.entry();

       // For V formats, 4 bytes of LRECL hold the record descriptor word, so the most data one
       // record can carry is LRECL minus 4. For example, LRECL 255 allows 251 bytes per record.
       int max_write_len=m_recordLength;
       int total_wite=len;
       if (m_recordFormat.charAt(0)=='V') {max_write_len-=4;}

       if (m_dcWrite.isEnabled(9))
       {
        m_dcWrite.log(9, "BEGIN write --->");
        m_dcWrite.log(9,"Total bytes need to write:"+len);
        m_dcWrite.log(9,"MVS data maxium record length:"+max_write_len);
       }
       // Data longer than one record is split. With VB and LRECL 104, a write of 250 bytes gives
       // records of 100, 100 and 50 bytes. A len of 0 writes nothing.
       while(total_wite>max_write_len)
       {

        m_fors.write(buffer,offset,max_write_len);
        total_wite-=max_write_len;
        if (m_dcWrite.isEnabled(9))
        {
        m_dcWrite.log(9, "write bytes out");
        m_dcWrite.log(9," start at:"+offset);
        m_dcWrite.log(9," wrote length:"+max_write_len);
        m_dcWrite.log(9,"Left bytes :"+total_wite);
        com.selverix.d2e.util.debug.Debug.dump("write bytes ",0,buffer,offset,max_write_len);

       }
        offset+=max_write_len;

       }
       if(total_wite>0)
       {
        m_fors.write(buffer,offset,total_wite);
        if (m_dcWrite.isEnabled(9))
        {
         m_dcWrite.log(9, "write last bytes out");
         m_dcWrite.log(9," wrote length:"+total_wite);
         com.selverix.d2e.util.debug.Debug.dump("write bytes ",0,buffer,offset,total_wite);
         m_dcWrite.log(9, "END write <---");
        }
       }

      m_dcWrite.exit();
   }

 //@method: toString
 //@desc:
 // The toString() method returns a string representation of the object.
 // It uses reflection to determine the name and value of every field in
 // the object. Null values are shown as "null".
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
  {  Hashtable hash = new Hashtable();
     Class cls = getClass();
     Field[] fields = cls.getDeclaredFields();
     for (int i=0; i <fields.length; i++)
     {   try
         {    if (fields[i].get(this) == null)
                  {hash.put(fields[i].getName(), "null");}
              else
                  {hash.put(fields[i].getName(), fields[i].get(this));}
          }
          catch (java.lang.IllegalAccessException ie) {}
     }
     return cls.getName() + hash;
   } // toString()
} //End of ZFileOutputStream
