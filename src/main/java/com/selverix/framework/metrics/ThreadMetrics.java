/*
 * Captures per-thread JVM counters for the calling thread: wall-clock time, CPU and user time,
 * blocked and waited counts and times, and allocated bytes. The static initializer finds the
 * allocation methods by reflection, and setCollectMetricsEnabled switches on the supported
 * counters and sets static flags that all instances share. collectData records nothing until those
 * flags are set, and then reads only the counters they allow. Since the counters are cumulative,
 * taking an earlier snapshot away from a later one with subtract gives the usage in between, and
 * add sums such differences.
 */
package com.selverix.framework.metrics;

import com.selverix.d2e.util.StringUtil;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.lang.reflect.Method;
import java.text.DecimalFormat;

public class ThreadMetrics {

	private static final DebugContext debugContext = Debug.getDC("com.selverix.framework.threads.ThreadMetrics");

	private static final DecimalFormat secondsFormat = new DecimalFormat("##0.00");

	private static final DecimalFormat preciseSecondsFormat = new DecimalFormat("##0.0000");

	/**
	 * Kinds passed to the private constructor and kept in type; the public no-argument constructor
	 * uses TYPE_TIMINGS.
	 */
	public static int TYPE_NULL     = 0;
	public static int TYPE_TOTALS   = 1;
	public static int TYPE_TIMINGS  = 2;


	static final ThreadMXBean threadBean = ManagementFactory.getThreadMXBean();

	private static boolean contentionMonitoringEnabled = false;

	private static boolean cpuTimeEnabled = false;

	private static boolean mallocEnabled = false;

	/**
	 * Stays FALSE when the reflective lookup fails, which blocks memory metrics in
	 * setCollectMetricsEnabled and leaves BytesAllocated out of toString.
	 */
	private static Boolean allocationSupported = Boolean.FALSE;

	private static Method isAllocatedMemoryEnabledMethod;

	private static Method isAllocatedMemorySupportedMethod;

	private static Method setAllocatedMemoryEnabledMethod;

	private static Method getAllocatedBytesMethod;

	/**
	 * Keeps whatever the static lookup threw; the same error is also sent to debugContext.
	 */
	private static Throwable initError;

	// Allocation metrics are only available through the vendor specific thread bean, so they are looked up reflectively.
	static {

		try {

			// This throws on a JVM without the extended bean interface, and the catch below then
			// leaves allocation support off.
			Class threadBeanClass = Class.forName("com.sun.management.ThreadMXBean");
			isAllocatedMemoryEnabledMethod = threadBeanClass.getDeclaredMethod("isThreadAllocatedMemoryEnabled", (Class[])null);
			isAllocatedMemorySupportedMethod = threadBeanClass.getDeclaredMethod("isThreadAllocatedMemorySupported", (Class[])null);
			setAllocatedMemoryEnabledMethod = threadBeanClass.getDeclaredMethod("setThreadAllocatedMemoryEnabled", Boolean.TYPE);
			getAllocatedBytesMethod = threadBeanClass.getDeclaredMethod("getThreadAllocatedBytes", Long.TYPE);

			isAllocatedMemorySupportedMethod.setAccessible(true);
			isAllocatedMemoryEnabledMethod.setAccessible(true);
			setAllocatedMemoryEnabledMethod.setAccessible(true);
			getAllocatedBytesMethod.setAccessible(true);

			// Any failure here, including the bean not implementing the interface, also lands in
			// the catch, so allocationSupported becomes true only on full success.
			allocationSupported = (Boolean)isAllocatedMemorySupportedMethod.invoke(threadBean, (Object[])null);

		} catch(Throwable t) {

			debugContext.exception(t);
			initError = t;

		}

	}

	/**
	 * The first flag turns on contention monitoring and CPU timing in the platform bean, each only
	 * when supported, and sets the matching static flag. Passing false only clears the flags,
	 * which stops collectData from reading the counters; monitoring in the bean stays on. Passing
	 * false for memory leaves mallocEnabled as it was.
	 */
	public static void setCollectMetricsEnabled(final boolean enableThreadMetrics, final boolean enableMemoryMetrics) {

		if(enableThreadMetrics) {

			if(threadBean.isThreadContentionMonitoringSupported()) {

				threadBean.setThreadContentionMonitoringEnabled(true);
				ThreadMetrics.contentionMonitoringEnabled = true;

			}

			if(threadBean.isThreadCpuTimeSupported()) {

				threadBean.setThreadCpuTimeEnabled(true);
				cpuTimeEnabled = true;

			}

		} else {

			cpuTimeEnabled = false;
			ThreadMetrics.contentionMonitoringEnabled = false;

		}

		// allocationSupported is unboxed here; it is never null because it starts as FALSE.
		if(enableMemoryMetrics && allocationSupported) {

			try {

				boolean enabledAlready = ((Boolean)isAllocatedMemoryEnabledMethod.invoke(threadBean, (Object[])null)).booleanValue();
				// The enable call is made only when the bean reports allocation tracking as off.
				if(!enabledAlready) {

					setAllocatedMemoryEnabledMethod.invoke(threadBean, Boolean.TRUE);

				}

				mallocEnabled = true;

			} catch(Throwable t) {

				debugContext.exception(t);
				mallocEnabled = false;

			}

		}

	}

