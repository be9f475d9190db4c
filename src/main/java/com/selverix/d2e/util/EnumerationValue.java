package com.selverix.d2e.util;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

/**
 * A class that represents a class-level constant with an associated integer value
 * and description. Equality and hash code are based on the value only.
 */
   
public class EnumerationValue
{
   private final int value;
   private final String description;
   private static final DebugContext debugContext = Debug.getDC("com.selverix.d2e.util.EnumValue");
   
   /**
    * Create an enumeration constant with the specified value and accompanying description.
    * 
    * @param constantValue <code>int</code> value associated with the constant instance.
    * @param constantDescription arbitrary description.
    */
   public EnumerationValue(int constantValue, String constantDescription)
   {
      debugContext.entry();
      value = constantValue;
      description = constantDescription;
      debugContext.exit();
   }
   
   /**
    * Returns <code>true</code> if the value owned by this enumeration equals that of <code>valueToCompare</code>.
    */
   
   public boolean equals(Object valueToCompare)
   {
      // Subclasses compare equal whenever their values match, and descriptions are ignored.
      if ( valueToCompare instanceof EnumerationValue )
      {
         return ( value == ((EnumerationValue) valueToCompare).value );
      }
      else
      {
         return false;
      }
   }
   
   /**
    * Returns the description of this enumeration.
    */
   
   public String toString()
   {
      return description;
   }
   
   /**
    * Returns the integer value of this enumeration.
    */
   
   public int hashCode()
   {
      // Uses the value itself, consistent with equals().
      return value;
   }
   
   /**
    * Returns the description of this enumeration.
    */
   public String getConstantDesc()
   {
      return description;
   }
}
