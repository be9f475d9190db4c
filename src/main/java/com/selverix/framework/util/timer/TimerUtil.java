/*
 * Base for timers, with one static active timer that getInstance asks for new per-caller timers.
 * It starts as the do-nothing timer, so timing stays silent until init installs a real one, and
 * timers fetched before that stay inert.
 */
package com.selverix.framework.util.timer;

public abstract class TimerUtil {

	/**
	 * Declared before m_activeTimer so it is already set when that field copies it during static
	 * initialization.
	 */
	private static TimerUtil DUMMY = new DummyTimer();
	
	private static TimerUtil m_activeTimer = DUMMY;
	
	public static void init(TimerUtil timer) {
		m_activeTimer = timer;
	}//init

	protected static long time() {
		return System.currentTimeMillis();
	}//time
	
	public abstract void start();
	public abstract void start(String reason);

	public abstract void stop();
	public abstract void stop(String reason);

	public abstract void elapsed(String reason);
	public abstract void reset(String reason);
	
	protected abstract TimerUtil newInstance(String postFix);
	
	public static TimerUtil getInstance(String postFix) {
		return m_activeTimer.newInstance(postFix);
	}//getInstance
	
}//TimerUtil
