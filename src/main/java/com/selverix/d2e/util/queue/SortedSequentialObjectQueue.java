/*
 * Releases items strictly by ascending sequence number starting at 1, whatever order producers add
 * them in. add stores each item with its number in a TreeSet ordered by that number, and
 * removeNext takes the lowest entry only when it is the next number due, otherwise waiting. Both
 * sides share this object's monitor, each call ending with notifyAll to wake the other side.
 * finishedAdding records the expected total so a consumer can tell when it has received
 * everything, and forceShutdown or finishedRemoving release blocked callers.
 */
package com.selverix.d2e.util.queue;

import com.selverix.d2e.PausableThread;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * SortedSequentialObjectQueues accept objects with sequence assigned and return objects
 * only in proper sequence.  Note that this class doesn't provide specifications for
 * how the objects are to be sequenced.  Users must collaborate to ensure that a
 * proper sequencing scheme is established; failure to do so can lead to
 * dead-lock situations.
 */
public class SortedSequentialObjectQueue extends ObjectQueue
{
    private static final DebugContext debugContext = Debug.getDC("com.selverix.d2e.util.queue.SortedSequentialObjectQueue");
    private static final DebugContext addDebugContext = Debug.getDC("com.selverix.d2e.util.queue.SortedSequentialObjectQueue.add");
    private static final DebugContext removeNextDebugContext = Debug.getDC("com.selverix.d2e.util.queue.SortedSequentialObjectQueue.removeNext");
    
    private SortedSet pending = new TreeSet();
    /**
     * Starts at 1, so the item with sequence 1 must arrive before anything can be removed.
     */
    private int nextSequence = 1;
    private int waitTimeout;   // milliseconds
    
    /**
     * capacity bounds the number of pending items, not the highest sequence; this form waits 100
     * ms per step.
     */
    public SortedSequentialObjectQueue(String name, int capacity)
    {
        DebugContext dc = debugContext;
        dc.entry();
        super.name = name;
        this.capacity = capacity;
        waitTimeout = 100;
        dc.exit();
    }
    
    public SortedSequentialObjectQueue(String name, int capacity, int waitTimeout)
    {
        super.name = name;
        this.capacity = capacity;
        this.waitTimeout = waitTimeout;
    }
    
    public synchronized boolean add(Object item, int sequence)
    		throws IllegalArgumentException
    {
        DebugContext dc = addDebugContext;
        dc.entry();
        if (forceShutdownFlag) return false;
        if (sequence <= 0)
        {
            throw new IllegalArgumentException("Index value is <= zero!");
        }
        
        PausableThread pt = null;
        Thread ct = Thread.currentThread();
        if (ct instanceof PausableThread)
        {
            pt = (PausableThread)ct;
        }
        
        boolean writeOk = true;
        boolean waitCounted = false;
        // The item the consumer needs next (totalRemoved + 1, always equal to nextSequence) skips
        // the capacity wait. Example: capacity 2, pending holds 3 and 4, 1 removed; an add of 2 is
        // accepted at once, whereas blocking it would leave the consumer waiting for 2 and the
        // producer waiting for room.
        while (pending.size() >= capacity && !forceShutdownFlag && sequence != (totalRemoved + 1))
        {
            // No consumer will free room any more, so the item is refused.
            if (super.finishedRemoving)
            {
                writeOk = false;
                break;
            }
            try
            {
                long st = System.currentTimeMillis();
                // Releases the monitor while waiting, letting removeNext run and free space.
                wait(waitTimeout);
                totalAddWaitTime += System.currentTimeMillis() - st;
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
                // give up when the thread was stopped
                if (pt != null && pt.checkState() == false)
                {
                    writeOk = false;
                    break;
                }
            }
        }
        if (writeOk)
        {
            SequencedItem si = new SequencedItem(item, sequence);
            pending.add(si);
            totalAdded++;
        }
        // Wakes the consumer, which may be waiting for exactly this sequence, and other producers
        // waiting for room.
        notifyAll();
        dc.exit(writeOk);
        return writeOk;
    }
    
    public synchronized Object removeNext()
    {
        DebugContext dc = removeNextDebugContext;
        dc.entry();
        if (forceShutdownFlag) return null;
        
        PausableThread pt = null;
        Thread ct = Thread.currentThread();
        if (ct instanceof PausableThread)
        {
            pt = (PausableThread)ct;
        }
        
        Object nextItem = null;
        boolean waitCounted = false;
        // Exits only once adding is finished, nothing is pending and the expected total is out, so
        // items arriving late are still drained.
        while ((!(super.finishedAddingFlag && pending.isEmpty() && totalRemoved >= expectedTotal)) && !forceShutdownFlag)
        {
            // Returns null both when nothing is pending and when the lowest pending number is not
            // the one due, e.g. pending {3, 4} with nextSequence 2.
            nextItem = takeNextInSequence();
            if (nextItem == null)
            {
                // wait for the next item in sequence
                try
                {
                    long st = System.currentTimeMillis();
                    wait(waitTimeout);
                    totalRemoveWaitTime += (System.currentTimeMillis() - st);
                    if (!waitCounted)
                    {
                        waitCounted = true;
                        totalRemoveWaits++;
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
                // Re-tests the end condition, so a call made after the last item is out returns
                // null.
                continue;
            }
            else
            {
                totalRemoved++;
                break;
            }
        }
        // Wakes producers blocked on capacity now that an entry has left pending.
        notifyAll();
        dc.exit(nextItem);
        return nextItem;
    }
    
    private final Object takeNextInSequence()
    {
        Object foundItem = null;
        if (!pending.isEmpty())
        {
            SequencedItem si = (SequencedItem)pending.first();
            // Only the exact next number is taken; a gap leaves all pending items in place.
            if (si != null && si.sequence == nextSequence)
            {
                pending.remove(si);
                nextSequence++;
                foundItem = si.item;
            }
        }
        return foundItem;
    }
    
    public synchronized void finishedAdding(int totalExpected)
    {
        // The end is reached when the flag is set, pending is empty and totalExpected items are out.
        super.expectedTotal = totalExpected;
        super.finishedAddingFlag = true;
        // Wakes a consumer waiting for more so it re-checks the end condition.
        notifyAll();
    }
    
    private final boolean isReady(int checkSequence)
    {
        return true;
    }
    
    /**
     * Lets producers blocked on a full queue give up with false.
     */
    public synchronized void finishedRemoving()
    {
        super.finishedRemoving = true;
        notifyAll();
    }
    
    public void forceShutdown()
    {
        forceShutdownFlag = true;
        // wake up all waiting threads so they see the flag
        synchronized (this)
        {
            notifyAll();
        }
    }
    
    /**
     * Orders pending by sequence alone; the item itself takes no part in comparisons.
     */
    private class SequencedItem implements Comparable
    {
        private Object item;
        private int sequence;
        
        private SequencedItem(Object item, int sequence)
        {
            this.item = item;
            this.sequence = sequence;
        }
        
        public int compareTo(Object obj)
        {
            SequencedItem si = (SequencedItem)obj;
            // Negative when this item's sequence is lower, so pending.first() is the lowest
            // sequence.
            return this.sequence - si.sequence;
        }
    }
}
