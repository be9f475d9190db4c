package com.selverix.d2e.util.queue;

import com.selverix.d2e.PausableThread;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

/**
 * Implements a Many-to-One sequential array queue. This one is specifically 
 * designed for use where there are many threads simultaneously generating 
 * information and the information MUST end up in a specific order given that 
 * order was decided upon somewhere else (that's why it's many-to-one, not 
 * many-to-many where the FIFO ordering is preserved).
 * <p>
 * For example, when setting up to publish the results of a query, 
 * there may be many threads writing XIF pages and sending them to a 
 * queue. The order in which they end up in the queue is irrelevant to this
 * class. But what is particularly relevant to this queue is the XIF page
 * number. That is how this queue places it. Since the array can only 
 * hold 'capacity' pages at any given time and the page numbers themselves
 * will start with certain of the lowest numbers, there is no point in 
 * allowing a page more than 'capacity' away from the lowest number. Such a 
 * page will simply wait until the gaping hole is filled with pages with 
 * lower numbers. Only a page number that falls within a certain window
 * of pages is allowed in.
 *
 * <p>
 * By condoning only a certain window (a window that can expand automatically
 * as items start getting removed), we are guaranteed that at any given time
 * each index of the array can hold only one object. That in turn allows for
 * two very important things to occur when synchronizing adds and removes:
 * <p>
 * <ol>
 * <li>The need to use locks to control simultaneous access between all 
 *     producing threads and all consuming threads goes away. Multiple producing 
 *     threads only need to lock that portion of code where they decide at what 
 *     index of the array to store an object. After the object is stored 
 *     in the array at that index, it can wait for that slot to be free 
 *     for a new object on its own.
 * <li>The consuming thread is also only required to lock a critical part 
 *     of code - what index of the array are we are going to pull from?
 *     Once it knows that index, it can again delve into the array and pull it
 *     out on its own.
 * </ol>
 * Essentially, there are 'capacity' locks in this very big array to prevent
 * a producing thread from placing something in an index with another 
 * object already in it and to delay the consuming thread from taking 
 * something out of an index with no object in it.
 * <p>
 * If a page is supplied outside the window, it will be blocked until the 
 * window shifts to it. Page number n is stored at index (n - 1) modulo the
 * capacity.
 */
public class ManyToOneSequentialArrayQueue extends ObjectQueue
{
    private static final DebugContext classLog = 
            Debug.getDC("com.selverix.d2e.util.queue.ManyToOneSequentialArrayQueue");
    private static final DebugContext addLog = 
            Debug.getDC("com.selverix.d2e.util.queue.ManyToOneSequentialArrayQueue.add");
    private static final DebugContext removeLog = 
            Debug.getDC("com.selverix.d2e.util.queue.ManyToOneSequentialArrayQueue.removeNext");

    /**
     * Page n sits at (n - 1) % capacity; with capacity 4, pages 1 and 5 both use index 0, never at
     * the same time while the window holds.
     */
    private Object[] slots;
    /**
     * One lock per index: adders waiting for an index wait on its add lock and removers on its
     * remove lock, so threads working on different indexes never block each other.
     */
    private SimpleLock[] addLocks;
    private SimpleLock[] removeLocks;

    public ManyToOneSequentialArrayQueue(String name, 
                                         int capacity)
    {
        classLog.entry();

        super.name = name;
        // The text says one-to-many though the class is many-to-one; it is what
        // getTypeDescription() returns.
        super.typeDescription = "One-to-many sequential array queue";
        this.capacity = capacity;

        this.slots = new Object[this.capacity];
        this.addLocks = new SimpleLock[this.capacity];
        this.removeLocks = new SimpleLock[this.capacity];
        for (int i = 0; i < capacity; i++)
        {
            addLocks[i] = new SimpleLock();
            removeLocks[i] = new SimpleLock();
        }

        classLog.exit();
    }

