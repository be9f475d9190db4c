package com.selverix.d2e.parmdef.parm;

import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmMessage;
import com.selverix.d2e.parm.ParmMessageID;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.Serializable;

/**
 * <p>
 * Enumerated value for the Status parameter.
 * </p>
 */

public class StatusEnum implements Serializable {

  /**
   * Debug context for the parseString method.
   */
  private static final DebugContext m_dcParseString = Debug.getDC("com.selverix.d2e.parmdef.parm.StatusEnum.parseString");

  /**
   * Debug context for the equals method.
   */
  private static final DebugContext m_dcEquals = Debug.getDC("com.selverix.d2e.parmdef.parm.StatusEnum.equals");

  /**
   * ACTIVE Value
   */
  public static final StatusEnum ACTIVE = new StatusEnum(1, "ACTIVE");

  /**
   * RETIRED Value
   */
  public static final StatusEnum RETIRED = new StatusEnum(2, "RETIRED");

  /**
   * REPURPOSED Value
   */
  public static final StatusEnum REPURPOSED = new StatusEnum(3, "REPURPOSED");

  /**
   * Enum id value.
   */
  private int m_id;

  /**
   * Enum image value.
   */
  private String m_name; 

  /**
   * Private object constructor.
   * @param id int enumerated id
   * @param name string value for the enumerated name
   */
  private StatusEnum(int id, String name){
    // Instances are created only by the three constants above, so callers compare values by
    // reference (==) rather than by equals.
    m_id = id;
    m_name = name;
  }

  /**
   * Returns the enumerated id.
   * @return the enumerated id.
   */
  public final int getId() {
    return m_id;
  }

  /**
   * Returns the enumerated value base on the passed string.
   * @param name string object containing the name of the enumerated value to return
   * @return a StatusEnum object reference associated with the passed value
   * @throws ParmException
   */
  public static StatusEnum parseString(String name) throws ParmException {
    m_dcParseString.entry();

    // Matching ignores case, so "active" and "Active" both yield the shared ACTIVE instance; a
    // null name throws NullPointerException here rather than a ParmException.
    if (name.equalsIgnoreCase("ACTIVE")) return ACTIVE;
    if (name.equalsIgnoreCase("RETIRED")) return RETIRED;
    if (name.equalsIgnoreCase("REPURPOSED")) return REPURPOSED;
    // Any other text, including an empty string, is reported as an invalid Status enum carrying
    // the rejected name.
    ParmException e = new ParmException(new ParmMessage(ParmMessageID.INVALID_ENUM, "Status", name));
    m_dcParseString.exception(e);
    throw e;
  }

  /**
   * Compares this enum to the specified name.
   * @param name string object containing the enumerated value to compare this to.
   * @return boolean value true if the passed name matches the name of this enumerated value.
   */
  public boolean equals(String name) {
    m_dcEquals.entry();

    boolean result;
    // Unlike parseString this comparison is case sensitive, so equals("active") is false for
    // ACTIVE; a null name throws NullPointerException.
    result = name.equals(m_name);
    m_dcEquals.exit(result);
    return result;
  }

  /**
   * Returns the name of the enumerated value.
   */
  public String toString() {
    return m_name;
  }

  private Object readResolve() {
    // A deserialized instance is replaced by the constant of the same name.
    try {
      return parseString(m_name);
    } catch (ParmException pe) {
      return this;
    }
  }
}
