package com.selverix.d2e.util;

import java.util.HashMap;

/**
 * Hashes and compares byte array contents as though they were Strings.
 */
public class ByteArrayStringComparer {
  byte [] data;
  int offset;
  int length;
  String string;
  int hash = -1;
  
  public ByteArrayStringComparer(String string, int hash)
  {
	  super();
	  this.string=string;
	  this.length=string.length();
	  this.hash=hash;
	  
  }
  public ByteArrayStringComparer()
  {
	  
  }
  /**
   * Set the next byte array to be used for comparison.  Values will be valid until the next
   * call to initForCompare.
   * @param newData The byte array to test.
   * @param newOffset The starting offset.
   * @param newLength The maximum length.
   */
  public void initForCompare(final byte [] newData, final int newOffset, final int newLength) {
    string = null;
    data = newData;
    offset = newOffset;
    length = newLength;
    hash = 0;
    for (int i = 0; i < length; i++)
      hash = hash << 8 ^ data[offset + i] & 0xFF;
    System.out.println("hashcode is " + hash);
  }
  /**
   * Set the next byte array to be used for comparison.  Values will be valid until the next
   * call to initForCompare.
   * @param newData The byte array to test.
   */
  public void initForCompare(final byte [] newData) {
	  // This covers the whole array; a null array throws NullPointerException.
	  initForCompare(newData, 0, newData.length);
  }
  
  /**
   * Set the next String to be used for comparison.  Values will be valid until the next
   * call to initForCompare.
   * @param newString The String to test.
   */
  public void initForCompare(final String newString) {
	  string = newString;
	  length = newString.length();
	  
	  // The hash matches the byte form, as equals compares each char truncated to a byte.
	  hash = 0;
	  for (int i = 0; i < length; i++)
	    hash = hash << 8 ^ (byte)newString.charAt(i) & 0xFF;
	  data = null;
  }
  
  /**
   * Create an instance that is bound to the current byte array and will remain valid
   * once the byte array is no longer valid.
   * @return The newly bound instance.
   */
  public ByteArrayStringComparer bind() {
	 // This copies the bytes into a String using the platform default charset, and reuses the
	 // computed hash. The result stays valid after the source array is reused.
	 return new ByteArrayStringComparer(new String(data, offset, length),hash);
  }
  /**
   * Get the string value of this comparer.
   * @return The string value of this comparer.
   */
  public String getString() { return string; }
  /**
   * A byte-array form and a bound String form that are meant to be equal must carry the same hash
   * to be found in a HashMap.
   */
  public int hashCode() { return hash; }
  public boolean equals(Object o) {
    if (o instanceof ByteArrayStringComparer) {
      ByteArrayStringComparer baAndString = (ByteArrayStringComparer)o;

      // A char is compared with a byte by truncating it to 8 bits, so the match is exact only for
      // single-byte characters.
      if (string != null) {
        if (baAndString.string != null) {
          return string.equals(baAndString.string);
        }
        else {
          //Test characters of String with characters in new byte array.
          if (string.length() != baAndString.length) return false;
          // The data array of the other comparer must still be valid during this call.
          for (int i = 0; i < baAndString.length; i++)
            if ((byte)string.charAt(i) != baAndString.data[baAndString.offset + i])
              return false;
        }       
      }
      else {
        if (baAndString.string != null) {
          //Test characters of String with characters in new byte array.
          if (baAndString.string.length() != length) return false;
          for (int i = 0; i < length; i++)
            if ((byte)baAndString.string.charAt(i) != data[offset + i])
              return false;
        }
        else {
          if (baAndString.length != length) return false;
          //Test bytes of both byte arrays.
          for (int i = 0; i < length; i++)
            if (baAndString.data[baAndString.offset + i] != data[offset + i])
              return false;
        }
      }
      // Equal lengths whose elements all matched reach this point.
      return true;
      
    }
    else return false;
  }
  
  /**
   * Bound entries serve as map keys, while the reused unbound comparer probes them without
   * allocating.
   */
  public static void main(String args[])
  {
	  // The map uses raw types; its keys are the bound comparers.
	  HashMap hm = new HashMap();
	  String hello=new String("Hello");
	  String billy=new String("Billy");
	  String notThere=new String("NotThere");
	  ByteArrayStringComparer al=new ByteArrayStringComparer();
	  
	  al.initForCompare(hello.getBytes());
	  ByteArrayStringComparer bin=al.bind();
	  hm.put(bin,bin.getString());
	 
	  al.initForCompare(billy.getBytes());
	  bin=al.bind();
	  hm.put(bin,bin.getString());
	  
	  al.initForCompare(notThere.getBytes());
	  // NotThere was never added, so this lookup is expected to find nothing.
	  System.out.println("Contains key is"+hm.containsKey(al));
	  al.initForCompare(billy.getBytes());
	  // This byte-form probe should match the bound "Billy" key through the shared hash and
	  // cross-form equals.
	  System.out.println("Contains key is"+hm.containsKey(al));
  }
}
