/*
 * Serves as the base for seeded generators of string values. Each subclass produces values through
 * next. reset reseeds the shared Random, so that after a reset the random helpers repeat the same
 * sequence.
 */
package com.selverix.d2e.util.repositoryindex;

import java.util.Random;

public abstract class AbstractValueGenerator
{
    /**
     * Stored for subclasses to read.
     */
    protected int expectedCount;
 
    private Random random;
    private long seed;
    
    public AbstractValueGenerator(long seed)
    {
        this.random = new Random(seed);
        this.seed = seed;
    }
    
    public abstract String next();
    
    public void setExpectedCount(int expectedCount) 
    {
        this.expectedCount = expectedCount;
    }
    
    public void reset()
    {
        random.setSeed(seed);
    }
    
    /**
     * The upper bound is exclusive, so randomRange(1, 6) yields 1 to 5. Equal bounds return lower
     * without drawing from the Random. An upper bound below the lower one makes nextInt throw.
     */
    public int randomRange(final int lower, final int upper)
    {
        if (lower == upper)
            return lower;
        else
            return lower + random.nextInt(upper - lower);
    }
    
    public int random(int toUpper)
    {
        return random.nextInt(toUpper);
    }
}
