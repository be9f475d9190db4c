/*
 * Declares the localized text and help of each Po message as a pair of getters, text first, then
 * help. Every implementation must supply both getters of every pair, so adding a message adds two
 * methods to each implementation.
 */
package com.selverix.d2e.parm.i18n;

/**
 * Gives the text and help of each Po message; PoMessageResources holds the defaults.
 */
public interface IPoRetriever
{
  /**
   * A text getter returns the pattern of its message. The message classes fill the matching
   * PoMessageResources pattern through MessageFormat, with their arguments in declared order, so a
   * pattern's {n} indexes must follow that order.
   */
  String retrieveUnknownParmMessageText();
  String retrieveUnknownParmMessageHelp();
  String retrieveUnknownObjectMessageText();
  String retrieveUnknownObjectMessageHelp();
  String retrieveUnknownElementMessageText();
  String retrieveUnknownElementMessageHelp();
  String retrieveInvalidBooleanMessageText();
  String retrieveInvalidBooleanMessageHelp();
  String retrieveInvalidIntMessageText();
  String retrieveInvalidIntMessageHelp();
  String retrieveInvalidFloatMessageText();
  String retrieveInvalidFloatMessageHelp();
  String retrieveInvalidEnumMessageText();
  String retrieveInvalidEnumMessageHelp();
  String retrieveInvalidFileDefMessageText();
  String retrieveInvalidFileDefMessageHelp();
  String retrieveInvalidMinMessageText();
  String retrieveInvalidMinMessageHelp();
  String retrieveInvalidMaxMessageText();
  String retrieveInvalidMaxMessageHelp();
  String retrieveInvalidMinMaxMessageText();
  String retrieveInvalidMinMaxMessageHelp();
  String retrieveInvalidParserMessageText();
  String retrieveInvalidParserMessageHelp();
  String retrieveInvalidGeneratorMessageText();
  String retrieveInvalidGeneratorMessageHelp();
  String retrieveMissingRequiredParmMessageText();
  String retrieveMissingRequiredParmMessageHelp();
  String retrieveInvalidComponentMessageText();
  String retrieveInvalidComponentMessageHelp();
  String retrieveInvalidREMessageText();
  String retrieveInvalidREMessageHelp();
  String retrieveValueOutOfRangeMessageText();
  String retrieveValueOutOfRangeMessageHelp();
  /**
   * This pair matches InvalidResolvedValueRuntimeException, whose text takes the written value,
   * the property name and the resolved value as {0}, {1} and {2}.
   */
  String retrieveInvalidResolvedValueMessageText();
  String retrieveInvalidResolvedValueMessageHelp();
}
