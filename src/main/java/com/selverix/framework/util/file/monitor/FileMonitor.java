/*
 * Polls watched files on one timer thread every 30 seconds and tells registered listeners when a
 * file's modification time grows or the file disappears. Registration stores a baseline time per
 * File and a listener list per File in two hashtables. The timer task runs resynchronize, which
 * compares each baseline with the disk, fires events, then drops deleted files from both maps and
 * stores fresh times for changed ones. Removal cancels the timer when the listener map is empty,
 * and a later registration starts a new one.
 */
package com.selverix.framework.util.file.monitor;

import com.selverix.framework.filesystem.IResourceObject;
import com.selverix.framework.util.message.ISelverixLogger;
import com.selverix.framework.util.message.SystemOutLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FileMonitor {
    public static FileMonitor m_instance = null;
    /**
     * 1000 * 30 = 30000 ms, so a pass every 30 seconds, with the first pass at once because the
     * delay is 0.
     */
    private static final long PERIOD = 1000 * 30;

    /**
     * The first call creates the instance, and creating it starts the timer.
     */
    public static FileMonitor getInstance() {
        if (m_instance == null) {
            synchronized (FileMonitor.class) {
                m_instance = new FileMonitor();
            }
        }
        return m_instance;
    }

    private ISelverixLogger m_logger;

    /**
     * File to Long holding the last modification time seen; its keys are exactly the files each
     * pass checks.
     */
    private Map m_lastModified;
    /**
     * File to List of listeners, matched by File.equals, so the same path given twice shares one
     * list.
     */
    private Map m_listeners;

    /**
     * Scratch lists cleared at the start of each pass; the maps are changed only after iteration,
     * because the Hashtable keySet iterator is fail-fast.
     */
    private List m_listToDelete;
    private List m_listToModify;

    private Timer m_timer;
    private TimerTask m_task;
    private boolean m_running;

    private FileMonitor() {
        m_lastModified = new Hashtable();
        m_listeners = new Hashtable();
        m_listToDelete = new ArrayList();
        m_listToModify = new ArrayList();
        startTimer();
    }

    private void startTimer() {
        m_running = true;
        m_task = new FileMonitorTask();
        // Not a daemon thread, so while it runs it keeps the JVM alive; a cancelled Timer cannot
        // be rescheduled, hence a fresh one each time.
        m_timer = new Timer("ES File Monitor", false);
        m_timer.scheduleAtFixedRate(m_task, 0, PERIOD);
    }

    public void addFileChangedListener(File file, IFileChangedListener listener) {
        // Only the first registration sets the baseline, so a change pending before a second
        // listener joins is still reported; a missing file records 0.
        if (m_lastModified.get(file) == null) {
            m_lastModified.put(file, new Long(file.lastModified()));
        }
        List list = (List) m_listeners.get(file);
        if (list == null) {
            list = new ArrayList();
            m_listeners.put(file, list);
        }
        // A listener already in the list (by equals) is not added twice and so is notified once.
        if (!list.contains(listener)) {
            list.add(listener);
        }
        // Starts a new timer after removeFileChangedListener cancelled the old one.
        if (!m_running && list.size() > 0) {
            startTimer();
        }
    }

    public void addFileChangedListener(String path, IFileChangedListener listener) {
        File file = new File(path);
        addFileChangedListener(file, listener);
    }

    /**
     * Goes through the path overload, so the key is a File built from the fully qualified name.
     */
    public void addFileChangedListener(IResourceObject objFile, IFileChangedListener listener) {
        addFileChangedListener(objFile.getFullyQualifiedName(), listener);
    }

    /**
     * Lists emptied here stay in the map, so the map size below drops to zero only when no file
     * keys remain at all.
     */
    public void removeFileChangedListener(IFileChangedListener listener) {
        Iterator iter = m_listeners.values().iterator();
        while (iter.hasNext()) {
            List list = (List) iter.next();
            if (list != null) {
                list.remove(listener);
            }
        }
        if (m_listeners.size() == 0) {
            m_timer.cancel();
            m_running = false;
        }
    }

    /**
     * Listeners go but baselines stay, so those files are still polled each pass with nobody
     * notified.
     */
    public void clearFileChangedListeners() {
        m_listeners.clear();
    }
    public void setLogger(ISelverixLogger logger) {
        m_logger = logger;
    }

    public ISelverixLogger getLogger() {
        if (m_logger == null) {
            m_logger = new SystemOutLogger();
        }
        return m_logger;
    }

    /**
     * Writes only when the logger reports debug enabled; the message string is built either way.
     */
    private final void log(String msg) {
        if (this.getLogger().isDebugEnabled()) {
            this.getLogger().log("File Monitor: " + msg);
        }
    }
    private final void resynchronize() {
        m_listToDelete.clear();
        m_listToModify.clear();
        Iterator iter = m_lastModified.keySet().iterator();
        while (iter.hasNext()) {
            File file = (File) iter.next();
            long oldModified = ((Long) m_lastModified.get(file)).longValue();
            FileChangedEvent event = null;
            // A missing file gives FILE_DELETED with both times equal to the stored baseline.
            if (!file.exists()) {
                event = new FileChangedEvent(file.getAbsolutePath(), FileChangedEvent.FILE_DELETED, oldModified, oldModified);
                m_listToDelete.add(file);
                this.log("The file " + file.getAbsolutePath() + " was deleted.");
            } else {
                long newModified = file.lastModified();
                // Only a strictly larger time counts: stored 5000 and disk 5000 gives nothing, and
                // an older time such as 4000 after a restore is also ignored.
                if (newModified > oldModified) {
                    event = new FileChangedEvent(file.getAbsolutePath(), FileChangedEvent.FILE_CHANGED, oldModified, newModified);
                    m_listToModify.add(file);
                    this.log("The file " + file.getAbsolutePath() + " was changed.");
                }
            }
            if (event != null) {
                List list = (List) m_listeners.get(file);
                // A file with a baseline but no list entry gets no event, though it is still
                // queued for update or removal.
                if (list == null) continue;
                for (Iterator iterListeners = list.iterator(); iterListeners.hasNext();) {
                    IFileChangedListener listener = (IFileChangedListener) iterListeners.next();
                    // Each listener runs in its own try, so one throwing does not stop the rest
                    // from being called.
                    try {
                        listener.fileChanged(event);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        // A deleted file also loses its listeners, so if it comes back it must be registered
        // again.
        for (Iterator iterDelete = m_listToDelete.iterator(); iterDelete.hasNext();) {
            File file = (File) iterDelete.next();
            m_lastModified.remove(file);
            m_listeners.remove(file);
        }
        for (Iterator iterModify = m_listToModify.iterator(); iterModify.hasNext();) {
            File file = (File) iterModify.next();
            // Rereads the disk rather than reusing the event's time, so a change made during this
            // pass is folded into the new baseline.
            m_lastModified.put(file, new Long(file.lastModified()));
        }
    }

    class FileMonitorTask extends TimerTask {
        @Override
        public void run() {
            // Catching Throwable keeps one bad pass from ending the timer thread, which would stop
            // all later polling.
            try {
                resynchronize();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }
}
