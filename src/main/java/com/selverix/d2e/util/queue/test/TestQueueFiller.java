package com.selverix.d2e.util.queue.test;

import com.selverix.d2e.PausableThread;
import com.selverix.d2e.util.queue.ObjectQueue;

import java.util.Random;

/**
 * Runs as a producer thread. It takes numbered objects from the shared feeder until the feeder
 * returns null and adds each one to the queue. It then tells the queue that adding is finished,
 * stops itself and reports to the stats recorder. Several fillers can share one feeder because the
 * feeder hands out items under its own lock.
 */
public class TestQueueFiller extends PausableThread 
{
    private ObjectQueue queue;
    private InputFeeder feeder;
    private Object lock;
    private int threadId;
    private QueueStatsRecorder recorder;

    public TestQueueFiller(ObjectQueue outQueue, InputFeeder input,
        int threadId, QueueStatsRecorder recorder)
    {
        this.queue = outQueue;
        this.feeder = input;
        this.threadId = threadId;
        this.recorder = recorder;
    }

    public void workSlice()
    {
        System.out.println("Queue filler  thread " + threadId + " started.");

        TestObject nextObj = null;
        Random rand = new Random();

        while ( (nextObj = (TestObject) feeder.getNextItem()) != null)
        {
            // todo: check the return value of the add()...
            try
            {
                // The object's value is passed as the group argument. An exception from add is
                // printed and the loop moves on to the next item.
                queue.add(nextObj, nextObj.getValue());
                rand.nextInt(20);
            }
            catch (Exception e)
            {
                System.out.println(e);
            }
        }

        // todo: cache and report final stats...
        queue.finishedAdding(feeder.getLimit());

        System.out.println("Queue filler  thread " + threadId + " finished.");
        stopThread();
        
        // Reported after finishedAdding, so the add totals the recorder prints include this
        // thread's adds.
        recorder.fillerDone();
    }
}
