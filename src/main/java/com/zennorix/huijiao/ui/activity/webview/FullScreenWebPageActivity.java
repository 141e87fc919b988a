/*
 * Opens a web page full screen by reusing the inherited single-page web screen, hiding its bottom
 * bar and title bar. It overlays a back button that walks back through the web view's history
 * before it closes the screen.
 */
package com.zennorix.huijiao.ui.activity.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.DensityUtil;

public class FullScreenWebPageActivity extends SingleWebPageActivity {

    /**
     * Starts this screen from the given activity with the URL, an empty title and the pullrefresh
     * flag set to true.
     */
    public static void skipWithUrl(Activity activity, String url) {
        Intent intent = new Intent();
        intent.setClass(activity, FullScreenWebPageActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "");
        intent.putExtra("pullrefresh", true);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBottomVisible(false);
        setNoTitleBar();
        initWebView();
    }

    private void initWebView(){
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.icon_back_new);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through the web history first, and finishes the activity only when no
                // earlier page exists.
                if (getWebView2().canGoBack()){
                    getWebView2().goBack();
                }else {
                    finish();
                }
            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        // Top and left margins of 15 dp, converted to pixels for the screen density, keep the
        // button near the top-left corner.
        layoutParams.setMargins(DensityUtil.dip2px(this,15.0f),DensityUtil.dip2px(this,15.0f),0,0);
        webViewContainer.addView(imageView,layoutParams);
    }
}
