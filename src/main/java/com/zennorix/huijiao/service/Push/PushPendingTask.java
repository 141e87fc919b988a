package com.zennorix.huijiao.service.Push;

import java.util.Map;

/**
 * A push page that waits until the app can act on it: its url, whether it was handled, and the
 * url's query parameters.
 */
public class PushPendingTask {
    private String url;
    private boolean finished;
    private Map<String, String> taskMap;

    public PushPendingTask(String url, boolean finished, Map<String, String> taskMap) {
        this.url = url;
        this.finished = finished;
        this.taskMap = taskMap;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public Map<String, String> getTaskMap() {
        return taskMap;
    }

    @Override
    public String toString() {
        return "PushPendingTask{url=" + url + ", finished=" + finished + ", taskMap=" + taskMap + "}";
    }
}
