/*
 * Withdrawal form fragment that shows the masked payout account and available amount taken from
 * its arguments, checks the typed amount and passes it to the host through
 * WithdrawFragmentCallback. It must be built with newInstance and given a callback through
 * setInterface before the submit button is pressed. The protocol checkbox state is stored in
 * shared preferences and restored each time the view is built. A separate link opens the signing
 * protocol page with the user's token and uid.
 */
package com.zennorix.huijiao.profit.view;

import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.profit.widget.DecimalTextWatcher;
import com.zennorix.huijiao.profit.widget.WithdrawImageTextView;
import com.zennorix.huijiao.ui.activity.webview.SingleWebPageActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.EncryptedTokenProvider;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserIdProvider;
import com.zennorix.network.loopj.UrlParamBuilder;

public class FragmentWithdraw extends Fragment {
    private EditText mAmountEdit;
    private TextView mAlipayText;
    private Button mSubmitButton;
    private CheckBox mAgreeCheckbox;
    /**
     * Receives the validated amount string on submit; stays null until setInterface is called.
     */
    private WithdrawFragmentCallback mCallback;


    public void setInterface(WithdrawFragmentCallback callback){
        this.mCallback=callback;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stores the account and amount in the arguments bundle so initViews can read them back,
     * including when the framework recreates the fragment.
     */
    public static FragmentWithdraw newInstance(String account,float amount){
        FragmentWithdraw fragmentWithdraw=new FragmentWithdraw();
        Bundle bundle=new Bundle();
        bundle.putString("account",account);
        bundle.putFloat("amount",amount);
        fragmentWithdraw.setArguments(bundle);
        return fragmentWithdraw;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_withdraw,null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        mAlipayText=(TextView) view.findViewById(R.id.tv_withdraw_alipay);
        mAmountEdit=(EditText) view.findViewById(R.id.et_withdraw_amount);
        mSubmitButton =(Button) view.findViewById(R.id.btn_withdraw);

        // getArguments() is only filled by newInstance; a fragment built any other way has no
        // bundle here and this line throws.
        mAlipayText.setText("支付宝 " + WithdrawImageTextView.generateLockedPhoneNumber(getArguments().getString("account")));
        mAmountEdit.setHint("当前可提现额度" + getArguments().getFloat("amount") + "元");
        mAmountEdit.addTextChangedListener(new DecimalTextWatcher(mAmountEdit));
        /** 协议勾选框 */
        mAgreeCheckbox =(CheckBox) view.findViewById(R.id.checkbox_agree);
        // One listener serves both the whole row and the checkbox itself, and every click writes
        // the resulting state to preferences.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 记录本地状态
                if (v != mAgreeCheckbox) {
                    // A CheckBox has already flipped its own state before onClick runs, so only a
                    // click on the surrounding row needs a manual toggle; toggling both would
                    // cancel out.
                    mAgreeCheckbox.setChecked(!mAgreeCheckbox.isChecked());
                }
                if (mAgreeCheckbox.isChecked()) {
                    saveAgreeState(1);
                } else {
                    saveAgreeState(0);
                }
            }
        };
        view.findViewById(R.id.rl_checkbox_agree).setOnClickListener(clickListener);
        view.findViewById(R.id.checkbox_agree).setOnClickListener(clickListener);
        // Runs after the listeners are attached; with no saved state (-1) the checkbox keeps its
        // layout default.
        refreshAgreeState();

        // 加下划线
        TextView mProtocolDetailTV =(TextView) view.findViewById(R.id.text_protocol_detail);
        mProtocolDetailTV.setPaintFlags(mProtocolDetailTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        view.findViewById(R.id.to_protocol_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is fetched for the same base URL that the query string is appended to.
                String url = "https://page.appsite.example/bl_contract?" + new UrlParamBuilder()
                        .append("accessToken", EncryptedTokenProvider.getToken("https://page.appsite.example/bl_contract?"), true)
                        .append("uid", UserIdProvider.getMyUserId(), true).toString();
                SingleWebPageActivity.skipWithUrl(getActivity(),url,null);
            }
        });

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mAgreeCheckbox.isChecked()) {
                    ToastUtils.showToast("请先阅读并同意主播签约协议");
                } else if (StringUtils.isEmpty(mAmountEdit.getText().toString())) {
                    ToastUtils.showToast("请输入提现金额");
                } else if (mAmountEdit.getText().toString().startsWith("0")
                        && !mAmountEdit.getText().toString().contains(".")) {
                    // Rejects whole numbers with a leading zero, such as "0" or "05", while "0.5"
                    // passes because it contains a dot.
                    ToastUtils.showToast("请输入有效提现金额");
                } else {
                    // Throws if setInterface was never called.
                    mCallback.clickSubmitButtonInRootFragment(mAmountEdit.getText().toString());
                }
            }
        });
    }


    /** 保存主播签约协议是否同意，
     * @param type 1代表同意，0代表不同意 */
    private boolean saveAgreeState(int type) {
        SharedPreferences.Editor speditor = ContextUtil.getSPEditor();
        speditor.putInt("AGREE_WITHDRAW_PROTOCOL_KEY", type);
        // commit() writes synchronously and returns whether the write succeeded; neither caller
        // uses the result.
        return speditor.commit();
    }

    /** 获取是否同意主播签约协议, 1代表同意，0代表不同意，-1代表没有保存状态 */
    private int getAgreeState() {
        SharedPreferences sp = ContextUtil.getSP();
        // -1 is the default when the key has never been written, so first-time users keep the
        // layout's checkbox state.
        return sp.getInt("AGREE_WITHDRAW_PROTOCOL_KEY", -1);
    }

    /** 刷新用户主播签约协议选择状态 */
    private void refreshAgreeState() {
        int state = getAgreeState();
        AppLogUtil.debug("withdraw_debug", "state:" + state);
        if (state == 1) {
            mAgreeCheckbox.setChecked(true);
        } else if (state == 0) {
            mAgreeCheckbox.setChecked(false);
        }
    }

}
