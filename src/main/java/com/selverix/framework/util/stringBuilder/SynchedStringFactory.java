/*
 * Wraps another factory so that each conversion holds this wrapper's lock, making calls through
 * one wrapper run one at a time.
 */
package com.selverix.framework.util.stringBuilder;

public class SynchedStringFactory extends StringFactory
{
    /**
     * Only calls routed through this wrapper are serialized; direct use of the wrapped factory
     * does not take the lock.
     */
    StringFactory m_sb;

    public SynchedStringFactory(StringFactory sb)
    {
        m_sb = sb;
    }

    public synchronized String newString(byte[] buf, int offset, int length)
    {
        return m_sb.newString(buf, offset, length);
    }

    public synchronized String newString(int[] buf, int offset, int length)
    {
        return m_sb.newString(buf, offset, length);
    }

    public synchronized String newString(char[] buf, int offset, int length)
    {
        return m_sb.newString(buf, offset, length);
    }

    public synchronized String newString(String buf, int offset, int length)
    {
        return m_sb.newString(buf, offset, length);
    }

    /**
     * Whole-array forms call the delegate's whole-array forms directly, so each call takes the
     * lock once.
     */
    public synchronized String newString(byte[] buf)
    {
        return m_sb.newString(buf);
    }

    public synchronized String newString(int[] buf)
    {
        return m_sb.newString(buf);
    }

    public synchronized String newString(char[] buf)
    {
        return m_sb.newString(buf);
    }

    /**
     * clear and toString pass straight through without locking.
     */
    public void clear()
    {
        m_sb.clear();
    }

    public String toString()
    {
        return "Synchronized: " + m_sb.toString();
    }
}
