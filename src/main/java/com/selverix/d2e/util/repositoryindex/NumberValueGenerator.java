/*
 * Produces random numbers as strings by summing, or multiplying, one random value drawn from each
 * min/max pair. It can left-pad the result with zeros to a fixed width and insert a decimal point.
 */
package com.selverix.d2e.util.repositoryindex;

public class NumberValueGenerator extends AbstractValueGenerator
   {
   private int[] minValues;
   private int[] maxValues;
   private int decimalPlaces;
   private boolean multiply;

   /**
    * Prefilled with digits zeros that act as padding in front of every value.
    */
   private StringBuffer buffer = new StringBuffer();
   private int digits;
   

   public NumberValueGenerator(int[] minValues, int[] maxValues, int decimalPlaces, boolean multiply, int numberDigits, long seed)
	  {
	  super(seed);
	  this.minValues = minValues;
	  this.maxValues = maxValues;
	  this.decimalPlaces = decimalPlaces;
	  this.multiply = multiply;
	  this.digits = numberDigits;

	  for (int i = 0; i < numberDigits; i++)
		 {
		 buffer.append('0');
		 }
	  }

   public String next()
	  {
	  int newValue = 0;
	  
	  // Starts at 1 so that multiplying the first drawn value keeps it unchanged.
	  if(multiply)
		 newValue = 1;
	  
	  for(int i=0; i<minValues.length; i++)
		 {
		 int v = randomRange(minValues[i], maxValues[i]);
		 if(multiply)
			 newValue *= v;
		 else
			newValue += v;
		 }
	  
	  // Keeps only the zero padding before appending. With digits 5 and value 42, the buffer is
	  // "0000042" and the last 5 chars give "00042".
	  buffer.setLength(digits);
	  buffer.append(newValue);
	  
	  if (decimalPlaces != 0)
		 {
		 // Pads with zeros so the point always has a digit to its left, e.g. value 7 with 2 places
		 // becomes "07" and then ".07".
		 while (decimalPlaces > buffer.length())
			buffer.insert(0, '0');
		 buffer.insert(buffer.length() - decimalPlaces, '.');
		 }

	  String rc;
	  // The point counts toward the width: digits 5 with 1234 and 2 places gives "12.34".
	  if (digits > 0)
		 rc = buffer.substring(buffer.length() - digits);
	  else
		 rc = buffer.toString();
	  
	  return rc;
	  }

   }
