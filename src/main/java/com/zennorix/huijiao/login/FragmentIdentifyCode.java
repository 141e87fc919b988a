/*
 * Shows an image-code form. It requests a code image under a key made of a prefix plus the current
 * time. When the loader reports a connection, it takes the expected code out of the header string
 * it is handed. Submitting passes the typed text, that parsed code and the caller's request map to
 * the listener, which does the actual check; the fragment never compares them itself. Tapping the
 * image or calling reset fetches a new image. The prefix and map are kept across recreation
 * through the saved state, and onCreate takes the listener from the host activity when the empty
 * constructor was used.
 */
package com.zennorix.huijiao.login;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.networkold.BaseActivity2;
import com.zennorix.huijiao.networkold.ImageLoadCallback;
import com.zennorix.huijiao.networkold.ImageLoader2;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.LogReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Lint is silenced because of the extra constructor: anything passed through it is lost when the
 * system recreates the fragment through the empty one.
 */
@SuppressLint("ValidFragment")
public class FragmentIdentifyCode extends Fragment implements View.OnTouchListener
{
    /**
     * Callback contract with the host: realCode is null until a header has been parsed, and
     * requestMap is null unless setRequestMap was called or state was restored; the back button
     * fires closeIdentifyCode.
     */
    public interface IdentifyCodeListener
    {
        void checkIdentifyCode(String identifyCode, String realCode, final Map<String, String> requestMap);

        void closeIdentifyCode();
    }


    private ImageView ivIdentifyCode;
    private EditText etIdentifyCode;
    private Button btnSubmit;
    private IdentifyCodeListener listener;
    /**
     * Expected code parsed from the latest header that contained '='; a header without one leaves
     * the previous value in place.
     */
    private String identifyCode;
    private String requestPrefix;
    private Map<String, String> requestMap;

    public FragmentIdentifyCode()
    {

    }

    /**
     * A null listener fails fast here; requestPrefix may be null, and the request key would then
     * begin with the text null.
     */
    public FragmentIdentifyCode(IdentifyCodeListener listener, String requestPrefix)
    {
        if (listener == null)
        {
            throw new RuntimeException("fragmentInterface must be not null!");
        } else
        {
            this.listener = listener;
            this.requestPrefix = requestPrefix;
        }
    }

    public void setRequestMap(Map<String, String> requestMap)
    {
        this.requestMap = requestMap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Recreated through the empty constructor: the host activity is the listener, and the
        // prefix and params come back from the saved state.
        if (listener == null && getActivity() instanceof IdentifyCodeListener)
        {
            listener = (IdentifyCodeListener) getActivity();
        }
        if (savedInstanceState != null)
        {
            requestPrefix = savedInstanceState.getString("requestPrefix");
            // Unchecked cast; the bundle holds the HashMap copy written in onSaveInstanceState.
            requestMap = (Map<String, String>) savedInstanceState.getSerializable("requestMap");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("requestPrefix", requestPrefix);
        if (requestMap != null)
        {
            // A HashMap copy is stored so the bundle gets a Serializable value whatever Map type
            // the caller supplied.
            outState.putSerializable("requestMap", new HashMap<String, String>(requestMap));
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.dialog_verification_code, null);
        initViews(contentView);
        // Every view creation fetches a fresh image, so identifyCode changes to the new image's
        // code once its header arrives.
        loadIdentifyCode();
        return contentView;
    }

    private void initViews(View contentView)
    {
        ivIdentifyCode = (ImageView) contentView.findViewById(R.id.bt_verycode_image);
        etIdentifyCode = (EditText) contentView.findViewById(R.id.et_input_vercode);
        btnSubmit = (Button) contentView.findViewById(R.id.bt_submit_vercode);

        btnSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String enteredIdentifyCode = etIdentifyCode.getText().toString();
                // Any non-empty text enables the button, but whitespace-only input fails this
                // check and shows the toast instead of calling the listener.
                if (StringUtils.isNotBlank(enteredIdentifyCode))
                {
                    if (listener != null)
                    {
                        ContextUtil.hideSoftKeyboard(etIdentifyCode);
                        // Hands over whatever code the last parsed header gave; matching and any
                        // follow-up request are left to the listener.
                        listener.checkIdentifyCode(enteredIdentifyCode, identifyCode, requestMap);
                    }
                } else
                {
                    Toast.makeText(getActivity(), "请输入上图中的验证码", Toast.LENGTH_LONG).show();
                }
            }
        });

        ivIdentifyCode.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                loadIdentifyCode();
            }
        });
        contentView.setOnTouchListener(this);

        contentView.findViewById(R.id.actionbar_ll_back).setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        listener.closeIdentifyCode();
                    }
                }
            });
        ((TextView) contentView.findViewById(R.id.actionbar_tv_title)).setText("图形验证码");

        etIdentifyCode.requestFocus();
        // Keeps submit enabled only while the field holds at least one character.
        etIdentifyCode.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count)
            {
                if (text == null || text.length() == 0)
                    btnSubmit.setEnabled(false);
                else
                    btnSubmit.setEnabled(true);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }

        });
        // Starts disabled because the watcher only reacts to later edits.
        btnSubmit.setEnabled(false);
    }

    private void loadIdentifyCode()
    {
        String key = buildRequestKey();
        // The host activity must be a BaseActivity2 or this cast throws; the loader gets the image
        // view to fill and a callback whose onConnected supplies the header string.
        ImageLoader2.load_base((BaseActivity2)getActivity(), key, ivIdentifyCode, false, -1, -1,
                0, false, new ImageLoadCallback()
                {

                    @Override
                    public void imageLoaded(Bitmap result, String uri)
                    {

                    }

                    public void onDownLoadProgress(int rate, int total)
                    {

                    }

                    @Override
                    public void onConnected(String headStr)
                    {
                        super.onConnected(headStr);
                        if (headStr != null)
                        {
                            // A log entry is reported for every non-null header before parsing, so
                            // it is sent even when no code is found.
                            LogReporter.uploadRealTimeHaveCommHead("LOGIN_FUN",
                                    "step", "reFreshVerCode",
                                    "ret", 0);
                            // keep the value after the first '=', cut at the first ';'
                            String[] headArray = headStr.split("=", 2);
                            // Example: for header "k=AB12; x=y" the split gives "k" and "AB12;
                            // x=y", and the ';' branch keeps "AB12"; with no '=' the array has one
                            // element and identifyCode stays unchanged.
                            if (headArray.length < 2)
                            {
                                return;
                            }
                            if (headArray[1].indexOf(";") != -1)
                            {
                                String[] headArrayOther = headArray[1].split(";");
                                identifyCode = headArrayOther[0];
                            } else
                            {
                                identifyCode = headArray[1];
                            }
                        }
                    }

                });
    }

    private String buildRequestKey()
    {
        StringBuffer sb = new StringBuffer();
        // Appending the current time in milliseconds gives each reload a different key, e.g.
        // prefix "p" at time 12345 gives "p12345".
        sb.append(requestPrefix).append(System.currentTimeMillis());
        return sb.toString();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    public void reset()
    {
        // If onCreateView has not run yet, the views are null and nothing happens.
        if (ivIdentifyCode == null || etIdentifyCode == null)
        {
            return;
        }
        // Clearing the text also disables submit through the watcher.
        etIdentifyCode.setText("");
        loadIdentifyCode();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    // consume all touches so they don't reach the views underneath
    public boolean onTouch(View v, MotionEvent event)
    {
        return true;
    }

}
