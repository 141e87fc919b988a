/*
 * Lets the user write a text post around one photo and publish it. The photo path arrives as the
 * "PATH" extra and can be replaced in two ways, each of which reloads the preview. A camera shot
 * uses request 0 and writes to cameraPath, which survives recreation through the saved state. An
 * album pick uses request 1 and is returned as "path". When a "topic_title" extra is given,
 * applyTopic inserts it in colour and makes it act as one unit: a delete at its edge or inside
 * removes it whole, and a tap inside moves the cursor past it. Sending hands photo and text to
 * DynamicPublishManager and finishes with RESULT_OK, while back asks for confirmation first.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.service.DynamicPublishManager;
import com.zennorix.huijiao.support.selectpicture.AllFolderImagesActivity;
import com.zennorix.huijiao.support.selectpicture.ImageLoader2;
import com.zennorix.huijiao.support.widget.ActionSheetDialog;
import com.zennorix.huijiao.support.widget.ConfirmDialog;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UpLoadLogManager;

import java.io.File;

public class AddDynamicActivity extends BaseActivity {
    String photoPath;
    /**
     * Set when the camera intent is built and read in onActivityResult. It is saved in
     * onSaveInstanceState and restored in onCreate, so it survives if the activity is recreated
     * while the camera app is in front.
     */
    String cameraPath;
    private ImageView pictureView;
    private EditText contentEdit;
    private String content;
    private String topicTitle;
    /**
     * Prefix for the UpLoadLogManager codes; for example, "7" yields "7-3109" on send.
     */
    private String fromPageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_dynamic);
        photoPath = getIntent().getStringExtra("PATH");
        fromPageId = getIntent().getStringExtra("FROM_PAGE_ID");
        topicTitle = getIntent().getStringExtra("topic_title");
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("camera_path");
        }
        initViews();
        if (!StringUtils.isEmpty(topicTitle)) {
            applyTopic();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume("AddDynamicActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("AddDynamicActivity");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_path", cameraPath);
    }

    private void initViews() {
        contentEdit = (EditText) findViewById(com.bili.baseall.R.id.content);
        pictureView = (ImageView) findViewById(R.id.picture);

        setTitleFunction("发送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content = contentEdit.getText().toString();
                // The length counts UTF-16 chars, so 500 passes and 501 is rejected. Empty text is
                // not rejected.
                if (content.length() > 500) {
                    showToast("动态内容不能超过500个字符");
                    return;
                }
                // Publishing is handed off and not awaited, and the page closes right after.
                DynamicPublishManager.getInstance().saveAndPublishDynamic(photoPath, content);
                UpLoadLogManager.upload(fromPageId + "-3109");
                setResult(RESULT_OK);
                finish();
            }
        });

        pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoPicker();
            }
        });

        loadPicture();
    }

    private void loadPicture() {
        ImageLoader2.loadImage(pictureView, photoPath, -1, -1);

        ViewGroup.LayoutParams layoutParams = pictureView.getLayoutParams();
        // The height becomes the screen width minus one border on each side, e.g. 1080 − 2×24 =
        // 1032. Only the height is set here; the width comes from the layout.
        layoutParams.height = DisplayUtil.getDisWidth() - getResources().getDimensionPixelSize(R.dimen.border) * 2;
    }

    protected void showPhotoPicker() {
        if (!DisplayUtil.isSdFreeEnough()) {
            showToast("内存卡剩余空间不足");
            return;
        }

        new ActionSheetDialog(this,
                new String[]{
                        getString(R.string.edit_my_info_camera),
                        getString(R.string.edit_my_info_album)
                }, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, createCameraUri());
                    // The camera is launched only if some app handles ACTION_IMAGE_CAPTURE, and
                    // cameraPath has already been replaced by then.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, 0);
                    }
                } else {
                    // Request code 1 matches the album case in onActivityResult.
                    AllFolderImagesActivity.skipToForResult(AddDynamicActivity.this, false, true, 1);
                }
            }

            private Uri createCameraUri() {
                cameraPath = ContextUtil.getCameraCache();
                return Uri.fromFile(new File(cameraPath));
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled camera or album result keeps the current photo.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 0:
                // The shot is accepted only if the camera actually wrote the file at cameraPath.
                if (new File(cameraPath).exists()) {
                    photoPath = cameraPath;
                    loadPicture();
                } else {
                    showToast("保存图片失败");
                }
                break;

            case 1:
                photoPath = data.getStringExtra("path");
                loadPicture();
                break;
        }
    }


    /**
     * Colours the whole title and puts the cursor after it. It then installs key and click
     * listeners that treat the title as one token that cannot be split.
     */
    private void applyTopic() {
        SpannableString ss = new SpannableString(topicTitle);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dynamic_item_apply_call_text_color)), 0, topicTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentEdit.setText(ss);
        contentEdit.setSelection(ss.length());
        contentEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    AppLogUtil.i("AddDynamicActivity", "setOnKeyListener:selection--------1");
                    // Checks the cursor against the title position that indexOf finds. With title
                    // "#abc#" at 0 and the cursor at 5, 5 lies in [0, 5], so chars 0–5 are
                    // removed, the cursor goes to 0 and returning true consumes the key. A cursor
                    // at 0 never matches.
                    int selection = contentEdit.getSelectionStart();

                    int beginIndex = 0;
                    for (int i = 0; i < contentEdit.length(); i++) {

                        beginIndex = contentEdit.getText().toString().indexOf(topicTitle, beginIndex);
                        if (beginIndex != -1) {
                            if (selection != 0 &&
                                    (selection >= beginIndex &&
                                            selection <= beginIndex + topicTitle.length())) {
                                contentEdit.getText().delete(beginIndex, beginIndex + topicTitle.length());
                                contentEdit.setSelection(beginIndex);
                                // setTextColor applies to the whole field, and once the span's
                                // text is deleted no topic colour is left.
                                contentEdit.setTextColor(getResources().getColor(R.color.black));
                                return true;
                            }
                        } else {
                            beginIndex = beginIndex + topicTitle.length();
                            AppLogUtil.i("AddDynamicActivity", "setOnKeyListener:selection--------3");
                        }
                    }

                }
                // Outside the topic, returning false lets the EditText handle the key too, so the
                // delete still applies.
                return false;
            }
        });
        contentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves editor actions to the default handling.
                return false;
            }
        });
        contentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selection = contentEdit.getSelectionStart();
                //使光标不能在指定文字里面
                int beginIndex = 0;
                for (int i = 0; i < contentEdit.length(); i++) {

                    beginIndex = contentEdit.getText().toString().indexOf(topicTitle, beginIndex);
                    if (beginIndex != -1) {
                        // A tap that lands inside the title, e.g. at 2 in "#abc#", moves the
                        // cursor to 5, the title's end.
                        if (selection != 0 && (selection >= beginIndex && selection <= beginIndex + topicTitle.length())) {
                            contentEdit.setSelection(beginIndex + topicTitle.length());
                        }
                    } else {
                        beginIndex = beginIndex + topicTitle.length();
                    }
                }
            }
        });
    }

    /**
     * @param fromPageId 该Activity是从那个页面跳转过来的id
     */
    public static void skipToForResult(Activity activity, String photoPath, int resultId, String fromPageId, String topicTitle) {
        Intent intent = new Intent();
        intent.putExtra("PATH", photoPath);
        intent.putExtra("FROM_PAGE_ID", fromPageId);
        intent.putExtra("topic_title", topicTitle);
        intent.setClass(activity, AddDynamicActivity.class);
        // resultId is the request code the caller receives in its own onActivityResult.
        activity.startActivityForResult(intent, resultId);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly, since super.onBackPressed is not called. Only the second
        // listener calls finish, after logging -3110; the first listener only logs -3111.
        new ConfirmDialog(this,
                "放弃发布动态",
                "您的动态尚未发布，确定放弃吗？",
                "继续编辑", "放弃", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpLoadLogManager.upload(fromPageId + "-3111");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpLoadLogManager.upload(fromPageId + "-3110");
                finish();
            }
        }).show();
        // -3108 is logged each time the dialog is shown, before any choice is made.
        UpLoadLogManager.upload(fromPageId + "-3108");
    }
}
