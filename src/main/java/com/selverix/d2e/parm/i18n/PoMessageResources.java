package com.selverix.d2e.parm.i18n;

import com.selverix.framework.util.ResourceBundleWrapper;

import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Class to access all the po Messages
 */
public class PoMessageResources extends ResourceBundle implements IPoRetriever
{
  /**
   * This is the name of the property file
   */
  private static final String RESOURCE_BUNDLE_NAME = "com.selverix.d2e.parm.i18n.PoMessageResources";

  /**
   * This is the resource bundle used across all instances of this class
   */
  private static final ResourceBundleWrapper m_myResources = ResourceBundleWrapper.getBundleWrapper(RESOURCE_BUNDLE_NAME, PoMessageResources.class.getClassLoader());

  /**
   * This is the default set of resources in case the user doesn't create a language specific properties file
   */
  private static final Properties m_properties;

  /**
   * Retrieve the resource bundle
   * 
   * @return The resource bundle
   */
  public static ResourceBundleWrapper getResources()
  {
    // Every caller shares this one wrapper, because the field is static and built once when the
    // class loads. Which locale's bundle it yields is decided inside the wrapper.
    return m_myResources;
  }

  /**
   * Retrieve the keys of the properties
   * 
   * @return An enumeration of the property keys
   */
  @Override
  public Enumeration getKeys()
  {
    // The keys come from the built-in defaults only, one name for each setProperty call in the
    // static block (36 keys). A key added to a translated file but not to the defaults does not
    // appear here.
    return m_properties.propertyNames();
  }

  /**
   * Retrieve the specific property object
   * 
   * @param key The key for the property object
   * @return The property object as a String
   */
  @Override
  public Object handleGetObject(final String key)
  {
    // Properties.getProperty returns null for a key it does not hold. ResourceBundle treats a null
    // from handleGetObject as "not here": it tries the parent bundle, and getString or getObject
    // then throws MissingResourceException if no bundle has the key. A null key passed to the
    // public ResourceBundle getters is rejected with NullPointerException before this method is
    // reached.
    return m_properties.getProperty(key);
  }

  /**
   * Gets the UnknownParmMessage_text from the translated properties based on
   * the current Locale
   * 
   * @return The translated description text for UnknownParmMessage_text
   */
  public static String getLocalizedUnknownParmMessageText()
  {
    // Each getLocalized method asks the wrapper for the current bundle and casts it to
    // IPoRetriever. Any bundle the wrapper can return must implement that interface, or the cast
    // throws ClassCastException. The retrieve methods in this class are final, so a subclass of
    // this class always hands back the built-in English defaults. Translated text has to come from
    // another IPoRetriever implementation.
    return ((IPoRetriever)m_myResources.getBundle()).retrieveUnknownParmMessageText();
  }

  /**
   * Gets the default UnknownParmMessage_text
   * 
   * @return The default description text for UnknownParmMessage_text
   */
  public final String retrieveUnknownParmMessageText()
  {
    // Returns the compiled-in English text, not a lookup. Being final, this method cannot be
    // overridden by a subclass. The text uses indexed placeholders that the caller fills: {0} is
    // the parameter name and {1} the line. For example, "foo" and 12 give "Unknown parameter foo
    // on line 12".
    return UnknownParmMessage_text;
  }

  /**
   * String key for UnknownParmMessage_text
   */
  public static final String KEY_FOR_UnknownParmMessage_text = "UnknownParmMessage_text";

  /**
   * The KEY_FOR constant and this default are paired in the static block. Renaming one without the
   * other leaves getKeys and handleGetObject out of step with the getters.
   */
  private static final String UnknownParmMessage_text = "Unknown parameter {0} on line {1}";

  /**
   * Gets the UnknownParmMessage_help from the translated properties based on
   * the current Locale
   * 
   * @return The translated description text for UnknownParmMessage_help
   */
  public static String getLocalizedUnknownParmMessageHelp()
  {
    // This reaches the help string through the current bundle, in the same way as the text getter
    // on line 71.
    return ((IPoRetriever)m_myResources.getBundle()).retrieveUnknownParmMessageHelp();
  }

  /**
   * Gets the default UnknownParmMessage_help
   * 
   * @return The default description text for UnknownParmMessage_help
   */
  public final String retrieveUnknownParmMessageHelp()
  {
    return UnknownParmMessage_help;
  }

  /**
   * String key for UnknownParmMessage_help
   */
  public static final String KEY_FOR_UnknownParmMessage_help = "UnknownParmMessage_help";

  private static final String UnknownParmMessage_help = "An unknown parameter was encountered while parsing an Application XML file";

  /**
   * Gets the UnknownObjectMessage_text from the translated properties based on
   * the current Locale
   * 
   * @return The translated description text for UnknownObjectMessage_text
   */
  public static String getLocalizedUnknownObjectMessageText()
  {
    // This goes through the bundle cast in the same way as on line 71. It needs an IPoRetriever
    // bundle.
    return ((IPoRetriever)m_myResources.getBundle()).retrieveUnknownObjectMessageText();
  }

  /**
   * Gets the default UnknownObjectMessage_text
   * 
   * @return The default description text for UnknownObjectMessage_text
   */
  public final String retrieveUnknownObjectMessageText()
  {
    // Returns the default stored in the constant below, as the other retrieve methods do.
    return UnknownObjectMessage_text;
  }

