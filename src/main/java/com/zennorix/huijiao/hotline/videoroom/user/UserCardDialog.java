/*
 * Shows a profile card for one room user. The constructor or resetView decides which user and
 * which buttons appear, onCreate binds the views and shows a loading state, and updateView later
 * fills the card from a RoomUserDetail and hides that state. Taps go through onClick, which hands
 * most actions to a CardActionListener and handles close, avatar, dynamics and the card package
 * itself. The follow button reads FriendManager and is kept current by a relation listener that is
 * registered in onCreate and resetView and unregistered in dismiss.
 */
package com.zennorix.huijiao.hotline.videoroom.user;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.RoomVipCardInfo;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.hotline.room.bean.UserMedalInfo;
import com.zennorix.huijiao.hotline.room.refactor.HonorMedalAndNewUserMarkManager;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUserDetail;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.notify.RelationStatusNotifier;
import com.zennorix.huijiao.support.widget.BaseDialog;
import com.zennorix.huijiao.ui.activity.FriendUserInfoActivity;
import com.zennorix.huijiao.ui.activity.MyDynamicActivity;
import com.zennorix.huijiao.ui.activity.MyUserInfoActivity;
import com.zennorix.huijiao.ui.activity.webview.SingleWebPageActivity;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.ListUtils;
import com.zennorix.huijiao.utils.RateLimiter;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.config.Env;
import com.zennorix.support.AdornHeaderView;
import com.zennorix.support.MedalLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户资料卡
 */
public class UserCardDialog extends BaseDialog implements View.OnClickListener {
    private AdornHeaderView headImage;
    private TextView hostNameText;
    private ImageView goodNumIcon;

    private TextView heartValueText;
    private TextView ageText;
    private TextView cityText;
    private TextView signText;
    private TextView praiseCountText;
    // 关注
    private TextView concernCountText;
    // 粉丝
    private TextView fansCountText;
    // bilin 号
    private TextView bilinIdText;
    // 动态容器
    private LinearLayout dynamicContainer;
    // 动态
    private ImageView[] dynamicImages;
    // 动态是否是默认
    private boolean dynamicEmpty = true;

    private TextView followButton,
            sendGiftButton,
            reportButton,
            cardPackageButton;
    private View giftLine;

    // 关闭
    private FrameLayout closeLayout;
    private LinearLayout followGiftLayout;
    private LinearLayout guardLayout;
    private TextView guardScoreText;
    private AdornHeaderView guardAvatar;
    // 送护心鸟
    private View guardWingView;
    private View loadingView;

    // 送花
    private LinearLayout sendFlowerLayout;

    /**
     * Read by initViews and resetView to show or hide the guard-wing entry.
     */
    private boolean showGuardWing = false;

    /**
     * Read by initViews and resetView to show or hide the gift button and its divider.
     */
    private boolean showGift = false;

    /**
     * While this is null, onClick ignores every tap, including close.
     */
    private CardActionListener clickListener;

    /**
     * 被查看的用户id
     */
    private int userId;

    /**
     * Filled by updateView and null until then, so onConcern and onSendGuardWing may receive null.
     */
    @Nullable
    private String nickname = null;

    /**
     * 当前用户id（自己）
     */
    private int myUserId = 0;

    /**
     * manageMode: true - 管理   false -  举报
     */
    private boolean manageMode = false;

    /**
     * Checked in initViews: 3 shows the flower entry and hides the close button but keeps its
     * space, 2 removes the close button, and other values leave both as the layout defines them.
     */
    private int displayMode;

    private MedalLayout medalLayout;

    /**
     * A non-empty list opens the card-package page; an empty one shows a toast instead.
     */
    private List<RoomVipCardInfo> vipCards = new ArrayList<>();

    /**
     * Only stores settings and reads the current user's id; the views are bound later in onCreate,
     * so updateView calls made before then are skipped by its signText null check.
     */
    public UserCardDialog(Context context, int userId,
                          boolean manageMode, int displayMode,
                          boolean showGuardWing, boolean showGift) {
        super(context, R.style.user_card_dialog);
        setCanceledOnTouchOutside(true);
        this.userId = userId;
        this.manageMode = manageMode;
        this.displayMode = displayMode;
        this.myUserId = UserConfig2.getMyUserIdInt();
        this.showGuardWing = showGuardWing;
        this.showGift = showGift;
    }

