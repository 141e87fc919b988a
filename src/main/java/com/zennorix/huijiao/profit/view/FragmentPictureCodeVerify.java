/*
 * Asks for the picture verification code. Each load requests codeUrl with the current time
 * appended and reads a token out of the response string. Tapping the image or calling
 * setCodeUrlAndRequestMap loads a new image and clears the input. Submit passes the typed code,
 * the latest token and the host's request map to WithdrawFragmentCallback, and blank input only
 * shows a toast. The root view consumes touches, and the input is cleared on pause.
 */
package com.zennorix.huijiao.profit.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.networkold.BaseActivity2;
import com.zennorix.huijiao.networkold.ImageLoadCallback;
import com.zennorix.huijiao.networkold.ImageLoader2;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.StringUtils;

import java.util.Map;

@SuppressLint("ValidFragment")
public class FragmentPictureCodeVerify extends Fragment implements View.OnTouchListener  {
    private static final String TAG = "FragmentPictureCodeVerify";
    private WithdrawFragmentCallback listener;
    private EditText codeEdit;
    private Button submitButton;
    private ImageView codeImage;
    private String codeUrl;
    /**
     * Parsed from the latest image response and sent with the typed code; it may still be null if
     * no response has arrived yet.
     */
    private String codeToken;
    /**
     * Extra parameters from the host, passed along unchanged with each submission.
     */
    private Map<String, String> requestMap;

    public void setInterface(WithdrawFragmentCallback listener) {
        this.listener = listener;
    }

    public static FragmentPictureCodeVerify newInstance(String codeUrl) {
        FragmentPictureCodeVerify fragment = new FragmentPictureCodeVerify();
        Bundle bundle = new Bundle();
        bundle.putString("url", codeUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setCodeUrlAndRequestMap(String codeUrl, Map<String,String> requestMap) {
        AppLogUtil.i(TAG, "setCodeUrlAndRequestMap");
        this.requestMap = requestMap;
        this.codeUrl = codeUrl;
        // Reloads right away, so a new URL takes effect for a page that is already showing.
        reset();
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogUtil.i(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogUtil.i(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_picture_code, null);
        initViews(root);
        // The first image load starts as soon as the views exist.
        refreshCode();
        return root;
    }

    private void  initViews(View root) {
        // Uses the newInstance URL unless setCodeUrlAndRequestMap has already set one; it may replace it later.
        if (codeUrl == null) {
            codeUrl = getArguments().getString("url");
        }
        AppLogUtil.i(TAG, "initView code url=" + codeUrl);
        codeImage = (ImageView)root.findViewById(R.id.bt_verycode_image);
        codeEdit = (EditText)root.findViewById(R.id.et_input_vercode);
        submitButton = (Button)root.findViewById(R.id.bt_submit_vercode);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString();
                if (StringUtils.isNotBlank(code)) {
                    // Only non-blank input is forwarded, together with the token from the most
                    // recent load.
                    listener.clickSubmitButtonInPictureCodeFragment(code, codeToken, requestMap);
                } else {
                    Toast.makeText(getActivity(), "请输入上图中的验证码", Toast.LENGTH_LONG).show();
                }
            }
        });

        codeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCode();
            }
        });
        root.setOnTouchListener(this);
        codeEdit.requestFocus();
    }

    private void refreshCode() {
        AppLogUtil.i(TAG, "refreshCode");
        String requestUrl = buildCodeUrl();
        // The host activity must be a BaseActivity2, or this cast throws. Only onConnected is
        // used; the other image callbacks do nothing.
        ImageLoader2.load_base((BaseActivity2) getActivity(), requestUrl, codeImage, false, -1, -1, 0, false, new ImageLoadCallback() {
            @Override
            public void onConnected(String result) {
                super.onConnected(result);
                if (null != result) {
                    LogReporter.uploadRealTimeHaveCommHead("LOGIN_FUN", "step", "reFreshVerCode", "ret", 0);
                    // The split happens at the first '=' only, then the value is cut at the first
                    // ';'. For example, "k=abc;x=y" gives res[1] "abc;x=y" and the token "abc". A
                    // result with no '=' keeps the previous token.
                    String[] res = result.split("=", 2);
                    if (res.length < 2) {
                        return;
                    }
                    if (res[1].indexOf(";") != -1) {
                        String[] token = res[1].split(";");
                        codeToken = token[0];
                    } else {
                        codeToken = res[1];
                    }
                }
            }

            @Override
            public void onDownLoadProgress(int progress, int max) {

            }

            @Override
            public void imageLoaded(Bitmap bitmap, String url) {

            }
        });
    }

    private String buildCodeUrl() {
        AppLogUtil.i(TAG, "getUrl");
        // Any typed code belongs to the image being replaced, so it is cleared; this step is
        // skipped before the views are built.
        if (codeImage != null && codeEdit != null) {
            codeEdit.setText("");
        }
        StringBuffer urlBuffer = new StringBuffer();
        // The millisecond time is appended with no separator, so each load uses a different URL
        // and codeUrl has to end where such a value can follow.
        urlBuffer.append(codeUrl).append(System.currentTimeMillis());
        return urlBuffer.toString();
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogUtil.i(TAG, "onStart");
    }

    @Override
    public void onDestroy() {
        AppLogUtil.i(TAG, "onDestroy");
        super.onDestroy();
    }

    public void reset(){
        AppLogUtil.i(TAG, "reset");
        refreshCode();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogUtil.i(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any typed code is discarded whenever the page pauses.
        codeEdit.setText("");
        AppLogUtil.i(TAG, "onPause");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            ContextUtil.hideSoftKeyboard(codeEdit);
        }
    }

    /**
     * 消费所有触摸事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch that reaches the root, so taps on empty areas of
        // this page go no further.
        return true;
    }

}
