/*
 * Shows the result of a completed withdrawal. newInstance stores the account and the amount in the
 * fragment arguments, and they are written into the layout when the view is built, with the
 * account masked by WithdrawImageTextView. Tapping OK hands control back to the host through the
 * WithdrawFragmentCallback set with setInterface.
 */
package com.zennorix.huijiao.profit.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.profit.widget.WithdrawImageTextView;

public class FragmentFinishWithdraw extends Fragment {
    private WithdrawFragmentCallback listener;
    private TextView amountText;
    private TextView accountText;

    public void setInterface(WithdrawFragmentCallback listener) {
        this.listener = listener;
    }

    /**
     * The values go into arguments rather than fields, so they survive the system recreating the
     * fragment.
     */
    public static FragmentFinishWithdraw newInstance(String alipayAcount, float withdraw) {
        FragmentFinishWithdraw fragment = new FragmentFinishWithdraw();
        Bundle bundle = new Bundle();
        bundle.putString("account", alipayAcount);
        bundle.putFloat("amount", withdraw);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_finish_withdraw, null);
        initViews(root);
        return root;
    }

    private void  initViews(View root) {
        root.findViewById(R.id.btn_fragment_finish_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is not null-checked here, so setInterface must be called before the
                // user can tap OK.
                listener.clickOKButtonInFinishWithdrawFragment();
            }
        });
        accountText = (TextView)root.findViewById(R.id.tv_withdraw_alipay_acount);
        amountText = (TextView)root.findViewById(R.id.tv_withdraw_amount);

        accountText.setText(WithdrawImageTextView.generateLockedPhoneNumber(getArguments().getString("account")));
        // Float concatenation prints Java's default form: 100f gives "100.0元" and 12.5f gives
        // "12.5元".
        amountText.setText("" + getArguments().getFloat("amount") + "元");
    }

}
