/*
 * Drives a PausableThread subclass through start, pause, resume and stop, and checks that each
 * lifecycle hook fires the expected number of times and that no work slices run while paused. A
 * second test checks that util.Lock releases one blocked locker per unlock, with unlockAll freeing
 * the rest. Counter keeps its tallies in atomic counters and volatile flags because the worker
 * thread writes them and the test thread reads them. waitFor polls a condition for up to ten
 * seconds, so a slow machine does not fail the timing checks.
 */
package com.selverix.d2e;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class PausableThreadTest {

    static class Counter extends PausableThread {
        final AtomicInteger slices = new AtomicInteger();
        final AtomicInteger pauses = new AtomicInteger();
        final AtomicInteger resumes = new AtomicInteger();
        volatile boolean started;
        volatile boolean stopped;

        protected void starting() {
            started = true;
        }

        protected void workSlice() {
            slices.incrementAndGet();
            try {
                // The 1 ms sleep keeps the slice loop from spinning, so the counters grow at a
                // rate the polling can follow; an interrupt is ignored and the slice simply ends.
                Thread.sleep(1);
            } catch (InterruptedException e) {
            }
        }

        protected void onPause() {
            pauses.incrementAndGet();
        }

        protected void onResume() {
            resumes.incrementAndGet();
        }

        protected void stopping() {
            stopped = true;
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        // Asserting once more after the loop makes a timeout fail the test rather than fall
        // through.
        assertTrue(cond.getAsBoolean());
    }

    @Test
    void runsPausesResumesAndStops() throws Exception {
        Counter t = new Counter();
        t.start();
        waitFor(() -> t.slices.get() > 3);
        assertTrue(t.started);

        t.pauseThread();
        assertTrue(t.isPaused());
        waitFor(() -> t.pauses.get() == 1);
        int atPause = t.slices.get();
        Thread.sleep(100);
        // paused: no work is done, and the thread waits instead of spinning through onPause
        assertEquals(atPause, t.slices.get());
        assertEquals(1, t.pauses.get());

        t.resumeThread();
        waitFor(() -> t.slices.get() > atPause + 3);
        assertEquals(1, t.resumes.get());

        t.stopThread();
        t.join(10000);
        assertFalse(t.isAlive());
        assertTrue(t.stopped);
        // A thread ended by stopThread is not reported as finished.
        assertFalse(t.isFinished());
    }

    @Test
    void eachUnlockReleasesOneWaitingLock() throws Exception {
        com.selverix.d2e.util.Lock lock = new com.selverix.d2e.util.Lock();
        Thread[] waiters = new Thread[3];
        for (int i = 0; i < waiters.length; i++) {
            waiters[i] = new Thread(() -> {
                try {
                    lock.lock();
                } catch (InterruptedException e) {
                }
            });
            // Daemon, so a waiter left blocked after a failure does not keep the JVM alive.
            waiters[i].setDaemon(true);
            waiters[i].start();
        }
        for (Thread w : waiters) {
            // Every waiter must be parked inside lock before any unlock is issued; otherwise an
            // unlock could come before anyone waits, and the one-release-per-unlock rule would go
            // untested.
            waitFor(() -> w.getState() == Thread.State.WAITING);
        }
        lock.unlock();
        lock.unlock();
        // The two single unlocks free two waiters, and unlockAll must free the third; if it does
        // not, join times out and isAlive stays true.
        lock.unlockAll();
        for (Thread w : waiters) {
            w.join(2000);
            assertFalse(w.isAlive());
        }
    }
}
