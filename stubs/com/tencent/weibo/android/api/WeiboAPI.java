// Stand-in for the Tencent Weibo SDK's WeiboAPI (posting): there is no Tencent Weibo server here,
// so each post answers with a failed ModelResult on the main thread.
package com.tencent.weibo.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.weibo.android.model.AccountModel;
import com.tencent.weibo.android.model.ModelResult;
import com.tencent.weibo.android.network.HttpCallback;

/**
 * Each post ignores its text, picture, location and account; a non-null callback later gets a
 * failed ModelResult on the main thread, a null one nothing.
 */
public class WeiboAPI {

    public WeiboAPI(AccountModel account) {
    }

    public void addWeibo(Context context, String content, String format, double longitude, double latitude,
            int syncFlag, int compatibleFlag, HttpCallback callback, Class<?> resultType, int resultKind) {
        fail(callback);
    }

    public void addPic(Context context, String content, String format, double longitude, double latitude,
            String picPath, int syncFlag, int compatibleFlag, HttpCallback callback, Class<?> resultType,
            int resultKind) {
        fail(callback);
    }

    public void addPicUrl(Context context, String content, String format, double longitude, double latitude,
            String picUrl, int syncFlag, int compatibleFlag, HttpCallback callback, Class<?> resultType,
            int resultKind) {
        fail(callback);
    }

    static void fail(final HttpCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(new ModelResult(false, false, null, "Tencent Weibo is not available"));
            }
        });
    }
}
