/*
 * A panel with a start button that opens a publish dialog. The two-argument constructor inflates
 * its layout into this frame, then onFinishInflate binds the button and attaches the click
 * handler. The dialog is created on the first tap and reused afterwards, keeping the listener that
 * was set at that moment.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zennorix.huijiao.activity.R;

/**
 * 发布视频面板
 */
public class PublishVideoView extends FrameLayout {

    private Button startButton;
    public PublishDialog publishDialog;
    private PublishDialog.PublishDialogClickListener clickListener;

    public PublishVideoView(Context context) {
        super(context);
    }

    public PublishVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflate = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated children directly under this FrameLayout, so findViewById on this
        // view finds them.
        inflate.inflate(R.layout.publish_video_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        setupClickListener();
    }

    private void bindViews() {
        startButton = (Button) findViewById(R.id.startBtn);
    }

    private void setupClickListener() {
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (publishDialog == null) {
                    publishDialog = new PublishDialog(getContext());
                    // The listener is handed to the dialog only when it is created, so a
                    // setClickListener call after the first tap does not reach the existing
                    // dialog.
                    publishDialog.setClicklistener(clickListener);
                }
                publishDialog.show();
            }
        });
    }

    public void setClickListener(PublishDialog.PublishDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
