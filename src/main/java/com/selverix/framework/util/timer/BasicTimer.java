/*
 * Times nested named processes and prints how long each took, to a stream, to standard output, or
 * both. start pushes the running process onto a stack and makes a new one active; stop reports the
 * active one and restores the one beneath it, so calls must pair up like brackets. Each process
 * also tracks the time since its previous report, shown in square brackets.
 */
package com.selverix.framework.util.timer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BasicTimer extends TimerUtil {
	
	private long m_instanciateTime = time();
	private final String m_name;
	private ArrayList m_processStack = new ArrayList();
	private Process m_activeProcess;
	
	/**
	 * Every constructor overwrites this; the name-only form leaves it null, so output goes to
	 * standard output only.
	 */
	private PrintStream m_out = System.out;
	private boolean m_toSysout = true;
	
	private int m_idCounter = 0; 
	
	private Date m_timestamp = null; 	
	private SimpleDateFormat m_timeFormat = null; 	
	
	public BasicTimer(String name) {
		this(name, (PrintStream)null, true);
	}//Constructor

	public BasicTimer(String name, PrintStream out) {
		this(name, out, false);
	}//Constructor
	
	public BasicTimer(String name, String logFile) {
		this(name, logFile, false);
	}//Constructor

	/**
	 * The file is created or truncated on open; if it cannot be opened, the FileNotFoundException
	 * is rethrown wrapped in a RuntimeException.
	 */
	public BasicTimer(String name, String logFile, boolean toSysout) {
		try {
			m_name = name;
			m_out = new PrintStream(new FileOutputStream(new File(logFile)));
			m_toSysout = toSysout;
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}//try

	}//Constructor

	public BasicTimer(String name, PrintStream out, boolean toSysout) {
		m_name = name;
		m_out = out;
		m_toSysout = toSysout;
	}//Constructor
	
	/**
	 * One Date object is reused and reset on each print; the timestamp prefix goes only to the
	 * stream, not to the standard-output copy.
	 */
	public void timestampLog(boolean activate) {
		if (activate) {
			m_timestamp = new Date();
			m_timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss "); 	
		} else {
			m_timestamp = null;
			m_timeFormat = null;
		}//if
	}//timestampLog
	
	
	private final void println(String text) {
		if (m_out != null) {
			if (m_timestamp != null) {
				m_timestamp.setTime(System.currentTimeMillis());
				m_out.print(m_timeFormat.format(m_timestamp));
			}//if
			
			m_out.println(text);
		}//if
		if (m_toSysout) {
			System.out.println(text);
		}//if
	}//println

	public final void start() {
		start("");
	}//start
	
	public void start(String processName) { 
		final Process p = new Process(processName, time());
		// push ignores null, so the first start leaves the stack empty and the matching last stop
		// makes the active process null again.
		push(m_activeProcess);
		m_activeProcess = p;
	}//start
	
	public void stop() {
		if (m_activeProcess != null) {
			// The check reads sinceBefore before delta updates it, so the bracket appears only
			// after an earlier elapsed. Example: started at 1000 ms, elapsed at 1300 sets
			// sinceBefore to 300; stop at 1500 passes the check and prints "took500 [ 200]".
			if (m_activeProcess.sinceBefore!=0){
				println(m_name + "[" + m_activeProcess.name + "] took" + m_activeProcess.delta() + " [ " + m_activeProcess.sinceBefore + "]");
			}else {
				println(m_name + "[" + m_activeProcess.name + "] took" + m_activeProcess.delta());
			}//if 
			
			m_activeProcess = pop();
		} else {
			println(m_name + "[NO TIMER PROCESS STARTED]");
		}//if
	}//stop

	public void stop(String reason) { 
		if (m_activeProcess != null) {
			if (m_activeProcess.sinceBefore!=0){
				println(m_name + "[" + m_activeProcess.name + "] took " + m_activeProcess.delta() + " [ " + m_activeProcess.sinceBefore + "]" + " (" + reason + ")");
			} else {
				println(m_name + "[" + m_activeProcess.name + "] took " + m_activeProcess.delta() + " (" + reason + ")");
			}//if
			m_activeProcess = pop();
		} else{
			println(m_name + "[NO TIMER PROCESS STARTED (" + reason + ")");			
		}//if
	}//stop

	public void elapsed(String reason) {
		if (m_activeProcess != null) {
			println(m_name + "[" + m_activeProcess.name + "] current taking " + m_activeProcess.delta() + " [ " + m_activeProcess.sinceBefore + "] (" + reason + ")");
		} else{
			println(m_name + "[NO TIMER PROCESS STARTED (" + reason + ")");			
		}//if
	}//elapsed
	
	/**
	 * Reports the time since start, then makes now the new start; for example, started at 1000 ms
	 * and reset at 1400 prints 400, and later deltas count from 1400.
	 */
	public void reset(String reason) {
		if (m_activeProcess != null) {
			if (m_activeProcess.sinceBefore!=0){
				println(m_name + "[" + m_activeProcess.name + "] reset at " + m_activeProcess.reset() + " [ " + m_activeProcess.sinceBefore + "] (" + reason + ")");
			} else {
				println(m_name + "[" + m_activeProcess.name + "] reset at " + m_activeProcess.reset() + " (" + reason + ")");
			} //if 
		} else{
			println(m_name + "[NO TIMER PROCESS STARTED (" + reason + ")");			
		}//if
	}//reset

	/**
	 * The synchronized counter numbers the children of this timer, for example "db_0" then "db_1";
	 * each child shares the stream and the standard-output setting and copies whether timestamps
	 * are on.
	 */
	protected TimerUtil newInstance(String name) {
		final int personalNameCounter;
		
		synchronized (this) {
			personalNameCounter = m_idCounter++;			
		}//synchronized
		
		final String fullName = name + '_' + personalNameCounter;
		final BasicTimer basicTimer = new BasicTimer(fullName, m_out, m_toSysout);
		basicTimer.timestampLog(m_timestamp!=null);
		
		return basicTimer;
	}//newInstance
	
	private final Process pop() {
		if (m_processStack.size()>0) {
			final Process p = (Process)m_processStack.remove(m_processStack.size()-1);
			return p;
		} else {
			return null;
		}//if
	}//pop
	
	private final void push(Process proc) {
		if (proc != null) {
			m_processStack.add(proc);
		}//if
	}//push
	
	
	
	private class Process {
		String name;
		long startTime;
		long lastTime;

		long sinceBefore = 0;
		
		Process(String name, long time) {
			this.name = name;
			this.startTime = time;
			lastTime = time;
		}//Constructor
		
		/**
		 * Returns the time since start and records the gap since the previous delta, or since
		 * start, in sinceBefore.
		 */
		final long delta() {
			final long currentTime = time();
			sinceBefore = currentTime-lastTime;
			lastTime = currentTime;
			return currentTime-startTime;
		}//delta
		
		final long reset() {
			final long result = delta();
			startTime = lastTime;
			sinceBefore = 0;
			return result;
		}//reset
		
	}//Process
	
}//BasicTimer
