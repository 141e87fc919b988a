/*
 * Hosts the verification pages of a withdrawal flow in one container and gives subclasses a shared
 * base for it. onCreate sets the layout and then calls the subclass's initViews, builds the
 * progress dialog, and then calls initData. The picture-code page and the phone-code page are each
 * created the first time they are requested and only re-shown after that. Every switch first hides
 * all fragments, so exactly one page is visible at a time. The activity also acts as the pages'
 * callback and view: it shows a loading dialog, toasts and a confirm dialog whose button goes to
 * onConfirmDialogClick.
 */
package com.zennorix.huijiao.profit.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.profit.withdraw.WithdrawInteractor;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.utils.ToastUtils;

import java.util.List;
import java.util.Map;

/**
 * 子类必须调用super.onCreate函数
 *
 */

public abstract class BaseVerifyCodeFragmentActivity extends BaseActivity implements
        WithdrawFragmentCallback, WithdrawFragmentView {
    /**
     * Both pages go into the same container and are switched with hide/show rather than replaced,
     * so each keeps its state between visits.
     */
    protected FragmentPictureCodeVerify pictureCodeFragment;
    protected FragmentPhoneCodeVerify phoneCodeFragment;
    /**
     * Built once in onCreate; showLoading and dismissLoading only toggle its visibility.
     */
    private ProgressDialog progressDialog;
    /**
     * Created by the first showDialogToast call and reused afterwards, so its confirm button
     * always leads to onConfirmDialogClick.
     */
    private ToastDialog confirmDialog;

    protected abstract void onConfirmDialogClick();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subclasses rely on this order: the layout with the fragment container exists before
        // initViews, and initData runs last, after the progress dialog exists, so data loading may
        // call showLoading.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        initViews();
        initProgressDialog();
        initData();
    }

    protected abstract void initViews();

    protected abstract void initData();

    /**
     * Hides every fragment the manager holds; the caller adds or shows exactly one page on the
     * returned transaction and commits it, leaving that page the only visible one.
     */
    protected FragmentTransaction beginHideAllTransaction() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            ft.hide(fragments.get(i));
        }

        return ft;
    }

    /**
     * 提现铜币不足
     */
    @Override
    public void showWithdrawLimitedDialog(String content) {
    }

    /**
     * 显示图形验证码页面
     */
    @Override
    public void showFragmentPictureCodePage(String codeUrl, Map<String, String> extroParams) {
        // The first request creates and adds the page; later requests only reveal the existing
        // instance.
        if (pictureCodeFragment == null) {
            pictureCodeFragment = FragmentPictureCodeVerify.newInstance(codeUrl);
            pictureCodeFragment.setInterface(this);
            beginHideAllTransaction().add(R.id.fragment_activity_withdraw_root_layout, pictureCodeFragment).commit();
        } else {
            beginHideAllTransaction().show(pictureCodeFragment).commit();
        }

        // Runs on both paths and after commit. Commit is asynchronous, so on first creation this
        // reaches the fragment before its view exists, and the URL and map are already set when
        // initViews reads them.
        pictureCodeFragment.setCodeUrlAndRequestMap(codeUrl, extroParams);
        setTitle(getResources().getString(R.string.title_profit_withdraw_input_picture_code));
    }

    /**
     * 显示手机验证码页
     */
    @Override
    public void showFragmentPhoneCodePage(String displayPhone, String actualPhone) {
        if (phoneCodeFragment == null) {
            phoneCodeFragment = FragmentPhoneCodeVerify.newInstance(actualPhone);
            phoneCodeFragment.setInterface(this);
            beginHideAllTransaction().add(R.id.fragment_activity_withdraw_root_layout, phoneCodeFragment).commit();
        } else {
            beginHideAllTransaction().show(phoneCodeFragment).commit();
        }
        // This also runs after commit; before the fragment's view is built, the call only records
        // the number, and the countdown starts once the view exists.
        phoneCodeFragment.sendSmsRequestSuccess(displayPhone, actualPhone);
        setTitle(getResources().getString(R.string.title_profit_withdraw_input_code));
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        // Consuming every key, Back included, together with setCancelable(false), leaves
        // dismissLoading as the only way to close the dialog.
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        progressDialog.setMessage("请稍候....");
        progressDialog.setCancelable(false);
    }

    /**
     * 提现成功后的点击确定按钮动作，由所在类实现，回调的实际接口shi在FragmentFinishWithdraw中设置的
     */
    @Override
    public void clickOKButtonInFinishWithdrawFragment() {
    }

    /**
     * 直接显示提示信息；
     */
    @Override
    public void showDialogToast(String toastContent) {
        // On later calls the text is replaced and the dialog is shown only if it is not already
        // visible; a message that arrives while it is on screen is dropped.
        if (confirmDialog == null) {
            confirmDialog = new ToastDialog(BaseVerifyCodeFragmentActivity.this, null,
                    toastContent, "确定", null, null, new ToastDialog.ConfirmListener() {
                @Override
                public void onPositiveClick() {
                    onConfirmDialogClick();
                }
            }, null);
        } else if (!confirmDialog.isShowing()) {
            confirmDialog.setContent(toastContent);
            confirmDialog.show();
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void showLoading() {
        // Skips showing once the activity is finishing, when its window may be going away.
        if (isFinishing()) return;
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the interactor's callback so the shared instance keeps no reference to this
        // destroyed activity.
        WithdrawInteractor.getInstance().setCallback(null);
    }
}
