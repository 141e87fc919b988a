/*
 * Waiting screen of a call, used while an outgoing call rings or while an incoming call waits for
 * an answer. The activity picks the mode with setCalloutState or one of the call-in states. It
 * fills the card through setUserInfo, sethelloContet, setCallSourceType or setCallWaitDynamic,
 * then shows the page. enter animates the incoming action bar in and may send a wait statistic
 * once per page. Clicks go to the activity's cancel, refuse or accept handlers and upload a log
 * keyed by the activity's wait-page id.
 */
package com.zennorix.huijiao.call;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.ChatTag;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.call.direct.DirectCallActivity;
import com.zennorix.huijiao.call.service.CallStatusManager;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.support.RoundedImageView;
import com.zennorix.huijiao.support.widget.CallWaitActionLayout;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UpLoadLogManager;
import com.zennorix.network.volley.http.HttpPoster;

import java.util.Random;

public class CallWaitPage extends BaseCallPage implements View.OnClickListener
{
    /**
     * Unlike CallTypePage, no view is inflated here. setContentView must be called before any
     * other method, because initView binds every field those methods use.
     */
    public CallWaitPage(CallActivity activity)
    {
        super(activity);
    }

    private View callOutView;

    private CallWaitActionLayout callInLayout;

    private View firstButtonsLayout;

    private View secondButtonsLayout;


    private ImageView hangUpButton, acceptButton, refuseButton;

    private ImageView headImage;

    private TextView nameText;

    private TextView ageText;
    private View ageContainer;

    private ImageView genderIcon;

    private TextView cityText;

    /**
     * Starts true and only setCallinWaitState clears it. No method here sets it back, so a page
     * once put into call-in waiting stays in call-in mode.
     */
    private boolean callOutMode = true;

    private TextView helloBeginText;

    private LinearLayout tagInfoLayout;

    private TextView tagNameText;

    private TextView helloTailText;

    private View callInfoLayout;

    private View helloContentLayout;

    private LinearLayout dynamicLayout;

    private TextView dynamicContentText;

    private TextView dynamicTimeText;

    private RoundedImageView dynamicPicture;

    private ImageView titleIcon;

    private TextView callTitleText;

    private TextView callInfoText;

    private int callSourceType;

    @Override
    protected void initView()
    {
        AppLogUtil.i("CallWaitPage", "initView");
        // Each lookup falls back to the activity window, so these ids may belong to the activity's
        // layout rather than this page's own view.
        callOutView = findViewById(R.id.action_call_out);
        callInLayout = (CallWaitActionLayout) findViewById(R.id.action_call_in);

        firstButtonsLayout = findViewById(R.id.linearLayout1);
        secondButtonsLayout = findViewById(R.id.linearLayout2);
        hangUpButton = (ImageView) findViewById(R.id.bt_talking_hang_up);
        acceptButton = (ImageView) findViewById(R.id.bt_accept);
        acceptText = (TextView) findViewById(R.id.bt_accept_text);
        refuseButton = (ImageView) findViewById(R.id.bt_refuse);
        headImage = (ImageView) findViewById(R.id.iv_call_head);
        nameText = (TextView) findViewById(R.id.tv_call_name);
        ageText = (TextView) findViewById(R.id.tv_call_age);
        ageContainer = findViewById(R.id.age_container);
        genderIcon = (ImageView) findViewById(R.id.iv_gender_icon);
        cityText = (TextView) findViewById(R.id.tv_call_city);
        callInfoLayout = findViewById(R.id.rl_call_info);
        helloContentLayout = findViewById(R.id.ll_hello_contet);
        helloBeginText = (TextView) findViewById(R.id.tv_hello_begin);
        tagInfoLayout = (LinearLayout) findViewById(R.id.tag_info);
        tagNameText = (TextView) findViewById(R.id.tagName);
        helloTailText = (TextView) findViewById(R.id.tv_hello_tail);

        titleIcon = (ImageView) findViewById(R.id.iv_call_title);
        callTitleText = (TextView) findViewById(R.id.tv_call_title);
        callInfoText = (TextView) findViewById(R.id.tv_call_info);

        hangUpButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);


