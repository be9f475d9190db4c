/*
 * Generates numbers from a formula of terms joined by + and *. Each term is a constant or a range
 * such as 1-6. getInstance parses the formula into the parallel arrays starts, ends and
 * multiplyFlags, and each next call evaluates them with fresh random draws.
 */
package com.selverix.d2e.util.repositoryindex;

import com.selverix.d2e.util.StringUtil;

public class FormulaGenerator extends AbstractValueGenerator
{
    private int[] starts;
    private int[] ends;
    private boolean[] multiplyFlags;
    /**
     * Integer.MIN_VALUE marks the absence of a constant. The constructor sets a constant only when
     * the formula is a single bare number, so compute can return it without looping.
     */
    private int constant = Integer.MIN_VALUE;

    public FormulaGenerator(final int[] starts, 
                            final int[] ends,
                            final boolean[] multiplyFlags,
                            final long seed)
    {
        super(seed);
        this.starts = starts;
        this.ends = ends;
        this.multiplyFlags = multiplyFlags;
        this.multiplyFlags[0] = false; // the first term is always added, never multiplied
        
        if (this.starts.length == 1 && this.starts[0] == this.ends[0])
            constant = this.starts[0];
    }
    
    
    public static FormulaGenerator getInstance(final String formula, final long seed)
    {
        // One term more than the number of operators, so "1-6*2" gives 2 slots.
        final int constNum = 1 + StringUtil.occurrances(formula, "+", 0) + 
                                 StringUtil.occurrances(formula, "*", 0);

        final int[] starts = new int[constNum];
        final int[] ends = new int[constNum];
        final boolean[] multiplyFlags = new boolean[constNum];
        int startDigit = 0;
        int endDigit = 0;
        int digits = 0;
        final int done = 0;
        final int gotStart = 1;
        final int gotHyphen = 2;
        final int gotEnd = 3;
        int state = done;
        char next = 0;
        int constCount = 0;
        
        // The loop runs one step past the end and treats that step as a '+', so the last term is
        // stored like the others. An empty formula therefore reaches that '+' with no digits and
        // throws.
        for (int j=0; j< formula.length()+1; j++)
        {
            next = '+';
            if (j < formula.length())
                next = formula.charAt(j);
            
            if (next >= '0' && next <= '9')
            {
                // Subtracting 48 converts the ASCII digit to its value. Spaces do not reset
                // digits, so "1 2" reads as 12.
                digits = 10 * digits + (next - 48);
                
                if (state == done)
                    state = gotStart;

                if (state == gotHyphen)
                    state = gotEnd;
            }
            else
            if (next == '-')
            {
                // A hyphen is valid only right after the first number of a term, which rules out
                // forms such as "-3" and "1--2".
                if (state != gotStart)
                    throw new RuntimeException("Formula syntax error "
                        + "starting at pos " + j + " < " + formula + ">");
                
                startDigit = digits;
                digits = 0;
                state = gotHyphen;
            }
            else
            if (next == '+' || next == '*')
            {
                // Example for "1-6*2": the '*' stores the term 1-6 and marks slot 1 as multiplied,
                // then the final '+' stores the bare 2 as 2-2.
                if (state == gotStart)
                {
                    endDigit = digits;
                    // A bare number n is stored as the range n-n, which is taken as the
                    // constant n.
                    startDigit = digits;
                }
                else
                if (state == gotEnd)
                {
                    endDigit = digits;
                }
                else
                {
                    throw new RuntimeException("Formula syntax error "
                        + "starting at pos " + j + " < " + formula + ">");
                }

                starts[constCount] = startDigit;
                ends[constCount] = endDigit;
                constCount++;
                // The operator applies to the following term, so it is recorded in the next slot.
                // The check skips the final '+', which has no term after it.
                if (constCount < multiplyFlags.length)
                    multiplyFlags[constCount] = (next == '*');
                state = done;
                digits = 0;
            }
            else
            if (next == ' ')
            {
                // white space, skip it...
            }
            else
            {
                throw new RuntimeException("Formula syntax error "
                    + "starting at pos " + j + " < " + formula + ">");
            }
        }

        return new FormulaGenerator(starts, ends, multiplyFlags, seed);      
    }

    
    public String next()
    {
        return String.valueOf(compute());
    }
    
    /**
     * Evaluates strictly left to right from 0, with no operator precedence. "2+3*4" gives 0 + 2 =
     * 2, then + 3 = 5, then * 4 = 20.
     */
    final int compute()
    {
        if (constant != Integer.MIN_VALUE)
            return constant;
        
        int out = 0;
        for (int i = 0; i < starts.length; i++)
        {
            int tempOut = 0;
            // A term with equal bounds is a constant and draws nothing from the Random.
            if (starts[i] == ends[i])
                tempOut = starts[i];
            else
            {
                try
                {
                    // The upper bound is excluded, so 1-6 draws from 1 to 5. If the bounds are
                    // reversed, the exception is printed and the term counts as 0.
                    tempOut = randomRange(starts[i], ends[i]);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if (multiplyFlags[i])
                out *= tempOut;
            else
                out += tempOut;
        }
        
        return out;
    }
}
