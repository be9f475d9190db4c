package com.selverix.d2e.util;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.d2e.util.translate.Translate;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;

/**
 * A <code>ByteArrayOutputStream</code> with additional methods to write numeric and
 * string data in various platform encodings and/or formats. 
 * Note that unless otherwise stated the methods default to using most-significant byte 
 * first (big-endian) encoding.
 */

public class D2eByteArrayOutputStream extends ByteArrayOutputStream
{
   private static final DebugContext debugContext = Debug.getDC("com.selverix.d2e.util.D2eByteArrayOutputStream");
   
   /**
    * The RAD encoding character set. 
    * Each character from this string is represented by a number equal to the 
    * index. The space character is at index position zero.
    */
   private static final String radCharset =
      new String(" ABCDEFGHIJKLMNOPQRSTUVWXYZ$. 0123456789");

   /**
    * Indexed by scale, so scale must be 0 to 9 or the lookup throws.
    */
   private static final int[] powersOfTen =
   {
      1,
      10,
      100,
      1000,
      10000,
      100000,
      1000000,
      10000000,
      100000000,
      1000000000
   };

   /**
    * Bundles the ASCII and EBCDIC symbols for numbers.
    */
   private static final NumberSymbols asciiFormat =
      new NumberSymbols('0',
                        '-',
                        '.');
   /**
    * Same symbols as asciiFormat, as EBCDIC byte values.
    */
   private static final NumberSymbols ebcdicFormat =
      new NumberSymbols(0xF0,
                        0x60,
                        0x4B);

   /**
    * Offset in digit and symbol arrays, for placeholder symbol for plus/minus sign.
    */
   private static final int SIGN_INDEX = 10;

   /**
    * Offset in digit and symbol arrays, for placeholder symbol for decimal point.
    */
   private static final int POINT_INDEX = 11;

   private static final byte ASCII_SPACE = (byte)' ';
   private static final byte EBCDIC_SPACE = (byte)0x40;
   
   /**
    * Digit buffer length; a long has at most 19 digits, leaving room for decimalPointOffset
    * padding.
    */
   private static int bufferSize = 50;   
   private byte[] digitBuffer = new byte[bufferSize];   

   /**
    * The name of the underlying stream.
    */
   protected String name;
   
   /**
    * Creates a <code>D2eByteArrayOutputStream</code> with the specified name.
    *
    * @param  bufferName  the name of the stream.
    */
   public D2eByteArrayOutputStream(String bufferName)
   {
      if ( bufferName != null )   {
         name = bufferName;
      }
      else   {
         name = "";
      }
   }

   /**
    * Creates a <code>D2eByteArrayOutputStream</code> with the specified name and initial size.
    *
    * @param  bufferName  the name of the stream.
    * @param  initialSize  the initial size.
    */
   public D2eByteArrayOutputStream(String bufferName, int initialSize)
   {
      super(initialSize);
      
      if ( bufferName != null )   {
         name = bufferName;
      }
      else   {
         name = "";
      }
   }

   /**
    * Writes the specified value to this stream as a two-byte least-significant byte first (little-endian)
    * integer.
    * 
    * @param value
    *           the value to write.
    */
   public void writeIntelInt2(int value)
   {
      write(value & 0xff);
      write((value >> 8) & 0xff);
   }

   /**
    * Writes the specified value to this stream as a three-byte least-significant byte first (little-endian)
    * integer.
    * 
    * @param value
    *           the value to write.
    */
   public void writeIntelInt3(int value)
   {
      write(value & 0xff);
      write((value >> 8) & 0xff);
      write((value >> 16) & 0xff);
   }

   /**
    * Writes the specified value to this stream as a four-byte least-significant byte first (little-endian)
    * integer.
    * 
    * @param value
    *           the value to write.
    */
   public void writeIntelInt4(int value)
   {
      write(value & 0xff);
      write((value >> 8) & 0xff);
      write((value >> 16) & 0xff);
      write((value >> 24) & 0xff);
   }

