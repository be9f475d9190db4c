/*
 * Appends the value of each collected test object to the output file as one line and prints
 * progress along the way. The call that brings the count to the limit closes the file and prints
 * the milliseconds elapsed since the caller's start time. The methods are synchronized because all
 * remover threads share one collector.
 */
package com.selverix.d2e.util.queue.test;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class OutputCollector 
{
    private int limit;
    private int collectedCount;
    private PrintWriter writer;
    private long startTime;
    
    public OutputCollector(String outputFilePath, int limit, long startTime) throws IOException
    {
        writer = new PrintWriter(new FileWriter(outputFilePath));
        this.limit = limit;
        collectedCount = 0;
        this.startTime = startTime;
    }

    public synchronized void collect(TestObject obj)
    {
        int collectedValue = obj.getValue();
        writer.println(collectedValue);
        collectedCount += 1;
        
        // Progress prints every tenth of the limit. For example, limit 1000 prints at counts 100,
        // 200 and so on. Below 10 the step is 0, and the guard then skips all progress lines.
        int printInc = limit / 10;
        if ( printInc > 0 && (collectedCount % printInc) == 0 )
            System.out.println("Collected " + collectedValue);
        
        // The equality test means the close and the timing line happen once, on exactly the
        // limit-th object.
        if (collectedCount == limit)
        {
            // we've collected all our objects so close the file:
            writer.flush();
            writer.close();
            
            long elapsedTime = System.currentTimeMillis() - startTime;
            System.out.println("Output file closed, total time for " + limit + " objects was " + elapsedTime + " ms.");
        }
    }

    public synchronized void finished()
    {
        // todo: display/save some stats
    }
}
