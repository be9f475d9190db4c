package com.selverix.framework.util;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A utility class for the storage of arrays of objects where each object
 * in the array also has an associated key which uniquely identifies it within
 * the array.
 * <p>
 */
public class HashArray implements Cloneable  {
    private static final DebugContext m_dc = Debug.getDC("com.selverix.framework.util.HashArray");

 /**
  * Used in checking for concurrent modification
  */
 private int m_modificationCount;
 private final void modified() { m_modificationCount++; }

 /** The hash of (key,position) values. */
 private HashMap m_hash = new HashMap();

 /** The array of values. */
 private ArrayList m_arrayOfValues = new ArrayList();

 /** The array of keys. */
 private ArrayList m_arrayOfKeys = new ArrayList();

 /** Shared cache of Integer instances indexed by position; access is synchronized on the list. */
 private static ArrayList ALL_INTEGERS = new ArrayList();

 /**
  * vanilla constructor initiates an empty Hashed Array.
  */
 public HashArray() {
 }

 /**
  * Returns the number of elements in this collection.
  * @return the number of elements in this collection.
  */
 public synchronized int size() {
  return m_arrayOfValues.size();
 }

 /**
  * Put a value into the hash array.  If the value already exists then it is replaced with the
  * new value.  Returns the previous value associated with specified
  * key, or null if there was no mapping for key.
  * @param key the key
  * @param value the value to associated with the key
  * @return the previous value associated with specified key
  */
 public synchronized Object put(Object key, Object value) {
  return put(key, value, -1);
 }

 /**
  * Put a value into the hash array.  If the value already exists then it is replaced with the
  * new value.  Returns the previous value associated with specified
  * key, or null if there was no mapping for key.
  * @param key the key
  * @param value the value to associated with the key
  * @param index the index in the hashed array that you wish the value to appear - use -1 for end
  * @return the previous value associated with specified key
  */
 public synchronized Object put(Object key, Object value, int index) {
  Object previous = null;
  modified();
  // The hash maps each key to its current position; keys, values and hash must always agree on
  // that position, so every reordering below is followed by a resynch.
  Integer oldPosition = (Integer) m_hash.get(key);
  int position;
  if (oldPosition != null) {       // ie key already exists
   position = oldPosition.intValue();
   previous = m_arrayOfValues.set(position, value);
  }
  else {
   // Taken before the add, so the new entry's position equals the old size, e.g. 3 for a list
   // holding 3 entries.
   position = size();   // ie. record is added at the end - before it is added
   Integer integer = getIntegerFor(position);
   m_arrayOfKeys.add(key);
   m_arrayOfValues.add(value);
   m_hash.put(key, integer);
  }
  // An existing key keeps its slot unless an index is given; a new key is appended first and then
  // moved, so index must lie within the new size or moveTo throws after the entry was already
  // added.
  if (index != -1 && position != index)moveTo(position, index);
  return previous;
 }

 /**
  * Get a value from the hash array based on the key provided.
  * The value is returned, or null if there is no value with that key.
  * @param key the key
  * @return the value associated with specified key
  */
 public synchronized Object get(Object key) {
  Object retVal = null;
  int index = getIndexFor(key);
  if (index != -1) retVal = m_arrayOfValues.get(index);
  return retVal;   
 }

 /**
  * Get a value from the hash array based on the position at which it is stored.
  * @param position the 0-based position
  * @return the value stored at that position
  * @throws IndexOutOfBoundsException if the position is invalid
  */
 public synchronized Object get(int position) {
  return  m_arrayOfValues.get(position);
 }

 /**
  * Returns the key used for the value at a particular index.
  * @param index
  * @return the key for the value at 'index'
  * @throws IndexOutOfBoundsException if the index is invalid
  */
 public synchronized Object getKeyFor(int index) {
  return m_arrayOfKeys.get(index);
 }

 /**
  * Get the index associate dwith the key provided.
  * The index is returned, or -1 if there is no item with that key.
  * @param key to find
  * @return the 0-based index associated with specified key, or -1 if the key is not present
  */
 public synchronized int getIndexFor(Object key) {
  Integer integer = (Integer) m_hash.get(key);
  int retVal = -1;
  if (integer != null) {       // ie key already exists
   retVal = integer.intValue();
  }
  return retVal;
 }

