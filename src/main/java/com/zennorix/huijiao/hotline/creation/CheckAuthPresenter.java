/*
 * Asks the creation interactor whether the user may start a live session and reports the answer to
 * an AuthView held only weakly. A failed check is shown here as a toast and the view gets no
 * callback. A successful check goes to onAuthorised or onAuthLimit, chosen by the authorised flag.
 */
package com.zennorix.huijiao.hotline.creation;

import com.zennorix.huijiao.hotline.interactor.HotLineCreationInteractor;
import com.zennorix.huijiao.hotline.bean.CreationLiveInfo;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;

import java.lang.ref.WeakReference;

/**
 *
 *<p>检查开播权限</p>
 *
 */
public class CheckAuthPresenter {
    /**
     * Weak so that a released view can be collected while a check is pending; each callback reads
     * it again and skips the view if it is gone.
     */
    private WeakReference<AuthView> viewRef;

    public CheckAuthPresenter(AuthView checkauthView) {
        this.viewRef = new WeakReference<>(checkauthView);
    }

    /**
     * createChecked is sent to the interactor and also handed back unchanged to onAuthorised.
     */
    public void checkAuth(final boolean createChecked) {
        HotLineCreationInteractor interactor = new HotLineCreationInteractor();
        interactor.checkAuth(new HotLineCreationInteractor.AuthListener() {
            @Override
            public void onAuthFail(String result, String errMsg) {
                AppLogUtil.i("HotLineCheckauthPresenter", "checkauthView.onAuthNetError:result:" + result + ",errMsg:" + errMsg);
                // Either the message or the code alone is enough to show both as errMsg(result);
                // the generic text is used only when neither is present.
                if (!StringUtils.isNullOrEmpty(errMsg) || !StringUtils.isNullOrEmpty(result)) {
                    ToastUtils.showToast(errMsg + "(" + result + ")");
                } else {
                    ToastUtils.showToast("开播未知异常");
                }

            }

            @Override
            public void onAuthSuccess(boolean isAuthored, String commnets, CreationLiveInfo data, int showType) {
                // Read once so that both branches act on the same snapshot of the view.
                AuthView view = viewRef.get();
                if (isAuthored) {
                    AppLogUtil.i("HotLineCheckauthPresenter", "checkauthView.onAuthorised");
                    if (view != null) {
                        view.onAuthorised(data, createChecked, showType);
                    }
                } else {
                    AppLogUtil.i("HotLineCheckauthPresenter", "checkauthView.onAuthLimit");
                    if (view != null) {
                        view.onAuthLimit(commnets);
                    }
                }
            }
        }, createChecked);
    }

}