    /**
     * Adds an item to the queue in a manner consistent with the class 
     * description. 
     *
     * @return True if the object was added; false on shutdown, after
     *         finished removing or when the thread is asked to stop.
     */
    @Override
    public boolean add(Object object, int index) 
        throws IllegalArgumentException
    {
        addLog.entry();

        if (forceShutdownFlag)
            return false;

        // Pages are numbered from 1, since page n maps to index n - 1.
        if (index <= 0)
            throw new IllegalArgumentException("Index value is <= zero!");

        int pageNumber = index;
        // For example page 7 with capacity 4 gives index (7 - 1) % 4 = 2.
        index = (index - 1) % slots.length;

        boolean ok = true;
        
        // Have to wait for our slot to come up...take a lock where the object
        // ferrets itself out from the pack and waits for his slot to come up.
        if (slots[index] != null || !isWithinWindow(pageNumber) || super.finishedRemoving)
        {
            synchronized (addLocks[index])
            {
                Thread thisThread = Thread.currentThread();
                PausableThread pausableThread = null;
                if (thisThread instanceof PausableThread)
                    pausableThread = (PausableThread)thisThread;

                // Count this add as a waiting add only once, however often
                // it has to wait.
                boolean hasBeenCounted = false;

                while ((slots[index] != null || !isWithinWindow(pageNumber)) 
                       && !forceShutdownFlag) 
                {
                    // After finishedRemoving nothing frees slots, so the add gives up and returns
                    // false instead of waiting forever.
                    if (super.finishedRemoving)
                    {
                        ok = false;
                        break;
                    }
                    
                    try
                    {
                        long begin = System.currentTimeMillis();
                        // A timed wait, so a notify sent before this thread began waiting only
                        // delays the next check by WAIT_TIMEOUT_MS.
                        addLocks[index].wait(WAIT_TIMEOUT_MS);
                        totalAddWaitTime += System.currentTimeMillis() - begin;

                        if (!hasBeenCounted)
                        {
                            hasBeenCounted = true;
                            totalAddWaits++;
                        }
                    }
                    catch (InterruptedException e)
                    {
                        addLog.exception(e);
                    }
                    finally
                    {
                        // Runs after every wake or interrupt, so a paused or stopping thread
                        // leaves with false and stores nothing.
                        if (pausableThread != null && !pausableThread.checkState())
                        {
                            ok = false;
                            break;
                        }
                    }
                }
            }
        }

        if (ok)
        {
            slots[index] = object;
            countAdded();
    
            if (addLog.isEnabled(5))
            {
                addLog.log(5, "[" + name +
                           "] Added item " + totalAdded +
                           ", instance of <" + 
                           (object == null ? "null" : 
                                object.getClass().getName()) + "> ");
                addLog.log(5, 
                           "add position--->" + index);
                addLog.log(5, 
                           "add xifPage index--->" + pageNumber);
            }
    
            // Notify anybody that's waiting to remove something that
            // the status has changed (that in-and-out object above may 
            // be the one they are waiting on).
            synchronized (removeLocks[index])
            {
                removeLocks[index].notify();
            }
        }

        addLog.exit(ok);
        return ok;
    }

    /**
     * Quick wrapper so that we don't lock synchronize the entire method for
     * counting purposes.
     */
    private final synchronized void countAdded()
    {
        totalAdded++;
    }

    /**
     * Determines whether a particular page number is within the window of the
     * queue.
     *
     * @return True if the page number would fit in the array at this time.
     */
    private final boolean isWithinWindow(int pageNumber)
    {
        // The window is the next capacity pages after those already removed: with 10 removed and
        // capacity 4, pages up to 14 are let in.
        return pageNumber <= totalRemoved + slots.length;
    }

