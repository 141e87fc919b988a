// Stand-in for the Tencent Weibo SDK's UserAPI: there is no Tencent Weibo server here, so the
// user-info request answers with a failed ModelResult.
package com.tencent.weibo.android.api;

import android.content.Context;

import com.tencent.weibo.android.model.AccountModel;
import com.tencent.weibo.android.network.HttpCallback;

public class UserAPI {

    public UserAPI(AccountModel account) {
    }

    public void getUserInfo(Context context, String format, HttpCallback callback, Class<?> resultType,
            int resultKind) {
        WeiboAPI.fail(callback);
    }
}
