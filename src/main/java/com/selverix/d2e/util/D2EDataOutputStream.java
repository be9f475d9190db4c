package com.selverix.d2e.util;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.d2e.util.translate.Translate;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The purpose of this class is to provide a method by which an output stream may
 * be easily abstracted into an internally managed expandable buffer for processing
 * and eventually read out either on a byte, or block basis.
 * <br><br>
 * In essence, it is a highly customizable byte array output stream class, allowing
 * for access on all sorts of formatting needs for the native Java byte data type.
 */
public class D2EDataOutputStream extends OutputStream
{
  /**
   * The debug context for this module
   */
  private static final DebugContext debugContext = Debug.getDC("com.selverix.d2e.util.D2EDataOutputStream");

  private static final String digitAlphabet =
   new String(
    " ABCDEFGHIJKLMNOPQRSTUVWXYZ$. 0123456789"
   );
  private static final int[] powersOfTen =
  {
    1,                    // 10^0
    10,                   // 10^1
    100,                  // 10^2
    1000,                 // 10^3
    10000,                // 10^4
    100000,               // 10^5
    1000000,              // 10^6
    10000000,             // 10^7
    100000000,            // 10^8
    1000000000,           // 10^9
  };
  private static final byte[] asciiDigits =
  {
    (byte)'0',
    (byte)'1',
    (byte)'2',
    (byte)'3',
    (byte)'4',
    (byte)'5',
    (byte)'6',
    (byte)'7',
    (byte)'8',
    (byte)'9',
    (byte)'-',
    (byte)'.',
  };
  private static final byte[] ebcdicDigits =
  {
    (byte)0xF0,
    (byte)0xF1,
    (byte)0xF2,
    (byte)0xF3,
    (byte)0xF4,
    (byte)0xF5,
    (byte)0xF6,
    (byte)0xF7,
    (byte)0xF8,
    (byte)0xF9,
    (byte)0x60,
    (byte)0x4B,
  };
  private static final int minusSignIndex = 10;
  private static final int decimalPointIndex = 11;
  private static final char padChar = ' ';
  private static final byte asciiPadByte = (byte)' ';
  private static final byte ebcdicPadByte = (byte)0x40;

  private static final int defaultBufferSize = 32768;
  
  /** 
   * Scratch pad used when converting strings to bytes for text writes and
   * when formatting real values.
   */
  private byte[] scratch = new byte[512];
  
  /**
   * The size of the buffers that will be created using this stream
   */
  protected final int bufferSize;
  
  /**
   * The current buffer being written into by this class
   */
  protected byte[] buffer;
  
  /**
   * The number of buffers that have been written into.  This number should be equal
   * (or perhaps one less if the buffer is currently partially written) to the size
   * of the buffers list, and is kept separately for direct access to this count.
   */
  private int bufferCount;

  /**
   * The list of byte array ranges holding each of the buffers once they have
   * been flushed.
   */
  private ArrayList buffers = new ArrayList();
  
  /**
   * This integer keeps track of what the current buffer position is at for buffer iteration.
   * It is specifically used in the case of retrieval, but is also used to reset the 
   * stream after a flush is called.
   */
  protected int bufferIndex;
  
  /**
   * The number of bytes that have been written into the current buffer as tracked by
   * the methods on this class.
   */
  protected int bufferPosition;
  
  /**
   * The total number of bytes that have been written into this stream.
   */
  protected int totalPosition;
  
  /**
   * Flag for whether or not fill is enabled
   */
  private boolean fillEnabled;
  
  /**
   * The fill byte that is being used in conjunction with the fillEnable flag
   */
  private byte fillByte;
  
  /** The name for this data output stream */
  protected String name;
  
  /**
   * The constructor for this class with a customized name.  The stream is
   * initialized with the default buffer size.
   * @param name The name assigned for this data output stream
   */
  public D2EDataOutputStream(String name)
  {
    fillEnabled = false;
    
    if(name != null)
      this.name = name;
    else
      this.name = "";
    
    bufferSize = defaultBufferSize;
    nextBuffer(0);
  }
  
  /**
   * The constructor for this class with custom defined buffer sizes
   * @param name The name assigned for this data output stream
   * @param bufferSize The buffer size to be created
   */
  public D2EDataOutputStream(String name, int bufferSize)
  {
    final DebugContext debug = debugContext;
    debug.entry();
    
    fillEnabled = false;
    
    if(name != null)
      this.name = name;
    else
      this.name = "";
    
    // Zero and negative sizes fall back to the default of 32768.
    if(bufferSize > 0)
      this.bufferSize = bufferSize;
    else
    {
      debug.log(1, "Buffer size is < 0, using default size");
      this.bufferSize = defaultBufferSize;
    }
    
    nextBuffer(0);
    
    debug.exit();
  }
  
  public void ensureInitializedBuffers(int value)
  {
    // Turns on fill: every reused buffer, and every new buffer when fillByte is non-zero, is first
    // filled with the low byte of value.
    fillEnabled = true;
    fillByte = (byte)value;
  }

  /**
   * Writes the specified integer to this output stream as a single byte.  The actual
   * writing is accomplished via a call to the putByte method.
   * @param value The integer to write to the output stream
   */
  @Override
  public void write(int value)
  {
    putByte(0, (byte)value);
    incrementPosition(1);
  }
  
  /**
   * Writes the specified byte array to this output stream.  The actual writing is 
   * accomplished via a call to the writeByteArray method.
   * @param value The byte array to write to the output stream
   */
  @Override
  public void write(byte[] value)
  {
    writeByteArray(value, 0, value.length);
  }
  
  /**
   * Writes a specific section of the byte array to this output stream.  The actual
   * writing is actually accomplished via a call to the writeByteArray method.
   * @param value The byte array to write to the output stream
   * @param offset The offset within the array to start the write from
   * @param length The number of bytes to write from the array
   */
  @Override
  public void write(byte[] value, int offset, int length)
  {
    writeByteArray(value, offset, length);
  }

  /** 
   * Writes a byte from the integer value into the stream, specifically 
   * as a byte data type.
   *
   * @param value the byte to store in the output stream
   */
  public void writeByte(int value)
  {
    putByte(0, value);
    incrementPosition(1);
  }
  
  /**
   * Writes the specified integer to the stream in the Intel format, where only 
   * two bytes are used to represent the value, and the least significant byte appears
   * first in the eventual output.
   * @param value The integer to store in the output stream
   */
  public void writeIntelInt2(int value)
  {
    putIntelInt2(0, value);
    incrementPosition(2);
  }
  
  /**
   * Writes the specified integer to the stream in the Intel format, where only
   * three bytes are used to represent the value, and the least significant byte 
   * appears first in the eventual output.
   * @param value The integer to store in the output stream
   */
  public void writeIntelInt3(int value)
  {
    putIntelInt3(0, value);
    incrementPosition(3);
  }
  
  /**
   * Writes the specified integer to the stream in the Intel format, where all
   * four bytes are used to represent the value, and the least significant byte
   * is written out first in the output.
   * @param value The integer to store in the output stream
   */
  public void writeIntelInt4(int value)
  {
    putIntelInt4(0, value);
    incrementPosition(4);
  }
  
