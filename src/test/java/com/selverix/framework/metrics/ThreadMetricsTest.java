/*
 * Measures one thread's CPU, user, clock and waited time and its allocation across a busy loop, a
 * 4 MB allocation and a 200 ms wait, by subtracting an earlier snapshot from a later one.
 * Collection is switched on first and off again in finally, so later tests do not run with
 * collection still on.
 */
package com.selverix.framework.metrics;

import static org.junit.jupiter.api.Assertions.*;

import java.text.DecimalFormat;

import org.junit.jupiter.api.Test;

class ThreadMetricsTest {

	@Test
	void snapshotsOfOneThreadSubtractToTheCostOfTheWorkBetween() throws Exception {
		ThreadMetrics.setCollectMetricsEnabled(true, true);
		try {
			ThreadMetrics before = ThreadMetrics.newTimingsInstance().collectData();
			assertTrue(before.hasData());
			assertEquals(Thread.currentThread().getName(), before.getThreadName());
			long x = 0;
			// The sum is asserted so the loop's result is used and the loop costs real CPU time.
			for (int i = 0; i < 50_000_000; i++)
				x += i % 7;
			assertTrue(x > 0);
			// allocates 4 MB and waits 200 ms
			byte[][] blocks = new byte[4][1 << 20];
			// Nothing notifies this monitor, so the wait lasts about 200 ms; waited time is only
			// required to reach 150 ms.
			synchronized (blocks) {
				blocks.wait(200);
			}
			ThreadMetrics cost = ThreadMetrics.newTimingsInstance().collectData().subtract(before);
			assertTrue(cost.getCpuTime() > 0, cost.toString());
			assertTrue(cost.getUserTime() >= 0, cost.toString());
			assertTrue(cost.getClockTime() >= 200 && cost.getClockTime() < 60000, cost.toString());
			assertTrue(cost.getWaitedTime() >= 150 && cost.getWaitedTime() <= cost.getClockTime(), cost.toString());
			assertTrue(cost.getBytesAllocated() >= 4 << 20, cost.toString());
			// The totals text is expected to show waited milliseconds as seconds with two
			// decimals, e.g. 213 ms as 0.21.
			String wait = new DecimalFormat("##0.00").format(cost.getWaitedTime() / 1000.0);
			assertTrue(cost.toTotalString().contains("WaitedTime   = " + cost.getWaitedTime() + " ms = " + wait + " seconds"), cost.toTotalString());
			// A totals instance sums what is added, so adding the same cost twice doubles its CPU
			// time.
			ThreadMetrics total = ThreadMetrics.newTotalsInstance().add(cost).add(cost);
			assertEquals(2 * cost.getCpuTime(), total.getCpuTime());
			assertTrue(total.toTotalString().contains("CpuTime      = " + total.getCpuTime() + " ns"));
		} finally {
			ThreadMetrics.setCollectMetricsEnabled(false, false);
		}
	}
}
