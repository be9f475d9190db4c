package com.selverix.framework.util;

/**
 * A factory class for Integer instances with cache for small int values.
 *
 * This is an alternative to the Integer.valueOf method.
 */
public class IntFactory {
 /**
  * All values from 0 to MAX inclusive are built when the class loads, 80001 Integer objects.
  */
 private static final int MAX = 80000;

    private static final Integer[] CACHE;
    static {
     CACHE = new Integer[MAX+1];
     for (int i=0; i<=MAX; i++) {
      CACHE[i] = new Integer(i);
     }
 }

 /**
  * A replacement for Integer.valueOf(String) that does caching to reduce the memory.
  * @param s the String representation of the int
  * @return an Integer instance
  */
 public static Integer valueOf(String s) {
  return valueOf(Integer.parseInt(s));
 }

  /**
   * A replacement for Integer.valueOf(int) that does caching to reduce the memory.
   * @param i an int value
   * @return an Integer instance
   */
  public static Integer valueOf(int i) {
   // Values outside 0..MAX get a new instance each call, so identity comparison only holds within
   // the cached range.
   if (i<0 || i > MAX) return new Integer(i);
   return CACHE[i];
  }

 /**
  * A replacement for Long.valueOf(String) that does caching to reduce the memory, but returns a number.
  * @param s the String representation of the long or int
  * @return an Integer or a Long instance
  */
 public static Number numberValueOf(String s) {
  // Parsed as long, so strings beyond the int range do not throw here, unlike valueOf(String).
  return numberValueOf(Long.parseLong(s));
 }

  /**
   * Returns an Integer if the value fits in an int (cached for small values), otherwise a Long.
   * @param l a long value
   * @return an Integer or a Long instance
   */
  public static Number numberValueOf(long l) {
   // Values that fit an int are returned as Integer and larger ones as Long, so callers may
   // receive either type for the same string form.
   if (l<0 || l > MAX) return (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) ? new Integer((int) l) : new Long(l);
   return CACHE[(int) l];
  }

 public static void main(String[] args) {
  // test it!
  long t = System.currentTimeMillis();
  for (int i=0; i<10000; i++) {
   for (int j=0; j<MAX; j++) {
    IntFactory.valueOf(j);
   }
  }
  long delta = System.currentTimeMillis()-t;
  System.out.println("Delta is "+delta);
 }
}
