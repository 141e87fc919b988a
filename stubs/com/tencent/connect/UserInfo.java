// Stand-in for the QQ open SDK's UserInfo: there is no QQ server to ask, so the request reports
// an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        UiError.notAvailable(listener, "getUserInfo");
    }
}
