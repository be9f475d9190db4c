package com.selverix.framework.util.file.monitor;

/**
 * Listener told by FileMonitor when a watched file is changed or deleted.
 */
public interface IFileChangedListener {

    /**
     * This is called for changed and deleted files alike.
     */
    public void fileChanged(FileChangedEvent event);
}
