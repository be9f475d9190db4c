package com.selverix.d2e.util.queue;

import com.selverix.d2e.PausableThread;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

/**
 * Defines a memory-based Many-to-Many FIFO queue. Has a very finite capacity.
 * Useful when there are many threads adding items to the queue and multiple 
 * threads taking items off in  a FIFO order.
 */
public class ManyToManyFifoQueue extends ObjectQueue
{
    private static final DebugContext classLog = 
            Debug.getDC("com.selverix.d2e.util.queue.ManyToManyFifoQueue");
    private static final DebugContext addLog = 
            Debug.getDC("com.selverix.d2e.util.queue.ManyToManyFifoQueue.add");
    /**
     * The remove log uses the class-level context name, so enabling the class context also enables
     * remove logging.
     */
    private static final DebugContext removeLog = 
            Debug.getDC("com.selverix.d2e.util.queue.ManyToManyFifoQueue");

    /**
     * A ring buffer: addPosition and removePosition both move forward and wrap, and a non-null
     * entry at addPosition means the buffer is full.
     */
    private Object[] items;
    /**
     * Counts the items stored right now, between 0 and capacity; removeNext() waits only while it
     * is 0.
     */
    private int itemCount;
    private int addPosition = 0;
    private int removePosition = 0;
    private int waitTimeoutMs;

    public ManyToManyFifoQueue (String name, int capacity) 
    {
        classLog.entry();

        this.name = name;
        this.items = new Object[capacity];
        this.itemCount = 0;
        this.capacity = capacity;
        // The same value the three-argument constructor would take when passed 100.
        this.waitTimeoutMs = 100;   // Default

        classLog.exit();
    }

    public ManyToManyFifoQueue (String name, int capacity, int waitTimeoutMs) 
    {
        classLog.entry();

        this.name = name;
        this.items = new Object[capacity];
        this.itemCount = 0;
        this.capacity = capacity;
        this.waitTimeoutMs = waitTimeoutMs;
        
        classLog.exit();
    }

    @Override
    public synchronized boolean add (Object object, int fromIndex) 
    {        
        addLog.entry();

        if (forceShutdownFlag)
            return false;

        boolean ok = true;

        Thread thisThread = Thread.currentThread();
        PausableThread pausableThread = null;
        if (thisThread instanceof PausableThread)
            pausableThread = (PausableThread)thisThread;

        // The queue is full ...if neither the 'finished removing' flag nor the
        // forceShutdown flag is set, then we will assume that waiting could be
        // productive.
        boolean hasBeenCounted = false;

        // Keeps waiting while the next add position is occupied, unless removing has finished or
        // shutdown was forced; in those cases the loop ends and the add goes ahead with no room.
        while (items[addPosition] != null && 
               !super.finishedRemoving &&
               !forceShutdownFlag)
        {
            if (!hasBeenCounted)
            {
                totalAddWaits++;
                hasBeenCounted = true;
            }

            try
            {
                long begin = System.currentTimeMillis();
                // The whole method is synchronized on this queue, so wait() releases that lock for
                // removers and the timeout bounds each sleep.
                wait(waitTimeoutMs);
                totalAddWaitTime += (System.currentTimeMillis() - begin);
            }
            catch (InterruptedException e)
            {
                addLog.exception(e);
            }
            finally
            {
                // Runs after every wake or interrupt, so a paused or stopping thread leaves the
                // wait at once and stores nothing.
                if (pausableThread != null && !pausableThread.checkState())
                {
                    ok = false;
                    break;
                }
            }
        }
 
        // If we've exited because we were asked to stop, we can't assume that
        // the original reason we were woken up is still applicable. Therefore,
        // we won't do anything and return as if we didn't do any work.
        if (ok)
        {
            // When the loop ended on finishedRemoving with the slot still full, this overwrites an
            // unread item and raises itemCount past capacity.
            items[addPosition] = object;
            itemCount++;
            addPosition = nextIndex(addPosition);
            totalAdded++;
            
            if (addLog.isEnabled(5))
            {
                addLog.log(5, "[" + name +
                           "] Added item " + totalAdded +
                           ", instance of <" + 
                           (object == null ? "null" : 
                                object.getClass().getName()) + "> ");
                addLog.log(5, "add position--->" + addPosition);
                addLog.log(5, "add index--->" + fromIndex);
            }
        }

        // Called even when nothing was stored, so waiting removers look again.
        notifyAll();
        
        addLog.exit(ok);
        return ok; 
    }

    @Override
    public synchronized Object removeNext () 
    {
        removeLog.entry();

        if (forceShutdownFlag)
            return null;

        Object object = null;

        Thread thisThread = Thread.currentThread();
        PausableThread pausableThread = null;
        if (thisThread instanceof PausableThread)
            pausableThread = (PausableThread)thisThread;

        boolean ok = true;
        boolean hasBeenCounted = false;

        // If there's nothing in the array AND the queue is not marked 'finished'
        // AND it has not been forced to shutdown, then we might as well wait to
        // see if more events come so we can process them.
        while (itemCount == 0 && 
            !super.finishedAddingFlag && 
            !forceShutdownFlag)
        {
            if (!hasBeenCounted)
            {
                totalRemoveWaits++;
                hasBeenCounted = true;
            }

            try
            {
                long begin = System.currentTimeMillis();
                wait(waitTimeoutMs);
                totalRemoveWaitTime += (System.currentTimeMillis() - begin);
            }
            catch (InterruptedException e)
            {
                removeLog.exception(e);
            }
            finally
            {
                if (pausableThread != null && !pausableThread.checkState())
                {
                    ok = false;
                    break;
                }
            }
        }
 
        if (ok)
        {
            // When the buffer is empty this reads a null entry, and itemCount below still drops,
            // to -1.
            object = items[removePosition];
            items[removePosition] = null;
            itemCount--;
            removePosition = nextIndex(removePosition);
            totalRemoved++;
    
            if (removeLog.isEnabled(5))
            {
                removeLog.log(5, "[" + name + 
                              "] Removed item " + totalRemoved +  
                              ", instance of <" + 
                              (object == null ? "null" : 
                                   object.getClass().getName()) + "> ");
                removeLog.log(5, "Removed position--->" + removePosition);
            }
        }

        // Wakes adders waiting for a free position and other removers.
        notifyAll();

        removeLog.exit(object);
        return object;
    }

    private final int nextIndex (int index)
    {
        int newIndex = index + 1;
        if (newIndex >= items.length) newIndex = 0;
        return newIndex;
    }

	@Override
	public synchronized void finishedAdding(int totalExpected)
	{
		super.finishedAddingFlag = true;
		notifyAll();
	}    

	@Override
	public synchronized void finishedRemoving()
	{
		super.finishedRemoving = true;
		notifyAll();
	}

    /**
     * Sets the 'forceShutdownFlag' and wakes up any thread waiting to add or
     * remove. From then on, add() returns false and removeNext() returns null
     * without touching the array.
     */
    @Override
    public void forceShutdown()
    {
        // The flag is set before taking the lock, so the methods test it at entry and in their
        // wait loops; waiting threads are woken to see it.
        forceShutdownFlag = true;
        synchronized(this)
        {
            notifyAll();
        }
    }
}
