// Stand-in for the QQ open SDK's IUiListener, in its pre-3.5 form (no onWarning).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
