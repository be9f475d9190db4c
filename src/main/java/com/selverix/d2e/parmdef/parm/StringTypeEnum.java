package com.selverix.d2e.parmdef.parm;

import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmMessage;
import com.selverix.d2e.parm.ParmMessageID;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * <p>
 * Enumerated value for the StringType parameter.
 * </p>
 */

public class StringTypeEnum implements Serializable {

  /**
   * Debug context for the parseString method.
   */
  private static final DebugContext m_dcParseString = Debug.getDC("com.selverix.d2e.parmdef.parm.StringTypeEnum.parseString");

  /**
   * Debug context for the equals method.
   */
  private static final DebugContext m_dcEquals = Debug.getDC("com.selverix.d2e.parmdef.parm.StringTypeEnum.equals");

  /**
   * any Value
   */
  public static final StringTypeEnum ANY = new StringTypeEnum(1, "any");

  /**
   * classpath Value
   */
  public static final StringTypeEnum CLASSPATH = new StringTypeEnum(2, "classpath");

  /**
   * filename Value
   */
  public static final StringTypeEnum FILENAME = new StringTypeEnum(3, "filename");

  /**
   * directory Value
   */
  public static final StringTypeEnum DIRECTORY = new StringTypeEnum(4, "directory");

  /**
   * class Value
   */
  public static final StringTypeEnum CLASS = new StringTypeEnum(5, "class");

  /**
   * package Value
   */
  public static final StringTypeEnum PACKAGE = new StringTypeEnum(6, "package");

  /**
   * multi_line Value
   */
  public static final StringTypeEnum MULTI_LINE = new StringTypeEnum(7, "multi_line");

  /**
   * xml Value
   */
  public static final StringTypeEnum XML = new StringTypeEnum(8, "xml");

  /**
   * password Value
   */
  public static final StringTypeEnum PASSWORD = new StringTypeEnum(9, "password");

  /**
   * uri Value
   */
  public static final StringTypeEnum URI = new StringTypeEnum(10, "uri");

  /**
   * ip_address Value
   */
  public static final StringTypeEnum IP_ADDRESS = new StringTypeEnum(11, "ip_address");

  /**
   * connent_string Value
   */
  public static final StringTypeEnum CONNENT_STRING = new StringTypeEnum(12, "connent_string");

  /**
   * user_class Value
   */
  public static final StringTypeEnum USER_CLASS = new StringTypeEnum(13, "user_class");

  /**
   * regular_expression Value
   */
  public static final StringTypeEnum REGULAR_EXPRESSION = new StringTypeEnum(14, "regular_expression");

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
  private StringTypeEnum(int id, String name){
    // Instances are created only by the fourteen constants above, so values are compared by
    // reference (==).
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
   * @return a StringTypeEnum object reference associated with the passed value
   * @throws ParmException
   */
  public static StringTypeEnum parseString(String name) throws ParmException {
    m_dcParseString.entry();

    // Matching ignores case and must cover every name in PROPERTY_INFO_StringType's list; a null
    // name throws NullPointerException.
    if (name.equalsIgnoreCase("any")) return ANY;
    if (name.equalsIgnoreCase("classpath")) return CLASSPATH;
    if (name.equalsIgnoreCase("filename")) return FILENAME;
    if (name.equalsIgnoreCase("directory")) return DIRECTORY;
    if (name.equalsIgnoreCase("class")) return CLASS;
    if (name.equalsIgnoreCase("package")) return PACKAGE;
    if (name.equalsIgnoreCase("multi_line")) return MULTI_LINE;
    if (name.equalsIgnoreCase("xml")) return XML;
    if (name.equalsIgnoreCase("password")) return PASSWORD;
    if (name.equalsIgnoreCase("uri")) return URI;
    if (name.equalsIgnoreCase("ip_address")) return IP_ADDRESS;
    if (name.equalsIgnoreCase("connent_string")) return CONNENT_STRING;
    if (name.equalsIgnoreCase("user_class")) return USER_CLASS;
    if (name.equalsIgnoreCase("regular_expression")) return REGULAR_EXPRESSION;
    // Unmatched text, including an empty string, raises an invalid StringType enum error carrying
    // the rejected name.
    ParmException e = new ParmException(new ParmMessage(ParmMessageID.INVALID_ENUM, "StringType", name));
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
    // Case sensitive, unlike parseString, so equals("ANY") is false for ANY; a null name throws
    // NullPointerException.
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

  /**
   * Replaces a deserialized instance with the matching constant.
   * @return the constant with the same enumerated id.
   */
  private Object readResolve() throws ObjectStreamException {
    switch (m_id) {
      case 1: return ANY;
      case 2: return CLASSPATH;
      case 3: return FILENAME;
      case 4: return DIRECTORY;
      case 5: return CLASS;
      case 6: return PACKAGE;
      case 7: return MULTI_LINE;
      case 8: return XML;
      case 9: return PASSWORD;
      case 10: return URI;
      case 11: return IP_ADDRESS;
      case 12: return CONNENT_STRING;
      case 13: return USER_CLASS;
      case 14: return REGULAR_EXPRESSION;
      default: return this;
    }
  }
}
