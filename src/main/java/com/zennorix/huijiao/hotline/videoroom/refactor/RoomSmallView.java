/*
 * Floating mini-window view that shows the host's avatar, nickname and source text. It inflates
 * its layout into itself and passes close clicks and short taps to the ViewClickListener set by
 * its owner. A touch counts as a tap when ACTION_UP comes less than 200 ms after ACTION_DOWN.
 */
package com.zennorix.huijiao.hotline.videoroom.refactor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.videoroom.ViewClickListener;
import com.zennorix.huijiao.support.circleimageview.CircleImageView;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.network.volley.http.HttpPoster;

public class RoomSmallView extends FrameLayout implements View.OnTouchListener {

    private View rootView;
    private CircleImageView headerImage;
    private TextView nickText;
    private TextView liveSourceText;
    public View closeButton;
    private ViewClickListener floatViewListener;
    private long lastTouchTime = 0;
    /**
     * When true, the nickname placeholder uses the hotline text instead of the video text.
     */
    private boolean isHotLine = false;


    public RoomSmallView(Context context) {
        this(context,false);
    }
    /**
     * The XML constructor leaves isHotLine false.
     */
    public RoomSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();

    }
    public RoomSmallView(Context context, boolean isHotLine) {
        super(context);
        // The flag is set before setup so that bindViews already sees it.
        this.isHotLine = isHotLine;
        setup();
    }

    public void setFloatViewListener(ViewClickListener listener) {
        this.floatViewListener = listener;
    }

    private void setup() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // Inflates into this FrameLayout as its root, so the found views are its children.
            inflater.inflate(R.layout.room_float_bar_view,this);
        }
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        rootView = findViewById(R.id.rootView);
        headerImage = (CircleImageView) findViewById(R.id.host_header_image);
        nickText = (TextView) findViewById(R.id.nick);
        liveSourceText = (TextView) findViewById(R.id.live_source);
        closeButton = findViewById(R.id.closeButton);
        if(isHotLine){
            nickText.setText("热线直播中");
        }
    }

    public void setUserInfo(String nick, String source, String headerUrl) {
        // An empty nickname is replaced by a placeholder chosen by isHotLine.
        if(CollectionUtil.empty(nick)){
            if(isHotLine){
                nickText.setText("热线直播中");
            }else {
                nickText.setText("视频直播中");
            }
        }else{
            nickText.setText(nick);
        }
        liveSourceText.setText(source);
        // The image URL is adjusted for a 64 by 64 image, the target size is 80 dp converted to
        // pixels, and default_head is used both while loading and on failure.
        HttpPoster.getImageFromNet(
                ImageLoader2.getTrueLoadUrl(headerUrl, 64.0F, 64.0F),
                headerImage,
                R.drawable.default_head, R.drawable.default_head, DensityUtil.dip2px(getContext(),80.0F), DensityUtil.dip2px(getContext(),80.0F));
    }

    //处理触摸事件
    private void bindListeners() {
        rootView.setOnTouchListener(this);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // setFloatViewListener must have been called before the user clicks, since the
                // listener is used directly.
                floatViewListener.closeButtonClick(view);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Sends the root view's touches to the default FrameLayout handling, not to the tap timing
        // below, and reports whether that handling consumed the event.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // A press shorter than 200 ms counts as a tap and calls viewClick with a null
                // view: down at t and up at t+150 is a tap, while up at t+250 does nothing.
                if (System.currentTimeMillis() - lastTouchTime < 200) {
                    floatViewListener.viewClick(null);
                }
                break;
        }
        // Returning true for every action keeps the later events of the gesture, including
        // ACTION_UP, coming to this view.
        return true;
    }
}