	private final int type;

	/**
	 * Holds System.currentTimeMillis at collection; after subtract it is elapsed milliseconds,
	 * e.g. 1500 minus 1000 gives 500.
	 */
	long clockTime;

	/**
	 * CPU and user times are in nanoseconds, as returned by the thread bean.
	 */
	long cpuTime;

	long userTime;

	long blockedCount;

	/**
	 * Blocked and waited times come from ThreadInfo in milliseconds.
	 */
	long blockedTime;

	long waitedCount;

	long waitedTime;

	String threadName;

	long threadId;

	boolean hasData;

	long bytesAllocated;

	long metricId;

	private String componentName;
	private String componentType;
	private String subComponentName;

	public ThreadMetrics() {

		type = TYPE_TIMINGS;
		reset();

	}

	private ThreadMetrics(int type) {

		this.type = type;
		reset();

	}

	public static ThreadMetrics newNullInstance() {

		return new ThreadMetrics(TYPE_NULL);

	}

	public static ThreadMetrics newTotalsInstance() {

		return new ThreadMetrics(TYPE_TOTALS);

	}

	public static ThreadMetrics newTimingsInstance() {

		return new ThreadMetrics(TYPE_TIMINGS);

	}

	public long getId() {

		return metricId;

	}

	public void setId(long id) {

		this.metricId = id;

	}

	public String getComponentName() {

		return componentName;

	}

	public void setComponentName(String componentName) {

		this.componentName = componentName;

	}

	public String getComponentType() {

		return componentType;

	}

	public void setComponentType(String componentType) {

		this.componentType = componentType;

	}

	public String getSubComponentName() {

		return subComponentName;

	}

	public ThreadMetrics setSubComponentName(String subComponentName) {

		this.subComponentName = subComponentName;
		return this;

	}

	public boolean hasData() {

		return hasData;

	}

	/**
	 * Records the current thread's identity and cumulative counters into this instance. If a read
	 * throws partway, the fields read before it keep their new values, and hasData is still set to
	 * true.
	 */
	public ThreadMetrics collectData() {

		if(cpuTimeEnabled || contentionMonitoringEnabled) {

			Thread thread = Thread.currentThread();
			threadId = thread.getId();
			threadName = thread.getName();
			clockTime = System.currentTimeMillis();
			try {

				if(cpuTimeEnabled) {

					cpuTime = threadBean.getThreadCpuTime(threadId);
					userTime = threadBean.getThreadUserTime(threadId);

				}

				if(contentionMonitoringEnabled) {

					ThreadInfo threadInfo = threadBean.getThreadInfo(threadId);
					blockedCount = threadInfo.getBlockedCount();
					blockedTime = threadInfo.getBlockedTime();
					waitedCount = threadInfo.getWaitedCount();
					waitedTime = threadInfo.getWaitedTime();

				}

				if(mallocEnabled) {

					// The reflected method takes a primitive long, so the id is boxed here and
					// unboxed by invoke.
					bytesAllocated = ((Long)getAllocatedBytesMethod.invoke(threadBean, new Long(threadId))).longValue();

				}

			} catch(Exception e) {

				debugContext.exception(e);

			}

			hasData = true;

		}

		return this;

	}

	/**
	 * Zeroes the counters and hasData only; the thread id, name, metric id and component names are
	 * kept.
	 */
	public final ThreadMetrics reset() {

		hasData = false;
		clockTime = 0;
		cpuTime = 0;
		userTime = 0;
		blockedCount = 0;
		blockedTime = 0;
		waitedCount = 0;
		waitedTime = 0;
		bytesAllocated = 0;

		return this;

	}

	/**
	 * Adds each counter field by field, e.g. two intervals of 400 and 600 ms of clock time sum to
	 * 1000; thread identity and hasData are left unchanged.
	 */
	public ThreadMetrics add(ThreadMetrics metrics) {

		this.clockTime += metrics.clockTime;
		this.cpuTime += metrics.cpuTime;
		this.userTime += metrics.userTime;
		this.blockedCount += metrics.blockedCount;
		this.blockedTime += metrics.blockedTime;
		this.waitedCount += metrics.waitedCount;
		this.waitedTime += metrics.waitedTime;
		this.bytesAllocated += metrics.bytesAllocated;

		return this;

	}

	/**
	 * Takes away each counter in place, e.g. end.subtract(start) turns two snapshots into the
	 * usage between them.
	 */
	public ThreadMetrics subtract(ThreadMetrics metrics) {

		this.clockTime -= metrics.clockTime;
		this.cpuTime -= metrics.cpuTime;
		this.userTime -= metrics.userTime;
		this.blockedCount -= metrics.blockedCount;
		this.blockedTime -= metrics.blockedTime;
		this.waitedCount -= metrics.waitedCount;
		this.waitedTime -= metrics.waitedTime;
		this.bytesAllocated -= metrics.bytesAllocated;

		return this;

	}

	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();

