/*
 * Fetches the public chat like-bubble style URLs from the server, makes sure each file is on disk,
 * then posts a StyleUrlsEvent on the event bus. getPublicLikeStyle parses the reply, keeps the
 * string entries, sets pendingCount to their number and starts downloadStyle for each one. A file
 * found on disk or a finished download calls onStyleReady, which lowers the shared counter and
 * posts the whole URL list when it reaches zero. A parse failure, a missing or empty list, or a
 * failed request posts an event with a null list instead.
 */
package com.zennorix.huijiao.hotline.festival.praisestyle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.resource.ResourceManager;
import com.zennorix.huijiao.service.DownLoadService;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PraiseStyleApi {
    private ResourceManager resourceManager;
    /**
     * Number of style files still awaited. It is -1 until a batch starts, and onStyleReady ignores
     * calls while it is not positive.
     */
    private int pendingCount = -1;

    /**
     * 获取公聊气泡样式
     */
    public void getPublicLikeStyle() {
        String url = ContextUtil.makeUrlAfterLogin("getPublicLikeStyle.do");
        HttpPoster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                AppLogUtil.debug("praise_style", "success:" + response);
                JSONObject json = null;
                try {
                    json = JSON.parseObject(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogUtil.error("PraiseStyleApi", "getPublicLikeStyle parse response fail:" + response);
                    EventBusHelper.getInstance().post(new StyleUrlsEvent(null));
                }
                if (json != null) {
                    JSONArray styleUrlList = json.getJSONArray("styleUrlList");
                    if (styleUrlList != null && styleUrlList.size() > 0) {
                        // Null or non-string entries are skipped. If every entry is skipped, the
                        // counter is set to 0, no download runs and no event is posted.
                        final List<String> joins = new ArrayList<>();
                        for (Object obj : styleUrlList) {
                            if (obj != null && obj instanceof String) {
                                joins.add((String) obj);
                            }
                        }
                        // The counter is set before the loop because a file already on disk calls
                        // onStyleReady at once. With the counter still at -1, that call would be
                        // ignored.
                        pendingCount = joins.size();
                        for (String url : joins) {
                            downloadStyle(url, joins);
                        }

                    } else {
                        EventBusHelper.getInstance().post(new StyleUrlsEvent(null));
                    }
                }
                return false;
            }

            @Override
            public boolean onFail(String response) {
                AppLogUtil.debug("praise_style", "fail:" + response);
                EventBusHelper.getInstance().post(new StyleUrlsEvent(null));
                return false;
            }
        }, url, null, false, "getPublicLikeStyle", Request.Priority.NORMAL);
    }

    private void downloadStyle(String style, final List<String> styleUrls) {

        // Created on the first download and reused for the remaining URLs.
        if (resourceManager == null) {
            resourceManager = new ResourceManager();
        }
        File nativeFile = resourceManager.getNativeFile(style);
        if (nativeFile != null && nativeFile.exists()) {
            onStyleReady(styleUrls);
        } else {
            // The result flag is not checked, so a failed download also counts toward completion
            // and the event still fires.
            resourceManager.downloadFile(style, new DownLoadService.ResultCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    onStyleReady(styleUrls);
                }
            });
        }

    }

    private void onStyleReady(final List<String> styleUrls) {
        // Example with three URLs: the counter goes 3, 2, 1, 0. Only the third call posts the
        // event, carrying the full list that was passed in.
        if (pendingCount > 0) {
            pendingCount--;
            if (pendingCount == 0) {
                AppLogUtil.info("PraiseStyleApi", "config bubbles ready");
                EventBusHelper.getInstance().post(new StyleUrlsEvent(styleUrls));
            }
        }
    }
}
