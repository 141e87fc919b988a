/*
 * Shows another user's profile page and lets the viewer follow them, unfollow them or report them.
 * onCreate first fills the fields from the locally cached user and renders them. It then starts
 * two asynchronous requests: one for the profile detail, which overwrites the fields and renders
 * again, and one for the relation, which sets following. The following flag decides both the
 * follow button's text and which items the more menu offers. Every follow or unfollow callback
 * updates following and then calls refreshFollowState, so the button always mirrors the last known
 * relation.
 */
package com.zennorix.huijiao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.MeUser;
import com.zennorix.huijiao.bean.RelationResponse;
import com.zennorix.huijiao.hotline.videoroom.user.json.MeRoomUser;
import com.zennorix.huijiao.manager.LoginUserManager;
import com.zennorix.huijiao.manager.RelationManager;
import com.zennorix.huijiao.networkold.DimenUtil;
import com.zennorix.huijiao.relation.RelationApi;
import com.zennorix.huijiao.support.RoundedImageView;
import com.zennorix.huijiao.support.widget.ConfirmDialog;
import com.zennorix.huijiao.support.widget.MenuDialog;
import com.zennorix.huijiao.support.widget.TipDialog;
import com.zennorix.huijiao.ui.activity.dynamic.PicturesFragment;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.GroupStatusUtils;
import com.zennorix.huijiao.utils.ImageLoader;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.UserUtils;
import com.zennorix.network.request.RequestBuilder;
import com.zennorix.network.request.callback.JsonCallback;
import com.zennorix.network.volley.http.HttpPoster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeFriendUserInfoActivity extends BaseActivity implements View.OnClickListener {

    private boolean loaded = true;
    private RoundedImageView avatarImage;

    private TextView nameText, ageText, profitText, fansText, attentionText, signText;

    /**
     * Only the server detail reply sets this, so it shows as 0 until that reply arrives.
     */
    private int hotRate;
    private int fansCount;
    private int attentionCount;
    private String headerUrl;
    private String nick;
    private int sex;
    private int age;
    private String signature;
    private ImageView middleImage;
    private TextView middleText;
    private View middleLayout;
    private View leftLayout;
    private View rightLayout;
    private ImageView genderIcon;
    private View ageContainer;
    /**
     * Read from the "uid" intent extra that skipTo writes; it is 0 when the extra is absent.
     */
    private int userId;
    /**
     * Stays false until queryAttention succeeds; a failed query leaves it false and the button as
     * the layout defines it.
     */
    private boolean following = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("MeFriendUserInfoActivity", "onCreate " + (savedInstanceState == null ? "null" : savedInstanceState.toString()));
        // Pushes the window's root view down by the value DimenUtil.getS returns for this context,
        // so content starts below that offset.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getWindowView()
                .getLayoutParams();
        layoutParams.setMargins(0, DimenUtil.getS(this), 0, 0);

        // setFlags with the same value as flags and mask turns both flags on, letting the window
        // lay out over the full screen and past its bounds.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setContentView(R.layout.activity_me_user_info);
        userId = getIntent().getIntExtra("uid", 0);
        setTitleFunction(R.drawable.icon_more_new, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreMenu();
            }
        });
        setNoTitle();
        // Must run before initViews, because initViews ends with updateViews, which renders these
        // fields; otherwise the first render would show defaults only.
        loadLocalUser();
        initViews();
        loadUserDetail(userId);
        queryAttention();

        // Built once here and handed to MenuDialog by showMoreMenu, so they must exist before the
        // more icon can be tapped.
        unfollowRunnable = new Runnable() {
            @Override
            public void run() {
                showCancelAttentionDialog();
            }
        };
        followRunnable = new Runnable() {
            @Override
            public void run() {
                payAttention();
            }
        };
        reportRunnable = new Runnable() {
            @Override
            public void run() {
                showReportDialog();
            }
        };
    }

    /**
     * The dialog lists the report reasons from a string array. Any pick shows the same success
     * toast through the application context, and the chosen position is not used.
     */
    private void showReportDialog() {
        new MenuDialog(MeFriendUserInfoActivity.this,
                getResources().getStringArray(R.array.report_form_user_page),
                new MenuDialog.MenuItemListener() {
                    @Override
                    public void clickMenuItem(int position) {
                        Toast.makeText(BLHJApplication.context, "举报成功，我们将尽快核实处理！", Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * If getMEUser returns null, every field keeps its default: null strings and zero counts. The
     * counts are narrowed from long to int.
     */
    private void loadLocalUser() {
        MeUser user = LoginUserManager.getInstance().getMEUser(userId);
        if (user != null) {
            headerUrl = user.getHeaderUrl();
            nick = user.getNick();
            sex = user.getSex();
            age = user.getAge();
            fansCount = (int) user.getFansCount();
            attentionCount = (int) user.getAttentionCount();
            signature= user.getSignature();
        }
    }

    private void initViews() {

        middleImage = (ImageView) findViewById(R.id.iv_middle);
        middleText = (TextView) findViewById(R.id.tv_middle);
        middleLayout =  findViewById(R.id.ll_middle);
        leftLayout = findViewById(R.id.ll_left);
        rightLayout = findViewById(R.id.ll_right);
        ageContainer = findViewById(R.id.age_container);
        genderIcon = (ImageView) findViewById(R.id.iv_gender_icon);
        avatarImage = (RoundedImageView) findViewById(R.id.iv_avatar);
        nameText = (TextView) findViewById(R.id.tv_name);
        ageText = (TextView) findViewById(R.id.tv_age);
        profitText = (TextView) findViewById(R.id.tv_my_profit);
        fansText = (TextView) findViewById(R.id.tv_fans_num);
        attentionText = (TextView) findViewById(R.id.tv_attention_num);
        signText = (TextView) findViewById(R.id.tv_sign);

        middleLayout.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        avatarImage.setOnClickListener(this);

        updateViews();
    }


    /**
     * Renders the current fields. Counts are clamped at 0, so a cached -1 displays as "0". The
     * avatar URL is resized to 55x55 by ImageLoader.getTrueLoadUrl, with default_head as both
     * placeholder and error image.
     */
    private void updateViews() {
        if (headerUrl != null && !"".equals(headerUrl)) {
            HttpPoster.getImageFromNet(ImageLoader.getTrueLoadUrl(headerUrl, 55.0F, 55.0F), avatarImage, R.drawable.default_head,
                    R.drawable.default_head, 0, 0);
        } else {
            avatarImage.setImageResource(R.drawable.default_head);
        }
        nameText.setText(nick);
        // Sex and age decide the age badge's text, background and gender icon through
        // GroupStatusUtils.
        GroupStatusUtils.setAgeTextViewBackgroundByAge(sex,age,ageText,ageContainer,genderIcon);
        profitText.setText(Integer.toString(Math.max(hotRate, 0)));
        fansText.setText(Integer.toString(Math.max(fansCount, 0)));
        attentionText.setText(Integer.toString(Math.max(attentionCount, 0)));
        signText.setText(signature);
    }

    /**
     * 查询用户详情
     */
    private void loadUserDetail(int uid) {
        // Sends otherUid (the profile being viewed) and uid (the viewer's own open id).
        String url = ConfigUtils.makeUrlOfME("user/get4IndexPage");
        new RequestBuilder(url)
                .setCallback(new JsonCallback() {

                    @Override
                    protected boolean onSuccess(Object response) {
                        String jsonStr = (String) response;
                        // The JsonCallback hands the body over as an Object that holds a String,
                        // so it is cast before parsing.
                        return parseUserDetail(jsonStr);
                    }

                    protected boolean parseUserDetail(String response) {
                        // A null parse result leaves every field untouched and skips the
                        // re-render, yet still returns true. The signature is never replaced, so
                        // the cached one stays.
                        MeRoomUser user = JsonUtil.toObject(response, MeRoomUser.class);
                        if (user != null) {
                            headerUrl = user.headerUrl;
                            nick = user.nick;
                            sex = user.sex;
                            // The reply carries no age (MeRoomUser has none), so the cached age
                            // stays; 18 is shown only when none is cached.
                            if (age == 0) {
                                age = 18;
                            }
                            hotRate = user.hotRate;
                            fansCount = user.fansCount;
                            // The server names the attention count idolCount.
                            attentionCount = user.idolCount;
                            updateViews();
                        }
                        return true;
                    }

                    @Override
                    protected boolean onFail(String msg) {
                        LogUtil.i("MeFriendUserInfoActivity", "query user detail fail");
                        return false;
                    }
                })
                .addData("otherUid", uid)
                .addData("uid", UserUtils.getMEOpenIdInt())
                .build().execute();

    }

    private void showCancelAttentionDialog() {
        // Only the positive button is wired; it triggers cancelAttention, and dismissing the
        // dialog changes nothing.
        new ConfirmDialog(this, "提示", "确定要取消对TA的关注吗?", "确定", "取消", null,
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onPositiveClick() {
                        cancelAttention();
                    }

                });
    }

    /**
     * 取消关注
     */
    private void cancelAttention() {
        // On success the flag is cleared and the button is re-synced. The RelationManager cache is
        // then updated with the user id and relation from the response. A failure is silent and
        // leaves following unchanged.
        RelationApi.getInstance().cancelAttention(userId, new RelationApi.RelationCallback() {
            @Override
            public void onSuccess(RelationResponse response) {
                following = false;
                refreshFollowState();
                RelationManager.updateRelationFromCancelAttentionResponse(response.getUserId(), response.relation);
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * The cache update also records the attention timestamp from the response. This path is
     * reached only through followRunnable.
     */
    private void payAttention() {
        RelationApi.getInstance().payAttention(userId, new RelationApi.RelationCallback() {
            @Override
            public void onSuccess(RelationResponse response) {
                following = true;
                refreshFollowState();
                RelationManager.updateRelationFromAddAttentionResponse(response.getUserId(), response.relation, response.getAttentionTimeStamp());
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * true means "not yet following": the image is enabled and the label reads "关注". false
     * disables it and shows "已关注", which is why refreshFollowState passes the inverse of
     * following.
     */
    private void setFollowButton(boolean follow) {
        middleImage.setEnabled(follow);
        middleText.setText(follow ? "关注" : "已关注");
    }

    private Runnable followRunnable;
    private Runnable unfollowRunnable;
    private Runnable reportRunnable;
    /**
     * The labels and runnables are parallel lists, so label i runs runnable i. When following, the
     * menu has two entries (unfollow, report); otherwise it has only report.
     */
    private void showMoreMenu() {
        List<String> menuItems = new ArrayList<>();
        List<Runnable> listeners = new ArrayList<>();
        if (following) {
            menuItems.add("取消关注");
            listeners.add(unfollowRunnable);
            menuItems.add("举报");
            listeners.add(reportRunnable);
        } else {
            menuItems.add("举报");
            listeners.add(reportRunnable);
        }


        MenuDialog menuDialog = new MenuDialog(this,menuItems,listeners);
    }

    private void refreshFollowState() {
        if (following) {
            setFollowButton(false);
        } else {
            setFollowButton(true);
        }
    }


    /**
     * A failure is silent, so following keeps its previous value.
     */
    private void queryAttention() {
        RelationApi.getInstance().getAttention(userId, new RelationApi.RelationCallback() {
            @Override
            public void onSuccess(RelationResponse response) {
                // relation 1 or 5 counts as already following
                if (response.relation == 1 || response.relation == 5) {
                    following = true;
                } else {
                    following = false;
                }
                refreshFollowState();
            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Clears the fullscreen flag from the window before the activity leaves.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onBackPressed();
    }

    /**
     * The tag goes into the "backTitle" extra, which this class does not read itself.
     */
    public static void skipTo(Context context, int userId, String tag) {
        Intent intent = new Intent(context, MeFriendUserInfoActivity.class);
        intent.putExtra("uid", userId);
        intent.putExtra("backTitle", tag);
        context.startActivity(intent);
    }

    /**
     * Builds a one-item gallery that uses the same URL for the large and small image and opens it
     * at index 0. It is laid over the base root layout. A null headerUrl is stored as is.
     */
    private void showAvatarPreview() {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        HashMap<String, Object> item = new HashMap<>();
        item.put("bigUrl", headerUrl);
        item.put("smallUrl", headerUrl);
        list.add(item);
        new PicturesFragment().addTo(this, R.id.activity_base_root_layout, list, 0);
    }

    @Override
    public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_avatar:
                    showAvatarPreview();
                    break;
                case R.id.ll_left:
                    // Both side entries only show a tip that the other user has not opened this
                    // feature.
                    new TipDialog(this, "对方暂未开放该功能!");
                    break;
                case R.id.ll_middle:
                    // When already following, the tap only re-syncs the button. Unlike
                    // payAttention, a follow from here does not update RelationManager.
                    if (following) {
                        showToast("已关注");
                        refreshFollowState();
                    } else {
                        RelationApi.getInstance().payAttention(userId, new RelationApi.RelationCallback() {
                            @Override
                            public void onSuccess(RelationResponse response) {
                                following = true;
                                refreshFollowState();
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                    }

                    break;
                case R.id.ll_right:
                    new TipDialog(this, "对方暂未开放该功能!");
                    break;
            }
    }
}
