/*
 * Yields consecutive integers as strings, starting at the given value. reset returns the counter
 * to that start and reseeds the inherited Random.
 */
package com.selverix.d2e.util.repositoryindex;

public class CounterGenerator extends AbstractValueGenerator
{
    private int current;
    private int start;
    
    public CounterGenerator(int start, long seed)
    {
        super(seed);
        this.current = 1;
        this.start = 1;
        // This chained assignment overrides the two preceding assignments, so both fields end up
        // equal to the argument.
        this.current = this.start = start;
    }
   
    public void reset()
    {
        super.reset();
        current = start;
    }

    public String next()
    {
        String out = String.valueOf(current);
        current++;
        
        return out;
    }
}
