package com.selverix.d2e.util.queue.test;

import com.selverix.d2e.util.queue.ObjectQueue;

/**
 * A fixed-size circular buffer that blocks adders while it is full and removers while it is empty.
 */
public class ReliableQueue extends ObjectQueue
{
    private Object[] items;
    private int addIndex = 0;
    private int removeIndex = 0;
    private int count;
    private int capacity2;
    private boolean finishedAdding = false;
    private long addWaitTime = 0;
    private long removeWaitTime = 0;

    public ReliableQueue(int size)
    {
        capacity2 = size;
        items = new Object[size];
        count = 0;
        finishedAdding = false;
    }

    public synchronized boolean add(Object object, int group) throws IllegalArgumentException
    {
        // no matter what - if the array is full, just keep waiting:
        while (capacity2 == count)
        {
            try
            {
                long startTime = System.currentTimeMillis();
                wait();
                long addTime = System.currentTimeMillis() - startTime;
                addWaitTime += addTime;
            }
            catch (InterruptedException e)
            {}
        }

        // add the next object to the end:
        if (items[addIndex] != null)
            System.out.println("What?? why is it not null?");

        items[addIndex] = object;

        // a little added complexity to allow for recycling of the array:
        count++;
        // The index wraps to 0 after the last slot, so with size 4 it runs 0, 1, 2, 3, 0.
        addIndex = nextIndex(addIndex);

        // notify any waiters that we are done:
        notifyAll();
        
        return true;
    }

    public synchronized Object removeNext()
    {
        Object nextObject = null;
        
        // A remover waits only while the buffer is empty and adding has not been marked finished.
        while ( (count == 0) && 
                !finishedAdding )
            try 
            { 
                long startTime = System.currentTimeMillis();
                wait();
                long removeTime = System.currentTimeMillis() - startTime;
                removeWaitTime += removeTime;
            }
            catch (InterruptedException e) {}
        
        if ( (count == 0) &&
             finishedAdding )
        {
            System.out.println("Total wait() time for removeNext()'s = " + removeWaitTime);
            return null;
        }

        // Once adding is finished and the buffer is empty, the remover receives null above
        // as its end signal.
        nextObject = items[removeIndex];

        items[removeIndex] = null;

        // a little added complexity to allow for recycling of the array:
        count--;
        removeIndex = nextIndex(removeIndex);

        // notify any waiters that we are done:
        notifyAll();
        
        return nextObject;
    }
    
    private final int nextIndex(int lastIndex)
    {
        int outVal = lastIndex + 1;
        if (outVal >= items.length)
            outVal = 0;

        return outVal;
    }


    /**
     * The record count is not used; the flag wakes every waiting remover so it can see the end of
     * input.
     */
    public synchronized void finishedAdding(int recordCount)
    {
        finishedAdding = true;
        notifyAll();
        System.out.println("Total wait() time for add()'s = " + addWaitTime);
    }

    public void finishedRemoving()
    {
    }

    public void forceShutdown()
    {
    }
}
