/*
 * Backs a chat conversation list: each ChatNote in a shared list becomes one row, and
 * getItemViewType sorts it into one of 25 row types by message type and by whether the current
 * user sent it. When hasMore is true, position 0 is a "load history" header that runs a
 * caller-supplied Runnable, so every data index is the adapter position minus one. getView hands
 * each type to its own builder, which inflates a shared container plus a type layout and caches a
 * ViewHolder in the view's tag for reuse. Long presses open delete or copy dialogs that remove
 * notes from both ChatManager and the list. The context is cast to ChatActivity in many places, so
 * the adapter has to be created with that activity.
 */
package com.zennorix.huijiao.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.ChatNote;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.hotline.roomenter.AudioRoomEnterer;
import com.zennorix.huijiao.hotline.roomenter.RoomIds;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.manager.ChatManager;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.message.chat.view.ChatActivity;
import com.zennorix.huijiao.networkold.BaseActivity2;
import com.zennorix.huijiao.networkold.BitmapUtils;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.networkold.NetworkImageLoader;
import com.zennorix.huijiao.support.RoundedImageView;
import com.zennorix.huijiao.support.widge.gifview.GifFrame;
import com.zennorix.huijiao.support.widge.gifview.GifResourceLoader;
import com.zennorix.huijiao.support.widge.gifview.GifView2;
import com.zennorix.huijiao.support.widget.ActionSheetDialog;
import com.zennorix.huijiao.support.widget.ConfirmDialog;
import com.zennorix.huijiao.support.widget.InputDialog;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.activity.BilinTeamWebviewActivity;
import com.zennorix.huijiao.ui.activity.FriendUserInfoActivity;
import com.zennorix.huijiao.ui.activity.MyUserInfoActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.config.ConfigBaseAdapter;
import com.zennorix.huijiao.utils.config.LiveSrcStat;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.support.AdornHeaderView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 聊天消息的记录适配器
 *
 */
@SuppressLint("InflateParams")
public class ChatAdapter extends ConfigBaseAdapter implements android.view.View.OnClickListener{

    private static final String TAG = "ChatAdapter";
    /**
     * Row kinds passed to getCallButtonView and compared in its click listener and bind code; the
     * three values only need to differ from one another.
     */
    private static int TYPE_ADD_FRIEND = 1001;
    private static int TYPE_FREE_CALL = 1002;
    private static int TYPE_REQUEST_CALL = 1003;
    /**
     * Notes in display order, top to bottom: history batches are inserted at the front and new
     * notes appended. The adapter uses the caller's list object itself, so outside changes show up
     * after the next notifyDataSetChanged.
     */
    private List<ChatNote> chatData;
    private InputDialog friendRequestDialog;
    private boolean fromRequestCallRecordActivity;
    /**
     * Receives ignore and agree taps on call-request rows and taps on shared-dynamic cards. Those
     * rows call it directly, so it must be set before such rows can be tapped.
     */
    private ChatActionListener chatInterface;
    /**
     * getItemViewType returns values from 0 to 24, and ListView needs every type to be below this
     * count; a new type of 25 or more needs this raised.
     */
    private final int VIEW_TYPE_COUNTS = 25;
    /**
     * Runs each time the header row is bound; see getLoadHistoryView.
     */
    private Runnable loadHistoryRunnable;
    /**
     * Starts true, so a new, empty adapter still reports one row: the header.
     */
    private boolean hasMore = true;
    ChatManager chatRecordManager = ChatManager.getInstance() ;
    /**
     * Longest side in pixels of an image bubble; the constructor replaces this starting value with
     * 130dp converted to pixels.
     */
    int maxImageSize = 200 ;
    private int defaultHeadRes;
    /**
     * Read once in the constructor, so a later change to the logged-in user's avatar is not seen
     * by this adapter.
     */
    private String selfSmallUrl;// 用户自己的头像
    private String selfHeadgearUrl; // 用户自己的头像挂件
    /**
     * Used for peer rows whose own note carries no headgear URL.
     */
    private String otherHeadgearUrl; //对方的头像挂件，可能为空
    /**
     * Caches decoded GIF frames by resource id. Rows that miss the cache show the plain resource,
     * and the observer registered in the constructor redraws the list once frames change.
     */
    private GifResourceLoader gifFrameCache;

    public ChatAdapter(Context context) {
        super(context);
        // getPx turns 130 into device pixels, so image bubbles keep the same on-screen size across
        // screen densities.
        maxImageSize = DisplayUtil.getPx(130) ;
        defaultHeadRes = R.drawable.icon_chat_head_default;
        // With no logged-in user both self URLs fall back to empty strings rather than null before
        // they reach getTrueLoadUrl and setHeaderUrl.
        User user=UserManager.getInstance().getCurrentLoginUser();
        if(user!=null){
            selfSmallUrl=user.getSmallUrl();
            selfHeadgearUrl=user.getHeadgearUrl();
        }else{
            selfSmallUrl="";
            selfHeadgearUrl="";
        }
        gifFrameCache = new GifResourceLoader(context);
        // Every change in the GIF cache refreshes all rows, so a row shown with the fallback
        // resource picks up the decoded frame on its next bind.
        gifFrameCache.registObserver(new GifResourceLoader.DataChangedListener() {
            @Override
            public void onDataChanged(int beforeCount, int currentCount) {
                notifyDataSetChanged();
            }
        });

        // Starts with an empty ArrayList so addChatItem works before any history arrives.
        setChat_data(new ArrayList<ChatNote>());
    }

    public void setChatInterface(ChatActionListener chatInterface) {
        this.chatInterface = chatInterface;
    }

    public void setFromRequestCallRecordActivity(boolean isfromRequestCallRecordActivity) {
        this.fromRequestCallRecordActivity =isfromRequestCallRecordActivity ;
    }

    /**
     * Positions passed to clickIgnoreCall and clickAgreeCall are adapter positions, which still
     * include the header offset when hasMore is true.
     */
    public interface ChatActionListener {
        void clickIgnoreCall(int position);

        void clickAgreeCall(int position);

        void clickDynamic(Dynamic dynamic);
    }
    /**
     * Stores the peer's fallback headgear and redraws, so visible peer rows pick it up at once.
     */
    public void setOtherHeadgearUrl(String headgeaurUrl){
        otherHeadgearUrl=headgeaurUrl;
        notifyDataSetChanged();
    }

    /**
     * Turns an adapter position into a list index by removing the header slot. With hasMore true,
     * position 1 maps to index 0; position 0 would map to -1 and throw, so callers check for the
     * header before calling this.
     */
    @Override
    public ChatNote getItem(int position) {
        return getChat_data().get(position - (hasMore ? 1 : 0));
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return getChat_data().size() + (hasMore ? 1 : 0);
    }

    /**
     * Returns the live list, not a copy; changes made through it show only after
     * notifyDataSetChanged.
     */
    public List<ChatNote> getChat_data() {
        return chatData;
    }

    /**
     * Replaces the list reference and redraws; the list passed in must be mutable for the add and
     * delete paths.
     */
    public void setChat_data(@NonNull List<ChatNote> chatData) {
        this.chatData = chatData;
        notifyDataSetChanged();
    }

    public void addChatItem(ChatNote chatNote) {
        getChat_data().add(chatNote);
        notifyDataSetChanged();
    }