  /**
   * Writes the specified integer to the stream in the MVS format, where only 
   * two bytes are used to represent the value, and the most significant byte appears
   * first in the eventual output.
   * @param value The integer to store in the output stream
   */
  public void writeMvsInt2(int value)
  {
    putMvsInt2(0, value);
    incrementPosition(2);
  }
  
  /**
   * Writes the specified integer to the stream in the MVS format, where only
   * three bytes are used to represent the value, and the most significant byte 
   * appears first in the eventual output.
   * @param value The integer to store in the output stream
   */
  public void writeMvsInt3(int value)
  {
    putMvsInt3(0, value);
    incrementPosition(3);
  }
  
  /**
   * Writes the specified integer to the stream in the MVS format, where all
   * four bytes are used to represent the value, and the most significant byte
   * is written out first in the output.
   * @param value The integer to store in the output stream
   */
  public void writeMvsInt4(int value)
  {
    putMvsInt4(0, value);
    incrementPosition(4);
  }
  
  /**
   * Writes the specified character sequence to the embedded stream in UTF16 format
   * using Big Endian ordering. This method essentially converts the
   * input character sequence into sequences of 16-bit byte values for every character
   * in the sequence. Once generated, the bytes are written to the
   * output stream.
   * @param value The character sequence to be converted into bytes
   */
  public void writeUtf16BeString(CharSequence value)
  {
    putUtf16BeString(0, value);
    // Two bytes are written per char, so the byte count is twice the string length.
    incrementPosition(value.length() << 1);
  }
  
  /**
   * Writes the given string to the output streams using Big Endian UTF16 encoding,
   * for the length specified, at the current position.
   * 
   * @param value The character sequence to be converted into bytes
   * @param length The length of data to be written, in bytes
   */
  public void writeUtf16BeString(String value, int length)
  {
    putUtf16BeString(0, value, length);
    incrementPosition(length);
  }
  
  /**
   * Writes the given string to the output streams using Big Endian UTF16 encoding,
   * for the length specified, using the specified pad character to pad out the 
   * data section.
   *
   * @param value The character sequence to be converted into bytes
   * @param length The length of data to be written, in bytes
   * @param pad The character used as the padding value
   */
  public void writeUtf16BeString(String value, int length, char pad)
  {
    putUtf16BeString(0, value, length, pad);
    incrementPosition(length);
  }
  
  /**
   * Writes the specified string to the stream in the ASCII format, for whatever
   * the length of the string might be.
   * @param value The string to store in the output stream
   */
  public void writeAsciiString(String value)
  {
    putAsciiString(0, value);
    incrementPosition(value.length());
  }
  
  /**
   * Writes the specified string to the stream in the ASCII format, for 
   * the specified length, with the pad character defaulting to the ASCII format
   * for a space.
   * @param value The string to store in the output stream
   * @param length The length of data to be written, in bytes
   */
  public void writeAsciiString(String value, int length)
  {
    putAsciiString(0, value, length);
    incrementPosition(length);
  }
  
  /**
   * Writes the specified string to the stream in the ASCII format, for 
   * the specified length, padded with the given pad value.
   * @param value The string to store in the output stream
   * @param length The length of data to be written, in bytes
   * @param pad The character used as the padding value
   */
  public void writeAsciiString(String value, int length, byte pad)
  {
    putAsciiString(0, value, length, pad);
    incrementPosition(length);
  }
  
  /**
   * Writes the specified string to the stream in the EBCDIC format, for whatever
   * the length of the string might be.  Also takes the string and converts it to
   * ASCII before converting it back to EBCDIC.
   * @param value The string to store in the output stream
   */
  public void writeEbcdicString(String value)
  {
    putEbcdicString(0, value);
    incrementPosition(value.length());
  }
  
  /**
   * Writes the specified string to the stream in the EBCDIC format, using
   * the specified length, in bytes.  This method also converts from ASCII to EBCDIC
   * and uses the EBCDIC space character for padding data.
   * @param value The string to store in the output stream
   * @param length The length of data to be written, in bytes
   */
  public void writeEbcdicString(String value, int length)
  {
    putEbcdicString(0, value, length);
    incrementPosition(length);
  }
  
  /**
   * Writes the specified string to the stream in the EBCDIC format using the given
   * length, with the given pad value.  This method also converts from ASCII to EBCDIC.
   * @param value The string to store in the output stream
   * @param length The length of data to be written, in bytes
   * @param pad The character used as the padding value
   */
  public void writeEbcdicString(String value, int length, byte pad)
  {
    putEbcdicString(0, value, length, pad);
    incrementPosition(length);
  }
  
  /**
   * Writes the specified string value to the stream in the Radix40 format using
   * the specified length, in bytes.
   * @param value The string to store in the output stream
   * @param length The length of data to be written, in bytes
   */
  public void writeRadString(String value, int length)
  {
    putRadString(0, value, length);
    // The advance must match the bytes reserved by putRadString: two bytes for each started group
    // of three.
    incrementPosition(((length + 2) / 3) << 1);
  }
  
  /**
   * Writes the given section of the byte array to the output stream, split
   * into chunks no larger than the buffer size.
   * @param value The byte array to write from
   * @param offset The offset within the array to start the write from
   * @param length The number of bytes to write from the array
   */
  public void writeByteArray(byte[] value, int offset, int length)
  {
    int amountToWrite;
    while(length > 0)
    {
      // The write is split into pieces of at most one buffer, so ensureCapacity never rejects a
      // large array.
      amountToWrite = Math.min(length, bufferSize);
      putByteArray(0, value, offset, amountToWrite);
      incrementPosition(amountToWrite);
      length -= amountToWrite;
      offset += amountToWrite;
    }
  }
  
  /**
   * Writes the whole supplied byte array to the output stream.
   * @param value The byte array to write from
   */
  public void writeByteArray(byte[] value)
  {
    writeByteArray(value, 0, value.length);
  }
  
  /**
   * Writes the next section of bytes to the output stream from the supplied
   * byte array range.
   * @param range The array range to write to the stream
   */
  public void writeByteArrayRange(ByteArrayRange range)
  {
    writeByteArray(range.m_data, range.m_offset, range.m_length);
  }
  
  /** 
   * Writes a byte from the integer value into the stream, specifically 
   * as a byte data type.  Note that the specified offset from the
   * current output stream position is supplied for the write position of the
   * data.  No pointers are incremented by invoking this method.
   *
   * @param offset the number of bytes to insert this data relative to the
   *        current position of the output stream
   * @param value the byte to store in the output stream
   */
  public void putByte(int offset, int value)
  {
    ensureCapacity(offset, 1);
    buffer[bufferPosition + offset] = (byte)(value);
  }
  
