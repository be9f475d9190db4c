package com.selverix.d2e.util.queue.test;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Hands out TestObjects numbered 1 to limit and writes each number to the input file, so it can be
 * compared with the output file.
 */
public class InputFeeder 
{
    private int limit;
    private int itemCount;
    private PrintWriter writer;
    
    public InputFeeder(int limit, String inputFilePath) throws IOException
    {
        this.limit = limit;
        itemCount = 0;
        writer = new PrintWriter(new FileWriter(inputFilePath));
    }

    /**
     * Returns the next object to add to the queue, or null if there are no more.
     **/
    public synchronized Object getNextItem()
    {
        Object nextItem = null;
        // The counter grows even after the limit is passed, so every later call also returns null.
        itemCount += 1;

        // With limit 3, calls one to three return items 1, 2 and 3, and the fourth call returns
        // null.
        if (limit >= itemCount)
        {
            nextItem = new TestObject(itemCount);
            writer.println(itemCount);
        }
        else
        {
            // no more items, close the file:
            writer.flush();
            writer.close();
        }

        return nextItem;
    }
    
    public int getLimit()
    {
        return limit;
    }
}
