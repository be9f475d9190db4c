package com.selverix.d2e;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.metrics.ThreadMetrics;

/** 
 * This class implements a thread that can be paused, stopped, or resumed
 * at any time.
 *
 */
public abstract class PausableThread extends Thread
{
    private static final DebugContext runDebugContext = Debug.getDC( "com.selverix.d2e.PausableThread.run") ;

	/** States of this tread
	 */
    private static final int STATE_RUNNING =	0 ;
    /**
     * Only setState changes state, and pauseThread skips it while already paused.
     */
    private static final int STATE_PAUSED =	1 ;
    private static final int STATE_STOPPED =	2 ;
	/** Current state as set using the constants defined above
	 */
	private int state = STATE_RUNNING;

	/** Set true when this task's work is all done
	 */
	private boolean finished = false ;

    protected ThreadMetrics metrics =
        ThreadMetrics.newTotalsInstance() ;
    public ThreadMetrics getThreadMetrics() { return metrics ; }

    /*
     * Handle checking state from subordinate threads
     * (ie: if the task calls the server, and subordinate
     * threads there need to be paused)
     */
    public synchronized boolean checkState()
    {
        boolean alive = true ;

        // Loops because a wake-up may leave the state still paused. wait releases this object's
        // monitor until setState notifies it.
        while( state == STATE_PAUSED )
        {
            try
            {
                onPause() ;
                wait();
            }
            catch( Exception e )
            {
            }
            // onResume runs after each wake-up that does not find the thread stopped, including
            // ones that leave it still paused.
            if( state != STATE_STOPPED )
            {
                onResume();
            }
        }
        // Returns false only when stopped; a stop requested during a pause ends the loop without
        // calling onResume.
        if( state == STATE_STOPPED )
        {
            alive = false ;
        }
        return alive ;
    }

    /**
     * Runs work slices until the thread is stopped, then adds the
     * elapsed timings to the thread metrics.
     */
    @Override
    public final void run()
    {
        DebugContext dc = runDebugContext ;

        ThreadMetrics startTimings =
            ThreadMetrics.newTimingsInstance().collectData() ;
        starting() ;

        while( checkState() )
        {
            workSlice() ;
        }

        stopping();

        // collectData on the totals instance is taken after stopping, so the stopping hook's time
        // is included before the start timings are subtracted.
        ThreadMetrics endTimings = metrics.collectData() ;
        endTimings.subtract( startTimings) ;
    }

    protected void starting()
    {
    }

    /**
     * Set the state of this thread, notifying the main wait when the
     * thread is set running or stopped.
     *
     * @param newState the new state of this thread
     */
    private final synchronized void setState( int newState)
    {
		this.state = newState ;
        // Only running and stopped states need to wake a thread blocked in checkState; pausing
        // needs no wake-up.
        if( state == STATE_RUNNING || state == STATE_STOPPED)
        {
            try
            {
                notifyAll() ;
            }
            catch( IllegalMonitorStateException e) {}
        }
    }

    /*
     * Stop this thread.
     * Will take some amount of time for the tread to actually stop.
     * Sets the state to STATE_STOPPED
     */

    public void stopThread()
    {
		setState( STATE_STOPPED) ;
	}

    /*
     * This is a resume and not a start.
     * Used to resume the execution of a paused thread.
     */
    public void resumeThread()
    {
        setState( STATE_RUNNING) ;
    }

    /*
     * Pause this thread.
     * Come back to the thread later using the resumeThread method.
     * Sets the state to STATE_PAUSED unless it is already paused.
     */
    public void pauseThread()
    {
        if( state != STATE_PAUSED)
		{
            setState( STATE_PAUSED) ;
		}
    }

    protected void stopping()
    {
    }

    /** Returns true if the work that should be done by this task
     * is complete.
     */
    public boolean isFinished()
    {
        return finished ;
    }

    /**
     * Inform the thread supervisor that our work is all done
     */
    protected void finish()
    {
        finished = true ;
        setState( STATE_STOPPED) ;
    }

    /**
     * Each thread must implement the abstract workSlice method.
     * The entire logic of the thread goes here.
     * <br> The PausableThread calls this method inside a loop that exits
     * when checkState detects that the thread should stop or when the
     * subclass sets the finished flag indicating that the thread's
     * work is all done.<p>
     * The implementation of workSlice should perform one unit of work
     * and return.  The ondition of work or state can be altered by
     * calling the changable methods for properties, or by setting
     * this thread's state using pause or resume.
     */
    abstract protected void workSlice() ;

    public boolean isPaused()
    {
        return state == STATE_PAUSED ;
    }

    protected void onPause()
    {
    }

    protected void onResume()
    {
    }
}