   /**
    * Writes the specified value to this stream as a two-byte most-significant byte first (big-endian)
    * integer.
    * 
    * @param value
    *           the value to write.
    */
   public void writeMvsInt2(int value)
   {
      write((value >> 8) & 0xff);
      write(value & 0xff);
   }

   /**
    * Writes the specified value to this stream as a three-byte most-significant byte first (big-endian)
    * integer.
    * 
    * @param value
    *           the value to write.
    */
   public void writeMvsInt3(int value)
   {
      write((value >> 16) & 0xff);
      write((value >> 8) & 0xff);
      write(value & 0xff);
   }

   /**
    * Writes the specified value to this stream as a four-byte most-significant byte first (big-endian)
    * integer.
    * 
    * @param value
    *           the value to write.
    */
   public void writeMvsInt4(int value)
   {
      write((value >> 24) & 0xff);
      write((value >> 16) & 0xff);
      write((value >> 8) & 0xff);
      write(value & 0xff);
   }

   /**
    * Writes the specified value to this stream as an ASCII string.
    * 
    * @param value  the value to write.
    */
   public void writeAsciiString(String value)
   {
      int length = value.length();
      for (int i = 0; i < length; i++)
      {
         write(value.charAt(i) & 0xff);
      }
   }

   /**
    * Writes the specified value to this stream as an EBCDIC string.
    * 
    * @param value  the value to write.
    */
   public void writeEbcdicString(String value)
   {
      int length = value.length();
      for (int i = 0; i < length; i++)
      {
         write(Translate.singleByte(Translate.A2E, value.charAt(i)));
      }
   }

   /**
    * Writes the specified value in RAD encoding, each group of three characters
    * as a two-byte value.
    * 
    * @param value
    *           the value to write.
    * @param scale
    *           not used.
    */
   public void writeRadString(String value, int scale)
   {

      int length = value.length();
      for (int i = 0; i < length; i += 3)
      {

         int neaValue;
         // Three characters are packed base 40, the first as the low digit; for example "AB "
         // gives 1 + 2*40 = 81, written as 0x00 0x51.
         neaValue = radCharset.indexOf(value.charAt(i));
         if (i + 1 < length)
            neaValue += Math.max(0, radCharset.indexOf(value.charAt(i + 1))) * 40;
         if (i + 2 < length)
            neaValue += Math.max(0, radCharset.indexOf(value.charAt(i + 2))) * 40 * 40;

         write(neaValue >> 8);
         write(neaValue & 0x00FF);
      }
   }

   /**
    * Writes the specified value to this stream as an ASCII string representation.
    * 
    * @param value
    *           the value to write.
    * @param scale
    *           the scale of the value, i.e. the decimal position.
    * @return number of characters written.
    * @see #writeAsciiReal(float, int)
    * @see #writeAsciiReal(double, int)
    * @see #writeAsciiReal(int)
    */
   public int writeAsciiReal(int value, int scale)
   {
      return formatWithSymbols(asciiFormat, value, scale);
   }

   /**
    * Formats the specified long value, and writes it as an ASCII string.
    * 
    * @param value  the value to write.
    * @param decimalPointOffset offset in digits from the last digit.
    * @return number of digits written.
    * @see #writeAsciiReal(int, int)
    */
   private final int formatAsciiLong(long value, 
                                     int decimalPointOffset)
   {
      return formatWithSymbols(asciiFormat, value, decimalPointOffset);
   }

   /**
    * Writes the specified value to this stream as an ASCII string representation.
    * 
    * @param value  the value to write.
    * @return number of characters written.
    */
   public int writeAsciiReal(int value)
   {
      return writeAsciiReal(value, 0);
   }

   /**
    * Writes the specified value to this stream as an ASCII string representation.
    * 
    * @param value  the value to write.
    * @param scale  the scale of the value, i.e. the decimal position.
    * @return number of characters written.
    * @see #writeAsciiReal(int, int)
    * @see #writeAsciiReal(double, int)
    */
   public int writeAsciiReal(float value, int scale)
   {
      // The value is scaled to an integer of scale fractional digits and truncated toward zero;
      // e.g. 1.25f at scale 2 becomes 125.
      return formatAsciiLong((long) scaleReal(value, String.valueOf(value), powersOfTen[scale]), scale);
   }

