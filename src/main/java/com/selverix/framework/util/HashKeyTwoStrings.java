package com.selverix.framework.util;

public class HashKeyTwoStrings implements Cloneable {
 private boolean m_locked;
 private boolean m_hashCodeNotSet;
 private int m_hashCode;

 private String m_s1;
 private String m_s2;

 /**
  * Constructor initialised with the two strings.
  * @param s1 non-null
  * @param s2 non-null
  */
 public HashKeyTwoStrings(String s1, String s2) {
  reset(s1, s2);
 }

 /**
  * Default constructor, using two empty strings.
  */
 public HashKeyTwoStrings() { this("", ""); }

 /**
  * Change the first field.
  * @param s1 null is not legal
  * @throws RuntimeException if this key is locked.
  */
 public final void setString1(String s1) {
  if (m_locked) 
   throw new RuntimeException("This HashKeyTwoStrings instance is locked and cannot be modified");
  // Called only to throw NullPointerException for a null argument before any field changes.
  s1.length();
  m_s1 = s1;
  // The cached hash code is recomputed on next use.
  m_hashCodeNotSet = true;
 }

 /**
  * Change the second field.
  * @param s2 null is not legal
  * @throws RuntimeException if this key is locked.
  */
 public final void setString2(String s2) {
  if (m_locked) 
   throw new RuntimeException("This HashKeyTwoStrings instance is locked and cannot be modified");
  s2.length();
  m_s2 = s2;
  m_hashCodeNotSet = true;
 }

 /**
  * Get the first string field
  * @return the field
  */
 public String getString1() { return m_s1; }

 /**
  * Get the second string field
  * @return the field
  */
 public String getString2() { return m_s2; }

 /**
  * set the strings in this key
  * @param s1 non-null
  * @param s2 non-null
  */
 public final void reset(String s1, String s2) {
  setString1(s1);
  setString2(s2);
 }

 /**
  * Lock the key so that it cannot be changed.
  */
 public final void lock() {
  // There is no unlock; once locked, all setters and reset throw for the life of the instance.
  m_locked = true;
 }

 /**
  * Standard clone method; the clone has its hash code computed and is locked.
  * @return an independently cloned instance
  */
 public final Object clone() {
  HashKeyTwoStrings hk;
  try {
   hk = (HashKeyTwoStrings) super.clone();
  }
  catch (CloneNotSupportedException e) {
   throw new RuntimeException("Clone failed", e);
  }
  // Computing the hash before locking fixes it in the clone, which is locked so it can be stored
  // as a map key without changing.
  hk.hashCode();
  hk.lock();
  return hk;
 }


     /**
      * The standard hashCode method, combining the hashCodes of the two strings;
      * the result is cached until a string is changed.
      * @return an int for this object based on the two strings it holds.
      */
     public int hashCode() {
      if (m_hashCodeNotSet) {
       // With two empty strings this gives 0 * 31 + 0 = 0.
       m_hashCode = m_s1.hashCode() * 31 + m_s2.hashCode();
       m_hashCodeNotSet = false;
      }
      return m_hashCode;
     }

     /**
      * Standard equals method.
      * @param obj compared to this
      * @return true if the objects have identical values in both string fields.
      */
     public boolean equals(Object obj) {
      if (obj == null || !(obj instanceof HashKeyTwoStrings)) return false;
      HashKeyTwoStrings tk = (HashKeyTwoStrings) obj;
      return tk.m_s1.equals(m_s1) && tk.m_s2.equals(m_s2);
     }

     /**
      * A string representation of this key.
      * @return this class as a String.
      */
     public String toString() {
      StringBuffer s = new StringBuffer(m_s1.length() + m_s2.length() + 20); 
      s.append("HashKeyTwoString: ");
      s.append(m_s1).append(", ");
      s.append(m_s2);
      return s.toString();
     }

}
