/*
 * Builds a queue for a given number of producer and consumer threads, or for an explicit access
 * mode, choosing among four queue classes; the four AccessModeEnum constants are the modes it
 * knows.
 */
package com.selverix.d2e.util.queue;

import com.selverix.d2e.util.EnumerationValue;

public class QueueFactory
{
    /**
     * Picks a queue implementation from the number of producing and consuming threads.
     */
    public static ObjectQueue getSequentialQueue(String name, int maxObjects, int producers, int consumers)
    {
        // One-to-one and one-to-many requests go to getFifoQueue, so they receive FIFO queues;
        // only more than one producer reaches the sequenced classes, e.g. 3 producers and 1
        // consumer give a ManyToOneSequentialArrayQueue.
        if (producers == 1 && consumers == 1)
        {
            return getFifoQueue(name, maxObjects, ONE_TO_ONE);
        }
        else if (producers == 1 && consumers > 1)
        {
            return getFifoQueue(name, maxObjects, ONE_TO_MANY);
        }
        else if (producers > 1 && consumers == 1)
        {
            return getSequentialQueue(name, maxObjects, MANY_TO_ONE);
        }
        else if (producers > 1 && consumers > 1)
        {
            return getSequentialQueue(name, maxObjects, MANY_TO_MANY);
        }
        else
        {
            // A producer or consumer count below 1 matches no branch and yields null.
            return null;
        }
    }
    
    public static ObjectQueue getSequentialQueue(String name, int maxObjects, AccessModeEnum accessMode)
    {
        ObjectQueue responseQueue = null;
        // Modes are compared by reference; any mode other than MANY_TO_ONE, ONE_TO_ONE included,
        // gets a SortedSequentialObjectQueue.
        if (accessMode == MANY_TO_ONE)
        {
            responseQueue = new ManyToOneSequentialArrayQueue(name, maxObjects);
        }
        else  // any other access mode
        {
            responseQueue = new SortedSequentialObjectQueue(name, maxObjects);
        }
        return responseQueue;
    }
    
    public static ObjectQueue getFifoQueue(String name, int maxObjects, int producers, int consumers)
    {
        if (producers == 1 && consumers == 1)
        {
            return getFifoQueue(name, maxObjects, ONE_TO_ONE);
        }
        else if (producers == 1 && consumers > 1)
        {
            return getFifoQueue(name, maxObjects, ONE_TO_MANY);
        }
        else if (producers > 1 && consumers == 1)
        {
            return getFifoQueue(name, maxObjects, MANY_TO_ONE);
        }
        else if (producers > 1 && consumers > 1)
        {
            return getFifoQueue(name, maxObjects, MANY_TO_MANY);
        }
        else
        {
            return null;
        }
    }
    
    public static ObjectQueue getFifoQueue(String name, int maxObjects, AccessModeEnum accessMode)
    {
        ObjectQueue responseQueue = null;
        // Only ONE_TO_ONE gets the single-producer ring; every other mode gets
        // ManyToManyFifoQueue.
        if (accessMode == ONE_TO_ONE)
        {
            responseQueue = new OneToOneFifoQueue(name, maxObjects);
        }
        else  // any other access mode
        {
            responseQueue = new ManyToManyFifoQueue(name, maxObjects);
        }
        return responseQueue;
    }
    
    public static final AccessModeEnum MANY_TO_MANY = new AccessModeEnum(1, "Many-to-Many");
    public static final AccessModeEnum MANY_TO_ONE = new AccessModeEnum(2, "Many-to-One");
    public static final AccessModeEnum ONE_TO_MANY = new AccessModeEnum(3, "One-to-Many");
    public static final AccessModeEnum ONE_TO_ONE = new AccessModeEnum(4, "One-to-One");
    
    /**
     * The private constructor leaves the four constants above as the only instances, which is what
     * makes the == checks in the factory methods work.
     */
    public static class AccessModeEnum extends EnumerationValue
    {
        private AccessModeEnum(int id, String description)
        {
            super(id, description);
        }
    }
}
