/*
 * A full-screen gallery over a list of images handed in by another page lets the user page to one
 * image and confirm it. The caller runs skipToForResult, which stores the list in the static
 * images field and then starts this activity, so the list is in place before onCreate builds the
 * adapter. Confirming goes through onClick, which returns the chosen image's "data" entry as a
 * result and closes the page. The shared list is dropped in onDestroy unless the activity is only
 * being recreated.
 */
package com.zennorix.huijiao.support.selectpicture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.support.fullscreenutill.FullscreenActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.RateLimiter;
import com.zennorix.huijiao.utils.RecordAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择图片画廊页。
 *
 * @see SingleFolderImagesActivity
 */
@SuppressLint("InflateParams")
public class ImageGalleryActivity extends FullscreenActivity {
    /**
     * Shared between the static launcher and the instance: each map describes one image and its
     * file path is read from the "data" key. It is set by skipToForResult, read in onCreate and
     * set to null in onDestroy.
     */
    static ArrayList<HashMap<String, String>> images = new ArrayList<>();
    private ImageGallery gallery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called ahead of super.onCreate so the base class's onCreate can already see the flag
        // from the "afterlogin" extra.
        setAfterLoginPage(getIntent().getBooleanExtra("afterlogin", false));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic_gallery);
        gallery = (ImageGallery) findViewById(R.id.gallery);
        gallery.setVerticalFadingEdgeEnabled(false);
        gallery.setHorizontalFadingEdgeEnabled(false);
        gallery.setAdapter(new GalleryAdapter2(this, images));
        // The "CURRENT" extra gives the index to open on, with 0 when the caller passed none.
        gallery.setSelection(getIntent().getIntExtra("CURRENT", 0));
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            }
        });
        // Below API level 13 the confirm button is inflated into the bottom bar; on newer levels
        // it is the title action. Both lead to the same onClick.
        if (Build.VERSION.SDK_INT < 13) {
            FrameLayout bottomBar = getBottomBar();
            bottomBar.removeAllViews();
            View view = getLayoutInflater().inflate(R.layout.view_select_pic, null);
            bottomBar.addView(view);
            view.findViewById(R.id.btn_select).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageGalleryActivity.this.onClick(v);
                }
            });
        } else {
            setTitleFunction("选择", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageGalleryActivity.this.onClick(v);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume("ImageGalleryActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("ImageGalleryActivity");
    }

    public void onClick(View v) {
        // Nothing is returned while no valid image is selected, for example a selected position of
        // -1, an index past the end of the list, a null entry, or a list already cleared in
        // onDestroy.
        if (images == null || gallery==null || gallery.getSelectedItemPosition() < 0 || gallery.getSelectedItemPosition() >= images.size() ||
                images.get(gallery.getSelectedItemPosition()) == null)
            return;
        String path = images.get(gallery.getSelectedItemPosition()).get("data");
        Intent intent = new Intent();
        intent.putExtra("path", path);
        AppLogUtil.info("ImageGalleryActivity", "setResult RESULT_OK");
        // The picked file path travels in the "path" extra.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the shared list when the page goes away, but not on a configuration change, whose
        // new instance reads it again; onClick already handles a null list.
        if (!isChangingConfigurations()) {
            images = null;
        }
    }

    public static void skipToForResult(Activity activity, ArrayList<HashMap<String, String>> get, int currentPosition
            , boolean afterlogin, int requestCode) {
        // When RateLimiter reports a call as too quick, the launch is dropped, so no second
        // gallery opens.
        if (RateLimiter.getDefault().isQuick()) {
            return;
        }
        Intent intent = new Intent(activity, ImageGalleryActivity.class);
        // Assigned before startActivityForResult, because the new instance reads this field in its
        // onCreate rather than taking the list from the Intent.
        images = get;
        intent.putExtra("CURRENT", currentPosition);
        intent.putExtra("afterlogin", afterlogin);
        activity.startActivityForResult(intent, requestCode);
    }
}