    /**
     * addBefore=true prepends the whole batch in its given order without checking for duplicates,
     * as for older history. addBefore=false appends only notes whose chatMsgId is not already in
     * the list, which scans the list once per incoming note.
     */
    public void addChatItem(List<ChatNote> chatNoteList, boolean addBefore) {
        if (addBefore) {
            getChat_data().addAll(0, chatNoteList);
        } else {
            for (ChatNote chatnote : chatNoteList) {
                if (!isChatExists(chatnote)) {
                    getChat_data().add(chatnote);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A note counts as a duplicate only if its chatMsgId is nonzero and equal to that of a note
     * already in the list. Notes with id 0 are never treated as duplicates, so several of them can
     * all be added.
     */
    private boolean isChatExists(ChatNote newChat) {
        if (null == newChat) return false;

        for (ChatNote localChat : getChat_data()) {
            if (newChat.getChatMsgId() != 0 && newChat.getChatMsgId() == localChat.getChatMsgId()) {
                // 同一条消息
                AppLogUtil.info(TAG, "ifChatExistChatMsgId... return true, currChat:" +
                        newChat + " ,localChat:" + localChat);
                return true;
            }
        }
        AppLogUtil.info(TAG, "ifChatExistChatMsgId... return false ");
        return false;
    }

    /**
     * Every note gets a type: own and peer variants take adjacent numbers (for example 12 and 13
     * for text), chosen by comparing fromUserId with the current user id. Unknown message types
     * fall through to the text types at the end.
     */
    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only while hasMore is set; without it, position 0 is the first
        // note.
        if (hasMore && position < 1) {
            return 14;
        }

        ChatNote item = getItem(position);
        if (item.getChatMsgType() == ChatNote.CHAT_TYPE_BILIN_TEAM_WEBVIEW) {//小秘书
            return 17;

        } else if (item.getChatMsgType() == ChatNote.CHAT_TYPE_ACTION_CALL) {//提示

            return 0;

        } else if (item.getChatMsgType() == ChatNote.CHAT_TYPE_ACTION_ADD_FRIEND) {

            return 15;

        } else if (item.getChatMsgType() == ChatNote.CHAT_TYPE_BTN_REQ_CALL) {

            return 18;

        } else if (item.getChatMsgType() == ChatNote.CHAT_TYPE_BADGE) {
            if (item.getFromUserId() == UserConfig2.getMyUserIdInt()) {
                return 1;// 自己发的礼物
            } else {
                return 2;// 对方给的礼物
            }
        } else if (item.getChatMsgType() == ChatNote.CHAT_TYPE_GIF) {
            if (item.getFromUserId() == UserConfig2.getMyUserIdInt()) {
                return 5;
            } else {
                return 6;
            }
        } else if (item.getChatMsgType() == ChatNote.CHAT_TYPE_CALL_RECORD) {
            if (item.getFromUserId() == UserConfig2.getMyUserIdInt()) {
                return 3;// 自己发的通话记录
            } else {
                return 4;// 对方的通话记录
            }
        } else if (item.getChatMsgType() == ChatNote.CHAT_TYPE_HINT) {

            return 7;// 系统消息

        } else if (item.getChatMsgType() == ChatNote.CHAT_TYPE_IMG) {
            if (item.getFromUserId() == UserConfig2.getMyUserIdInt()) {
                return 8;// 图片自己
            } else {
                return 9;// 图片-对方
            }
        } else if (item.getChatMsgType() == ChatNote.CHAT_TYPE_MISSED_CALL) {

            if (item.getFromUserId() == UserConfig2.getMyUserIdInt()) {
                return 10;// 自己的未接
            } else {
                return 11;// 别人的未接
            }
        } else if (item.getChatMsgType() == ChatNote.CHAT_TYPE_NO_ANSWER_CALL_OUT) {

            // Outgoing unanswered calls reuse the own missed-call row, so both render with the
            // same layout and builder.
            return 10;//和未接电话UI一致

        } else if (item.getChatMsgType() == ChatNote.CHAT_TYPE_ICON_HINT) {

            return 16;// 图标文本

        } else if (item.getChatMsgType() == ChatNote.CHAT_TYPE_TEXT) {
            // matches() needs the whole content to fit, so "[emoji]_7" or "[emoji]_16" becomes a
            // GIF row, while "[emoji]_123" or "hi [emoji]_7" stays plain text. The pattern is
            // compiled again on every call.
            if (Pattern.compile("\\[emoji\\]_[0-9]{1,2}").matcher(item.getContent()).matches()) {
                if (item.getFromUserId() == UserConfig2.getMyUserIdInt()) {
                    return 5;// 自己发的emoji表情
                } else {
                    return 6;// 对方发的emoji表情
                }
            }
            if (item.getFromUserId() == UserConfig2.getMyUserIdInt()) {
                return 12;// 自己发的文本
            } else {
                return 13;// 对方发的文本
            }
        } else if (item.getChatMsgType() == ChatNote.CHAT_TYPE_APPLY_CALL_TO_YOU
                || item.getChatMsgType() == ChatNote.CHAT_TYPE_APPLY_CALL_TO_YOU_EXPIRED
                || item.getChatMsgType() == ChatNote.CHAT_TYPE_APPLY_CALL_TO_YOU_AGREED
                || item.getChatMsgType() == ChatNote.CHAT_TYPE_APPLY_CALL_TO_YOU_IGNORE) {
            // The four apply-call states share one row type; getApplyCallView picks the buttons
            // and label from the exact message type.
            return 22;//申请call
        }else if (item.getChatMsgType() == ChatNote.CHAT_TYPE_MESSAGE_WITH_DYNAMIC) {
            if (item.getFromUserId() == UserConfig2.getMyUserIdInt()) {
                return 20;// 我自己发的动态
            } else {
                return 21;// 对方发的动态
            }
        }else if (item.getChatMsgType() == ChatNote.CHAT_TYPE_SHARE_FROM_BILIN) {
            if (item.getFromUserId() == UserConfig2.getMyUserIdInt()) {
                return 23;// 我自己发的比邻分享
            } else {
                return 24;// 对方的比邻分享
            }
        }
        else {
            if (item.getFromUserId() == UserConfig2.getMyUserIdInt()) {
                return 12;// 自己发的文本
            } else {
                return 13;// 对方发的文本
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNTS;
    }

    /**
     * Sends each type from getItemViewType to its builder. A type added there without a branch
     * here would make this return null.
     */
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        int viewType = getItemViewType(position);
        AppLogUtil.info(TAG, "getView： viewType＝" + viewType);
        if (viewType == 2) {
            return getElseBadgeView(position, convertView);

        } else if (viewType == 1) {
            return getMeBadgeView(position, convertView);

        } else if (viewType == 0) {
            return getFreeCallView(position, convertView);

        } else if (viewType == 15) {
            return getAddFriendView(position, convertView);

        } else if (viewType == 18) {
            return getRequestCallView(position, convertView);

        } else if (viewType == 4) {
            return getElseCallRecordView(position, convertView);

        } else if (viewType == 3) {
            return getMeCallRecordView(position, convertView);

        } else if (viewType == 6) {
            return getElseGifView(position, convertView);

        } else if (viewType == 5) {
            return getMeGifView(position, convertView);

        } else if (viewType == 7) {
            return getSystemHintView(position, convertView);

        } else if (viewType == 9) {

            return getElseImageView(position, convertView);

        } else if (viewType == 8) {
            return getMeImageView(position, convertView);
        } else if (viewType == 11) {

            return getElseMissedCallView(position, convertView);
        } else if (viewType == 10) {
            return getMeMissedCallView(position, convertView);
        } else if (viewType == 13) {
            return getElseTextView(position, convertView);
        } else if (viewType == 12) {
            return getMeTextView(position, convertView);
        } else if (viewType == 14) {
            return getLoadHistoryView(position, convertView);
        } else if (viewType ==17 ) {
            return  getBilinTeamMessageView(position, convertView);
        } else if(viewType==16){
            return getIconTextView(position, convertView, 1);
        }else if(viewType==20){
            return getMeDynamicView(position,convertView);//自己
        }else if(viewType==21){
            return getElseDynamicView(position,convertView);//对方
        }else if(viewType==22) {
            return getApplyCallView(position, convertView);
        }else if(viewType==23||viewType==24) {
            return getBilinShareView(position, convertView,viewType);
        }
        return null;
    }

    // 状态: 0 发送中, 1 发送失败, 2 发送成功
    private void setStateVisibility(ViewHolder hodler, int state) {
        if (state == 1) {
            hodler.sendFailView.setVisibility(View.VISIBLE);
            hodler.sendingView.setVisibility(View.GONE);
        } else if (state == 2) {
            hodler.sendFailView.setVisibility(View.GONE);
            hodler.sendingView.setVisibility(View.GONE);
        } else if (state == 0) {
            hodler.sendFailView.setVisibility(View.GONE);
            hodler.sendingView.setVisibility(View.VISIBLE);
        } else {
            AppLogUtil.info("异常的聊天消息状态", "item.getState()=" + state);
            hodler.sendFailView.setVisibility(View.GONE);
            hodler.sendingView.setVisibility(View.GONE);

        }
        // When the holder is flagged isMe, both indicators are hidden whatever the state. Only
        // some builders set isMe on each bind; the rest leave its starting false.
        if (hodler.isMe) {
            hodler.sendFailView.setVisibility(View.GONE);
            hodler.sendingView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a notice card from JSON content with title, text, imgUrl, detailUrl and optional
     * shareContent. Tapping the card either enters an audio room or opens the detail page, and
     * each bind records a read event.
     */
    private View getBilinTeamMessageView(int position, View convertView) {
        ViewHolder hodler;
        View v;
        if (convertView == null) {
            hodler = new ViewHolder();
            v = inflater.inflate(R.layout.item_chat_all_container, null);
            ((LinearLayout) v).addView(inflater.inflate(R.layout.item_message_bilin_team_webview, null));
            hodler.avatarView = (AdornHeaderView) v.findViewById(R.id.chat_item_avatar);
            hodler.avatarView.setOnClickListener(new AvatarClickListener());
            hodler.timeView = (TextView) v.findViewById(R.id.chat_tv_time);
            hodler.titleView = (TextView) v.findViewById(com.yy.uikit.R.id.title);
            hodler.imageView = (ImageView) v.findViewById(com.bili.baseall.R.id.image);
            hodler.detailView = (TextView) v.findViewById(R.id.detail);
            hodler.bubbleView = v.findViewById(R.id.ll_bilin_see_detail);

            hodler.deleteListener = new DeleteLongClickListener();
            hodler.bubbleView.setOnLongClickListener(hodler.deleteListener);

            v.setTag(hodler);
        } else {
            v = convertView;
            hodler = (ViewHolder) v.getTag();
        }

        final ChatNote item = getItem(position);
        hodler.isMe = item.getIsMeUser();
        hodler.avatarView.setImageResource(R.drawable.icon_chat_head_default);
        // The peer avatar URL comes from the hosting ChatActivity, so this cast requires the
        // adapter's context to be that activity.
        String url = ImageLoader2.getTrueLoadUrl(((ChatActivity) context)
                .getSmallUrl(), 55, 55);
        hodler.avatarView.setHeaderUrl(url, TextUtils.isEmpty(item.getHeadgearUrl())==true?otherHeadgearUrl:item.getHeadgearUrl());
        hodler.deleteListener.setItem(item, position);

        String content = item.getContent();
        // The simple variant skips the larger first-row top padding that setTimeAndPadding
        // applies.
        setTimeAndPaddingSimple(item, position, v, hodler.timeView);
        try {
            JSONObject json = JSONObject.parseObject(content);
            // noticeId stays 0 unless shareContent has both the "shareable" and "systemNoticeId"
            // keys; it is then sent in the read record below.
            long noticeId = 0;
            if (null != json) {
                final String detailUrl = json.getString("detailUrl");
                String imgUrl = json.getString("imgUrl");
                String text = json.getString("text");
                String title = json.getString("title");
                hodler.titleView.setText(title);
                NetworkImageLoader.load_base((BaseActivity2)context, imgUrl, hodler.imageView, true, -1, -1, 0, false, null);
                hodler.detailView.setText(text);
                final JSONObject shareContent;
                shareContent = json.getJSONObject("shareContent");
                if (shareContent != null
                        && shareContent.containsKey("shareable")
                        && shareContent.containsKey("systemNoticeId")) {
                    noticeId = shareContent.getLongValue("systemNoticeId");
                }
                // A new click listener is set on every bind, replacing the previous one, so a
                // recycled row always opens the URL of the note now shown.
                hodler.bubbleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogUtil.info(TAG, "detailUrl" + detailUrl);
                        Uri uri = Uri.parse(detailUrl);
                        String scheme = uri.getScheme();
                        String host = uri.getHost();
                        String path = uri.getPath();
                        if("renviren".equals(scheme) && "live".equals(host) && "/hotline".equals(path)) {//跳转语音房间协议
                            int roomId = Integer.valueOf(uri.getQueryParameter("hotlineId"));
                            new AudioRoomEnterer(false).enterAudioRoom((Activity) context, new RoomIds.Builder().setSid(roomId).build());
                            RoomData.getInstance().setLiveEnterSrc(LiveSrcStat.LIVE_PUSH.toString());

                        } else {

                            // Recomputed here on its own: the share content is passed on as long
                            // as "shareable" is present, and noticeId stays 0 when
                            // "systemNoticeId" is missing.
                            long noticeId = 0;
                            if (shareContent != null && shareContent.containsKey("shareable")) {
                                if (shareContent.containsKey("systemNoticeId")) {
                                    noticeId = shareContent.getLongValue("systemNoticeId");

                                }
                                BilinTeamWebviewActivity.skipTo(detailUrl, (Activity) context, shareContent.toJSONString(),noticeId);
                            } else {

                                BilinTeamWebviewActivity.skipTo(detailUrl, (Activity) context);
                            }

                            LogReporter.uploadRealTimeHaveCommHead("BILINGROUP","open", System.currentTimeMillis(),"msgid",noticeId);
                        }
                    }
                });
            }
            // Runs on every bind, so scrolling the row back into view records the read event
            // again.
            RecordAgent.recordRealTime("PUSH","msgid",String.valueOf(item.getChatMsgId()),"noticeid",String.valueOf(noticeId),"type","read_push");

        } catch (Exception e) {
            e.printStackTrace();

        }
        return v;
    }

    /**
     * Own text bubble: own avatar (a click opens the user's own profile through this adapter's
     * onClick), send-state indicators with tap-to-resend, and a long-press menu to delete or copy.
     */
    private View getMeTextView(int position, View convertView) {
        ViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.item_chat_all_container, null);
            ((LinearLayout) v).addView(inflater.inflate(R.layout.item_chat_me_text, null));
            holder.avatarView = (AdornHeaderView) v.findViewById(R.id.chat_item_avatar);
            holder.avatarView.setOnClickListener(this);
            holder.timeView = (TextView) v.findViewById(R.id.chat_tv_time);
            holder.contentView = (TextView) v.findViewById(R.id.chat_tv_content);
            // Caps the bubble at screen width minus 128dp, leaving room for the avatar and
            // margins, so long text wraps instead of pushing the avatar off screen.
            holder.contentView.setMaxWidth(DisplayUtil.getDisWidth() - DisplayUtil.getPx(128));

            holder.sendingView = v.findViewById(R.id.chat_pb_sending);
            holder.sendFailView = v.findViewById(R.id.chat_iv_send_fail);
            holder.resendListener = new ResendClickListener();
            holder.sendFailView.setOnClickListener(holder.resendListener);
            holder.menuListener = new MessageMenuLongClickListener();
            holder.contentView.setOnLongClickListener(holder.menuListener);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        // Resets to the default head first, so a recycled row does not show the previous avatar
        // while the new one loads.
        holder.avatarView.setImageResource(defaultHeadRes);
        String url = ImageLoader2.getTrueLoadUrl(selfSmallUrl, 55, 55);
        // The resend listener takes the adapter position; ResendClickListener passes it through
        // getItem, which removes the header offset.
        holder.resendListener.setPosition(position);
        final ChatNote item = getItem(position);
        holder.avatarView.setHeaderUrl(url, selfHeadgearUrl);
        holder.menuListener.setItem(item, position);
        setTimeAndPadding(item, position, v, holder.timeView);
        holder.isMe = item.getIsMeUser();
        // A tagged note is shown as a fixed prefix, the tag name, then " ," and the content when
        // the content is not empty. The color span covers only the tag: for tag "music" it runs
        // from the prefix length to the prefix length plus 5.
        if(item.getTagId()>0){ //有标签的信息
            String tag=item.getTagName();
            String content = item.getContent();
            ForegroundColorSpan textColorSpan = new ForegroundColorSpan(BLHJApplication.instance.getResources().getColor(R.color.tag_color_in_chat_from_me));
            String rawString="想和你聊聊 "+tag+(content==null||content.equals("")?"":" ,"+content);//最终的字符串内容
            SpannableString sp = new SpannableString(rawString);
            // INCLUSIVE_EXCLUSIVE grows the span only for text inserted at its start, keeping any
            // content after the tag in the default color.
            sp.setSpan(textColorSpan,"想和你聊聊 ".length(),("想和你聊聊 "+tag).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.contentView.setText(sp);
        }else {
            holder.contentView.setText(item.getContent());
        }

        setStateVisibility(holder, item.getState());

        return v;
    }

    /**
     * Sets row spacing and the timestamp label. Position 0 gets 36dp of top padding (reached by a
     * note only when there is no header), the last row gets 10dp of bottom padding, and the label
     * shows only when the note's getTimeString gives non-null.
     */
    private void setTimeAndPadding(ChatNote item, int position, View v, TextView timeView) {
        if (position == 0) {
            timeView.setPadding(0, DensityUtil.dip2px(context, 36), 0, 0);
        } else {
            timeView.setPadding(0, DensityUtil.dip2px(context, 8), 0, 10);
        }
        if (position == getCount() - 1) {
            v.setPadding(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));
        } else {
            v.setPadding(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 4));
        }
        long previousTime = 0;
        // The first note (position 1 with a header, 0 without) compares against time 0; every
        // later note compares against the note just above it, which lets getTimeString drop labels
        // between close messages.
        if (position != (hasMore ? 1 : 0)) {
            previousTime = getItem(position - 1).getTimestamp();
        }
        String sendTimeStr = item.getTimeString(previousTime);
        if (sendTimeStr == null) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(sendTimeStr);
        }

    }

