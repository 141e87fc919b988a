/*
 * Holds push tasks that wait for a later run in one shared map, keyed by a URL string. Callers add
 * or remove tasks by key. executeTask walks the map once, acts only on an unfinished phone-call
 * task, and then empties the map.
 */
package com.zennorix.huijiao.service.Push;

import com.zennorix.huijiao.call.random.model.ApplyTalkingNotifyEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.utils.AppLogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Push延时消息处理类
 */
public class PushPendingTaskManager {
    private static final String TAG = "PushPendingTaskManager";
    private Map<String, PushPendingTask> taskList = new HashMap<>();
    private static volatile PushPendingTaskManager instance;

    /**
     * Double-checked locking; the volatile field keeps another thread from seeing a partly built
     * instance.
     */
    public static PushPendingTaskManager getInstance() {
        if (instance == null) {
            synchronized (PushPendingTaskManager.class) {
                if (instance == null) {
                    instance = new PushPendingTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取延时消息内容
     */
    public Map<String, PushPendingTask> getTaskList() {
        // Returns the map itself, so changes made through it affect later runs of executeTask.
        return taskList;
    }

    /**
     * 添加延时消息
     */
    public void addTask(String url, PushPendingTask task) {
        // A second task for the same url replaces the first.
        taskList.put(url, task);
    }

    /**
     * 删除延时消息
     */
    public void removeTask(String url) {
        taskList.remove(url);
    }

    /**
     * 执行延时消息
     */
    public void executeTask() {
        Iterator<String> iterator = taskList.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            AppLogUtil.d(TAG, "[YYPush Track] PushPendingTaskManager->executeTask: key=" + key + ", value=" + taskList.get(key));
            PushPendingTask task = taskList.get(key);

            // Only this one key is acted on, and only while its task is unfinished; tasks under
            // other keys are dropped by the clear below without running.
            if ("renviren://chat/phonecall".equals(key) && !task.isFinished()) {
                // userId, operation and applyId must all be present; they are parsed from strings
                // and posted as an ApplyTalkingNotifyEvent.
                if (task.getTaskMap() != null && task.getTaskMap().get("userId") != null && task.getTaskMap().get("operation") != null && task.getTaskMap().get("applyId") != null) {
                    int requestUid = Integer.valueOf(task.getTaskMap().get("userId"));
                    int operation = Integer.valueOf(task.getTaskMap().get("operation"));
                    long applyId = Long.valueOf(task.getTaskMap().get("applyId"));
                    AppLogUtil.d(TAG, "[YYPush Track] PushPendingTaskManager->executeTask: requestUid = "+requestUid+", operation = "+operation+", applyId = "+applyId);
                    EventBusHelper.getInstance().post(new ApplyTalkingNotifyEvent(requestUid, operation, applyId, 1));
                    AppLogUtil.i(TAG, "[YYPush Track] PushPendingTaskManager->executeTask: post ApplyTalkingNotifyEvent");
                }
                // Marked finished even when a field was missing and no event was posted.
                task.setFinished(true);
            }
        }
        // Empties the map after each run, so each stored task is handled at most once.
        taskList.clear();
    }
}