    /**
     * Removes the next object in page order.
     *
     * @return The next object; null if nothing is left or on shutdown.
     */
    @Override
    public Object removeNext() 
    {
        removeLog.entry();

        if (forceShutdownFlag)
            return null;

        boolean ok = true;
        
        // If the thread wants the next monotonically ordered object, then it
        // must know that the number is exactly (totalRemoved + 1). Therefore,
        // with a capacity of 'capacity', this index will lock the slot 
        // 'index'. 
        int index = totalRemoved % slots.length;
        
        if (slots[index] == null)
        {
            synchronized (removeLocks[index]) 
            {
                Thread thisThread = Thread.currentThread();
                PausableThread pausableThread = null;
                if (thisThread instanceof PausableThread)
                    pausableThread = (PausableThread)thisThread;
                
                boolean hasBeenCounted = false;

                // If there's nothing in the array AND we haven't
                // finished adding, then wait to see if there's something
                // to return to the caller of this method.
                while (slots[index] == null && 
                   ((super.finishedAddingFlag && totalRemoved < super.expectedTotal) || 
                   (!super.finishedAddingFlag)) &&
                   !forceShutdownFlag)
                {
                    try 
                    {
                        long begin = System.currentTimeMillis();
                        removeLocks[index].wait(WAIT_TIMEOUT_MS);
                        totalRemoveWaitTime += (System.currentTimeMillis() - begin);

                        if (!hasBeenCounted)
                        {
                            hasBeenCounted = true;
                            totalRemoveWaits++;
                        }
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
            }
        }
        
        // Nothing is removed once adding has finished and everything that
        // was added has been removed.
        if (super.finishedAddingFlag && totalAdded == totalRemoved)
            ok = false;

        Object object = null;        
        if (ok == true)
        {
            // NOTE: With a single consuming thread, only that thread is
            // working on this index.
            object = slots[index];
            slots[index] = null;
            // Moves the window ahead by one page, which may let a waiting adder in.
            totalRemoved++;

            if (removeLog.isEnabled(5))
            {
                removeLog.log(5, "[" + name + 
                              "] Removed item " + totalRemoved +  
                              ", instance of <" + 
                              (object == null ? "null" : 
                                   object.getClass().getName()) + "> ");
                removeLog.log(5, 
                              "Removed position--->" + index);
            }

            // Notify anybody that's waiting to add something that
            // the order has shifted (this result may be the one that
            // sets them to win).
            synchronized (addLocks[index]) 
            {
                // notifyAll, since several adders whose pages map to this index may be waiting on
                // it.
                addLocks[index].notifyAll();
            }
        }

        removeLog.exit(object);
        return object;
    }

    /**
	 * Marks the queue as finished adding, records the expected total and
	 * wakes up any threads waiting to remove.
	 */
    @Override
    public synchronized void finishedAdding(int totalExpected) 
    {
        // Only the first call counts; a second call keeps the first expectedTotal.
        if (super.finishedAddingFlag)
            return;

        super.finishedAddingFlag = true;
        super.expectedTotal = totalExpected;

        for (int i = 0; i < removeLocks.length; i++)
        {
            synchronized (removeLocks[i])
            {
                // Wakes the remover, which may now stop waiting once enough items have been
                // removed.
                removeLocks[i].notify();
            }
        }
    }

    private final boolean isAlwaysAllowed(int index)
    {
        return true;
    }

    @Override
    public void finishedRemoving()
    {
        // Adders test this in their wait loop and give up with false; the notify makes them see it
        // at once.
        super.finishedRemoving = true;
        for (int i = 0; i < addLocks.length; i++)
        {
            synchronized (addLocks[i])
            {
                addLocks[i].notifyAll();
            }
        }
    }
    
    /**************************************************************************
     * Pairs an object with an index; instances are ordered by that index.
     *************************************************************************/
    private class IndexedObject implements Comparable
    {
        private Object object;
        private int index;

        private IndexedObject (Object object, int index)
        {
            this.object = object;
            this.index = index;
        }

        public int compareTo(Object comparable)
        {
            IndexedObject indexedObject = (IndexedObject)comparable;
            // Subtraction can overflow when the indexes are far apart in sign, giving the wrong
            // order.
            return this.index - indexedObject.index; 
        }
    }

    private final int nextIndex(int index)
    {
        int nextIndex = index + 1;
        if (nextIndex >= slots.length) 
            nextIndex = 0;
        return nextIndex;
    }

    @Override
    public void forceShutdown()
    {
        // Here is where it gets a little tricky. In order for this to quit,
        // you'd have to unlock everything (can't do gracefully without locks).

        super.forceShutdownFlag = true;

        for (int i = 0; i < addLocks.length; i++)
        {
            synchronized (addLocks[i]) 
            {
                addLocks[i].notifyAll();
            }
        }

        for (int i = 0; i < removeLocks.length; i++)
        {
            synchronized (removeLocks[i]) 
            {
                removeLocks[i].notifyAll();
            }
        }
    }
}