    /**
     * Same as setTimeAndPadding except that every row, the first included, gets the 8dp top
     * padding.
     */
    private void setTimeAndPaddingSimple(ChatNote item, int position, View v, TextView timeView) {
        timeView.setPadding(0, DensityUtil.dip2px(context, 8), 0, 10);
        if (position == getCount() - 1) {
            v.setPadding(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));
        } else {
            v.setPadding(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 4));
        }
        long previousTime = 0;
        if (position != (hasMore ? 1 : 0)) {
            previousTime = getItem(position - 1).getTimestamp();
        }
        String sendTimeStr = item.getTimeString(previousTime);
        if (sendTimeStr == null) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(sendTimeStr);
        }

    }

    /**
     * Peer text bubble: like the own version, but with the peer avatar opening the peer profile, a
     * different tag color and no send-state indicators.
     */
    private View getElseTextView(int position, View convertView) {
        ViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.item_chat_all_container, null);
            ((LinearLayout) v).addView(inflater.inflate(R.layout.item_chat_else_text, null));
            holder.avatarView = (AdornHeaderView) v.findViewById(R.id.chat_item_avatar);
            holder.avatarView.setOnClickListener(new AvatarClickListener());
            holder.timeView = (TextView) v.findViewById(R.id.chat_tv_time);
            holder.contentView = (TextView) v.findViewById(R.id.chat_tv_content);
            holder.menuListener = new MessageMenuLongClickListener();
            holder.contentView.setOnLongClickListener(holder.menuListener);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        holder.avatarView.setImageResource(defaultHeadRes);
        String url = ImageLoader2.getTrueLoadUrl(((ChatActivity) context)
                .getSmallUrl(), 55, 55);
        final ChatNote item = getItem(position);
        // A headgear URL on the note wins; when it is empty the adapter-wide fallback from
        // setOtherHeadgearUrl is used.
        holder.avatarView.setHeaderUrl(url, TextUtils.isEmpty(item.getHeadgearUrl())==true?otherHeadgearUrl:item.getHeadgearUrl());
        holder.menuListener.setItem(item, position);
        setTimeAndPadding(item, position, v, holder.timeView);

        holder.isMe = item.getIsMeUser();
        if(item.getTagId()>0){ //有标签的信息
            String tag=item.getTagName();
            String content = item.getContent();
            ForegroundColorSpan textColorSpan = new ForegroundColorSpan(BLHJApplication.instance.getResources().getColor(R.color.tag_color_in_meeage));
            String rawString="想和你聊聊 "+tag+(content==null||content.equals("")?"":" ,"+content);//最终的字符串内容
            SpannableString sp = new SpannableString(rawString);
            sp.setSpan(textColorSpan,"想和你聊聊 ".length(),("想和你聊聊 "+tag).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.contentView.setText(sp);
        }else {
            holder.contentView.setText(item.getContent());
        }
        return v;
    }

    /**
     * Own missed-call row; tapping the text asks ChatActivity to start a call and a long press
     * offers delete.
     */
    private View getMeMissedCallView(final int position, View convertView) {
        ViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.item_chat_all_container, null);
            ((LinearLayout) v).addView(inflater.inflate(R.layout.item_chat_me_missed_call, null));
            holder.avatarView = (AdornHeaderView) v.findViewById(R.id.chat_item_avatar);
            holder.avatarView.setOnClickListener(this);
            holder.contentView = (TextView) v.findViewById(R.id.chat_tv_content);
            holder.timeView = (TextView) v.findViewById(R.id.chat_tv_time);
            holder.avatarView.setOnClickListener(this);
            holder.deleteListener = new DeleteLongClickListener();
            holder.contentView.setOnLongClickListener(holder.deleteListener);
            holder.contentView.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ((ChatActivity) context).doCall();
                }
            });
            v.setTag(holder);

        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        holder.avatarView.setImageResource(defaultHeadRes);
        String url = ImageLoader2.getTrueLoadUrl(selfSmallUrl, 55, 55);
        final ChatNote item = getItem(position);
        holder.avatarView.setHeaderUrl(url, selfHeadgearUrl);
        holder.deleteListener.setItem(item, position);
        setTimeAndPadding(item, position, v, holder.timeView);
        // The text is prefixed with two spaces, as are the other missed-call and call-record rows.
        holder.contentView.setText("  " + item.getContent());
        return v;
    }

    /**
     * Peer missed-call row, built like the own version but with the peer avatar and headgear.
     */
    private View getElseMissedCallView(final int position, View convertView) {
        ViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.item_chat_all_container, null);
            ((LinearLayout) v).addView(inflater.inflate(R.layout.item_chat_else_missed_call, null));
            holder.avatarView = (AdornHeaderView) v.findViewById(R.id.chat_item_avatar);
            holder.contentView = (TextView) v.findViewById(R.id.chat_tv_content);
            holder.timeView = (TextView) v.findViewById(R.id.chat_tv_time);
            holder.avatarView.setOnClickListener(new AvatarClickListener());
            holder.deleteListener = new DeleteLongClickListener();
            holder.contentView.setOnLongClickListener(holder.deleteListener);
            v.setTag(holder);
            holder.contentView.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((ChatActivity) context).doCall();
                }
            });
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        holder.avatarView.setImageResource(defaultHeadRes);
        String url = ImageLoader2.getTrueLoadUrl(((ChatActivity) context)
                .getSmallUrl(), 55, 55);

        final ChatNote item = getItem(position);
        holder.avatarView.setHeaderUrl(url,  TextUtils.isEmpty(item.getHeadgearUrl())==true?otherHeadgearUrl:item.getHeadgearUrl());
        holder.deleteListener.setItem(item, position);
        setTimeAndPadding(item, position, v, holder.timeView);
        holder.contentView.setText("  " + item.getContent());
        return v;
    }

    /**
     * Own image bubble. Content is either server JSON with url, width and height, or a local file
     * path. The scaled size is worked out once and kept on the note, then the image, its shade and
     * the upload overlay are sized from it.
     */
    private View getMeImageView(int position, View convertView) {

        ViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.item_chat_all_container, null);
            ((LinearLayout) v).addView(inflater.inflate(R.layout.item_chat_me_image, null));
            holder.avatarView = (AdornHeaderView) v.findViewById(R.id.chat_item_avatar);
            holder.avatarView.setOnClickListener(this);
            holder.timeView = (TextView) v.findViewById(R.id.chat_tv_time);
            holder.imageContent = (RoundedImageView) v.findViewById(R.id.chat_iv_content);
            holder.sendFailView = v.findViewById(R.id.chat_iv_send_fail);
            holder.resendListener = new ResendClickListener();
            holder.sendFailView.setOnClickListener(holder.resendListener);
            holder.progressView = v.findViewById(R.id.chat_view_progress);
            holder.percentView = (TextView) v.findViewById(R.id.chat_tv_percent);
            holder.sendingView = v.findViewById(R.id.chat_pb_sending);
            holder.shadeView = v.findViewById(R.id.shade);
            holder.imageListener = new ImageClickListener();
            holder.avatarView.setOnClickListener(this);
            holder.deleteListener = new DeleteLongClickListener();
            ((View) holder.imageContent.getParent()).setOnLongClickListener(holder.deleteListener);
            ((View) holder.imageContent.getParent()).setOnClickListener(holder.imageListener);
            v.setTag(holder);

        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        holder.avatarView.setImageResource(defaultHeadRes);
        String url = ImageLoader2.getTrueLoadUrl(selfSmallUrl, 55, 55);
        // The image listener takes a list index, not an adapter position, because
        // ImageClickListener compares it against chat_data indexes directly.
        holder.imageListener.setPosition(position - (hasMore ? 1 : 0));
        holder.resendListener.setPosition(position);

        final ChatNote item = getItem(position);
        holder.avatarView.setHeaderUrl(url,selfHeadgearUrl);
        holder.deleteListener.setItem(item, position);
        setTimeAndPadding(item, position, v, holder.timeView);
        AppLogUtil.info(TAG, "getImgMeView :" + item.getContent());
        // Content starting with "{" is taken as server JSON; anything else is taken as a local
        // file path.
        if (item.getContent().startsWith("{")) {

            try {
                JSONObject json = JSONObject.parseObject(item.getContent());

                if (null != json) {

                    // A height of 0 means no size has been cached yet; once set, later binds reuse
                    // the note's width and height without reparsing.
                    if (item.getHight() == 0) {
                        item.setHight(getScaledHeight(json.getInteger("width"), json.getInteger("height")));
                        item.setWidth(getScaledWidth(json.getInteger("width"), json.getInteger("height")));
                    }
                    holder.imageContent.getLayoutParams().height = item.getHight();
                    holder.shadeView.getLayoutParams().height = item.getHight();

                    holder.imageContent.getLayoutParams().width = item.getWidth();
                    holder.shadeView.getLayoutParams().width = item.getWidth();

                    String url2 = json.getString("url");
                    url2 = ImageLoader2.getTrueLoadUrlUsePx(url2, item.getWidth(), item.getHight());
                    HttpPoster.getImageFromNet(url2,
                            holder.imageContent, R.drawable.chat_image_default_icon,
                            R.drawable.chat_image_default_icon, 0, 0);
                } else {
                    // Without JSON, or on a parse failure, the image and shade collapse to zero
                    // height and the method returns early, skipping the send-state indicators.
                    holder.imageContent.getLayoutParams().height = 0;
                    holder.shadeView.getLayoutParams().height = 0;
                    return v;
                }
            } catch (Exception e) {
                holder.imageContent.getLayoutParams().height = 0;
                holder.shadeView.getLayoutParams().height = 0;
                return v;
            }
        } else {
            if (new File(item.getContent()).exists()) {
                if (item.getHight() == 0) {
                    // getImageHight gives {width, height} for the file, which are scaled the same
                    // way as the JSON sizes.
                    int[] imageWH = BitmapUtils.getImageHight(item.getContent());
                    item.setHight(getScaledHeight(imageWH[0], imageWH[1]));
                    item.setWidth(getScaledWidth(imageWH[0], imageWH[1]));
                }
                holder.imageContent.getLayoutParams().height = item.getHight();
                holder.shadeView.getLayoutParams().height = item.getHight();

                holder.imageContent.getLayoutParams().width = item.getWidth();
                holder.shadeView.getLayoutParams().width = item.getWidth();
                com.zennorix.huijiao.support.selectpicture.ImageLoader2.loadImage(holder.imageContent,
                        item.getContent(), item.getWidth(), item.getHight());
            } else {
                // When the file is gone and the content is not JSON, the row keeps the cached size
                // and loads no image.
                holder.imageContent.getLayoutParams().height = item.getHight();
                holder.shadeView.getLayoutParams().height = item.getHight();

                holder.imageContent.getLayoutParams().width = item.getWidth();
                holder.shadeView.getLayoutParams().width = item.getWidth();
            }
        }
        // State 0 with the upload at 100% shows only the spinner. Below 100% it shows a progress
        // overlay whose height is that share of the image height: a 260px image at 40% gets a
        // 104px overlay and the label "40%".
        int state = item.getState();
        if (state == 0) {
            if (item.getUploadPercent() == 100) {
                holder.progressView.setVisibility(View.GONE);
                holder.percentView.setVisibility(View.GONE);
                holder.sendFailView.setVisibility(View.GONE);
                holder.sendingView.setVisibility(View.VISIBLE);
                // Returns before the isMe override below, so a note still at state 0 with a
                // finished upload keeps its spinner.
                return v;
            } else {
                holder.sendingView.setVisibility(View.GONE);
                holder.sendFailView.setVisibility(View.GONE);
                holder.progressView.setVisibility(View.VISIBLE);
                holder.progressView.getLayoutParams().width = holder.imageContent.getLayoutParams().width;
                holder.progressView.getLayoutParams().height = holder.imageContent.getLayoutParams().height
                        * item.getUploadPercent() / 100;
                holder.percentView.setVisibility(View.VISIBLE);
                holder.percentView.setText(item.getUploadPercent() + "%");
            }

        } else if (state == 1) {
            holder.progressView.setVisibility(View.GONE);
            holder.percentView.setVisibility(View.GONE);
            holder.sendFailView.setVisibility(View.VISIBLE);
            holder.sendingView.setVisibility(View.GONE);
        } else {
            holder.sendFailView.setVisibility(View.GONE);
            holder.progressView.setVisibility(View.GONE);
            holder.percentView.setVisibility(View.GONE);
            holder.sendingView.setVisibility(View.GONE);
        }
        // For notes flagged as the user's own, every progress and state indicator is hidden
        // whatever the state.
        if (item.getIsMeUser()) {
            holder.sendFailView.setVisibility(View.GONE);
            holder.progressView.setVisibility(View.GONE);
            holder.percentView.setVisibility(View.GONE);
            holder.sendingView.setVisibility(View.GONE);
        }
        return v;

    }

    /**
     * Peer image bubble; content is expected to be JSON with url, width and height, sized and
     * cached the same way as the own version.
     */
    private View getElseImageView(int position, View convertView) {

        ViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.item_chat_all_container, null);
            ((LinearLayout) v).addView(inflater.inflate(R.layout.item_chat_else_image, null));
            holder.avatarView = (AdornHeaderView) v.findViewById(R.id.chat_item_avatar);
            holder.avatarView.setOnClickListener(new AvatarClickListener());
            holder.timeView = (TextView) v.findViewById(R.id.chat_tv_time);
            holder.imageContent = (RoundedImageView) v.findViewById(R.id.chat_iv_content);
            holder.shadeView = v.findViewById(R.id.shade);

            holder.imageListener = new ImageClickListener();
            ((View) holder.imageContent.getParent()).setOnClickListener(holder.imageListener);

            holder.deleteListener = new DeleteLongClickListener();
            ((View) holder.imageContent.getParent()).setOnLongClickListener(holder.deleteListener);

            v.setTag(holder);

        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        holder.avatarView.setImageResource(defaultHeadRes);
        String url = ImageLoader2.getTrueLoadUrl(((ChatActivity) context)
                .getSmallUrl(), 55, 55);
        final ChatNote item = getItem(position);
        holder.avatarView.setHeaderUrl(url, TextUtils.isEmpty(item.getHeadgearUrl())==true?otherHeadgearUrl:item.getHeadgearUrl());
        holder.deleteListener.setItem(item, position);
        holder.imageListener.setPosition(position - (hasMore ? 1 : 0));
        try {

            JSONObject json = JSONObject.parseObject(item.getContent());
            if (null != json) {

                if(item.getHight()==0){
                    item.setHight(getScaledHeight(json.getInteger("width"), json.getInteger("height")));
                    item.setWidth(getScaledWidth(json.getInteger("width"), json.getInteger("height")));
                }
                holder.imageContent.getLayoutParams().height = item.getHight();
                holder.imageContent.getLayoutParams().width = item.getWidth();
                holder.shadeView.getLayoutParams().height = item.getHight();
                holder.shadeView.getLayoutParams().width = item.getWidth();

                HttpPoster.getImageFromNet(ImageLoader2.getTrueLoadUrlUsePx(json.getString("url"),
                        item.getWidth(),item.getHight()),
                        holder.imageContent, R.drawable.chat_image_default_icon,
                        R.drawable.chat_image_default_icon, 0, 0);
            } else {
                // The early returns here and in the catch below collapse the image and skip
                // setTimeAndPadding, so the time label keeps what the recycled row last showed.
                holder.imageContent.getLayoutParams().height = 0;
                holder.shadeView.getLayoutParams().height = 0;
                return v;
            }
        } catch (Exception e) {
            holder.imageContent.getLayoutParams().height = 0;
            holder.shadeView.getLayoutParams().height = 0;
            return v;
        }

        setTimeAndPadding(item, position, v, holder.timeView);

        return v;

    }

    /**
     * Centered system notice: no avatar, text only, long press to delete.
     */
    private View getSystemHintView(int position, View convertView) {
        ViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.item_chat_all_container, null);
            ((LinearLayout) v).addView(inflater.inflate(R.layout.item_chat_system_hint, null));
            holder.timeView = (TextView) v.findViewById(R.id.chat_tv_time);
            holder.contentView = (TextView) v.findViewById(R.id.chat_tv_content);
            holder.deleteListener = new DeleteLongClickListener();
            holder.contentView.setOnLongClickListener(holder.deleteListener);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        final ChatNote item = getItem(position);
        holder.deleteListener.setItem(item, position);
        holder.contentView.setText(item.getContent());
        setTimeAndPadding(item, position, v, holder.timeView);
        return v;
    }

    /**
     * Notice row with an icon next to its text; the icon view is looked up once, and the iconStyle
     * argument is not read in this body.
     */
    private View getIconTextView(int position, View convertView, int iconStyle) {
        ViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.item_chat_all_container, null);
            ((LinearLayout) v).addView(inflater.inflate(R.layout.item_chat_all_icon_container, null));
            holder.timeView = (TextView) v.findViewById(R.id.chat_tv_time);
            holder.contentView = (TextView) v.findViewById(R.id.chat_tv_content);
            holder.iconTextView = (ImageView) v.findViewById(R.id.chat_tv_icon_text);
            holder.deleteListener = new DeleteLongClickListener();
            holder.contentView.setOnLongClickListener(holder.deleteListener);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        final ChatNote item = getItem(position);

        holder.deleteListener.setItem(item, position);
        holder.contentView.setText(item.getContent());
        setTimeAndPadding(item, position, v, holder.timeView);
        return v;
    }

    /**
     * Own emoji GIF. Content has the form "[emoji]_N", and the number after the 8-character prefix
     * picks an entry of HuijiaoUtils.emojiResIds. An index outside the array falls back to
     * gif_emoji_2. A number that fails to parse only logs, leaving the freed view empty.
     */
    private View getMeGifView(int position, View convertView) {

        ViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.item_chat_all_container, null);
            ((LinearLayout) v).addView(inflater.inflate(R.layout.item_chat_me_gif, null));
            holder.avatarView = (AdornHeaderView) v.findViewById(R.id.chat_item_avatar);
            holder.avatarView.setOnClickListener(this);
            holder.timeView = (TextView) v.findViewById(R.id.chat_tv_time);

            holder.sendingView = v.findViewById(R.id.chat_pb_sending);
            holder.sendFailView = v.findViewById(R.id.chat_iv_send_fail);
            holder.resendListener = new ResendClickListener();
            holder.sendFailView.setOnClickListener(holder.resendListener);
            holder.gifView = (GifView2) v.findViewById(R.id.chat_iv_content);
            holder.deleteListener = new DeleteLongClickListener();
            holder.gifView.setOnLongClickListener(holder.deleteListener);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        holder.avatarView.setImageResource(defaultHeadRes);
        String url = ImageLoader2.getTrueLoadUrl(selfSmallUrl, 55, 55);
        holder.resendListener.setPosition(position);

        final ChatNote item = getItem(position);

        holder.avatarView.setHeaderUrl(url, selfHeadgearUrl);
        holder.deleteListener.setItem(item, position);
        setStateVisibility(holder, item.getState());
        setTimeAndPadding(item, position, v, holder.timeView);
        // Frees the frame from the previous bind before showing the new one, so a recycled row
        // does not keep animating the old emoji.
        holder.gifView.free();
        String content = item.getContent();
        if (content != null) {
            if (content.startsWith("[emoji]_")) {
                try {
                    // For "[emoji]_16" the substring from index 8 is "16".
                    int index = Integer.parseInt(content.substring(8));
                    int resId = com.yy.uikit.R.drawable.gif_emoji_2;
                    if (index >= 0 && index < HuijiaoUtils.emojiResIds.length) {
                        resId = HuijiaoUtils.emojiResIds[index];
                    }
                    // On a cache miss the view shows the raw resource now, and the cache's change
                    // callback redraws the list once frames are decoded.
                    GifFrame frame = gifFrameCache.getGifFrameByresId(resId, position);
                    if (frame == null) {
                        // async loading
                        holder.gifView.setImageResource(resId);
                    } else {
                        holder.gifView.setGifFrame(frame);
                    }
                } catch (NumberFormatException e) {
                    AppLogUtil.error(TAG, "getGifMeView error content NumberFormatException: " + content);
                }
            } else {
                // unknown format
                AppLogUtil.error(TAG, "getGifMeView error content: " + content);
            }
        }


        return v;

    }

    /**
     * Peer emoji GIF. Unlike the own version, a number that fails to parse falls back to index 0
     * instead of leaving the row empty; for content of exactly "[emoji]_" the substring is "" and
     * the index stays 0.
     */
    private View getElseGifView(final int position, View convertView) {

        ViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.item_chat_all_container, null);
            ((LinearLayout) v).addView(inflater.inflate(R.layout.item_chat_else_gif, null));
            holder.avatarView = (AdornHeaderView) v.findViewById(R.id.chat_item_avatar);
            holder.avatarView.setOnClickListener(new AvatarClickListener());
            holder.timeView = (TextView) v.findViewById(R.id.chat_tv_time);
            holder.gifView = (GifView2) v.findViewById(R.id.chat_iv_content);
            holder.deleteListener = new DeleteLongClickListener();
            holder.gifView.setOnLongClickListener(holder.deleteListener);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        holder.avatarView.setImageResource(defaultHeadRes);
        String url = ImageLoader2.getTrueLoadUrl(((ChatActivity) context)
                .getSmallUrl(), 55, 55);
        final ChatNote item = getItem(position);

        holder.avatarView.setHeaderUrl(url, TextUtils.isEmpty(item.getHeadgearUrl())==true?otherHeadgearUrl:item.getHeadgearUrl());
        holder.deleteListener.setItem(item, position);
        setTimeAndPadding(item, position, v, holder.timeView);
        holder.gifView.free();
        if (item != null && item.getContent().length() >= 8) {// [emoji]_16
            String emIndex = item.getContent().substring(8);
            Integer index = 0;
            try {
                index = Integer.parseInt(emIndex);
            } catch (Exception e) {
            }
            int resId = com.yy.uikit.R.drawable.gif_emoji_2;
            if (index >= 0 && index < HuijiaoUtils.emojiResIds.length) {
                resId = HuijiaoUtils.emojiResIds[index];
            }
            GifFrame frame = gifFrameCache.getGifFrameByresId(resId, position);
            if (frame == null) {
                // async loading
                holder.gifView.setImageResource(resId);
            } else {
                holder.gifView.setGifFrame(frame);
            }

        }


        return v;

    }