  /**
   * String key for UnknownObjectMessage_text
   */
  public static final String KEY_FOR_UnknownObjectMessage_text = "UnknownObjectMessage_text";

  private static final String UnknownObjectMessage_text = "Unknown object {0} on line {1}";

  /**
   * Gets the UnknownObjectMessage_help from the translated properties based on
   * the current Locale
   * 
   * @return The translated description text for UnknownObjectMessage_help
   */
  public static String getLocalizedUnknownObjectMessageHelp()
  {
    return ((IPoRetriever)m_myResources.getBundle()).retrieveUnknownObjectMessageHelp();
  }

  /**
   * Gets the default UnknownObjectMessage_help
   * 
   * @return The default description text for UnknownObjectMessage_help
   */
  public final String retrieveUnknownObjectMessageHelp()
  {
    return UnknownObjectMessage_help;
  }

  /**
   * String key for UnknownObjectMessage_help
   */
  public static final String KEY_FOR_UnknownObjectMessage_help = "UnknownObjectMessage_help";

  private static final String UnknownObjectMessage_help = "An unknown object was encountered while parsing an Application XML file";

  /**
   * Gets the UnknownElementMessage_text from the translated properties based on
   * the current Locale
   * 
   * @return The translated description text for UnknownElementMessage_text
   */
  public static String getLocalizedUnknownElementMessageText()
  {
    // This goes through the bundle cast in the same way as on line 71.
    return ((IPoRetriever)m_myResources.getBundle()).retrieveUnknownElementMessageText();
  }

  /**
   * Gets the default UnknownElementMessage_text
   * 
   * @return The default description text for UnknownElementMessage_text
   */
  public final String retrieveUnknownElementMessageText()
  {
    // The default takes two arguments: {0} is the element and {1} the line. For example, "rowx"
    // and 40 give "Unknown element rowx on line 40".
    return UnknownElementMessage_text;
  }

  /**
   * String key for UnknownElementMessage_text
   */
  public static final String KEY_FOR_UnknownElementMessage_text = "UnknownElementMessage_text";

  private static final String UnknownElementMessage_text = "Unknown element {0} on line {1}";

  /**
   * Gets the UnknownElementMessage_help from the translated properties based on
   * the current Locale
   * 
   * @return The translated description text for UnknownElementMessage_help
   */
  public static String getLocalizedUnknownElementMessageHelp()
  {
    return ((IPoRetriever)m_myResources.getBundle()).retrieveUnknownElementMessageHelp();
  }

  /**
   * Gets the default UnknownElementMessage_help
   * 
   * @return The default description text for UnknownElementMessage_help
   */
  public final String retrieveUnknownElementMessageHelp()
  {
    return UnknownElementMessage_help;
  }

  /**
   * String key for UnknownElementMessage_help
   */
  public static final String KEY_FOR_UnknownElementMessage_help = "UnknownElementMessage_help";

  private static final String UnknownElementMessage_help = "An unknown element was encountered while parsing the Application XML";

  /**
   * Gets the InvalidBooleanMessage_text from the translated properties based on
   * the current Locale
   * 
   * @return The translated description text for InvalidBooleanMessage_text
   */
  public static String getLocalizedInvalidBooleanMessageText()
  {
    // This goes through the bundle cast in the same way as on line 71.
    return ((IPoRetriever)m_myResources.getBundle()).retrieveInvalidBooleanMessageText();
  }

  /**
   * Gets the default InvalidBooleanMessage_text
   * 
   * @return The default description text for InvalidBooleanMessage_text
   */
  public final String retrieveInvalidBooleanMessageText()
  {
    // The default takes three arguments: {0} is the parameter, {1} the rejected value and {2} the
    // line. For example, "debug", "yes-ish" and 7 give "Parameter debug, invalid boolean value
    // yes-ish on line 7".
    return InvalidBooleanMessage_text;
  }

  /**
   * String key for InvalidBooleanMessage_text
   */
  public static final String KEY_FOR_InvalidBooleanMessage_text = "InvalidBooleanMessage_text";

  private static final String InvalidBooleanMessage_text = "Parameter {0}, invalid boolean value {1} on line {2}";

  /**
   * Gets the InvalidBooleanMessage_help from the translated properties based
   * on the current Locale
   * 
   * @return The translated description text for InvalidBooleanMessage_help
   */
  public static String getLocalizedInvalidBooleanMessageHelp()
  {
    return ((IPoRetriever)m_myResources.getBundle()).retrieveInvalidBooleanMessageHelp();
  }

  /**
   * Gets the default InvalidBooleanMessage_help
   * 
   * @return The default description text for InvalidBooleanMessage_help
   */
  public final String retrieveInvalidBooleanMessageHelp()
  {
    return InvalidBooleanMessage_help;
  }

  /**
   * String key for InvalidBooleanMessage_help
   */
  public static final String KEY_FOR_InvalidBooleanMessage_help = "InvalidBooleanMessage_help";

  private static final String InvalidBooleanMessage_help = "An invalid boolean value was encountered while parsing the Application XML";

  /**
   * Gets the InvalidIntMessage_text from the translated properties based on
   * the current Locale
   * 
   * @return The translated description text for InvalidIntMessage_text
   */
  public static String getLocalizedInvalidIntMessageText()
  {
    // This goes through the bundle cast in the same way as on line 71.
    return ((IPoRetriever)m_myResources.getBundle()).retrieveInvalidIntMessageText();
  }

