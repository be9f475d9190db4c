package com.selverix.d2e.util.queue.test;

/**
 * Carries one int, fixed at construction, from the feeder through the queue to the collector.
 */
public class TestObject 
{
    private int value;

    public TestObject(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