 /**
  * Moves the item at the given position one place towards the start of the array.
  *
  * @param position 
  */
 public void moveUp(int position) {
  moveTo(position, position - 1);
 }

 /**
  * Moves the item at the given position one place towards the end of the array.
  *
  * @param position 
  */
 public void moveDown(int position) {
  moveTo(position, position + 1);
 }

 /**
  * Moves the item at oldPosition to newPosition, shifting the items in between.
  *
  * @param oldPosition 
  * @param newPosition 
  * @throws java.lang.IndexOutOfBoundsException when either value is incorrect
  */
 public synchronized void moveTo(int oldPosition, int newPosition) {
  int size = m_arrayOfKeys.size();
  if (newPosition < 0 || newPosition >= size || oldPosition < 0 || oldPosition >= size) {
   throw new IndexOutOfBoundsException("moveTo("+oldPosition+","+newPosition+") with size="+size);
  }

  // do the move.
  if (oldPosition != newPosition) {
   // Counted only when the order really changes, so a no-op move leaves open iterators valid.
   modified();
   // Removing first shifts later items down, so add(newPosition) lands at the final index; moving
   // 3 to 0 puts the item first and pushes items 0..2 to 1..3.
   Object value = m_arrayOfValues.remove(oldPosition);
   m_arrayOfValues.add(newPosition, value);
   Object key = m_arrayOfKeys.remove(oldPosition);
   m_arrayOfKeys.add(newPosition, key);

   // reset the hashes for all the affected items
   resynchHash(oldPosition, newPosition);
  }
  return;
 }

 /**
  * Method clear the hash altogether.
  *
  */
 public synchronized void clear() {
  modified();
  m_arrayOfKeys.clear();
  m_arrayOfValues.clear();
  m_hash.clear();
 }

 /**
  * Method remove based on a key.
  * Note, the keys afterwards are implicitly re-indexed. Returns the value that has been removed.
  * @param key
  * @return the previous value associated with specified key, or null if the key is not present
  */
 public synchronized Object remove(Object key) {
  int index = getIndexFor(key);
  Object retVal = null;
  if (index != -1) retVal = remove(index);
  return retVal;   
 }

 /**
  * Method remove from the array based on position.
  * Note, the keys afterwards are implicitly re-indexed. Returns the value that has been removed.
  * @param position 
  * @throws IndexOutOfBoundsException
  * @return the value that has been removed.
  */
 public synchronized Object remove(int position) {
  modified();
  Object value = m_arrayOfValues.remove(position);
  Object key = m_arrayOfKeys.remove(position);
  // The key must be taken from the key list before the hash lookup is dropped, as the hash entry
  // is the only link from key to position.
  m_hash.remove(key);

  // reset the hashes for all the affected items
  int lastPosition = size()-1;
  // Removing the last item leaves nothing after it, so position exceeds lastPosition and no
  // resynch runs.
  if (position <= lastPosition) resynchHash(position, lastPosition);
  return value;
 }

 /**
  * Returns an array containing all of the values in this array, in order.
  *
  * <p>The returned array will be "safe" in that no references to it are
  * maintained by this array.
  * The caller is thus free to modify the returned array.
  *
  * @return an array containing all the elements in this array
  * @see java.util.ArrayList#toArray()
  */
 public synchronized Object[] toArray() {
  return m_arrayOfValues.toArray();
 }

 /**
  * Returns an enumeration of the keys in this hash array.
  * @return an enumeration of the keys in this hash array.
  *
  * @see Enumeration
  * @see #elements()
  */
 public synchronized Enumeration keys() {
  return new HashArrayEnumeration(this);
 }

 /**
  * Returns an iteration of the <em>values</em> in this array.  Because this is a list type of
  * collection, the elements are returned in order.
  *
  * @return an enumeration of the values in this hash array.
  * @see java.util.Enumeration
  * @see #keys()
  */
 public synchronized Iterator elements() {
  return new HashArrayIterator(this);
 }

 /**
  * Returns a Collection containing all of the values in this hash array.
  * The collection's iterator returns the values in the list order.
  * Changes to the array will be reflected in the collection.<P>
  *
  * @return a collection containing all of the values present in this array, in the
  *         same order.
  * @see java.util.Collection
  */
 public Collection values() {
  // This is the live value list, not a copy, and reading or changing it bypasses the lock and the
  // modification count; adding or removing through it would leave keys and hash out of step.
  return m_arrayOfValues;
 }

