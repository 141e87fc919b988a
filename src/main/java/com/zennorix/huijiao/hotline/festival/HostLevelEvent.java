/*
 * Event posted by HostFestivalPresenter carrying the host's new festival level.
 */
package com.zennorix.huijiao.hotline.festival;

public class HostLevelEvent {
    public int level;
}