  /**
   * Gets the default InvalidIntMessage_text
   * 
   * @return The default description text for InvalidIntMessage_text
   */
  public final String retrieveInvalidIntMessageText()
  {
    // Like the boolean text, this takes three arguments in the order parameter, value, line. For
    // example, "count", "1x" and 9 give "Parameter count, invalid int value 1x on line 9".
    return InvalidIntMessage_text;
  }

  /**
   * String key for InvalidIntMessage_text
   */
  public static final String KEY_FOR_InvalidIntMessage_text = "InvalidIntMessage_text";

  private static final String InvalidIntMessage_text = "Parameter {0}, invalid int value {1} on line {2}";

  /**
   * Gets the InvalidIntMessage_help from the translated properties based on
   * the current Locale
   * 
   * @return The translated description text for InvalidIntMessage_help
   */
  public static String getLocalizedInvalidIntMessageHelp()
  {
    return ((IPoRetriever)m_myResources.getBundle()).retrieveInvalidIntMessageHelp();
  }

  /**
   * Gets the default InvalidIntMessage_help
   * 
   * @return The default description text for InvalidIntMessage_help
   */
  public final String retrieveInvalidIntMessageHelp()
  {
    return InvalidIntMessage_help;
  }

  /**
   * String key for InvalidIntMessage_help
   */
  public static final String KEY_FOR_InvalidIntMessage_help = "InvalidIntMessage_help";

  private static final String InvalidIntMessage_help = "An invalid integer number was encountered while parsing the Application XML";

  /**
   * Gets the InvalidFloatMessage_text from the translated properties based on
   * the current Locale
   * 
   * @return The translated description text for InvalidFloatMessage_text
   */
  public static String getLocalizedInvalidFloatMessageText()
  {
    // This goes through the bundle cast in the same way as on line 71.
    return ((IPoRetriever)m_myResources.getBundle()).retrieveInvalidFloatMessageText();
  }

  /**
   * Gets the default InvalidFloatMessage_text
   * 
   * @return The default description text for InvalidFloatMessage_text
   */
  public final String retrieveInvalidFloatMessageText()
  {
    // The argument order is parameter, value, line, as in the int and boolean texts.
    return InvalidFloatMessage_text;
  }

  /**
   * String key for InvalidFloatMessage_text
   */
  public static final String KEY_FOR_InvalidFloatMessage_text = "InvalidFloatMessage_text";

  private static final String InvalidFloatMessage_text = "Parameter {0}, invalid float value {1} on line {2}";

  /**
   * Gets the InvalidFloatMessage_help from the translated properties based on
   * the current Locale
   * 
   * @return The translated description text for InvalidFloatMessage_help
   */
  public static String getLocalizedInvalidFloatMessageHelp()
  {
    return ((IPoRetriever)m_myResources.getBundle()).retrieveInvalidFloatMessageHelp();
  }

  /**
   * Gets the default InvalidFloatMessage_help
   * 
   * @return The default description text for InvalidFloatMessage_help
   */
  public final String retrieveInvalidFloatMessageHelp()
  {
    return InvalidFloatMessage_help;
  }

  /**
   * String key for InvalidFloatMessage_help
   */
  public static final String KEY_FOR_InvalidFloatMessage_help = "InvalidFloatMessage_help";

  private static final String InvalidFloatMessage_help = "An invalid float value was encountered while parsing the Application XML";

  /**
   * Gets the InvalidEnumMessage_text from the translated properties based on
   * the current Locale
   * 
   * @return The translated description text for InvalidEnumMessage_text
   */
  public static String getLocalizedInvalidEnumMessageText()
  {
    // This goes through the bundle cast in the same way as on line 71.
    return ((IPoRetriever)m_myResources.getBundle()).retrieveInvalidEnumMessageText();
  }

  /**
   * Gets the default InvalidEnumMessage_text
   * 
   * @return The default description text for InvalidEnumMessage_text
   */
  public final String retrieveInvalidEnumMessageText()
  {
    // The argument order is parameter, value, line, as in the int and boolean texts.
    return InvalidEnumMessage_text;
  }

  /**
   * String key for InvalidEnumMessage_text
   */
  public static final String KEY_FOR_InvalidEnumMessage_text = "InvalidEnumMessage_text";

  private static final String InvalidEnumMessage_text = "Parameter {0}, invalid enum value {1} on line {2}";

  /**
   * Gets the InvalidEnumMessage_help from the translated properties based on
   * the current Locale
   * 
   * @return The translated description text for InvalidEnumMessage_help
   */
  public static String getLocalizedInvalidEnumMessageHelp()
  {
    return ((IPoRetriever)m_myResources.getBundle()).retrieveInvalidEnumMessageHelp();
  }

  /**
   * Gets the default InvalidEnumMessage_help
   * 
   * @return The default description text for InvalidEnumMessage_help
   */
  public final String retrieveInvalidEnumMessageHelp()
  {
    return InvalidEnumMessage_help;
  }

  /**
   * String key for InvalidEnumMessage_help
   */
  public static final String KEY_FOR_InvalidEnumMessage_help = "InvalidEnumMessage_help";

  private static final String InvalidEnumMessage_help = "An invalid enum value was encountered while parsing the Application XML";