   /**
    * Writes the specified value to this stream as an ASCII string representation.
    * 
    * @param value  the value to write.
    * @param scale  the scale of the value, i.e. the decimal position.
    * @return number of characters written.
    * @see #writeAsciiReal(int, int)
    * @see #writeAsciiReal(float, int)
    */
   public int writeAsciiReal(double value, int scale)
   {
      return formatAsciiLong((long) scaleReal(value, String.valueOf(value), powersOfTen[scale]), scale);
   }

   /**
    * Multiplies a real value by a power of ten. The value's decimal text is multiplied, so 0.29
    * times 100 gives 29 where the binary product is 28.999...; NaN and the infinities are
    * multiplied as they are.
    * 
    * @param value  the value to scale.
    * @param decimalText  the value as String.valueOf gives it.
    * @param power  the power of ten of the scale.
    * @return the scaled value, still to be truncated toward zero.
    */
   static double scaleReal(double value, String decimalText, int power)
   {
      return Double.isFinite(value) ? new BigDecimal(decimalText).multiply(BigDecimal.valueOf(power)).doubleValue()
                                    : value * power;
   }

   /**
    * Writes the specified value to this stream as an EBCDIC string representation.
    * 
    * @param value  the value to write.
    * @param scale  the scale of the value, i.e. the decimal position.
    * @return number of characters written.
    * @see #writeEbcdicReal(float, int)
    * @see #writeEbcdicReal(double, int)
    * @see #writeAsciiReal(int, int)
    */
   public int writeEbcdicReal(int value, int scale)
   {
      return formatWithSymbols(ebcdicFormat, value, scale);
   }

   /**
    * Formats the specified long value, and writes it as an EBCDIC string.
    * 
    * @param value  the value to write.
    * @param decimalPointOffset offset in digits from the last digit.
    * @return number of digits written.
    * @see #writeEbcdicReal(int, int)
    */
   private final int formatEbcdicLong(long value, 
                                      int decimalPointOffset)
   {
      return formatWithSymbols(ebcdicFormat, value, decimalPointOffset);
   }

   /**
    * Writes the specified value to this stream as an EBCDIC string representation.
    * 
    * @param value  the value to write.
    * @param scale  the scale of the value, i.e. the decimal position.
    * @return number of characters written.
    * @see #writeEbcdicReal(int, int)
    * @see #writeEbcdicReal(double, int)
    */
   public int writeEbcdicReal(float value, int scale)
   {
      return formatEbcdicLong((long) scaleReal(value, String.valueOf(value), powersOfTen[scale]), scale);
   }

   /**
    * Writes the specified value to this stream as an EBCDIC string representation.
    * 
    * @param value  the value to write.
    * @param scale  the scale of the value, i.e. the decimal position.
    * @return number of characters written.
    * @see #writeEbcdicReal(int, int)
    * @see #writeEbcdicReal(float, int)
    */
   public int writeEbcdicReal(double value, int scale)
   {
      return formatEbcdicLong((long) scaleReal(value, String.valueOf(value), powersOfTen[scale]), scale);
   }

