package com.zennorix.huijiao.service;

import com.zennorix.huijiao.util.AppUtil;

/**
 * Starts the native keep-alive daemon, which watches the app's process and records its own pid in
 * the daemon state file, so that the next DaemonService create can kill it.
 */
class DaemonRunnable implements Runnable {

    private final DaemonService service;

    DaemonRunnable(DaemonService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.startDaemon(AppUtil.getDaemonFilepath().getPath());
    }
}
