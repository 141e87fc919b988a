/*
 * Shows a daily sign-in page. On create it builds and sizes the views, then posts getSignInfo.html
 * with today's date. The reply fills the grid adapter, stacks puzzle fragment images over the
 * phone picture, shows the validity period and sets the sign button's state. Tapping the sign
 * button posts signIn.html. Its reward is parsed into a SignInfo that either restarts the page
 * load (when its day differs from currentDay) or is appended to the grid, and handleReward may
 * then add a fragment and open a reward dialog. Reward dialogs can save a bingo time in shared
 * preferences, which initShareButton reads to decide whether the share button appears.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.adapter.SignInAdapter;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.SignInfo;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.call.popup.PopupDialogUtil;
import com.zennorix.huijiao.manager.LoginUserManager;
import com.zennorix.huijiao.networkold.ActivityContext;
import com.zennorix.huijiao.networkold.DimenUtil;
import com.zennorix.huijiao.networkold.ImageLoader;
import com.zennorix.huijiao.networkold.JsonResponseCallback;
import com.zennorix.huijiao.support.widget.FinalRewardDialog;
import com.zennorix.huijiao.support.widget.NormalRewardDialog;
import com.zennorix.huijiao.support.widget.SignInShareDialog;
import com.zennorix.huijiao.support.widget.SpecialRewardDialog;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.GroupStatusUtils;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.UserUtils;
import com.zennorix.huijiao.utils.constant.SignInResources;
import com.zennorix.huijiao.utils.share.SinaShareHelper;
import com.zennorix.huijiao.utils.share.WeiXinShareHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener itself, so the single onClick method dispatches by view id for the
 * sign area, the rule button, the popup's know button and the share button.
 */
