package com.selverix.framework.util;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * UUIDGenerator class - generates identifier Strings.  The "nextUUID" method builds them from the
 * system name and "_", a time stamp to the minute, and a counter.
 * 
 * The "generateUUID" method builds "urn:uuid:" Strings from random bytes seeded by the time and a
 * counter.
 */
public class UUIDGenerator {
	private String m_systemId = null;
	// nextUUID variables
	private int m_counterNext = 0;
	private Date m_dateNext = new Date();
	private StringBuffer m_sbNext = new StringBuffer(30);

	/**
	 * The formatter, position and buffers are reused on every call. The synchronized methods keep
	 * calls from different threads from mixing them.
	 */
	private FieldPosition m_workPosition = new FieldPosition(0);
	private SimpleDateFormat m_dateFormat = new SimpleDateFormat(
			"yyyyMMdd_HHmm_");

	/**
	 * Length of the "yyyyMMdd_HHmm_" stamp, e.g. "20000101_1200_" is 14 characters. Cutting the
	 * buffer to the system id and this length leaves only them before the counter is added.
	 */
	private int TIMELENGTH = 14;

	// generateUUID variables
	private int m_counterGen = 0;
	private Date m_dateGen = new Date();
	private StringBuffer m_sbGen = new StringBuffer(45);
	private byte[] m_workBuf = new byte[16];

	private Random m_workRandom = new Random();

	private static UUIDGenerator SHARED_UUID_GENERATOR = new UUIDGenerator("");

	public static UUIDGenerator getSharedInstance() {
		return SHARED_UUID_GENERATOR;
	}

	public UUIDGenerator(String systemName) {
		m_systemId = systemName + "_";
		long now = System.currentTimeMillis();
		createTimeStamp(now);
		return;
	}

	public UUIDGenerator() {
		this("local");
		return;
	}

	public synchronized String nextUUID() {
		StringBuffer strBuf = m_sbNext;
		long now = System.currentTimeMillis();
		long timeDiffM = now - m_dateNext.getTime();
		// After more than 60000 ms since the last stamp, a new stamp is made and the counter
		// restarts. The stamp holds the time it was taken, not a clock-minute boundary.
		if (timeDiffM > 60000)
			createTimeStamp(now);
		else
			strBuf.setLength(m_systemId.length() + TIMELENGTH);
		m_counterNext++;
		// Pads the counter to three digits: 7 becomes "007". Beyond 999 the counter simply gets
		// wider.
		if (m_counterNext < 10)
			strBuf.append("00");
		else if (m_counterNext < 100)
			strBuf.append("0");
		strBuf.append(m_counterNext);
		String uuidString = strBuf.toString();
		return uuidString;
	}

	public synchronized String generateUUID() {

		StringBuffer strBuf = m_sbGen;
		strBuf.setLength(0);
		long now = System.currentTimeMillis();
		long timeDiffM = now - m_dateGen.getTime();
		if (timeDiffM > 60000) {
			m_dateGen.setTime(now);
			m_counterGen = 0;
		} else {
			// Inside one window the seed always uses the window's start time. The counter alone
			// then tells the seeds apart, so the same start time and counter always give the same
			// bytes.
			now = m_dateGen.getTime();
		}
		m_counterGen++;

		// seed from the time and the counter
		long seed = now * 100L + m_counterGen;

		Random rand = m_workRandom;
		rand.setSeed(seed);
		byte[] data = m_workBuf;
		rand.nextBytes(data);

		final String string = "urn:uuid:";
		strBuf.append(string);

		// Convert to hex
		for (int i = 0; i < 16; i++) {
			// A dash before bytes 4, 6, 8 and 10 gives the 8-4-4-4-12 hex layout.
			if (i == 4 || i == 6 || i == 8 || i == 10) {
				strBuf.append('-');
			}
			// Masking with 0xff turns the signed byte into 0..255 before it is split into two hex
			// digits, high nibble first.
			int val = data[i] & 0xff;
			int n = val >> 4;
			if (n < 10)
				strBuf.append((char) ('0' + n));
			else
				strBuf.append((char) ('a' + (n - 10)));

			n = val & 0xf;
			if (n < 10)
				strBuf.append((char) ('0' + n));
			else
				strBuf.append((char) ('a' + (n - 10)));
		}
		String u = strBuf.toString();
		return u;
	} /* END generateUUID */

	private final void createTimeStamp(long now) {
		m_dateNext.setTime(now);
		m_sbNext.setLength(0);
		m_sbNext.append(m_systemId);
		m_dateFormat.format(m_dateNext, m_sbNext, m_workPosition);
		m_counterNext = 0;
		return;
	} /* END createTimeStamp */

	public static void main(String[] args) throws Exception {
		try {
			System.out.println("Before nextUUID 1500 times.");
			for (int i = 0; i < 1500; i++) {
				String u = UUIDGenerator.getSharedInstance().nextUUID();
				System.out.println(u);
			}
			Thread.currentThread().sleep(10000L);
			String u = UUIDGenerator.getSharedInstance().nextUUID();
			System.out.println(u);
			Thread.currentThread().sleep(60000L);
			u = UUIDGenerator.getSharedInstance().nextUUID();
			System.out.println(u);
			System.out.println("Before genUUID");
			for (int i = 0; i < 1500; i++) {
				u = UUIDGenerator.getSharedInstance().generateUUID();
				System.out.println(u);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	} /* END main */
}
