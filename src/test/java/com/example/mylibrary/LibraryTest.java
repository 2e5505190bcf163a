/*
 * Checks two library services under Robolectric. A line logged with L.e must reach a file in the
 * log folder, and deleting the root folder must remove that folder too. The shared thread pool
 * must still run a new task while 64 earlier ones block.
 */
package com.example.mylibrary;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.example.mylibrary.application.ApplicationHelper;
import com.example.mylibrary.thread.ThreadPoolExeManager;
import com.example.mylibrary.utils.FileUtil;
import com.example.mylibrary.utils.L;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryTest {

    /** uploadUserLogsAndDB zips the files that the log thread writes. */
    @Test
    public void logLinesReachTheLogFolder() throws Exception {
        ApplicationHelper.getInstance().init(RuntimeEnvironment.getApplication());
        // The log thread starts first; lines are written by it later, not during L.e.
        L.startOpenLogPrintThread();
        L.e("LibraryTest", "written to the day's log file");
        File dir = new File(FileUtil.getLogFileDir());
        long end = System.currentTimeMillis() + 5000;
        String all = "";
        // Rereads every file each 50 ms, for up to 5 s, until the line shows up.
        while (!all.contains("written to the day's log file") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            StringBuilder text = new StringBuilder();
            File[] files = dir.listFiles();
            // listFiles gives null while the folder does not exist yet.
            for (File f : files == null ? new File[0] : files) {
                text.append(new String(Files.readAllBytes(f.toPath())));
            }
            all = text.toString();
        }
        assertTrue(all, all.contains("E/LibraryTest: written to the day's log file"));
        // The log folder lies under the root, so deleting the root removes it as well.
        assertTrue(FileUtil.deleteFile(FileUtil.getFileRootdir()));
        assertFalse(dir.exists());
    }

    /** Tasks that never return (download queue, network loop) must not stall the bridge calls. */
    @Test
    public void poolRunsTasksBesideEndlessOnes() throws Exception {
        CountDownLatch never = new CountDownLatch(1);
        // 64 tasks that block until the latch opens.
        for (int i = 0; i < 64; i++) {
            ThreadPoolExeManager.getInstance().execute(() -> {
                try {
                    never.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
        CountDownLatch done = new CountDownLatch(1);
        ThreadPoolExeManager.getInstance().execute(done::countDown);
        // Passes only if the pool starts a 65th task within 5 s while the 64 are still blocked.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Releases the blocked tasks so their threads can finish.
        never.countDown();
    }
}
