/*
 * Moves items from one producer thread to one consumer thread through a fixed ring of slots, in
 * the order add is called. add writes at writeIndex and removeNext reads at readIndex. Whether a
 * slot is null decides if it can be written or read, so the two indexes are never compared. Each
 * side waits on its own SimpleLock in 100 ms steps and wakes the other side's lock after moving an
 * item. finishedAdding, finishedRemoving and forceShutdown end the waits of the opposite side.
 */
package com.selverix.d2e.util.queue;

import com.selverix.d2e.PausableThread;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Ring buffer for one producer thread and one consumer thread; a null slot means free, so null
 * items cannot be queued, and each side only blocks on its own lock. The slots and the end flags
 * are volatile, so an item and the end are seen whole by the other thread without a lock.
 */
public class OneToOneFifoQueue extends ObjectQueue
{
    private static final DebugContext debugContext = Debug.getDC("com.selverix.d2e.util.queue.OneToOneFifoObjectQueue");
    private static final DebugContext addDebugContext = Debug.getDC("com.selverix.d2e.util.queue.OneToOneFifoObjectQueue.add");
    private static final DebugContext removeNextDebugContext = Debug.getDC("com.selverix.d2e.util.queue.OneToOneFifoObjectQueue.removeNext");
    
    /**
     * Capacity is the array length; the ring is full when the slot at writeIndex is still
     * non-null.
     */
    private AtomicReferenceArray<Object> buffer;
    private SimpleLock addLock = new SimpleLock();
    private SimpleLock removeLock = new SimpleLock();
    /**
     * writeIndex is touched only by add and readIndex only by removeNext, so each index belongs to
     * one thread.
     */
    private int writeIndex = 0;
    private int readIndex = 0;
    /**
     * Item count passed to finishedAdding, compared with totalAdded in testForEnd.
     */
    private volatile int totalItems = 0;
    private volatile boolean addingFinished = false;
    
    public OneToOneFifoQueue(String name, int sizeLimit)
    {
        super.name = name;
        buffer = new AtomicReferenceArray<Object>(sizeLimit);
        this.capacity = sizeLimit;
    }
    
    /**
     * index must be positive but does not affect placement; items leave in the order add was
     * called. Returns false without storing when shutdown is forced, the waiting thread is
     * stopped, or the consumer has finished removing.
     */
    public boolean add(Object newItem, int index) throws IllegalArgumentException
    {
        DebugContext dc = addDebugContext;
        dc.entry();
        if (forceShutdownFlag) return false;
        if (index <= 0)
        {
            throw new IllegalArgumentException("Index value is <= zero!");
        }
        
        boolean writeOk = true;
        if (buffer.get(writeIndex) != null)
        {
            synchronized (addLock)
            {
                addLock.set();
                PausableThread pt = null;
                Thread ct = Thread.currentThread();
                if (ct instanceof PausableThread) pt = (PausableThread)ct;
                boolean waitCounted = false;
                while (buffer.get(writeIndex) != null && !forceShutdownFlag)
                {
                    try
                    {
                        long st = System.currentTimeMillis();
                        // Timed wait, so the slot, the shutdown flag and the thread state are
                        // re-checked at least every 100 ms even when no notify arrives.
                        addLock.wait(100);  // 100ms
                        super.totalAddWaitTime += (System.currentTimeMillis() - st);
                        // Counts a blocked call once in totalAddWaits, while totalAddWaitTime
                        // grows on every pass.
                        if (!waitCounted)
                        {
                            waitCounted = true;
                            super.totalAddWaits++;
                        }
                    }
                    catch (InterruptedException ie)
                    {
                        dc.exception(ie);
                    }
                    finally
                    {
                        // give up when the thread was stopped or the consumer is done
                        if ((pt != null && pt.checkState() == false) || super.finishedRemoving)
                        {
                            writeOk = false;
                            break;
                        }
                    }
                }
                addLock.clear();
            }
        }
        if (buffer.get(writeIndex) == null)  // check again after waiting
        {
            // The slot is filled before writeIndex moves; the consumer reacts to the non-null
            // slot, not to writeIndex.
            buffer.set(writeIndex, newItem);
            writeIndex = nextIndex(writeIndex);
            totalAdded++;
            if (dc.isEnabled(5))
            {
                dc.log(5, "[" + super.name + "] Added item " + totalAdded +
                        ", instance of <" + (newItem == null ? "null" : newItem.getClass().getName()) + "> ");
                dc.log(5, "add position--->" + writeIndex);
            }
        }
        else writeOk = false;
        
        // Enters the consumer's monitor only when the consumer has flagged itself as waiting, so
        // an add that finds no waiter takes no lock.
        if (removeLock.isSet())
        {
            synchronized (removeLock)
            {
                removeLock.notify();
            }
        }
        dc.exit(writeOk);
        return writeOk;
    }
    
