/*
 * Event that only wraps a LocalTycoonInfo in a public field.
 */
package com.zennorix.huijiao.hotline.room.event;

import com.zennorix.huijiao.hotline.room.bean.LocalTycoonInfo;

public class LocalTycoonAlertEvent {

    public LocalTycoonInfo tycoonInfo;

    public LocalTycoonAlertEvent(LocalTycoonInfo tycoonInfo) {
        this.tycoonInfo = tycoonInfo;
    }

}