  /**
   * Returns an iterator over the values in this collection, in order.
   * The iterator throws a ConcurrentModificationException if the array is
   * modified other than through the iterator itself.
   *
   * @return an Iterator over the elements in this collection
   *
   */
 public synchronized Iterator iterator() {
  return elements();
 }


 /**
  * Resynch the hash after the hash array items have been moved.
  *
  * All the items in the array from fromIndex to toIndex inclusive will have their
  * hash references updated. Note, fromIndex does not have to be less than toIndex.
  *
  * @param fromIndex - starting position in the hash array
  * @param toIndex - ending position in the hash array
  */
 private final void resynchHash(int fromIndex, int toIndex) {
  // Callers pass the span in either order (moveTo may move up or down), so the bounds are
  // normalised before the loop.
  int firstPosition = fromIndex;
  int lastPosition = toIndex;

  if (firstPosition > lastPosition) {
   firstPosition = toIndex;
   lastPosition = fromIndex;
  }

  for (int i = firstPosition; i <= lastPosition; i++) {
   Object key = m_arrayOfKeys.get(i);
   // Keys already present are overwritten, so the hash size never changes here.
   m_hash.put(key, getIntegerFor(i));
  }
 }

  /**
   * Returns a cached Integer instance for the specified int value, creating
   * and caching it on first use.
   *
   * Access to the cache is synchronized.
   *
   * @param i an int
   * @return an Integer instance representing the specified int value.
   */
  private static Integer getIntegerFor(int i) {
   Integer retVal = null;
   // The cache is static and shared by all instances, so it needs its own lock rather than the
   // instance monitor.
   synchronized (ALL_INTEGERS) {
    // Positions are only ever requested up to the current size, so the cache grows one entry at a
    // time and add(i, ...) appends at the end.
    if (i < ALL_INTEGERS.size()) {
     retVal = (Integer) ALL_INTEGERS.get(i);
    }
    else {
     retVal = new Integer(i);
     ALL_INTEGERS.add(i, retVal);
    }
   }
   return retVal;
  }


 /**
  * Lists and hash are copied so structural changes to the clone do not affect this array; the keys
  * and values themselves are shared, and the clone starts with the same modification count.
  */
 public Object clone() {
  HashArray result = null;
  try {
   result = (HashArray) super.clone();
   result.m_hash = (HashMap) m_hash.clone();
   result.m_arrayOfKeys = (ArrayList) m_arrayOfKeys.clone();
   result.m_arrayOfValues = (ArrayList) m_arrayOfValues.clone();
  }
  catch (CloneNotSupportedException e) {
  }
  return result;
 }

  /**
   * Returns true if this collection contains the specified key at some point.
   *
   * More formally, returns true if and only if this collection contains
   * at least one key <tt>e</tt> such that
   * <tt>(o==null ? e==null : o.equals(e))</tt>.
   *
   * @param key to look for
   * @return true if this collection contains the specified key at some point.
   */
 public synchronized boolean containsKey(Object key) {
  // This scans the key list linearly rather than using the hash.
  return m_arrayOfKeys.contains(key);
 }

    /**
     * Standard equals method.
     * @param obj compared to this
     * @return true if the supplied objects are functionality identical.
     */
    public boolean equals(Object obj) {
      boolean result = false;
      if (obj != null && obj instanceof HashArray) {
          HashArray ha = (HashArray) obj;
          // Order matters: the same pairs in a different order are not equal, consistent with
          // hashCode below.
          if (m_arrayOfKeys.equals(ha.m_arrayOfKeys) &&
              m_arrayOfValues.equals(ha.m_arrayOfValues))
              result = true;
      }
      return result;
    }

    /**
     * The standard hashCode method, ensuring that the hashCode of this object incorperates
     * the hashcode of the hash array.
     * @return an int for this object based on the keys and values
     */
    public int hashCode() {
      return m_arrayOfKeys.hashCode() ^ m_arrayOfValues.hashCode();
    }

