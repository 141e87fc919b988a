/*
 * Shows a RecyclerView of share targets, either recent message contacts or friends, and sends the
 * current video room as a share message to the one tapped. setMessageData and setFriendData each
 * switch the adapter to their own source by dropping the other list. Every other method reads
 * whichever list is non-null, messages first. setSearchKey decides how friend names are
 * highlighted. Neither setter calls notifyDataSetChanged, so the caller refreshes. A tap asks for
 * confirmation in a dialog, then sends the share and posts a ShareFinishedEvent.
 */
package com.zennorix.huijiao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Friend;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.hotline.eventbus.ShareFinishedEvent;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.manager.ChatManager;
import com.zennorix.huijiao.support.RoundedImageView;
import com.zennorix.huijiao.ui.dialog.NormalDialog;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p> 分享邀请的适配器
 * 
 */
public class ShareMessageAdapter extends RecyclerView.Adapter<ShareMessageAdapter.NormalViewHolder> {
	private Context context;
	private LayoutInflater inflater;
	List<MessageNote> messageNotes;
	List<Friend> friends;

	private String searchKey = "";
	/**
	 * Stays -1 until setSearchKey is first called, and -1 shows friend nicknames plain.
	 */
	private int searchType = -1;// 搜索的类型，用户名称为0，用户ID为1

	//选中分享的用户id
	private int selectedUserId;

