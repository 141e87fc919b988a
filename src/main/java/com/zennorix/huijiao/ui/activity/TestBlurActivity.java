/*
 * Blurs the current account's random-call avatar into a full-screen background. After measuring
 * the screen and status bar it loads the avatar, shows the original in one image view and sets a
 * screen-scaled, twice-blurred copy as the root view's background.
 */
package com.zennorix.huijiao.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.utils.BitmapUtils;
import com.zennorix.huijiao.utils.ImageLoader;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.network.volley.http.ImageCallbacks;
import com.zennorix.support.stackblur.ImageBlur;

import java.lang.reflect.Field;

public class TestBlurActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNoTitleBar();
		setContentView(R.layout.activity_test_blur);
		rootView = findViewById(R.id.blur_test_root);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		LogUtil.i(TAG, "screenWidth:" + screenWidth + ", screenHeight:"
				+ screenHeight);
		originView = (ImageView) findViewById(R.id.blur_test_origin);
		blurView = (ImageView) findViewById(R.id.blur_test_blur);
		findViewById(R.id.blur_test_bt).setOnClickListener(this);
		try {
			// 通过反射读取系统状态栏高度
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			// The internal R$dimen class is instantiated only so its status_bar_height field, a
			// resource id, can be read and resolved to pixels; any failure, such as the class or
			// field being absent, falls back to 36 pixels.
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			LogUtil.e(TAG, "get statusbarHeight error, ", e);
			statusBarHeight = 36;
		}

		// Content height is the screen height minus the status bar, e.g. 1920 - 72 = 1848 pixels,
		// and is the target height for the scaled background.
		contentHeight = screenHeight - statusBarHeight;
		loadBlurredAvatar();
	}

	private void loadBlurredAvatar() {
		String url = AccountManager.getInstance().getCurrentAccount()
				.getRandomCallHeadUrl();
		String picUrl = ImageLoader.getTrueLoadUrl(url, 55.0f, 55.0f);
		ImageCallbacks.OnBitmapSuccessListener listener = new ImageCallbacks.OnBitmapSuccessListener() {

			@Override
			public void onSuccess(Bitmap bitmap) {
				// A null bitmap leaves both image views and the background unchanged.
				if (bitmap != null) {
					originView.setImageBitmap(bitmap);
					int scale = 45;
					int radius = 15;
					// The avatar is scaled toward screen size first, then blurred in two passes,
					// with 45 and then 15, and only the second pass's result becomes the
					// background.
					Bitmap scaledBitmap = BitmapUtils.getScaledBitmap(bitmap, screenWidth, contentHeight, 0.6f, false);
					Bitmap blur = ImageBlur.doBlurJniArray(scaledBitmap, scale, false);
					Bitmap blurBackground = ImageBlur.doBlurJniArray(blur, radius, true);
					rootView.setBackgroundDrawable(new BitmapDrawable(
							getResources(), blurBackground));
				}
			}
		};
		ImageLoader.getBitmapWithListener(getBaseContext(), picUrl, listener);
	}

	private void onBlurTestClick() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.blur_test_bt:
			onBlurTestClick();
			break;
		default:
			break;
		}
	}

	private String TAG = "TestBlurActivity";
	private ImageView originView, blurView;
	private int screenWidth, screenHeight, contentHeight;
	private View rootView;
	private int statusBarHeight;
}
