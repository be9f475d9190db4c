package com.selverix.d2e.util.queue;

/**
 * Defines the basic methods of a queue. A queue is primarly used to be 
 * able to decouple the adding and removing of objects in their respective 
 * threads. 
 */
public abstract class ObjectQueue 
{
    /**
     * The wait between checks used by the queue type that has no timeout of its own.
     */
    protected static final long WAIT_TIMEOUT_MS = 1000;

    // The 'friendly' name for the queue. 
    protected String name = "Unknown";

    // A short description as to what type of queue this represents.
    protected String typeDescription = "Unknown";

    // Whether or not anything else will ever be removed. 
    protected boolean finishedRemoving = false;
    
    // Whether or not anything else will ever be added to the queue.
    protected boolean finishedAddingFlag = false;

    // Allows the queue to know what the final count will be in case anybody 
    // asks.
    protected int expectedTotal = 0;

    // The total time that elements have waited to be added or removed.
    protected long totalAddWaitTime = 0;
    protected long totalRemoveWaitTime = 0;

    // The total number of object additions or removes that have incurred a
    // wait.
    protected int totalAddWaits = 0;
    protected int totalRemoveWaits = 0;

    // The total number of objects that have been put into/taken out of the
    // queue.
    protected int totalAdded = 0;
    protected int totalRemoved = 0;

    // The maximum number of objects that can be stored in this queue at
    // any given time.
    protected int capacity = 0;

    // Flag that tells any threads adding to or removing from the queue that
    // they need to stop regardless of whether or not there is anything
    // left in the array. After a shutdown is requested, anybody currently
    // waiting to remove or add is notified.
    protected volatile boolean forceShutdownFlag = false;

    /**
     * Every queue must be able to add an object to itself.
     *
     * @param object The object to put in the queue. 
     * @return True if the object was added; false otherwise.
     * @throws IllegalArgumentException If 'index' is not valid for the queue.
     */
    public abstract boolean add (Object object, int index) throws IllegalArgumentException;

    /**
     * Every queue must be able to remove an object from itself.
     *
     * @return The next object; null if shutting down.
     */
    public abstract Object removeNext();

    /**
     * Denotes that the queue can stop blocking on a remove unless there
     * are things in it. 
     * @param expectedTotal The number of objects that we expected to add.
     */
    public abstract void finishedAdding (int expectedTotal);

    /**
     * Denotes that the queue can stop blocking on an add unless there
     * is room for more things in the queue. 
     */
    public abstract void finishedRemoving ();

    /**
     * Forces the queue to shutdown. If there are threads waiting to add an
     * object, never mind. They will take off! If there are threads waiting
     * to retreive an object, they will be forced to leave as well.
     */
    public abstract void forceShutdown ();

    //--------------------------------------------------------------------------
    // Mostly reporting-oriented methods, but good for status checking as well.
    //--------------------------------------------------------------------------

    public boolean isForceShutdownEnabled ()
    {
        return forceShutdownFlag;
    }

    public boolean isFinishedAdding()
    {
        return finishedAddingFlag;
    }

    public int getTotalAdded ()
    {
        return totalAdded;
    }

    public int getTotalRemoved ()
    {
        return totalRemoved;
    }

    public String getName()
    {
        return name;
    }

    public String getTypeDescription()
    {
        return typeDescription;
    }

    /**
     * Returns a snapshot string that indicates the current status of the queue.
     * 
     * @return The status text.
     */
    public String getStatus()
    {
        return "Status not yet defined";
    }

    public int getTotalAddWaits ()
    {
        return totalAddWaits;
    }

    public int getTotalRemoveWaits ()
    {
        return totalRemoveWaits;
    }

    public long getTotalAddWaitTime ()
    {
        return totalAddWaitTime;
    }

    public long getTotalRemoveWaitTime ()
    {
        return totalRemoveWaitTime;
    }

    /**
     * In a queue that does not update totalAdded and totalRemoved, this stays 0.
     */
    public int size ()
    {
        return totalAdded - totalRemoved;
    }

    public int getCapacity()
    {
        return capacity;
    }

    public String getDetailedInfoAndStatus()
    {
        // The buffer grows as needed; 150 is only its starting size.
        StringBuffer sb = new StringBuffer(150);
        sb.append("Name                        = ");
        sb.append(this.name);
        sb.append("\n");
        sb.append("Description                 = ");
        sb.append(this.typeDescription);
        sb.append("\n");
        sb.append("Capacity                    = ");
        sb.append(this.capacity);
        sb.append("\n");
        sb.append("Total objects added/removed = ");
        sb.append(this.totalAdded);
        sb.append("/");
        sb.append(this.totalRemoved);
        sb.append("\n");
        sb.append("Total add/remove waits      = ");
        sb.append(this.totalAddWaits);
        sb.append("/");
        sb.append(this.totalRemoveWaits);
        sb.append("\n");
        sb.append("Total add/remove wait time  = ");
        sb.append(this.totalAddWaitTime);
        sb.append("/");
        sb.append(this.totalRemoveWaitTime);
        sb.append("\n");
        sb.append("Finished adding/removing    = ");
        sb.append(this.finishedAddingFlag ? "Yes" : "No");
        sb.append("/");
        sb.append(this.finishedRemoving ? "Yes" : "No");
        sb.append("\n");
        sb.append("Total obj added (if appl.)  = ");
        sb.append(this.expectedTotal);
        return sb.toString();
    }
}
