/*
 * Inflates one comment row, caches its child views and stores itself as the row's tag so a reused
 * row can be bound again. setComment fills in the time, praise count, sender and target names,
 * content and avatar from a DynamicReaction. Each branch sets visibility in both directions,
 * because a reused row still carries the state of the previous comment.
 */
package com.zennorix.huijiao.support.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.DynamicReaction;
import com.zennorix.huijiao.dynamic.view.CountDownTextView;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.TimeUtil;
import com.zennorix.network.volley.http.HttpPoster;

public class CommentViewHolder {
    public final View itemView;
    public final View commentGroupTypeLayout;
    public final TextView groupTypeText;
    public final ImageView avatarImage;
    public final TextView contentText;
    public final View multiContentLayout;
    public final TextView fromNicknameText;
    public final TextView replyText;
    public final TextView toNicknameText;
    public final TextView timeText;
    public final ImageView praiseImage;
    public final TextView praiseCountText;
    public final View praiseContainer;
    public final LinearLayout voiceLayout;
    public final CountDownTextView voiceDurationText;
    public final ImageView voiceWaveImage;
    public final ProgressBar voiceLoadingBar;

    /**
     * Taken from the wave image's background, so the layout must give that view an
     * AnimationDrawable background or the constructor throws ClassCastException.
     */
    public final AnimationDrawable voiceWaveAnimation;



    public CommentViewHolder(Activity context){
        itemView = View.inflate(context, R.layout.item_dynamic_detail_comment, null);
        // Lets list code get this holder back from a reused row through getTag().
        itemView.setTag(this);

        commentGroupTypeLayout = itemView.findViewById(R.id.comment_group_type_layout);
        groupTypeText = (TextView) itemView.findViewById(R.id.comment_group_type_text);
        avatarImage = (ImageView) itemView.findViewById(R.id.iv_avatar);
        contentText = (TextView) itemView.findViewById(R.id.tv_content);
        multiContentLayout = itemView.findViewById(R.id.rl_multi_content);
        fromNicknameText = (TextView) itemView.findViewById(R.id.tv_from_nickname);
        replyText = (TextView) itemView.findViewById(R.id.tv_reply);
        toNicknameText = (TextView) itemView.findViewById(R.id.tv_to_nickname);
        timeText = (TextView) itemView.findViewById(R.id.comment_time);
        praiseImage = (ImageView) itemView.findViewById(R.id.praise_image);
        praiseCountText = (TextView) itemView.findViewById(R.id.tv_praise);
        praiseContainer = itemView.findViewById(R.id.comment_praise_container);
        voiceLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_voice);
        voiceDurationText = (CountDownTextView) itemView.findViewById(R.id.tv_dynamic_voice_duration);
        voiceWaveImage = (ImageView) itemView.findViewById(R.id.iv_dynamic_voice_play_wave);
        voiceLoadingBar = (ProgressBar) itemView.findViewById(R.id.pb_dynamic_voice_play_loading);

        voiceWaveAnimation = (AnimationDrawable) voiceWaveImage.getBackground();
    }


    public void setComment(DynamicReaction comment){

        // Comments whose hot value is 1 hide the time. Others show a time formatted by TimeUtil.
        if(comment.getHot() == 1){
            timeText.setVisibility(View.GONE);
        }else{
            timeText.setText(TimeUtil.time4DyanmicComment(comment.getCreateOn()));
            timeText.setVisibility(View.VISIBLE);
        }

        if(comment.getPraiseNum() > 0){
            // Counts above 9999 are capped, so 12000 shows "9999+". A zero or negative count hides
            // the number but keeps its space, and clears the praised state.
            if(comment.getPraiseNum() > 9999) {
                praiseCountText.setText("9999+");
            }else{
                praiseCountText.setText(String.valueOf(comment.getPraiseNum()));
            }
            praiseCountText.setVisibility(View.VISIBLE);
            // An isPraise of 1 marks the count, the icon and the container as selected together.
            praiseCountText.setSelected(comment.getIsPraise() == 1);
            praiseImage.setSelected(comment.getIsPraise() == 1);
            praiseContainer.setSelected(comment.getIsPraise() == 1);
        }else{
            praiseCountText.setVisibility(View.INVISIBLE);
            praiseImage.setSelected(false);
            praiseContainer.setSelected(false);
        }

        String from = comment.getFromNickname();
        String fromRemark = comment.getFromRemarkName();
        // A non-empty remark name replaces the nickname, for both the sender and the target.
        if (!TextUtils.isEmpty(fromRemark)) {
            from = fromRemark;
        }
        String to = comment.getToNickname();
        String toRemark = comment.getToRemarkName();
        if (!TextUtils.isEmpty(toRemark)) {
            to = toRemark;
        }

        if(comment.getIsReply() == 1){
            //是回复
            fromNicknameText.setText(from);

            replyText.setVisibility(View.VISIBLE);
            toNicknameText.setVisibility(View.VISIBLE);
            toNicknameText.setText(to + "：");

            // Builds "回复" + target + "：" + content. The white span covers the prefix and the name,
            // and the size span covers only the name and colon. For a target "Li", white spans 0
            // to 5 and text_size_10 spans 2 to 5.
            String all = "回复" + to + "：" + comment.getContent();
            SpannableString ss = new SpannableString(all);
            int replayLen = "回复".length();
            int toNameLen = ("回复" + to + "：").length();
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.WHITE);
            ss.setSpan(foregroundColorSpan, 0, toNameLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            int px10 = itemView.getResources().getDimensionPixelSize(R.dimen.text_size_10);;
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(px10);
            ss.setSpan(sizeSpan, replayLen, toNameLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            contentText.setText(ss);
        }else{
            //不是回复
            fromNicknameText.setText(from);
            replyText.setVisibility(View.GONE);

            String con = comment.getContent();
            SpannableString ss = new SpannableString(con);
            contentText.setText(ss);

            toNicknameText.setVisibility(View.GONE);
        }

        // Loads the sender's avatar into avatarImage from a URL that ImageLoader2 derives from the
        // small image URL with 55 for both sizes, passing default_head for both drawable
        // arguments.
        HttpPoster.getImageFromNet(
                ImageLoader2.getTrueLoadUrl(comment.getFromSmallUrl(), 55f, 55f),
                avatarImage,
                R.drawable.default_head,
                R.drawable.default_head,
                0, 0);
    }
}