  /**
   * Puts the specified integer to the stream in the MVS format, where only 
   * two bytes are used to represent the value, and the most significant byte appears
   * first in the eventual output.  Note that the specified offset from the
   * current output stream position is supplied for the write position of the
   * data.  No pointers are incremented by invoking this method.
   *
   * @param offset the number of bytes to insert this data relative to the
   *        current position of the output stream
   * @param value The integer to store in the output stream
   */
  public void putMvsInt2(int offset, int value)
  {
    ensureCapacity(offset, 2);
    buffer[bufferPosition + offset] = (byte)(value >> 8);
    buffer[bufferPosition + offset + 1] = (byte)(value);
  }
  
  /**
   * Puts the specified integer to the stream in the MVS format, where only
   * three bytes are used to represent the value, and the most significant byte 
   * appears first in the eventual output.  Note that the specified offset from the
   * current output stream position is supplied for the write position of the
   * data.  No pointers are incremented by invoking this method.
   *
   * @param offset the number of bytes to insert this data relative to the
   *        current position of the output stream
   * @param value The integer to store in the output stream
   */
  public void putMvsInt3(int offset, int value)
  {
    ensureCapacity(offset, 3);
    buffer[bufferPosition + offset] = (byte)(value >> 16);
    buffer[bufferPosition + offset + 1] = (byte)(value >> 8);
    buffer[bufferPosition + offset + 2] = (byte)(value);
  }
  
  /**
   * Puts the specified integer to the stream in the MVS format, where all
   * four bytes are used to represent the value, and the most significant byte
   * is written out first in the output.  Note that the specified offset from the
   * current output stream position is supplied for the write position of the
   * data.  No pointers are incremented by invoking this method.
   *
   * @param offset the number of bytes to insert this data relative to the
   *        current position of the output stream
   * @param value The integer to store in the output stream
   */
  public void putMvsInt4(int offset, int value)
  {
    ensureCapacity(offset, 4);
    buffer[bufferPosition + offset] = (byte)(value >> 24);
    buffer[bufferPosition + offset + 1] = (byte)(value >> 16);
    buffer[bufferPosition + offset + 2] = (byte)(value >> 8);
    buffer[bufferPosition + offset + 3] = (byte)(value);
  }
  
  /**
   * Puts the specified integer to the stream in the Intel format, where only 
   * two bytes are used to represent the value, and the least significant byte appears
   * first in the eventual output.  Note that the specified offset from the
   * current output stream position is supplied for the write position of the
   * data.  No pointers are incremented by invoking this method.
   *
   * @param offset the number of bytes to insert this data relative to the
   *        current position of the output stream
   * @param value The integer to store in the output stream
   */
  public void putIntelInt2(int offset, int value)
  {
    ensureCapacity(offset, 2);
    buffer[bufferPosition + offset] = (byte)(value);
    buffer[bufferPosition + offset + 1] = (byte)(value >> 8);
  }
  
  /**
   * Puts the specified integer to the stream in the Intel format, where all
   * three bytes are used to represent the value, and the least significant byte
   * is written out first in the output.  Note that the specified offset from the
   * current output stream position is supplied for the write position of the
   * data.  No pointers are incremented by invoking this method.
   *
   * @param offset the number of bytes to insert this data relative to the
   *        current position of the output stream
   * @param value The integer to store in the output stream
   */
  public void putIntelInt3(int offset, int value)
  {
    ensureCapacity(offset, 3);
    buffer[bufferPosition + offset] = (byte)(value);
    buffer[bufferPosition + offset + 1] = (byte)(value >> 8);
    buffer[bufferPosition + offset + 2] = (byte)(value >> 16);
  }
  
  /**
   * Puts the specified integer to the stream in the Intel format, where all
   * four bytes are used to represent the value, and the least significant byte
   * is written out first in the output.  Note that the specified offset from the
   * current output stream position is supplied for the write position of the
   * data.  No pointers are incremented by invoking this method.
   *
   * @param offset the number of bytes to insert this data relative to the
   *        current position of the output stream
   * @param value The integer to store in the output stream
   */
  public void putIntelInt4(int offset, int value)
  {
    ensureCapacity(offset, 4);
    buffer[bufferPosition + offset] = (byte)(value);
    buffer[bufferPosition + offset + 1] = (byte)(value >> 8);
    buffer[bufferPosition + offset + 2] = (byte)(value >> 16);
    buffer[bufferPosition + offset + 3] = (byte)(value >> 24);
  }
  
  /**
   * Converts the specified character sequence to the embedded stream in UTF16 format
   * using Big Endian ordering. This method essentially converts the
   * input character sequence into sequences of 16-bit byte values for every character
   * in the sequence. Once generated, the bytes are inserted into the
   * output stream.  Note that the specified offset from the
   * current output stream position is supplied for the write position of the
   * data.  No pointers are incremented by invoking this method.
   *
   * @param offset the number of bytes to insert this data relative to the
   *        current position of the output stream
   * @param value The character sequence to be converted into bytes
   */
  public void putUtf16BeString(int offset, CharSequence value)
  {
    putUtf16BeString(offset, value, value.length() << 1, padChar);
  }
  
  /**
   * Puts the given string to the stream using Big Endian UTF16 encoding for the
   * length specified, padded with spaces.  No pointers are incremented by
   * invoking this method.
   * @param offset the number of bytes to insert this data relative to the
   *        current position of the output stream
   * @param value The string to be converted into bytes
   * @param length The length of data to be written, in bytes
   */
  public void putUtf16BeString(int offset, String value, int length)
  {
    putUtf16BeString(offset, value, length, padChar);
  }
  
  /**
   * Puts the specified character sequence to the embedded stream in UTF16 format
   * using Big Endian ordering. This method essentially converts the
   * input character sequence into sequences of 16-bit byte values for every character
   * in the sequence. Once generated, the bytes are inserted into the
   * output stream.  Note that the specified offset from the
   * current output stream position is supplied for the write position of the
   * data.  No pointers are incremented by invoking this method.
   *
   * @param offset the number of bytes to insert this data relative to the
   *        current position of the output stream
   * @param value The character sequence to be converted into bytes
   * @param length The length of data to be written, in bytes
   * @param pad The character used as the padding value
   */
  public void putUtf16BeString(int offset, CharSequence value, int length, char pad)
  {
    ensureCapacity(offset, length);
    final int stringLength = value.length();
    int i = 0;
    char curChar;
    int byteIndex = 0;
    boolean continuing = true;
    int bufferTrack = this.bufferPosition + offset;
    
    for(i=0; i<stringLength; i++)
    {
      curChar = value.charAt(i);
      // Stops once no full two-byte slot is left. An odd length leaves its last byte unwritten,
      // and a truncated string gets no padding.
      if(byteIndex + 1 >= length)
      {
        continuing = false;
        break;
      }
      
      // Each char is written high byte first, giving one 16-bit unit per char; surrogate pairs
      // pass through as two units.
      buffer[bufferTrack + byteIndex] = (byte)((byte)(curChar >> 8) & 0xff);
      buffer[bufferTrack + byteIndex + 1] = (byte)((byte)(curChar) & 0xff);
      byteIndex += 2;
    }
    
    if(continuing == false)
      return;
    
    // Padding steps by two bytes. With an odd length, the final low byte lands one past length,
    // outside the range that was checked.
    for(; byteIndex<length; byteIndex += 2)
    {
      buffer[bufferTrack + byteIndex] = (byte)((byte)(pad >> 8) & 0xff);
      buffer[bufferTrack + byteIndex + 1] = (byte)((byte)(pad) & 0xff);
    }
  }
  
