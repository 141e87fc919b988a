/*
 * Queues level-filtered log entries so that a Printer writes them off the caller's thread. log()
 * may echo to the console, then fills a pooled LogMessage and passes it to a LogExecutor. By
 * default a private LogThread takes entries from an unbounded queue in order and runs each one,
 * which writes through the printer and returns the message to the pool. Builder checks the path,
 * picks a printer and creates the logger.
 */
package com.yy.log;

import android.util.Log;

import com.zennorix.huijiao.utils.config.DebugConfig;
import com.yy.log.core.printer.ConsoleLogger;
import com.yy.logging.LocalFilePrinter;
import com.yy.logging.Printer;
import com.yy.logging.PrinterProvider;
import com.yy.logging.writer.LogFileListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class GeneralLogger extends AbstractLogger {

    private static final String LOG_TAG = "GeneralLogger";

    private LogExecutor executor;
    private Printer printer;
    private boolean openAndroidLog;
    private boolean stopped;

    /**
     * A null executor makes the logger start and own a LogThread; a supplied executor is used as
     * is.
     */
    private GeneralLogger(Printer printer, LogExecutor executor) {
        this.executor = executor;
        if (this.executor == null) {
            startLogThread();
        }
        this.printer = printer;
    }

    public void updatePath(String logDir, String logNamePrefix) {
        printer.updatePath(logDir, logNamePrefix);
    }

    public void setPrinterListener(LogFileListener listener) {
        printer.setListener(listener);
    }

    public String getCurrentLogFilePath() {
        return printer.getCurrentLogFilePath();
    }

    /**
     * Works only with a LogThread executor. The task is queued like an entry, so
     * printer.flush(true) runs after everything already waiting. The thread's priority is raised
     * so that backlog drains sooner, and the task sets it back to normal.
     */
    public void flush() {
        if (executor != null && executor instanceof LogThread) {
            if (executor instanceof Thread) {
                ((Thread) executor).setPriority(Thread.MAX_PRIORITY); //flush时，提高线程优先级
            }
            ((LogThread) executor).flush(new Runnable() {
                @Override
                public void run() {
                    // Markers appear only when level is below 3, and they pass through log(), so
                    // they are queued like any other entry.
                    if (level < 3) {
                        GeneralLogger.this.log("", System.currentTimeMillis(), "", LOG_TAG, null, "flush!");
                    }
                    printer.flush(true);
                    if (level < 3) {
                        GeneralLogger.this.log("", System.currentTimeMillis(), "", LOG_TAG, null, "flush end!");
                    }
                    Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
                }
            });
        }
    }

    /**
     * Entries still queued are discarded. With executor null, log() then skips file output, though
     * the console echo still runs if enabled.
     */
    public void stop() {
        if (executor instanceof LogThread) {
            ((LogThread) executor).doStop();
        }
        executor = null;
        stopped = true;
    }

    @Override
    public void setOutputLevel(int level) {
        super.setOutputLevel(level);
    }

    public void setOpenAndroidLogFlag(boolean openAndroidLog) {
        this.openAndroidLog = openAndroidLog;
    }

    /**
     * Start the log thread.
     */
    private void startLogThread() {
        LogThread logThread = new LogThread();
        executor = logThread;
        logThread.start();
    }

    /**
     * Every field of the message is set because obtain() may hand back a recycled instance. The
     * printer goes into the message so the task needs nothing from this logger when it runs.
     */
    @Override
    public void log(String prefix, long logTime, String threadName, String tag, Throwable throwable,
                    String message, Object... args) {
        if (openAndroidLog) {
            ConsoleLogger.log(prefix, tag, throwable, message, args);
        }
        if (executor == null || printer == null) return;
        LogMessage logMessage = LogMessage.obtain();
        logMessage.throwable = throwable;
        logMessage.prefix = prefix;
        logMessage.timeMillis = logTime;
        logMessage.threadName = threadName;
        logMessage.tag = tag;
        logMessage.message = message;
        logMessage.args = args;
        logMessage.printer = printer;
        executor.execute(logMessage);
    }


    private static class LogThread extends Thread implements LogExecutor {
        private final BlockingQueue<Runnable> taskQueue;
        private Runnable currentTask;
        private int errorCount = 0;
        private volatile Runnable flushTask = null;

        LogThread() {
            taskQueue = new LinkedBlockingQueue<>();
        }

        @Override
        public void start() {
            super.start();
        }

        public void doStop() {
            try {
                taskQueue.clear();
            } catch (Exception e) {
                Log.e(LOG_TAG, "doStop() error", e);
            }
        }

        public void flush(Runnable task) {
            execute(task);
        }

        @Override
        public void execute(Runnable runnable) {
            // After more than five failures the run loop has exited, so new tasks are refused
            // rather than left in a queue nobody drains.
            if (errorCount > 5) {
                Log.e(LOG_TAG, "GeneralLogger is stop working !");
                return;
            }
            try {
                // The queue is unbounded, so put() does not wait for space. On interrupt the task
                // is lost, and it is logged only when DebugConfig.uriSwitchEnabled is set.
                taskQueue.put(runnable);
            } catch (InterruptedException e) {
                if (DebugConfig.uriSwitchEnabled) {
                    Log.e(LOG_TAG, "put log runnable error", e);
                }
            }
        }

        @Override
        public void run() {
            setName("GeneralLog Thread");
            while (true) {
                if (flushTask != null) {
                    flushTask.run();
                    flushTask = null;
                }
                try {
                    currentTask = taskQueue.take();
                    if (currentTask != null) {
                        currentTask.run();
                    }
                } catch (InterruptedException e) {
                    // Interrupts and NullPointerExceptions are logged but not counted, so the loop
                    // continues.
                    Log.e(LOG_TAG, "run error 1", e);
                } catch (NullPointerException e) {
                    Log.e(LOG_TAG, "run error 2", e);
                } catch (Throwable e) {
                    // Any other Throwable, including one from printer.log, counts as a failure.
                    // The sixth makes errorCount 6 and ends the loop and the thread, after which
                    // execute() drops new tasks.
                    errorCount++;
                    if (errorCount > 5) {
                        break; // 累计出错超过5次跳出循环
                    }
                    try {
                        Log.e(LOG_TAG, "run error 3", e);
                    } catch (Throwable e1) {
                    }
                }
            }
        }

    }

    /**
     * A pooled log entry that the printer writes when it is run.
     */
    private static class LogMessage implements Runnable {
        public Throwable throwable;
        public String prefix;
        public long timeMillis;
        public String threadName;
        public String tag;
        public String message;
        public Object[] args;
        public Printer printer;
        /**
         * Head of a free list linked through nextInPool. It and sPoolSize change only under
         * sPoolLock, and the list holds at most MAX_POOL_SIZE messages.
         */
        private static LogMessage sPool;
        private LogMessage nextInPool;
        private static final Object sPoolLock = new Object();
        private static int sPoolSize = 0;
        private static final int MAX_POOL_SIZE = 500;

        /**
         * Return an instance from the pool, or a new one if the pool is empty.
         */
        public static LogMessage obtain() {
            synchronized (sPoolLock) {
                if (sPool != null) {
                    LogMessage m = sPool;
                    sPool = m.nextInPool;
                    m.nextInPool = null;
                    sPoolSize--;
                    return m;
                }
            }
            return new LogMessage();
        }

        @Override
        public void run() {
            // If printer.log throws, recycle() is skipped and the Throwable reaches LogThread.run,
            // where it counts toward errorCount.
            if (printer == null) return;
            printer.log(prefix, timeMillis, threadName, tag, throwable, message, args);
            recycle();
        }

        /**
         * Drops all references so pooled messages keep no arguments, throwables or printer
         * reachable.
         */
        private void clearFields() {
            threadName = null;
            prefix = null;
            tag = null;
            message = null;
            args = null;
            timeMillis = 0;
            throwable = null;
            printer = null;
        }

        void recycle() {
            clearFields();
            synchronized (sPoolLock) {
                if (sPoolSize < MAX_POOL_SIZE) {
                    nextInPool = sPool;
                    sPool = this;
                    sPoolSize++;
                }
            }
        }
    }

    public static class Builder {
        /**
         * Defaults to 0 and build() always applies it, so without setOutputLevel the logger prints
         * every level: for v, 0 > 1 is false.
         */
        private int level;
        private LogFileListener listener;
        private Printer printer;
        private boolean openAndroidLog;
        private String logDir;
        private String logName;
        private LogExecutor executor;

        private Builder(String logDir, String logName) {
            this.logDir = logDir;
            this.logName = logName;
        }

        public static Builder obtain(String logDir, String logName) {
            if (LogUtils.isEmpty(logDir) || LogUtils.isEmpty(logName)) {
                throw new RuntimeException("GeneralLoggerlogDir and logName must be not empty!");
            }
            return new Builder(logDir, logName);
        }

        public Builder setOpenAndroidLogFlag(boolean openAndroidLogFlag) {
            this.openAndroidLog = openAndroidLogFlag;
            return this;
        }

        /**
         * @param level see {@link AbstractLogger#level}
         */
        public Builder setOutputLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setExecutor(LogExecutor executor) {
            this.executor = executor;
            return this;
        }

        /**
         * The printer is fetched now. A null provider clears an earlier choice, so build() falls
         * back to LocalFilePrinter.
         */
        public Builder setPrinterFactory(PrinterProvider printerProvider) {
            if (printerProvider != null) {
                this.printer = printerProvider.getPrinter();
            } else {
                this.printer = null;
            }
            return this;
        }

        public Builder setPrinterListener(LogFileListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Path and listener are set on the printer before the logger exists, so it is configured
         * before any entry reaches it.
         */
        public GeneralLogger build() {
            if (printer == null) {
                printer = new LocalFilePrinter();
            }
            printer.updatePath(logDir, logName);
            printer.setListener(listener);
            GeneralLogger logger = new GeneralLogger(printer, executor);
            logger.setOutputLevel(level);
            logger.setOpenAndroidLogFlag(openAndroidLog);
            return logger;
        }

    }
}
