/*
 * Singleton that tracks the log folder and current log file and tidies that folder. When the
 * current path changes, updateCurrentLogPath tells each registered listener, then schedules a
 * delayed task that deletes files dated outside a four-day window and compresses older .txt logs.
 * The listener list is the shared state; every method here that touches it locks on the list
 * itself.
 */
package com.yy.log;

import android.os.Looper;

import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.config.DebugConfig;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.yy.logging.writer.LogFileListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Record some useful information of {@link GeneralLogger}
 */
public class LogManager {

    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy_MM_dd", Locale.US);

    private String logDir;
    /**
     *     The path of the current log file
     */
    private String currentLogPath;
    /**
     * Listeners that are told the new path when the log file changes
     */
    public ArrayList<LogFileListener> listeners = new ArrayList<>(2);

    /**
     * Declared volatile so that instance()'s unlocked first check never sees a partly constructed
     * LogManager.
     */
    private static volatile LogManager sInstance;

    private LogManager() {

    }

    public String getLogDir() {
        return logDir;
    }

    public String getCurrentLogPath() {
        return currentLogPath;
    }

    void setLogDir(String logDir) {
        this.logDir = logDir;
    }

    /**
     * Sets the current log file path, notifies the listeners and schedules the
     * cleanup and compression of older logs.
     *
     * @param path log path
     */
    void updateCurrentLogPath(final String path) {
        // Listeners are called on the caller's thread while the list is locked, and null entries
        // are skipped. The path is captured as a final parameter, so the delayed task compresses
        // around this path and not a later one.
        currentLogPath = path;
        synchronized (listeners) {
            if (!CollectionUtil.empty(listeners)) {
                for (LogFileListener listener : listeners) {
                    if (listener != null) {
                        listener.onLogFileChanged(path);
                    }
                }
            }
        }
        // Cleanup runs after 1000 ms when DebugConfig.uriSwitchEnabled is set, otherwise after
        // 10000 ms. Deletion comes first, so compression lists only the files that survived it.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                deleteExpiredLogs();
                checkAndCompressLog(path);
            }
        }, DebugConfig.uriSwitchEnabled ? 1000L : 10000L);
    }

    /**
     * @return the singleton instance
     */
    public static LogManager instance() {
        // Double-checked locking: the lock is taken only while no instance exists yet.
        if (sInstance == null) {
            synchronized (LogManager.class) {
                if (sInstance == null) {
                    sInstance = new LogManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Delete the files in the log folder whose names contain none of the dates
     * of today and the three days before.
     */
    private void deleteExpiredLogs() {
        // Builds day strings for now and for 1, 2 and 3 days earlier by subtracting multiples of
        // 86,400,000 ms; the largest, 259,200,000, still fits in an int. A file is deleted when
        // its name contains none of the four, so one dated four days back, or one with no date at
        // all, is removed.
        long currentTime = System.currentTimeMillis();
        Date today = new Date(currentTime);
        today.setHours(0);
        today.setMinutes(0);
        today.setSeconds(0);
        Date day1 = new Date(currentTime - 24 * 60 * 60 * 1000);
        day1.setHours(0);
        day1.setMinutes(0);
        day1.setSeconds(0);
        Date day2 = new Date(currentTime - 2 * 24 * 60 * 60 * 1000);
        day2.setHours(0);
        day2.setMinutes(0);
        day2.setSeconds(0);
        Date day3 = new Date(currentTime - 3 * 24 * 60 * 60 * 1000);
        day3.setHours(0);
        day3.setMinutes(0);
        day3.setSeconds(0);
        final String dt0 = dayFormat.format(today);
        String dt1 = dayFormat.format(day1);
        String dt2 = dayFormat.format(day2);
        String dt3 = dayFormat.format(day3);
        File dir = new File(logDir);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                String name = file.getName();
                if (!name.contains(dt0) && !name.contains(dt1)
                        && !name.contains(dt2) && !name.contains(dt3)) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Compress the .txt logs in the log folder, except the current log file and
     * files named with the current minute.
     *
     * @param currentLogPath the current log file path
     */
    public void checkAndCompressLog(final String currentLogPath) {
        // Reads the folder from getLogDir() and lists it on the calling thread; compression runs
        // later as a separate TaskExecutor task.
        String logDir = getLogDir();
        if (StringUtils.isEmpty(logDir)) {
            return;
        }
        File dir = new File(logDir);
        if (!dir.exists()) {
            return;
        }
        final File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (File file : files) {
                    // The minute stamp is rebuilt for each file, so a name carrying the current
                    // minute is skipped, as is the file at currentLogPath.
                    String dt = getSimpleDateFormat("yyyy_MM_dd_HH_mm").format(new Date());
                    if (file.getName().endsWith(".txt")
                            && !file.getName().contains(dt)
                            && shouldCompress(file)
                            && !StringUtils.equals(file.getAbsolutePath(), currentLogPath)) {
                        // The original is deleted only after compress() returns; if it throws, the
                        // file stays and the error is logged.
                        try {
                            LogCompressor.getInstance().compress(file);
                            file.delete();
                        } catch (Exception e) {
                            Logger2.error("LogManager", "printStackTrace", e);
                        }
                    }
                }
            }
        });
    }

    /**
     * Whether the file name matches one of the compression patterns.
     *
     * @param file file to check
     * @return true if the file may be compressed
     */
    private boolean shouldCompress(File file) {
        // Returns true when either pattern finds a match anywhere in the name; compressPattern is
        // tried first.
        String name = file.getName();
        if (compressPattern.matcher(name).find()) {
            return true;
        }
        if (filePattern.matcher(name).find()) {
            return true;
        }
        return false;
    }

    private boolean hasListener(LogFileListener listenerCached) {
        synchronized (listeners) {
            for (LogFileListener listenerInner : listeners) {
                // Compares by identity, so an equal but distinct listener counts as new.
                if (listenerInner == listenerCached) {
                    return true;
                }
            }

            return false;
        }
    }

    public void addLogListener(LogFileListener listener) {
        if (hasListener(listener)) {
            return;
        }
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeLogListener(LogFileListener listener) {
        synchronized (listeners) {
            // Also matches by identity. The break leaves the loop right after remove(), because
            // continuing a for-each over a list just changed can throw
            // ConcurrentModificationException.
            for (LogFileListener listenerInner : listeners) {
                if (listenerInner == listener) {
                    listeners.remove(listenerInner);
                    break;
                }
            }
        }
    }

    private static Pattern filePattern = Pattern.compile("");
    private static Pattern compressPattern = Pattern.compile("");
    private static HashMap<String, SimpleDateFormat> formatCache = new HashMap<>();

    /**
     * SimpleDateFormat is not thread-safe and formatCache is an unsynchronized HashMap, so
     * instances are cached per pattern only on the main thread; any other thread gets a fresh
     * instance on each call.
     */
    public static SimpleDateFormat getSimpleDateFormat(String pattern) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            SimpleDateFormat simpleDateFormat = formatCache.get(pattern);
            if (simpleDateFormat == null) {
                simpleDateFormat = new SimpleDateFormat(pattern);
                formatCache.put(pattern, simpleDateFormat);
            }
            return simpleDateFormat;
        } else {
            return new SimpleDateFormat(pattern);
        }
    }

}