   /**
    * Format and write the specified value to the stream.
    * <p>
    * The symbols array holds the digit symbols at indexes 0 to 9, the sign symbol at
    * index 10 and the decimal point symbol at index 11.
    * <p>
    * The digits are built backwards from the end of the digit buffer, the last digit first.
    * 
    * @param symbols  the symbol definition array indexed by digit.
    * @param value  the long value to format and write.
    * @param decimalPointOffset the number of digits to the right of the decimal point.
    * @return number of bytes written.
    */
   private final int formatDigits(byte[] 
                                  symbols, 
                                  long value,
                                  int decimalPointOffset)
   {
      // short circuit for simple zero case ...

      if (value == 0L)
      {
         write(symbols[0]);
         return 1;
      }

      // Digits at or after this index lie to the right of the decimal point.
      int bufferStartIndex = bufferSize - decimalPointOffset;
      int preSize = super.size();
      int writeIndex = bufferSize;
      int writeEnd = bufferSize;
      int writeStart;

      // convert the value to digits, sign and decimal point ...

      if (value < 0)
      {
         write(symbols[SIGN_INDEX]);
         value *= -1;
      }

      while (value != 0L)
      {
         // write the last digit from the value first, and then decrement the
         // write index. The next digit to be written will be currentValue/10.

         digitBuffer[--writeIndex] = symbols[(int) (value % 10L)];
         value /= 10;
      }

      // skip the trailing zeros of the fractional digits ...

      while (writeEnd >= bufferStartIndex)
      {
         if (digitBuffer[--writeEnd] == symbols[0])
            continue;
         break;
      }

      // write out the integer digits ...

      if (writeIndex < bufferStartIndex)
         write(digitBuffer, writeIndex, bufferStartIndex - writeIndex);

      // write out any fractional digits ...

      if (writeEnd > bufferStartIndex)
      {
         write(symbols[POINT_INDEX]);
         writeStart = bufferStartIndex;
         while (writeIndex > writeStart)
         {
            write(symbols[SIGN_INDEX]);
            writeIndex++;
         }
         write(digitBuffer, bufferStartIndex, writeEnd + 1 - bufferStartIndex);
      }

      return super.size() - preSize;
   }

   /**
    * Format and write the specified value directly into the buffer. Trailing zeros of the
    * fractional digits are not written.
    * 
    * @param symbols the symbols for the digit zero, the minus sign and the decimal point.
    * @param value the long value to format and write.
    * @param decimalPointOffset the number of digits to the right of the decimal point.
    * @return number of bytes written.
    * @see #formatEbcdicLong(long, int)
    * @see #formatAsciiLong(long, int)
    */

   private final int formatWithSymbols(NumberSymbols symbols, long value, int decimalPointOffset)
   {

      /* Simple zero case */
      if (value == 0L)
      {
         write(symbols.zero);
         return 1;
      }

      // Writes straight into the inherited buf and count instead of calling write() per byte.
      byte buffer[] = buf;
      int bufferOffset = count;
      int startOffset = bufferOffset;

      // Make sure there is a good margin space in the buffer
      // to hold the entire number symbols, so that the margin
      // need not be checked for each symbol written.

      if (buffer.length < bufferOffset + 30)
      {
         byte newBuffer[] = new byte[buffer.length + 5000];
         System.arraycopy(buf, 0, newBuffer, 0, bufferOffset);
         buf = buffer = newBuffer;
      }

      int pointIndex = bufferSize - decimalPointOffset;

      // Work out the plus/minus sign.

      if (value < 0)
      {
         buffer[bufferOffset++] = symbols.minus;
         value = -value;
      }

      /* Convert the value to digits, last digit first */

      int writeIndex = bufferSize;
      while (value != 0L)
      {
         digitBuffer[--writeIndex] = (byte) (symbols.zero + value % 10L);
         value /= 10;
      }

      // Example: value 5 with offset 2 is padded to "005", trailing zeros are dropped, giving
      // "0.05"; 500 with offset 2 gives "5".
      if (decimalPointOffset > 0)
      {
         // pad with zeros up to and including the digit before the decimal point ...

         while (writeIndex >= pointIndex)
         {
            digitBuffer[--writeIndex] = symbols.zero;
         }

         // skip the trailing zeros of the fractional digits ...

         int writeEnd = bufferSize;
         while (writeEnd >= pointIndex)
         {
            if (digitBuffer[--writeEnd] != symbols.zero)
               break;
         }
         // writeEnd becomes the index just past the last nonzero fractional digit.
         writeEnd++;

         int integerDigits = pointIndex - writeIndex;
         if (integerDigits > 0)
         {
            System.arraycopy(digitBuffer, writeIndex, buffer, bufferOffset, integerDigits);
            bufferOffset += integerDigits;
         }

         int fractionDigits = writeEnd - pointIndex;
         if (fractionDigits > 0)
         {
            buffer[bufferOffset++] = symbols.point;
            System.arraycopy(digitBuffer, pointIndex, buffer, bufferOffset, fractionDigits);
            bufferOffset += fractionDigits;
         }
      }
      else
      {
         int digits = pointIndex - writeIndex;
         System.arraycopy(digitBuffer, writeIndex, buffer, bufferOffset, digits);
         bufferOffset += digits;
      }

      count = bufferOffset;
      return count - startOffset;
   }