// 自己的通话记录

    private View getMeCallRecordView(final int position, View convertView) {

        ViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.item_chat_all_container, null);
            ((LinearLayout) v).addView(inflater.inflate(R.layout.item_chat_me_call_record, null));
            holder.avatarView = (AdornHeaderView) v.findViewById(R.id.chat_item_avatar);
            holder.avatarView.setOnClickListener(this);
            holder.timeView = (TextView) v.findViewById(R.id.chat_tv_time);
            holder.contentView = (TextView) v.findViewById(R.id.chat_tv_content);
            holder.deleteListener = new DeleteLongClickListener();
            holder.contentView.setOnLongClickListener(holder.deleteListener);
            holder.contentView.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((ChatActivity) context).doCall();
                }
            });
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        holder.avatarView.setImageResource(defaultHeadRes);
        String url = ImageLoader2.getTrueLoadUrl(selfSmallUrl, 55, 55);
        final ChatNote item = getItem(position);
        holder.avatarView.setHeaderUrl(url, selfHeadgearUrl);
        holder.deleteListener.setItem(item, position);
        holder.contentView.setText("  " + item.getContent());
        setTimeAndPadding(item, position, v, holder.timeView);
        return v;
    }
// 对方的通话记录

    private View getElseCallRecordView(final int position, View convertView) {

        ViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.item_chat_all_container, null);
            ((LinearLayout) v).addView(inflater.inflate(R.layout.item_chat_else_call_record, null));
            holder.avatarView = (AdornHeaderView) v.findViewById(R.id.chat_item_avatar);
            holder.avatarView.setOnClickListener(new AvatarClickListener());
            holder.timeView = (TextView) v.findViewById(R.id.chat_tv_time);
            holder.contentView = (TextView) v.findViewById(R.id.chat_tv_content);
            holder.deleteListener = new DeleteLongClickListener();
            holder.contentView.setOnLongClickListener(holder.deleteListener);
            holder.contentView.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ((ChatActivity) context).doCall();
                }
            });
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        holder.avatarView.setImageResource(defaultHeadRes);
        String url = ImageLoader2.getTrueLoadUrl(((ChatActivity) context)
                .getSmallUrl(), 55, 55);
        final ChatNote item = getItem(position);
        holder.avatarView.setHeaderUrl(url,TextUtils.isEmpty(item.getHeadgearUrl())==true?otherHeadgearUrl:item.getHeadgearUrl());
        holder.deleteListener.setItem(item, position);
        holder.contentView.setText("  " + item.getContent());
        setTimeAndPadding(item, position, v, holder.timeView);
        return v;

    }

    //免费电话

    private View getFreeCallView(int position, View convertView) {
        return getCallButtonView(position, convertView, TYPE_FREE_CALL);
    }

    /**
     * The adapter itself handles clicks on the user's own avatar in own-side rows: it opens the
     * user's own profile and reports a statistics event with the user's id.
     */
    @Override
    public void onClick(View v) {
        // 自己的头像
        MyUserInfoActivity.skipTo((Activity) context, null);
        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170003, new String[]{UserConfig2.getMyUserId(), StatisticsReporter.altTypeCode4});
    }

    //添加好友

    private View getAddFriendView(int position, View convertView) {
        return getCallButtonView(position, convertView, TYPE_ADD_FRIEND);
    }

    /**
     * Builds a new dialog on each call and keeps it in a field, so the send callback can read the
     * typed text and pass it to ChatActivity.addFriendRequest. The cancel callback is empty.
     */
    private void showAddFriendDialog() {
        friendRequestDialog = new InputDialog(context, "加好友申请",
                15, "填写验证申请，等对方同意可成为好友",
                "取消", "发送", new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        }, new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((ChatActivity) context).addFriendRequest(friendRequestDialog
                        .getEditTextContent());

            }
        });
        friendRequestDialog.show();

    }

    //请求通话

    private View getRequestCallView(int position, View convertView) {
        return getCallButtonView(position, convertView, TYPE_REQUEST_CALL);
    }

    private View getCallButtonView(final int position, View convertView,
                                   final int type) {

        ViewHolder hoder;
        View v;
        if (convertView == null) {
            hoder = new ViewHolder();
            v = inflater.inflate(R.layout.item_chat_all_container, null);
            ((LinearLayout) v).addView(inflater.inflate(R.layout.item_chat_system_call_button, null));
            hoder.timeView = (TextView) v.findViewById(R.id.chat_tv_time);

            hoder.callButton = (Button) v.findViewById(R.id.chat_btn_call);
            hoder.deleteListener = new DeleteLongClickListener();
            hoder.callButton.setOnLongClickListener(hoder.deleteListener);
            // This listener is attached once, when the row is inflated, so it keeps the type of
            // that first bind even after the row is recycled. The position is read from the
            // button's tag, set on every bind, and the toUserId is looked up at click time.
            hoder.callButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppLogUtil.info(TAG, "on click getCount():" + getCount());
                    FriendManager fm = FriendManager.getInstance();
                    // The tag holds the adapter position, so getItem removes the header offset;
                    // the user id is looked up only at click time.
                    int uid = getItem((Integer) v.getTag()).getToUserId();
                    if (type == TYPE_FREE_CALL) {
                        // A free call starts only when the communication status is 3001 or the
                        // user is a friend; otherwise a toast asks the user to add the peer first.
                        if(fm.getUserCommunctionStatus(uid)==3001||fm.isMyFriend(uid)){
                            ((ChatActivity) context).doCall();
                        }else{
                            ToastUtils.showToast("添加好友后，才可以继续免费电话哦");
                        }
                    }
                    if (type == TYPE_ADD_FRIEND) {
                        if (!fm.isMyFriend(uid)) {
                            showAddFriendDialog();
                        } else {
                            ToastUtils.showToast("你们已经是好友啦");
                        }
                    }
                    if (type == TYPE_REQUEST_CALL) {

                        if (!fm.isMyFriend(uid)) {

                            // The profile opened comes from ChatActivity.getUid, not from the
                            // note's toUserId used in the friend check just above.
                            int targetUid = ((ChatActivity) context).getUid();
                            AppLogUtil.info(TAG, "BTN_TYPE_REQ_CALL clicked..targetUid:" + targetUid);
                            FriendUserInfoActivity.skipTo((Activity) context, targetUid, null, ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromApplyCallRecordSendFromMe.value());

                        } else {
                            ToastUtils.showToast("你们已经是好友啦");

                        }
                    }
                }

            });

            v.setTag(hoder);
        } else {
            v = convertView;
            hoder = (ViewHolder) v.getTag();
        }


        final ChatNote item = getItem(position);
        hoder.deleteListener.setItem(item, position);
        // Rewritten on every bind so the shared click listener reads the position of the note now
        // shown.
        hoder.callButton.setTag(position);
        setTimeAndPadding(item, position, v, hoder.timeView);
        // The label and icon follow the type of this call; when it matches none of the three, img
        // stays null and setBounds below would throw.
        String text = "";
        Drawable img = null;
        if (type == TYPE_ADD_FRIEND) {
            text = "添加好友";
            img = context.getResources().getDrawable(R.drawable.chat_btn_icon_add_friend);
        }
        if (type == TYPE_FREE_CALL) {
            text = "免费通话";
            img = context.getResources().getDrawable(R.drawable.chat_phone_white);
        }
        if (type == TYPE_REQUEST_CALL) {
            text = "前往申请通话";
            img = context.getResources().getDrawable(R.drawable.chat_btn_icon_req_call);
        }


        // setCompoundDrawables draws nothing unless bounds are set, so the icon is given its own
        // minimum size first.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        hoder.callButton.setCompoundDrawables(img, null, null, null);
        hoder.callButton.setText(text);

        return v;

    }

    /**
     * Own badge row: own avatar, send-state indicators with tap-to-resend, and long press to
     * delete.
     */
    private View getMeBadgeView(int position, View convertView) {
        ViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.item_chat_all_container, null);
            ((LinearLayout) v).addView(inflater.inflate(R.layout.item_chat_me_badge, null));
            holder.avatarView = (AdornHeaderView) v.findViewById(R.id.chat_item_avatar);
            holder.avatarView.setOnClickListener(this);
            holder.imageContent = (RoundedImageView) v.findViewById(R.id.chat_iv_content);
            holder.timeView = (TextView) v.findViewById(R.id.chat_tv_time);
            holder.sendingView = v.findViewById(R.id.chat_pb_sending);
            holder.sendFailView = v.findViewById(R.id.chat_iv_send_fail);
            holder.resendListener = new ResendClickListener();
            holder.sendFailView.setOnClickListener(holder.resendListener);
            holder.deleteListener = new DeleteLongClickListener();
            holder.imageContent.setOnLongClickListener(holder.deleteListener);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        holder.avatarView.setImageResource(defaultHeadRes);
        String url = ImageLoader2.getTrueLoadUrl(selfSmallUrl, 55, 55);
        holder.resendListener.setPosition(position);
        final ChatNote item = getItem(position);
        holder.avatarView.setHeaderUrl(url, selfHeadgearUrl);
        holder.deleteListener.setItem(item, position);
        setTimeAndPadding(item, position, v, holder.timeView);
        setStateVisibility(holder, item.getState());
        return v;
    }

    /**
     * Peer badge row: peer avatar and headgear, and long press to delete.
     */
    private View getElseBadgeView(final int position, View convertView) {


        ViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.item_chat_all_container, null);
            ((LinearLayout) v).addView(inflater.inflate(R.layout.item_chat_else_badge, null));
            holder.avatarView = (AdornHeaderView) v.findViewById(R.id.chat_item_avatar);

            holder.avatarView.setOnClickListener(new AvatarClickListener());
            holder.imageContent = (RoundedImageView) v.findViewById(R.id.chat_iv_content);
            holder.timeView = (TextView) v.findViewById(R.id.chat_tv_time);
            holder.deleteListener = new DeleteLongClickListener();
            holder.imageContent.setOnLongClickListener(holder.deleteListener);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        holder.avatarView.setImageResource(defaultHeadRes);
        String url = ImageLoader2.getTrueLoadUrl(((ChatActivity) context)
                .getSmallUrl(), 55, 55);
        final ChatNote item = getItem(position);

        holder.avatarView.setHeaderUrl(url, TextUtils.isEmpty(item.getHeadgearUrl())==true?otherHeadgearUrl:item.getHeadgearUrl());
        holder.isMe = item.getIsMeUser();
        holder.deleteListener.setItem(item, position);
        setTimeAndPadding(item, position, v, holder.timeView);
        return v;
    }

    //获取我的动态视图

    private View getMeDynamicView(int position,View convertView){
        ViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.item_chat_all_container, null);
            ((LinearLayout) v).addView(inflater.inflate(R.layout.item_chat_me_dynamic, null));
            holder.timeView = (TextView) v.findViewById(R.id.chat_tv_time);
            holder.avatarView = (AdornHeaderView) v.findViewById(R.id.chat_item_avatar);
            holder.avatarView.setOnClickListener(this);
            holder.dynamicRightView=v.findViewById(R.id.chat_item_dynamic_me_right);
            holder.contentView = (TextView) v.findViewById(R.id.chat_tv_content);
            holder.dynamicContentView=(TextView) v.findViewById(R.id.chat_tv_dynamic_content);
            holder.dynamicImageView=(RoundedImageView)v.findViewById(R.id.chat_iv_dynamic_image);
            holder.sendingView = v.findViewById(R.id.chat_pb_sending);
            holder.sendFailView = v.findViewById(R.id.chat_iv_send_fail);
            holder.resendListener = new ResendClickListener();
            holder.sendFailView.setOnClickListener(holder.resendListener);
            holder.menuListener = new MessageMenuLongClickListener();
            holder.dynamicRightView.setOnLongClickListener(holder.menuListener);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        holder.avatarView.setImageResource(defaultHeadRes);
        String url = ImageLoader2.getTrueLoadUrl(selfSmallUrl, 55, 55);
        final ChatNote item = getItem(position);
        holder.avatarView.setHeaderUrl(url, selfHeadgearUrl);
        holder.isMe = item.getIsMeUser();
        holder.menuListener.setItem(item, position);
        holder.resendListener.setPosition(position);
        try{
            JSONObject json =  JSONObject.parseObject(item.getContent());
            AppLogUtil.info(TAG,"getMessageWithDynamicMe content="+ item.toString());
            JSONObject dynamicJson=json.getJSONObject("dynamicInfo");
            final Dynamic dynamic=new Dynamic();
            dynamic.setContent(dynamicJson.getString("content"));
            dynamic.setDynamicId(dynamicJson.getLongValue("dynamicId"));
            // The dynamic belongs to the recipient, so its user id is taken from the note's
            // toUserId.
            dynamic.setDynamicUserId(item.getToUserId());
            dynamic.setDynamicCreateOn(dynamicJson.getLongValue("dynamicCreateOn"));
            JSONObject imageList=dynamicJson.getJSONObject("imgList");
            if(null!=imageList){
                dynamic.setNetImageUrl(imageList.getString("smallUrl"));
            }
            holder.contentView.setText(json.getString("message"));
            // A dynamic with empty text shows a fixed placeholder label in its place.
            holder.dynamicContentView.setText(StringUtils.isEmpty(dynamic.getContent())?"分享图片":dynamic.getContent());
            String dymicSmallUrl= ImageLoader2.getTrueLoadUrl(dynamic.getNetImageUrl(), 75, 75);
            // When getTrueLoadUrl gives null, as when there is no image URL, the default voice
            // image is shown instead of a network load.
            if(dymicSmallUrl==null){
                holder.dynamicImageView.setImageResource(R.drawable.default_dynamic_voice);
            }else{
                HttpPoster.getImageFromNet(
                        dymicSmallUrl, holder.dynamicImageView,
                        R.color.user_info_movie_default,
                        R.color.user_info_movie_default, 0, 0);
            }
            holder.dynamicRightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLogUtil.info(TAG,"click dynamic else dynamic = "+dynamic.toString());
                    chatInterface.clickDynamic(dynamic);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            holder.contentView.setText("动态消息");
            holder.dynamicContentView.setText("分享图片");
            holder.dynamicImageView.setImageResource(R.color.user_info_movie_default);
            holder.dynamicRightView.setOnClickListener(null);
        }
        // Timestamp and send state are set after the try, so they update even when the JSON fails
        // to parse.
        setTimeAndPadding(item, position, v, holder.timeView);
        setStateVisibility(holder, item.getState());
        return v;
    }

    /**
     * Peer shared-dynamic bubble. Here "imgList" is read as a JSON array and only the first
     * element's smallUrl is used. When dynamicInfo is missing, nothing is set and the views keep
     * what the recycled row last showed.
     */
    private View getElseDynamicView(int position,View convertView){

        AppLogUtil.info(TAG,"getMessageWithDynamicElse");
        View v;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.item_chat_all_container, null);
            ((LinearLayout) v).addView(inflater.inflate(R.layout.item_chat_else_dynamic, null));
            holder.timeView = (TextView) v.findViewById(R.id.chat_tv_time);
            holder.avatarView = (AdornHeaderView) v.findViewById(R.id.chat_item_avatar);
            holder.avatarView.setOnClickListener(new AvatarClickListener());
            holder.dynamicRightView=v.findViewById(R.id.chat_item_dynamic_else_right);
            holder.contentView = (TextView) v.findViewById(R.id.chat_tv_content);
            holder.dynamicContentView=(TextView) v.findViewById(R.id.chat_tv_dynamic_content);
            holder.dynamicImageView=(RoundedImageView)v.findViewById(R.id.chat_iv_dynamic_image);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        holder.avatarView.setImageResource(defaultHeadRes);
        String url = ImageLoader2.getTrueLoadUrl(((ChatActivity) context)
                .getSmallUrl(), 55, 55);
        final ChatNote item = getItem(position);
        holder.avatarView.setHeaderUrl(url, TextUtils.isEmpty(item.getHeadgearUrl())==true?otherHeadgearUrl:item.getHeadgearUrl());
        holder.isMe = item.getIsMeUser();
        AppLogUtil.info(TAG,"getMessageWithDynamicElse item="+item.toString());
        AppLogUtil.info(TAG,"getMessageWithDynamicElse content="+ item.getContent());
        try{
            JSONObject json =  JSONObject.parseObject(item.getContent());
            JSONObject dynamicJson=json.getJSONObject("dynamicInfo");
            final Dynamic dynamic=new Dynamic();
            if(dynamicJson!=null){
                dynamic.setContent(dynamicJson.getString("content"));
                dynamic.setDynamicUserId(item.getToUserId());
                dynamic.setDynamicId(dynamicJson.getLongValue("dynamicId"));
                dynamic.setDynamicCreateOn(dynamicJson.getLongValue("dynamicCreateOn"));
                JSONArray imageList=dynamicJson.getJSONArray("imgList");
                if(null!=imageList&&imageList.size()>0){
                    JSONObject imgJsonObject=JSONObject.parseObject(imageList.get(0).toString());
                    dynamic.setNetImageUrl(imgJsonObject.getString("smallUrl"));
                    AppLogUtil.info(TAG,"getMessageWithDynamicElse setNetImageUrl smallUrl ="+imgJsonObject.getString("smallUrl"));
                }
                holder.dynamicContentView.setText(dynamic.getContent());
                String dymicSmallUrl= ImageLoader2.getTrueLoadUrl(dynamic.getNetImageUrl(), 75, 75);
                if(dymicSmallUrl==null){
                    holder.dynamicImageView.setImageResource(R.drawable.default_dynamic_voice);

                }else{
                    HttpPoster.getImageFromNet(
                            dymicSmallUrl, holder.dynamicImageView,
                            R.color.user_info_movie_default,
                            R.color.user_info_movie_default, 0, 0);
                }

                holder.dynamicRightView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogUtil.info(TAG,"click dynamic else dynamic = "+dynamic.toString());
                        chatInterface.clickDynamic(dynamic);
                    }
                });
                String message = json.getString("message");
                AppLogUtil.info(TAG,"getMessageWithDynamicElse setText content="+ message);
                holder.contentView.setText(json.getString("message"));
            }
        }catch (Exception e){
            e.printStackTrace();
            AppLogUtil.error(TAG,"getMessageWithDynamicElse item="+item.toString());
            AppLogUtil.error(TAG,"getMessageWithDynamicElse content="+ item.getContent());
            holder.contentView.setText("动态消息");
            holder.dynamicContentView.setText("分享图片");
            holder.dynamicImageView.setImageResource(R.color.user_info_movie_default);
            holder.dynamicRightView.setOnClickListener(null);
        }
        setTimeAndPadding(item, position, v, holder.timeView);
        return v;
    }

    /**
     * Incoming call-request row. The pending state shows ignore and agree buttons that report this
     * row's adapter position to chatInterface; settled states show one disabled-looking center
     * label.
     */
    private View getApplyCallView(int position, View convertView) {
        ViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.item_chat_all_container, null);
            ((LinearLayout) v).addView(inflater.inflate(R.layout.item_chat_apply_call_layout, null));
            holder.timeView = (TextView) v.findViewById(R.id.chat_tv_time);
            holder.avatarView = (AdornHeaderView) v.findViewById(R.id.chat_item_avatar);
            holder.avatarView.setOnClickListener(new AvatarClickListener());
            holder.leftButton= (Button) v.findViewById(R.id.item_chat_dialog_button_left);
            holder.rightButton= (Button) v.findViewById(R.id.item_chat_dialog_button_right);
            holder.centerButton= (Button) v.findViewById(R.id.item_chat_dialog_button_center);

            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        holder.avatarView.setImageResource(defaultHeadRes);
        String url = ImageLoader2.getTrueLoadUrl(((ChatActivity) context)
                .getSmallUrl(), 55, 55);
        final ChatNote item = getItem(position);
        holder.avatarView.setHeaderUrl(url, TextUtils.isEmpty(item.getHeadgearUrl())==true?otherHeadgearUrl:item.getHeadgearUrl());
        holder.isMe = item.getIsMeUser();

        // Only type 1101 gets the two action buttons; every other type in this row family gets the
        // center label.
        if(1101==item.getChatMsgType()){ //申请call未受理
            holder.leftButton.setVisibility(View.VISIBLE);
            holder.rightButton.setVisibility(View.VISIBLE);
            holder.centerButton.setVisibility(View.GONE);
            holder.leftButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLogUtil.info(TAG,"clickIgnoreCall"+position);
                    chatInterface.clickIgnoreCall(position);
                }
            });
            holder.rightButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLogUtil.info(TAG,"clickAgreeCall"+position);
                    chatInterface.clickAgreeCall(position);
                }
            });
        }else{
            holder.leftButton.setVisibility(View.GONE);
            holder.rightButton.setVisibility(View.GONE);
            holder.centerButton.setVisibility(View.VISIBLE);
            // A type not listed here leaves the center button text unchanged from the recycled
            // row.
            switch (item.getChatMsgType()){
                case ChatNote.CHAT_TYPE_APPLY_CALL_TO_YOU_AGREED:
                    holder.centerButton.setText("已同意");
                    break;
                case ChatNote.CHAT_TYPE_APPLY_CALL_TO_YOU_IGNORE:
                    holder.centerButton.setText("已忽略");

                    break;
                case ChatNote.CHAT_TYPE_APPLY_CALL_TO_YOU_EXPIRED:
                    holder.centerButton.setText("已过期");
                    break;
            }
        }

        setTimeAndPadding(item, position, v, holder.timeView);
        return v;

    }


    /**
     * Room-share card for both sides: viewType 23 is the user's own, 24 the peer's. ListView
     * recycles views per type, so the layout picked at inflate time matches every later bind of
     * the same holder.
     */
    private View getBilinShareView(int position, View convertView,int viewType) {
        AppLogUtil.info(TAG,"getShareFromBilin");
        ViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.item_chat_all_container, null);
            int layoutId=viewType==23?R.layout.item_chat_me_bilin_share:R.layout.item_chat_else_bilin_share;
            ((LinearLayout) v).addView(inflater.inflate(layoutId, null));
            holder.timeView = (TextView) v.findViewById(R.id.chat_tv_time);
            holder.avatarView = (AdornHeaderView) v.findViewById(R.id.chat_item_avatar);
            // Own cards route avatar clicks to the adapter's onClick (own profile), peer cards to
            // AvatarClickListener.
            holder.avatarView.setOnClickListener(viewType==23?(View.OnClickListener)this:new AvatarClickListener());
            holder.titleView = (TextView) v.findViewById(R.id.room_title);
            holder.contentView = (TextView) v.findViewById(R.id.host_nick);
            holder.imageContent = (RoundedImageView) v.findViewById(R.id.host_head_image);
            holder.bubbleView = v.findViewById(R.id.chat_item_share_else_right);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        // The background is set on every bind, yellow for own cards and white for peer cards.
        holder.bubbleView.setBackgroundResource(viewType==23?R.drawable.shape_bubble_yellow:R.drawable.shape_bubble_white);
        holder.avatarView.setImageResource(defaultHeadRes);
        String url =viewType==24? ImageLoader2.getTrueLoadUrl(((ChatActivity) context).getSmallUrl(), 55, 55)
                :ImageLoader2.getTrueLoadUrl(selfSmallUrl, 55, 55);


        final ChatNote item = getItem(position);
        String headgearUrl=viewType==23?selfHeadgearUrl:TextUtils.isEmpty(item.getHeadgearUrl())==true?otherHeadgearUrl:item.getHeadgearUrl();
        holder.avatarView.setHeaderUrl(url,headgearUrl );
        AppLogUtil.info(TAG,"getShareFromBilin item="+item.toString());

        try{
            JSONObject json =  JSONObject.parseObject(item.getContent());
            JSONObject hotline=json.getJSONObject("hotLineInfo");
            if(hotline!=null){
                holder.titleView.setText(hotline.getString("roomTitle"));
                holder.contentView.setText(hotline.getString("nickname"));
                HttpPoster.getImageFromNet(ImageLoader2.getTrueLoadUrl(hotline.getString("avatar"),45,45), holder.imageContent,
                        R.color.user_info_movie_default,
                        R.color.user_info_movie_default, 0, 0);
                // getInteger unboxes here, so a missing roomId throws into the catch below and
                // leaves the card without a new click handler.
                final int roomId=hotline.getInteger("roomId");
                holder.bubbleView.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A room id of 0 makes the tap do nothing.
                        if(roomId!=0){
                            new AudioRoomEnterer(false).enterAudioRoom(context, new RoomIds.Builder().setSid(roomId).setEntId(1).build());
                            RoomData.getInstance().setLiveEnterSrc(String.valueOf(LiveSrcStat.BINLIN_SHARE));
                        }
                    }
                });
                AppLogUtil.info(TAG,"getShareFromBilin hotLineInfo="+hotline.toJSONString());
            }
        }catch (Exception e){
            e.printStackTrace();
            AppLogUtil.error(TAG,"getShareFromBilin item="+item.toString());
        }
        setTimeAndPadding(item, position, v, holder.timeView);
        return v;

    }

    /**
     * Binding the header starts the history load: each time ListView asks for position 0 the
     * runnable runs, on the UI thread inside getView.
     */
    private View getLoadHistoryView(int position, View convertView) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chat_load_history, null);
        }
        if (loadHistoryRunnable != null)
            loadHistoryRunnable.run();
        return convertView;
    }

    public Runnable getRunnable() {
        return loadHistoryRunnable;
    }

    public void setRunnable(Runnable r) {
        loadHistoryRunnable = r;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * No refresh happens here; getCount and getItem shift their offset at once, so callers follow
     * this with notifyDataSetChanged before the list next reads them.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Keeps the note and adapter position from the last bind. isLast is worked out at press time
     * against the current count, so deleting the bottom row also updates the conversation summary.
     */
    private class DeleteLongClickListener implements View.OnLongClickListener {
        ChatNote item;
        private int position;

        @Override
        public boolean onLongClick(View v) {

            showDeleteDialog(item, position == getCount() - 1);

            return true;
        }

        public void setItem(ChatNote item, int position) {
            this.item = item;
            this.position = position;
        }

    }
    /**
     * Like DeleteLongClickListener, but opens a two-item menu with delete and copy instead of the
     * delete confirmation.
     */
    private class MessageMenuLongClickListener implements View.OnLongClickListener {
        ChatNote item;
        int position;

        @Override
        public boolean onLongClick(View v) {

            showMessageMenu(item, position == getCount() - 1);

            return true;
        }

        public void setItem(ChatNote item, int position) {
            this.item = item;
            this.position = position;
            // Logs the note content on every bind of a text or dynamic row.
            AppLogUtil.info(TAG,"MyOnItemClickListener position ="+ position+"     dynamic content="+item.getContent());
        }

    }

    /**
     * Opens the peer's profile from peer-side avatars. The peer uid comes from ChatActivity; a uid
     * of 0 stops after the analytics event, and a uid that has blacklisted the user only shows a
     * toast.
     */
    private class AvatarClickListener implements android.view.View.OnClickListener {


        @Override
        public void onClick(View v) {
            int uid = ((ChatActivity) context).getUid();
            RecordAgent.onRecordEvent("58-3105");
            if (uid == 0)
                return;
            FriendManager friendManager =FriendManager.getInstance();
            if (friendManager != null && friendManager.isInHisBlacklist(uid)) {
                // 已经对方的黑名单中
                ToastUtils.showToast("对方已对你进行了权限设置");
                return;
            }
            // 陌生人信箱的用户
            if (MessageManager.getInstance().getMessageRelationByUser(uid) != 31
                    ) {
                FriendUserInfoActivity.skipTo(context, uid,
                        null,ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromChatMsgInterface.value());
            }

            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170003, new String[]{
                    (new StringBuilder()).append(uid).toString(),
                    StatisticsReporter.altTypeCode4});
        }

    }

    /**
     * Holds the views for every row type; each builder fills only the fields its layout uses, so
     * the rest stay null. A holder stays tied to one view type because ListView recycles views per
     * type.
     */
    private class ViewHolder {
        TextView timeView;
        TextView contentView, percentView;
        Button callButton;
        View sendFailView, sendingView;
        View progressView;
        View shadeView;
        RoundedImageView imageContent;
        AdornHeaderView avatarView;
        GifView2 gifView;
        DeleteLongClickListener deleteListener;
        MessageMenuLongClickListener menuListener;

        ImageClickListener imageListener;
        ResendClickListener resendListener;
        private boolean isMe;
        ImageView iconTextView;
        View bubbleView;
        ImageView imageView;
        Button leftButton;
        Button rightButton;
        Button centerButton;

        TextView detailView;
        TextView titleView;

        View dynamicRightView;
        RoundedImageView dynamicImageView;
        TextView dynamicContentView;

    }

    /**
     * Opens the image viewer over every image note in the list, in list order. pagerPosition
     * counts the image notes before the tapped one: for [text, img, text, img] and index 3, the
     * tapped image opens at page 1.
     */
    private class ImageClickListener implements android.view.View.OnClickListener {

        int position = 0;

        @Override
        public void onClick(View view) {

            ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
            ArrayList<HashMap<String, Object>> userViews = new ArrayList<HashMap<String, Object>>();
            int index = 0, pagerPosition = 0;
            for (int i = 0; i < getChat_data().size(); i++) {
                ChatNote cn = getChat_data().get(i);

                if (cn.getChatMsgType() == ChatNote.CHAT_TYPE_IMG) {
                    if (position == i) {
                        pagerPosition = index;
                    }
                    index++;
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    HashMap<String, Object> viewMap = new HashMap<String, Object>();
                    // JSON content gives its "url"; otherwise the content itself is used as a path
                    // or URL. The same value fills both bigUrl and smallUrl.
                    map.put("bigUrl", cn.getContent().startsWith("{") ? JSONObject.parseObject(cn.getContent()).getString("url") : cn.getContent());
                    map.put("smallUrl", cn.getContent().startsWith("{") ? JSONObject.parseObject(cn.getContent()).getString("url") : cn.getContent());
                    data.add(map);
                    userViews.add(viewMap);
                }

            }
            NavigationUtils.toImageDetailActivity(context, data, pagerPosition, null);


        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Resends the note at the stored adapter position; getItem removes the header offset.
     */
    private class ResendClickListener implements View.OnClickListener {

        int position = 0;

        @Override
        public void onClick(View v) {
            ChatNote item = getItem(position);
            ((ChatActivity) context).reSend(item);

        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Landscape images get their height scaled to keep the aspect ratio, and all others the full
     * maxImageSize. With maxImageSize 390, an 800x400 image gets height 390*400/800 = 195.
     */
    private int getScaledHeight(int width, int height) {

        if (width > height) {
            return maxImageSize * height / width;
        } else {
            return maxImageSize;
        }

    }

    /**
     * The pair to getScaledHeight: with maxImageSize 390, an 800x400 image gets width 390, a
     * 400x800 image width 195, and a square image 390 on both sides.
     */
    private int getScaledWidth(int width, int height) {

        if (width > height) {//横向图片
            return maxImageSize;
        } else {//竖向图片
            return maxImageSize * width / height;
        }

    }

    /**
     * On confirm, the note is deleted through ChatManager, removed from the list and the rows
     * redrawn. When it was the last row, the conversation's last-message summary for
     * ChatActivity's uid is refreshed as well.
     */
    private void showDeleteDialog(final ChatNote item, final boolean isLast) {

        new ConfirmDialog(context, "删除消息", "消息删除后将不可恢复", "取消", "确定", null, new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {

                chatRecordManager.deleteChatRecord(item);
                chatData.remove(item);
                notifyDataSetChanged();
                if ((isLast)) {
                    MessageManager.getInstance().updateMessageLastContent(((ChatActivity) context).getUid());
                }
            }
        }).show();
    }
    /**
     * Item 0 opens the delete confirmation and item 1 copies the note's raw content with
     * android.text.ClipboardManager. For tagged notes that is the stored content alone, without
     * the prefix and tag shown in the bubble.
     */
    private void showMessageMenu(final ChatNote item, final boolean isLast){
        String[] items=new String[]{"删除","复制"};
        new ActionSheetDialog(context, items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2,
                                    long id) {
                if(position2==0){
                    showDeleteDialog(item, isLast);
                }
                if(position2==1){
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

                    if (cmb != null) {
                        cmb.setText(item.getContent());
                    }
                    ToastUtils.showToast("已复制到剪切板!");

                }

            }
        }).show();
    }

}
