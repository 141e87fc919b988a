/*
 * Shows a picture viewer over the base activity layout. A caller starts it through skipTo, passing
 * a list of image maps and a starting index as intent extras. onCreate reads those extras back,
 * hands them to a PicturesFragment and adds that fragment with the big-picture enter and exit
 * animations. Pressing back finishes the whole activity instead of popping the fragment.
 */
package com.zennorix.huijiao.ui.activity.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager.LayoutParams;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class DynamicPicturesActivity extends BaseActivity {

	private int position = 0;
	private ArrayList<HashMap<String, Object>> images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These layout flags let the window draw into the screen edges. Full-screen itself is
		// switched on only after the fragment transaction is committed.
		getWindow().setFlags(LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		Intent intent = getIntent();
		// The keys "images" and "position" must match the ones skipTo writes. A missing position
		// falls back to 0, the first image.
		images = (ArrayList<HashMap<String, Object>>) intent.getSerializableExtra("images");
		position = intent.getIntExtra("position", 0);

		PicturesFragment fragment = new PicturesFragment();
		fragment.setData(images, position);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.anim.activity_for_big_pic_enter, R.anim.activity_for_big_pic_finish,
				R.anim.activity_for_big_pic_enter, R.anim.activity_for_big_pic_finish);

		transaction.add(R.id.activity_base_root_layout, fragment);
		// A back stack entry is recorded here, but onBackPressed never pops it, because that
		// method finishes the activity directly.
		transaction.addToBackStack(null);
		transaction.commit();

		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onBackPressed() {
		// Full-screen is cleared before the exit transition is set and finish runs.
		getWindow().clearFlags(LayoutParams.FLAG_FULLSCREEN);
		overridePendingTransition(R.anim.activity_for_big_pic_enter,
				R.anim.activity_for_big_pic_finish);
		finish();
	}

	/**
	 * The image list travels as a Serializable extra, so every value placed in the maps must be
	 * serializable.
	 */
	public static void skipTo(final FragmentActivity skip, int requestCode, ArrayList<HashMap<String, Object>> images, int position) {
		Intent intent = new Intent();
		intent.putExtra("images", images);
		intent.putExtra("position", position);
		intent.setClass(skip, DynamicPicturesActivity.class);
		skip.startActivity(intent);
		skip.overridePendingTransition(R.anim.activity_for_big_pic_enter, R.anim.activity_for_big_pic_finish);
	}
}
