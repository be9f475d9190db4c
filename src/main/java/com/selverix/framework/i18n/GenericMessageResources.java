/*
 * Supplies the text and help patterns for the six generic message severities (config, error,
 * fatal, info, summary and warning). Each text is the pattern "{0}", and each help is a fixed
 * sentence. Every string is a constant, the same for every locale.
 */
package com.selverix.framework.i18n;

/**
 * Texts of the generic messages (com.selverix.framework.messages). Each text is a
 * java.text.MessageFormat pattern whose {0} is the message's genericMessage.
 */
public class GenericMessageResources
{
  public static String getLocalizedConfigMessageText()
  {
    // MessageFormat puts the first argument where {0} stands, so the result is the genericMessage
    // itself: "disk full" formats to "disk full".
    return "{0}";
  }

  public static String getLocalizedConfigMessageHelp()
  {
    return "A generic config message; its text says it all.";
  }

  public static String getLocalizedErrorMessageText()
  {
    return "{0}";
  }

  public static String getLocalizedErrorMessageHelp()
  {
    return "A generic error message; its text says it all.";
  }

  public static String getLocalizedFatalMessageText()
  {
    return "{0}";
  }

  public static String getLocalizedFatalMessageHelp()
  {
    return "A generic fatal message; its text says it all.";
  }

  public static String getLocalizedInfoMessageText()
  {
    return "{0}";
  }

  public static String getLocalizedInfoMessageHelp()
  {
    return "A generic info message; its text says it all.";
  }

  public static String getLocalizedSummaryMessageText()
  {
    return "{0}";
  }

  public static String getLocalizedSummaryMessageHelp()
  {
    return "A generic summary message; its text says it all.";
  }

  public static String getLocalizedWarningMessageText()
  {
    return "{0}";
  }

  public static String getLocalizedWarningMessageHelp()
  {
    return "A generic warning message; its text says it all.";
  }
}
