/*
 * Builds random full names from a CSV file whose first two columns hold a first and a last name.
 * The constructor loads every usable row into two parallel arrays, and next() pairs a random first
 * name with an independently chosen random last name, with an optional middle initial. All
 * randomness comes from the seeded base class.
 */
package com.selverix.d2e.util.repositoryindex;

import com.selverix.framework.util.SplitHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;

public class NameGenerator extends AbstractValueGenerator
   {
   private String[] firstNames;
   private String[] lastNames;
   /**
    * Reused by every next() call and cleared each time, so each result is a fresh String copy.
    */
   private StringBuffer nameBuffer	= new StringBuffer(60);
   
   public NameGenerator(File file, long seed)
	  {
	  super(seed);
	  
	  try
		 {
		 FileInputStream in = new FileInputStream(file);
		 LineNumberReader reader = new LineNumberReader(new InputStreamReader(in));

		 SplitHelper sh = new SplitHelper(3);
		 sh.respectQuotes(true);
		 
		 // skip header line;
		 reader.readLine();
		 String line;

		 ArrayList firsts = new ArrayList(10000);
		 ArrayList lasts = new ArrayList(10000);
		 
		 while((line = reader.readLine()) != null)
			{
			// Splits into at most three quoted-aware fields, so extra columns are ignored.
			ArrayList values = sh.split(line, ',', 3, true);
			if(values.size() > 1)
			   {
			   String first = (String)values.get(0);
			   String last = (String)values.get(1);
			   // Rows missing either name are dropped together, which keeps both lists the same
			   // length.
			   if(first.length() > 0 && last.length() > 0)
				  {
				  firsts.add(first);
				  lasts.add(last);
				  }
			   }
			}
		 firstNames = (String[])firsts.toArray(new String[firsts.size()]);
		 lastNames = (String[])lasts.toArray(new String[lasts.size()]);
		 }
	  catch(Exception e)
		 {
		 // Any read or parse failure aborts construction with the file named in the message.
		 throw new RuntimeException("Unable to load CSV Name file " + file, e);
		 }

	  }

   public String next()
	  {
	  int firstNum = random(firstNames.length);
	  int lastNum = random(lastNames.length);
	  // Yields 27 outcomes: 0 to 25 become 'A' to 'Z' (2 gives "C. "), and 26 means no middle
	  // initial.
	  int middle = random(27);
	  
	  nameBuffer.setLength(0);
	  nameBuffer.append(firstNames[firstNum]);
	  nameBuffer.append(' ');
	  if(middle != 26)
		 {
		 nameBuffer.append((char)('A' + middle));
		 nameBuffer.append(". ");
		 }
	  nameBuffer.append(lastNames[lastNum]);

	  return nameBuffer.toString();
	  }

   }
