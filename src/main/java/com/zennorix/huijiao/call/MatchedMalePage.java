/*
 * Page shown to a male user in a random call after a match. It runs a countdown and shows the
 * first matched user's profile in an image banner, with follow and send-flower actions. The other
 * participants appear around the user's own avatar, and tip bubbles pop up. enter resets the
 * countdown and starts a handler loop that ticks once a second; at zero it increments the fail
 * counter in CallState and asks RandomCallActivity to request a new match.
 * setOptionalMatchingResult fills the avatar slots and loads the first user's detail over the
 * network. The FlowersCallback methods handle the flower count and the send result. out stops the
 * timer, empties the banner and dismisses the bubble.
 */
package com.zennorix.huijiao.call;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bilin.Push.MatchedUser;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.DynamicPictureUrl;
import com.zennorix.huijiao.bean.UserDetail;
import com.zennorix.huijiao.call.random.RandomCallActivity;
import com.zennorix.huijiao.call.random.animation.ReadingAnimation;
import com.zennorix.huijiao.call.random.banner.GlideImageLoader;
import com.zennorix.huijiao.call.random.flowers.FlowersCallback;
import com.zennorix.huijiao.feature.avatar.RandomCallManager;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.relation.AttentionDialogHelper;
import com.zennorix.huijiao.request.QueryFriendDetailByCallRequest;
import com.zennorix.huijiao.request.UserDetailParser;
import com.zennorix.huijiao.support.RoundedImageView;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.cpiz.android.bubbleview.BubblePopupWindow;
import com.cpiz.android.bubbleview.BubbleRelativeLayout;
import com.cpiz.android.bubbleview.RelativePos;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class MatchedMalePage extends BaseCallPage implements View.OnClickListener, FlowersCallback, OnBannerListener {
    private TextView waitingHintText;//倒计时等待提示
    private Banner femaleBanner;
    private RoundedImageView avatar1, avatar2, avatar3;
    private ImageView maleFocusIcon;
    private ImageView sendFlowerIcon;
    private ImageView sex1Icon, sex2Icon, sex3Icon;
    private TextView femaleNameText, femaleAgeText, femaleLocationText;
    private TextView name1Text, name3Text;
    private View placeholderView;

    /**
     * Starts at 7 but is overwritten by CallActivity.maxCallRetries on every enter.
     */
    private int countdown = 7;
    /**
     * Filled by the detail callback and cleared in out, so each match starts with an empty banner
     * list.
     */
    private List<String> bannerImages = new ArrayList<>();
    private UserDetail userDetail;
    /**
     * Text for the repeated-failure bubble, set through setComfortWord; until then it is null and
     * the bubble shows empty text.
     */
    private String comfortWord;

    private boolean showNewUserBubble;
    private boolean showNewMaleHint;
    /**
     * Holds whichever bubble was shown last; release dismisses it.
     */
    private BubblePopupWindow bubblePopup;

    /**
     * Message 1 is one countdown tick. It decrements the counter and shows the seconds left, then
     * schedules itself again after 1000 ms while the count is still positive. At zero it shows the
     * re-match text, increments CallState's male match fail counter and calls initRequest on the
     * activity. That cast requires the owning activity to be a RandomCallActivity. With a start
     * value of 7, the first tick shows 6 at once and the retry fires about six seconds later.
     */
    final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                countdown--;
                waitingHintText.setText(String.format(activity.getResources().getString(R.string.new_random_call_matched_waiting_hint), countdown));

                if (countdown > 0) {
                    Message message = messageHandler.obtainMessage(1);
                    messageHandler.sendMessageDelayed(message, 1000);
                } else {
                    waitingHintText.setText(activity.getResources().getString(R.string.str_again_match));
                    CallState.setMaleMatchFailTimes(CallState.getMaleMatchFailTimes() + 1);
                    AppLogUtil.d("CallMatchedMalePage", "try fail times = " + CallState.getMaleMatchFailTimes());
                    ((RandomCallActivity)activity).initRequest();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void OnBannerClick(int position) {

    }

    public MatchedMalePage(CallActivity callactivity) {
        super(callactivity);
    }

    @Override
    @SuppressLint("NewApi")
    protected void initView() {
        AppLogUtil.i("CallMatchedMalePage", "initView");
        waitingHintText = (TextView) findViewById(R.id.tv_matched_waiting_hint);
        femaleBanner = (Banner) findViewById(R.id.banner_female);
        avatar1 = (RoundedImageView) findViewById(R.id.riv_matched_avatar1);
        avatar2 = (RoundedImageView) findViewById(R.id.riv_matched_avatar2);
        avatar3 = (RoundedImageView) findViewById(R.id.riv_matched_avatar3);
        maleFocusIcon = (ImageView) findViewById(R.id.iv_matched_male_focus);
        sendFlowerIcon = (ImageView) findViewById(R.id.iv_matched_male_send_flower);
        sex1Icon = (ImageView) findViewById(R.id.iv_matched_sex1);
        sex2Icon = (ImageView) findViewById(R.id.iv_matched_sex2);
        sex3Icon = (ImageView) findViewById(R.id.iv_matched_sex3);
        femaleNameText = (TextView) findViewById(R.id.tv_matched_female_name);
        femaleAgeText = (TextView) findViewById(R.id.tv_matched_female_age);
        femaleLocationText = (TextView) findViewById(R.id.tv_matched_female_location);
        name1Text = (TextView) findViewById(R.id.tv_matched_name1);
        name3Text = (TextView) findViewById(R.id.tv_matched_name3);
        // Requests the comfort word at setup; the repeated-failure bubble reads it from
        // comfortWord.
        RandomCallManager.getInstance().getComfortWordRequest(UserConfig2.getMyUserIdInt());
        placeholderView = findViewById(R.id.view_placeholder);
        findViewById(R.id.bt_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_close) {
            AppLogUtil.i("CallMatchedMalePage", "点击关闭");
            activity.finish();
        }
    }

    @Override
    public void enter() {
        super.enter();
        AppLogUtil.i("CallMatchedMalePage", "male page enter");
        // The first message is sent without delay, so the first decrement shows on screen at once.
        countdown = CallActivity.maxCallRetries;
        Message message = messageHandler.obtainMessage(1);
        messageHandler.sendMessage(message);

        // More than 3 failures shows the comfort-word bubble and resets the counter to 0. Because
        // of the reset, the hint check below cannot also fire during this same enter.
        if (CallState.getMaleMatchFailTimes() > 3) {
            showNewMaleHintBubble(false);
            CallState.setMaleMatchFailTimes(0);
        }

        // The first-entry bubble is keyed on a config flag that defaults to true;
        // showNewUserBubble clears the flag, so the bubble shows once.
        showNewUserBubble = ContextUtil.getBooleanConfig("RANDOM_CALL_NEW_USER", true);
        if (showNewUserBubble) {
            showNewUserBubble();
        }

        // The name-and-photo hint shows only while its flag is still false and the fail count is
        // above 1. With the reset above, that means exactly 2 or 3 failures; for example, a count
        // of 2 shows it.
        showNewMaleHint = ContextUtil.getBooleanConfig("RANDOM_CALL_NEW_MALE_USER_HINT", false);
        if (!showNewMaleHint) {
            if (CallState.getMaleMatchFailTimes() > 1) {
                showNewMaleHintBubble(true);
            }
        }
    }

    /**
     * 首次进入时的气泡提示
     */
    private void showNewUserBubble() {
        // Runs 500 ms later on the main thread, by which time the activity may be finishing, which
        // is why the check comes first.
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AppLogUtil.d("CallMatchedMalePage", "createQuickListPopupwindow: activity " + activity);
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }

                    RelativeLayout root = new RelativeLayout(activity);
                    RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    root.setLayoutParams(layoutParam);

                    BubbleRelativeLayout bubbleLayout = (BubbleRelativeLayout) LayoutInflater.from(activity).inflate(R.layout.bubbleview_random_call_male_1, root, false);
                    root.addView(bubbleLayout);

                    bubblePopup = new BubblePopupWindow(root, bubbleLayout);
                    bubblePopup.setCancelOnTouch(true);
                    bubblePopup.setCancelOnTouchOutside(true);
                    // The bubble closes itself after 3000 ms, or on any touch inside or outside
                    // it.
                    bubblePopup.setCancelOnLater(3000);
                    bubblePopup.setArrowPosDelta(20);//箭头偏移距离
                    bubblePopup.showArrowTo(femaleBanner, new RelativePos(0, 2), 0, 0);

                    // The flag is cleared only after showArrowTo returns, so an exception leaves
                    // the bubble to be tried again on the next enter.
                    ContextUtil.setBooleanConfig("RANDOM_CALL_NEW_USER", false);
                } catch (Exception e) {
                    AppLogUtil.e("CallMatchedMalePage", "createQuickListPopupwindow exception:" + e.getMessage());
                }
            }
        }, 500);
    }

    /**
     * 多次匹配男嘉宾失败提示
     */
    private void showNewMaleHintBubble(final boolean newMaleHint) {
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AppLogUtil.d("CallMatchedMalePage", "createQuickListPopupwindow: activity " + activity);
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }

                    RelativeLayout root = new RelativeLayout(activity);
                    RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    root.setLayoutParams(layoutParam);

                    BubbleRelativeLayout bubbleLayout = (BubbleRelativeLayout) LayoutInflater.from(activity).inflate(R.layout.bubbleview_random_call_male_2, root, false);

                    TextView msgTv = (TextView) bubbleLayout.findViewById(R.id.quick_bubble_msg);
                    // true shows fixed advice about the name and photo; false shows the comfort
                    // word from the server.
                    if (newMaleHint) {
                        msgTv.setText("取个好听的名字，换张帅帅的照片可以提高匹配率哦！");
                    } else {
                        msgTv.setText(comfortWord);
                    }

                    root.addView(bubbleLayout);

                    bubblePopup = new BubblePopupWindow(root, bubbleLayout);
                    bubblePopup.setCancelOnTouch(true);
                    bubblePopup.setCancelOnTouchOutside(true);
                    bubblePopup.setCancelOnLater(3000);
                    bubblePopup.setArrowPosDelta(20);//箭头偏移距离
                    bubblePopup.showArrowTo(avatar2, new RelativePos(0, 2), 0, 0);

                    // Set to true on both paths, so showing the comfort-word bubble also stops the
                    // name-and-photo hint from appearing later.
                    ContextUtil.setBooleanConfig("RANDOM_CALL_NEW_MALE_USER_HINT", true);
                } catch (Exception e) {
                    AppLogUtil.e("CallMatchedMalePage", "createQuickListPopupwindow exception:" + e.getMessage());
                }
            }
        }, 500);
    }

    @Override
    public void out() {
        super.out();
        AppLogUtil.i("CallMatchedMalePage", "male page out");

        // Removing message 1 stops the countdown so no re-match fires after leaving. The banner is
        // emptied because the detail callback appends to bannerImages.
        messageHandler.removeMessages(1);
        bannerImages.clear();
        femaleBanner.update(bannerImages);
        // Each exit ends with release, so any bubble still on screen is dismissed.
        release();
    }

    public void reset() {

    }

    @Override
    public void release() {
        // A dismiss failure is only logged, and the reference is still dropped.
        if (bubblePopup != null && bubblePopup.isShowing()) {
            try {
                AppLogUtil.d("CallMatchedMalePage", "bubblePopupWindow release dismiss");
                bubblePopup.dismiss();
            } catch (Exception e) {
                AppLogUtil.e("CallMatchedMalePage", "dismiss " + e.getMessage());
            }
            bubblePopup = null;
        }
        super.release();
    }

    public void setComfortWord(String word) {
        this.comfortWord = word;
    }

    /**
     * Needs at least one entry: index 0 is the user whose detail fills the banner. Later entries
     * fill the slots: the entry with my own id goes to the middle slot 2, the first other entry to
     * slot 1 and any later ones to slot 3, each overwriting the last. For [A, me, B, C], A fills
     * the banner, me slot 2, B slot 1 and C slot 3. Sex 0 shows the male icon and any other value
     * the female icon.
     */
    public void setOptionalMatchingResult(List<MatchedUser> list) {
        setContentVisibility(list.get(0).getUid());

        boolean isName1Filled = false;

        for (int i = 1; i < list.size(); i++) {
            if (UserConfig2.getMyUserIdInt() == list.get(i).getUid()) {//中间位置："我"的信息
                ImageLoader2.load(list.get(i).getAvatar(), avatar2);
                if (list.get(i).getSex() == 0) {
                    sex2Icon.setImageResource(R.drawable.icon_head_sex_male);
                } else {
                    sex2Icon.setImageResource(R.drawable.icon_head_sex_female);
                }
            } else {//"我"以外的两人
                if (!isName1Filled) {//左右第一位用户
                    isName1Filled = true;
                    ImageLoader2.load(list.get(i).getAvatar(), avatar1);
                    name1Text.setText(list.get(i).getNick());
                    if (list.get(i).getSex() == 0) {
                        sex1Icon.setImageResource(R.drawable.icon_head_sex_male);
                    } else {
                        sex1Icon.setImageResource(R.drawable.icon_head_sex_female);
                    }
                } else {//左右第二位用户
                    ImageLoader2.load(list.get(i).getAvatar(), avatar3);
                    name3Text.setText(list.get(i).getNick());
                    if (list.get(i).getSex() == 0) {
                        sex3Icon.setImageResource(R.drawable.icon_head_sex_male);
                    } else {
                        sex3Icon.setImageResource(R.drawable.icon_head_sex_female);
                    }
                }
            }
        }
    }

    private void setContentVisibility(final int userId) {
        QueryFriendDetailByCallRequest request = new QueryFriendDetailByCallRequest();
        request.setFriendUserId(userId);
        request.setCallBack(new NetCallback() {
            @Override
            public boolean onSuccess(JSONObject response) {
                // Builds the banner from the profile's large picture followed by dynamic pictures.
                // The banner is started only when a dynamic list exists.
                userDetail = UserDetailParser.getUserDetail(response);
                List<Dynamic> dynamicList = userDetail.applyCallLatestDynamicList;
                if (dynamicList != null) {
                    bannerImages.add(userDetail.user.getBigUrl());
                    int count = 0;
                    for (Dynamic dynamic : dynamicList) {
                        List<DynamicPictureUrl> imagList = dynamic.getImgList();
                        for (DynamicPictureUrl pictureUrl : imagList) {
                            // Since count runs from 0 to 5, at most 6 dynamic pictures are added,
                            // so the banner holds at most 7 images; the loops keep running but add
                            // no more.
                            if (count <= 5) {
                                bannerImages.add(pictureUrl.getBigUrl());
                                count++;
                            }
                        }
                    }

                    femaleBanner.setImages(bannerImages)
                            .setImageLoader(new GlideImageLoader())
                            .setOnBannerListener(MatchedMalePage.this)
                            .start();
                }

                femaleNameText.setText(userDetail.user.getNickname());
                femaleAgeText.setText(userDetail.user.getAge() + "");
                femaleLocationText.setText(userDetail.user.getCity());

                // The follow icon starts in the state given by activity.isMeAttention. A tap opens
                // the follow dialog, reports the event and disables the icon right away.
                if (activity.isMeAttention(userId)) {
                    maleFocusIcon.setImageResource(R.drawable.icon_focused);
                    maleFocusIcon.setEnabled(false);
                } else {
                    maleFocusIcon.setImageResource(R.drawable.icon_focus);
                    maleFocusIcon.setEnabled(true);
                }

                maleFocusIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AttentionDialogHelper().showAddAttention(activity, userId, null, null, false);
                        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170002, new String[]{"9"});
                        maleFocusIcon.setImageResource(R.drawable.icon_focused);
                        maleFocusIcon.setEnabled(false);
                    }
                });

                sendFlowerIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap only queries the usable flower count; setAvailableFlowers then
                        // decides whether to send.
                        RandomCallManager.getInstance().queryUsableFlowerCount(UserConfig2.getMyUserIdInt());
                    }
                });

                return true;
            }

            @Override
            public boolean onFail(JSONObject response) {
                // Failure is only logged, so the name, banner and action views keep their previous
                // content.
                AppLogUtil.i("CallMatchedMalePage", "获取用户信息失败");
                return true;
            }
        });
        request.excute();
    }

    /**
     * 查询送花数量
     * @param availableFlowers 可用的花朵数量
     */
    @Override
    public void setAvailableFlowers(int availableFlowers) {
        // With flowers left, one is sent to CallState's current call target, not to the user id
        // taken from the match list; with none, a toast is shown.
        if (availableFlowers > 0) {
            RandomCallManager.getInstance().sendFlowerRequest(CallState.currentCallTargetUserId());
        } else {
            Toast.makeText(activity, "今天的花已经送光啦，明天再送给TA吧！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setSendFlowersResult(int flowerLessNum) {
        // Saves the remaining flower count on the current account, plays the reading animation
        // with avatar2 and placeholderView, and reports the send event.
        AccountManager.getInstance().getCurrentAccount().setFlowerLessNum(flowerLessNum);
        ReadingAnimation animation = new ReadingAnimation();
        animation.playReadingAnimation(activity, avatar2, placeholderView, ReadingAnimation.MODE_LINEAR);
        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10040003, new String[]{"1","1"});
    }
}