    public Object removeNext()
    {
        DebugContext dc = removeNextDebugContext;
        dc.entry();
        if (forceShutdownFlag) return null;
        
        Object outputItem = null;
        // An empty slot at readIndex means nothing is queued yet; waits until one appears, the end
        // is reached, shutdown is forced or the thread is stopped, then returns null if the slot
        // is still empty.
        if (buffer.get(readIndex) == null)
        {
            synchronized (removeLock)
            {
                removeLock.set();
                PausableThread pt = null;
                Thread ct = Thread.currentThread();
                if (ct instanceof PausableThread) pt = (PausableThread)ct;
                boolean waitCounted = false;
                while (buffer.get(readIndex) == null && !testForEnd() && !forceShutdownFlag)
                {
                    try
                    {
                        long st = System.currentTimeMillis();
                        removeLock.wait(100);  // 100ms
                        super.totalRemoveWaitTime += (System.currentTimeMillis() - st);
                        if (!waitCounted)
                        {
                            waitCounted = true;
                            super.totalRemoveWaits++;
                        }
                    }
                    catch (InterruptedException ie)
                    {
                        dc.exception(ie);
                    }
                    finally
                    {
                        // stop waiting when the thread was stopped
                        if (pt != null && pt.checkState() == false)
                        {
                            break;
                        }
                    }
                }
                removeLock.clear();
            }
        }
        outputItem = buffer.get(readIndex);
        if (outputItem != null)
        {
            // Nulling the slot is what frees it for the producer, which only checks for null.
            buffer.set(readIndex, null);
            readIndex = nextIndex(readIndex);
            totalRemoved++;
            if (dc.isEnabled(5))
            {
                dc.log(5, "[" + super.name + "] Removed item " + totalRemoved +
                        ", instance of <" + (outputItem == null ? "null" : outputItem.getClass().getName()) + "> ");
                dc.log(5, "Removed position--->" + (readIndex - 1));
            }
        }
        // Wakes a producer blocked on a full ring, again only when it has flagged itself as
        // waiting.
        if (addLock.isSet())
        {
            synchronized (addLock)
            {
                addLock.notify();
            }
        }
        dc.exit(outputItem);
        return outputItem;
    }
    
    private final int nextIndex(int index)
    {
        // Wraps to 0 at the array length, e.g. with 4 slots index 3 gives 0.
        int nextIndex = index + 1;
        if (nextIndex >= buffer.length()) nextIndex = 0;
        return nextIndex;
    }
    
    public void finishedAdding(int totalProduced)
    {
        // totalItems is written before the volatile addingFinished flag, so a thread that sees the
        // flag true also sees the total.
        this.totalItems = totalProduced;
        this.addingFinished = true;
        testForEnd();
    }
    
    public boolean testForEnd()
    {
        // Example: finishedAdding(10) after 10 successful adds sets the flag and wakes the
        // consumer; with only 9 added it stays false until removeNext's loop calls this again
        // after the tenth add.
        if (addingFinished && totalItems <= totalAdded)
        {
            super.finishedAddingFlag = true;
            synchronized (removeLock)
            {
                removeLock.notify();
            }
        }
        return super.finishedAddingFlag;
    }
    
    /**
     * Lets a producer blocked on a full ring give up instead of waiting for slots that will never
     * be freed.
     */
    public void finishedRemoving()
    {
        super.finishedRemoving = true;
        synchronized (addLock)
        {
            addLock.notify();
        }
    }
    
    /**
     * notifyAll on both locks wakes whichever side is waiting; from then on add returns false and
     * removeNext returns null at once.
     */
    public void forceShutdown()
    {
        forceShutdownFlag = true;
        synchronized (addLock)
        {
            addLock.notifyAll();
        }
        synchronized (removeLock)
        {
            removeLock.notifyAll();
        }
    }
}
