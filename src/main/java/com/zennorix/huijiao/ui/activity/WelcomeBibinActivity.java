/*
 * Runs the first-entry tag picker: it reads login extras, builds a TagListController over the tag
 * layout and starts loading tags from the server, while a background thread calls the
 * application's exit routine. The start button stays invisible until the controller reports a
 * failed load or the end of its layout animation; tapping it submits the chosen tags, records in
 * shared preferences that the welcome page was entered, and opens MainActivity with the old
 * credentials and update flag. The static skip methods write the same preference and open
 * MainActivity directly without showing this page.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.ui.activity.tag.TagListController;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.PageTracker;

public class WelcomeBibinActivity extends BaseActivity {
	/**
	 * Old login name and password from the launching intent, forwarded unchanged to MainActivity.
	 */
	private String oldName, oldPassword;
	/**
	 * Defaults to -1 when the extra is absent and is read here only for logging.
	 */
	private int loginType;
	private boolean isUpdateVersion = false;

	private TagListController editTagsController;
	private View startButton;
	protected SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read first so the log lines and later navigation see them.
		readIntentExtras();
		LogUtil.e("WelcomeBibinActivity", "loginType========" + loginType);
		setTitle(R.string.EditTagsActivity_label);
		setTitleBackEnable(false);
		setContentView(R.layout.activity_start_bilin);
		sharedPreferences = ConfigUtils.getSP();
		initEditTags();
		AccountManager.getInstance().setSharedLoading();
		// app.exit() runs on its own thread, so onCreate does not wait for it.
		new Thread() {
			public void run() {
				BLHJApplication.app.exit();
			}
		}.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageResume("WelcomeBibinActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPagePause("WelcomeBibinActivity");
	}

	private void initEditTags() {
		PageTracker.recordRealTime("REG", "click_begin",
				String.valueOf(System.currentTimeMillis()));
		LogUtil.e("WelcomeBibinActivity", "loginType================"
				+ loginType);
		startButton = findViewById(R.id.bt_start);
		startButton.setVisibility(View.INVISIBLE);
		startButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The entrance is set before submitData so the submission carries it;
				// enterMainPage then finishes this screen.
				editTagsController.setEntrance("start_page");
				editTagsController.submitData();
				enterMainPage();
			}
		});

		View editTagsView = findViewById(R.id.edit_tags_layout);
		editTagsController = new TagListController(this, editTagsView, true);
		// Both the failure callback and the animation-end callback reveal the start button, so the
		// user can continue whether or not the tags load.
		editTagsController.loadDataFromServer(true);
		editTagsController
				.setControllerCallBack(new TagListController.ControllerCallback() {

					@Override
					public void onLoadDataSuccess() {
						LogUtil.i("WelcomeBibinActivity", "onLoadDataSuccess");
					}

					@Override
					public void onLoadDataFail() {
						LogUtil.i("WelcomeBibinActivity", "onLoadDataFail");
						showStartButton();
					}

					@Override
					public void onLayoutAnimationEnd() {
						LogUtil.i("WelcomeBibinActivity",
								"onLayoutAnimationEnd");
						showStartButton();
					}
				});
	}

	/**
	 * 显示开始按钮，并播放弹入与抖动动画
	 */
	private void showStartButton() {
		// The visibility check makes the reveal run at most once even if both callbacks fire.
		if (startButton.getVisibility() != View.VISIBLE) {
			startButton.setVisibility(View.VISIBLE);
			// Slides the button up from one full own-height below its place to its place over 500
			// ms.
			TranslateAnimation mShowAction = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			mShowAction.setDuration(500);
			mShowAction.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// After the slide the button shakes sideways: CycleInterpolator(3) swings the
					// offset between -20 and +20 pixels three times within 600 ms and ends back at
					// zero.
					TranslateAnimation mHiddenAction = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.ABSOLUTE, 20.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f);
					mHiddenAction
							.setInterpolator(new CycleInterpolator(3.0f));
					mHiddenAction.setDuration(600);
					startButton.startAnimation(mHiddenAction);
				}
			});
			startButton.startAnimation(mShowAction);
		}
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		isUpdateVersion = intent.getBooleanExtra("isUpdateVersion", false);
		oldName = intent.getStringExtra("oldName");
		oldPassword = intent.getStringExtra("oldPassword");
		loginType = intent.getIntExtra("loginType", -1);
	}

	private void enterMainPage() {
		// commit writes the flag synchronously, before MainActivity starts.
		ConfigUtils.getSPEditor()
				.putBoolean("IF_ENTER_WELCOME_PAGE_310", true)
				.commit();
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		intent.putExtra("oldName", oldName);
		intent.putExtra("oldPassword", oldPassword);
		intent.putExtra("isUpdateVersion", isUpdateVersion);
		// CLEAR_TOP removes activities above an existing MainActivity in the task; finish then
		// removes this screen too.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Opens MainActivity with null credentials and the update flag false.
	 */
	public static void skip(Activity activity, int loginType) {
		startMainActivity(activity, null, null, false);
	}

	public static void skip(Activity activity, String oldName,
			String oldPassword, boolean isUpdateVersion) {
		startMainActivity(activity, oldName, oldPassword, isUpdateVersion);
	}

	/**
	 * Unlike enterMainPage, this leaves the calling activity open.
	 */
	private static void startMainActivity(Activity activity, String oldName,
			String oldPassword, boolean isUpdateVersion) {
		ConfigUtils.getSPEditor()
				.putBoolean("IF_ENTER_WELCOME_PAGE_310", true)
				.commit();
		Intent intent = new Intent();
		intent.setClass(activity, MainActivity.class);
		intent.putExtra("oldName", oldName);
		intent.putExtra("oldPassword", oldPassword);
		intent.putExtra("isUpdateVersion", isUpdateVersion);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