        callTypeIcon = (ImageView) findViewById(R.id.call_type_icon);
        // 说说
        dynamicLayout = (LinearLayout) findViewById(R.id.call_wait_single_dynamic_view);
        // Stays hidden until setCallWaitDynamic receives a non-null dynamic.
        dynamicLayout.setVisibility(View.GONE);
        dynamicContentText = (TextView) findViewById(R.id.item_dynamic_cycle_content);
        dynamicTimeText = (TextView) findViewById(R.id.item_dynamic_cycle_time);
        dynamicPicture = (RoundedImageView) findViewById(R.id.item_dynamic_cycle_picture);

    }

    /**
     * Shows only the outgoing view and hides both button rows and the incoming bar before setting
     * the waiting title and icon. callOutMode is left unchanged.
     */
    public void setCalloutState()
    {
        AppLogUtil.i("CallWaitPage", "setCalloutState");
        callOutView.setVisibility(View.VISIBLE);

        firstButtonsLayout.setVisibility(View.GONE);
        secondButtonsLayout.setVisibility(View.GONE);
        callInLayout.setVisibility(View.GONE);

        setStateWaitAnswer();
    }

    /**
     * This is the only method that clears callOutMode. That flag decides in enter whether the
     * incoming bar is animated in and whether the wait statistic is sent on entry.
     */
    public void setCallinWaitState()
    {
        callOutMode = false;
        AppLogUtil.i("CallWaitPage", "setCallinWaitState---1-debugDCall--");
        callOutView.setVisibility(View.GONE);

        callInLayout.setVisibility(View.VISIBLE);

        refuseButton.setVisibility(View.VISIBLE);
        refuseButton.setClickable(true);

        acceptButton.setVisibility(View.VISIBLE);
        acceptText.setText(resources.getString(R.string.contect));
        acceptButton.setClickable(true);
        setStateIncall();
    }

    /**
     * Makes the same view changes as setCallinWaitState but leaves callOutMode as it is.
     */
    public void setCallinAcceptState()
    {
        AppLogUtil.i("CallWaitPage", "setCallinAcceptState---2-debugDCall--");
        callOutView.setVisibility(View.GONE);
        callInLayout.setVisibility(View.VISIBLE);

        refuseButton.setVisibility(View.VISIBLE);
        refuseButton.setClickable(true);

        acceptButton.setVisibility(View.VISIBLE);
        acceptText.setText(resources.getString(R.string.contect));
        acceptButton.setClickable(true);
        AppLogUtil.i("CallWaitPage", "setCallinAcceptState---3-debugDCall--");
        setStateIncall();
    }

    public void setStateWaitAnswer()
    {
        // The title is set on the activity, while the icon belongs to this page.
        activity.setCallTitleContent("等待接通...");
        callTypeIcon.setImageResource(R.drawable.call_icon_out_call);
    }

    public void setStateIncall()
    {
        activity.setCallTitleContent("来自比邻的电话...");
        callTypeIcon.setImageResource(R.drawable.call_icon_coming_call);
    }

    /**
     * Captured in each enter and sent with the one-time wait upload. It is still 0 if that upload
     * happens before any enter.
     */
    private long enterTimeMillis = 0;
    private ImageView callTypeIcon;
    private TextView acceptText;

    @Override
    public void enter()
    {
        super.enter();
        enterTimeMillis = System.currentTimeMillis();
        activity.showCallTitle(false,false);

        if (!callOutMode) {

            // Hidden first, then revealed 60 ms later through showWithAnim. INVISIBLE keeps the
            // bar's layout space, so the animation plays in its final place.
            callInLayout.setVisibility(View.INVISIBLE);

            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callInLayout.setVisibility(View.VISIBLE);
                    callInLayout.showWithAnim();
                }
            }, 60);
        }


        // Outgoing calls send the wait statistic on entry. Incoming calls send it here only when
        // the caller is a friend; otherwise the first click in onClick sends it.
        if (callOutMode)
        {
            uploadWaitOnce();
        }else{
            if (FriendManager.getInstance().isMyFriend(CallState.currentCallTargetUserId()))
            {
                uploadWaitOnce();
            }


        }
        CallStatusManager.setStatus(20100);
    }

    public void sethelloContet(boolean ischangeInfo, int sex,
                               ChatTag mChatTag, boolean callOut) {

        // Returns without changing any view when the tag or its name is null.
        if (mChatTag != null && mChatTag.getTagName()!= null) {
        } else {
            return;
        }

        // setTagInfo also returns -1 for an empty name, and then both greeting texts are hidden
        // while the greeting layout keeps its visibility.
        int showsign = setTagInfo(mChatTag, callOut);
        if (showsign == -1) {
            helloBeginText.setVisibility(View.GONE);
            helloTailText.setVisibility(View.GONE);
            return;
        }
        helloBeginText.setVisibility(View.VISIBLE);

        // Without changed info, getIsToMe decides the text: 0 shows the tail text and any other
        // value hides it. With changed info the tail is hidden and the text depends on sex.
        if (!ischangeInfo) {

            if (mChatTag.getIsToMe() == 0) {
                helloBeginText.setText("我来和你聊聊");
                helloTailText.setVisibility(View.VISIBLE);
                helloTailText.setText("吧");
            } else {
                helloBeginText.setText("我想听你聊聊");
                helloTailText.setVisibility(View.GONE);
            }

        } else {
            helloTailText.setVisibility(View.GONE);

            // Only 1 and 0 set a text; any other sex value keeps whatever helloBeginText showed
            // before.
            if (1 == sex) {
                helloBeginText.setText("和他聊聊");
            } else if (0 == sex) {
                // 女的，
                helloBeginText.setText("和她聊聊");
            }

        }

        helloContentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Paired with tagBackgrounds by index, so both arrays must keep the same length, now five, for
     * one random index to be valid in both.
     */
    int[] tagTextColors = {R.color.super_tag_bg_normal_0,
            R.color.super_tag_bg_normal_1, R.color.super_tag_bg_normal_2,
            R.color.super_tag_bg_normal_3, R.color.super_tag_bg_normal_4};

    int[] tagBackgrounds = {R.drawable.shape_call_wait_super_tag_bg_0,
            R.drawable.shape_call_wait_super_tag_bg_1,
            R.drawable.shape_call_wait_super_tag_bg_2,
            R.drawable.shape_call_wait_super_tag_bg_3,
            R.drawable.shape_call_wait_super_tag_bg_4,};

    /**
     * Returns -1 and hides the tag when the tag is null or its name is empty or null, and returns
     * 0 after showing it.
     */
    public int setTagInfo(ChatTag mChatTag, boolean mcallOut) {
        AppLogUtil.i("CallWaitPage", "setTagInfo ==> " + mChatTag);
        if (mChatTag == null) {
            tagInfoLayout.setVisibility(View.GONE);
            return -1;
        }

        if ("".equals(mChatTag.getTagName()) || null == mChatTag.getTagName()) {
            tagInfoLayout.setVisibility(View.GONE);
            return -1;
        } else {

            tagInfoLayout.setVisibility(View.VISIBLE);

            // A single random index chooses both the background and the text color, for example 3
            // picks background 3 with color 3, so the two always match.
            Random random = new Random();
            int length = tagTextColors.length;
            int colorPosition = random.nextInt(length);
            tagInfoLayout.setBackgroundResource(tagBackgrounds[colorPosition]);
            tagNameText.setTextColor(activity.getResources().getColor(
                    tagTextColors[colorPosition]));

            tagNameText.setText(mChatTag.getTagName());
            return 0;
        }

    }

    public void setTagDefaultBackground() {
        tagInfoLayout.getBackground().setAlpha(25);
        tagInfoLayout.setBackgroundColor(activity.getResources().getColor(
                R.color.hei));
        tagInfoLayout
                .setBackgroundResource(R.drawable.shape_bg_call_wait_tag_item);
    }

    /**
     * Picks one of five item backgrounds at random, independently of the text color chosen in
     * setTagInfo.
     */
    public void setTagBackground() {

        int[] drawables = {R.drawable.shape_bg_super_tag_item,
                R.drawable.shape_bg_super_tag_item_1,
                R.drawable.shape_bg_super_tag_item_2,
                R.drawable.shape_bg_super_tag_item_3,
                R.drawable.shape_bg_super_tag_item_4,};

        Random random = new Random();
        int length = drawables.length;
        int nextInt = random.nextInt(length);
        int drawable = drawables[nextInt];
        tagInfoLayout.setBackgroundResource(drawable);

    }


    /**
     * 设置呼叫来源信息
     * @param sourceType
     */
    public void setCallSourceType(int sourceType, String content){
        // Only 100 and 101 change views, and only through the calls below. Each hides the
        // greeting, shows the source card with its own icon and title, and puts content in the
        // detail text. Other values only store the type.
        this.callSourceType = sourceType;
        if (sourceType == 100){
            helloContentLayout.setVisibility(View.GONE);
            callInfoLayout.setVisibility(View.VISIBLE);
            titleIcon.setImageResource(R.drawable.icon_mood_call);
            callTitleText.setText(R.string._call_from_mood);
            callInfoText.setText(content);
        }else if (sourceType == 101){
            helloContentLayout.setVisibility(View.GONE);
            callInfoLayout.setVisibility(View.VISIBLE);
            titleIcon.setImageResource(R.drawable.icon_recommand_call);
            callTitleText.setText(R.string._call_from_recommand);
            callInfoText.setText(content);
        }
    }


    @Override
    public void onClick(View v)
    {

        // Each branch calls getWaitPageId through a cast, so the hosting activity has to be a
        // DirectCallActivity or a ClassCastException is thrown. Cancel and refuse upload the same
        // suffix, while accept uses its own.
        if (v.getId() == R.id.bt_talking_hang_up)
        {
            AppLogUtil.i("CallWaitPage", "点击取消");
            activity.onClickCancel();
            upload(((DirectCallActivity) activity).getWaitPageId() + "-1018");
        } else if (v.getId() == R.id.bt_refuse)
        {
            AppLogUtil.i("CallWaitPage", "点击拒接");
            activity.onClickRefuse();
            upload(((DirectCallActivity) activity).getWaitPageId() + "-1018");
        } else if (v.getId() == R.id.bt_accept)
        {
            AppLogUtil.i("CallWaitPage", "点击接听");
            activity.onClickAccept();
            upload(((DirectCallActivity) activity).getWaitPageId() + "-1017");
            // 接听按钮统计
            StatisticsReporter.reportTimesEvent("1017-0013", null);
        }

        // Runs after every click, so an incoming call from someone who is not a friend still sends
        // the wait statistic once.
        uploadWaitOnce();
    }


    /**
     * An age of 0 hides the age badge. For other ages, official accounts get the official mark
     * instead of the age and gender styling.
     */
    public void setUserInfo(String headUrl, String name, int age, int sex,
                            String city, boolean isOfficial) {
        AppLogUtil.i("CallWaitPage", "setsetUserInfo, name:" + name + ", url:" + headUrl);
        // 设置头像
        activity.setBlurBGWithUserAvatar(3, headUrl, headImage,
                R.drawable.random_call_def_head);

        nameText.setText(name);

        if (age == 0) {
            ageContainer.setVisibility(View.GONE);
        } else {
            ageContainer.setVisibility(View.VISIBLE);
            if (isOfficial) {
                HuijiaoUtils.setOfficalMark(ageContainer, genderIcon, ageText);
            } else {
                HuijiaoUtils.setAgeTextViewBackgroundByAge(sex, age, ageText,
                        ageContainer, genderIcon);
            }
        }

        // A null or empty city clears the text instead of keeping an earlier value.
        if (city != null && !"".equals(city)) {
            cityText.setText(city);
        } else {
            cityText.setText(null);
        }

    }

    /**
     * 设置等回呼界面的表白内容
     *
     * @param dynamic
     */
    public void setCallWaitDynamic(Dynamic dynamic) {
        // A null dynamic only hides the dynamic card and leaves the greeting and source card as
        // they were. A non-null one hides both of them.
        if (dynamic == null) {
            dynamicLayout.setVisibility(View.GONE);
        } else {
            helloContentLayout.setVisibility(View.GONE);
            callInfoLayout.setVisibility(View.GONE);
            dynamicLayout.setVisibility(View.VISIBLE);
            // Content that StringUtils.isEmpty treats as empty falls back to a fixed label.
            if (StringUtils.isEmpty(dynamic.getContent())) {
                dynamicContentText.setText("分享图片");
            } else {
                dynamicContentText.setText(dynamic.getContent());
            }

            dynamicTimeText.setText(HuijiaoUtils.getSimpleChatTime(
                    dynamic.getDynamicCreateOn(), false));
            // Loads only the first image's small URL, resized through getTrueLoadUrl to 75 by 75.
            // Without images the default color is shown instead.
            if (dynamic.getImgList() != null && dynamic.getImgList().size() > 0) {
                HttpPoster
                        .getImageFromNet(ImageLoader2.getTrueLoadUrl(dynamic
                                        .getImgList().get(0).getSmallUrl(), 75.0F,
                                75.0F), dynamicPicture,
                                R.color.dynamic_cycle_default_color,
                                R.color.dynamic_cycle_default_color, 0, 0);
            } else {
                dynamicPicture.setImageResource(R.color.dynamic_cycle_default_color);
            }

        }

    }

    /**
     * Kept per page instance, so a new page sends the statistic again.
     */
    private boolean waitUploaded = false;

    // 等待页统计只上报一次
    private void uploadWaitOnce()
    {
        // Once set, later enter and click calls send nothing more. The key is the wait-page id
        // with a fixed suffix, sent together with enterTimeMillis.
        if (!waitUploaded)
        {
            waitUploaded = true;
            UpLoadLogManager.upload(((DirectCallActivity) activity).getWaitPageId() + "-9999", enterTimeMillis);
        }
    }

}
