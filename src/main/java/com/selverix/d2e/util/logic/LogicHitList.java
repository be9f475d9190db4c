/*
 * Keeps an ordered list of hit counters and appends one quoted, comma-separated line per counter
 * to a text file, tagged with the runtime class name, one shared timestamp and a caller-supplied
 * id. Register counters with addLogicHitRecorder, which returns its argument so it can be stored
 * in a field in one step.
 */
package com.selverix.d2e.util.logic;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.FileWriter;
import java.util.Calendar;
import java.util.Vector;

public abstract class LogicHitList
{
	private Vector recorders;
	private static final DebugContext debug = Debug.getDC("com.selverix.d2e.util.logic.LogicHitList");
	private String label;

	
	public LogicHitList(String label)
	{
		recorders = new Vector();
		this.label = label;		
	}
	
	public LogicHitRecorder addLogicHitRecorder(LogicHitRecorder lhr)
	{
		recorders.add(lhr);		
		return lhr;
	}
	
	public void produceLog(String logid,String filename)
	{
		//	timestamp
		long timestamp = Calendar.getInstance().getTime().getTime();
	
		FileWriter out = null;
	
		String newLine = System.getProperty("line.separator");
	
		StringBuffer logentry = new StringBuffer();
	
		int numentries = recorders.size(); 
	
		// The class is abstract, so this is the concrete subclass's name.
		String classname = this.getClass().getName();
		
		try
		{
			// Append mode keeps the lines of earlier calls in the file.
			out = new FileWriter(filename,true);
		}
		catch(Exception e)
		{
			debug.log(0,"Error writing to" + filename);
		}
	
		//	write out a line for each hit record in the list
		for(int i=0;i<numentries;i++)
		{
			LogicHitRecorder lhr = (LogicHitRecorder)recorders.elementAt(i);
		
			// Each counter gives one line such as 'MyList','1700000000000','run1','branch
			// taken','3', with the time in epoch milliseconds.
			logentry.append("'" + classname + "','");
			logentry.append(timestamp + "','");
			logentry.append(logid + "','");
			logentry.append(lhr.getDescription() + "','");
			logentry.append(lhr.getCounter() + "'" + newLine);
		}
	
		try
		{
			out.write(logentry.toString());
			out.close();
		}
		catch(Exception e)
		{
			debug.log(0,"Error writing to" + filename);
		}		
	}

	public void resetAll()
	{
		int numentries = recorders.size(); 
	
		for(int i=0;i<numentries;i++)
		{
			LogicHitRecorder lhr = (LogicHitRecorder)recorders.elementAt(i);
			lhr.reset();
		}
	}
}