  /**
   * Puts the specified string to the stream in the ASCII format, for whatever
   * the length of the string might be.  Note that the specified offset from the
   * current output stream position is supplied for the write position of the
   * data.  No pointers are incremented by invoking this method.
   *
   * @param offset the number of bytes to insert this data relative to the
   *        current position of the output stream
   * @param value The string to store in the output stream
   */
  public void putAsciiString(int offset, String value)
  {
    putAsciiString(offset, value, value.length(), asciiPadByte);
  }
  
  /**
   * Puts the specified string to the stream in the ASCII format, for 
   * the specified length, with the pad character defaulting to the ASCII format
   * for a space.  Note that the specified offset from the
   * current output stream position is supplied for the write position of the
   * data.  No pointers are incremented by invoking this method.
   *
   * @param offset the number of bytes to insert this data relative to the
   *        current position of the output stream
   * @param value The string to store in the output stream
   * @param length The length of data to be written, in bytes
   */
  public void putAsciiString(int offset, String value, int length)
  {
    putAsciiString(offset, value, length, asciiPadByte);
  }
  
  /**
   * Puts the specified string to the stream in the ASCII format, for 
   * the specified length, padded with the given pad value.  Note that the specified offset from the
   * current output stream position is supplied for the write position of the
   * data.  No pointers are incremented by invoking this method.
   *
   * @param offset the number of bytes to insert this data relative to the
   *        current position of the output stream
   * @param value The string to store in the output stream
   * @param length The length of data to be written, in bytes
   * @param pad The character used as the padding value
   */
  public void putAsciiString(int offset, String value, int length, byte pad)
  {
    ensureCapacity(offset, length);
    final int stringLength = value.length();
    int i;
    boolean continuing = true;
    int bufferTrack = this.bufferPosition + offset;
    
    for(i=0; i<stringLength; i++)
    {
      // The char is cast straight to a byte, so only the low 8 bits are kept.
      buffer[bufferTrack + i] = (byte)value.charAt(i);
      // A string longer than length is truncated to length bytes with no padding. This check runs
      // after the store, so a length of 0 still writes one byte.
      if(i + 1 >= length)
      {
        continuing = false;
        break;
      }
    }
    
    if(continuing == false)
      return;
    
    for(; i<length; i++)
      buffer[bufferTrack + i] = pad;
  }
  
  /**
   * Puts the specified string to the stream in the EBCDIC format, for whatever
   * the length of the string might be.  Also takes the string and converts it to
   * ASCII before converting it back to EBCDIC.  Note that the specified offset from the
   * current output stream position is supplied for the write position of the
   * data.  No pointers are incremented by invoking this method.
   *
   * @param offset the number of bytes to insert this data relative to the
   *        current position of the output stream
   * @param value The string to store in the output stream
   */
  public void putEbcdicString(int offset, String value)
  {
    putEbcdicString(offset, value, value.length(), ebcdicPadByte);
  }
  
  /**
   * Puts the specified string to the stream in the EBCDIC format, using
   * the specified length, in bytes.  This method also converts from ASCII to EBCDIC
   * and uses the EBCDIC space character for padding data.  Note that the specified offset from the
   * current output stream position is supplied for the write position of the
   * data.  No pointers are incremented by invoking this method.
   *
   * @param offset the number of bytes to insert this data relative to the
   *        current position of the output stream
   * @param value The string to store in the output stream
   * @param length The length of data to be written, in bytes
   */
  public void putEbcdicString(int offset, String value, int length)
  {
    putEbcdicString(offset, value, length, ebcdicPadByte);
  }
  
  /**
   * Puts the specified string to the stream in the EBCDIC format using the given
   * length, with the given pad value.  This method also converts from ASCII to EBCDIC.
   * Note that the specified offset from the
   * current output stream position is supplied for the write position of the
   * data.  No pointers are incremented by invoking this method.
   *
   * @param offset the number of bytes to insert this data relative to the
   *        current position of the output stream
   * @param value The string to store in the output stream
   * @param length The length of data to be written, in bytes
   * @param pad The character used as the padding value
   */
  public void putEbcdicString(int offset, String value, int length, byte pad)
  {
    ensureCapacity(offset, length);
    final int stringLength = value.length();
    int i;
    boolean continuing = true;
    int bufferTrack = this.bufferPosition + offset;
    
    for(i=0; i<stringLength; i++)
    {
      buffer[bufferTrack + i] = (byte)value.charAt(i);
      if(i + 1 >= length)
      {
        continuing = false;
        break;
      }
    }
    
    // Translates the string bytes in place. i + 1 counts the last stored byte only on the
    // truncation path; on the normal path it covers one byte past the string.
    Translate.bytes(Translate.A2E, buffer, bufferTrack, i + 1);
    
    if(continuing == false)
      return;
    
    for(; i<length; i++)
      buffer[bufferTrack + i] = pad;
  }

  /**
   * Puts the specified string value to the stream in the Radix40 format using
   * the specified length, in bytes.  Note that the specified offset from the
   * current output stream position is supplied for the write position of the
   * data.  No pointers are incremented by invoking this method.
   *
   * @param offset the number of bytes to insert this data relative to the
   *        current position of the output stream
   * @param value The string to store in the output stream
   * @param length The length of data to be written, in bytes
   */
  public void putRadString(int offset, String value, int length)
  {
    // Every three characters pack into two bytes. Example: length 7 reserves ((7+2)/3)*2 = 6
    // bytes.
    ensureCapacity(offset, ((length + 2) / 3) << 1);
    final int strLength = value.length();
    int i = 0;
    int curVal;
    int bufferOffset = this.bufferPosition + offset;
    
    while(i < strLength && i < length)
    {
      // The first character of a group is not clamped, so a character not in the alphabet adds -1.
      // Later characters of the group map to index 0.
      curVal = digitAlphabet.indexOf(value.charAt(i));
      
      // Base-40 packing: c0 + c1*40 + c2*1600. The maximum, 39 + 39*40 + 39*1600 = 63999, fits in
      // 16 bits.
      if(i + 1 < strLength)
        curVal += Math.max(0, digitAlphabet.indexOf(value.charAt(i + 1))) * 40;
      
      if(i + 2 < strLength)
        curVal += Math.max(0, digitAlphabet.indexOf(value.charAt(i + 2))) * 1600;
      
      // put the value as an intel int 2
      buffer[bufferOffset] = (byte)(curVal % 256);
      // Stored low byte first. The loop stops at the string length or the given length, whichever
      // comes first.
      buffer[bufferOffset + 1] = (byte)(curVal / 256);
      i+=3;
      bufferOffset+=2;
    }
  }
  
  /**
   * Puts the specified string into the stream at the current position after
   * converting it into a byte array, translating it with the given trantab
   * if one is supplied.  No pointers are incremented by invoking this method.
   *
   * @param value The string to store in the output stream
   * @param trantab the trantab used for the translation process
   */
  public void writeText(String value, Translate.Trantab trantab)
  {
    putText(0, value, trantab);
  }
  
