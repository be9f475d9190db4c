/*
 * Counts filler and remover threads as they report completion. When the last filler reports, it
 * prints the queue's add-wait totals. When the last remover reports, it prints the remove-wait
 * totals and the added and removed counts. Synchronization keeps concurrent reports from losing
 * increments.
 */
package com.selverix.d2e.util.queue.test;

import com.selverix.d2e.util.queue.ObjectQueue;

public class QueueStatsRecorder 
{
    private int fillerCount;
    private int removerCount;
    private int removersDone;
    private int fillersDone;
    private ObjectQueue queue;

    public QueueStatsRecorder(int fillers, int removers, ObjectQueue queue)
    {
        removersDone = 0;
        fillersDone = 0;
        this.fillerCount = fillers;
        this.removerCount = removers;
        this.queue = queue;
    }
    
    public synchronized void fillerDone()
    {
        fillersDone += 1;
        // Equality means the add totals print once, on the fillerCount-th call.
        if (fillersDone == fillerCount)
        {
            // get the total add wait stats from the queue and display:
            System.out.println("Total add waits = " + queue.getTotalAddWaits() + ", "
                + "total add wait time ~= " + queue.getTotalAddWaitTime() + " ms (time subject to rounding errors)");
        }
    }

    public synchronized void removerDone()
    {
        removersDone += 1;

        // The removed and added totals print here rather than in fillerDone, because removal is
        // the last stage of a run.
        if (removersDone == removerCount)
        {
            // get the total remove wait stats from the queue and display:
            System.out.println("Total remove waits = " + queue.getTotalRemoveWaits() + ", "
                + "total remove wait time ~= " + queue.getTotalRemoveWaitTime() + " ms (time subject to rounding errors)");
            System.out.println("Total removed = " + queue.getTotalRemoved() + ", "
                + "total added = " + queue.getTotalAdded());
        }
    }
}
