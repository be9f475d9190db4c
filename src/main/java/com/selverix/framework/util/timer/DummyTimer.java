/*
 * A timer whose methods all do nothing, used while timing is off; newInstance returns this same
 * object, so every caller shares one inert timer without new allocations.
 */
package com.selverix.framework.util.timer;

public class DummyTimer extends TimerUtil {

	public DummyTimer(String name) {
		
	}//Constructor

	public DummyTimer() {
		
	}//Constructor
	
	public final void start() {
		
	}//start

	public final void start(String reason) {
		
	}//start

	
	public final void stop() {
		
	}//stop

	public final void stop(String reason) {
		
	}//stop

	public final void elapsed(String reason) {
		
	}//elapsed

	public final void reset(String reason) {
		
	}//reset
	
	public TimerUtil newInstance(String postFix) {
		return this;
	}//newInstance
	
}//DummyTimer