    public void setClickInterface(CardActionListener clickListener){
        this.clickListener = clickListener;
    }

    public static UserCardDialog newInstance(Context context, int userId,
                                             boolean manageMode, int displayMode,
                                             boolean showGuardWing, boolean showGift) {

        UserCardDialog dialog = new UserCardDialog(context, userId, manageMode, displayMode, showGuardWing, showGift);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // A transparent window background leaves only the layout's own drawing visible around the
        // card.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setContentView(R.layout.dialog_user_card);
        // Must follow setContentView, because findViewById finds views only after the layout is
        // inflated.
        initViews();

        // Records a different click-statistics event in manage mode than in report mode; resetView
        // records the same pair.
        if (this.manageMode) {
            RecordAgent.recordRealTimeClick("338-3307");
        } else {
            RecordAgent.recordRealTimeClick("339-3307");
        }
        // 注册关系变化通知
        RelationStatusNotifier.registListener(relationListener);
    }

    @Override
    public void dismiss() {
        // Unregistering first stops later relation changes from touching this card's views.
        // Clearing vipCards makes the card-package button show its toast until updateView supplies
        // new cards.
        RelationStatusNotifier.unregistListener(relationListener);
        vipCards.clear();
        super.dismiss();
    }

    public void updatePraiseCount(int userId, long praiseCount) {
        // Drops a count meant for any other user, such as a reply requested before resetView
        // switched the card to someone else.
        if (userId != this.userId) {
            return;
        }
        this.praiseCountText.setText(String.valueOf(praiseCount));
    }

    public void updateUserNameColor(User user){
        // updateView passes a RoomUserDetail here, so that type is a User; VIP users get the first
        // colour and everyone else gets #454545.
        hostNameText.setTextColor(user.getIsVipUser() ? 0xFFD32F2F : Color.parseColor("#454545"));
    }