	public ShareMessageAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);

	}

	public void setSearchKey(String searchKey){
		this.searchKey = searchKey;
		// An empty key counts as numeric, since isNumeric has no characters to reject and returns
		// true, so it selects type 1.
		if(isNumeric(this.searchKey)){
			searchType = 1;
		}else{
			searchType = 0;
		}
	}

	//判断搜索词是否为纯数字
	public boolean isNumeric(String str){
		// Walks from the last character back: "123" passes, and "12a" fails at its last character.
		int i = str.length();
		while(--i>=0){
			if(!Character.isDigit(str.charAt(i))){
				return false;
			}
		}
		return true;
	}

	public void setMessageData(List<MessageNote> mList){
		if(messageNotes == null){
			messageNotes = new ArrayList<>();
			messageNotes.addAll(mList);
		}else{
			messageNotes.clear();
			messageNotes.addAll(mList);
		}
		// Only one source is live at a time; dropping the friend list makes every later lookup use
		// these messages.
		if(friends != null){
			friends = null;
		}
	}

	public void setFriendData(List<Friend> mList){
		if(friends == null){
			friends = new ArrayList<>();
			friends.addAll(mList);
		}else{
			friends.clear();
			friends.addAll(mList);
		}
		if(messageNotes != null){
			messageNotes = null;
		}
	}
	
	@Override
	public NormalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = inflater.inflate(R.layout.item_share, parent, false);
		return new NormalViewHolder(inflate);
	}

	@Override
	public void onBindViewHolder(NormalViewHolder holder, final int position) {
		// The message list wins when set; with neither list set, the row is left unbound.
		if(messageNotes != null){
			MessageNote note = messageNotes.get(position);
			bindMessage(note,holder);
		}else if(friends != null){
			Friend friend = friends.get(position);
			bindFriend(friend, holder);
		}

		// The listener keeps this bind's position and reads the list again on click, so the list
		// must not change between bind and tap without a refresh.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final NormalDialog dialog = new NormalDialog(context);
				dialog.setTitle(context.getResources().getString(R.string.str_send_to));

				String nickname = "";
				if(messageNotes != null){
					MessageNote note = messageNotes.get(position);
					nickname = note.getNickname();
					// The chosen target is kept in a field so the confirm callback below sends to
					// it.
					selectedUserId = note.getTargetUserId();
				}else if(friends != null){
					Friend friend = friends.get(position);
					selectedUserId = friend.getUserId();
					nickname = friend.getNickname();
				}
				dialog.setNormalContent(nickname);
				dialog.setRightBtnText(context.getResources().getString(R.string.str_send));
				dialog.setOnButtonClickListener(new NormalDialog.ButtonClickListener() {
					@Override
					public void onEnsure(String edit) {
						//判断网络情况，没有网络直接分享失败，否则进行分享的操作
						if(!NetworkUtil.isNetworkOn()){
							ToastUtils.showToast(R.string.str_share_fail);
							dialog.dismiss();
						}else{
							//房间信息
							RoomData roomData = RoomData.getInstance();
							// The share describes the room currently held by RoomData; with no
							// host there is nothing to describe, so only a failure toast appears.
							RoomUser user = roomData.getHost();
							// 当前房间主播信息为空
							if(user == null){
								ToastUtils.showToast(R.string.str_share_fail);
							}else{
								//发送分享的信息
								ChatManager.sendBiLinShareMessage(roomData.currentHotLineId(),roomData.getRoomName(),
										user.getUserId(),user.getNickname(),user.getSmallHeadUrl(),selectedUserId);
							}
							// With the network on, the dialog closes and ShareFinishedEvent is
							// posted whether or not a host was found; with no network only the
							// dialog closes.
							dialog.dismiss();
							EventBus.getDefault().post(new ShareFinishedEvent());
						}
					}

					@Override
					public void onCancel() {

					}
				});
				dialog.show();
			}
		});
	}


	@Override
	public int getItemCount() {
		if(messageNotes != null){
			return messageNotes.size();
		}else if(friends != null){
			return friends.size();
		}else{
			return 0;
		}
	}

	private void bindMessage(MessageNote note, NormalViewHolder holder){
		ImageLoader2.load(note.getSmallUrl(),holder.avatar);
		holder.nickname.setText(note.getNickname());
	}

	private void bindFriend(Friend friend, NormalViewHolder holder){
		// -1 shows the plain nickname, 0 highlights the key within the nickname, and 1 highlights
		// it within the nickname plus the id.
		if(searchType == -1){
			holder.nickname.setText(friend.getNickname());
		}else if(searchType == 0){
			if(!TextUtils.isEmpty(searchKey)){
				SpannableString ss = highlightKeyword(context.getResources().getColor(R.color.redbtn_normal),
						friend.getNickname(), searchKey);
				holder.nickname.setText(ss);
			}
		}else if(searchType == 1){
			// The id is appended so a numeric key can match it: nickname Amy, id 1234 and key 23
			// give "Amy  (1234)" with characters 7 and 8 coloured.
			String nickname = friend.getNickname();
			int userId = friend.getUserId();
			SpannableString ss = highlightKeyword(context.getResources().getColor(R.color.redbtn_normal),
					nickname +"  (" + userId + ")", searchKey);
			holder.nickname.setText(ss);
		}
		ImageLoader2.load(friend.getSmallUrl(),holder.avatar);
	}

	/**
	 * 突出显示搜索关键字对应的文字（仅第一处）
	 * 
	 * @param colorId
	 *            高亮颜色
	 * @param content
	 *            原始文本
	 * @param keyword
	 *            搜索关键字
	 * @return SpannableString 对象
	 */
	private SpannableString highlightKeyword(int colorId, String content, String keyword) {
		SpannableString ss = new SpannableString(content);
		// Pattern.quote makes the key match as literal text, so a search containing "." or "(" is
		// not read as regex syntax.
		Pattern p = Pattern.compile(Pattern.quote(keyword));
		Matcher m = p.matcher(ss);
		if (m.find()) {
			int start = m.start();
			int end = m.end();
			ForegroundColorSpan span = new ForegroundColorSpan(colorId);
			ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}


	static class NormalViewHolder extends RecyclerView.ViewHolder {
		TextView nickname;
		RoundedImageView avatar;

		/**
		 * Both views are looked up once when the holder is created from item_share.
		 */
		public NormalViewHolder(View itemView) {
			super(itemView);
			nickname = (TextView) itemView.findViewById(R.id.tv_name);
			avatar = (RoundedImageView) itemView.findViewById(R.id.iv_avatar);
		}
	}

}
