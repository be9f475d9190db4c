package com.selverix.d2e.util.queue;

/**
 * With traditional synchronization objects for which there only need to be a pair of blocking
 * Threads, this class can be employed to manage lock state, based on a simple boolean flag
 */
public class SimpleLock
{
    /**
     * Written without synchronization by set and clear; readers go through synchronized isSet.
     */
    private boolean flag = false;
    
    final void set()
    {
        flag = true;
    }
    
    final void clear()
    {
        flag = false;
    }
    
    final synchronized boolean isSet()
    {
        return flag;
    }
    
    /**
     * Because the notify method can only be called when the SimpleLock object itself
     * is synchronized, this method is provided to avoid those callers from needing to 
     * test the lock state themselves. 
     */
    final synchronized void notifyIfSet()
    {
        // Wakes at most one waiting thread, enough since only one thread blocks per lock.
        if (flag)
        {
            notify();
        }
    }
}
