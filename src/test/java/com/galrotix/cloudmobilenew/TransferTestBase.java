/*
 * Gives transfer tests a signed-in main screen with its download and upload services bound,
 * repeatable random content, and a way to freeze a transfer thread partway through. holdTransferAt
 * takes the DatabaseManager singleton's monitor and starts the transfer. It then scans every live
 * thread's stack through blockedThread until a BLOCKED thread shows a frame of the named class,
 * and runs the caller's action while that thread is stuck. running scans the same way without the
 * state filter, so tests can wait for such a thread to end. downloadRow reads a download's row
 * through a fresh TransferDao on each call.
 */
package com.galrotix.cloudmobilenew;

import android.content.Intent;
import android.os.Environment;

import com.galrotix.cloudmobilenew.download.DatabaseManager;
import com.galrotix.cloudmobilenew.download.DownloadInfo;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.main.MainActivity;

import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Shared steps of the transfer tests (downloads, uploads, the transfer list): the main screen with
 * its services bound, test content, and a way to stop a transfer thread at a known point.
 */
public abstract class TransferTestBase extends StubServerTest {

    /** Signs in as 1001 and opens the main screen as login does, with its transfer services bound. */
    protected MainActivity openMain() throws InterruptedException {
        // Mounted first so the shared storage directory exists before any transfer is started from
        // the screen.
        mountStorage();
        signIn("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // The services bind in the background, so the screen is returned only once both fields are
        // set; tests call them directly.
        idleUntil(() -> main.downloadService != null && main.uploadService != null);
        return main;
    }

    /** The host's shared storage, where downloads are saved and upload candidates are listed. */
    protected static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
    }

    /**
     * A fixed seed makes the bytes repeat on every run: content(SIZE, 1) always gives the same
     * array, and a different seed gives a different file.
     */
    protected static byte[] content(int size, long seed) {
        byte[] bytes = new byte[size];
        new Random(seed).nextBytes(bytes);
        return bytes;
    }

    /**
     * Runs start while holding the app's database (DatabaseManager's lock, which every DAO call
     * takes), and returns once a thread of the named transfer class waits for it: that thread has
     * read its first chunk and writes nothing more until the lock is released. Then runs whileHeld
     * (on the main thread, which may use the database) and releases the lock.
     */
    protected static void holdTransferAt(String threadClass, Runnable start, Runnable whileHeld) throws InterruptedException {
        // The lock is on the singleton itself, which is what makes a DAO call in the transfer
        // thread block; it is released only when this block exits, after whileHeld.
        synchronized (DatabaseManager.getInstance()) {
            start.run();
            // idleUntil may stop waiting without the condition holding, so the check below repeats
            // it to fail with a message naming the thread class.
            idleUntil(() -> blockedThread(threadClass) != null);
            if (blockedThread(threadClass) == null) {
                throw new AssertionError(threadClass + " never reached the database");
            }
            // Runs on the thread that owns the monitor, and Java monitors are reentrant, so its
            // own database calls get through while the transfer thread stays blocked.
            whileHeld.run();
        }
    }

    /**
     * Returns the first BLOCKED thread with a frame from a class whose name ends in a dot plus
     * threadClass, or null if there is none. The dot stops a class such as XDownloadThread from
     * matching DownloadThread. The order of getAllStackTraces is not fixed, so with two matching
     * threads either one may be returned.
     */
    protected static Thread blockedThread(String threadClass) {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            if (entry.getKey().getState() != Thread.State.BLOCKED) {
                continue;
            }
            for (StackTraceElement frame : entry.getValue()) {
                if (frame.getClassName().endsWith("." + threadClass)) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /** Whether a thread running the named class is still alive. */
    protected static boolean running(String threadClass) {
        // Unlike blockedThread this ignores thread state, so a thread anywhere in the named
        // class's code counts; ended threads no longer appear in getAllStackTraces.
        for (java.util.Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : entry.getValue()) {
                if (frame.getClassName().endsWith("." + threadClass)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The file_info row of a download by its key (the file id). */
    protected DownloadInfo downloadRow(String key) {
        // A new DAO per call, closed before returning, so repeated polls from idleUntil leave no
        // DAO open between calls.
        TransferDao dao = new TransferDao(app);
        DownloadInfo info = dao.findFileInfo("", key);
        dao.close();
        return info;
    }
}