    /**
     * A string representation of this hash array.
     * @return this class as a String.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("HashArray: size=" +size()+";");
        for (int i=0; i<size(); i++) {
            sb.append("["+i+"]=("+m_arrayOfKeys.get(i)+","+
                         m_arrayOfValues.get(i)+")");
        }
        return sb.toString();
    }

 /**
  * Fail-fast iterator over the values in the hash array, in order.
  */
 class HashArrayIterator implements Iterator, Enumeration {
  private int m_failFastModCount;
  private int m_index;
  private HashArray m_hashArray;

  /**
   * constructor initiates the enumeration.
   */
  HashArrayIterator(HashArray hashArray) {
   m_failFastModCount = hashArray.m_modificationCount;
   m_hashArray = hashArray;
   m_index = 0;   // start at the first element
  }

  private final void testFailFast() {
   // Any change made other than through this iterator's own remove invalidates it.
   if (m_failFastModCount != m_hashArray.m_modificationCount) throw new ConcurrentModificationException();
  }

  public boolean hasNext() {
   synchronized (m_hashArray) {
    testFailFast();
    return m_index < m_hashArray.size();
   }
  }

  public Object next() {
   synchronized (m_hashArray) {
    testFailFast();
    if (m_index >= m_hashArray.size()) throw new NoSuchElementException();
    Object object = m_hashArray.get(m_index);
    m_index++;
    return object;
   }
  }

  public void remove() {
   synchronized (m_hashArray) {
    testFailFast();
    // Removes the element last returned by next; m_index is stepped back so the following element,
    // now shifted into that slot, is not skipped.
    if (m_index == 0) throw new IllegalStateException();
    m_index--;
    m_hashArray.remove(m_index);
    // The iterator's own removal is accepted by re-reading the count, so only outside changes fail
    // fast.
    m_failFastModCount = m_hashArray.m_modificationCount;
   }
  }

  public boolean hasMoreElements() { return hasNext(); }
  public Object nextElement() { return next(); }
 }

 /**
  * Fail-fast enumeration over the keys in the hash array, in order.
  */
 class HashArrayEnumeration implements Enumeration, Iterator {
  private int m_failFastModCount;
  private int m_index;
  private HashArray m_hashArray;

  /**
   * constructor initiates the enumeration.
   */
  HashArrayEnumeration(HashArray hashArray) {
   m_failFastModCount = hashArray.m_modificationCount;
   m_hashArray = hashArray;
   m_index = 0;   // start at the first element
  }

  private final void testFailFast() {
   if (m_failFastModCount != m_hashArray.m_modificationCount) throw new ConcurrentModificationException();
  }

  public boolean hasMoreElements() { 
   synchronized (m_hashArray) {
    testFailFast();
    return m_index < m_hashArray.size();
   }
  }

  public Object nextElement() { 
   synchronized (m_hashArray) {
    testFailFast();
    if (m_index >= m_hashArray.size()) throw new NoSuchElementException();
    Object key = m_hashArray.getKeyFor(m_index);
    m_index++;
    return key; 
   }
  }

  // required for version of java iteration.
  public boolean hasNext() { return hasMoreElements(); }
  public Object next() { return nextElement(); }
  /**
   * Key removal is not offered through this enumeration.
   */
  public void remove() { throw new UnsupportedOperationException(); }
 }

 public static void main (String[] args)
 {
  HashArray list = new HashArray();
  list.put("DogKey", "dog");
  list.put("CatKey", "cat");
  list.put("RedKey", "red");
  list.put("KitKey", "kit");
  list.put("AbcKey", "abc");

  say(list.size()+"");
  say(list.getKeyFor(2));
  say(list.getIndexFor("KitKey")+"");
  // Created and then replaced without use; later changes do not affect it because it is never
  // advanced.
  Iterator e = (Iterator) list.keys();
  say(list);
  list.remove(3);      // delete a value
  say(list);
  list.moveTo(3,0);
  say(list);
  list.moveTo(0,3);
  say(list);
  Iterator i = list.elements();
  while (i.hasNext()) say (i.next());
  list.put("NewKey", "new",2);
  e = (Iterator) list.keys();
  while (e.hasNext()) {
   Object key = e.next();
   say(key.toString()+"="+list.get(key));
  }
  list.put("NewKey","new",0);
  say(list);
  list.put("NewKey2", "new2");
  say(list);
 }
 private static void say(Object o) { System.out.println(o.toString()); }

}
