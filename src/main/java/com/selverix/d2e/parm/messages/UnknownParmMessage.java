package com.selverix.d2e.parm.messages;

import com.selverix.d2e.parm.i18n.PoMessageResources;
import com.selverix.framework.util.message.BaseMessage;
import com.selverix.framework.util.message.ISelverixLogger;
import com.selverix.framework.util.message.Severity;

import java.text.MessageFormat;

/**
 * Parameter 'parameterName' on line 'lineNumber' in the parameter file was not
 * recognized. This parameter is being ignored.
 * 
 **/
public class UnknownParmMessage extends BaseMessage
{
   /**
    * Combined with PART_OF to form ID, e.g. "UnknownParm" and "Po" give "UnknownParm(Po)".
    */
   public static final String NAME = "UnknownParm";

   public static final String PART_OF = "Po";

   /**
    * The logger is asked about this ID in isEnabledFor, so changing NAME or PART_OF changes which
    * logging setting controls this message.
    */
   public static final String ID = NAME + "(" + PART_OF + ")";

   public static final Severity SEVERITY = Severity.WARNING;

   private final String m_parameterName;

   private final String m_lineNumber;

   /**
    * The order here must match the case numbers in formatArg and the placeholders {0} and {1} in
    * the localized text.
    */
   private static String[] ARG_NAMES = { "parameterName", "lineNumber" };

   // cached result of formatShortMessage()
   private String m_shortMessageResult = null;

   /**
    * Arguments are kept as given; null is allowed and shows up as "null" in formatted output.
    */
   public UnknownParmMessage(final String firstarg /* = parameterName */, final String secondarg /* = lineNumber */)
   {
      m_parameterName = firstarg;
      m_lineNumber = secondarg;
   }

   public final String getParameterName()
   {
      return m_parameterName;
   }

   public final String getLineNumber()
   {
      return m_lineNumber;
   }

   public final String formatArg(final int index)
   {
      // String.valueOf turns a null field into the text "null", so this never returns null for a
      // valid index.
      String rc = null;
      switch (index)
      {
         case 0:
         {
            rc = String.valueOf(m_parameterName);
            break;
         }
         case 1:
         {
            rc = String.valueOf(m_lineNumber);
            break;
         }
         default:
         {
            // Indexes other than 0 and 1 throw here, while getArgName throws
            // ArrayIndexOutOfBoundsException for the same bad index.
            throw new IndexOutOfBoundsException(String.valueOf(index));
         }
      }
      return rc;
   }

   public final int getArgCount()
   {
      return ARG_NAMES.length;
   }

   public final String getId()
   {
      return ID;
   }

   public final Severity getSeverity()
   {
      return SEVERITY;
   }

   /**
    * Checks the warning level to match SEVERITY; if SEVERITY changes, this check must change with
    * it.
    */
   public final boolean isEnabledFor(final ISelverixLogger logger)
   {
      return logger.isWarningEnabled(ID);
   }

   public final String getName()
   {
      return NAME;
   }

   public final String getPartOf()
   {
      return PART_OF;
   }

   public final String getArgName(int index)
   {
      return ARG_NAMES[index];
   }

   /**
    * The cache cannot go stale because both fields are final. A race can only build the same
    * string twice.
    */
   public final String formatShortMessage()
   {
      if (m_shortMessageResult == null) // can be slightly less strict on sync'ing,
                                        // worst performance hit possible is very
                                        // infrequent extra String creates, no errors
      {
         m_shortMessageResult = ID + ", parameterName=" + m_parameterName + ", lineNumber=" + m_lineNumber;
      }
      return m_shortMessageResult;
   }

   /**
    * Formats the localized message using this message's arguments.
    * @return String value of formatted message
    * @see #getLocalizedHelp
    * @see #getHelp
    **/

   public final String formatLocalizedMessage()
   {
      // This is rebuilt on every call and is not cached like the short form, so the current
      // locale's text is used each time.
      m_localizedMessage = UnknownParmMessage.format(m_parameterName, m_lineNumber);
      return m_localizedMessage;
   }

   /**
    * Static version, usable outside of an instance to get the localized message.
    * @param firstarg The name of the invalid parameter that was discovered.
    * @param secondarg The line number in the parameter file where the invalid
    * parameter was specified.
    * @return String value of formatted message
    **/

   public static String format(final String firstarg /* = parameterName */, final String secondarg /* = lineNumber */)
   {
      // MessageFormat fills {0} with the parameter name and {1} with the line number. Single
      // quotes in the resource text are treated as quoting by MessageFormat.
      return MessageFormat.format(PoMessageResources.getLocalizedUnknownParmMessageText(), firstarg, secondarg);
   }

   /**
    * Gets the localized help format for this message. Help messages do not
    * usually have arguments.
    * @return static help message
    * @see #formatLocalizedMessage
    * @see #getHelp
    **/

   public final String getLocalizedHelp()
   {
      return UnknownParmMessage.getHelp();
   }

   /**
    * The following method is static so that it can be used outside of an
    * instance to get the localized help.
    * @return static help message
    * @see #formatLocalizedMessage
    * @see #getLocalizedHelp
    **/

   public static final String getHelp()
   {
      return PoMessageResources.getLocalizedUnknownParmMessageHelp();
   }

}
