/*
 * Handles the ID card step of withdrawal setup: images go up through the Bs2UploadManager
 * singleton, and the filled-in details are posted to the server, with the outcome reported to
 * whichever WithdrawSubmitView is attached. attachView must come before submit for results to
 * reach a view; after detachView, responses are dropped.
 */
package com.zennorix.huijiao.profit.contract;

import com.zennorix.huijiao.profit.view.UploadIDCardInfoActivity;
import com.zennorix.huijiao.profit.view.WithdrawSubmitView;
import com.zennorix.huijiao.upload.Bs2UploadManager;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;
import com.yy.yycloud.bs2.upload.Uploader;

public class IdCardPresenter implements UploadIdCardPresenter {

    private WithdrawSubmitView view;

    @Override
    public void uploadIDPic(int type, String frontPath, Uploader.UploadListener uploadListener, UploadIDCardInfoActivity
            .Bs2NameCallback bs2NameCallback) {
        // Upload progress and the stored file name reach the caller through the two callbacks, not
        // through the attached view.
        Bs2UploadManager.getInstance().uploadIDCardImg("UploadIDCardPresenter", frontPath, uploadListener,
                bs2NameCallback);
    }

    @Override
    public void submit(long userId, String name, String idNumber, String idCardImg1, String idCardImg2, String
            withdrawAccount) {
        String url = ContextUtil.makeUrlAfterLogin("saveUserWithdrawData.do");
        // Both callbacks check for a detached view, since the response can arrive after
        // detachView.
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public boolean onSuccess(String result) {
                if (view != null) view.submitSuc();
                return false;
            }

            @Override
            public boolean onFail(String error) {
                if (view != null) view.submitFail(error);
                return false;
            }
        };
        // Sends the details as name-value pairs at normal priority.
        HttpPoster.post(callback, url, null, false, "getPublicLikeStyle",
                Request.Priority.NORMAL, "userId", userId, "name", name, "idCard", idNumber, "idCardImg1", idCardImg1, "idCardImg2",
                idCardImg2, "accountId", withdrawAccount);
    }

    @Override
    public void attachView(WithdrawSubmitView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }
}
