/*
 * Immutable message from the login flow to UiChangeEventHandler: the page type picks the receiving
 * handler, the action picks the case, and data and extra carry per-action payloads.
 */
package com.zennorix.huijiao.newlogin.event;

import android.support.annotation.NonNull;

public class UiChangeEvent {

    public final String pageType;
    public final String action;
    public final Object data;
    public final Object extra;

    public UiChangeEvent(@NonNull String pageType, @NonNull String action, Object data, Object extra) {
        this.pageType = pageType;
        this.action = action;
        this.data = data;
        this.extra = extra;
    }
}
