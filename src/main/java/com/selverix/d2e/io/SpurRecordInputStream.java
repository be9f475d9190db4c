package com.selverix.d2e.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * SpurRecordInputStream is a "filter" object that reads records from the
 * input stream supplied and creates an internal byte buffer for the record.
 * Line-feed, carriage-return and form-feed characters end a record and are
 * replaced by a control byte stored at the start of the record buffer.
 *
 * <br>
 *  Conforms to <code>RecordInputStream</code> contracts.
 */
public class  SpurRecordInputStream extends RecordInputStream
{

/***************************************************************************/

/**
 * Each byte[] is a single delimiter.
 */
protected byte [][] m_delimiters;
/**
 * End-of-file flag.
 */
protected boolean   m_eof = false;
/**
 * The RecordFormat's respect-EOF setting.
 */
protected boolean   m_respectEOF = false;
/**
 * The last record-ending byte seen, which decides how a leading form feed is treated; 0 means no
 * record has ended yet.
 */
private byte        m_previousEnd = 0;
/**
 * A byte read past the end of one record is held here and becomes the first byte of the next call.
 */
private boolean     m_gotCC3 = false;
private byte        m_cc3 = 0;

/***************************************************************************/

/**
 * In this method, we read data from the inputstream, and convert
 * line-feed, carriage-return, and form-feed to spur-compliant record
 * delimiters.
 */
protected int getRecord () throws IOException
{
  int   totalBytes = 0, numBytes;
  boolean eof = false;
  byte  ccA = 0, ccB = 0;
  // One byte at a time, so lookahead needs only the single held byte.
  byte[] b = new byte[1];
  byte inbyte;
  byte outbyte;

     numBytes = 0;
     if(m_gotCC3){
     	m_gotCC3 = false;
     	numBytes = 1;
     	inbyte = m_cc3;
     }else{
     	numBytes = in.read(b);
     	inbyte = b[0];
     }


      // The control byte at index 0 is set from the first byte and may be overwritten once the
      // actual terminator is found.
      if (numBytes != -1) {
      switch(inbyte){
      	  case 13:        // 13 == ASCII '\r'
        	outbyte = '\001';
          break;
		  case 10:        // 10 == ASCII '\n'
            	outbyte = '\013';
          break;
		  case 12:        // 12 == ASCII '\f'
        	outbyte = (byte) '\213';
			break;
       	  default:outbyte = '\013';break;
      }
      	m_buffer[0] = outbyte;

      } else {
      return numBytes;  // eof
      }

        totalBytes = 1;
        ccA = inbyte;

		// ccA is the byte under decision and ccB the lookahead; data is stored one byte behind the
		// read.
		while (numBytes != -1) {

			if(m_gotCC3){
				m_gotCC3 = false;
        		inbyte = m_cc3;
        		numBytes = 1;

			}else{
				numBytes = in.read(b);
        		inbyte = b[0];
			}
			if (numBytes == -1) {
				if (ccA != 10 && ccA != 12 && ccA != 13) {
					m_buffer[totalBytes++] = ccA;
				}
           		eof = true;
          		break; // eof
      		}

			ccB = inbyte;

			if (ccB == 10 && ccA == 13) {  //cc == \n && oldcc == \r
				// An empty record from a bare CR LF gets the same control byte as a plain line
				// feed.
				if(totalBytes == 1){   //is a spurious \r\n
					m_buffer[0] = '\013';
				}else{
					m_buffer[0] = '\011';
				}
				m_previousEnd = ccB;
				break;
			}else

				if(totalBytes == 1 && ccA == 12 && m_previousEnd != 0){  //leading \f after an earlier record end
					m_buffer[0] = (byte) '\211';
					m_gotCC3 = true;
					m_cc3 = ccB;
					m_previousEnd = ccA;
					break;
				}else
					if(ccB == 12 && ccA == 13){  //cc == \f && oldcc == \r
						m_buffer[0] = (byte) '\211';
						m_previousEnd = ccB;
						break;
					}else
						if(totalBytes == 1 && m_previousEnd != 12 && ccA == 12 && m_previousEnd == 0){  //leading \f before any record end
							ccA = ccB;
							continue;  //start over, discard 12;
						}else
          if (ccA != 10 && ccA != 12 && ccA != 13) {
			// not an end of record

			 if(ccA == ' ' && ccB == (byte)255){
				ccB=' ';
			}
			m_buffer[totalBytes++] = ccA;
			ccA = ccB;
        }else{
			// A terminator followed by data, or two line feeds, ends here and keeps the lookahead;
			// a terminator pair consumes both bytes.
			if((ccB != 10 && ccB != 12 && ccB != 13) || (ccA == 10 && ccB == 10)){ //next byte starts the following record
				m_gotCC3 = true;
				m_cc3 = ccB;
				m_previousEnd = ccA;
			}else{  //end byte sequence
				m_previousEnd = ccB;
			}
			switch(m_previousEnd) {
      	  case 13:        // 13 == ASCII '\r'
        	m_buffer[0] = '\001';
          break;
		  case 10:        // 10 == ASCII '\n'
            m_buffer[0] = '\013';
          break;
		  case 12:        // 12 == ASCII '\f'
        	m_buffer[0] = (byte) '\211';
		  break;
		  default:break;
      		}
          break;
        }
      }

    // at end of file, drop trailing SUB (0x1a) and 0xff bytes
    if (totalBytes > 0 && eof) {
        do {
          if ((totalBytes > 0) && ((m_buffer [totalBytes - 1] == 0x1a) ||
                                   (m_buffer [totalBytes - 1] == (byte) 0xff)))
            totalBytes--;
          else
            break;
        } while (totalBytes != 0);
      if (totalBytes == 0) {
        totalBytes = -1;
      }
    }
  // A lone control byte at end of file carries no data, so it is reported as end of file.
  if (eof && (totalBytes == 1)) {
    totalBytes = -1;
  }

  m_currentPosition = 0;
  // Index 0 holds the control byte, so the data occupies 1 to totalBytes-1.
  m_recordEnd = totalBytes;
  return totalBytes;
}

/***************************************************************************/

/**
 * Reinitialize.
 */
protected void init (Directives directives, InputStream inputStream)
{
  super.init (directives, inputStream);
  m_delimiters = m_recordFormat.getDelimiterConstants ();
  if (m_recordFormat.getPreambleLength () > 0)
    m_preamble = new byte [m_recordFormat.getPreambleLength ()];
  if (m_recordFormat.getPostambleLength () > 0)
    m_postamble = new byte [m_recordFormat.getPostambleLength ()];
   m_respectEOF = m_recordFormat.getRespectEOF ();
}

/***************************************************************************/

/**
 * Is this ever a seekable stream.
 * @return                <i>false</i>
 */
public boolean isSeekable ()
{
  return (false);
}

/***************************************************************************/

}