  /**
   * Gets the InvalidFileDefMessage_text from the translated properties based
   * on the current Locale
   * 
   * @return The translated description text for InvalidFileDefMessage_text
   */
  public static String getLocalizedInvalidFileDefMessageText()
  {
    // This goes through the bundle cast in the same way as on line 71.
    return ((IPoRetriever)m_myResources.getBundle()).retrieveInvalidFileDefMessageText();
  }

  /**
   * Gets the default InvalidFileDefMessage_text
   * 
   * @return The default description text for InvalidFileDefMessage_text
   */
  public final String retrieveInvalidFileDefMessageText()
  {
    return InvalidFileDefMessage_text;
  }

  /**
   * String key for InvalidFileDefMessage_text
   */
  public static final String KEY_FOR_InvalidFileDefMessage_text = "InvalidFileDefMessage_text";

  /**
   * Placeholder indexes, not their position in the string, choose the argument. Here {2} appears
   * before {1}, so callers still pass parameter, detail, line in that order. A translation may
   * reorder the placeholders freely as long as the indexes keep their meaning.
   */
  private static final String InvalidFileDefMessage_text = "Parameter {0}, invalid filedef on line {2}, {1}";

  /**
   * Gets the InvalidFileDefMessage_help from the translated properties based
   * on the current Locale
   * 
   * @return The translated description text for InvalidFileDefMessage_help
   */
  public static String getLocalizedInvalidFileDefMessageHelp()
  {
    return ((IPoRetriever)m_myResources.getBundle()).retrieveInvalidFileDefMessageHelp();
  }

  /**
   * Gets the default InvalidFileDefMessage_help
   * 
   * @return The default description text for InvalidFileDefMessage_help
   */
  public final String retrieveInvalidFileDefMessageHelp()
  {
    return InvalidFileDefMessage_help;
  }

  /**
   * String key for InvalidFileDefMessage_help
   */
  public static final String KEY_FOR_InvalidFileDefMessage_help = "InvalidFileDefMessage_help";

  private static final String InvalidFileDefMessage_help = "An invalid filedef was encountered while parsing the Application XML";

  /**
   * Gets the InvalidMinMessage_text from the translated properties based on
   * the current Locale
   * 
   * @return The translated description text for InvalidMinMessage_text
   */
  public static String getLocalizedInvalidMinMessageText()
  {
    // This goes through the bundle cast in the same way as on line 71.
    return ((IPoRetriever)m_myResources.getBundle()).retrieveInvalidMinMessageText();
  }

  /**
   * Gets the default InvalidMinMessage_text
   * 
   * @return The default description text for InvalidMinMessage_text
   */
  public final String retrieveInvalidMinMessageText()
  {
    // The default takes four arguments: parameter, value, minimum, line. For example, "size", 0, 1
    // and 5 give "Parameter size value 0 must be a minimum of 1 on line 5".
    return InvalidMinMessage_text;
  }

  /**
   * String key for InvalidMinMessage_text
   */
  public static final String KEY_FOR_InvalidMinMessage_text = "InvalidMinMessage_text";

  private static final String InvalidMinMessage_text = "Parameter {0} value {1} must be a minimum of {2} on line {3}";

  /**
   * Gets the InvalidMinMessage_help from the translated properties based on
   * the current Locale
   * 
   * @return The translated description text for InvalidMinMessage_help
   */
  public static String getLocalizedInvalidMinMessageHelp()
  {
    return ((IPoRetriever)m_myResources.getBundle()).retrieveInvalidMinMessageHelp();
  }

  /**
   * Gets the default InvalidMinMessage_help
   * 
   * @return The default description text for InvalidMinMessage_help
   */
  public final String retrieveInvalidMinMessageHelp()
  {
    return InvalidMinMessage_help;
  }

  /**
   * String key for InvalidMinMessage_help
   */
  public static final String KEY_FOR_InvalidMinMessage_help = "InvalidMinMessage_help";

  private static final String InvalidMinMessage_help = "A value was encountered that was smaller than the minimum allowable value";

  /**
   * Gets the InvalidMaxMessage_text from the translated properties based on
   * the current Locale
   * 
   * @return The translated description text for InvalidMaxMessage_text
   */
  public static String getLocalizedInvalidMaxMessageText()
  {
    // This goes through the bundle cast in the same way as on line 71.
    return ((IPoRetriever)m_myResources.getBundle()).retrieveInvalidMaxMessageText();
  }

  /**
   * Gets the default InvalidMaxMessage_text
   * 
   * @return The default description text for InvalidMaxMessage_text
   */
  public final String retrieveInvalidMaxMessageText()
  {
    // The default takes four arguments: parameter, value, maximum, line. For example, "size", 99,
    // 50 and 5 give "Parameter size, value 99 is greater than the maximum of 50 on line 5".
    return InvalidMaxMessage_text;
  }

  /**
   * String key for InvalidMaxMessage_text
   */
  public static final String KEY_FOR_InvalidMaxMessage_text = "InvalidMaxMessage_text";

  private static final String InvalidMaxMessage_text = "Parameter {0}, value {1} is greater than the maximum of {2} on line {3}";

  /**
   * Gets the InvalidMaxMessage_help from the translated properties based on
   * the current Locale
   * 
   * @return The translated description text for InvalidMaxMessage_help
   */
  public static String getLocalizedInvalidMaxMessageHelp()
  {
    return ((IPoRetriever)m_myResources.getBundle()).retrieveInvalidMaxMessageHelp();
  }

