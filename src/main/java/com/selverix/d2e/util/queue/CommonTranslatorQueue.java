package com.selverix.d2e.util.queue;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.util.LinkedList;

/**
 * A queue of <i>capacity</i> slots that are filled and emptied in turn.
 * Each add is numbered and may only go into its slot once the remover has
 * emptied that slot; until then the add waits in a pending list.
 */
public class CommonTranslatorQueue extends ObjectQueue
{
    /**
     * The remove log uses the class-level context name, so enabling the class context also enables
     * remove logging.
     */
    private static final DebugContext classLog = 
            Debug.getDC("com.selverix.d2e.util.queue.CommonTranslatorQueue");
    private static final DebugContext addLog = 
            Debug.getDC("com.selverix.d2e.util.queue.CommonTranslatorQueue.add");
    private static final DebugContext removeLog = 
            Debug.getDC("com.selverix.d2e.util.queue.CommonTranslatorQueue");

    /**
     * Slot i first accepts add number i, then i + capacity, i + 2*capacity and so on, as each
     * removal pushes its index ahead by the slot count.
     */
    private Slot[] slots;
    /**
     * Numbers every add in arrival order, starting at 0; the index passed to add() is replaced by
     * this value.
     */
    private int addCount = 0;
    private int addSlotIndex = 0;
    private int removeSlotIndex = 0;
    /**
     * Holds adds that could not go straight into their slot, in the order their numbers were
     * taken, so the first entry is always the lowest waiting number.
     */
    private LinkedList waitingAdds = new LinkedList();
    /**
     * Set by both finishedAdding() and finishedRemoving(); once true, add() does nothing and
     * returns true, and removeNext() stops waiting.
     */
    private boolean finishedAdding = false;
    private int waitTimeoutMs;

    public CommonTranslatorQueue (String name,
                                  int capacity)
    {
        // Waits of 100 ms between checks for an object to remove.
        this(name, capacity, 100);
    }

    public CommonTranslatorQueue (String name, 
                                  int capacity, 
                                  int waitTimeoutMs)
    {
        classLog.entry();

        super.name = name;
        // A capacity of zero leaves no slots, so the first add or remove would fail on the array
        // index.
        this.slots = new Slot[capacity];
        this.capacity = capacity;
        this.waitTimeoutMs = waitTimeoutMs;

        for (int i = 0; i < capacity; i++)
            slots[i] = new Slot(i);

        classLog.exit();
    }

    @Override
    public boolean add(Object object, int index) 
    {
        addLog.entry();
        if (addLog.isEnabled(5))
            addLog.log(5, "Queue " + getName() + ": " +
                       "Adding object=" + object.toString() +
                       ",indexValue=" + index + ", addCount=" + addCount);

        boolean ok = false;
        if (finishedAdding == false)
        {
            PendingAdd pendingAdd = null;
            ok = true;

            synchronized (slots)
            {
                // Taking the number and the slot in one locked step keeps numbers and slots in
                // step: with capacity 4, add number 6 goes to slot 2, which accepts it only after
                // items 2 then 6 - 4 = 2 have been removed.
                index = addCount++;

                Slot nextSlot = slots[addSlotIndex];
                addSlotIndex = nextIndex(addSlotIndex);

                // Fails when the slot still holds an earlier object or has not yet moved ahead to
                // this number.
                if (nextSlot.tryItNow(object, index) == false)
                {
                    // If we couldn't add it at this time because the remover
                    // hasn't gotten that far yet, we'll add it to a wait list
                    // and block until it can be added.
                    pendingAdd = new PendingAdd(object, index, nextSlot);
                    waitingAdds.add(pendingAdd);
                }
                else
                {
                    if (addLog.isEnabled(5))
                        addLog.log(5, "Queue " + getName() + ": Added item " + 
                                   index);
                }

                // Wakes a remover that may be waiting for this slot to fill.
                slots.notify();
            }

            if (pendingAdd != null)
            {
                if (addLog.isEnabled(5))
                    addLog.log(5, "Queue " + getName() + ": Waiting to add item " + 
                               pendingAdd.index);
                // Blocks outside the slots lock so the remover can take the lock, free the slot
                // and place this object.
                pendingAdd.waitUntilItsAdded();
            }
        }

        addLog.exit(ok);
        return ok;
    }

