package com.selverix.framework.util;

import java.util.Calendar;

/** A simple timer class.
 * intended for benchmarking and finding problem areas of programs */
public class ProgramTimer {

    /**
     * Starting the timer at construction lets stopTimer be called without a prior resetTimer.
     */
    Calendar startTime = Calendar.getInstance();    // this value is automatically initialized when the class is constructed
    Calendar endTime;

    public void resetTimer() {
        startTime = Calendar.getInstance();
    }

    public void stopTimer() {
        endTime = Calendar.getInstance();
    }

    /** @return the elapsed time in milliseconds between start and stop */
    public String getTimerSummary(){
        // Throws NullPointerException if stopTimer was never called; the result is a millisecond
        // count as text, e.g. "1500".
        long difference = endTime.getTime().getTime() - startTime.getTime().getTime();
        return difference+"";
    }
}
