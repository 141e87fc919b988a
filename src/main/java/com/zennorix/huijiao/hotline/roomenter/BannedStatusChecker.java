/*
 * Asks the server whether the logged-in user is banned from the public screen and reports one
 * boolean to the listener. The request is sent even with a null listener, but then neither
 * callback reports anything.
 */
package com.zennorix.huijiao.hotline.roomenter;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.network.loopj.HttpRequestBuilder;
import com.zennorix.network.loopj.callback.StringCallback;

public class BannedStatusChecker {
    public interface BannedListener {
        /**
         * @param value 是否封禁
         */
        void banned(boolean value);
    }

    public static void check(final BannedListener listener) {
        new HttpRequestBuilder(ContextUtil.makeUrlAfterLogin("isPublicScreenBanned.html"))
                .withCommonParam(true)
                .setCallback(new StringCallback() {
                    @Override
                    protected boolean onSuccess(String result) {
                        if (listener == null) return false;
                        final JSONObject object = JsonUtil.toObject(result);
                        if (object != null) {
                            // A missing or zero isBanned field, or a body that does not parse to
                            // an object, counts as not banned; for example, {"isBanned":2} reports
                            // true.
                            final Integer isBanned = object.getInteger("isBanned");
                            listener.banned(isBanned != null && isBanned != 0);
                        } else {
                            listener.banned(false);
                        }
                        return false;
                    }

                    @Override
                    protected boolean onFail(String errMsg) {
                        if (listener == null) return false;
                        // Failure messages that contain "Err-" but not "BLErr-" count as banned;
                        // every other failure, including a null message, reports false.
                        if (errMsg != null &&  errMsg.contains("Err-") &&  !errMsg.contains("BLErr-")) {
                            listener.banned(true);
                        } else {
                            listener.banned(false);
                        }
                        return false;
                    }
                }).build().execute();
    }
}
