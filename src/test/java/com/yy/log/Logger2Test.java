package com.yy.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennorix.huijiao.BLHJApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * The app's log lines go through Logger2 into a dated file in the log folder, and the
 * LogManager learns the file's path (which the crash reports then attach).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class Logger2Test {

    private static String readLogs(File dir) throws Exception {
        StringBuilder sb = new StringBuilder();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(".txt")) {
                    sb.append(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
                }
            }
        }
        return sb.toString();
    }

    @Test
    public void linesAtOrAboveTheLevelAreWrittenToTheDatedLogFile() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logs");
        Logger2.LogConfig config = new Logger2.LogConfig();
        config.logLevel = 3;
        Logger2.initialize(dir.getAbsolutePath(), config);

        Logger2.debug("Room", "dropped below the level %d", 2);
        Logger2.info("Room", "joined room %d", 42);
        Logger2.error("Room", "upload failed", new IllegalStateException("no token"));
        // the log thread runs each flush after the lines logged before it
        String logs = "";
        for (int i = 0; i < 100 && !logs.contains("no token"); i++) {
            Logger2.flush();
            Logger2.info("Room", "waiting");
            Thread.sleep(50);
            logs = readLogs(dir);
        }
        assertTrue(logs, logs.contains("joined room 42"));
        assertTrue(logs, logs.contains("upload failed"));
        assertTrue(logs, logs.contains("no token"));
        assertTrue(logs, !logs.contains("dropped below the level"));
        assertEquals(dir.getAbsolutePath(), LogManager.instance().getLogDir());
    }

    @Test
    public void flushWritesTheLinesWhenNoOtherLineFollows() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "roomlogs");
        GeneralLogger logger = GeneralLogger.Builder.obtain(dir.getAbsolutePath(), "room").setOutputLevel(3).build();

        // the first line opens the file; the next one stays in the writer's buffer
        logger.i("Room", "entered room %d", 7);
        Thread.sleep(300);
        logger.i("Room", "left room %d", 7);
        // the log thread has taken the line and waits for the next one
        Thread.sleep(300);
        logger.flush();
        String logs = "";
        for (int i = 0; i < 100 && !logs.contains("left room 7"); i++) {
            Thread.sleep(50);
            logs = readLogs(dir);
        }
        assertTrue(logs, logs.contains("left room 7"));
    }

    @Test
    public void aBadFormatIsLoggedAsItIs() {
        assertEquals("100% sure", LogUtils.createMessage("100% sure", "x"));
        assertEquals("a 1", LogUtils.createMessage("a %d", 1));
    }
}
