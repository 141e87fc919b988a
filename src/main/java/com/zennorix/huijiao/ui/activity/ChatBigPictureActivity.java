/*
 * Shows chat images full screen in a gallery built from a list of maps passed in the intent. For
 * the selected image it shows a download progress bar and percentage, or a failure icon. A single
 * tap closes the screen, and a long press offers to save the image to the DCIM folder. Progress
 * comes from the adapter through onLoadImagePercent and is drawn only for the selected position.
 * onItemSelected redraws the state from the item's map, using its "q" error flag, its "p" loaded
 * amount and its "t" total.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.BigPictureAdapter;
import com.zennorix.huijiao.networkold.DimenUtil;
import com.zennorix.huijiao.support.fullscreenutill.FullscreenActivity;
import com.zennorix.huijiao.support.selectpicture.ImageGallery;
import com.zennorix.huijiao.support.widget.ConfirmDialog2;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.FileUtil;
import com.zennorix.huijiao.utils.PageTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 查看大图
 * 
 */
@SuppressWarnings("unchecked")
public class ChatBigPictureActivity extends FullscreenActivity implements BigPictureAdapter.OnLoadImagePercentListener, ImageGallery.OnSingleTapListener {
    private ImageGallery gallery;
    private View percentBackground;
    private View percentForeground;
    private View failView;
    private TextView percentText;

    private BigPictureAdapter imageAdapter;
    // 进度条总宽度(图片总大小-左右条大小)
    private int galleryWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full width of the progress bar: the screen width minus getPx(160). For example, if the
        // screen is 1080 and getPx(160) returns 480, the bar is 600 wide.
        galleryWidth = DimenUtil.getDisWidth() - DimenUtil.getPx(40 + 120);
        setContentView(R.layout.activity_select_pic_gallery);
        setNoTitleBar();
        percentBackground = findViewById(R.id.v_percent_background);
        percentBackground = findViewById(R.id.v_percent_background);
        percentForeground = findViewById(R.id.v_percent_foreground);
        failView = findViewById(R.id.iv_fail);
        percentText = (TextView) findViewById(R.id.tv_percent);
        setTitle(getIntent().getStringExtra("nickName"));