  /**
   * Puts the specified string into the stream after converting it into a byte
   * array, translating it with the given trantab if one is supplied.  Note that the specified offset from the
   * current output stream position is supplied for the write position of the
   * data.  No pointers are incremented by invoking this method.
   *
   * @param offset the number of bytes to insert this data relative to the
   *        current position of the output stream
   * @param value The string to store in the output stream
   * @param trantab the trantab used for the translation process
   */
  public void putText(int offset, String value, Translate.Trantab trantab)
  {
    final int strLength = value.length();
    // Grows scratch to fit the whole string; it is never shrunk. Each char is cast to a byte,
    // keeping only its low 8 bits.
    if(strLength > this.scratch.length)
      this.scratch = new byte[strLength];
    
    for(int index=0; index<strLength; index++)
      scratch[index] = (byte)value.charAt(index);
    
    putText(offset, scratch, 0, strLength, trantab);
  }
  
  /**
   * Puts the specified byte array into the stream at the current position,
   * translating it with the given trantab if one is supplied.  No pointers
   * are incremented by invoking this method.
   *
   * @param value The byte array to store in the output stream
   * @param trantab the trantab used for the translation process
   */
  public void writeText(byte[] value, Translate.Trantab trantab)
  {
    putText(0, value, 0, value.length, trantab);
  }
  
  /**
   * Puts the specified section of the byte array into the stream at the current
   * position, translating it with the given trantab if one is supplied.  No
   * pointers are incremented by invoking this method.
   *
   * @param value The byte array to store in the output stream
   * @param offset The offset from the start of the array to start writing from
   * @param length The number of bytes to write from the array
   * @param trantab the trantab used for the translation process
   */
  public void writeText(byte[] value, int offset, int length, Translate.Trantab trantab)
  {
    putText(0, value, offset, length, trantab);
  }
  
  /**
   * Puts the specified byte array into the stream, translating it with the given
   * trantab if one is supplied.  Note that the specified offset from the
   * current output stream position is supplied for the write position of the
   * data.  No pointers are incremented by invoking this method.
   *
   * @param offset The number of bytes to insert this data relative to the
   *        current position of the output stream
   * @param value The byte array to store in the output stream
   * @param trantab The trantab used for the translation process
   */
  public void putText(int offset, byte[] value, Translate.Trantab trantab)
  {
    putText(offset, value, 0, value.length, trantab);
  }
  
  /**
   * Puts the specified section of the byte array into the stream, translating it
   * with the given trantab if one is supplied.  Note that the specified offset from the
   * current output stream position is supplied for the write position of the
   * data.  No pointers are incremented by invoking this method.
   *
   * @param offset the number of bytes to insert this data relative to the
   *        current position of the output stream
   * @param value the byte array to store in the output stream
   * @param start the offset from the start of the array to start writing from
   * @param length the number of bytes to write from the array
   * @param trantab The trantab used for the translation process
   */
  public void putText(int offset, byte[] value, int start, int length, Translate.Trantab trantab)
  {
    putByteArray(offset, value, start, length);
    // The translation runs on the copied bytes in the stream buffer, so the caller's array is
    // never changed.
    if(trantab != null)
      Translate.bytes(trantab, buffer, this.bufferPosition + offset, length);
  }
  
  /**
   * Puts the specified section of the byte array into the stream.  Note that the specified offset from the
   * current output stream position is supplied for the write position of the
   * data.  No pointers are incremented by invoking this method.
   *
   * @param offset the number of bytes to insert this data relative to the
   *        current position of the output stream
   * @param value the byte array to store in the output stream
   * @param start the offset from the start of the array to start writing from
   * @param length number of bytes to write from the array
   */
  public void putByteArray(int offset, byte[] value, int start, int length)
  {
    ensureCapacity(offset, length);

    System.arraycopy(value, start, buffer, this.bufferPosition + offset, length);
  }
  
  /**
   * Puts the whole supplied byte array into the stream.  Note that the specified offset from the
   * current output stream position is supplied for the write position of the
   * data.  No pointers are incremented by invoking this method.
   *
   * @param offset The number of bytes to insert this data relative to the
   *        current position of the output stream
   * @param value The byte array to write to the stream
   */
  public void putByteArray(int offset, byte[] value)
  {
    putByteArray(offset, value, 0, value.length);
  }
  
  /**
   * Writes the next section of bytes to the output stream from the supplied
   * byte array range.  Note that the specified offset from the
   * current output stream position is supplied for the write position of the
   * data.  No pointers are incremented by invoking this method.
   *
   * @param offset The number of bytes to insert this data relative to the
   *        current position of the output stream
   * @param range The array range to write to the stream
   */
  public void putByteArrayRange(int offset, ByteArrayRange range)
  {
    putByteArray(offset, range.m_data, range.m_offset, range.m_length);
  }
  
  /**
   * Writes the ASCII representation for the real value provided into the output 
   * stream, with the given number of digits after the decimal point.  So the
   * value 1 with size 3 would be written as 0.001.
   *
   * @param value The integer value to store into the output stream
   * @param size The number of digits after the decimal point
   * @return the number of bytes written
   */
  public int writeAsciiReal(int value, int size)
  {
    int returnValue = putAsciiReal(0, value, size);
    incrementPosition(returnValue);
    return returnValue;
  }
  
  /**
   * Writes the ASCII representation of an integer value to the embedded output
   * byte array.
   *
   * @param value The integer to be stored in the outputstream
   * @return the number of bytes created
   */
  public int writeAsciiReal(int value)
  {
    int returnValue = putAsciiReal(0, value);
    incrementPosition(returnValue);
    return returnValue;
  }
  
  /**
   * Converts the specified float to an ascii format, with the provided number of digits,
   * after the decimal point.  Then writes those characters to the output stream.
   *
   * @param value The float value to be inserted into the stream
   * @param shifts The number of digits to shift the decimal point by
   * @return the number of bytes written to the stream
   */
  public int writeAsciiReal(float value, int shifts)
  {
    int returnValue = putAsciiReal(0, value, shifts);
    incrementPosition(returnValue);
    return returnValue;
  }
  
  /**
   * Converts the specified double to an ascii format, with the provided number of digits,
   * after the decimal point.  Then writes those characters to the output stream.
   *
   * @param value The double value to be inserted into the stream
   * @param shifts The number of digits to shift the decimal point by
   * @return the number of bytes written to the stream
   */
  public int writeAsciiReal(double value, int shifts)
  {
    int returnValue = putAsciiReal(0, value, shifts);
    incrementPosition(returnValue);
    return returnValue;
  }

  /**
   * Converts the specified integer to an ebcdic format, with the provided number of digits,
   * after the decimal point.  Then writes those characters to the output stream.
   *
   * @param value The integer value to be inserted into the stream
   * @param shifts The number of digits to shift the decimal point by
   * @return the number of bytes written to the stream
   */
  public int writeEbcdicReal(int value, int shifts)
  {
    int returnValue = putEbcdicReal(0, value, shifts);
    incrementPosition(returnValue);
    return returnValue;
  }
  
