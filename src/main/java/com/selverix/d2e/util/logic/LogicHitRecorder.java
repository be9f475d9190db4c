/*
 * A named counter that starts at zero and rises by one per track call; LogicHitList reads its
 * description and count when logging and zeroes it in resetAll.
 */
package com.selverix.d2e.util.logic;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

public class LogicHitRecorder 
{
	private int counter;
	private String description;

	private static final DebugContext debug = Debug.getDC("com.selverix.d2e.util.logic.LogicHitRecorder");

	public LogicHitRecorder(String description)
	{
		counter = 0;
		this.description = description;
	}

	public void track()
	{
		counter++;
	}

	public void reset()
	{
		counter = 0;
	}

	public int getCounter()
	{
		return counter;
	}

	public String getDescription()
	{
		return description;
	}



}
