/*
 * Shows one ShareComment in four text views: the sender name, a reply word, the receiver name, and
 * a content line whose leading names are drawn white. A click on either name reports that user id,
 * or -1 when no comment is set, along with the tag given through setTag. A click on the content
 * reports the comment itself. The child views are looked up in onFinishInflate, so the layout must
 * be inflated from XML before setComment is called.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.ShareComment;
import com.zennorix.huijiao.ui.maintabs.ShareCommentActionListener;
import com.zennorix.huijiao.utils.LogUtil;

/**
 * 
 * 单条评论的显示布局
 * 
 */
public class CommentLayout extends FrameLayout {

	private ShareComment comment;
	private Object commentTag;
	private ShareCommentActionListener actionListener;

	private TextView nicknameView;
	private TextView replyView;
	private TextView toNicknameView;
	private TextView contentView;

	public CommentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initChild();
	}

	public void initChild() {
		nicknameView = (TextView) findViewById(R.id.tv_from_nickname);
		replyView = (TextView) findViewById(R.id.tv_reply);
		toNicknameView = (TextView) findViewById(R.id.tv_to_nickname);
		contentView = (TextView) findViewById(R.id.tv_content);

		nicknameView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.i("ShareCommentLayout", "");
				if (actionListener != null) {
					actionListener.onClickCommentName(commentTag,
							comment != null ? comment.getFromUserId() : -1);
				}

			}
		});
		toNicknameView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (actionListener != null) {
					actionListener.onClickCommentName(commentTag,
							comment != null ? comment.getToUserId() : -1);
				}
			}
		});
		contentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.i("ShareCommentLayout", "");
				actionListener.onClickCommentContent(commentTag, comment);
			}
		});
	}

	@Override
	public void setTag(Object tag) {
		this.commentTag = tag;
	}

	public void setActionListener(
			ShareCommentActionListener actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * A null comment clears the stored one and hides the view; any other comment is filled in
	 * while the view is gone, and the view is then made visible.
	 */
	public void setComment(ShareComment comment) {
		if (comment == null) {
			this.comment = comment;
			setVisibility(View.GONE);
		} else {
			setVisibility(View.GONE);
			this.comment = comment;
			String originString = "";
			String shownString = "";
			SpannableString shownSpanString = null;
			// 普通评论
			if (comment.getIsReply() == 0) {
				nicknameView.setText(comment.getFromNickname());
				replyView.setText("");
				toNicknameView.setText("");
				// The white span covers only the sender name: for sender "Ann" the line
				// "Ann：hello" colors characters 0 to 2.
				originString = comment.getFromNickname() + "：" + comment.getContent();
				shownString = originString;
				shownSpanString = new SpannableString(shownString);
				int end = comment.getFromNickname().length();
				shownSpanString.setSpan(
						new ForegroundColorSpan(Color.WHITE), 0, end,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				contentView.setText(shownSpanString);
			}
			// 回复
			else {
				nicknameView.setText(comment.getFromNickname());
				replyView.setText("回复");
				toNicknameView.setText(comment.getToNickname());
				originString = comment.getFromNickname() + "回复"
						+ comment.getToNickname() + "：" + comment.getContent();
				shownString = originString;
				shownSpanString = new SpannableString(shownString);
				// The white span runs to the end of the receiver name. From "A" to "B" gives head
				// "A回复B" of length 4, so the first four characters are white, while the colon and
				// the content keep the default color.
				String head = comment.getFromNickname() + "回复"
						+ comment.getToNickname();
				int end = head.length();
				shownSpanString.setSpan(
						new ForegroundColorSpan(Color.WHITE), 0, end,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				contentView.setText(shownSpanString);
			}
			setVisibility(View.VISIBLE);
		}
	}

}