    @Override
    public Object removeNext() 
    {
        removeLog.entry();
        Object obj = null;

        if (removeLog.isEnabled(5))
            removeLog.log(5, "Queue " + getName() + ": Removing next item");

        synchronized (slots)
        {
            while (true)
            {
                // Only the slot at removeSlotIndex is ever read, which keeps removals in
                // add-number order.
                Slot thisSlot = slots[removeSlotIndex];
                if (thisSlot.hasObject())
                {
                    if (removeLog.isEnabled(5))
                        removeLog.log(5, "Queue " + getName() + ": Removed item " + 
                                      thisSlot.index);
                    // Removing pushes the slot index ahead by capacity, which is what lets the
                    // next waiting add for this slot in.
                    obj = thisSlot.removeObject();
                    removeSlotIndex = nextIndex(removeSlotIndex);
                }
    
                if (waitingAdds.size() > 0)
                {
                    // See if the first waiting add can be inserted into this
                    // slot.
                    PendingAdd pendingAdd = (PendingAdd)waitingAdds.getFirst();
                    // Only the head of the wait list is checked; a waiting add for a later slot
                    // stays queued until every earlier waiting add has been placed.
                    if (pendingAdd.index == thisSlot.index)
                    {
                        // Yes, so release the waiting add and eliminate it
                        // from the list.
                        synchronized (pendingAdd)
                        {
                            // The return value is not checked; the waiting add is dropped from the
                            // list and woken even if the slot refused it.
                            pendingAdd.tryItNow();
                            waitingAdds.removeFirst();
                            pendingAdd.notify();

                            if (removeLog.isEnabled(5))
                                removeLog.log(5, "Queue " + getName() + 
                                          ": Added waiting item " + pendingAdd.index);
                        }

                        // Since we just added something, we know there will be
                        // something to see if the object was null in the first
                        // place.
                        if (obj == null && thisSlot.hasObject())
                        {
                            if (removeLog.isEnabled(5))
                                removeLog.log(5, "Queue " + getName() + 
                                          ": Removed item " + thisSlot.index);
                            obj = thisSlot.removeObject();
                            removeSlotIndex = nextIndex(removeSlotIndex);
                        }
                    }
                }
    
                // If the removal was successful or we've noticed that the 
                // queue is finished, we'll exit the loop.
                if (obj != null || finishedAdding)
                {
                    // Wakes an adder or remover that may be waiting on the slots lock for the
                    // change just made.
                    slots.notify();
                    break;
                }
                else
                {
                    // If the object wasn't found, we wait for a period of time
                    // and check again.
                    try
                    {
                        removeLog.log(5, "Queue " + getName() + 
                                  ": Waiting to removed item " + thisSlot.index);
                        // A timed wait, so a missed notify only delays the next check by
                        // waitTimeoutMs.
                        slots.wait(waitTimeoutMs);
                    }
                    catch (InterruptedException e)
                    {
                        // An interrupt is logged and the loop checks the slot again; it does not
                        // end the remove.
                        removeLog.exception(e);
                    }
                }
            }
        }

        removeLog.exit();
        return obj;
    }

    /**
     * Steps forward by one and wraps to 0 after the last slot; with 4 slots, 3 goes to 0.
     */
    private final int nextIndex (int index)
    {
        int newIndex = index + 1;
        if (newIndex >= slots.length) newIndex = 0;
        return newIndex;
    }

    @Override
    public void finishedAdding(int expectedTotal)
    {
        synchronized (slots)
        {
            finishedAdding = true;
            slots.notifyAll();
        }
    }
    
    @Override
    public void finishedRemoving()
    {
        synchronized (slots)
        {
            finishedAdding = true;
            while (waitingAdds.size() > 0)
            {
                PendingAdd pendingAdd = (PendingAdd)waitingAdds.removeFirst();
                synchronized (pendingAdd)
                {
                    pendingAdd.added = true;
                    pendingAdd.notify();
                }
            }
            slots.notifyAll();
        }
    }

    // Does nothing for this queue.
    @Override
    public void forceShutdown()
    {
        
    }

    /**************************************************************************
     * Defines the meta-data that describes a queuing slot. The index tells
     * which add this slot currently accepts; it moves ahead by the number of
     * slots each time the slot's object is removed. The object waiting to be
     * removed is held here.
     *************************************************************************/
    private class Slot
    {
        int index;
        Object object;

        public Slot (int index)
        {
            this.index = index;
        }

        /**
         * The slot must both expect this add number and be empty; the check is repeated under the
         * slots lock because another thread can change the slot between the first test and taking
         * the lock.
         */
        public boolean tryItNow(Object object, int index)
        {
            boolean ok = false;

            if (this.index == index && this.object == null)
            {
                synchronized (slots)
                {
                    if (this.index == index && this.object == null)
                    {
                        this.object = object;
                        // Wakes every thread waiting on the slots lock, since a remover may be
                        // blocked on this slot.
                        slots.notifyAll();
                        ok = true;
                    }
                }
            }

            return ok;
        }

        public boolean hasObject()
        {
            return object != null;
        }

        public Object removeObject ()
        {
            Object returnObject = object;

            if (object != null)
            {
                // Moves this slot to the add number one full turn later, for example from 2 to 6
                // with 4 slots.
                this.index += slots.length;
                object = null;
            }

            return returnObject;
        }
    }

    /**************************************************************************
     * Defines the meta-data that desribes a pending add. We are specially
     * interested in objects that can't be inserted immediately because their
     * slot is not free yet. In that case, we create this object to wait for it
     * to be inserted. 
     *************************************************************************/
    private class PendingAdd
    {
        Object item;
        boolean added = false;
        int index;
        Slot slot;

        public PendingAdd(Object item, int index, Slot slot)
        {
            this.item = item;
            this.index = index;
            this.slot = slot;
        }

        /**
         * Waits without a timeout and ignores interrupts, so the caller stays here until the
         * remover marks the item added.
         */
        public synchronized void waitUntilItsAdded()  
        {
            while (!added)
            {
                try
                {
                    wait();
                }
                catch (InterruptedException e)
                {
                    // Don't need to trap it.
                }
            }
        }

        /**
         * Tries to add the item associated with this pending add again.
         * @return true if the add was successful; false otherwise.
         */
        public boolean tryItNow()  
        {
            // If we've already added it or we try and fail, we return an 
            // indication of that.
            if (added == false)
                added = slot.tryItNow(item, index);
            // Once added is true the slot is not tried again, so a second call cannot store the
            // item twice.
            return added;
        }
    }
}
