package com.selverix.d2e.parm.messages;

import com.selverix.d2e.parm.i18n.PoMessageResources;
import com.selverix.framework.util.message.BaseMessage;
import com.selverix.framework.util.message.ISelverixLogger;
import com.selverix.framework.util.message.Severity;

import java.text.MessageFormat;

/**
 * Value 'value' specified for parameter 'propertyName' is out of range.  The
 * acceptable range is 'minValue' to 'maxValue'.
 * 
 **/
public class ValueOutOfRangeMessage extends BaseMessage
{
   public static final String NAME = "ValueOutOfRange";

   public static final String PART_OF = "Po";

   /**
    * Gives "ValueOutOfRange(Po)", the key passed to isErrorEnabled.
    */
   public static final String ID = NAME + "(" + PART_OF + ")";

   public static final Severity SEVERITY = Severity.ERROR;

   private final String m_value;

   private final String m_propertyName;

   private final String m_minValue;

   private final String m_maxValue;

   /**
    * The order value, propertyName, minValue, maxValue must match formatArg's cases and the
    * placeholders {0} to {3} in the localized text.
    */
   private static String[] ARG_NAMES = { "value", "propertyName", "minValue", "maxValue" };

   // cached result of formatShortMessage()
   private String m_shortMessageResult = null;

   /**
    * Bounds are kept as strings, so no numeric check is done here. The caller decides what is out
    * of range.
    */
   public ValueOutOfRangeMessage(final String firstarg /* = value */,
                                 final String secondarg /* = propertyName */,
                                 final String thirdarg /* = minValue */,
                                 final String fourtharg /* = maxValue */)
   {
      m_value = firstarg;
      m_propertyName = secondarg;
      m_minValue = thirdarg;
      m_maxValue = fourtharg;
   }

   public final String getValue()
   {
      return m_value;
   }

   public final String getPropertyName()
   {
      return m_propertyName;
   }

   public final String getMinValue()
   {
      return m_minValue;
   }

   public final String getMaxValue()
   {
      return m_maxValue;
   }

   public final String formatArg(final int index)
   {
      // Null fields become the text "null" through String.valueOf.
      String rc = null;
      switch (index)
      {
         case 0:
         {
            rc = String.valueOf(m_value);
            break;
         }
         case 1:
         {
            rc = String.valueOf(m_propertyName);
            break;
         }
         case 2:
         {
            rc = String.valueOf(m_minValue);
            break;
         }
         case 3:
         {
            rc = String.valueOf(m_maxValue);
            break;
         }
         default:
         {
            // Only indexes 0 to 3 are valid; getArgName fails with ArrayIndexOutOfBoundsException
            // instead.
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
    * Uses the error level to match SEVERITY.ERROR; keep the two in step.
    */
   public final boolean isEnabledFor(final ISelverixLogger logger)
   {
      return logger.isErrorEnabled(ID);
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

   public final String formatShortMessage()
   {
      // The cached string is safe to reuse because all four fields are final.
      if (m_shortMessageResult == null) // can be slightly less strict on sync'ing,
                                        // worst performance hit possible is very
                                        // infrequent extra String creates, no errors
      {
         m_shortMessageResult = ID + ", value=" + m_value + ", " + "propertyName=" + m_propertyName + ", " + "minValue=" + m_minValue + ", " + "maxValue=" + m_maxValue;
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
      // Formatted again on every call, so the result follows the localized text current at call
      // time.
      m_localizedMessage = ValueOutOfRangeMessage.format(m_value, m_propertyName, m_minValue, m_maxValue);
      return m_localizedMessage;
   }

   /**
    * Static version, usable outside of an instance to get the localized message.
    * @param firstarg The invalid value specified.
    * @param secondarg The name of the parameter for which the invalid value
    * was specified.
    * @param thirdarg The minimum valid value for this parameter.
    * @param fourtharg The maximum valid value for this parameter.
    * @return String value of formatted message
    **/

   public static String format(final String firstarg /* = value */,
                               final String secondarg /* = propertyName */,
                               final String thirdarg /* = minValue */,
                               final String fourtharg /* = maxValue */)
   {
      // Argument order here fixes the placeholders: {0} value, {1} propertyName, {2} minValue, {3}
      // maxValue.
      return MessageFormat.format(PoMessageResources.getLocalizedValueOutOfRangeMessageText(), firstarg, secondarg, thirdarg, fourtharg);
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
      return ValueOutOfRangeMessage.getHelp();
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
      return PoMessageResources.getLocalizedValueOutOfRangeMessageHelp();
   }

}