  /**
   * Converts the specified float to an ebcdic format, with the provided number of digits,
   * after the decimal point.  Then writes those characters to the output stream.
   *
   * @param value The float value to be inserted into the stream
   * @param shifts The number of digits to shift the decimal point by
   * @return the number of bytes written to the stream
   */
  public int writeEbcdicReal(float value, int shifts)
  {
    int returnValue = putEbcdicReal(0, value, shifts);
    incrementPosition(returnValue);
    return returnValue;
  }
  
  /**
   * Converts the specified double to an ebcdic format, with the provided number of digits,
   * after the decimal point.  Then writes those characters to the output stream.
   *
   * @param value The double value to be inserted into the stream
   * @param shifts The number of digits to shift the decimal point by
   * @return the number of bytes written to the stream
   */
  public int writeEbcdicReal(double value, int shifts)
  {
    int returnValue = putEbcdicReal(0, value, shifts);
    incrementPosition(returnValue);
    return returnValue;
  }
  
  /**
   * Converts the specified integer to an ascii format, and puts the output into the
   * stream.  The storage into the real depends on a char array, where
   * ('0' = 0, '1' = 1, and so on)
   * No pointers are incremented by invoking this method.
   *
   * @param offset The number of bytes to insert this data relative to the
   *        current position of the output stream
   * @param value The value of which to be stored
   * @return The number of bytes inserted into the buffer.
   */
  public int putAsciiReal(int offset, int value)
  {
    return formatReal(asciiDigits, offset, value, 0);
  }
  
  /**
   * Converts the specified integer to an ascii format, and puts the output into the
   * stream.  The storage into the real depends on a char array, where
   * ('0' = 0, '1' = 1, and so on)
   * This method also allows for the drifting of the decimal point for the given
   * integer value.
   *
   * @param offset The number of bytes to insert this data relative to the
   *        current position of the output stream
   * @param value The value of which to be stored
   * @param shifts The number of digits to shift the decimal point by
   * @return the number of bytes inserted into the buffer
   */
  public int putAsciiReal(int offset, int value, int shifts)
  {
    return formatReal(asciiDigits, offset, value, shifts);
  }
  
  /**
   * Converts the specified integer to an ebcdic format, and puts the output into the
   * stream.  The storage into the real depends on a char array, where
   * ('0' = 0, '1' = 1, and so on)
   * No pointers are incremented by invoking this method.
   *
   * @param offset The number of bytes to insert this data relative to the
   *        current position of the output stream
   * @param value The value of which to be stored
   * @return the number of bytes written to the stream
   */
  public int putEbcdicReal(int offset, int value)
  {
    return formatReal(ebcdicDigits, offset, value, 0);
  }
  
  /**
   * Converts the specified integer to an ebcdic format, and puts the output into the
   * stream.  The storage into the real depends on a char array, where
   * ('0' = 0, '1' = 1, and so on)
   * This method also allows for the drifting of the decimal point for the given
   * integer value.
   *
   * @param offset The number of bytes to insert this data relative to the
   *        current position of the output stream
   * @param value The value of which to be stored
   * @param shifts The number of digits to shift the decimal point by
   * @return the number of bytes inserted into the buffer
   */
  public int putEbcdicReal(int offset, int value, int shifts)
  {
    return this.formatReal(ebcdicDigits, offset, value, shifts);
  }

  /**
   * Converts the specified float to an ascii format, with the provided number of digits,
   * after the decimal point.  Then writes those characters to the output stream.
   *
   * @param offset The bytes after the current position to insert the data
   * @param value The float value to be inserted into the stream
   * @param digits The number of digits to be retained after the decimal point
   * @return the number of bytes written to the stream
   */
  public int putAsciiReal(int offset, float value, int digits)
  {
    // The scaled value is truncated toward zero by the int cast. digits must be from 0 to 9 to
    // index powersOfTen, and large products saturate at the int limits.
    int intVal = (int) D2eByteArrayOutputStream.scaleReal(value, String.valueOf(value), powersOfTen[digits]);
    return formatReal(asciiDigits, offset, intVal, digits);
  }
    
  /**
   * Converts the specified float to an ebcdic format, with the provided number of digits,
   * after the decimal point.  Then writes those characters to the output stream.
   *
   * @param offset The bytes after the current position to insert the data
   * @param value The float value to be inserted into the stream
   * @param digits The number of digits to be retained after the decimal point
   * @return the number of bytes written to the stream
   */
  public int putEbcdicReal(int offset, float value, int digits)
  {
    int intVal = (int) D2eByteArrayOutputStream.scaleReal(value, String.valueOf(value), powersOfTen[digits]);
    return formatReal(ebcdicDigits, offset, intVal, digits);
  }
  
  /**
   * Converts the specified double to an ascii format, with the provided number of digits,
   * after the decimal point.  Then writes those characters to the output stream.
   *
   * @param offset The bytes after the current position to insert the data
   * @param value The double value to be inserted into the stream
   * @param digits The number of digits to be retained after the decimal point
   * @return the number of bytes written to the stream
   */
  public int putAsciiReal(int offset, double value, int digits)
  {
    int intVal = (int) D2eByteArrayOutputStream.scaleReal(value, String.valueOf(value), powersOfTen[digits]);
    return formatReal(D2EDataOutputStream.asciiDigits, offset, intVal, digits);
  }
  
  /**
   * Converts the specified double to an ebcdic format, with the provided number of digits,
   * after the decimal point.  Then writes those characters to the output stream.
   *
   * @param offset The bytes after the current position to insert the data
   * @param value The double value to be inserted into the stream
   * @param digits The number of digits to be retained after the decimal point
   * @return the number of bytes written to the stream
   */
  public int putEbcdicReal(int offset, double value, int digits)
  {
    int intVal = (int) D2eByteArrayOutputStream.scaleReal(value, String.valueOf(value), powersOfTen[digits]);
    return formatReal(ebcdicDigits, offset, intVal, digits);
  }
  
