/*
 * Holds one file's absolute path, whether it changed or was deleted, and its modification times
 * before and after; listeners receive it and it has no setters.
 */
package com.selverix.framework.util.file.monitor;

public class FileChangedEvent {
    public static final int FILE_CHANGED = 0;
    public static final int FILE_DELETED = 1;

    private String m_file;
    private int m_type;

    /**
     * Milliseconds as passed in; for a deleted file the monitor passes the last recorded time as
     * both values, since the file has no time of its own any more.
     */
    private long m_oldMod;
    private long m_newMod;

    public FileChangedEvent(String file, int type, long oldModificationTime, long newModicationTime) {
        m_file = file;
        m_type = type;
        m_oldMod = oldModificationTime;
        m_newMod = newModicationTime;
    }
    public String getFile() {
        return m_file;
    }

    public int getType() {
        return m_type;
    }

    public long getOldModificationTime() {
        return m_oldMod;
    }

    public long getNewModicationTime() {
        return m_newMod;
    }
}