   /**
    * Formats the specified value and pads the left with the specified fill byte.
    * 
    * @param value the integer to format.
    * @param padLength the length of the padded result.
    * @param padByte the byte to pad the left of the formatted value with.
    * @return the padded ASCII digits.
    */
   public final byte[] writeLeftPaddedAsciiLong(long value, int padLength, byte padByte) throws IllegalArgumentException
   {
      // padLength must be at least 1; zero is written as pad bytes followed by a single zero
      // digit.
      byte[] result = new byte[padLength];
      
      if (value<0)
         throw new IllegalArgumentException("can not format nagtive value!");
      
      if (value==0L){
         for (int i=0; i<padLength-1; i++) result[i] = padByte;
         result[padLength-1] = asciiFormat.zero;
      }
      else{
         int length = 0;
         long v1 = value;
         while (v1!=0L){
            v1 = v1 / 10;
            length++;
         }
         if (length>padLength) throw new IllegalArgumentException("value length larger than required length!");
         
         // Example: 42 with padLength 5 and pad byte ' ' gives "   42".
         for (int i=0; i<padLength-length; i++) result[i] = padByte;
         for (int i=0; i<length; i++){
            result[padLength-1-i] = (byte)(value % 10L + (long)asciiFormat.zero);
            value = value / 10;
         }
      }
      
      return result;
   }
   
   /**
    * Writes the low byte of each character of the specified sequence to this stream.
    * 
    * @param value the character sequence to write.
    */
   public void writePdfString(CharSequence value)
   {
      int length = value.length();
      byte[] byteArray = buf;
      // need to enlarge buffer ?
      if (count + length > byteArray.length)      {
         //Fast enlarge, our buffer would double;
         byteArray = new byte[Math.max(byteArray.length << 1, count + length)];
         System.arraycopy(buf, 0, byteArray, 0, count);
         buf = byteArray;
      }

      int dest = count;
      for (int i = 0; i < length; i++)
      {
         // Only the low eight bits of each char are kept.
         byteArray[dest++] = (byte) (value.charAt(i) & 0xff);
      }
      count = dest;
   }

   /**
    * Returns the largest scale, not above the given one, by which the value can be scaled
    * without overflowing an <code>int</code>.
    * <p>
    * Note that <code>scale</code> is a number of digit positions, which is used as an index in the
    * {@link #powersOfTen} array.
    * 
    * @param lValue
    *           the value to scale.
    * @param scale
    *           the scale the value.
    * @return actual scale signifanct value.
    */
   private final int scaleIndex(int lValue, int scale)
   {
      // at most scale iterations ...
      for (int index = 0; index < scale; index++)
      {
         // Drops one digit position at a time until the value times 10^scale fits in an int.
         if (lValue > (Integer.MAX_VALUE / powersOfTen[scale]))
            scale--;

         else if (lValue < (Integer.MIN_VALUE / powersOfTen[scale]))
            scale--;

         else
            break;
      }
      return scale;
   }    

   /**
    * Bundle the zero digit, minus sign, and decimal point.
    */
   private static class NumberSymbols
   {
      private final byte zero;
      private final byte minus;
      private final byte point;

      NumberSymbols(int zeroSymbol, int minusSymbol, int pointSymbol)
      {
         this.zero = (byte) zeroSymbol;
         this.minus = (byte) minusSymbol;
         this.point = (byte) pointSymbol;
      }
   }    

}
