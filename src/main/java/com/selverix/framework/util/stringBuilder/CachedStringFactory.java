/*
 * Hands out strings for character ranges and returns the earlier String instance when the same
 * characters are asked for again. Each request loads the range into the one reusable
 * ModifiableKey, which hashes it in place, and testAndSave copies the characters into a new Key
 * and String only on a miss. With a positive size every distinct string stays in a Hashtable until
 * clear; otherwise only the most recent string is remembered. Byte and int input reaches here
 * through the inherited overloads, which fill a char buffer and call the char form.
 */
package com.selverix.framework.util.stringBuilder;

import java.util.Hashtable;

public class CachedStringFactory extends SharedStringFactory
{
    /**
     * Maps each cached Key to its own m_value; null when the constructor got a non-positive size,
     * which switches testAndSave to single-entry mode.
     */
    private Hashtable m_hash;
    private Key m_lastKey;
    private ModifiableKey m_modKey = null;
    private int m_allocationCount;
    private int m_reuseCount;

    public CachedStringFactory()
    {
        this(100);
    }

    public CachedStringFactory(int factor)
    {
        // A non-positive factor builds no table, so only a repeat of the immediately previous
        // string is reused.
        if (factor > 0)
            m_hash = new Hashtable(factor);
        else
            m_lastKey = new Key("", 0);
        m_modKey = new ModifiableKey();
    }

    public String newString(char[] buf, int offset, int length)
    {
        m_allocationCount++;
        m_modKey.setup(buf, offset, length);

        return testAndSave();
    }

    public String newString(String str, int offset, int length)
    {
        m_allocationCount++;
        m_modKey.setup(str, offset, length);

        return testAndSave();
    }

    /**
     * Probes with the caller's range without copying it; this works because Key and ModifiableKey
     * treat each other as equal when length, stored hash and characters all match.
     */
    private final String testAndSave()
    {
        String v;
        if (m_hash != null)
        {
            v = (String)m_hash.get(m_modKey);
            if (v == null)
            {
                // Characters are copied only on a miss, into a fresh Key whose value is both
                // stored and returned, so later equal requests get this same instance.
                Key key = m_modKey.getKey();
                v = key.m_value;
                m_hash.put(key, v);
            }
            else
                m_reuseCount++;
        }
        else
        {
            // Single-entry mode: a repeat returns the held value, any other string overwrites
            // m_lastKey in place.
            if (m_lastKey.equals(m_modKey))
                m_reuseCount++;
            else
                m_modKey.setKey(m_lastKey);
            v = m_lastKey.m_value;
        }
        // Drops the references to the caller's array or string so the reused key does not keep
        // them reachable between calls.
        m_modKey.clear();
        return v;
    }

    public void clear()
    {
        if (m_hash != null)
            m_hash.clear();
        m_allocationCount = 0;
    }

    public String toString()
    {
        if (m_hash != null)
            return "CachedStringBuilder: "+ m_hash.size() + " Strings cached. " + m_allocationCount + " Strings requested. " + m_reuseCount + " Strings reused.";
        else
            return "CachedStringBuilder: "+ m_allocationCount + " Strings requested. " + m_reuseCount + " Strings reused.";
    }

    /**
     * The stored hash is the one ModifiableKey computed, not String.hashCode, so both key types
     * land in the same bucket.
     */
    public class Key
    {
        private int m_hashcode;
        private String m_value;

        public Key(String v, int hash)
        {
            m_value = v;
            m_hashcode = hash;
        }

        public void reset(String v, int hash)
        {
            m_value = v;
            m_hashcode = hash;
        }

        public int hashCode()
        {
            return m_hashcode;
        }

        public boolean equals(Object o)
        {
            if (o == null)
                return false;
            if (o instanceof ModifiableKey)
            {
                ModifiableKey other = (ModifiableKey)o;
                String v = m_value;
                int l = other.m_length;
                int offset = other.m_offset;
                String str;
                char[] buf = other.m_buf;
                if (buf == null)
                    str = other.m_str;
                else
                    str = null;
                // Rejects cheaply on length and stored hash before comparing characters from the
                // other key's offset.
                if (l != v.length() || hashCode() != other.hashCode())
                    return false;
                if (str != null)
                {
                    for (int i=0; i<l; i++)
                    {
                        if (str.charAt(offset) != v.charAt(i))
                            return false;
                        offset++;
                    }
                }
                else
                {
                    for (int i=0; i<l; i++)
                    {
                        if (buf[offset] != v.charAt(i))
                            return false;
                        offset++;
                    }
                }
                return true;
            }
            else if (o instanceof Key)
            {
                Key other = (Key)o;
                return m_value.equals(other.m_value);
            }
            return false;
        }
    }

    /**
     * Probe key that points into the caller's buffer instead of copying it; setup must run before
     * a lookup, and the range stays usable only until clear.
     */
    public class ModifiableKey
    {
        private int m_hashcode;
        private char[] m_buf;
        private String m_str;
        private int m_offset;
        private int m_length;

        public void clear()
        {
            m_buf = null;
            m_str = null;
        }
        public void setup(char[] buf, int offset, int length)
        {
            m_buf = buf;
            m_str = null;
            m_offset = offset;
            m_length = length;
            // Hash is hash*37 + char over the range; for "ab" that is 97, then 97*37+98 = 3687.
            // Overflow wraps, and both setup forms give the same value for the same characters.
            int hash = 0;
            for (int i=0; i<length; i++)
            {
                hash *= 37;
                hash += buf[offset];
                offset++;
            }
            m_hashcode = hash;
        }

        public void setup(String str, int offset, int length)
        {
            m_buf = null;
            m_str = str;
            m_offset = offset;
            m_length = length;
            int hash = 0;
            for (int i=0; i<length; i++)
            {
                hash *= 37;
                hash += str.charAt(offset);
                offset++;
            }
            m_hashcode = hash;
        }

        public int hashCode()
        {
            return m_hashcode;
        }

        public boolean equals(Object o)
        {
            if (o == null)
                return false;
            if (o instanceof Key)
                return ((Key)o).equals(this);
            else
                return false;
            
        }

        public Key getKey()
        {
            if (m_str != null)
                return new Key(m_str.substring(m_offset, m_offset+m_length), m_hashcode);
            else
                return new Key(new String(m_buf, m_offset, m_length), m_hashcode);
        }

        public void setKey(Key key)
        {
            if (m_str != null)
                key.reset(m_str.substring(m_offset, m_offset+m_length), m_hashcode);
            else
                key.reset(new String(m_buf, m_offset, m_length), m_hashcode);
        }
    }
}
