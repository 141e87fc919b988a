/*
 * Full-width notice dialog, centred on screen, opened from the local music screen's title action.
 * The constructor inflates its layout and sizes the window, and its one confirm button dismisses
 * it.
 */
package com.zennorix.huijiao.music.local;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.support.widget.BaseDialog;

/**
 * 云上传对话框
 */
public class CloudUploadDialog extends BaseDialog implements View.OnClickListener {

    private Button confirmButton;

    public CloudUploadDialog(Context context) {
        super(context, R.style.dialog_fullscreen_menu_transparent);

        initView();
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    private void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_music_cloud_upload, null);
        this.setContentView(v);

        this.configureWindow();

        confirmButton = (Button)v.findViewById(R.id.dialog_toast_button_ok);
        confirmButton.setOnClickListener(this);
    }

    private void configureWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Width is set to the display's full pixel width while height wraps the content, so the
        // dialog spans the screen horizontally.
        windowParams.width = window.getWindowManager().getDefaultDisplay().getWidth();
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
    }
}
