/*
 * Requests the official channel list for the current user id, parses the response into Officials
 * and hands the result to the attached view. The view is set by attachView and cleared by
 * detachView. A response that arrives after detach is still parsed but then dropped. Failures are
 * only logged.
 */
package com.zennorix.huijiao.hotline.official.presenter;

import com.zennorix.huijiao.hotline.official.OfficialHotlineApi;
import com.zennorix.huijiao.hotline.official.OfficialsView;
import com.zennorix.huijiao.hotline.official.bean.Officials;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.volley.http.ResponseCallback;

public class OfficialPresenterImpl implements OfficialPresenter {
    private static final String TAG = "OfficialPresenterImpl";
    /**
     * Null until attachView is called and again after detachView, so the callbacks must check it
     * before use.
     */
    private OfficialsView view;

    @Override
    public void attachView(OfficialsView mvpView) {
        this.view = mvpView;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void loadOfficalHotLineList() {
        // The request carries the current user's id as an int, passed after the callback.
        OfficialHotlineApi.getOfficialChannelList(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                LogUtils.debug(TAG, "onSuccess:" + response);
                Officials officials = JsonUtil.toObject(response, Officials.class);
                // Nothing is shown if parsing gives null or the view has already been detached.
                if (officials != null && view != null) {
                    view.showOfficals(officials);
                }
                return false;
            }

            @Override
            public boolean onFail(String response) {
                LogUtils.info(TAG, "onFail:" + response);
                return false;
            }
        }, UserConfig2.getMyUserIdInt());
    }
}
