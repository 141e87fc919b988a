/*
 * Wraps a single OfficialPush reference in a final field that is set once in the constructor.
 */
package com.zennorix.huijiao.hotline.official.data;

import com.zennorix.huijiao.hotline.official.bean.OfficialPush;

public class OfficialPushHolder {
    public final OfficialPush push;

    public OfficialPushHolder(OfficialPush push) {
        this.push = push;
    }
}
