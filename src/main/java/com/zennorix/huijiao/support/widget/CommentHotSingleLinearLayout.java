/*
 * Compact comment block for one Dynamic: a list of DynamicReaction rows plus a "see more" link.
 * setCommentHotData stores the reactions, the dynamic and the caller's data position, and when
 * there are reactions it installs a fresh adapter that reads the reactions field directly. Each
 * row shows the nicknames as clickable spans in one text view and the full comment line in
 * another. Row taps, long presses and nickname clicks go to the CommentActionListener, as does the
 * see-more link, which passes the stored dynamic.
 */
package com.zennorix.huijiao.support.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.DynamicReaction;
import com.zennorix.huijiao.utils.ActionRecorder;
import com.zennorix.huijiao.utils.LogUtil;

import java.util.ArrayList;

public class CommentHotSingleLinearLayout extends LinearLayout {
	private Context context;
	private CommentActionListener listener;
	private VerticalListview listView;
	private View seeMoreView;
	private CommentAdapter adapter;
	private ArrayList<DynamicReaction> reactions = new ArrayList<DynamicReaction>();
	private int dataPosition;
	private Dynamic dynamic;

	public CommentHotSingleLinearLayout(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public CommentHotSingleLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	@SuppressLint("NewApi")
	public CommentHotSingleLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public void initView() {
		LogUtil.i(
				"draw:CommentHotSingleLinearLayout",
				"start draw commenthotsinglelinelayout: start time="
						+ System.currentTimeMillis());
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.comment_hot_single_linearlayout, this, true);
		listView = (VerticalListview) view
				.findViewById(R.id.comment_hot_single_listview);
		seeMoreView = view
				.findViewById(R.id.comment_hot_single_see_more_comments);
	}

	/**
	 * See more appears when total exceeds 3 and is hidden again if there are no reactions.
	 * Example: total 5 with 3 reactions shows it, total 5 with an empty list hides it, and total 3
	 * hides it. A null listener keeps the one set earlier.
	 */
	public void setCommentHotData(int total, ArrayList<DynamicReaction> reactions,
			CommentActionListener listener, int dataPosition, Dynamic dynamic) {
		this.dataPosition = dataPosition;
		this.dynamic = dynamic;
		this.reactions = reactions;
		if (total > 3) {
			seeMoreView.setVisibility(VISIBLE);
			seeMoreView.setOnClickListener(seeMoreClickListener);
		} else {
			seeMoreView.setVisibility(GONE);
		}
		if (this.reactions != null && this.reactions.size() > 0) {
			adapter = new CommentAdapter();
			listView.setAdapter(adapter);
		} else {
			seeMoreView.setVisibility(GONE);
		}

		if (listener != null) {
			this.listener = listener;
		}

	}

	OnClickListener seeMoreClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reports the dynamic stored by the most recent setCommentHotData call.
			listener.onClickSeeMoreComment(dynamic);
			ActionRecorder.upload("50-3119");
		}
	};
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}
	};

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LogUtil.i(
				"draw:CommentHotSingleLinearLayout",
				"end draw commenthotsinglelinelayout: end time="
						+ System.currentTimeMillis());
	}

	class CommentAdapter extends BaseAdapter {
		/**
		 * One holder field is shared by every getView call; it always points at the holder of the
		 * row being bound.
		 */
		CommentViewHolder holder = null;

		@Override
		public int getCount() {
			return reactions == null ? 0 : reactions.size();
		}

		@Override
		public DynamicReaction getItem(int position) {

			return reactions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// New rows inflate the item layout and keep their holder as the view tag; recycled
			// rows fetch it back from the tag.
			if (convertView == null) {
				holder = new CommentViewHolder();
				convertView = View.inflate(context,
						R.layout.item_dynamic_square_comment_layout, null);
				holder.replyText = (TextViewFixTouchConsume) convertView
						.findViewById(R.id.item_dynamic_comment_reply);
				holder.relayBackText = (TextView) convertView
						.findViewById(R.id.item_dynamic_comment_relay_back);
				convertView.setTag(holder);
			} else {
				holder = (CommentViewHolder) convertView.getTag();
			}

			final DynamicReaction reaction = getItem(position);
			// The listeners are set again on every bind, so a recycled row reports its current
			// position and reaction. Only rows 0, 1 and 2 upload an action code.
			holder.relayBackText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onClickReplyComment(dataPosition, reaction);
					if (position == 0) {
						ActionRecorder.upload("50-3116");
					} else if (position == 1) {
						ActionRecorder.upload("50-3117");
					} else if (position == 2) {
						ActionRecorder.upload("50-3118");
					}
				}
			});
			holder.relayBackText.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					LogUtil.i("CommentHotSingleLinearLayout",
							"convertView onLongClick");
					listener.onLongClick(dataPosition, reaction);
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
			SpannableString fromNickname = new SpannableString(
					reaction.getFromNickname());
			SpannableString contentString = new SpannableString(
					reaction.getContent());
			fromNickname.setSpan(new NicknameSpan(reaction.getFromUserId()), 0,
					fromNickname.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// Example for a reply from A to B with content hi: replyText shows "A回复B: " with A and
			// B clickable, and relayBackText shows "A回复B: hi" as plain text.
			if (reaction.getIsReply() == 1) {
				SpannableString toNickname = new SpannableString(
						reaction.getToNickname());
				toNickname.setSpan(new NicknameSpan(reaction.getToUserId()), 0,
						toNickname.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				SpannableStringBuilder builder = new SpannableStringBuilder();
				builder.append(fromNickname);
				builder.append("回复");
				builder.append(toNickname);
				builder.append(": ");
				builder.append("");
				holder.replyText.setText(builder);
				// A ClickableSpan receives taps only when its text view has a link-handling
				// movement method; this one comes from TextViewFixTouchConsume.
				holder.replyText.setMovementMethod(TextViewFixTouchConsume.LinkTouchMovementMethod
						.getInstance());
				holder.relayBackText.setText(new StringBuilder().append(reaction
						.getFromNickname())
						.append("回复")
						.append(reaction.getToNickname())
						.append(": ")
						.append(contentString));
			} else {
				// Non-reply rows give replyText just the clickable sender name and a colon, and
				// give relayBackText "name: content".
				SpannableStringBuilder builder = new SpannableStringBuilder();
				builder.append(fromNickname);
				builder.append(": ");
				builder.append("");
				holder.replyText.setText(builder);
				holder.replyText.setMovementMethod(TextViewFixTouchConsume.LinkTouchMovementMethod
						.getInstance());
				holder.relayBackText.setText(new StringBuilder().append(reaction
						.getFromNickname()).append(": ").append(contentString));
			}

			return convertView;
		}

		class CommentViewHolder {
			TextViewFixTouchConsume replyText;
			TextView relayBackText;
		}

	}

	class NicknameSpan extends ClickableSpan {
		int userId;

		public NicknameSpan(int userId) {
			this.userId = userId;
		}

		/**
		 * Only the color is set and super is not called, so the nickname is drawn in the
		 * hot-comment purple without the default link underline.
		 */
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getResources().getColor(R.color.purple_hot_comment));
		}

		@Override
		public void onClick(View widget) {
			listener.onClickNickName(userId);

		}
	}

	/**
	 * Each position argument carries the dataPosition passed to setCommentHotData, not the row
	 * index within this list.
	 */
	public interface CommentActionListener {
		void onClickNickName(int userId);

		void onClickReplyComment(int position, DynamicReaction reaction);

		void onClickSeeMoreComment(Dynamic dynamic);

		void onLongClick(int position, DynamicReaction reaction);
	}

}
