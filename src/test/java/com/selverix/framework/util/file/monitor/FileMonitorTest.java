/*
 * Checks the shared FileMonitor, which calls registered listeners when a watched file changes or
 * disappears and is given files either as File objects or as path strings. The test counts down a
 * latch from the listener, because events arrive on the monitor's own thread after a poll.
 * Listeners are cleared in finally blocks so the singleton does not carry them into other tests,
 * and a second watch after clearing shows the monitor resumes polling.
 */
package com.selverix.framework.util.file.monitor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileMonitorTest {

	/** Waits for one poll of the monitor (every 30 seconds as written), twice. */
	@Test
	void listenerHearsOfAChangedAndADeletedFile(@TempDir File dir) throws Exception {
		File changed = new File(dir, "changed.txt");
		File deleted = new File(dir, "deleted.txt");
		Files.writeString(changed.toPath(), "one");
		Files.writeString(deleted.toPath(), "two");
		Map<String, Integer> events = new ConcurrentHashMap<>();
		CountDownLatch latch = new CountDownLatch(2);
		// Events come from another thread, hence the concurrent map; each one records the file's
		// short name and its event type.
		IFileChangedListener listener = e -> {
			events.put(new File(e.getFile()).getName(), e.getType());
			latch.countDown();
		};
		FileMonitor monitor = FileMonitor.getInstance();
		try {
			monitor.addFileChangedListener(changed, listener);
			// The second file is registered by path string rather than File, covering the other
			// overload.
			monitor.addFileChangedListener(deleted.getPath(), listener);
			Files.writeString(changed.toPath(), "one more");
			// Moving the timestamp ten seconds ahead makes the change visible even where the file
			// system stores modification times coarsely.
			assertTrue(changed.setLastModified(System.currentTimeMillis() + 10000));
			assertTrue(deleted.delete());
			// On timeout the failure message shows whichever events did arrive.
			assertTrue(latch.await(40, TimeUnit.SECONDS), "events: " + events);
			assertEquals(FileChangedEvent.FILE_CHANGED, events.get("changed.txt"));
			assertEquals(FileChangedEvent.FILE_DELETED, events.get("deleted.txt"));
		} finally {
			// with no listeners left the monitor cancels its timer
			monitor.clearFileChangedListeners();
			// Removing the listener after clearing also leaves no reference to it in the
			// singleton.
			monitor.removeFileChangedListener(listener);
		}
		// watching again starts a new timer
		File again = new File(dir, "again.txt");
		Files.writeString(again.toPath(), "three");
		CountDownLatch changedAgain = new CountDownLatch(1);
		IFileChangedListener againListener = e -> changedAgain.countDown();
		monitor.addFileChangedListener(again, againListener);
		try {
			// Only the timestamp changes here, which alone must be enough for a changed event.
			assertTrue(again.setLastModified(System.currentTimeMillis() + 10000));
			assertTrue(changedAgain.await(40, TimeUnit.SECONDS));
		} finally {
			monitor.clearFileChangedListeners();
			monitor.removeFileChangedListener(againListener);
		}
	}
}