        gallery = (ImageGallery) findViewById(R.id.gallery);
        gallery.setVerticalFadingEdgeEnabled(false);
        gallery.setHorizontalFadingEdgeEnabled(false);
        // The intent list is cast without a check, so the caller must pass an ArrayList of
        // HashMaps, as skipTo does.
        imageAdapter = new BigPictureAdapter(ChatBigPictureActivity.this, (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("images"), 55);
        gallery.setOnSingleTapListener(this);
        gallery.setAdapter(imageAdapter);
        int current = getIntent().getIntExtra("current", 0);
        // Starts on the image passed as "current", or on the first image when the extra is
        // missing.
        gallery.setSelection(current);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> item = imageAdapter.getItem(position);
                // An item whose "q" flag is true shows only the failure icon, and the progress
                // check is skipped.
                if (item.containsKey("q") && (Boolean) item.get("q")) {
                    percentBackground.setVisibility(View.GONE);
                    percentForeground.setVisibility(View.GONE);
                    percentText.setVisibility(View.GONE);
                    failView.setVisibility(View.VISIBLE);
                    return;
                } else {
                    failView.setVisibility(View.GONE);
                }
                if (!item.containsKey("t")) {// 未开始下载 t 总大小
                    percentBackground.setVisibility(View.GONE);
                    percentForeground.setVisibility(View.GONE);
                    percentText.setVisibility(View.GONE);
                    return;
                }
                int p = (Integer) item.get("p"); // 已经下载了多少
                int t = (Integer) item.get("t");
                // Equal loaded and total amounts mean the download is done, so the bar is hidden.
                // Otherwise, with p=300 and t=1200, the text is "25%" and a 600 bar fills to 150.
                // The long cast keeps galleryWidth*p from overflowing int.
                if (t == p) {
                    percentBackground.setVisibility(View.GONE);
                    percentForeground.setVisibility(View.GONE);
                    percentText.setVisibility(View.GONE);
                } else {
                    percentBackground.setVisibility(View.VISIBLE);
                    percentForeground.setVisibility(View.VISIBLE);
                    percentText.setVisibility(View.VISIBLE);
                    percentText.setText(p * 100 / t + "%");
                    percentForeground.getLayoutParams().width = (int) ((long) galleryWidth * p / t);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        gallery.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Free space is checked before the save dialog is offered.
                if (!DimenUtil.isSdFreeEnough()) {
                    showToast("内存卡剩余空间不足");
                } else {
                    new ConfirmDialog2(ChatBigPictureActivity.this, "保存图片", "是否保存图片?", "取消", "保存", null, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            File dcimDir = ConfigUtils.getDCIMDir();
                            if (dcimDir == null) {
                                BLHJApplication.showToast("内存卡不存在！");
                            } else {
                                String url = imageAdapter.getItemUrl(position);
                                // The file name comes from the URL's hash, so the same URL always
                                // gives the same file. An existing file is therefore reported as
                                // already saved.
                                String destPath = dcimDir.getPath() + "/BILIN_" + String.valueOf(url.hashCode()) + ".jpg";
                                File destFile = new File(destPath);
                                if (destFile.exists()) {
                                    showToast("图片已保存！");
                                } else {
                                    String path = imageAdapter.getItemPath(position);
                                    // A null path means the adapter has no local copy yet, so
                                    // there is nothing to copy.
                                    if (path == null) {
                                        showToast("图片尚未加载完毕！");
                                    } else {
                                        FileUtil.fileChannelCopy(new File(path), destFile);
                                        BLHJApplication.showToast("图片保存成功");
                                        ConfigUtils.scanFile(destFile);
                                    }
                                }
                            }
                        }
                    }).show();
                }
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    @Override
    public void onSingleTap(ImageGallery gallery) {
        // Any single tap on the gallery closes the viewer.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume(ChatBigPictureActivity.class.getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPagePause(ChatBigPictureActivity.class.getSimpleName());
    }

    /**
     * "images", "current" and "nickName" are the keys onCreate reads back.
     */
    public static void skipTo(Activity context, ArrayList<HashMap<String, Object>> images, int current, String nickName) {
        Intent intent = new Intent();
        intent.putExtra("images", images);
        intent.putExtra("current", current);
        intent.putExtra("nickName", nickName);
        skipTo(context, ChatBigPictureActivity.class, intent);
    }

    @Override
    public void onLoadImagePercent(int p, int t, int position, boolean isError) {
        // 是否是当前图片的进度
        if (position != gallery.getSelectedItemPosition()) {
            // Progress for images that are not selected is ignored here; onItemSelected redraws
            // that state from the item's map when the image is selected.
            return;
        }
        // An error hides the bar and shows the failure icon; any other update hides the icon
        // first.
        if (isError) {// 下载出错
            percentBackground.setVisibility(View.GONE);
            percentForeground.setVisibility(View.GONE);
            percentText.setVisibility(View.GONE);
            failView.setVisibility(View.VISIBLE);
            return;
        } else {
            failView.setVisibility(View.GONE);
        }
        // While p is below t, t is positive, so the division is defined. The same percentage and
        // width arithmetic as in onItemSelected is used, and reaching t hides the bar.
        if (p < t) {
            percentBackground.setVisibility(View.VISIBLE);
            percentForeground.setVisibility(View.VISIBLE);
            percentText.setVisibility(View.VISIBLE);
            percentText.setText(p * 100 / t + "%");
            percentForeground.getLayoutParams().width = (int) ((long) galleryWidth * p / t);
        } else {
            percentBackground.setVisibility(View.GONE);
            percentForeground.setVisibility(View.GONE);
            percentText.setVisibility(View.GONE);
        }
    }
}