		sb.append("ThreadId/Name=").append(threadId).append("/").append(threadName).append(", ");
		sb.append("ClockTime=").append(clockTime).append(", ");
		sb.append("CpuTime=").append(cpuTime).append(", ");
		sb.append("UserTime=").append(userTime).append(", ");
		sb.append("BlockedCount=").append(blockedCount).append(", ");
		sb.append("BlockedTime=").append(blockedTime).append(", ");
		sb.append("WaitedCount=").append(waitedCount).append(", ");
		sb.append("WaitedTime=").append(waitedTime);

		// Allocated bytes are shown only when the JVM reported support, whether or not they were
		// collected.
		if(allocationSupported) {

			sb.append(", ").append("BytesAllocated=").append(bytesAllocated);

		}

		return sb.toString();

	}

	public String toTotalString() {

		StringBuilder sb = new StringBuilder();
		// Clock, blocked and waited times are taken as milliseconds, e.g. 1500 prints as 1.50
		// seconds; CPU and user times are divided as nanoseconds, e.g. 2500000000 prints as 2.5000
		// seconds.
		sb.append("ClockTime    = ").append(clockTime).append(" ms = ")
				.append(secondsFormat.format(((double) clockTime) / 1000)).append(" seconds").append(StringUtil.NEWLINE);
		sb.append("CpuTime      = ").append(cpuTime).append(" ns = ")
				.append(preciseSecondsFormat.format(((double) cpuTime) / 1000000000L)).append(" seconds").append(StringUtil.NEWLINE);
		sb.append("UserTime     = ").append(userTime).append(" ns = ")
				.append(preciseSecondsFormat.format(((double) userTime) / 1000000000L)).append(" seconds").append(StringUtil.NEWLINE);
		sb.append("BlockedCount = ").append(blockedCount).append("").append(StringUtil.NEWLINE);
		sb.append("BlockedTime  = ").append(blockedTime).append(" ms = ")
				.append(secondsFormat.format(((double) blockedTime) / 1000)).append(" seconds").append(StringUtil.NEWLINE);
		sb.append("WaitedCount  = ").append(waitedCount).append("").append(StringUtil.NEWLINE);
		sb.append("WaitedTime   = ").append(waitedTime).append(" ms = ")
				.append(secondsFormat.format(((double) waitedTime) / 1000)).append(" seconds").append(StringUtil.NEWLINE);
		return sb.toString();

	}

	public long getBytesAllocated() {

		return bytesAllocated;

	}

	public void setBytesAllocated(long bytesAllocated) {

		this.bytesAllocated = bytesAllocated;

	}

	/**
	 * Integer division truncates, e.g. 3,000,000 bytes gives 2.
	 */
	public long getMBytesAllocated() {

		return bytesAllocated / 1024L/ 1024L;

	}

	public long getBlockedCount() {

		return blockedCount;

	}

	public void setBlockedCount(long blockedCount) {

		this.blockedCount = blockedCount;

	}

	public long getBlockedTime() {

		return blockedTime;

	}

	public void setBlockedTime(long blockedTime) {

		this.blockedTime = blockedTime;

	}

	public long getClockTime() {

		return clockTime;

	}

	public void setClockTime(long clockTime) {

		this.clockTime = clockTime;

	}

	public long getCpuTime() {

		return cpuTime;

	}

	/**
	 * Nanoseconds to milliseconds with truncation, e.g. 2,500,000 gives 2.
	 */
	public long getCpuTimeMS() {

		return cpuTime/1000000;

	}

	public void setCpuTime(long cpuTime) {

		this.cpuTime = cpuTime;

	}

	public boolean isHasData() {

		return hasData;

	}

	public void setHasData(boolean hasData) {

		this.hasData = hasData;

	}

	public long getThreadId() {

		return threadId;

	}

	public void setThreadId(long threadId) {

		this.threadId = threadId;

	}

	public String getThreadName() {

		return threadName;

	}

	public void setThreadName(String threadName) {

		this.threadName = threadName;

	}

	public long getUserTime() {

		return userTime;

	}

	public long getUserTimeMS() {

		return userTime/1000000;

	}

	public void setUserTime(long userTime) {

		this.userTime = userTime;

	}

	public long getWaitedCount() {

		return waitedCount;

	}

	public void setWaitedCount(long waitedCount) {

		this.waitedCount = waitedCount;

	}

	public long getWaitedTime() {

		return waitedTime;

	}

	public void setWaitedTime(long waitedTime) {

		this.waitedTime = waitedTime;

	}

	/**
	 * Reports whether allocated-byte collection was switched on by setCollectMetricsEnabled.
	 */
	public static boolean isMallocEnabled() {

		return mallocEnabled;

	}

}