  /**
   * Formats the integer value as a decimal number using the given digit table,
   * placing the decimal point the given number of digits from the right and
   * dropping trailing zeros after it.  This method is called internally only.
   *
   * @param digits table of digits to use for conversion
   * @param offset the number of bytes to insert this data relative to the
   *        current position of the output stream
   * @param value the integer value to be converted to string
   * @param numberOfDigits the scale of the value to print, or the number of places
   *        after the decimal point to print
   * @return the number of bytes written to the stream
   */
  private final int formatReal(byte[] digits, int offset, int value, int numberOfDigits)
  {
    // Digits are built right to left from the end of scratch; the last numberOfDigits slots hold
    // the fraction. Example: value 1234 with numberOfDigits 2 leaves "1234" in the last four
    // slots, of which "34" is the fraction, and prints "12.34".
    final int scratchArraySection1 = this.scratch.length - 1;
    // First scratch index of the fractional part. numberOfDigits must be less than scratch.length,
    // otherwise this index goes out of range.
    final int scratchArraySection2 = this.scratch.length - numberOfDigits;
    int negative = 0;
    int zero = 0;
    
    int returnValue, scratchOffset, temp;
    int printStart = -1;
    int printEnd = -1;
    temp = value;
    
    int intValueDigits = 0;
    int decimalPlaces = 0;

    if(value == 0)
      zero = 1;
    else
    {
      // first up, fill in the end so we know what's being printed.
      if(value < 0)
      {
        negative = 1;
        // Negation overflows for Integer.MIN_VALUE and leaves temp negative, so temp % 10 would
        // then be negative.
        temp *= -1;
      }
      scratchOffset = scratchArraySection1;
      for(; temp != 0; scratchOffset--)
      {
        scratch[scratchOffset] = digits[temp % 10];
        temp /= 10;
      }
     
      // The loop leaves scratchOffset one slot before the most significant digit, so it is stepped
      // forward here.
      scratchOffset++;

      // if there are no digits before the decimal point, pad with zeros
      if(scratchOffset >= scratchArraySection2)
      {
        // Zero-fills from one slot before the fraction up to the first digit, so there is always a
        // leading integer "0". Example: value 1 with 3 digits gives "0.001".
        for(int i=scratchArraySection2 - 1; i<scratchOffset; i++)
          scratch[i] = digits[0];
        
        scratchOffset = scratchArraySection2 - 1;
      }
      
      // Count of digits before the decimal point, including a padded leading zero.
      intValueDigits = scratchArraySection2 - scratchOffset;
      
      printStart = scratchOffset;
      decimalPlaces = numberOfDigits;
      // drop trailing zeros after the decimal point
      for(temp=scratchArraySection1; temp>=scratchArraySection2; temp--)
      {
        if(scratch[temp] != digits[0])
          break;
        decimalPlaces--;
      }
      // printEnd is the last fractional digit kept. When every fractional digit is zero, printEnd
      // falls below scratchArraySection2 and decimalPlaces reaches 0.
      printEnd = temp;
    }
    
    if(zero == 1)
      returnValue = 1;
    else
    {
      // Total byte count is the sign, the integer digits, and the point plus the kept fraction
      // digits. This must match the bytes emitted below, because callers advance the position by
      // it.
      returnValue = intValueDigits;
      // check for a decimal digit, and add one as necessary
      if(decimalPlaces > 0)
      {
         // decimal point plus length of it
        returnValue += decimalPlaces + 1;
      }
      if(negative == 1)
        returnValue++;
    }
    
    // Capacity is checked only after the length is known. If a new buffer is started,
    // bufferPosition changes, so bufferTrack must be read after this call.
    ensureCapacity(offset, returnValue);
    int bufferTrack = this.bufferPosition + offset;
    
    // At this point the array is filled, time to print it to the
    // output array.
    if(zero == 1)
    {
      // Zero prints as a single "0" whatever the scale, with no decimal point.
      this.buffer[bufferTrack] = digits[0];
    }
    else
    {
      if(negative == 1)
      {
        this.buffer[bufferTrack] = digits[minusSignIndex];
        bufferTrack++;
      }
      for(temp=printStart; temp<scratchArraySection2; temp++, bufferTrack++)
        this.buffer[bufferTrack] = scratch[temp];
      
      // then we have the decimal point
      if(decimalPlaces > 0)
      {
        this.buffer[bufferTrack] = digits[decimalPointIndex];
        bufferTrack++;
        for(temp=scratchArraySection2; temp<=printEnd; temp++, bufferTrack++)
          this.buffer[bufferTrack] = scratch[temp];
      }
    }
    
    return returnValue;
  }
  
  /**
   * Advances the index of the output array by the specified number.
   * The value may be negative to offset the amount of written data.
   * More than likely, unless you have very good experience with buffer
   * management and know what you're doing, the only time you'll need to
   * advance the write position is after a operation such as a direct write
   * to the array after having acquired it, or reverse offsetting to reset
   * the data, so to speak.
   * 
   * @param length the amount to increment the current stream position by
   */
  public void incrementPosition(int length)
  {
    this.totalPosition += length;
    // When the advance runs past the end, the current buffer is closed off and the overshoot bytes
    // are carried over to the new buffer. bufferPosition then ends at length rather than at the
    // overshoot.
    if(this.bufferPosition + length > this.buffer.length)
    {
      // remainingBufferSize is computed but never read.
      int remainingBufferSize = this.buffer.length - this.bufferPosition;

      nextBuffer(length);
      this.bufferPosition += length;
    }
    else
      this.bufferPosition += length;
  }

  /**
   * Returns the position of the stream as measured by the total position
   * value kept track of by this class.  This is synonymous to the size of the
   * stream, i.e. the output stream has this many bytes to write out.
   * 
   * @return int The is the current position of the stream, in bytes
   */
  public int getCurrentPosition()
  {
    return totalPosition;
  }
  
  /**
   * Resets this custom output stream for reuse in just about every conceivable manner,
   * retaining only the original reference to the DC.
   */
  public void reset()
  {
    reset(fillEnabled, (int)fillByte);
  }
  
  /**
   * Resets this custom output stream for reuse in just about every conceivable manner,
   * retaining only the original reference to the DC.
   * @param fillEnabled Flag for whether or not the fill option is enabled
   */
  public void reset(boolean fillEnabled)
  {
    reset(fillEnabled, (int)fillByte);
  }

  /**
   * Resets this custom output stream for reuse in just about every conceivable manner,
   * retaining only the original reference to the DC.
   */
  public void reset(boolean fillEnabled, int fillValue)
  {
    // buffer is set to null so that nextBuffer does not record the old buffer; the existing ranges
    // stay in the list and are reused as targets.
    this.buffer = null;
    this.bufferIndex = 0;
    this.bufferPosition = 0;
    this.totalPosition = 0;
    this.fillEnabled = fillEnabled;
    this.fillByte = (byte)fillValue;
    this.bufferCount = 0;
    nextBuffer(0);
  }
  
  /**
   * Creates an iterator for this object to be used to step through each
   * of the data buffers, and return references to each of the array.  This method
   * does apply to regardless of whether or not a flush has been called, but initial
   * flush is needed to generate all remaining buffers from this stream.  This is the
   * primary method of retrieving data contained in this buffer.
   */
  public StreamIterator getStreamIterator()
  {
    return new StreamIterator();
  }
  
  /**
   * Returns the size of this stream entirely by way of the stream iterator.
   */
  public int size()
  {
    int size = 0;
    StreamIterator iterator = getStreamIterator();
    while(iterator.hasNext())
      size += ((ByteArrayRange)iterator.next()).m_length;
    
    // Adds the unflushed bytes of the current buffer, which the iterator does not cover.
    size += bufferPosition;
    return size;
  }
  
