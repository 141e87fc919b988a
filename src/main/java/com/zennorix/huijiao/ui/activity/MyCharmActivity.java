/*
 * Shows the logged-in user's avatar, nickname, charm value, flower count, class info, call time
 * and class name. It first draws from UserManager's current login user, then fetches
 * queryUserDetail.html, parses the reply on a worker thread, stores it through UserManager and the
 * medal manager, and redraws on the UI thread. The share title action saves a snapshot of the
 * content container under the temp cache directory and opens RecommendSharePopup with that file's
 * path.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.SuperPowerTag;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.bean.UserSetting;
import com.zennorix.huijiao.hotline.room.refactor.HonorMedalAndNewUserMarkManager;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.networkold.BitmapUtils;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.networkold.ImageLoadCallback;
import com.zennorix.huijiao.networkold.ImageLoader2;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ImageFileUtils;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.share.RecommendSharePopup;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.io.File;
import java.util.List;

public class MyCharmActivity extends BaseActivity {

    private ImageView avatarView;
    private TextView nameView;
    private TextView charmView;
    private TextView timeView;
    private TextView levelView;
    private TextView followerView;
    private TextView levelNameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_charm);

        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        charmView = (TextView) findViewById(R.id.tv_charm);
        timeView = (TextView) findViewById(R.id.tv_time);
        levelView = (TextView) findViewById(R.id.tv_level);
        followerView = (TextView) findViewById(R.id.tv_folwer);
        levelNameView = (TextView) findViewById(R.id.tv_level_name);

        refreshUserInfo(UserManager.getInstance().getCurrentLoginUser());

        setTitleFunction(R.drawable.ic_menu_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Free storage is checked first because the share snapshot is written to a file
                // before the popup opens.
                if (!DisplayUtil.isSdFreeEnough()) {
                    showToast("内存卡剩余空间不足");
                    return;
                }

                FrameLayout container = getContainer();
                LogReporter.Record("USER_CNTER","click_share");
                // saveViewAsImage returns null when the view yields no drawing cache, and the
                // popup then receives a null path.
                new RecommendSharePopup(MyCharmActivity.this, saveViewAsImage(container), null, null, "分享到").showAtLocation(container, Gravity.BOTTOM,
                        0, 0);
            }
        });
        loadUserDetail();

    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume("MyCharmActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("MyCharmActivity");

    }

    private void refreshUserInfo(User user) {
        // The rounded default head is set first, so it shows when the user is null and until the
        // real avatar loads.
        avatarView.setImageBitmap(BitmapUtils.getRoundedBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.default_head)).getBitmap()));
        if (user == null) {
            return;
        }

        ImageLoader2.load_base(this, user.getSmallUrl(), null, true, -1, -1, 0, false, new ImageLoadCallback() {


            @Override
            public void imageLoaded(Bitmap bitmap, String url) {
                // Once loaded, the rounded bitmap replaces the placeholder avatar.
                avatarView.setImageBitmap(BitmapUtils.getRoundedBitmap(bitmap));
            }

            @Override
            public void onDownLoadProgress(int current, int total) {

            }
        });

        nameView.setText(user.getNickname());
        charmView.setText(user.getGlamourValue() + "");
        followerView.setText(user.getNumOfFlower() + "");
        levelView.setText(user.getClassInfo());
        // The value is divided by 60 and rounded up, so 61 gives 2, 120 gives 2 and 0 gives 0.
        // Multiplying by 1.0 makes the division floating point, so ceil sees 1.0167 instead of a
        // truncated 1.
        timeView.setText((int) Math.ceil(user.getTotalCallTime() * 1.0 / 60) + "");
        levelNameView.setText(user.getClassName());

    }

    private String saveViewAsImage(View view) {
        String imagePath = null;
        // 设置是否可以进行绘图缓存
        view.setDrawingCacheEnabled(true);
        // 如果绘图缓存无法，强制构建绘图缓存
        view.buildDrawingCache();
        // 返回这个缓存视图
        Bitmap bitmap = view.getDrawingCache();
        // 将截图保存到临时缓存目录
        if (bitmap != null) {
            File dir = ContextUtil.getTempCacheDir();
            // The file name is fixed, so each share overwrites the previous snapshot.
            imagePath = dir.getAbsolutePath() + "/" + "share_my_charm";
            // The bitmap is saved with quality 90.
            ImageFileUtils.saveBitmap(bitmap, 90, imagePath);
        }
        view.setDrawingCacheEnabled(false);

        return imagePath;
    }

    /**
     * Opens this screen through the inherited skipTo with an empty intent.
     */
    public static void skipTo(Activity startingActivity) {
        Intent intent = new Intent();
        skipTo(startingActivity, MyCharmActivity.class, intent);
    }

    private void loadUserDetail() {
        String url = ContextUtil.makeUrlBeforeLogin("queryUserDetail.html");

        post(url, null, false, false, new NetCallback() {
            @Override
            public boolean onFail(JSONObject object) {
                showToast("获取用户信息失败！");
                return true;
            }

            @Override
            public boolean onSuccess(JSONObject object) {
                // The raw response is logged before it is handled.
                e(object.toString());
                if ("success".equals(object.getString("result"))) {
                    // Each field is read as a raw string and may be null when the key is absent;
                    // all parsing happens off the UI thread.
                    final String userJson = object.getString("User");
                    final String settingJson = object.getString("UserSetting");
                    final String dynamicJson = object.getString("DynamicList");
                    final String totalDynamicNumText = object.getString("totalDynamicNum");
                    final String superPowerTagsJson = object.getString("superPowerTags");
                    final String medalListJson = object.getString("UserMedalList");
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            final User user = userJson != null ? JSON.parseObject(userJson, User.class) : null;
                            UserSetting userSetting = settingJson != null ? JSON.parseObject(settingJson, UserSetting.class) : null;
                            List<Dynamic> dynamics = dynamicJson != null ? JSON.parseArray(dynamicJson, Dynamic.class) : null;
                            // A missing dynamic count becomes 0.
                            int totalDynamicNum = totalDynamicNumText != null ? Integer.parseInt(totalDynamicNumText) : 0;
                            List<SuperPowerTag> tagList = superPowerTagsJson != null ? JSON.parseArray(superPowerTagsJson, SuperPowerTag.class) : null;
                            HonorMedalAndNewUserMarkManager.updateUserMedalInfos(HonorMedalAndNewUserMarkManager.parseUserMedalArray(medalListJson), medalListJson);
                            // The parsed data is saved before the redraw, so the cached login user
                            // matches what is shown.
                            UserManager.getInstance().saveUserLogin(user, userSetting, dynamics, totalDynamicNum, tagList);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // If the reply had no "User", refreshUserInfo resets the
                                    // avatar to the default and leaves the other texts unchanged.
                                    refreshUserInfo(user);
                                }
                            });
                        }
                    });

                }
                return false;
            }
        });
    }
}
