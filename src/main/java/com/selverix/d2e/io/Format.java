/*
 * Holds record-layout settings as mutable fields with getters and setters. They cover a format
 * code, how a record-length field is encoded, its offset and size, byte order, fixed length,
 * preamble and postamble sizes, delimiter byte sequences and directive processors. Nothing here
 * checks or combines the values; the int settings take the public codes, and defaults come from
 * the field initializers. toString lists the instance fields by reflection.
 */
package com.selverix.d2e.io;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;

public class Format
{
// format values
   public static final int N = 0;
   /**
    * Format codes run from 0 to 10; setFormat stores any int without checking the range.
    */
   public static final int FB = 1;
   public static final int F = 2;
   public static final int V = 3;
   public static final int VB = 4;
   public static final int U = 5;
   public static final int UB = 6;
   public static final int S1 = 7;
   public static final int S2 = 8;
   public static final int SPUR = 9;
   public static final int BAR = 10;

// length type values
   public static final int LENGTH_TYPE_BINARY = 0;
   /**
    * Codes for setLengthType; binary (0) is the default.
    */
   public static final int LENGTH_TYPE_ASCII = 1;
   public static final int LENGTH_TYPE_EBCDIC = 2;
   public static final int LENGTH_TYPE_PACKED = 3;
   public static final int LENGTH_TYPE_SIGNEDPACKED = 4;

// byte order values
   public static final int BYTE_ORDER_MSBLSB = 0; // big-endian
   public static final int BYTE_ORDER_LSBMSB = 1; // little-endian

   private int m_format = N;
   private int m_lengthAdjustment = 0;
   /**
    * One byte sequence per delimiter; null until set.
    */
   private byte[][] m_delimiterConstants = null;
   private int m_lengthType = LENGTH_TYPE_BINARY;
   /**
    * The default is little-endian (1), not 0.
    */
   private int m_byteOrder = BYTE_ORDER_LSBMSB;
   private int m_length = 0;
   /**
    * The multiplier defaults to 1; the other numeric settings default to 0.
    */
   private int m_lengthMultiplier = 1;
   private int m_lengthFieldLength = 0;
   private int m_lengthFieldOffset = 0;
   private int m_postambleLength = 0;
   private int m_preambleLength = 0;
   private boolean m_zeroEOB = false;
   private boolean m_respectEOFByte = false;
   /**
    * Null until set; the getter returns the stored array itself, not a copy.
    */
   private byte[] m_initPreableBytes = null;
   private boolean m_delimIsData = false;
   /**
    * Null until setDirectiveSubs is called.
    */
   private Directives.DirectiveProcessor[] m_directiveSubs;

   public void setInitPreableBytes(byte[] newVal) {
      m_initPreableBytes = newVal;
   }

   public byte[] getInitPreableBytes() {
      return m_initPreableBytes;
   }
   public int getByteOrder()
   {
      return m_byteOrder;
   }

   public byte[][] getDelimiterConstants()
   {
      return m_delimiterConstants;
   }

   public int getFormat()
   {
      return m_format;
   }

   public int getLength()
   {
      return m_length;
   }
   public int getLengthAdjustment()
   {
      return m_lengthAdjustment;
   }

   public int getLengthFieldLength()
   {
      return m_lengthFieldLength;
   }

   public int getLengthFieldOffset()
   {
      return m_lengthFieldOffset;
   }

   public int getLengthMultiplier()
   {
      return m_lengthMultiplier;
   }

   public int getLengthType()
   {
      return m_lengthType;
   }

   public int getPostambleLength()
   {
      return m_postambleLength;
   }

   public int getPreambleLength()
   {
      return m_preambleLength;
   }

   public boolean isZeroEOB()
   {
      return m_zeroEOB;
   }

   public void setByteOrder(int newVal)
   {
      m_byteOrder = newVal;
   }

   public void setDelimiterConstants(byte[][] newVal)
   {
      // The array reference is stored as given, so later changes made by the caller show through
      // here.
      m_delimiterConstants = newVal;
   }

   public void setFormat(int newVal)
   {
      m_format = newVal;
   }

   public void setLength(int newVal)
   {
      m_length = newVal;
   }
   public void setLengthAdjustment(int newVal)
   {
      m_lengthAdjustment = newVal;
   }

   public void setLengthFieldLength(int newVal)
   {
      m_lengthFieldLength = newVal;
   }

   public void setLengthFieldOffset(int newVal)
   {
      m_lengthFieldOffset = newVal;
   }

   public void setLengthMultiplier(int newVal)
   {
      m_lengthMultiplier = newVal;
   }

   public void setLengthType(int newVal)
   {
      m_lengthType = newVal;
   }

   public void setPostambleLength(int newVal)
   {
      m_postambleLength = newVal;
   }

   public void setPreambleLength(int newVal)
   {
      m_preambleLength = newVal;
   }

   public void setZeroEOB(boolean newVal)
   {
      m_zeroEOB = newVal;
   }

   public void setRespectEOF(boolean newVal) {
      m_respectEOFByte = newVal;
   }

   public boolean getRespectEOF() {
      return m_respectEOFByte;
   }

   public String toString() {
      // toString every instance variable.
      Hashtable<String, Object> map = new Hashtable<String, Object>();
      Class thisClass = this.getClass();
      // getDeclaredFields covers only the runtime class's own fields. Because a Hashtable is used,
      // the output order is not declaration order.
      Field[] fields = thisClass.getDeclaredFields();
      for (int i = 0; i < fields.length; i++) {
         try {
            // Static codes are left out, so only per-instance settings appear.
            if (!Modifier.isStatic(fields[i].getModifiers())) {
               map.put(fields[i].getName(), fields[i].get(this));
            }
         } catch (IllegalAccessException ex) {
         } catch (NullPointerException ex) {
            // Hashtable rejects null field values
         }
      }
      // Hashtable.toString yields the class name followed by "{name=value, ...}" for the fields
      // collected.
      return thisClass.getName() + map;
   }

   public void setDelimIsData(boolean delimIsData) {
      m_delimIsData = delimIsData;
   }

   public boolean getDelimIsData() {
      return m_delimIsData;
   }
   public void setDirectiveSubs(Directives.DirectiveProcessor[] directiveSubs) {
      m_directiveSubs = directiveSubs;
   }
    public Directives.DirectiveProcessor[] getDirectiveSubs() {
       return m_directiveSubs;
    }
}