  public void merge(D2EDataOutputStream stream)
   throws IllegalArgumentException
  {
    if(stream.bufferSize != this.bufferSize)
      throw new IllegalArgumentException(
       "Cannot merge streams with different buffer sizes!");
    
    // Both streams are flushed first, so partially written current buffers are recorded before the
    // lists are joined.
    this.flush();
    stream.flush();
    
    final ArrayList mergeBuffers = stream.buffers;
    for(int i=0; i<stream.bufferCount; i++)
    {
      // Merged buffers go in at the current index, ahead of the new empty current buffer. The
      // incoming stream's buffers are shared, not copied.
      this.buffers.add(bufferIndex, mergeBuffers.get(i));
      this.bufferIndex++;
      this.bufferCount++;
    }
  }
  
  /**
   * The flush method stores the current buffer, if anything has been written
   * into it, in the list of buffers for data retrieval and moves the stream
   * onto the next buffer.
   */
  @Override
  public void flush()
  {
    // Nothing is recorded for an empty current buffer, so flushing twice adds no empty range.
    if(this.bufferPosition > 0)
      nextBuffer(0);
  }
  
  /**
   * Closes the data output stream and calls flushes the stream.
   */
  @Override
  public void close()
  {
    flush();
  }
  
  public void writeTo(OutputStream out)
   throws IOException
  {
    this.flush();
    Iterator iterator = getStreamIterator();
    ByteArrayRange nextBuffer;
    while(iterator.hasNext())
    {
      nextBuffer = (ByteArrayRange)iterator.next();
      out.write(nextBuffer.m_data, nextBuffer.m_offset, nextBuffer.m_length);
    }
  }
  
  /**
   * Returns the all data, as contained in the buffer data for this
   * output stream, in a single array.  It is strongly suggested that
   * for large output arrays, use the iterator method if possible.
   * @return a byte array containing all of the buffered data
   */
  public byte[] exportAllData()
  {
    this.flush();
    // Flushing first leaves bufferPosition at 0, so size() counts only the recorded ranges.
    byte[] returnData = new byte[this.size()];
    ByteArrayRange arrayRange;
    int storeOffset = 0;
    StreamIterator iterator = this.getStreamIterator();

    while(iterator.hasNext())
    {
      arrayRange = (ByteArrayRange)iterator.next();
      System.arraycopy(arrayRange.m_data, arrayRange.m_offset,
       returnData, storeOffset, arrayRange.m_length);
      storeOffset += arrayRange.m_length;
    }
    
    return returnData;
  }

  /**
   * This method handles placing the stream onto the next buffer.  This includes
   * an adjustment for any collision or relevant data that is stored in the first buffer.
   * @param collisionAdjustment the number of bytes past the current position in the
   *        old buffer to carry over to the start of the new buffer
   */
  protected void nextBuffer(int collisionAdjustment)
  {
    // oldBuffer and oldBufferPosition are set but never read; the copy uses oldBuffer2 and
    // oldBufferLength.
    final byte[] oldBuffer;
    final int oldBufferPosition;
    oldBuffer = null;
    oldBufferPosition = 0;
    boolean lastBuffer = false;
    int bufferLength = 0;
    
    if(this.buffer != null)
    {
      // Collision maneuvers to offset any incoming data into the next buffer
      lastBuffer = true;
      // Carries the collisionAdjustment bytes past the current position into the new buffer,
      // limited to what remains in the old buffer.
      if(this.bufferPosition + collisionAdjustment <= this.buffer.length)
        bufferLength = collisionAdjustment;
      else
        bufferLength = this.buffer.length - this.bufferPosition;
    }
    
    // These are captured before buffer and bufferPosition are replaced, because the carry-over
    // copy at the end reads from the old buffer.
    final int oldBufferLength = this.bufferPosition;
    final byte[] oldBuffer2 = this.buffer;
    
    if(this.buffer != null)
    {
      // do we have a byterange buffer already existing?
      if(this.buffers.size() > this.bufferIndex &&
         this.buffers.get(this.bufferIndex) != null)
          ((ByteArrayRange)this.buffers.get(this.bufferIndex))
           .reset(this.buffer, 0, this.bufferPosition);
      else
      {
        ByteArrayRange range = new ByteArrayRange(this.buffer, 0, this.bufferPosition);
        this.buffers.add(range);
      }
      
      this.bufferIndex++;
      this.bufferCount++;
    }
    // A recorded buffer is reused and refilled. Otherwise a fresh array of bufferSize is
    // allocated.
    if(buffers.size() > bufferIndex)
    {
      buffer = ((ByteArrayRange)buffers.get(bufferIndex)).m_data;
      fillBuffer(buffer, false);
    }
    else
    {
      buffer = new byte[bufferSize];
      fillBuffer(buffer, true);
    }
    
    // The position is reset before the carry-over, so carried bytes sit at index 0 of the new
    // buffer.
    bufferPosition = 0;
    
    if(lastBuffer == true && bufferLength > 0)
    {
      System.arraycopy(oldBuffer2, oldBufferLength, this.buffer, 0, bufferLength);
    }
  }
  
  private final void fillBuffer(byte[] resetBuffer, boolean newBuffer)
  {
    if(fillEnabled == true)
    {
      // A new array is already all zeros, so a zero fill byte is skipped for new buffers. Reused
      // buffers are always refilled while fill is enabled.
      boolean performFill = (newBuffer == true && fillByte != 0);
      if(newBuffer == false || performFill == true)
        Arrays.fill(resetBuffer, fillByte);
    }
  }
  
  /**
   * Used internally by the class to make sure there is sufficent space to write
   * in the stream for the offset and size given, adjusting the buffer as necessary
   * if not.
   * @param offset the offsets to adjust the writer based from the current position
   * @param replaceLength the length of the write operation about to be performed.
   */
  protected void ensureCapacity(int offset, int replaceLength)
   throws IllegalArgumentException
  {
     // No single put may be larger than one buffer, because each put is written into one
     // contiguous array.
     if(replaceLength > this.bufferSize)
      throw new IllegalArgumentException(
       "Specified number of bytes is too large for a single buffer " +
       "(bytes requested=" + replaceLength +
       ", buffer size=" + this.bufferSize + ").  " +
       "Either provide smaller data chunks or initialize the data stream " +
       "with a larger buffer.");
    // When the write would pass the end, the stream moves to a new buffer. The offset bytes ahead
    // of the current position are copied across, so data already put at smaller offsets keeps its
    // relative place.
    if(replaceLength > this.buffer.length - (this.bufferPosition + offset))
      nextBuffer(offset);
  }

  /**
   * This innerclass provides access to the data buffers, to be used as an
   * iterator over those buffers.  Since the default interface for returning
   * data is byteranges, those are what the iterator helps return.
   */
  public class StreamIterator implements Iterator
  {
    private int index = 0;
    
    public StreamIterator()
    {
    }
    
    public boolean hasNext()
    {
      // Bounded by bufferCount rather than by the list size, so range slots kept after a reset are
      // not returned.
      return index < bufferCount;
    }
    
    /**
     * Past the end, buffers.get throws IndexOutOfBoundsException rather than
     * NoSuchElementException.
     */
    public Object next()
     throws NoSuchElementException
    {
      Object returnValue = buffers.get(index);
      index++;
      return returnValue;
    }
    
    public void remove()
    {
    }
  }
}
