/*
 * Presenter contract for the ID card step bound to a WithdrawSubmitView: upload one card image
 * with caller-supplied upload and name callbacks, then submit the user's identity details and
 * withdraw account.
 */
package com.zennorix.huijiao.profit.contract;

import com.zennorix.huijiao.base.Presenter;
import com.zennorix.huijiao.profit.view.UploadIDCardInfoActivity;
import com.zennorix.huijiao.profit.view.WithdrawSubmitView;
import com.yy.yycloud.bs2.upload.Uploader;

public interface UploadIdCardPresenter extends Presenter<WithdrawSubmitView> {
    void uploadIDPic(int type, String frontPath, Uploader.UploadListener uploadListener, UploadIDCardInfoActivity.Bs2NameCallback
            bs2NameCallback);

    void submit(long userId, String name, String idNumber, String idCardImg1, String idCardImg2, String
            withdrawAccount);
}