  /**
   * Gets the default InvalidMaxMessage_help
   * 
   * @return The default description text for InvalidMaxMessage_help
   */
  public final String retrieveInvalidMaxMessageHelp()
  {
    return InvalidMaxMessage_help;
  }

  /**
   * String key for InvalidMaxMessage_help
   */
  public static final String KEY_FOR_InvalidMaxMessage_help = "InvalidMaxMessage_help";

  private static final String InvalidMaxMessage_help = "A value was encountered that was greater than the maximum allowable value";

  /**
   * Gets the InvalidMinMaxMessage_text from the translated properties based
   * on the current Locale
   * 
   * @return The translated description text for InvalidMinMaxMessage_text
   */
  public static String getLocalizedInvalidMinMaxMessageText()
  {
    // This goes through the bundle cast in the same way as on line 71.
    return ((IPoRetriever)m_myResources.getBundle()).retrieveInvalidMinMaxMessageText();
  }

  /**
   * Gets the default InvalidMinMaxMessage_text
   * 
   * @return The default description text for InvalidMinMaxMessage_text
   */
  public final String retrieveInvalidMinMaxMessageText()
  {
    // The default takes five arguments, the most of any message here: parameter, value, low bound,
    // high bound, line. For example, "port", 0, 1, 65535 and 3 give "Parameter port, value 0 must
    // be in the range 1 to 65535 on line 3".
    return InvalidMinMaxMessage_text;
  }

  /**
   * String key for InvalidMinMaxMessage_text
   */
  public static final String KEY_FOR_InvalidMinMaxMessage_text = "InvalidMinMaxMessage_text";

  private static final String InvalidMinMaxMessage_text = "Parameter {0}, value {1} must be in the range {2} to {3} on line {4}";

  /**
   * Gets the InvalidMinMaxMessage_help from the translated properties based
   * on the current Locale
   * 
   * @return The translated description text for InvalidMinMaxMessage_help
   */
  public static String getLocalizedInvalidMinMaxMessageHelp()
  {
    return ((IPoRetriever)m_myResources.getBundle()).retrieveInvalidMinMaxMessageHelp();
  }

  /**
   * Gets the default InvalidMinMaxMessage_help
   * 
   * @return The default description text for InvalidMinMaxMessage_help
   */
  public final String retrieveInvalidMinMaxMessageHelp()
  {
    return InvalidMinMaxMessage_help;
  }

  /**
   * String key for InvalidMinMaxMessage_help
   */
  public static final String KEY_FOR_InvalidMinMaxMessage_help = "InvalidMinMaxMessage_help";

  private static final String InvalidMinMaxMessage_help = "A value was encountered that was greater or smaller than the maximum/minimum allowable values";

  /**
   * Gets the InvalidParserMessage_text from the translated properties based
   * on the current Locale
   * 
   * @return The translated description text for InvalidParserMessage_text
   */
  public static String getLocalizedInvalidParserMessageText()
  {
    // This goes through the bundle cast in the same way as on line 71.
    return ((IPoRetriever)m_myResources.getBundle()).retrieveInvalidParserMessageText();
  }

  /**
   * Gets the default InvalidParserMessage_text
   * 
   * @return The default description text for InvalidParserMessage_text
   */
  public final String retrieveInvalidParserMessageText()
  {
    // The default takes two arguments: the parser type and the line.
    return InvalidParserMessage_text;
  }

  /**
   * String key for InvalidParserMessage_text
   */
  public static final String KEY_FOR_InvalidParserMessage_text = "InvalidParserMessage_text";

  private static final String InvalidParserMessage_text = "Invalid parser type {0} on line {1}";

  /**
   * Gets the InvalidParserMessage_help from the translated properties based
   * on the current Locale
   * 
   * @return The translated description text for InvalidParserMessage_help
   */
  public static String getLocalizedInvalidParserMessageHelp()
  {
    return ((IPoRetriever)m_myResources.getBundle()).retrieveInvalidParserMessageHelp();
  }

  /**
   * Gets the default InvalidParserMessage_help
   * 
   * @return The default description text for InvalidParserMessage_help
   */
  public final String retrieveInvalidParserMessageHelp()
  {
    return InvalidParserMessage_help;
  }

  /**
   * String key for InvalidParserMessage_help
   */
  public static final String KEY_FOR_InvalidParserMessage_help = "InvalidParserMessage_help";

  private static final String InvalidParserMessage_help = "An invalid parser type was encountered while parsing the Application XML";

  /**
   * Gets the InvalidGeneratorMessage_text from the translated properties based
   * on the current Locale
   * 
   * @return The translated description text for InvalidGeneratorMessage_text
   */
  public static String getLocalizedInvalidGeneratorMessageText()
  {
    // This goes through the bundle cast in the same way as on line 71.
    return ((IPoRetriever)m_myResources.getBundle()).retrieveInvalidGeneratorMessageText();
  }

  /**
   * Gets the default InvalidGeneratorMessage_text
   * 
   * @return The default description text for InvalidGeneratorMessage_text
   */
  public final String retrieveInvalidGeneratorMessageText()
  {
    // The default takes two arguments: the generator type and the line.
    return InvalidGeneratorMessage_text;
  }

  /**
   * String key for InvalidGeneratorMessage_text
   */
  public static final String KEY_FOR_InvalidGeneratorMessage_text = "InvalidGeneratorMessage_text";

