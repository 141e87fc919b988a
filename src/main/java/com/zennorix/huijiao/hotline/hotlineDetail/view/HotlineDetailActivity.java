/*
 * Shows the details of one hotline. onCreate reads the intent extras and builds the presenter,
 * audio listener, views and player handler, in that order. loadHotline then takes the hotline
 * either from the presenter by id, when launched from the list, or from the JSON in the intent
 * bundle, and fills in the title, the status-dependent bottom button, the audio button and the
 * images. The HotlineDetailView methods open the share dialog, show toasts and apply a new
 * subscription flag; that last one also broadcasts a list-changed action. The player prepared in
 * onCreate is released in onDestroy, and skipTo writes exactly the extras this screen reads.
 */
package com.zennorix.huijiao.hotline.hotlineDetail.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.hotlineDetail.presenter.HotlineDetailPresenter;
import com.zennorix.huijiao.hotline.list.audio.AudioPlayHelper.AudioInterface;
import com.zennorix.huijiao.hotline.bean.HostUser;
import com.zennorix.huijiao.hotline.bean.HotLineList;
import com.zennorix.huijiao.hotline.bean.ShareDetail;
import com.zennorix.huijiao.utils.AnalyticsUtil;
import com.zennorix.huijiao.utils.DisplayUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.StringUtil;
import com.zennorix.huijiao.utils.TimeUtil;
import com.zennorix.huijiao.support.RoundedImageView;
import com.zennorix.huijiao.support.widget.AudioPlayButton;
import com.zennorix.huijiao.ui.dialog.ShareDialog;
import com.zennorix.huijiao.ui.activity.BaseActivity;

public class HotlineDetailActivity extends BaseActivity implements HotlineDetailView {

    static final String TAG = HotlineDetailActivity.class.getSimpleName();

    private String hotlineId;
    private boolean isFromHotlineList;
    /**
     * Hotline decoded from the intent bundle JSON; it is consulted only when the screen was not
     * launched from the list.
     */
    private HotLineList.HotLine intentHotline;
    /**
     * Hotline actually shown. It stays null if the chosen source yields nothing, and then
     * loadHotline fills no views and showShareDialog returns early.
     */
    HotLineList.HotLine hotline;
    HotlineDetailPresenter presenter;
    private AudioInterface audioListener;

    private ImageView backgroundImage;
    private RoundedImageView headImage;
    private ImageView topLeftIcon;
    private TextView topLeftText;
    private TextView titleText;
    private TextView contentText;
    AudioPlayButton audioButton;
    private Button bottomButton;
    /**
     * Copied from the hotline in loadHotline and used as the audio button's tag.
     */
    String mediaUrl;
    private ShareDialog shareDialog;

