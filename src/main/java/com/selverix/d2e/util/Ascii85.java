package com.selverix.d2e.util;

/**
 * Encoder for Ascii85 as in Level 3 PostScript.
 */
public class Ascii85 {
  //Weights of the four bytes in a 32-bit group.
  static private final long[] byteWeights = {
     16777216L, 65536L, 256L, 1L 
  };
   
  //Divisors for converting a 32-bit value to five base-85 digits.
  static private final long[] base85Divisors = {
    52200625L,  614125L,  7225L,  85L,  1L
  };

  //Buffer for encoding results.
   private byte[] buffer = null;
   
   //Number of bytes used per encode instance.
   private int bytesUsed = 0;

  /**
   * Encode an array of bytes into Ascii85.  The number of encoded bytes is
   * available from getBytesUsed().
   * @param binaryBuf The bytes for encoding.
   */
   public void encode(byte[] binaryBuf) {
      // A null array throws NullPointerException here.
      encode(binaryBuf, 0, binaryBuf.length);
   }
   
  /**
   * Encode an array of bytes into Ascii85.  The length will set to 0 if there are
   * no bytes encoded.
   * @param binaryBuf The bytes for encoding
   * @param offset The original buffer offset.
   * @param origLen The original buffer length.
   */
   public void encode(byte[] binaryBuf, int offset, int origLen) {
      //Determine if the buffer is large enough.
      int encodeLen = ((origLen * 5) + 3) / 4;
      // The first expression is ceil(5n/4), which is at least the exact output length. The +2 adds
      // slack. For example, 10 bytes gives 13 + 2 = 15, while the output is 5 + 5 + 3 = 13
      // characters.
      encodeLen+=2;
      // The buffer is reused between calls and only grows, so it can keep bytes left over from an
      // earlier, longer encode beyond getBytesUsed().
      if (buffer == null)
        buffer = new byte[encodeLen];
      else if (buffer.length < encodeLen)
        buffer = new byte[encodeLen];
        
      byte[] tmpBuf = new byte[5];
      
      int i = 0,
      j = 0,
      k = 0;
      int bytesLeft = origLen;
      
      for (i = 0; i < origLen; i += 4)
      {
        //Pack up to four bytes into a 32-bit value.
        long v = 0;          	
        bytesLeft = origLen - i;
        // Bytes are packed big-endian. In a partial final group the missing low bytes stay zero,
        // which is the zero padding Ascii85 expects.
        for (j = 0; (j < 4) && (j < bytesLeft); j++)
        {
          v += (binaryBuf[offset + i + j] & 0xFF) * byteWeights[j];
        }
        
        //Convert the value to five base-85 digits.
        boolean isAllZeros = true;
        for (j = 0; j < 5; j++)
        {
           // The divisors are 85^4 down to 85^0, and 0x21 is '!', so each digit falls in '!'..'u'.
           tmpBuf[j] = (byte)((v / base85Divisors[j]) + 0x21);
           if (tmpBuf[j] != '!')
              isAllZeros = false;
           v %= base85Divisors[j];           
        }
        
        //Determine if we have any extra characters.
        if (bytesLeft <= 4)
        {
          // A final group of n bytes writes n+1 characters; for example, 3 bytes give 4
          // characters. The last group takes this branch even when it is a full 4 bytes, so it is
          // never shortened to 'z'.
          if (bytesLeft > 0) {
          //We don't care about describing the number of undrawn
          //bits so we'll just keep it simple and write out the
          //first bytesLeft + 1 bytes of the tmpBuf.
             System.arraycopy(tmpBuf,0,buffer,k,bytesLeft+1);
             k += bytesLeft + 1;
          }
        }
        else {
          if (isAllZeros)
          {
             // Only groups that are full, all-zero and not last are shortened to the single
             // character 'z'.
             buffer[k] = (byte)'z';
             k++;
          }
          else {
            System.arraycopy(tmpBuf,0,buffer,k,5);
            k += 5;
          }
        }
      }
      //Set the number of bytes used for encoding.
      bytesUsed = k;
   }
   

   /**
    * Get the number of bytes used in the last Encode.
    * @return the byte size of the buffer after last encoding.
    */
    public int getBytesUsed() {
      // This is only meaningful after an encode call; before that it is 0.
      return bytesUsed;
    }
    
   /**
    * Get a reference to the buffer.
    * @return The final buffer referene.   The length may be less than buffer length.
    * @see #getBytesUsed()
    */
    public byte[] getBufferReference() {
       // This is the live, reused buffer, so the next encode overwrites it. Only the first
       // getBytesUsed() bytes are valid.
       return buffer;
    }
    
   /**
    * Get a copy of the result of the most recent Ascii85 encoding.
    * @return The used bytes as a clone.
    */
    public byte[] getBufferClone() {
       // Before any encode, buffer is null and this throws NullPointerException.
       byte[] result = new byte[getBytesUsed()];
       System.arraycopy(buffer,0,result,0,result.length);
       return result;
    }
}