  private static final String InvalidGeneratorMessage_text = "Invalid generator type {0} on line {1}";

  /**
   * Gets the InvalidGeneratorMessage_help from the translated properties based
   * on the current Locale
   * 
   * @return The translated description text for InvalidGeneratorMessage_help
   */
  public static String getLocalizedInvalidGeneratorMessageHelp()
  {
    return ((IPoRetriever)m_myResources.getBundle()).retrieveInvalidGeneratorMessageHelp();
  }

  /**
   * Gets the default InvalidGeneratorMessage_help
   * 
   * @return The default description text for InvalidGeneratorMessage_help
   */
  public final String retrieveInvalidGeneratorMessageHelp()
  {
    return InvalidGeneratorMessage_help;
  }

  /**
   * String key for InvalidGeneratorMessage_help
   */
  public static final String KEY_FOR_InvalidGeneratorMessage_help = "InvalidGeneratorMessage_help";

  private static final String InvalidGeneratorMessage_help = "An invalid generator type was encountered while parsing the Application XML";

  /**
   * Gets the MissingRequiredParmMessage_text from the translated properties
   * based on the current Locale
   * 
   * @return The translated description text for MissingRequiredParmMessage_text
   */
  public static String getLocalizedMissingRequiredParmMessageText()
  {
    // This goes through the bundle cast in the same way as on line 71.
    return ((IPoRetriever)m_myResources.getBundle()).retrieveMissingRequiredParmMessageText();
  }

  /**
   * Gets the default MissingRequiredParmMessage_text
   * 
   * @return The default description text for MissingRequiredParmMessage_text
   */
  public final String retrieveMissingRequiredParmMessageText()
  {
    // The default takes a single argument, the parameter name. No line number is part of this
    // message.
    return MissingRequiredParmMessage_text;
  }

  /**
   * String key for MissingRequiredParmMessage_text
   */
  public static final String KEY_FOR_MissingRequiredParmMessage_text = "MissingRequiredParmMessage_text";

  private static final String MissingRequiredParmMessage_text = "A value is required for the parameter {0}";

  /**
   * Gets the MissingRequiredParmMessage_help from the translated properties
   * based on the current Locale
   * 
   * @return The translated description text for MissingRequiredParmMessage_help
   */
  public static String getLocalizedMissingRequiredParmMessageHelp()
  {
    return ((IPoRetriever)m_myResources.getBundle()).retrieveMissingRequiredParmMessageHelp();
  }

  /**
   * Gets the default MissingRequiredParmMessage_help
   * 
   * @return The default description text for MissingRequiredParmMessage_help
   */
  public final String retrieveMissingRequiredParmMessageHelp()
  {
    return MissingRequiredParmMessage_help;
  }

  /**
   * String key for MissingRequiredParmMessage_help
   */
  public static final String KEY_FOR_MissingRequiredParmMessage_help = "MissingRequiredParmMessage_help";

  private static final String MissingRequiredParmMessage_help = "A required parameter was not set while parsing the Application XML";

  /**
   * Gets the InvalidComponentMessage_text from the translated properties based
   * on the current Locale
   * 
   * @return The translated description text for InvalidComponentMessage_text
   */
  public static String getLocalizedInvalidComponentMessageText()
  {
    // This goes through the bundle cast in the same way as on line 71.
    return ((IPoRetriever)m_myResources.getBundle()).retrieveInvalidComponentMessageText();
  }

  /**
   * Gets the default InvalidComponentMessage_text
   * 
   * @return The default description text for InvalidComponentMessage_text
   */
  public final String retrieveInvalidComponentMessageText()
  {
    return InvalidComponentMessage_text;
  }

  /**
   * String key for InvalidComponentMessage_text
   */
  public static final String KEY_FOR_InvalidComponentMessage_text = "InvalidComponentMessage_text";

  private static final String InvalidComponentMessage_text = "Invalid component type {0} on line {1}";

  /**
   * Gets the InvalidComponentMessage_help from the translated properties based
   * on the current Locale
   * 
   * @return The translated description text for InvalidComponentMessage_help
   */
  public static String getLocalizedInvalidComponentMessageHelp()
  {
    return ((IPoRetriever)m_myResources.getBundle()).retrieveInvalidComponentMessageHelp();
  }

  /**
   * Gets the default InvalidComponentMessage_help
   * 
   * @return The default description text for InvalidComponentMessage_help
   */
  public final String retrieveInvalidComponentMessageHelp()
  {
    return InvalidComponentMessage_help;
  }

  /**
   * String key for InvalidComponentMessage_help
   */
  public static final String KEY_FOR_InvalidComponentMessage_help = "InvalidComponentMessage_help";

  private static final String InvalidComponentMessage_help = "An invalid component type was encountered while parsing the Application XML";

  /**
   * Gets the InvalidREMessage_text from the translated properties based on the
   * current Locale
   * 
   * @return The translated description text for InvalidREMessage_text
   */
  public static String getLocalizedInvalidREMessageText()
  {
    // This goes through the bundle cast in the same way as on line 71.
    return ((IPoRetriever)m_myResources.getBundle()).retrieveInvalidREMessageText();
  }

  /**
   * Gets the default InvalidREMessage_text
   * 
   * @return The default description text for InvalidREMessage_text
   */
  public final String retrieveInvalidREMessageText()
  {
    // The argument order differs from the parameter messages above: {0} is the regular expression
    // and {1} the parameter.
    return InvalidREMessage_text;
  }

