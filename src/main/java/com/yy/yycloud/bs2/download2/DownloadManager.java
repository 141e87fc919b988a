/*
 * Tracks download tasks by temp-file path and brings their state changes back to the main thread.
 * startTask marks the path, refuses a second start while the mark stands, and hands the task's
 * worker to a TaskExecutor. handleState posts a message. The handler clears the mark for codes -1
 * and 2 and for any unknown code, then calls back into the task.
 */
package com.yy.yycloud.bs2.download2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yy.yycloud.bs2.ResultCodes;

import java.util.HashSet;
import java.util.Set;

public class DownloadManager {

    private static DownloadManager instance = new DownloadManager();

    private TaskExecutor taskExecutor;

    private final Set<String> runningFiles = new HashSet<>();

    private Handler handler;

    public static DownloadManager getInstance() {
        return instance;
    }

    public DownloadManager() {
        taskExecutor = new TaskExecutor();
        // run only builds the pool; without it addTask returns false and every startTask reports
        // FAILED.
        taskExecutor.run();

        // Bound to the main looper, so every task callback and every change to runningFiles made
        // here runs on the main thread, whichever thread called handleState.
        handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                DownloadTaskImpl task = (DownloadTaskImpl)msg.obj;
                int result = task.getLastResult();
                switch (msg.what) {
                    case -1:
                        runningFiles.remove(task.getDownloadFile());
                        task.handleState(-1, result);
                        break;
                    case 1:
                        task.handleState(1, result);
                        break;
                    case 2:
                        runningFiles.remove(task.getDownloadFile());
                        task.handleState(2, result);
                        break;
                    case 3:
                        task.handleProcess(task.getProgressRatio(), task.getBytesDone(), task.getTotalBytes());
                        break;
                    // Codes other than -1, 1, 2 and 3 reach the task as state 255: what 7 clears
                    // the mark and calls handleState(255, result).
                    default:
                        runningFiles.remove(task.getDownloadFile());
                        task.handleState(255, result);
                        break;

                }
            }
        };
    }

    public int startTask(DownloadTaskImpl task) {

        String cFile = task.getDownloadFile();
        // A second start for a path still marked running submits nothing and still reports
        // SUCCESS.
        if (runningFiles.contains(cFile)) {
            return ResultCodes.ResultCode.SUCCESS;
        }

        // The mark is cleared if the executor refuses the task, or by a -1, 2 or unknown code
        // passing through the handler.
        runningFiles.add(cFile);
        if (!taskExecutor.addTask(task.getDownloadTask())) {
            runningFiles.remove(cFile);
            return ResultCodes.ResultCode.FAILED;
        }

        return ResultCodes.ResultCode.SUCCESS;
    }

    public int stopTask(DownloadTaskImpl task) {
        if (!taskExecutor.stopTask(task.getDownloadTask()))
            return ResultCodes.ResultCode.FAILED;
        return ResultCodes.ResultCode.SUCCESS;
    }

    public int pauseTask(DownloadTaskImpl task) {
        if (!taskExecutor.pauseTask(task.getDownloadTask()))
            return ResultCodes.ResultCode.FAILED;
        return ResultCodes.ResultCode.SUCCESS;
    }

    public int resumeTask(DownloadTaskImpl task) {
        // TaskExecutor.resumeTask ends the task's pause and submits the worker to the pool again.
        if (!taskExecutor.resumeTask(task.getDownloadTask()))
            return ResultCodes.ResultCode.FAILED;
        return ResultCodes.ResultCode.SUCCESS;
    }

    public void handleState(int what, DownloadTaskImpl task) {
        // The message is queued, so the callback runs later on the main thread, not inside this
        // call.
        handler.obtainMessage(what, task).sendToTarget();
    }
}
