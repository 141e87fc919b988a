/*
 * Feeds a RecyclerView of hotline room messages, asking a CommentActionListener for the count and
 * for each RoomMsg by position instead of holding a list itself. getItemViewType returns the
 * message's own type number, onCreateViewHolder maps that number to a layout and holder class, and
 * onBindViewHolder branches on the same number again to fill the row, so the three must agree for
 * every type. Chat rows build their text as spans: icons scaled to the height of 12sp text, colour
 * runs and one clickable range. Taps and long presses on users, message text and that range are
 * passed back to the listener. Bubble image URLs given through the two setters are used for rows
 * whose message has no VIP background.
 */
package com.zennorix.huijiao.hotline.room.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.room.bean.ChatBroadcastInfo;
import com.zennorix.huijiao.hotline.room.bean.RoomGiftMsg;
import com.zennorix.huijiao.hotline.room.bean.RoomImageMsgInfo;
import com.zennorix.huijiao.hotline.room.bean.RoomMsg;
import com.zennorix.huijiao.hotline.room.bean.UserMedalInfo;
import com.zennorix.huijiao.hotline.room.bean.vip.VipMsgInfo;
import com.zennorix.huijiao.hotline.room.redpackets.model.RedPacketRoomMsg;
import com.zennorix.huijiao.hotline.room.refactor.DearListRankManager;
import com.zennorix.huijiao.hotline.room.refactor.HonorMedalAndNewUserMarkManager;
import com.zennorix.huijiao.hotline.room.refactor.RefreshAttentionViewEvent;
import com.zennorix.huijiao.hotline.videoroom.gift.GiftListManager;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.user.json.BaseUser;
import com.zennorix.huijiao.hotline.view.RoomMsgDrawable;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.member.ChatImageMsgPresenter;
import com.zennorix.huijiao.relation.RelationPoster;
import com.zennorix.huijiao.support.widget.button.TintImageButton;
import com.zennorix.huijiao.ui.activity.webview.SingleWebPageActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.BitmapUtils;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.DisplayUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.ImageLoader3;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.support.MedalLayout;
import com.zennorix.support.SpanTextBuilder;
import com.zennorix.support.rclayout.RCImageView;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * 热线房间消息列表适配器
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflating, resource lookups, image loading, medal layouts and opening web pages
     * from click handlers.
     */
    private Context context;
    private LayoutInflater inflater;
    private CommentActionListener listener;
    /**
     * Bubble image URL for rows whose role is not 3; stays null until setNormalBubbleBackground is
     * called and is then passed to ImageLoader3 along with the selector drawable resource.
     */
    private String normalBubbleBackground;
    /**
     * Bubble image URL for role-3 rows, set through setSelectedBubbleBackground.
     */
    private String selectedBubbleBackground;
    /**
     * The listener may be null; getItemCount then reports zero rows, so getItemViewType, which
     * calls the listener without a check, is never reached.
     */
    public CommentAdapter(Context context, CommentActionListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Picks a layout only from the type number that getItemViewType returned, so several types
     * share one holder class and onBindViewHolder must cast to the same class for each type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // GiftViewHolder extends CommentViewHolder, so type 1 is bound in the shared comment
        // branch and then singled out with instanceof.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_hotline_room_msg_gift, parent, false);
            holder = new GiftViewHolder(view);
        }else if (viewType == 3) {
            // AttentionViewHolder also extends CommentViewHolder; type 3 is likewise bound in the
            // shared branch and then picked out with instanceof.
            View view = inflater.inflate(R.layout.item_hotline_room_msg_attention, parent, false);
            holder = new AttentionViewHolder(view);
        }else if (viewType == 10) {
            View view = inflater.inflate(R.layout.item_hotline_room_karaoke_notice_comment, parent, false);
            holder = new KaraokeHolder(view);
        } else if (viewType == -1  ||
                viewType == 0      ||
                viewType == 2      ||
                viewType == 4      ||
                viewType == 5      ||
                viewType == 6      ||
                viewType == 7      ||
                viewType == 8      ||
                viewType == 100    ||
                viewType == 101    ||
                viewType == 106    ||
                viewType == 107
                ) {
            // Every type in this list must also appear in onBindViewHolder's CommentViewHolder
            // branch; that list additionally holds 1 and 3 because their holders are subclasses.
            View view = inflater.inflate(R.layout.item_hotline_room_comment, parent, false);
            holder = new CommentViewHolder(view);
        }  else if (viewType == 13) {

            View view = inflater.inflate(R.layout.item_hotline_room_chatbroadcast, parent, false);
            holder = new ChatBroadcastViewHolder(view);
        } else if (viewType == 12) {

            View view = inflater.inflate(R.layout.item_hotline_room_chatbroadcast_text, parent, false);
            holder = new ChatBroadcastTextViewHolder(view);
        } else if(viewType == 102
                || viewType == 103
                || viewType == 104){
            // Types 102, 103 and 104 share one layout and differ only in the text and icon they
            // are bound with.
            View view = inflater.inflate(R.layout.item_hotline_room_cp_room, parent, false);
            holder = new CpRoomHolder(view);
        } else if (viewType == 105){
            View view = inflater.inflate(R.layout.item_hotline_room_card_pkg, parent, false);
            holder = new CardPkgHolder(view);
        }   else {
            // Unlisted types, such as 9 or 11, fall through to this layout; onBindViewHolder has
            // no branch for them.
            View view = inflater.inflate(R.layout.item_hotline_room_default_comment, parent, false);
            holder = new DefaultHolder(view);
        }
        return holder;
    }

    /**
     * Each branch casts vHolder to the class onCreateViewHolder made for this type, which holds
     * only while the listener's message at this position keeps the type reported by
     * getItemViewType, so its data should change only together with a notify call.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, int position) {
        // With no listener or no message the row is left showing whatever it held before.
        if (listener == null) {
            return;
        }
        final RoomMsg comment = listener.getComment(position);
        if (comment == null) {
            return;
        }
        int type = comment.getType();
        if(type == 102 || type == 103 || type == 104){
            CpRoomHolder holder = (CpRoomHolder) vHolder;
            holder.tipView.setText(comment.getContent());
            if(!TextUtils.isEmpty(comment.getMsgIconUrl())){
                holder.iconView.setVisibility(View.VISIBLE);
                String msgIconUrl = comment.getMsgIconUrl();
                // This fixed value selects the bundled drawable; any other non-empty value is
                // loaded as an image URL.
                if(msgIconUrl.equals("cp_room_msg_icon")){
                    holder.iconView.setImageResource(R.drawable.ic_msg_cp_room);
                }else{
                    ImageLoader2.load(msgIconUrl, holder.iconView);
                }
            }else{
                holder.iconView.setVisibility(View.GONE);
            }
        }else if(type == 105){
            CardPkgHolder holder = (CardPkgHolder) vHolder;
            // The title text is set for every card package row; colours, padding and the icon
            // depend on whether VIP info is present.
            holder.titleView.setText(comment.getContent());
           VipMsgInfo vipMsgInfo =comment.getVipMsgInfo();
           if(vipMsgInfo != null) {
               // The wider 34dp left padding applies only while the icon is visible; rows without
               // VIP info get 15dp on both sides.
               holder.titleView.setPadding(DisplayUtil.dp2px(context, 34), 0, DisplayUtil.dp2px(context, 15), 0);
               holder.iconView.setVisibility(View.VISIBLE);
               ImageLoader2.load(vipMsgInfo.getAvatar(), holder.iconView);
               // An unparsable or missing font colour throws before the background is touched, so
               // one failure skips both colours and the caught exception is only printed.
               try{
                   holder.titleView.setTextColor(Color.parseColor(vipMsgInfo.getFontColor()));
                   holder.titleView.setBackgroundColor(Color.parseColor(vipMsgInfo.getBgColor()));
               }catch (Exception e){
                   e.printStackTrace();
               }
           } else {
               holder.iconView.setVisibility(View.GONE);
               holder.titleView.setPadding(DisplayUtil.dp2px(context, 15), 0, DisplayUtil.dp2px(context, 15), 0);
           }
        }
        else if(type==10){
            KaraokeHolder holder = (KaraokeHolder) vHolder;
            holder.contentView.setText(comment.getContent());
        }else if(type == 12){
            // 房间播报文字气泡
            ChatBroadcastTextViewHolder holder = (ChatBroadcastTextViewHolder) vHolder;
            // A fresh drawable is built on every bind; setCornerRadius takes pixels, so the radius
            // of 30 does not scale with screen density.
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.RECTANGLE);
            background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            background.setCornerRadius(30);
            ChatBroadcastInfo broadcastInfo = comment.getChatBroadcastInfo();
            if (broadcastInfo != null && broadcastInfo.getDetail() != null
                    && !StringUtils.isEmpty(broadcastInfo.getDetail().getBg())) {
                // Here the detail background is used only as a solid colour, and parseColor throws
                // on an unparsable value. Dark grey is used when there is no background, so the
                // pieces' default #ffb80f reads on it.
                background.setColor(Color.parseColor(broadcastInfo.getDetail().getBg()));
            } else {
                background.setColor(Color.parseColor("#333333"));
            }
            holder.text.setBackground(background);
            setChatBroadcastText(holder.text, comment);
        }else if(type == 13){
            // 房间播报
            final ChatBroadcastViewHolder holder = (ChatBroadcastViewHolder) vHolder;
            ChatBroadcastInfo broadcastInfo = comment.getChatBroadcastInfo();
            // Every later use of detail checks it for null, so a message without broadcast info
            // still binds with the default avatar and no background change.
            ChatBroadcastInfo.Detail detail = broadcastInfo != null ? broadcastInfo.getDetail() : null;
            if (detail != null && detail.getMedal() != null) {
                List<ChatBroadcastInfo.Detail.Medal> medals = detail.getMedal();
                if (medals != null && medals.size() > 0) {
                    // Only the name and image URL of each broadcast medal are copied into the
                    // UserMedalInfo list handed to the medal layout.
                    List<UserMedalInfo> medalInfos = new ArrayList<>();
                    for (ChatBroadcastInfo.Detail.Medal medal : medals) {
                        UserMedalInfo medalInfo = new UserMedalInfo();
                        medalInfo.setMedalName(medal.getName());
                        medalInfo.setImageUrl(medal.getImage());
                        medalInfos.add(medalInfo);
                    }
                    holder.medalLayout.setMedals(context, medalInfos, 3, "within_the_channel");
                }
            }
            // Missing avatar URLs show the default head resource directly; otherwise the URL is
            // loaded with that resource given to the loader.
            if (detail != null && !StringUtils.isEmpty(detail.getUser_avatar())) {
                ImageLoader2.loadBitmapWithSubImageView(detail.getUser_avatar(), holder.avatar, R.drawable.default_head);
            } else {
                holder.avatar.setImageResource(R.drawable.default_head);
            }
            if (detail != null && !StringUtils.isEmpty(detail.getBg())) {
                String bg = detail.getBg();
                // 背景可以是图片地址，也可以是颜色值
                if (!Patterns.WEB_URL.matcher(bg).matches() && !URLUtil.isValidUrl(bg)) {
                    holder.container.setBackgroundColor(Color.parseColor(bg));
                } else {
                    // The image arrives asynchronously and is applied to the container of the
                    // final holder captured here; a null result leaves the current background.
                    ImageLoader2.loadWithDrawableTarget(context, bg, new SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                        @Override
                        public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                                com.bumptech.glide.request.animation.GlideAnimation animation) {
                            if (resource != null) {
                                holder.container.setBackground(resource);
                            }
                        }
                    });
                }
            }
            setChatBroadcastText(holder.content, comment);
        }else if(  type == -1
                || type == 0
                || type == 1
                || type == 2
                || type == 3
                || type == 4
                || type == 5
                || type == 6
                || type == 7
                || type == 8
                || type == 100
                || type == 101
                || type == 106
                || type == 107
            ) {
            // Only type 106 shows the image layout, so every bind first hides it and shows the
            // text view again, undoing what a recycled image row left behind.
            CommentViewHolder holder = (CommentViewHolder) vHolder;
            if (holder.imageLayout != null) {
                holder.imageLayout.setVisibility(View.GONE);
            }
            if (holder.contentView != null) {
                holder.contentView.setVisibility(View.VISIBLE);
            }
            //荣誉勋章
            String honorMedalListJsonStr = comment.getHonorMedalListJsonStr();
            // The honor medal list is parsed from the message's JSON string on every bind and
            // handed to the medal layout.
            List<UserMedalInfo> medalArray = HonorMedalAndNewUserMarkManager.parseUserMedalArray(honorMedalListJsonStr);
            holder.medalLayout.setMedals(context, medalArray, 3, "within_the_channel");

            if(type==2){
                holder.nameView.setText("示例官方");
                // The fixed nickname is also written into the message object the listener owns, so
                // anything reading that message later sees the same name.
                comment.setNickname("示例官方");
                holder.cityView.setText("");
                holder.locationIcon.setVisibility(View.GONE);
                holder.medalLayout.setVisibility(View.GONE);
            }else {
                holder.medalLayout.setVisibility(View.VISIBLE);
                holder.nameView.setText(comment.getNickname());
                holder.locationIcon.setVisibility(TextUtils.isEmpty(comment.getCityname())? View.GONE:View.VISIBLE);
                holder.cityView.setText(comment.getCityname());
            }
            // Role 3 marks the text view selected and pairs with applyBubbleBackground's role-3
            // URL; the listener decides whether a portrait pendant is shown, and the small crown
            // is shown only when it is not.
            if (comment.getRole() == 3) {
                holder.contentView.setSelected(true);
                if(listener.setHostPortraitPendant(holder.pendantIcon)){
                    holder.pendantIcon.setVisibility(View.VISIBLE);
                    holder.smallCrown.setVisibility(View.GONE);
                }else{
                    holder.smallCrown.setVisibility(View.VISIBLE);
                    holder.pendantIcon.setVisibility(View.GONE);
                }

            } else {
                holder.contentView.setSelected(false);
                holder.smallCrown.setVisibility(View.GONE);
                if (holder.pendantIcon != null) {
                    holder.pendantIcon.setVisibility(View.GONE);
                }
            }
            // getTrueLoadUrl turns the small head URL into the URL that is actually loaded, given
            // 55 and 55.
            String loadUrl = ImageLoader2.getTrueLoadUrl(comment.getSmallHeadUrl(), 55, 55);
            UserClickListener clickListener = new UserClickListener(comment);
            // An empty URL sets the default head at once; the load call below still runs with the
            // default as its placeholder resource.
            if (StringUtils.isEmpty(loadUrl)) {
                holder.avatar.setImageResource(R.drawable.default_head);
            }
            ImageLoader2.loadBitmapWithSubImageView(loadUrl, holder.avatar, R.drawable.default_head);
            String privilegeUrl = comment.getPrivilegeUrl();
            if (!StringUtils.isEmpty(privilegeUrl)) {
                holder.privilegeIcon.setVisibility(View.VISIBLE);
                ImageLoader2.loadBitmapWithSubImageView(privilegeUrl, holder.privilegeIcon, R.drawable.img_default_transparent);
            } else {
                holder.privilegeIcon.setVisibility(View.GONE);
            }

            //亲密度排名勋章
            String medalImageUrl = comment.getMedalImageUrl();
            // The closeness-rank medal wins over the new-user mark; both share medalContainer,
            // which is hidden only when neither applies.
            if(!StringUtils.isEmpty(medalImageUrl) && DearListRankManager.isShownDearList()) {
                holder.medalContainer.setVisibility(View.VISIBLE);
                holder.medalText.setText(comment.getMedalText());
                ImageLoader2.loadBitmapWithSubImageView(medalImageUrl, holder.medalIcon, R.drawable.img_default_transparent);
                holder.medalContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click checks the network first; only when connected does it open the
                        // rank page for the medal's host and report the hotline id and that host
                        // id.
                        if (ContextUtil.checkNetworkConnection(true)) {
                            String url = DearListRankManager.getDearListRankUrl(comment.getMedalHostId());
                            SingleWebPageActivity.skipWithUrl(context, url, context.getResources().getString(R.string.hot_room_familiarization));
                            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180020, new String[]{String.valueOf(RoomData.getInstance().currentHotLineId()),String.valueOf(comment.getMedalHostId())});
                        }
                    }
                });
            } else if(HonorMedalAndNewUserMarkManager.newUserMarkEnable && comment.getIsNewUser() && listener.isInMic() && StringUtils.isNotEmpty(HonorMedalAndNewUserMarkManager.newUserMarkUrl)){//是否显示新用户标识
                holder.medalContainer.setVisibility(View.VISIBLE);
                holder.medalText.setText(HonorMedalAndNewUserMarkManager.newUserMarkTxt);
                ImageLoader2.loadBitmapWithSubImageView(HonorMedalAndNewUserMarkManager.newUserMarkUrl, holder.medalIcon, R.drawable.img_default_transparent);
                if(StringUtils.isNotEmpty(HonorMedalAndNewUserMarkManager.newUserMarkJumpUrl)) {
                    holder.medalContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the current hotline id and host uid before opening the
                            // introduction page, and only when a network connection is present.
                            if (ContextUtil.checkNetworkConnection(true)) {
                                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180028, new String[]{String.valueOf(RoomData.getInstance().currentHotLineId()),String.valueOf(RoomData.getInstance().getHostUid())});
                                SingleWebPageActivity.skipWithUrl(context, HonorMedalAndNewUserMarkManager.newUserMarkJumpUrl, context.getResources().getString(R.string.new_user_introduction));
                            }
                        }
                    });
                }
            }else{
                holder.medalContainer.setVisibility(View.GONE);
            }

            //荣誉勋章
            String honorMedalImageUrl = comment.getHonorMedalImageUrl();
            // The single honor icon is shown only when the message carries no medal list JSON, has
            // an icon URL and the manager's honor flag is on.
            if(TextUtils.isEmpty(honorMedalListJsonStr) && StringUtils.isNotEmpty(honorMedalImageUrl)
                    && HonorMedalAndNewUserMarkManager.honorMedalEnable){
                holder.honorMedalIcon.setVisibility(View.VISIBLE);
                ImageLoader2.loadBitmapWithSubImageView(honorMedalImageUrl, holder.honorMedalIcon, R.drawable.img_default_transparent);
                if(StringUtils.isNotEmpty(HonorMedalAndNewUserMarkManager.honorMedalJumpUrl)) {
                    holder.honorMedalIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same pattern as the new-user mark: network check, report hotline and
                            // host uid, then open the honor medal page.
                            if (ContextUtil.checkNetworkConnection(true)) {
                                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180029, new String[]{String.valueOf(RoomData.getInstance().currentHotLineId()),String.valueOf(RoomData.getInstance().getHostUid())});
                                SingleWebPageActivity.skipWithUrl(context, HonorMedalAndNewUserMarkManager.honorMedalJumpUrl, context.getResources().getString(R.string.honor_medal));
                            }
                        }
                    });
                }
            }else{
                holder.honorMedalIcon.setVisibility(View.GONE);
            }
            // Type 2 rows show the launcher icon resource as the avatar and get no avatar or name
            // handlers; all other rows get the user click and long-click listeners built from this
            // message.
            if(type == 2){
                holder.avatar.setImageDrawable(context.getResources().getDrawable(com.yy.yylivesdk4cloud.R.drawable.ic_launcher));
            }else {
                holder.avatarContainer.setOnClickListener(clickListener);
                holder.nameView.setOnClickListener(clickListener);
                holder.avatarContainer.setOnLongClickListener(new UserLongClickListener(comment.getNickname()));
            }
            // Text click and long click are attached for every type in this branch, including type
            // 2.
            holder.contentView.setOnClickListener(new CommentClickListener(comment));
            holder.contentView.setOnLongClickListener(new ContentLongClickListener(comment.getContent()));

            if (holder instanceof GiftViewHolder) {
                // Gift rows assume the type-1 message object is a RoomGiftMsg; buildGiftContent is
                // used when a real props id is present, bindGiftDrawable otherwise.
                RoomGiftMsg giftMsg = (RoomGiftMsg) comment;
                if (!TextUtils.isEmpty(giftMsg.getReal_props_id())) {
                    //真实的道具id不等于空，目前不增加头像勋章
                    holder.contentView.setText(buildGiftContent(giftMsg));
                } else {
                    bindGiftDrawable(holder, comment);
                }
                // A VIP background URL is passed as both the role-3 and the other URL, so role
                // does not change it; without one, the adapter-wide bubble URLs are used.
                if(!TextUtils.isEmpty(comment.getVipBackgroundUrl())){
                    applyBubbleBackground(holder.contentView, comment.getRole(), comment.getVipBackgroundUrl(), comment.getVipBackgroundUrl());
                }else{
                    applyBubbleBackground(holder.contentView, comment.getRole(), selectedBubbleBackground, normalBubbleBackground);
                }
            } else if(holder instanceof AttentionViewHolder){
                // Attention rows take their text and follow button state from bindAttentionView
                // and skip the bubble background.
                bindAttentionView(holder, comment);
            } else {
                // Only the first row shows the top spacer, so the list starts with a gap above its
                // first message.
                if (position == 0) {
                    holder.topSpace.setVisibility(View.VISIBLE);
                } else {
                    holder.topSpace.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(comment.getVipBackgroundUrl())){
                    applyBubbleBackground(holder.contentView, comment.getRole(), comment.getVipBackgroundUrl(), comment.getVipBackgroundUrl());
                }else{
                    applyBubbleBackground(holder.contentView, comment.getRole(), selectedBubbleBackground, normalBubbleBackground);
                }
                // Type -1 gets the guard wing icon appended, types 7 and 8 get the red packet
                // icon; other types continue to the tip, VIP, image or plain text paths.
                if(comment.getType() == -1){
                    holder.contentView.setText(buildIconizedContent(comment));
                } else if(comment.getType() == 7 || comment.getType() == 8){
                    holder.contentView.setText(buildRedPacketContent(comment));
                } else {
                    String tipString = context.getResources().getString(R.string.tip_for_host_to_send_xygb);
                    // Only a type-2 message whose content equals the tip string resource exactly
                    // gets the clickable range.
                    if (type == 2 && StringUtils.isNotEmpty(comment.getContent()) && comment.getContent().equals(tipString)) {
                        SpannableStringBuilder builder = new SpannableStringBuilder(tipString);
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                AppLogUtil.debug("test_click","into onClick.");
                                // Template type 3 and lock status 1 each block the action with
                                // their own toast; otherwise the tap is forwarded to
                                // listener.onSpannClick.
                                if(RoomData.getInstance().getRoomTemplateType()==3){
                                    ToastUtils.showToast(R.string.tip_for_host_unsupport_xygb);
                                }else if(RoomData.getInstance().getLockStatus() == 1){
                                    ToastUtils.showToast(R.string.enter_room_pw_send_broadcast_disable);
                                }else {
                                    if(listener != null){
                                        AppLogUtil.debug("test_click","onSpannClick.");
                                        listener.onSpannClick();
                                    }
                                }
                            }
                        };
                        // The link covers the text after the first full-width exclamation mark;
                        // with none, indexOf gives -1 and the range starts at 0, covering the
                        // whole tip.
                        builder.setSpan(clickableSpan, tipString.indexOf("！")+1, tipString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // ClickableSpan only receives taps when the TextView uses
                        // LinkMovementMethod, which is set on this path alone.
                        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                        holder.contentView.setText(builder);
                    } else {
                        if(type == 107){
                            String content = comment.getContent();
                            // Splits around the first "会员": "开通会员30天ok" gives front "开通会员", red
                            // middle "30天" and last "ok". Content without that word or shorter
                            // than its end plus two characters makes substring throw.
                            String front = content.substring(0,content.indexOf("会员")+2);
                            String middle = content.substring(content.indexOf("会员")+2, content.length()-2);
                            String last = content.substring(content.length()-2,content.length());
                            SpanTextBuilder builder = new SpanTextBuilder();
                            builder.append(front);
                            builder.append(middle, new ForegroundColorSpan(context.getResources().getColor(R.color.red_packets_red_on_bubble)));
                            builder.append(last);
                            holder.contentView.setText(builder);
                        } else if(type == 106){//房间图片消息
                            RoomImageMsgInfo info = comment.getImageMsgInfo();
                            holder.imageLayout.setVisibility(View.VISIBLE);
                            holder.contentView.setVisibility(View.GONE);
                            // The presenter created with the holder gets the adapter, position and
                            // image info to fill the image layout.
                            holder.imageHelper.setUp(context, this, position, info);
                        } else {
                            holder.contentView.setText(comment.getContent());
                        }
                    }
                }
            }
        }
    }

    // 消息末尾加守护翅膀图标
    private CharSequence buildIconizedContent(RoomMsg comment) {
        // Any type other than -1 returns the content unchanged.
        if (comment.getType() != -1){
            return comment.getContent();
        }
        Drawable drawable = context.getResources().getDrawable(R.drawable.guard_wing_small_ic);
        // Keeping the intrinsic width-to-height ratio while setting the height to that of 12sp
        // text makes the icon sit in the line like a glyph.
        float scale = drawable.getIntrinsicWidth() / (float)drawable.getIntrinsicHeight();
        float textHeight = BitmapUtils.getTextHeight(DensityUtil.sp2px(BLHJApplication.app.getApplicationContext(), 12));
        drawable.setBounds(0, 0, (int) (scale * textHeight), (int) textHeight);
        // Two spaces are appended and the span replaces only the last, so one space separates text
        // and icon: "Hi" becomes "Hi  " of length 4 with the icon over index 3.
        SpannableString spannableString = new SpannableString(comment.getContent() + "  ");
        spannableString.setSpan(new ImageSpan(drawable),
                spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    // 红包文字
    private CharSequence buildRedPacketContent(RoomMsg comment) {
        if(comment.getType() != 8 && comment.getType() != 7) {
            return comment.getContent();
        }
        Drawable drawable;
        // Types 7 and 8 are cast to RedPacketRoomMsg; packet type 0 picks the normal logo, any
        // other value the second logo.
        if(((RedPacketRoomMsg)comment).getPacketType() == 0){
            drawable = context.getResources().getDrawable(R.drawable.ic_red_packets_logo_mini_normal);
        }else{
            drawable = context.getResources().getDrawable(R.drawable.ic_red_packets_logo_mini_offical);
        }
        float scale = drawable.getIntrinsicWidth() / (float)drawable.getIntrinsicHeight();
        float textHeight = BitmapUtils.getTextHeight(DensityUtil.sp2px(BLHJApplication.app.getApplicationContext(), 12));
        drawable.setBounds(0, 0, (int) (scale * textHeight), (int) textHeight);
        SpannableString spannableString = new SpannableString(comment.getContent());
        // The "[RED]" placeholder is drawn as the icon only when found after index 0; at index 0
        // or absent it stays as plain text.
        int redIndex = comment.getContent().indexOf("[RED]");
        int redLength = "[RED]".length();
        int end = redIndex + redLength;
        if(redIndex>0) {
            spannableString.setSpan(new ImageSpan(drawable),
                    redIndex, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Type 8 colours everything after the placeholder: "AB[RED]CD" puts the icon over indexes
        // 2 to 7 and colours "CD". With no placeholder, end is -1 + 5 = 4 and colouring starts at
        // index 4.
        if(comment.getType() == 8) {
            int length = comment.getContent().length();
            if(end>0) {
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red_packets_red_on_bubble)),
                        end, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Only type-1 RoomGiftMsg messages change the row; the holder must be a GiftViewHolder.
     */
    private void bindGiftDrawable(CommentViewHolder holder, RoomMsg comment) {
        GiftViewHolder vHolder = (GiftViewHolder) holder;
        if (comment.getType() == 1) {
            if (comment instanceof RoomGiftMsg) {
                RoomGiftMsg msg = (RoomGiftMsg) comment;
                SpannableString spannableString = new SpannableString(comment.getContent() + " ");
                // The shared RoomMsgDrawable cache is keyed by gift URL; on a miss the message's
                // preloaded icon is copied through its ConstantState and mutated, so bounds set
                // here do not touch the original, and the copy is cached.
                Drawable drawable = RoomMsgDrawable.INSTANCE.getDrawableIcon(msg.getGiftUrl());
                if (drawable == null) {
                    Drawable preDrawable = msg.getGiftDrawableIcon();
                    if (preDrawable != null) {
                        Drawable.ConstantState constantState = preDrawable.getConstantState();
                        if (constantState != null) {
                            drawable = constantState.newDrawable().mutate();
                        }
                    }
                    RoomMsgDrawable.INSTANCE.addDrawableIcon(msg.getGiftUrl(), drawable);
                }
                if (drawable != null) {
                    float scale = drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
                    // Gift icons are 1.3 times the 12sp text height: with a text height of 16px
                    // the icon is 20px tall, and its width follows the intrinsic ratio.
                    float textHeight = 1.3f * BitmapUtils.getTextHeight(DensityUtil.sp2px(BLHJApplication.app.getApplicationContext(), 12));
                    drawable.setBounds(0, 0, (int) (scale * textHeight), (int) textHeight);
                    spannableString.setSpan(new ImageSpan(drawable),
                            spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The icon replaces the single trailing space; without a drawable the content
                // shows with that space and no icon.
                holder.contentView.setText(spannableString);
                //荣誉勋章
                List<UserMedalInfo> medalArray = HonorMedalAndNewUserMarkManager.parseUserMedalArray(comment.getHonorMedalListJsonStr());
                // medalLayout2 is looked up by the same id as medalLayout on the same item view,
                // so it is the same view and gets the same medal list set again.
                vHolder.medalLayout2.setMedals(context, medalArray, 3, "within_the_channel");
            }
        }
    }

    // 房间播报气泡
    private void setChatBroadcastText(TextView holder, RoomMsg comment) {
        // A message with no broadcast info or detail, or an empty or null content list, leaves
        // the view's text unchanged.
        final ChatBroadcastInfo broadcastInfo = comment.getChatBroadcastInfo();
        if (broadcastInfo == null || broadcastInfo.getDetail() == null) {
            return;
        }
        final List<ChatBroadcastInfo.Detail.Content> content = broadcastInfo.getDetail().getContent();
        if (content == null || content.size() < 1) {
            return;
        }
        // All pieces are joined first, so each piece's span range can be computed from the running
        // length.
        String broadcastText = new String();
        for (int i = 0; i < content.size(); i++) {
            broadcastText += content.get(i).getText();
        }

        // The extra space is the slot for the gift icon at index nextStartIndex, the joined
        // length: pieces "Ann " and "sent" span 0 to 4 and 4 to 8, and the icon sits at 8 to 9.
        SpannableString spannableString = new SpannableString(broadcastText + " ");

        int nextStartIndex = 0;
        for (int i = 0; i < content.size(); i++) {

            //end等于当前字符的所占位数和起始位置之和
            int end = nextStartIndex + content.get(i).getText().length();
            if (!StringUtils.isEmpty(content.get(i).getTextColor())) {
                // An unparsable colour throws out of this method and out of onBindViewHolder; only
                // an empty colour gets the default.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(content.get(i).getTextColor())),
                        nextStartIndex, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {// 默认颜色
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffb80f")),
                        nextStartIndex, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!StringUtils.isEmpty(content.get(i).getTextFont())) {
                // The font value is parsed as an integer size in dip; a non-numeric value throws
                // NumberFormatException, and an empty one gets 12.
                spannableString.setSpan(new AbsoluteSizeSpan(Integer.valueOf(content.get(i).getTextFont()), true),
                        nextStartIndex, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new AbsoluteSizeSpan(12, true),
                        nextStartIndex, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            //每次到下一个字符之前，更新起始位置的所占位数
            nextStartIndex = end;
        }

        // Without a gift URL or a drawable for it, the trailing space stays as plain text.
        String gift = comment.getChatBroadcastInfo().getDetail().getGift();
        if (!StringUtils.isEmpty(gift)) {
            Drawable drawable = GiftListManager.getBilinGiftListInitializer().getGiftDrawableByURL(gift);
            if (drawable != null) {
                float scale = drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
                float textHeight = 1.3f * BitmapUtils.getTextHeight(DensityUtil.sp2px(BLHJApplication.app.getApplicationContext(), 12));
                drawable.setBounds(0, 0, (int) (scale * textHeight), (int) textHeight);
                spannableString.setSpan(new ImageSpan(drawable),
                        nextStartIndex, nextStartIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        holder.setText(spannableString);
    }

    /**
     * Builds gift text with the gift icon two characters before the first comma and an optional
     * box icon over the last character. Any exception, such as no main drawable or no comma, falls
     * back to the plain content, or to an empty string when the content is empty.
     */
    private CharSequence buildGiftContent(RoomGiftMsg giftMsg) {
        try {
            Drawable drawable = null;
            Drawable box_giftDrawable = null;
            if (!TextUtils.isEmpty(giftMsg.getGiftUrl())) {
                // Both icons are first looked up in the shared cache by URL; empty URLs skip the
                // lookup.
                drawable = RoomMsgDrawable.INSTANCE.getDrawableIcon(giftMsg.getGiftUrl());
            }
            if (!TextUtils.isEmpty(giftMsg.getBox_gift_url())) {
                box_giftDrawable = RoomMsgDrawable.INSTANCE.getDrawableIcon(giftMsg.getBox_gift_url());
            }
            if (drawable == null) {
                // On a cache miss the preloaded icon is copied and mutated, and the copy is cached
                // only when it exists and the URL is non-empty.
                Drawable preDrawable = giftMsg.getGiftDrawableIcon();
                if (preDrawable != null) {
                    Drawable.ConstantState constantState = preDrawable.getConstantState();
                    if (constantState != null) {
                        drawable = constantState.newDrawable().mutate();
                    }
                    if (drawable != null && !TextUtils.isEmpty(giftMsg.getGiftUrl())) {
                        RoomMsgDrawable.INSTANCE.addDrawableIcon(giftMsg.getGiftUrl(), drawable);
                    }
                }
            }
            if (box_giftDrawable == null) {
                Drawable preDrawable = giftMsg.getBoxGiftDrawableIcon();
                if (preDrawable != null) {
                    Drawable.ConstantState constantState = preDrawable.getConstantState();
                    if (constantState != null) {
                        box_giftDrawable = constantState.newDrawable().mutate();
                    }
                    if (box_giftDrawable != null && !TextUtils.isEmpty(giftMsg.getBox_gift_url())) {
                        RoomMsgDrawable.INSTANCE.addDrawableIcon(giftMsg.getBox_gift_url(), box_giftDrawable);
                    }
                }
            }

            String content = giftMsg.getContent();
            // pos is one before the comma and the span covers pos - 1 to pos: with the comma at
            // index 10 the icon replaces the character at index 8. Without a comma pos is -2 and
            // setSpan throws into the catch.
            int pos = content.indexOf(",") - 1;

            // drawable is not null-checked, so a missing main icon throws here and the text falls
            // back to plain content.
            float scale = drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
            float textHeight = 1.3f * BitmapUtils.getTextHeight(DensityUtil.sp2px(BLHJApplication.app.getApplicationContext(), 12));
            drawable.setBounds(0, 0, (int) (scale * textHeight), (int) textHeight);

            if (box_giftDrawable != null) {
                // The box icon is scaled like the main icon, to 1.3 times the 12sp text height.
                float box_scale = box_giftDrawable.getIntrinsicWidth() / (float) box_giftDrawable.getIntrinsicHeight();
                float box_textHeight = 1.3f * BitmapUtils.getTextHeight(DensityUtil.sp2px(BLHJApplication.app.getApplicationContext(), 12));
                box_giftDrawable.setBounds(0, 0, (int) (box_scale * box_textHeight), (int) box_textHeight);
            }

            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ImageSpan(drawable), pos - 1, pos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (box_giftDrawable != null) {
                spannableString.setSpan(new ImageSpan(box_giftDrawable), content.length() - 1, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        } catch (Exception e) {
            String content = giftMsg.getContent();
            if (!TextUtils.isEmpty(content)) {
                SpannableString spannableString = new SpannableString(content);
                return spannableString;
            }
            return new SpannableString("");
        }

    }

    /**
     * Resets the follow button, then on tap either shows a toast for relation 3 or posts the
     * follow and marks the button followed once the request's callback runs.
     */
    private void bindAttentionView(CommentViewHolder holder, RoomMsg comment) {
        AttentionViewHolder attentionViewHolder = (AttentionViewHolder) holder;

        attentionViewHolder.contentView.setText(comment.getContent());
        // A recycled row may still show the followed state of an earlier message.
        attentionViewHolder.attentionButton.setTextColor(attentionViewHolder.followColors);
        attentionViewHolder.attentionButton.setText(R.string.room_follow);
        attentionViewHolder.attentionButton.setEnabled(true);
        attentionViewHolder.attentionButton.setSelected(false);

        attentionViewHolder.attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(FriendManager.getInstance().getRelation(comment.getUserId()) == 3){
                    ToastUtils.showToast(R.string.hint_in_target_black_list);
                } else{
                    // The callback posts the button changes to the main thread, so the view is
                    // touched there whatever thread runs it; the statistic is reported from the
                    // callback itself.
                    RelationPoster.payAttentionTo(comment.getUserId(), true, new Runnable() {
                        @Override
                        public void run() {
                            TaskExecutor.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Half-transparent black text, a fixed followed label and a
                                    // disabled, selected button mark the followed state until the
                                    // next bind resets it.
                                    attentionViewHolder.attentionButton.setTextColor(0x80000000);
                                    attentionViewHolder.attentionButton.setText("已关注");
                                    attentionViewHolder.attentionButton.setEnabled(false);
                                    attentionViewHolder.attentionButton.setSelected(true);
                                    // The event is posted after the button update so other views
                                    // can refresh their own follow state.
                                    EventBusHelper.getInstance().post(new RefreshAttentionViewEvent());
                                }
                            });
                            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170002, new String[]{"5"});
                        }
                    }, null);
                }
            }
        });
    }

    /**
     * Takes effect for rows bound after the call; rows already on screen change only when rebound.
     */
    public void setNormalBubbleBackground(String backgroundUrl) {
        this.normalBubbleBackground = backgroundUrl;
    }
    public void setSelectedBubbleBackground(String backgroundUrl) {
        selectedBubbleBackground = backgroundUrl;
    }

    /**
     * Role 3 loads the first URL and every other role the second, each as an xxhdpi nine-patch
     * with the selector drawable resource passed along.
     */
    private void applyBubbleBackground(View v, int role,String mangerImgUrl,String defaltImgUrl) {
        if (role == 3) {
            ImageLoader3.loadXxhdpiNinePatchImage(mangerImgUrl, R.drawable.selector_hot_line_chat_bubble, v);
        } else {
            ImageLoader3.loadXxhdpiNinePatchImage(defaltImgUrl, R.drawable.selector_hot_line_chat_bubble, v);
        }
    }

    @Override
    public int getItemCount() {
        return listener != null ? listener.getCommentsCount() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Requires a listener. A position without a message gets the unlisted type -2, so the
        // default holder, which onBindViewHolder leaves as inflated.
        RoomMsg comment = listener.getComment(position);
        return comment != null ? comment.getType() : -2;
    }

    /**
     * Supplies the adapter's data and receives its user actions; getComment may return null, which
     * leaves the row unbound.
     */
    public interface CommentActionListener {
        int getCommentsCount();
        @Nullable
        RoomMsg getComment(int position);
        void onSpannClick();
        void onClickUser(BaseUser user);
        void onLongClickUser(String name);
        void onClickComment(RoomMsg comment);
        void onLongClickComment(String content);
        /**
         * Returns true when it put a pendant into the given view, which the adapter then shows in
         * place of the small crown.
         */
        boolean setHostPortraitPendant(ImageView pendantIcon);
        /**
         * Used only to decide whether the new-user mark may be shown.
         */
        boolean isInMic();
    }

    /**
     * Holds the nickname read at bind time and forwards it on long press; returning true consumes
     * the press so no click follows.
     */
    private class UserLongClickListener implements View.OnLongClickListener {
        private String nickname;

        UserLongClickListener(String nickname) {
            this.nickname = nickname;
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                listener.onLongClickUser(nickname);
            }
            return true;
        }
    }

    /**
     * Receives the RoomMsg itself as the BaseUser passed to listener.onClickUser.
     */
    private class UserClickListener implements View.OnClickListener {
        private BaseUser user;

        UserClickListener(BaseUser user) {
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClickUser(user);
            }
        }
    }

    /**
     * Forwards the message bound at creation, not whatever the row shows later.
     */
    private class CommentClickListener implements View.OnClickListener {
        private RoomMsg comment;

        CommentClickListener(RoomMsg comment) {
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClickComment(comment);
            }
        }
    }

    /**
     * Holds the content string read at bind time; returning true consumes the long press.
     */
    private class ContentLongClickListener implements View.OnLongClickListener {
        private String content;

        ContentLongClickListener(String content) {
            this.content = content;
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                listener.onLongClickComment(content);
            }
            return true;
        }
    }

    private static class GiftViewHolder extends CommentViewHolder {
        ImageView giftIcon;
        LinearLayout msgContainer;
        MedalLayout medalLayout2;

        GiftViewHolder(View itemView) {
            super(itemView);
            // The gift icon view is cast to TintImageButton and stored as a plain ImageView.
            giftIcon = (TintImageButton) itemView.findViewById(R.id.iv_gift);
            // medalLayout2 uses the same id the parent constructor already looked up for
            // medalLayout.
            msgContainer = itemView.findViewById(R.id.comment_user_msgcontainer);
            medalLayout2 = itemView.findViewById(R.id.medal_layout);
        }
    }

    private static class AttentionViewHolder extends CommentViewHolder {
        /**
         * Bound by bindAttentionView, which resets its text, colours, enabled and selected state
         * on every bind.
         */
        public TextView attentionButton;
        // The follow button's colours as inflated, restored on each bind.
        ColorStateList followColors;
        AttentionViewHolder(View itemView) {
            super(itemView);
            attentionButton = itemView.findViewById(R.id.attentionTv);
            followColors = attentionButton.getTextColors();
        }
    }

    /**
     * Shared holder for the plain comment layout and the gift and attention layouts; an id missing
     * from the inflated layout leaves its field null, and bind null-checks imageLayout,
     * contentView and, outside role 3, pendantIcon.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout avatarContainer;
        ImageView avatar;
        ImageView privilegeIcon;
        RelativeLayout medalContainer;
        ImageView medalIcon;
        TextView medalText;
        ImageView honorMedalIcon;

        ImageView smallCrown;

        TextView nameView;
        TextView cityView;
        TextView contentView;
        View topSpace;
        ImageView pendantIcon;
        ImageView locationIcon;
        MedalLayout medalLayout;
        // 图片消息
        public RelativeLayout imageLayout;
        public RCImageView messageImage;
        public ImageView imageStatus;
        public ProgressBar imageProgress;
        public ChatImageMsgPresenter imageHelper;

        CommentViewHolder(View itemView) {
            super(itemView);
            avatarContainer = itemView.findViewById(R.id.rv_comment_avatar);
            avatar = itemView.findViewById(R.id.comment_user_avatar);
            privilegeIcon=itemView.findViewById(R.id.comment_user_privileage);
            medalContainer = itemView.findViewById(R.id.layout_medal);
            medalIcon = itemView.findViewById(R.id.iv_medal);
            medalText = itemView.findViewById(R.id.tv_medal);
            honorMedalIcon =  itemView.findViewById(R.id.iv_honor_medal);

            smallCrown = itemView.findViewById(R.id.iv_small_crown);

            nameView = itemView.findViewById(R.id.commnet_user_name);
            cityView = itemView.findViewById(R.id.commnet_user_city);
            contentView = itemView.findViewById(R.id.comment_content);
            topSpace = itemView.findViewById(R.id.comment_top_space);
            pendantIcon = itemView.findViewById(R.id.iv_pendant);
            locationIcon = itemView.findViewById(R.id.iv_hot_lien_loc);
            medalLayout = itemView.findViewById(R.id.medal_layout);
            //图片消息
            imageLayout = itemView.findViewById(R.id.msg_image_layout);
            messageImage = itemView.findViewById(R.id.msg_image);
            imageStatus = itemView.findViewById(R.id.image_status);
            imageProgress = itemView.findViewById(R.id.image_progress);
            // One presenter per holder, given the holder so it can drive the image views;
            // onBindViewHolder calls its setUp for type 106.
            imageHelper = new ChatImageMsgPresenter(this);
        }
    }

    /**
     * Bound only for type 10, with the message content as its text.
     */
    public static class KaraokeHolder extends RecyclerView.ViewHolder{
        private TextView contentView;

        KaraokeHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.comment_content);
        }
    }

    /**
     * Made for every type onCreateViewHolder does not list; onBindViewHolder never fills it.
     */
    public static class DefaultHolder extends RecyclerView.ViewHolder{
        private TextView contentView;

        DefaultHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.comment_content);
        }
    }

    /**
     * Used for types 102 to 104; the icon is shown only when the message has an icon value.
     */
    static class CpRoomHolder extends RecyclerView.ViewHolder{
        TextView tipView;
        ImageView iconView;
        CpRoomHolder(View itemView) {
            super(itemView);
            tipView = itemView.findViewById(R.id.couple_tip);
            iconView = itemView.findViewById(R.id.couple_icon);
        }
    }

    /**
     * Used for type 105; the icon and padding depend on whether the message carries VIP info.
     */
    static class CardPkgHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        RCImageView iconView;

        CardPkgHolder(View itemView){
            super(itemView);
            titleView = itemView.findViewById(R.id.card_pkg_title);
            iconView = itemView.findViewById(R.id.card_pkg_icon);
        }
    }

    /**
     * Used for type 13; container receives a colour or a Glide-loaded image from the broadcast
     * detail's background value.
     */
    static class ChatBroadcastViewHolder extends RecyclerView.ViewHolder {
        TextView content;
        ImageView avatar;
        RelativeLayout container;
        MedalLayout medalLayout;

        ChatBroadcastViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl_room_chatbroadcast);
            avatar = itemView.findViewById(R.id.comment_user_avatar);
            content = itemView.findViewById(R.id.comment_content);
            medalLayout = itemView.findViewById(R.id.medal_layout);
        }
    }

    /**
     * Used for type 12; its text view gets the rounded gradient background and the broadcast
     * spans.
     */
    static class ChatBroadcastTextViewHolder extends RecyclerView.ViewHolder {
        private TextView text;


        ChatBroadcastTextViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.comment_content);
        }
    }
}
