/*
 * Checks that BirtBridge returns an engine of class SelverixBirtReportEngine and that a second
 * call gives back the same instance.
 */
package com.selverix.birt.reportengine.bridge;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BirtBridgeTest {

	@Test
	void bridgeLoadsTheEngineByName() throws Exception {
		ISelverixBirtEngine engine = BirtBridge.getSelverixBirtEngine();
		assertEquals("com.selverix.birt.reportengine.SelverixBirtReportEngine", engine.getClass().getName());
		assertSame(engine, BirtBridge.getSelverixBirtEngine());
	}
}
