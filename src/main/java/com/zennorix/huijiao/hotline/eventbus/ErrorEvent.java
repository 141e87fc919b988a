package com.zennorix.huijiao.hotline.eventbus;

/**
 * Error event with a fixed code. message is set only by the two-argument constructor and showError
 * only by the boolean one, so otherwise they stay null and false.
 */
public class ErrorEvent extends BaseEvent2 {
    public ErrorEvent(int code) {
        this.code = code;
    }

    public ErrorEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorEvent(int code, boolean showError) {
        this.code = code;
        this.showError = showError;
    }

    public boolean isShowError() {
        return showError;
    }

    private boolean showError;
    public final int code;
    public String message;
}