    /**
     * Receives player events through HotlinePlayerCallback; it is created in
     * unregisterActionReceiver and handed to the presenter.
     */
    private Handler playerHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotline_detail);

        presenter = new HotlineDetailPresenter(this);

        // These keys match the ones skipTo writes. The "bundle" extra must be present, because
        // getString is called on it directly; skipTo always adds it.
        hotlineId = getIntent().getStringExtra("hotline_id");
        isFromHotlineList = getIntent().getBooleanExtra("is_from_hotline_list", false);
        intentHotline = JsonUtil.toObject(getIntent().getBundleExtra("bundle").getString("hotline"), HotLineList.HotLine.class);

        // The audio listener and the view lookups must exist before loadHotline, which hands
        // audioListener to the audio button and writes into the views found by initViews.
        initAudioListener();
        initViews();
        loadHotline();
        unregisterActionReceiver();
        // Records a real-time click event stamped with the current epoch milliseconds.
        AnalyticsUtil.recordRealTime("CLICK", "327-9999", String.valueOf(System.currentTimeMillis()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same page name as onPagePause in onPause, so the resume and pause events pair
        // up.
        AnalyticsUtil.onPageResume("HotlineDetailActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPagePause("HotlineDetailActivity");
    }

    /**
     * Creates the player callback handler and registers it with the presenter's preparePlayer; the
     * matching releasePlayer call is in onDestroy.
     */
    private void unregisterActionReceiver() {
        playerHandler = new HotlinePlayerCallback(this);
        presenter.preparePlayer(playerHandler);
    }

    private void initAudioListener() {
        audioListener = new HotlineAudioCallback(this);
    }

    /**
     * Looks up every view that loadHotline writes to, so it has to run after setContentView and
     * before loadHotline.
     */
    private void initViews() {
        this.setTitleFunction(R.drawable.selector_hotline_share_button, new ShareClickListener(this));
        backgroundImage = (ImageView) findViewById(R.id.hotline_detail_background);
        headImage = (RoundedImageView) findViewById(R.id.hotline_detail_head);
        topLeftIcon = (ImageView) findViewById(R.id.hotline_detail_top_left_image_icon);
        topLeftText = (TextView) findViewById(R.id.hotline_detail_top_left_image_text);
        titleText = (TextView) findViewById(R.id.hotline_detail_title_text);
        contentText = (TextView) findViewById(R.id.hotline_detail_content_text);
        audioButton = (AudioPlayButton) findViewById(R.id.hotline_detail_audio_button);
        bottomButton = (Button) findViewById(R.id.hotline_detail_bottom_button);
    }

    /**
     * Only one source is consulted, chosen by isFromHotlineList. A list launch with a null id
     * therefore shows nothing, even if the intent bundle also carries a hotline.
     */
    private void loadHotline() {
        if (isFromHotlineList) {
            if (hotlineId != null) {
                LogUtil.i(TAG, "获得 from hotline list mIntentHotlineId ＝ " + hotlineId);
                hotline = presenter.loadHotlineInfoById(hotlineId);
            }
        } else {
            if (intentHotline != null) {
                //To get from intent
                LogUtil.i(TAG, "获得 mIntentHotline string id ＝ " + intentHotline.getLiveId());
                hotline = intentHotline;
            }
        }
        if (hotline != null) {
            // The host user is stored as a JSON string inside the hotline and decoded here; its
            // nickname becomes the title and its small image URL feeds the head picture.
            HostUser user = JsonUtil.toObject(hotline.getJsonStringHostUser(), HostUser.class);
            setTitle(user.getNickName());
            mediaUrl = hotline.getMediaUrl();
            LogUtil.i(TAG, hotline.toString());
            // Status picks the bottom button's look. Status 3 gives a selected grey "ended" button
            // with the listen count. Status 1 shows the start time and a subscribe or subscribed
            // label. Status 2 shows the count and an enter label. Any other value gets the orange
            // style but keeps the layout's own text. The same status is passed to
            // BottomButtonClickListener.
            int status = hotline.getStatus();
            { //Handle status
                if (status == 3) {
                    bottomButton.setText("直播已结束");
                    topLeftIcon.setImageResource(R.drawable.ic_headphone);
                    // Appending "" turns the int count into text; passing the bare int to setText
                    // would be read as a string resource id.
                    topLeftText.setText(hotline.getCount() + "");
                    bottomButton.setSelected(true);
                    bottomButton.setTextColor(getResources().getColor(R.color.gray_bg_dark));
                } else {
                    bottomButton.setBackgroundResource(R.drawable.selector_hotline_orange_button);
                    bottomButton.setTextColor(getResources().getColor(R.color.coffee));
                    if (status == 1) {
                        topLeftIcon.setImageResource(R.drawable.ic_clock);
                        topLeftText.setText(TimeUtil.time4DyanmicMessage(hotline.getStartTime()));
                        // Uses the same mapping as setButtonTextByIsSubscribed: 0 means not
                        // subscribed, and any other value means subscribed.
                        if (hotline.getIsSubscribed() == 0) {
                            bottomButton.setText("订阅直播");
                            bottomButton.setSelected(false);
                        } else {
                            bottomButton.setText("已订阅");
                            bottomButton.setSelected(true);
                        }
                    } else if (status == 2) {
                        bottomButton.setSelected(false);
                        topLeftIcon.setImageResource(R.drawable.ic_headphone);
                        topLeftText.setText(hotline.getCount() + "");
                        bottomButton.setText("进入现场");
                    }
                }
            }
            //Handle bottom button click
            bottomButton.setOnClickListener(new BottomButtonClickListener(this, status));

            titleText.setText(hotline.getTitle());
            contentText.setText(hotline.getNotice());
            // The button is given the listener (index 0) and the media URL tag even when the URL
            // is empty; in that case it is only hidden below.
            audioButton.setAudioInterface(audioListener, 0);
            audioButton.setAudioTag(mediaUrl);
            if (StringUtil.isEmpty(hotline.getMediaUrl())) {
                audioButton.setVisibility(View.GONE);
            } else {
                audioButton.setVisibility(View.VISIBLE);
            }
            //set image
            com.zennorix.network.volley.http.HttpPoster.getImageFromNet(hotline.getBackgroudUrl(), backgroundImage,
                    R.color.orange_normal_light,
                    R.color.orange_normal_light, 0, DisplayUtil.dip2px(this, 170.0F));
            // The head image is requested at 64dp by 64dp converted to pixels, with default_head
            // for both fallback arguments; the background request above passes 0 and 170dp with an
            // orange colour for both.
            com.zennorix.network.volley.http.HttpPoster.getImageFromNet(user.getSmallUrl(), headImage, R.drawable.default_head, R.drawable.default_head, DisplayUtil.dip2px(this, 64.0F), DisplayUtil.dip2px(this, 64.0F));
        }
    }

    /**
     * Both analytics events are recorded before the null check, so a tap is counted even when no
     * hotline is loaded. The dialog is created once and reused, and a call while it is showing
     * returns before the share detail is reapplied.
     */
    @Override
    public void showShareDialog() {
        AnalyticsUtil.onRecordEvent("327-1226");
        AnalyticsUtil.recordRealTime("CLICK", "327-1226", String.valueOf(System.currentTimeMillis()));

        if (hotline == null) {
            return;
        }
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        if (shareDialog.isShowing()) {
            return;
        }
        // The share detail is stored as a JSON string on the hotline and is decoded again each
        // time the dialog opens.
        shareDialog.setShareDetail(JsonUtil.toObject(hotline.getJsonStringShareDetail(), ShareDetail.class));
        shareDialog.show();
    }

    @Override
    public void showToastMessage(String message) {
        BLHJApplication.showToast(message);
    }

    @Override
    public void setButtonTextByIsSubscribed(int isSubscribed) {
        //updata UI
        hotline.setIsSubscribed(isSubscribed);
        if (isSubscribed == 0) {
            bottomButton.setText("订阅直播");
            bottomButton.setSelected(false);
        } else {
            bottomButton.setText("已订阅");
            bottomButton.setSelected(true);
        }
        //notify the hotline list of the change
        Intent intentBroadcast = new Intent("com.zennorix.ation.ACTION_HOTLINE_LIST_DATA_CHANGED");
        // The broadcast carries only the action string and no extras.
        sendBroadcast(intentBroadcast);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player that unregisterActionReceiver prepared in onCreate.
        presenter.releasePlayer();
    }

    /**
     * The hotline travels as a JSON string inside a nested bundle that is always attached, which
     * onCreate relies on. List callers have the hotline looked up by id, while other callers have
     * the passed hotline object shown directly.
     */
    public static void skipTo(Activity activity, boolean isFromHotlineList, String hotlineId, HotLineList.HotLine hotline) {
        Bundle bundle = new Bundle();
        bundle.putString("hotline", JsonUtil.toJsonString(hotline));
        activity.startActivity(new Intent(activity, HotlineDetailActivity.class)
                .putExtra("hotline_id", hotlineId)
                .putExtra("is_from_hotline_list", isFromHotlineList)
                .putExtra("bundle", bundle));
    }
}