  /**
   * String key for InvalidREMessage_text
   */
  public static final String KEY_FOR_InvalidREMessage_text = "InvalidREMessage_text";

  private static final String InvalidREMessage_text = "Invalid regular expression {0} for parameter {1}";

  /**
   * Gets the InvalidREMessage_help from the translated properties based on the
   * current Locale
   * 
   * @return The translated description text for InvalidREMessage_help
   */
  public static String getLocalizedInvalidREMessageHelp()
  {
    return ((IPoRetriever)m_myResources.getBundle()).retrieveInvalidREMessageHelp();
  }

  /**
   * Gets the default InvalidREMessage_help
   * 
   * @return The default description text for InvalidREMessage_help
   */
  public final String retrieveInvalidREMessageHelp()
  {
    return InvalidREMessage_help;
  }

  /**
   * String key for InvalidREMessage_help
   */
  public static final String KEY_FOR_InvalidREMessage_help = "InvalidREMessage_help";

  private static final String InvalidREMessage_help = "An invalid regular expression was defined";

  /**
   * Gets the ValueOutOfRangeMessage_text from the translated properties based
   * on the current Locale
   * 
   * @return The translated description text for ValueOutOfRangeMessage_text
   */
  public static String getLocalizedValueOutOfRangeMessageText()
  {
    // This goes through the bundle cast in the same way as on line 71.
    return ((IPoRetriever)m_myResources.getBundle()).retrieveValueOutOfRangeMessageText();
  }

  /**
   * Gets the default ValueOutOfRangeMessage_text
   * 
   * @return The default description text for ValueOutOfRangeMessage_text
   */
  public final String retrieveValueOutOfRangeMessageText()
  {
    // The default takes four arguments: the value, the property, then the low and high bounds. It
    // has no line argument, unlike the Min and Max texts. For example, 70, "width", 1 and 64 give
    // "The value 70 for property width is not within the value range: 1 - 64".
    return ValueOutOfRangeMessage_text;
  }

  /**
   * String key for ValueOutOfRangeMessage_text
   */
  public static final String KEY_FOR_ValueOutOfRangeMessage_text = "ValueOutOfRangeMessage_text";

  private static final String ValueOutOfRangeMessage_text = "The value {0} for property {1} is not within the value range: {2} - {3}";

  /**
   * Gets the ValueOutOfRangeMessage_help from the translated properties based
   * on the current Locale
   * 
   * @return The translated description text for ValueOutOfRangeMessage_help
   */
  public static String getLocalizedValueOutOfRangeMessageHelp()
  {
    return ((IPoRetriever)m_myResources.getBundle()).retrieveValueOutOfRangeMessageHelp();
  }

  /**
   * Gets the default ValueOutOfRangeMessage_help
   * 
   * @return The default description text for ValueOutOfRangeMessage_help
   */
  public final String retrieveValueOutOfRangeMessageHelp()
  {
    return ValueOutOfRangeMessage_help;
  }

  /**
   * String key for ValueOutOfRangeMessage_help
   */
  public static final String KEY_FOR_ValueOutOfRangeMessage_help = "ValueOutOfRangeMessage_help";

  private static final String ValueOutOfRangeMessage_help = "The value is not within the valid min/max range for this property";

  /**
   * Gets the InvalidResolvedValueMessage_text from the translated properties
   * based on the current Locale
   * 
   * @return The translated description text for InvalidResolvedValueMessage_text
   */
  public static String getLocalizedInvalidResolvedValueMessageText()
  {
    // This goes through the bundle cast in the same way as on line 71.
    return ((IPoRetriever)m_myResources.getBundle()).retrieveInvalidResolvedValueMessageText();
  }

  /**
   * Gets the default InvalidResolvedValueMessage_text
   * 
   * @return The default description text for InvalidResolvedValueMessage_text
   */
  public final String retrieveInvalidResolvedValueMessageText()
  {
    // The default takes three arguments: the value as written, the property name, and the value it
    // resolved to at run time.
    return InvalidResolvedValueMessage_text;
  }

  /**
   * String key for InvalidResolvedValueMessage_text
   */
  public static final String KEY_FOR_InvalidResolvedValueMessage_text = "InvalidResolvedValueMessage_text";

  private static final String InvalidResolvedValueMessage_text = "The value ''{0}'' for property ''{1}'' resolved to a runtime value of ''{2}'' which was invalid or out of range.  See related exception.";

  /**
   * Gets the InvalidResolvedValueMessage_help from the translated properties
   * based on the current Locale
   * 
   * @return The translated description text for InvalidResolvedValueMessage_help
   */
  public static String getLocalizedInvalidResolvedValueMessageHelp()
  {
    // This goes through the bundle cast in the same way as on line 71.
    return ((IPoRetriever)m_myResources.getBundle()).retrieveInvalidResolvedValueMessageHelp();
  }

  /**
   * Gets the default InvalidResolvedValueMessage_help
   * 
   * @return The default description text for InvalidResolvedValueMessage_help
   */
  public final String retrieveInvalidResolvedValueMessageHelp()
  {
    return InvalidResolvedValueMessage_help;
  }

  /**
   * String key for InvalidResolvedValueMessage_help
   */
  public static final String KEY_FOR_InvalidResolvedValueMessage_help = "InvalidResolvedValueMessage_help";

