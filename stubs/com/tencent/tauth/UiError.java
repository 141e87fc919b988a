// Stand-in for the QQ open SDK's UiError: the error handed to IUiListener.onError.
package com.tencent.tauth;

public class UiError {
    /** The stand-in's one error: there is no QQ client or QQ server here. */
    static final int NOT_AVAILABLE = -1;

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    /** Reports on the main thread that QQ is not available for the given action. */
    public static void notAvailable(final IUiListener listener, final String action) {
        if (listener == null) {
            return;
        }
        com.tencent.open.utils.ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(NOT_AVAILABLE, "QQ is not available", action));
            }
        });
    }

    @Override
    public String toString() {
        return "UiError{" + errorCode + ", " + errorMessage + ", " + errorDetail + "}";
    }
}