public class SignInActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = "SignInActivity";

    private          Context    context;
    /**
     * Static, so its value outlives any one instance and can be read by the static shareFragment.
     * It is overwritten by every getSignInfo response and after a sign-in whose reward day
     * differs; it stays 1 until the first response.
     */
    private static   int        currentDay = 1;                         // 当前所在天
    private RelativeLayout topLayout;                        // 布局上半部分头部
    private ImageView      topBgImage;                       // 上半部分背景
    private RelativeLayout phoneContainer;                   // 手机装配图
    private TextView       signInText;                       // 签到文字
    private ImageView      penImage;                         // 笔图片
    private TextView dailyView;                      // 天数签到显示
    private GridView gridView;                       // 网格布局
    private SignInAdapter  adapter;                        // adapter适配器
    /**
     * Only the empty starting list handed to the adapter in initAdapter; applySignInData passes a
     * new local list to the adapter instead of updating this field.
     */
    private List<SignInfo> signInfos;                        // 签到信息
    private Button ruleButton;                       // 签到规则担按钮
    private RelativeLayout signLayout;                       // 签到按钮
    private RelativeLayout statusNoLayout;                   // 未签到状态布局
    private TextView statusSignedView;                  // 签到状态
    private TextView activityTimeView;                  // 活动时间
    private Button shareButton;                     // 分享按钮

    private LinearLayout rulesLayout;                       // 弹窗规则布局
    private TextView     localRuleView;                     // 本地规则显示
    private TextView     netRuleView;                       // 接口规则显示
    private Button knowButton;                      // 我知道了按钮
    private String       introduction;                      // 规则说明
    private String       validPeriod;                       // 有效期设置
    private String       shareUrl;                          // 分享链接

    private View failView;                           // 加载失败界面
    private View dataView;                           // 网络数据显示
    private int  isClosed;                           // 是否关闭签到:1关闭；0是没有关闭

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The dialog is dismissed in every branch of the loadSignInfo callbacks, whether the
        // request succeeds, fails or returns a null body.
        this.showProgressDialog("页面加载中...");
        View rootView = View.inflate(this, R.layout.activity_sign_in, null);
        setContentView(rootView);
        // initViews must run before initAdapter, because initAdapter attaches the adapter to the
        // gridView that initViews looks up. loadSignInfo comes last because its callbacks write
        // into those views and into the adapter.
        initViews();
        initAdapter();
        loadSignInfo();
    }

    public static void skipTo(Activity activity)
    {
        // Stores today's date under a per-user key (the user id is appended to the key name) each
        // time the page is opened through this method; commit() writes synchronously before the
        // activity starts.
        ConfigUtils.getSPEditor().putString("LAST_SIGN_IN_DATE" + UserUtils.getMyUserIdInt(), GroupStatusUtils.getToday())
                .commit();
        Intent intent = new Intent();
        BaseActivity.skipTo(activity, SignInActivity.class, intent);
    }

    private void loadSignInfo()
    {
        String signInUrl = ConfigUtils.makeUrlAfterLogin("getSignInfo.html");
        // Sends today's date as the date parameter; every visible part of the page, except the
        // share button, is driven by this reply.
        post(signInUrl, null, true, true, new JsonResponseCallback()
        {
            @Override
            public boolean onSuccess(JSONObject response)
            {
                // A successful call with a null body is handled like a failure: the data view is
                // hidden and the failure view is shown.
                if (response != null)
                {
                    LogUtil.i(TAG, response.toString());
                    // shareUrl stays null until this point, so the share button's dialog gets a
                    // null URL if it is tapped before the first reply arrives.
                    shareUrl = response.getString("shareUrl");
                    loadFragments(response);
                    showValidPeriod(response);
                    applySignInData(response);
                    parseIntroduction(response);
                    dismissProgressDialog();
                    dataView.setVisibility(View.VISIBLE);
                    failView.setVisibility(View.GONE);
                }
                else
                {
                    dismissProgressDialog();
                    dataView.setVisibility(View.GONE);
                    failView.setVisibility(View.VISIBLE);
                }
                return false;
            }

            @Override
            public boolean onFail(JSONObject response)
            {
                if (response != null)
                {
                    LogUtil.i(TAG, response.toString());
                }
                dismissProgressDialog();
                dataView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
                return false;
            }
        }, "date", GroupStatusUtils.getToday());
    }

    protected void parseIntroduction(JSONObject response)
    {
        introduction = response.getString("introduction");
    }

    protected void showValidPeriod(JSONObject response)
    {
        validPeriod = response.getString("validPeriod");
        activityTimeView.setText("活动时间： " + validPeriod);
    }

    private void applySignInData(JSONObject response)
    {
        // currentDay must be present, since getInteger yields a boxed value that is unboxed here.
        // isClosed uses getIntValue and reads as 0 (open) when it is absent.
        currentDay = response.getInteger("currentDay");
        isClosed = response.getIntValue("isClosed");
        JSONArray signArray = response.getJSONArray("signInfos");
        // Converts the array to typed SignInfo objects by round-tripping it through its JSON text.
        // The list's size is then compared with currentDay to pick the button state.
        List<SignInfo> signInfos = JSON.parseArray(signArray.toString(), SignInfo.class);
        adapter.setData(signInfos);
        adapter.setCurrentDay(currentDay);
        adapter.notifyDataSetChanged();
        updateSignStatus(isClosed, signInfos.size());
    }

    protected void loadFragments(JSONObject response)
    {
        // The server sends fragment numbers as comma-separated text, for example "1,3,4". A null
        // or blank value adds no images.
        String fragmentsString = response.getString("fragments");// 1,2,3....
        if (null != fragmentsString && fragmentsString.trim().length() > 0)
        {

            String[] fragmentStrings = fragmentsString.split(",");
            // 在手机装配图上添加拼图
            for (int i = 0; i < fragmentStrings.length; i++)
            {
                // Each number n selects FRAGMENT_IMAGE_URLS[n - 1], so "1,3" adds the first and
                // third images. A non-numeric entry makes parseInt throw, and a number outside
                // 1..array length throws an index error.
                addFragmentImage(fragmentUrlFromText(fragmentStrings[i]));
            }

        }

    }

    private void addFragmentImage(String url)
    {
        // Each fragment becomes its own full-size ImageView added to phoneContainer, so later
        // fragments are drawn on top of earlier ones in the same frame.
        ImageView image = new ImageView(context);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        phoneContainer.addView(image, imageParams);
        // context is assigned in initAdapter, and the cast succeeds only because this activity is
        // an ActivityContext; images cannot be added before initAdapter has run.
        ImageLoader.load_base((ActivityContext) context, url, image, true, -1, -1, 0, false, null);
    }

    private String fragmentUrlFromText(String number)
    {
        // Maps a 1-based fragment number given as text to its URL: "2" reads index 1.
        return SignInResources.FRAGMENT_IMAGE_URLS[Integer.parseInt(number) - 1];
    }

    private String fragmentUrlByIndex(int index)
    {
        // Same 1-based lookup for a numeric fragment id taken from a sign-in reward.
        return SignInResources.FRAGMENT_IMAGE_URLS[index - 1];
    }

    private void initAdapter()
    {
        // context is first set here rather than in onCreate, so anything that uses it must run
        // after initAdapter.
        context = this;
        adapter = new SignInAdapter(context, 1);
        signInfos = new ArrayList<SignInfo>();
        adapter.setData(signInfos);
        gridView.setAdapter(adapter);
    }

    private void initViews()
    {
        failView = findViewById(R.id.ll_fail);
        dataView = findViewById(R.id.data_view);
        signInText = (TextView) findViewById(R.id.tv_sign_in);
        DimenUtil.setTextSizeByPx(signInText, 46);
        penImage = (ImageView) findViewById(R.id.sign_pen);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        // Arguments are width, height and four margins. -1 and -2 equal the LayoutParams
        // MATCH_PARENT and WRAP_CONTENT constants.
        DimenUtil.setViewParamsInRL(topLayout, -1, 322, 0, 0, 0, 0);
        topBgImage = (ImageView) findViewById(R.id.iv_top_bg);
        DimenUtil.setViewParamsInRL(topBgImage, -1, -1, 0, 0, 0, 0);
        phoneContainer = (RelativeLayout) findViewById(R.id.rl_iphone);
        DimenUtil.setViewParamsInRL(phoneContainer, 146, 297, 118, 46, 0, 0);
        dailyView = (TextView) findViewById(R.id.tv_sign_daily);
        DimenUtil.setViewParamsInRL(dailyView, -2, -2, 0, 56, 100, 0);
        initGridView();
        ruleButton = (Button) findViewById(R.id.bt_rule);
        ruleButton.setOnClickListener(this);
        DimenUtil.setViewParamsInRL(ruleButton, 168, 68, 0, 0, 32, 0);
        // Attaches the sign click listener at startup, so the button accepts taps until
        // updateSignStatus or a sign-in disables it.
        initSignLayout();
        statusNoLayout = (RelativeLayout) findViewById(R.id.rl_sign_status_no);
        statusSignedView = (TextView) findViewById(R.id.tv_sign_status_has);
        activityTimeView = (TextView) findViewById(R.id.activity_time);
        DimenUtil.setViewParamsInRL(activityTimeView, -2, -2, 0, 0, 69, 20);
        initShareButton();
    }

    /**
     * Hides the not-yet-signed layout, shows the given status text, switches to the over
     * background and clears the sign listener. After that, taps on the button do nothing unless
     * initSignLayout attaches the listener again.
     */
    private void showStatusText(String text)
    {
        statusNoLayout.setVisibility(View.GONE);
        statusSignedView.setVisibility(View.VISIBLE);
        statusSignedView.setText(text);
        signLayout.setBackgroundResource(R.drawable.sign_activity_over_bg);
        signLayout.setOnClickListener(null);
    }

    /**
     * A closed activity (isClosed 1) overrides every other case. Otherwise, equal counts (5
     * entries on day 5) mean today is already signed. A larger count (6 on day 5) re-attaches the
     * listener and sizes the button again. A smaller count (4 on day 5) changes nothing, leaving
     * the listener from initViews in place.
     */
    private void updateSignStatus(int isClosed, int size)
    {

        // 签到状态更新
        if (isClosed == 1)
        {
            // 服务器上签到活动已结束
            showStatusText("活动结束");
            return;
        }

        if (size == currentDay)
        {
            showStatusText("已签到");
        }
        else if (size > currentDay)
        {
            initSignLayout();
        }
    }

    private void initSignLayout()
    {
        signLayout = (RelativeLayout) findViewById(R.id.rl_sign);
        signLayout.setOnClickListener(this);
        DimenUtil.setViewParamsInRL(signLayout, 248, 90, 0, 175, 69, 0);
    }

    private void initShareButton()
    {

        shareButton = (Button) findViewById(R.id.bt_share);
        long bingo_time = ConfigUtils.getSP().getLong("BING_GO_TIME", 0);
        // The button appears only within 24 hours (86,400,000 ms) of the bingo time saved by a
        // reward dialog; 0 means none was ever saved. It is evaluated only while the views are
        // built, so a bingo during this visit does not reveal it.
        if (bingo_time == 0 || System.currentTimeMillis() - bingo_time > 24 * 60 * 60 * 1000)
        {
            // INVISIBLE, unlike GONE, keeps the button's space in the layout, so the views
            // positioned around it do not shift.
            shareButton.setVisibility(View.INVISIBLE);
        }
        else
        {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(this);
            DimenUtil.setViewParamsInRL(shareButton, 168, 68, 0, 0, 32, 10);

        }

    }

    private void initGridView()
    {
        gridView = (GridView) findViewById(R.id.gridView);
        DimenUtil.setViewParamsInRL(gridView, -1, 720, 32, 10, 31, 0);
        gridView.setHorizontalSpacing(DimenUtil.getRealWidth(23));
    }

    @Override
    public void onClick(View v)
    {
        // bt_know is not part of the page layout; its listener is attached to the popup's button
        // in showRulesDialog.
        if (v.getId() == R.id.rl_sign)
        {
            // 签到
            requestSignIn();
        }
        else if (v.getId() == R.id.bt_rule)
        {
            // 签到规则
            showRulesDialog();
        }
        else if (v.getId() == R.id.bt_know)
        {
            // 我知道了
            PopupDialogUtil.dismissDialog();
        }
        else if (v.getId() == R.id.bt_share)
        {
            showShareDialog(shareUrl);
        }
    }

    private void showRulesDialog()
    {
        // The popup is inflated again on each tap, and the rule view fields are reassigned each
        // time. introduction is null until getSignInfo succeeds, so the server rules stay empty
        // before that.
        View popupview = View.inflate(context, R.layout.item_sign_in_popup, null);
        rulesLayout = (LinearLayout) popupview.findViewById(R.id.ll_rules);
        localRuleView = (TextView) popupview.findViewById(R.id.tv_rule_local);
        localRuleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.getRealWidth(32));
        netRuleView = (TextView) popupview.findViewById(R.id.tv_rule_net);
        netRuleView.setText(introduction);
        netRuleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.getRealWidth(26));
        knowButton = (Button) popupview.findViewById(R.id.bt_know);
        knowButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.getRealWidth(36));
        knowButton.setOnClickListener(this);
        DimenUtil.setViewParamsInLL(knowButton, 196, 78, 0, 30, 0, 0);
        PopupDialogUtil.popUpMenu(popupview, this, 600);
    }

    private void requestSignIn()
    {
        post(ConfigUtils.makeUrlAfterLogin("signIn.html"), "数据提交中...", true, false, new JsonResponseCallback()
        {
            @Override
            public boolean onSuccess(JSONObject response)
            {
                // The success toast is shown even when the body is null; in that case the page
                // state is not updated.
                showToast("签到成功");
                if (null != response)
                {
                    LogUtil.i(TAG, response.toString());
                    handleSignInResult(response);

                }
                return true;
            }

            @Override
            public boolean onFail(JSONObject response)
            {
                if (null != response)
                {
                    LogUtil.i(TAG, response.toString());
                }
                showToast("签到失败");
                return true;
            }
        }, "date", GroupStatusUtils.getToday());

    }

    /**
     * Static, so it can be called without an instance. It posts through the application object and
     * reports the static currentDay, which is the day from the most recent response in the
     * process.
     */
    public static void shareFragment()
    {
        String url = ConfigUtils.makeUrlAfterLogin("shareFragment.html");
        LogUtil.i(TAG, "微信分享成功，准备上报服务器。");
        // Sends the day and today's date; both callbacks only log the outcome.
        BLHJApplication.post(url, null, true, false, new JsonResponseCallback()
        {
            @Override
            public boolean onSuccess(JSONObject response)
            {
                LogUtil.i(TAG, "上报分享成功");
                return false;
            }

            @Override
            public boolean onFail(JSONObject response)
            {
                LogUtil.i(TAG, "上报分享失败");
                return false;
            }
        }, "day", currentDay, "date", GroupStatusUtils.getToday());
    }

    protected void handleSignInResult(JSONObject response)
    {
        // The button is disabled first, whatever reward type follows.
        showStatusText("已签到");
        // The response must carry a reward object; getJSONObject returns null when it is absent
        // and toString() on that throws.
        SignInfo signInfo = JSON.parseObject(response.getJSONObject("reward").toString(), SignInfo.class);
        // 判断bingo
        int isBingo = response.getIntValue("isBingo");
        /*
         * 是否是当前日期
         * 不是 加载签到信息；加入图片；弹窗分享；
         * 是 加入信息，获取类型；获取片段；加入图片；弹窗分享；
         */
        if (signInfo.getDay() != currentDay)
        {
            // The restarted load is asynchronous, so currentDay already holds the reward's day
            // when handleReward runs below. When the reload's reply arrives, it overwrites
            // currentDay again.
            loadSignInfo();
            currentDay = signInfo.getDay();
        }
        else
        {
            // When the day matches, the reward is appended as one more grid entry without a round
            // trip.
            adapter.addData(signInfo);
            adapter.notifyDataSetChanged();
        }

        handleReward(signInfo, isBingo);
    }

    private void showShareDialog(final String url)
    {
        SignInShareDialog sharedDialog = new SignInShareDialog(this, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The same fixed title and description are sent for every share; only the URL
                // varies (shareUrl or a reward's share URL).
                WeiXinShareHelper.getInstance().shareToWeiXin(url, "我在比邻签到成功集齐6块拼图，赢得iPhone6一部", "我在比邻签到成功集齐6块拼图，赢得iPhone6一部",
                        "TRANSACTION_SHARE_QIANDAO", R.drawable.sign_in_share_to_weixin);
            }
        }, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                User user = LoginUserManager.getCurrentLoginUser();
                long bilinId = user.getBilinId();
                String nickName = user.getNickname();
                // The Sina share tap is ignored when the logged-in user has id 0 or a blank
                // nickname, because both are inserted into the posted text.
                if (bilinId == 0 || nickName.trim().length() <= 0)
                {
                    return;
                }
                SinaShareHelper.getInstance().shareToSina(SignInActivity.this,
                        "就在刚刚！我在比邻签到中成功集齐6块iPhone6拼图，获得iPhone6一部。我的比邻ID" + bilinId + "，昵称" + nickName
                                + "，你还在等神马，快来签到赢肾6！@官方微博 。也想要的话赶快点击链接，不谢！",
                        R.drawable.sign_in_share_to_weibo, null, "TRANSACTION_SHARE_QIANDAO");
            }
        });
        sharedDialog.show();

    }

    private void showRewardDialog(final SignInfo signInfo, final int isBingo)
    {
        // isNormalReward 1 selects the normal dialog; any other value selects the special one.
        // Both dialogs get the same listener logic and the image FRAGMENT_REWARD_IMAGES[fragmentId
        // - 1], so fragment 1 shows element 0.
        if (signInfo.getIsNormalReward() == 1)
        {
            // 是否奖励
            new NormalRewardDialog(this, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    LogUtil.i(TAG, "分享到微信的Url" + signInfo.getShareUrl());
                    WeiXinShareHelper.getInstance().shareToWeiXin(signInfo.getShareUrl(), "我在比邻签到收获1块拼图，集齐6块赢iPhone6",
                            "我在比邻签到收获1块拼图，集齐6块赢iPhone6", "TRANSACTION_SHARE_QIANDAO", R.drawable.sign_in_share_to_weixin);
                }
            }, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // With isBingo 1, the current time is saved as the bingo time and the share
                    // dialog opens with the reward's URL. Otherwise, only on day 30 with a flower
                    // count of exactly 100 does the final reward dialog open.
                    if (isBingo == 1)
                    {

                        ConfigUtils.getSPEditor().putLong("BING_GO_TIME", System.currentTimeMillis()).commit();
                        showShareDialog(signInfo.getShareUrl());
                    }
                    else if (currentDay == 30)
                    {
                        if (signInfo.getFlowerNum() == 100)
                        {
                            new FinalRewardDialog(SignInActivity.this).show();
                        }
                    }
                }
            },
                    SignInResources.FRAGMENT_REWARD_IMAGES[signInfo.getFragmentId() - 1]).show();

        }
        else
        {

            new SpecialRewardDialog(this, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    WeiXinShareHelper.getInstance().shareToWeiXin(signInfo.getShareUrl(), "我在比邻签到收获1块拼图，集齐6块赢iPhone6",
                            "我在比邻签到收获1块拼图，集齐6块赢iPhone6", "TRANSACTION_SHARE_QIANDAO", R.drawable.sign_in_share_to_weixin);
                }
            }, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Same branching as in the normal dialog: save the bingo time and share, or
                    // open the final reward on day 30 with exactly 100 flowers.
                    if (isBingo == 1)
                    {
                        ConfigUtils.getSPEditor().putLong("BING_GO_TIME", System.currentTimeMillis()).commit();
                        showShareDialog(signInfo.getShareUrl());
                    }
                    else if (currentDay == 30)
                    {
                        if (signInfo.getFlowerNum() == 100)
                        {
                            new FinalRewardDialog(SignInActivity.this).show();
                        }
                    }
                }
            },
                    SignInResources.FRAGMENT_REWARD_IMAGES[signInfo.getFragmentId() - 1]).show();

        }
    }

    private void handleReward(final SignInfo signInfo, final int isBingo)
    {
        // Type 2 adds the reward's fragment to the phone picture and opens a reward dialog. Type 1
        // opens the final reward dialog only when currentDay is 30. Any other type shows nothing
        // beyond the signed status.
        if (signInfo.getType() == 2)
        {
            // 增加拼图并弹窗
            addFragmentImage(fragmentUrlByIndex(signInfo.getFragmentId()));
            showRewardDialog(signInfo, isBingo);
        }
        else if (signInfo.getType() == 1)
        {
            if (currentDay == 30)
            {

                new FinalRewardDialog(this).show();

            }
        }
    }

}
