/*
 * A RecyclerView adapter for the share-target search, showing either recent message contacts or
 * pinyin-indexed friends. The two sources are exclusive: setting one discards the other, and
 * messages win when both are checked. setSearchKey picks nickname or id highlighting, which
 * bindFriend applies through the span offsets stored in each index. A row tap opens a send dialog;
 * confirming it sends a share message for the current room and posts ShareSentEvent. The setters
 * do not notify, so the caller must refresh the adapter.
 */
package com.zennorix.huijiao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Friend;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.hotline.eventbus.ShareSentEvent;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.manager.ChatManager;
import com.zennorix.huijiao.search.CNPinyinIndex;
import com.zennorix.huijiao.ui.dialog.NormalDialog;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.NormalViewHolder> {
    /**
     * Non-null only in message mode; setFriendData sets it back to null.
     */
    List<MessageNote> messages;
    private List<CNPinyinIndex<Friend>> friendIndexes;

    private String searchKey = "";
    private int matchMode = -1;// -1:初始值，0：昵称模式，1：id模式
    private Context context;
    /**
     * Set when a row is tapped and read when the dialog confirms, so it holds the most recently
     * tapped row's user.
     */
    private int selectedUserId;

    public SearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * The key must be non-null, since isNumeric reads its length. "123" selects id mode (1), and
     * "ab1" selects nickname mode (0).
     */
    public void setSearchKey(String searchKey){
        this.searchKey = searchKey;

        if(isNumeric(searchKey)){
            matchMode = 1;
        }else{
            matchMode = 0;
        }
    }
    /**
     * Scans backwards and fails on the first non-digit; an empty string has no characters to fail
     * on, so it counts as numeric.
     */
    public boolean isNumeric(String str){
        int i = str.length();

        while(--i >= 0){
            if (!Character.isDigit(str.charAt(i))){
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the data into the adapter's own list and switches to message mode by dropping the
     * friend list.
     */
    public void setMessageData(List<MessageNote> data){
        if(messages == null){
            messages = new ArrayList<>();
            messages.addAll(data);
        } else {
            messages.clear();
            messages.addAll(data);
        }

        friendIndexes = null;
    }

    @Override
    public int getItemCount() {
        // Message data is checked first, matching the order used in onBindViewHolder and in the
        // click handler.
        if(messages != null){
            return messages.size();
        }else if(friendIndexes != null){
            return friendIndexes.size();
        }else{
            return 0;
        }
    }

    /**
     * Copies the indexes and switches to friend mode by dropping the message list.
     */
    public void setFriendData(List<CNPinyinIndex<Friend>> friendIndexes){
        if(this.friendIndexes == null){
            this.friendIndexes = new ArrayList<>();
            this.friendIndexes.addAll(friendIndexes);
        } else {
            this.friendIndexes.clear();
            this.friendIndexes.addAll(friendIndexes);
        }

        this.messages = null;
    }
    @Override
    public NormalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_share, parent, false));
    }

    @Override
    public void onBindViewHolder(final NormalViewHolder holder, final int position) {

        if(messages != null){
            bindMessage(messages.get(position),holder);
        }else if(friendIndexes != null){
            bindFriend(friendIndexes.get(position),holder);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current position rather than the bound position, so a tap
                // after the list changes reaches the right row; stale or out-of-range positions
                // are ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION || pos >= getItemCount()) {
                    return;
                }

                final NormalDialog dialog = new NormalDialog(context);
                dialog.setTitle(context.getResources().getString(R.string.str_send_to));
                String text = "";
                if(messages != null){
                    MessageNote msg = messages.get(pos);
                    text = msg.getNickname();
                    selectedUserId = msg.getTargetUserId();

                }else if(friendIndexes != null){
                    Friend friend = friendIndexes.get(pos).cnPinyin.data;
                    selectedUserId = friend.getUserId();
                    text = friend.getNickname();
                }
                dialog.setNormalContent(text);
                dialog.setRightBtnText(context.getResources().getString(R.string.str_send));
                dialog.setOnButtonClickListener(new NormalDialog.ButtonClickListener() {
                    @Override
                    public void onEnsure(String content) {
                        // With no network, the share is reported as failed and the dialog closes
                        // without sending.
                        if (!NetworkUtil.isNetworkOn()) {
                            ToastUtils.showToast(R.string.str_share_fail);
                            dialog.dismiss();
                            return;
                        }
                        RoomData roomData = RoomData.getInstance();
                        RoomUser host = roomData.getHost();
                        // The share carries the current room's id and name plus the host's id,
                        // nickname and avatar, and it goes to selectedUserId.
                        ChatManager.sendBiLinShareMessage(roomData.currentHotLineId(), roomData.getRoomName(),
                                host.getUserId(), host.getNickname(),
                                host.getSmallHeadUrl(), selectedUserId);

                        dialog.dismiss();
                        // Listeners use this event to react once the share has been sent.
                        EventBus.getDefault().post(new ShareSentEvent());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.show();
            }
        });
    }

    private void bindMessage(MessageNote msg,NormalViewHolder holder) {
        ImageLoader2.load(msg.getSmallUrl(), holder.avatarView);
        holder.nameView.setText(msg.getNickname());
    }

    private void bindFriend(CNPinyinIndex<Friend> index,NormalViewHolder holder) {
        Friend friend = index.cnPinyin.data;
        // Mode -1 means no key has been set yet, so the plain nickname is shown.
        if(matchMode == -1){
            holder.nameView.setText(friend.getNickname());
        }else if(matchMode == 0){ // 昵称模式
            // In nickname mode with an empty key, this branch does not set the name text.
            if(!TextUtils.isEmpty(searchKey)){
                // 标记
                SpannableStringBuilder nickNameSpan = highlightText(context.getResources().getColor(R.color.orange_normal), friend.getNickname(), index);
                holder.nameView.setText(nickNameSpan);
            }

        }else if(matchMode == 1){// id模式
            String nickname = friend.getNickname();
            int userId = friend.getUserId();
            // The index offsets apply to the combined text: a nickname "Ann" with id 42 becomes
            // "Ann  (42)", and the span covers start to end within that string.
            SpannableStringBuilder div = highlightText(context.getResources().getColor(R.color.orange_normal),nickname + "  (" + userId +")", index);
            holder.nameView.setText(div);
        }
        ImageLoader2.load(friend.getSmallUrl(), holder.avatarView);
    }

    private SpannableStringBuilder highlightText(int color, String nickname, CNPinyinIndex index) {
        SpannableStringBuilder nickNameSpan = new SpannableStringBuilder(nickname);
        // start and end must lie within the text, or setSpan throws.
        nickNameSpan.setSpan(new ForegroundColorSpan(color), index.start, index.end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return nickNameSpan;
    }

    static class NormalViewHolder extends RecyclerView.ViewHolder {
        public final ImageView avatarView;
        public final TextView nameView;

        public NormalViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
