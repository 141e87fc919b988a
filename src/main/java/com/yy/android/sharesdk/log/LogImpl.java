/*
 * Buffers timestamped log lines in memory and appends them in batches to a text file on external
 * storage. saveLog adds entries under the enum's lock. Once the buffer passes the limit, flushLog
 * hands a copy of it to a LogWriteTask on a new thread and empties it. The writer reads the outer
 * logPath and logName when it runs, so setLogPath affects batches written afterwards.
 */
package com.yy.android.sharesdk.log;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public enum LogImpl {
    INSTANCE;

    public static final String LOG_FOLDER = "/Pay/log";
    /**
     * Flushing happens when the buffer exceeds this, so the eleventh entry triggers a write of all
     * eleven.
     */
    private static final int MAX_LOG_NUM = 10;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private LogWriteTask writeLogThread;
    private List<String> logs;
    private String logName;
    private String logPath;

    LogImpl() {
        logs = new ArrayList<String>();
        logName = "log.txt";

        // If storage is not mounted at construction, logPath stays null and LogWriteTask discards
        // each batch unless setLogPath supplies a path.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ) {
            logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + LOG_FOLDER;
        }
    }

    synchronized void saveLog(final String log) {
        String entry = String.format("%s,%s", simpleDateFormat.format(new Date()), log);
        logs.add(entry);
        if (logs.size() > MAX_LOG_NUM) {
            flushLog();
        }
    }

    synchronized void flushLog(){
        // The task clones the list, so clearing the buffer right after starting the thread cannot
        // race with the write.
        writeLogThread = new LogWriteTask((ArrayList<String>) logs);
        new Thread(writeLogThread).start();
        logs.clear();
    }
    void setLogPath(String path, String name) {
        logPath = path;
        logName = name;
    }


    class LogWriteTask implements Runnable {
        private ArrayList<String> logs;

        LogWriteTask(ArrayList<String> log) {
            logs = (ArrayList<String>) log.clone();
        }

        @Override
        public void run() {
            if (TextUtils.isEmpty(logPath)) {
                logs.clear();
                return;
            }

            File file = new File(logPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            File f = new File(logPath, logName);
            BufferedWriter bw = null;
            try {
                if (!f.exists()) {
                    f.createNewFile();
                }
                // Opens in append mode so each batch adds to earlier ones, one entry per line.
                bw = new BufferedWriter(new FileWriter(f, true));


                for (String l : logs) {
                    bw.write(l);
                    bw.newLine();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bw != null)
                        bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            logs.clear();
        }
    }
}