    public void updateView(RoomUserDetail mineInfo, List<UserMedalInfo> honorMeals,
                           List<RoomVipCardInfo> vipCards) {
        // The loading view is always hidden. Fields are filled only when the detail is non-null,
        // belongs to the user shown and the views are bound, so a stale or null reply leaves the
        // placeholders visible. honorMeals must not be null, because its size is read without a
        // check.
        hideLoading();
        if (mineInfo != null && mineInfo.getUserId() == userId && signText != null) {
            nickname = mineInfo.getNickname();
            // Kept by reference, so the clear() in dismiss or resetView empties this same list.
            this.vipCards = vipCards;
            // 头像
            String smallUrl = ImageLoader2.getTrueLoadUrl(mineInfo.getSmallUrl(), 55.0F, 55.0F);
            if (StringUtils.isNotBlank(smallUrl)) {
                headImage.setHeaderUrl(smallUrl, mineInfo.getHeadgearUrl());
            }
            // 个签
            if (StringUtils.isEmpty(mineInfo.getSign())) {
                signText.setText("");
            } else {
                signText.setText(mineInfo.getSign());
            }
            // 关注
            String strAttentions = String.valueOf(mineInfo.getAttentions());
            concernCountText.setText(strAttentions);
            String fans = String.valueOf(mineInfo.getFans());
            fansCountText.setText(fans);

            // 性别
            int sex = mineInfo.getSex();
            int age = mineInfo.getAge();
            ageText.setText(String.valueOf(age));
            // Sex 0 gets the woman icon and colour; any other value, including unknown ones, gets
            // the man icon and colour.
            if (sex == 0) {
                ageText.setCompoundDrawablesWithIntrinsicBounds(
                        ageText.getContext().getResources().getDrawable(R.drawable.icon_woman), null, null, null);
                ageText.setTextColor(Color.parseColor("#d6336c"));
            } else {
                ageText.setCompoundDrawablesWithIntrinsicBounds(
                        ageText.getContext().getResources().getDrawable(R.drawable.icon_man), null, null, null);
                ageText.setTextColor(Color.parseColor("#1976d2"));
            }
            // 昵称
            hostNameText.setText(mineInfo.getNickname());
            updateUserNameColor(mineInfo);
            // 点赞
            if (mineInfo.praiseCount != 0) {
                updatePraiseCount(userId, mineInfo.praiseCount);
            }
            // 动态
            if (mineInfo.getDynamicNum() <= 0) {
                dynamicEmpty = true;
                findViewById(R.id.dynamic_default_container).setVisibility(View.VISIBLE);
                findViewById(R.id.dynamic_image_container).setVisibility(View.GONE);
            } else {
                dynamicEmpty = false;
                List<String> dynamicUrls = mineInfo.imageUrls;
                loadDynamicImages(dynamicUrls);
                findViewById(R.id.dynamic_default_container).setVisibility(View.GONE);
                findViewById(R.id.dynamic_image_container).setVisibility(View.VISIBLE);
                dynamicContainer.setVisibility(View.VISIBLE);
            }

            // 城市
            setCity(mineInfo.getCity());
            // Appending an empty string turns the id into text whatever its numeric type.
            bilinIdText.setText(mineInfo.getBilinId() + "");

            // 荣耀勋章
            if (honorMeals.size() > 0 && HonorMedalAndNewUserMarkManager.honorMedalEnable) {
                medalLayout.setVisibility(View.VISIBLE);
                medalLayout.setMedals(honorMeals, 3, "profile_card");
            } else {
                medalLayout.setVisibility(View.GONE);
            }

            // 护心鸟
            if (mineInfo.guardUserId == 0){
                guardLayout.setVisibility(View.GONE);
            }else {
                guardLayout.setVisibility(View.VISIBLE);
                if (StringUtils.isNotEmpty(mineInfo.guardScore))
                {
                    guardScoreText.setText(mineInfo.guardScore);
                }
                if (StringUtils.isNotEmpty(mineInfo.guardUserAvavtar)){
                    guardAvatar.setHeaderUrl(mineInfo.guardUserAvavtar, null);
                }
            }
            // 靓号
            if (HonorMedalAndNewUserMarkManager.goodNumEnable && StringUtils.isNotEmpty(mineInfo.iconUrl)) {
                goodNumIcon.setVisibility(View.VISIBLE);
                ImageLoader2.load(mineInfo.iconUrl, goodNumIcon);
                final String goodNumsUrl = UserConfig2.getMyUserIdInt() == mineInfo.getUserId() ?
                        HonorMedalAndNewUserMarkManager.goodNumJumpUrlSelf : HonorMedalAndNewUserMarkManager.goodNumJumpUrlOther;
                if (StringUtils.isNotEmpty(goodNumsUrl)) {
                    goodNumIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // check network is valid
                            boolean isNetworkValid = ContextUtil.checkNetworkConnection(true);
                            if (!isNetworkValid) {
                                return;
                            }
                            SingleWebPageActivity.skipWithUrl(getContext(), goodNumsUrl, "");
                        }
                    });
                }
            } else {
                goodNumIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Precondition: at most three URLs, because URL i goes into dynamicImages[i] and the array has
     * three slots, so a fourth would throw ArrayIndexOutOfBoundsException. With fewer URLs the
     * remaining slots keep their previous image.
     */
    private void loadDynamicImages(List<String> dynamicUrls) {
        if (ListUtils.size(dynamicUrls) == 0) {
            return;
        }

        for (int i = 0; i < dynamicUrls.size(); i++) {
            ImageLoader2.loadBitmapWithSubImageView(dynamicUrls.get(i), dynamicImages[i]);
        }
    }

    public void onGagStatusChanged(int userId, int action) {
        // The toast depends only on action: 1 shows the gag-success text and any other value shows
        // the un-gag text.
        if (action == 1) {
            ToastUtils.showToast("公屏禁言成功！");
        } else {
            ToastUtils.showToast("取消公屏禁言成功！");
        }
    }

    /**
     * 初始化view
     */
    private void initViews() {
        praiseCountText = (TextView) findViewById(R.id.tv_praise_count);
        concernCountText = (TextView) findViewById(R.id.tv_concern_count);
        fansCountText = (TextView) findViewById(R.id.tv_fans_count);
        ageText = (TextView) findViewById(R.id.tv_age);

        hostNameText = (TextView) findViewById(R.id.tv_host_name);

        giftLine = findViewById(R.id.gift_line);
        medalLayout = (MedalLayout) findViewById(R.id.medal_layout);
        signText = (TextView) findViewById(R.id.tv_sign);
        headImage = (AdornHeaderView) findViewById(R.id.host_head_image);
        followGiftLayout = (LinearLayout) findViewById(R.id.ll_follow_and_send_gift);
        reportButton = (TextView) findViewById(R.id.btn_report);
        sendGiftButton = (TextView) findViewById(R.id.tv_send_gift);

        heartValueText = (TextView) findViewById(R.id.totalPraise);
        cityText = (TextView) findViewById(R.id.tv_city);
        bilinIdText = (TextView) findViewById(R.id.tv_bilin_id);
        dynamicContainer = (LinearLayout) findViewById(R.id.dynamic_container);
        followButton = (TextView) findViewById(R.id.followBtn1);

        closeLayout = (FrameLayout) findViewById(R.id.fl_close);

        guardWingView = findViewById(R.id.send_guard_wing);
        loadingView = findViewById(R.id.loading_pb_layout);
        // 送花
        sendFlowerLayout = (LinearLayout) findViewById(R.id.send_flower);
        cardPackageButton = (TextView) findViewById(R.id.btn_card_package);
        guardLayout = (LinearLayout) findViewById(R.id.ll_heart_guard);
        guardScoreText = (TextView) findViewById(R.id.tv_guard_score);
        guardAvatar = (AdornHeaderView) findViewById(R.id.guarded_avatar);

        // 靓号
        goodNumIcon = (ImageView) findViewById(R.id.iv_good_num);

        // Three fixed thumbnail slots, which loadDynamicImages fills by index and resetView
        // blanks.
        dynamicImages = new ImageView[3];
        dynamicImages[0] = (ImageView) findViewById(R.id.dynamic_image1);
        dynamicImages[1] = (ImageView) findViewById(R.id.dynamic_image2);
        dynamicImages[2] = (ImageView) findViewById(R.id.dynamic_image3);

        // Every tap is routed to onClick; send_flower gets its listener only in display mode 3.
        reportButton.setOnClickListener(this);
        headImage.setOnClickListener(this);
        followButton.setOnClickListener(this);
        sendGiftButton.setOnClickListener(this);
        cardPackageButton.setOnClickListener(this);

        // While the gift button is visible, the card-package button gets 40 pixels of right
        // padding; resetView repeats this same branch.
        if (showGift) {
            giftLine.setVisibility(View.VISIBLE);
            sendGiftButton.setVisibility(View.VISIBLE);
            cardPackageButton.setPadding(0, 0, 40, 0);
        } else {
            giftLine.setVisibility(View.GONE);
            sendGiftButton.setVisibility(View.GONE);
            cardPackageButton.setPadding(0, 0, 0, 0);

        }
        dynamicContainer.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        guardWingView.setOnClickListener(this);
        // The loading view stays up until updateView hides it.
        showLoading();
        if (showGuardWing) {
            guardWingView.setVisibility(View.VISIBLE);
        } else {
            guardWingView.setVisibility(View.GONE);
        }

        if (3 == displayMode) { // 显示送花入口
            sendFlowerLayout.setOnClickListener(this);
            // INVISIBLE keeps the close button's space in the row, while GONE in mode 2 collapses
            // it.
            closeLayout.setVisibility(View.INVISIBLE);
            sendFlowerLayout.setVisibility(View.VISIBLE);
        } else if (2 == displayMode) { // 隐藏关闭按钮
            closeLayout.setVisibility(View.GONE);
        }


        heartValueText.setText("心值");
        setCity("");
        // Also sets the follow button from FriendManager, because updateReportButton calls
        // updateFollowButton.
        updateReportButton();
    }

    private void setCity(String city) {
        cityText.setText(city);
    }

    /**
     * 重新刷新界面
     */
    public void resetView(int userId, boolean manageMode, int displayMode, boolean showGuardWing, boolean showGift) {
        // Reuses the open card for another user. It shows loading, drops the old VIP cards, stores
        // the new settings and puts placeholders in the shown fields, so the previous user's data
        // is not shown while updateView is pending.
        this.showLoading();

        vipCards.clear();
        this.userId = userId;
        this.manageMode = manageMode;
        this.displayMode = displayMode;
        this.showGuardWing = showGuardWing;
        // Only guardWingView is null-checked and the views below are used directly, so call this
        // only after onCreate.
        if (guardWingView != null)
            this.guardWingView.setVisibility(this.showGuardWing ? View.VISIBLE : View.GONE);
        this.showGift = showGift;
        if (this.showGift) {
            giftLine.setVisibility(View.VISIBLE);
            sendGiftButton.setVisibility(View.VISIBLE);
            cardPackageButton.setPadding(0, 0, 40, 0);
        } else {
            giftLine.setVisibility(View.GONE);
            sendGiftButton.setVisibility(View.GONE);
            cardPackageButton.setPadding(0, 0, 0, 0);
        }
        myUserId = UserConfig2.getMyUserIdInt();

        if (this.manageMode) {
            RecordAgent.recordRealTimeClick("338-3307");
        } else {
            RecordAgent.recordRealTimeClick("339-3307");
        }
        // 注册关系变化通知
        RelationStatusNotifier.registListener(relationListener);
        // 设置空值
        headImage.setImageResource(R.drawable.default_head);
        hostNameText.setText("");
        ageText.setText("0");
        signText.setText("");
        praiseCountText.setText("0");
        concernCountText.setText("0");
        // The fans text must stay numeric: onRelationChanged parses it with Integer.valueOf, which
        // throws NumberFormatException on anything else.
        fansCountText.setText("0");
        dynamicContainer.setVisibility(View.VISIBLE);
        findViewById(R.id.dynamic_text).setVisibility(View.VISIBLE);
        // Blanks the thumbnails so that a user with fewer images does not show the previous
        // user's.
        dynamicImages[0].setImageResource(R.color.alpha);
        dynamicImages[1].setImageResource(R.color.alpha);
        dynamicImages[2].setImageResource(R.color.alpha);
        heartValueText.setText("心值");
        setCity("");
        this.guardLayout.setVisibility(View.GONE);
        this.goodNumIcon.setVisibility(View.GONE);
        this.updateReportButton();
    }

    /**
     * Refreshes the follow button first, then shows the report button labelled according to
     * manageMode.
     */
    private void updateReportButton(){
        updateFollowButton();

        reportButton.setVisibility(View.VISIBLE);
        if (manageMode) { // 管理
            reportButton.setText("管理");
        } else { // 举报
            reportButton.setText("举报");
        }
    }

    private void updateFollowButton(){
        // The button looks followed on the viewer's own card or when FriendManager reports
        // relation 1 or 5; for example, status 2 for another user gives the unselected state. The
        // selected flag and the matching colour selector drive its look.
        int relationStatus = FriendManager.getInstance().getRelation(userId);
        if (userId == myUserId || relationStatus == 5
                || relationStatus == 1) { // 对方是自己或已关注
            ColorStateList followTextColors = getContext().getResources().getColorStateList(R.color.selector_dialog_user_unfocus);
            followButton.setSelected(true);
            followButton.setText("√ 已关注");
            followButton.setTextColor(followTextColors);
        } else { // 未关注
            ColorStateList followTextColors = getContext().getResources().getColorStateList(R.color.selector_dialog_user_focus);
            followButton.setSelected(false);
            followButton.setText("+ 关注");
            followButton.setTextColor(followTextColors);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a CardActionListener every tap is ignored, including close and card package, so
        // setClickInterface must be called before the card is usable.
        if (clickListener == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_report:
                // 管理或举报
                if (manageMode) { // 管理
                    clickListener.onManage(userId);
                } else { // 举报
                    RecordAgent.recordRealTimeClick("339-3311");
                    clickListener.onReport(userId);
                }
                break;
            case R.id.fl_close:
                dismiss();
                break;
            case R.id.host_head_image: // 点击了头像 点击打开资料卡
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170003, new String[]{userId + "", StatisticsReporter.altTypeCode4});
                openUserInfo();
                break;

            case R.id.followBtn1: // 关注
                // quick click prevention
                if (RateLimiter.getDefault().isQuick()) {
                    return;
                }
                if (manageMode) {
                    RecordAgent.recordRealTimeClick("338-3309");
                } else {
                    RecordAgent.recordRealTimeClick("339-3309");
                }
                // nickname is still null here if updateView has not filled the card yet.
                clickListener.onConcern(userId, nickname);
                break;

            case R.id.tv_send_gift: // 送礼物
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180027, null);
                clickListener.onSendGift(userId);
                // The card closes after handing off the gift, flower and guard-wing actions.
                dismiss();
                break;

            case R.id.send_flower:
                if (clickListener != null) {
                    clickListener.onSendFlower(userId);
                }
                dismiss();
                break;
            case R.id.dynamic_container:
                // dynamicEmpty starts true and updateView sets it for counts of zero or less, so
                // in those cases the tap does nothing.
                if (!dynamicEmpty) {
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170003, new String[]{userId + "", StatisticsReporter.altTypeCode4});
                    openDynamic();
                }
                break;
            case R.id.btn_card_package:
                // vipCards is whatever the last updateView supplied, and dismiss and resetView
                // empty it. The page URL is chosen by whether the environment is PRODUCT and
                // carries the viewed userId.
                if (vipCards.size() == 0) {
                    ToastUtils.showToast("没有贵宾卡，呜呜呜");
                } else {
                    boolean isNomal = Env.instance().getUriSetting() == Env.UriSetting.PRODUCT;
                    String url = isNomal ? "https://pg.example/app18/channelVips/#/pack?userId=" +
                            userId :
                            "http://test.example/app18/channelVips/#/pack/?userId=" + userId;
                    SingleWebPageActivity.skipWithUrl(getContext(), url, "");
                }
                break;
            case R.id.send_guard_wing:
                if (clickListener != null) {
                    clickListener.onSendGuardWing(userId, nickname);
                }
                dismiss();
            default:
                break;
        }
    }

    /**
     * On the viewer's own card, the own-profile screen is opened through a cast, so the dialog's
     * context must be an Activity or a ClassCastException is thrown. Other users open the friend
     * profile, and the card closes either way.
     */
    private void openUserInfo() {
        if (userId == UserConfig2.getMyUserIdInt()) {
            MyUserInfoActivity.skipTo((Activity) getContext(), null);
        } else {
            FriendUserInfoActivity.skipTo(getContext(), userId, "");
        }
        dismiss();
    }

    /**
     * Opens the viewed user's dynamics, passing 1, and closes the card.
     */
    private void openDynamic() {
        MyDynamicActivity.skipTo(getContext(), userId, 1);
        dismiss();
    }

    private void showLoading() {
        // The null check makes calls made before initViews do nothing.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 关系变化通知，更新关注按钮和粉丝数
     */
    private RelationStatusNotifier.RelationStatusListener relationListener = new RelationStatusNotifier.RelationStatusListener() {
        // Online-status changes do not affect the card.
        @Override
        public void onStatusChanged(int userId, int onlineStatus) {
        }

        @Override
        public void onRelationChanged(int userId, int relationStatus) {
            // The follow button is refreshed on any user's change, since it always reads
            // FriendManager for the shown user. The fans count moves only for the shown user: with
            // text 12, status 1 or 5 gives 13 and any other status gives 11.
            updateFollowButton();
            if (userId != UserCardDialog.this.userId) {
                return;
            }

            if (relationStatus == 1 || relationStatus == 5) {
                fansCountText.setText(String.valueOf(Integer.valueOf(fansCountText.getText().toString()) + 1));
            } else {
                fansCountText.setText(String.valueOf(Integer.valueOf(fansCountText.getText().toString()) - 1));
            }
        }
    };

    /**
     * Actions the card hands to its host. Whether onManage or onReport is called depends on
     * manageMode, and nickname arguments may be null before updateView.
     */
    public interface CardActionListener {
        public void onReport(int userId);

        public void onManage(int userId);

        public void onConcern(int userId, String nickname);

        public void onSendGift(int userId);

        public void onSendGuardWing(int userId, String nickName);

        public void onSendFlower(int userId);
    }
}
