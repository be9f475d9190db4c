/*
 * Keeps every IoEvent in arrival order and a running count for each event type.
 */
package com.selverix.d2e.io;

import com.selverix.d2e.util.ModifiableInt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class BufferedIoEventTracker implements IIOEventTracker {
	private List m_eventList = new Vector();
	private Map m_counterMap = new HashMap();
	
	/**
	 * Being synchronized keeps the list append and the count update together. The first event of a
	 * type creates its counter at 0, then increments it to 1.
	 */
	public synchronized void trackEvent(IoEvent event) {
		m_eventList.add(event);

		ModifiableInt mi = (ModifiableInt) m_counterMap.get(event.getEventType());
		if (mi == null) {
			mi = new ModifiableInt(0);
			m_counterMap.put(event.getEventType(), mi);
		}
		
		mi.m_i++;
	}

	/**
	 * Returns 0 for a type that was never tracked.
	 */
	public int getCountByType(IoEvent.EventType eventType) {
		ModifiableInt mi = (ModifiableInt) m_counterMap.get(eventType);
		return (mi == null) ? 0 : mi.m_i;
	}
	
	/**
	 * Returns the live list rather than a copy.
	 */
	public List getEventList() {
		return m_eventList;
	}
}
