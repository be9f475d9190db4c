/*
 * Runs as a consumer thread. It takes objects from the queue and passes each to the shared
 * collector, treating a null from removeNext as the end of input. It then calls finished, stops
 * itself and reports to the stats recorder, which prints the queue totals after the last remover.
 */
package com.selverix.d2e.util.queue.test;

import com.selverix.d2e.PausableThread;
import com.selverix.d2e.util.queue.ObjectQueue;

public class TestQueueRemover extends PausableThread 
{
    private ObjectQueue queue;
    private OutputCollector collector;
    private Object lock;
    private int threadId;
    private QueueStatsRecorder recorder;

    public TestQueueRemover(ObjectQueue queue, OutputCollector collector,
        int threadId, QueueStatsRecorder recorder)
    {
        this.queue = queue;
        this.collector = collector;
        this.threadId = threadId;
        this.recorder = recorder;
    }

    public void workSlice()
    {
        System.out.println("Queue remover thread " + threadId + " started.");

        TestObject nextObj = null;

        // removeNext returning null is the only exit, so this loop depends on the queue being told
        // that adding has finished.
        while ( (nextObj = (TestObject) queue.removeNext()) != null)
        {
            collector.collect(nextObj);
        }

        // TODO: cache, then report out, final stats...
        collector.finished();

        System.out.println("Queue remover thread " + threadId + " finished.");
        stopThread();
        recorder.removerDone();

    }
}
