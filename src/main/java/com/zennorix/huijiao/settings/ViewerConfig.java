/*
 * Plain holder of a single viewer-availability flag with its getter and setter.
 */
package com.zennorix.huijiao.settings;

public class ViewerConfig {
    private boolean viewerAvail;

    public boolean isViewerAvail() {
        return viewerAvail;
    }

    public void setViewerAvail(boolean viewerAvail) {
        this.viewerAvail = viewerAvail;
    }
}
