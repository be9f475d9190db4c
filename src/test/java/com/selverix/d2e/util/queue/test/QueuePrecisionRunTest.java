package com.selverix.d2e.util.queue.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import com.selverix.d2e.util.queue.OneToOneFifoQueue;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** QueuePrecisionTest main for each queue type: everything put in comes out, in the promised order. */
class QueuePrecisionRunTest {

    static final int LIMIT = 3000;

    /** Runs main, waits for the removers' final stats and returns the printed text. */
    static String run(Path dir, String type, int in, int out) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        String done = "Total removed = " + LIMIT + ", total added = " + LIMIT;
        try {
            QueuePrecisionTest.main(new String[] { dir.resolve(type).toString(), "" + LIMIT, "" + in, "" + out, "10", type });
            for (int i = 0; i < 300 && !buf.toString("UTF-8").contains(done); i++) {
                Thread.sleep(100);
            }
        } finally {
            System.setOut(old);
        }
        String log = buf.toString("UTF-8");
        assertTrue(log.contains(done) && log.contains("Total add waits = "), type + ":\n" + log);
        return log;
    }

    /** The files are named with a backslash, as main builds them. */
    static List<String> lines(Path dir, String type, String name) throws Exception {
        return Files.readAllLines(dir.resolve(type + "\\" + name));
    }

    @Test
    void everyObjectComesOutInTheQueuesOrder(@TempDir Path dir) throws Exception {
        List<String> expected = IntStream.rangeClosed(1, LIMIT).mapToObj(Integer::toString).collect(Collectors.toList());
        // One to one keeps FIFO order; both sorted queues give sequence order from several fillers.
        String[][] runs = { { "OneToOne", "1", "1" }, { "Sorted", "4", "1" }, { "SortedManyToOne", "4", "1" } };
        for (String[] r : runs) {
            run(dir, r[0], Integer.parseInt(r[1]), Integer.parseInt(r[2]));
            assertEquals(LIMIT, lines(dir, r[0], "inputData.txt").size(), r[0]);
            assertEquals(expected, lines(dir, r[0], "outputData.txt"), r[0]);
        }
        // Several removers of a sorted queue: the output file holds every object once.
        run(dir, "sorted", 2, 3);
        assertEquals(expected, lines(dir, "sorted", "outputData.txt").stream()
            .sorted((a, b) -> Integer.parseInt(a) - Integer.parseInt(b)).collect(Collectors.toList()));
    }

    @Test
    void anAddLeftWaitingByAShutdownReportsFalse() throws Exception {
        OneToOneFifoQueue q = new OneToOneFifoQueue("full", 1);
        assertTrue(q.add("a", 1));
        boolean[] added = { true };
        Thread t = new Thread(() -> added[0] = q.add("b", 2));
        t.start();
        while (t.getState() != Thread.State.TIMED_WAITING) {
            Thread.sleep(1);
        }
        q.forceShutdown();
        t.join(2000);
        assertFalse(added[0]);
    }
}