  private static final String InvalidResolvedValueMessage_help = "Runtime value for the property could not be resolved.  If the runtime value still contains a ${xxx} reference, then likely the job variable does not exist.";

  static {
    // The defaults are filled in one local Properties object and only then published to the final
    // field. The field is final, so it is assigned exactly once, after every key below is in
    // place. Java runs static initializers in textual order, so this block runs after the bundle
    // wrapper on line 22 has been created. Any code reached from that earlier initializer would
    // still see m_properties as null.
    Properties defaultProperties = new Properties();
    // Each setProperty pairs a KEY_FOR constant with its default text. Adding a message means
    // adding its key, its default, its two retrieve methods and one more line here. Without the
    // line here, handleGetObject returns null for the new key and getKeys omits it. Setting the
    // same key twice keeps only the last value.
    defaultProperties.setProperty(KEY_FOR_UnknownParmMessage_text, UnknownParmMessage_text);
    defaultProperties.setProperty(KEY_FOR_UnknownParmMessage_help, UnknownParmMessage_help);
    defaultProperties.setProperty(KEY_FOR_UnknownObjectMessage_text, UnknownObjectMessage_text);
    defaultProperties.setProperty(KEY_FOR_UnknownObjectMessage_help, UnknownObjectMessage_help);
    defaultProperties.setProperty(KEY_FOR_UnknownElementMessage_text, UnknownElementMessage_text);
    defaultProperties.setProperty(KEY_FOR_UnknownElementMessage_help, UnknownElementMessage_help);
    defaultProperties.setProperty(KEY_FOR_InvalidBooleanMessage_text, InvalidBooleanMessage_text);
    defaultProperties.setProperty(KEY_FOR_InvalidBooleanMessage_help, InvalidBooleanMessage_help);
    defaultProperties.setProperty(KEY_FOR_InvalidIntMessage_text, InvalidIntMessage_text);
    defaultProperties.setProperty(KEY_FOR_InvalidIntMessage_help, InvalidIntMessage_help);
    defaultProperties.setProperty(KEY_FOR_InvalidFloatMessage_text, InvalidFloatMessage_text);
    defaultProperties.setProperty(KEY_FOR_InvalidFloatMessage_help, InvalidFloatMessage_help);
    defaultProperties.setProperty(KEY_FOR_InvalidEnumMessage_text, InvalidEnumMessage_text);
    defaultProperties.setProperty(KEY_FOR_InvalidEnumMessage_help, InvalidEnumMessage_help);
    defaultProperties.setProperty(KEY_FOR_InvalidFileDefMessage_text, InvalidFileDefMessage_text);
    defaultProperties.setProperty(KEY_FOR_InvalidFileDefMessage_help, InvalidFileDefMessage_help);
    defaultProperties.setProperty(KEY_FOR_InvalidMinMessage_text, InvalidMinMessage_text);
    defaultProperties.setProperty(KEY_FOR_InvalidMinMessage_help, InvalidMinMessage_help);
    defaultProperties.setProperty(KEY_FOR_InvalidMaxMessage_text, InvalidMaxMessage_text);
    defaultProperties.setProperty(KEY_FOR_InvalidMaxMessage_help, InvalidMaxMessage_help);
    defaultProperties.setProperty(KEY_FOR_InvalidMinMaxMessage_text, InvalidMinMaxMessage_text);
    defaultProperties.setProperty(KEY_FOR_InvalidMinMaxMessage_help, InvalidMinMaxMessage_help);
    defaultProperties.setProperty(KEY_FOR_InvalidParserMessage_text, InvalidParserMessage_text);
    defaultProperties.setProperty(KEY_FOR_InvalidParserMessage_help, InvalidParserMessage_help);
    defaultProperties.setProperty(KEY_FOR_InvalidGeneratorMessage_text, InvalidGeneratorMessage_text);
    defaultProperties.setProperty(KEY_FOR_InvalidGeneratorMessage_help, InvalidGeneratorMessage_help);
    defaultProperties.setProperty(KEY_FOR_MissingRequiredParmMessage_text, MissingRequiredParmMessage_text);
    defaultProperties.setProperty(KEY_FOR_MissingRequiredParmMessage_help, MissingRequiredParmMessage_help);
    defaultProperties.setProperty(KEY_FOR_InvalidComponentMessage_text, InvalidComponentMessage_text);
    defaultProperties.setProperty(KEY_FOR_InvalidComponentMessage_help, InvalidComponentMessage_help);
    defaultProperties.setProperty(KEY_FOR_InvalidREMessage_text, InvalidREMessage_text);
    defaultProperties.setProperty(KEY_FOR_InvalidREMessage_help, InvalidREMessage_help);
    defaultProperties.setProperty(KEY_FOR_ValueOutOfRangeMessage_text, ValueOutOfRangeMessage_text);
    defaultProperties.setProperty(KEY_FOR_ValueOutOfRangeMessage_help, ValueOutOfRangeMessage_help);
    defaultProperties.setProperty(KEY_FOR_InvalidResolvedValueMessage_text, InvalidResolvedValueMessage_text);
    defaultProperties.setProperty(KEY_FOR_InvalidResolvedValueMessage_help, InvalidResolvedValueMessage_help);

    // This is the single assignment of the final field. getKeys and handleGetObject dereference
    // it, so this assignment must stay as the last step of static initialization.
    m_properties = defaultProperties;
  }

}
