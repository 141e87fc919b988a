/*
 * Event that only wraps a LocalTycoonInfo in a public field.
 */
package com.zennorix.huijiao.hotline.room.event;

import com.zennorix.huijiao.hotline.room.bean.LocalTycoonInfo;

public class LocalTycoonNoticeEvent {

    public LocalTycoonInfo tycoonInfo;

    public LocalTycoonNoticeEvent(LocalTycoonInfo tycoonInfo) {
        this.tycoonInfo = tycoonInfo;
    }
}
