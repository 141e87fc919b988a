/*
 * Holds process-wide static state for the label dialog that follows a call: whether to show it,
 * the user id, a call time, and the class name of the activity meant to host it. Values live only
 * in memory, so they reset when the process restarts, and there is no synchronization between
 * threads.
 */
package com.zennorix.huijiao.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 通话结束后的标签查询开关
 */
public class QueryLabelState {

    private static boolean needQueryLabelDialog = false;

    private static int queryLabelDialogUserId = 0;

    private static long callTimeForLabel = 0;

    /**
     * Stays empty until one of the three setters below stores a class name.
     */
    private static String labelDialogActivity = "";


    public static boolean isIsNeedQueryLabelDialog() {
        return needQueryLabelDialog;
    }

    public static int getQueryLabelDialogUserId() {
        return queryLabelDialogUserId;
    }

    public static void setQueryLabelDialogUserId(int queryLabelDialogUserId) {
        QueryLabelState.queryLabelDialogUserId = queryLabelDialogUserId;
    }

    public static void setIsNeedQueryLabelDialog(boolean flag) {
        needQueryLabelDialog = flag;
    }

    /**
     * 设置标签对话框的目标activiy
     */
    public static void setQueryLabelActivityForCurrent(Context context){
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // 获取正在运行的task
        ActivityManager.RunningTaskInfo taskInfo =
                am.getRunningTasks(1).get(0);
        // Reads the top activity of the most recent running task. A class name containing
        // DirectCallActivity is skipped and the previously stored target is kept, so the call
        // screen itself is never recorded as the dialog host.
        if (taskInfo != null && !taskInfo.topActivity.getClassName().contains("DirectCallActivity")) {
            labelDialogActivity = taskInfo.topActivity.getClassName();
        }
    }

    public static void setQueryLabelActivity(String activityClss){
        labelDialogActivity = activityClss;
    }

    public static long getCallTimeForLabel() {
        return callTimeForLabel;
    }

    public static void setCallTimeForLabel(long callTimeForLabel) {
        QueryLabelState.callTimeForLabel = callTimeForLabel;
    }

    public static String getLabelDialogActivity() {
        return labelDialogActivity;
    }

    public static void setLabelDialogActivity(String labelDialogActivity) {
        QueryLabelState.labelDialogActivity = labelDialogActivity;
    }

}
