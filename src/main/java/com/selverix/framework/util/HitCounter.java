package com.selverix.framework.util;

/** 
 * Utility class for maintaining hit and miss counters, and testing for specified thresholds.
 */
public class HitCounter {

    private int m_threshold;
    private int m_hit;
    private int m_miss;

    /**
     * Set up the hit and miss counters.
     */
    public HitCounter(int threshold) {
        m_threshold = threshold;
        m_hit=0;
        m_miss = 0;
    }

    /** record a hit */
    public void hit() { m_hit++; }

    /** return the hit count */
    public int getHits() { return m_hit; }

    /** record a miss */
    public void miss() { m_miss++; }

    /** return the miss count */
    public int getMisses() { return m_miss; }

    /** return true if the miss count exceeds the hit count by at least the threshold value */
    public boolean thresholdReached() {
        // Subtraction can overflow when counts become very large, flipping the sign of the
        // difference.
        return (m_miss - m_hit >= m_threshold);
    }
}
