package com.selverix.d2e.util;

/**
 * A range specifier for portions of byte arrays so that one big array can be reused in constant
 * memory.
 */
public class ByteArrayRange implements Cloneable {
  /** Copy of static empty data. */
  private static final byte [] EMPTY_DATA = new byte[0];
  /** The byte array being specified. */
  public byte [] m_data;
  /** The start of the range. */
  public int m_offset;
  /** The length of the range. */
  public int m_length;
  /** Construct null specifier. */
  public ByteArrayRange() {m_data = EMPTY_DATA;}
  /**
   * Construct in terms of an existing array.
   * @param newData The new data.
   * @param newOffset The offset into the array.
   * @param newLength The length of the range.
   */
  public ByteArrayRange(final byte [] newData, final int newOffset, final int newLength)
    { m_data = newData; m_offset = newOffset; m_length = newLength; }
  /**
   * Reset the data set.
   * @param newData The new data.
   */
  public void reset(final byte [] newData) { reset(newData, 0, newData != null ? newData.length : 0); }
  /**
   * Reset the data set.
   * @param newData The new data.
   * @param newOffset The offset into the array.
   * @param newLength The length of the range.
   */
  public void reset(final byte [] newData, final int newOffset, final int newLength) {
    // A null array becomes an empty range, whatever offset and length were passed.
    if (newData == null) {
      m_data = EMPTY_DATA;
      m_offset = 0;
      m_length = 0;
    }
    else {
      // The offset and length are not checked against the array here; arraycopyInto fails on a bad
      // range.
      m_data = newData;
      m_offset = newOffset;
      m_length = newLength;
    }
  }
  /**
   * Store the properties of this object into a range.
   * @param target The range to set.
   */
  public void copyInto(ByteArrayRange target) {
    // The array reference is shared, not copied, so both ranges see later writes to the same
    // bytes.
    target.m_data = m_data;
    target.m_offset = m_offset;
    target.m_length = m_length;
  }
  /**
   * Set from the properties of an existing range.
   * @param source The range to set.
   */
  public void copyFrom(ByteArrayRange source) {
    m_data = source.m_data;
    m_offset = source.m_offset;
    m_length = source.m_length;
  }
  /**
   * Get a clone of this object.
   * @return A clone of this object.
   */
  public Object clone() {
    // Object.clone makes a shallow copy, so the clone shares m_data. This class implements
    // Cloneable, so the catch is not reached.
    Object clone = null;
    try { clone = super.clone(); }
    catch (CloneNotSupportedException e) {}
    return clone;
  }
  /**
   * Copy this content of this range into another byte array.
   * @param target The target byte array.
   */
  public void arraycopyInto(byte [] target) { arraycopyInto(target, 0); }
  /**
   * Copy this content of this range into another byte array.
   * @param target The target byte array.
   * @param targetOffset The offset in the target.
   */
  public void arraycopyInto(byte [] target, final int targetOffset) {
    // This throws IndexOutOfBoundsException if the range exceeds either array.
    System.arraycopy(m_data, m_offset, target, targetOffset, m_length);
  }
  /**
   * Get a diagnostic string describing this range.
   * @return A diagnostic string describing this range.
   */
  public String toString()
    { return "(m_data.length=" + m_data.length + ", m_offset=" + m_offset + ", m_length=" + m_length +")"; }
}
