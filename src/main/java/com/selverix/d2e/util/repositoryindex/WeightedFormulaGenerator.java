/*
 * Picks one of several formula generators at random in proportion to integer weights and returns
 * its computed value. getInstance parses a spec like "f1,3;f2" into sub-generators, each with its
 * own derived seed. The last value is tracked so that a string form is kept only while the value
 * is unchanged.
 */
package com.selverix.d2e.util.repositoryindex;

import com.selverix.framework.util.SplitHelper;

import java.util.ArrayList;

public class WeightedFormulaGenerator extends AbstractValueGenerator
   {
   private FormulaGenerator[] generators;
   private int[] weights;
   private int totalWeight;

   public WeightedFormulaGenerator(FormulaGenerator[] generators, int[] weights, long seed)
	  {
	  super(seed);
	  this.generators = generators;
	  this.weights = weights;
	  
	  totalWeight = 0;
	  for(int i=0; i<weights.length; i++)
		 totalWeight += this.weights[i];
	  }

   /**
    * Each ';' piece is a formula, optionally followed by a comma and a weight. Without a comma the
    * weight is 1.
    */
   public static WeightedFormulaGenerator getInstance(String formula, long seed)
	  {
	  ArrayList subFormulas = new ArrayList();
	  SplitHelper.splitChar(formula, ';', subFormulas, -1, true, false);

	  FormulaGenerator[] gens = new FormulaGenerator[subFormulas.size()];
	  int[] weights = new int[subFormulas.size()];
	  
	  long threadSeed = seed;
	  
	  for(int i=0; i<subFormulas.size(); i++)
		 {
		 String subFormula = (String)subFormulas.get(i);
		 int commaLoc = subFormula.indexOf(',');
		 
		 if(commaLoc == -1)
			{
			commaLoc = subFormula.length();
			weights[i] = 1;
			}
		 else
			{
			String weightStr = subFormula.substring(commaLoc+1);
			// The weight is the text after the first comma, so a piece with no valid integer there
			// throws NumberFormatException.
			weights[i] = Integer.parseInt(weightStr);
			}
		 
		 
		 // Gives the sub-generators distinct seeds: seed+37, seed+74, and so on.
		 threadSeed += 37;
		 gens[i] = FormulaGenerator.getInstance(subFormula.substring(0, commaLoc), threadSeed);
		 }
	  
	  return new WeightedFormulaGenerator(gens, weights, seed);
	  }

   public String next()
	  {
	  int newNumber = nextInt();
	  
	  // cachedString is non-null only when nextInt left it in place because the value did not
	  // change.
	  String rc = cachedString;
	  if(rc == null)
		 rc = String.valueOf(newNumber);
	  
	  return rc;
	  }

   public int nextInt()
	  {
	  int newNumber = 0;
	  // With one generator, no weighted draw is made, so the base random sequence is not advanced.
	  if(generators.length == 1)
		 {
		 newNumber = generators[0].compute();
		 }
	  else
		 {
		 // With weights 3 and 1, totalWeight is 4: draws 0 to 2 pick the first generator and a
		 // draw of 3 picks the second.
		 int rndmValue = random(totalWeight);
		 int cumulativeWeight = 0;
		 for(int i=0; i<weights.length; i++)
			{
			cumulativeWeight += weights[i];
			if(rndmValue < cumulativeWeight)
			   {
			   newNumber = generators[i].compute();
			   break;
			   }
			}
		 }
	  
	  // The cached text is dropped only when the value changes, so a repeat keeps the existing
	  // string.
	  if(lastValue != newNumber)
		 {
		 lastValue = newNumber;
		 cachedString = null;
		 }
	  
	  return newNumber;
	  }

   private int lastValue = 1;
   /**
    * Starts as "1" to match the initial lastValue of 1.
    */
   private String cachedString = "1";  // init so if user doe not call nextInts it will work.
   
   public int lastInt()
	  {
	  return lastValue;
	  }

   /**
	* Reset interanal values to allow seed values to be regenerated in the same order.
	*/
   public void reset()
	  {
	  super.reset();
	  
	  // Each sub-generator holds its own seed state, so it is reset too; otherwise the combined
	  // sequence would not repeat.
	  for(int i=0; i<generators.length; i++)
		 generators[i].reset();
	  }

   }
