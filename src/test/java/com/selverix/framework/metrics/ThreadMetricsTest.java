package com.selverix.framework.metrics;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ThreadMetricsTest {

	@Test
	void snapshotsOfOneThreadSubtractToTheCostOfTheWorkBetween() {
		ThreadMetrics.setCollectMetricsEnabled(true, true);
		try {
			ThreadMetrics before = ThreadMetrics.newTimingsInstance().collectData();
			assertTrue(before.hasData());
			assertEquals(Thread.currentThread().getName(), before.getThreadName());
			long x = 0;
			for (int i = 0; i < 50_000_000; i++)
				x += i % 7;
			assertTrue(x > 0);
			ThreadMetrics cost = ThreadMetrics.newTimingsInstance().collectData().subtract(before);
			assertTrue(cost.getCpuTime() > 0, cost.toString());
			assertTrue(cost.getUserTime() >= 0, cost.toString());
			ThreadMetrics total = ThreadMetrics.newTotalsInstance().add(cost).add(cost);
			assertEquals(2 * cost.getCpuTime(), total.getCpuTime());
			assertTrue(total.toTotalString().contains("CpuTime      = " + total.getCpuTime() + " ns"));
		} finally {
			ThreadMetrics.setCollectMetricsEnabled(false, false);
		}
	}
}
