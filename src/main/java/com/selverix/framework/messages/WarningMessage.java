/*
 * Turns one free-text string into a message with the fixed id "Warning(Generic)" and WARNING
 * severity, exposing the string as the single argument genericMessage. isEnabledFor asks the
 * logger's warning switch for that id. formatShortMessage produces a cached id-plus-value string,
 * and formatLocalizedMessage runs the value through a localized MessageFormat pattern on each
 * call.
 */
package com.selverix.framework.messages;

import com.selverix.framework.i18n.GenericMessageResources;
import com.selverix.framework.util.message.BaseMessage;
import com.selverix.framework.util.message.ISelverixLogger;
import com.selverix.framework.util.message.Severity;

public class WarningMessage extends BaseMessage {
  public static final String NAME    = "Warning";
  public static final String PART_OF = "Generic";
  public static final String ID      = "Warning(Generic)";

  public static final Severity SEVERITY = Severity.WARNING;

  private final String genericMessage;

  private static String[] argNames = new String[]{"genericMessage"};
  private String          shortMessage;

  public WarningMessage(String genericMessage) {
    shortMessage = null;

    this.genericMessage = genericMessage;
  }

  public final String getGenericMessage() {
    return genericMessage;
  }

  /**
   * Index 0 is the sole argument, and String.valueOf makes a null message render as "null"; any
   * other index throws.
   */
  public final String formatArg(int arg) {
    switch (arg) {
      case 0:
        return String.valueOf(genericMessage);
      default:
        throw new IndexOutOfBoundsException(String.valueOf(arg));
    }
  }

  public final int getArgCount() {
    return argNames.length;
  }

  public final String getId() {
    return ID;
  }

  public final Severity getSeverity() {
    return SEVERITY;
  }

  public final boolean isEnabledFor(ISelverixLogger logger) {
    return logger.isWarningEnabled(ID);
  }

  public final String getName() {
    return NAME;
  }

  public final String getPartOf() {
    return PART_OF;
  }

  /**
   * Reads argNames directly, so an index other than 0 throws ArrayIndexOutOfBoundsException,
   * matching the exception family of formatArg.
   */
  public final String getArgName(int arg) {
    return argNames[arg];
  }

  /**
   * The result is cached after the first build; "low memory" yields "Warning(Generic),
   * genericMessage=low memory".
   */
  public final String formatShortMessage() {
    if (this.shortMessage == null) {
      this.shortMessage = ID + ", "
          + "genericMessage=" + String.valueOf(genericMessage);
    }

    return this.shortMessage;
  }

  /**
   * Each call recomputes the text and stores it in the inherited m_localizedMessage.
   */
  public final String formatLocalizedMessage() {
    this.m_localizedMessage = format(genericMessage);
    return this.m_localizedMessage;
  }

  /**
   * genericMessage is supplied as argument {0} to the localized warning pattern.
   */
  public static String format(String genericMessage) {
    return java.text.MessageFormat.format(GenericMessageResources.getLocalizedWarningMessageText(), new Object[] {
      genericMessage
    });
  }

  public final String getLocalizedHelp() {
    return getHelp();
  }

  public static final String getHelp() {
    return GenericMessageResources.getLocalizedWarningMessageHelp();
  }
}
