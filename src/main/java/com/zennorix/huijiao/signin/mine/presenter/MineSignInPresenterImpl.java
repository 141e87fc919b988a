/*
 * Implements the sign-in page presenter by sending asynchronous requests and passing their
 * outcomes to the attached view. Each request uses a ResultCallback. Its success path runs through
 * a named helper method, and its failure path updates the view or does nothing. Every view call
 * checks the shared view field for null first, because detachView may clear it before a response
 * arrives. attachView must run before results can reach the screen; until then, responses are
 * dropped without any effect.
 */
package com.zennorix.huijiao.signin.mine.presenter;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.settings.UserConfig;
import com.zennorix.huijiao.settings.UserConfigRequests;
import com.zennorix.huijiao.signin.SignInApi;
import com.zennorix.huijiao.signin.mine.MySignInView;
import com.zennorix.huijiao.signin.model.SignInPageHistory;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.network.loopj.callback.ResultCallback;

public class MineSignInPresenterImpl implements MineSignInPresenter {
    /**
     * Null before attachView and after detachView; every callback checks it before use.
     */
    @Nullable
    private MySignInView view;

    @Override
    public void attachView(MySignInView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public SignInPageHistory loadMySignInData(int page, long requestToDate) {
        // The history arrives only through this callback, which hands it to updateDataSuccessView
        // or hands the error text to updateDataFailView; the null returned by this method carries
        // no data.
        SignInApi.getSignInHistory(page, requestToDate, new ResultCallback<SignInPageHistory>(SignInPageHistory.class) {

            @Override
            protected boolean onSuccess(SignInPageHistory data) {
                return onSignInHistoryLoaded(data);
            }

            @Override
            protected boolean onFail(String errorMsg) {
                if (view != null) {
                    view.updateDataFailView(errorMsg);
                }
                return false;
            }

            protected boolean onSignInHistoryLoaded(SignInPageHistory signInMonthHistory) {
                if (view != null) {
                    view.updateDataSuccessView(signInMonthHistory);
                }

                return false;
            }
        });

        return null;
    }

    @Override
    public void getUserConfigByKeys() {
        // Only the SignIn key is requested; a failure calls nothing, so the view's switch keeps
        // its current state.
        UserConfigRequests.getUserConfigByKeys(new String[]{
                "SignIn"
        }, new ResultCallback<UserConfig>(UserConfig.class) {

            @Override
            protected boolean onSuccess(UserConfig data) {
                return onRedDotConfigLoaded(data);
            }

            @Override
            protected boolean onFail(String errorMsg) {
                return false;
            }

            protected boolean onRedDotConfigLoaded(UserConfig userConfig) {
                if (view != null) {
                    view.updateRedDotSwitch(userConfig.isSignIn());
                }
                return false;
            }
        });
    }

    @Override
    public void setUserConfigByKeys(final boolean open) {
        // The final open value is captured by the failure callback so the view learns which
        // requested value did not take effect; success performs no view update.
        UserConfigRequests.setUserConfigByKeys("SignIn", open,
                new ResultCallback<UserConfig>(UserConfig.class) {

                    @Override
                    protected boolean onSuccess(UserConfig data) {
                        return onRedDotConfigSet(data);
                    }

                    @Override
                    protected boolean onFail(String errorMsg) {
                        ToastUtils.showToast("设置失败");
                        if (view != null) {
                            view.setRedDotConfigFail(open);
                        }
                        return false;
                    }

                    protected boolean onRedDotConfigSet(UserConfig userConfig) {
                        return false;
                    }
                });
    }

}
