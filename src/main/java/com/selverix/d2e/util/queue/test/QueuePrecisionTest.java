/*
 * Runs a multithreaded queue test from the command line. It parses six arguments and builds the
 * chosen queue. It then creates an InputFeeder that writes each number as it is handed out, and an
 * OutputCollector that writes each value as it leaves the queue. Filler and remover threads all
 * share these objects, the queue and one stats recorder. main returns as soon as the threads are
 * started, and the threads carry the run to its end.
 */
package com.selverix.d2e.util.queue.test;

import com.selverix.d2e.util.queue.ManyToOneSequentialArrayQueue;
import com.selverix.d2e.util.queue.ObjectQueue;
import com.selverix.d2e.util.queue.OneToOneFifoQueue;
import com.selverix.d2e.util.queue.SortedSequentialObjectQueue;

public class QueuePrecisionTest
{
    public static void main(String[] args)
    {
        try
        {
            // Arguments are positional: directory, object limit, filler count, remover count,
            // queue size, queue type. A missing argument or a non-numeric count throws inside the
            // try, which prints usage and exits with -1.
            String outputDir = args[0];
            System.out.println("Output dir     = " + outputDir);
            int limit = Integer.parseInt(args[1]);
            System.out.println("Object limit   = " + limit);
            int numFillers = Integer.parseInt(args[2]);
            System.out.println("Input threads  = " + numFillers);
            int numRemovers = Integer.parseInt(args[3]);
            System.out.println("Output threads = " + numRemovers);
            int queueSize = Integer.parseInt(args[4]);
            System.out.println("Queue size     = " + queueSize);
            String queueType = args[5];

            ObjectQueue queue = null;
            // Type names are matched ignoring case, so "OneToOne" and "onetoone" both select the
            // one-to-one queue; any other name ends the run through the catch.
            if ( queueType.equalsIgnoreCase("onetoone") )
                queue = new OneToOneFifoQueue("test queue", queueSize);
            else if ( queueType.equalsIgnoreCase("sorted") )
                queue = new SortedSequentialObjectQueue("test queue", queueSize);
            else if ( queueType.equalsIgnoreCase("sortedmanytoone") )
                queue = new ManyToOneSequentialArrayQueue("test queue", queueSize);
            else
                throw new Exception("Bad queue type");
            System.out.println("Queue type     = " + queueType);

            // The file name is joined to the directory with a backslash separator.
            String inFilePath = outputDir + "\\inputData.txt";
            InputFeeder input = new InputFeeder(limit, inFilePath);

            // The clock starts after the input file is opened and before any thread starts. The
            // collector receives the start time so that it can report the total time when the last
            // object arrives.
            long testStartTime = System.currentTimeMillis();

            String outFilePath = outputDir + "\\outputData.txt";
            OutputCollector output = new OutputCollector(outFilePath, limit, testStartTime);

            Object idleConditionRecepticle = new Object();
            
            // The recorder is told the thread counts up front so that it can print the queue
            // totals when the last filler and the last remover finish.
            QueueStatsRecorder statsRecorder = new QueueStatsRecorder(numFillers, numRemovers, queue);

            // start the fillers
            for (int i = 0; i < numFillers; i++)
            {
                // Thread ids start at 1 and only label the start and finish messages.
                TestQueueFiller filler =
                    new TestQueueFiller(queue, input, i + 1, statsRecorder);
                filler.start();
            }

            // start the removers
            for (int i = 0; i < numRemovers; i++)
            {
                TestQueueRemover remover =
                    new TestQueueRemover(queue, output, i + 1, statsRecorder);
                remover.start();
            }

        }
        catch (Exception e)
        {
            // Any failure during setup lands here, including a bad argument, an unknown queue type
            // or an unopenable file.
            System.out.println("Error running test:\n\t" + e);
            printUsage();
            System.exit( -1);
        }
    }

    private static void printUsage()
    {
        System.out.println("\n java QueuePrecisionTest <outputDir>");
        System.out.println("                         <objectLimit>");
        System.out.println("                         <inputThreads>");
        System.out.println("                         <outputThreads>");
        System.out.println("                         <queueSize>");
        System.out.println("                         <queueType>\n");
        System.out.println("  where queue type is \"OneToOne\", \"Sorted\", \"SortedManyToOne\""
             + " or \"SortedManyToMany\"\n");
    }
}
