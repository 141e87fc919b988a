/*
 * Feeds a RecyclerView in which position 0 is always a header and every later position is a post
 * from the dynamics list. The header holds a nested horizontal DynamicTopicAdapter built from
 * topicListBeans. Each post row binds its user, content, avatar, images or voice bar. Taps on post
 * rows go through SquareClickListener objects that are tagged with an action code and call the
 * host's DynamicActionListener with the post at the position captured at bind time. For posts with
 * audio, the play status and the externally set currentTime decide the loading spinner, wave
 * animation and countdown shown. Because index 0 of dynamics belongs to the header, item n of the
 * list is drawn at adapter position n.
 */
package com.zennorix.huijiao.ui.maintabs.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.DynamicPictureUrl;
import com.zennorix.huijiao.bean.DynamicUser;
import com.zennorix.huijiao.bean.LocalImage;
import com.zennorix.huijiao.dynamic.bean.DynamicTopicListBean;
import com.zennorix.huijiao.dynamic.view.CountDownTextView;
import com.zennorix.huijiao.service.DynamicPublishManager;
import com.zennorix.huijiao.support.widget.AutoLengthLayout;
import com.zennorix.huijiao.support.widget.DynamicItemLayout;
import com.zennorix.huijiao.support.widget.ExtentableTextLayout;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UpLoadLogManager;
import com.zennorix.support.NineImageView;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter {

    private Context context;
    private Activity activity;
    /**
     * View types: only position 0 uses TYPE_HEADER, whatever dynamics holds at index 0.
     */
    private int TYPE_HEADER = 0;
    private int TYPE_ITEM = 1;
    private ArrayList<Dynamic> dynamics = new ArrayList<>();
    private List<DynamicTopicListBean> topicListBeans = new ArrayList<>();
    private DynamicActionListener dynamicListener;
    private AutoLengthLayout.OnRecommendSourceClickListener recommendSpanListener;
    private DynamicItemLayout.ContentClickListener contentClickListener;
    private VoiceItemClickListener voiceItemClickListener;

    private int tabType;
    private String statPrefix;
    /**
     * Seconds already played of the audio that is playing. It is subtracted from that post's
     * duration when a row with play status 2 is bound.
     */
    private int currentTime;

    public RecommendAdapter(Context context, Activity activity, int tabType) {
        this.context = context;
        this.activity = activity;
        this.tabType = tabType;
        // tabType 1 gives the prefix "49", and every other value gives "50". The prefix is passed
        // to the row layout and starts the stat code sent on comment taps, for example "50-3104".
        statPrefix = tabType == 1 ? "49" : "50";
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show on the next
     * bind. The call does not request a redraw; the second argument is not read.
     */
    public void setDynamics(ArrayList<Dynamic> dynamics, boolean isRefresh) {
        this.dynamics = dynamics;
    }

    /**
     * Only the header row reads the topic list, so refreshing position 0 is enough to rebuild the
     * strip.
     */
    public void setDynamicTopicListBeans(List<DynamicTopicListBean> topicListBeans) {
        this.topicListBeans = topicListBeans;
        notifyItemChanged(0);
    }

    /**
     * Positions outside the list are ignored. The range refresh rebinds every row from position
     * onward.
     */
    public void updateData(Dynamic dynamic, int position) {
        if (position < 0 || position >= dynamics.size()) {
            return;
        }
        dynamics.set(position, dynamic);
        notifyItemChanged(position);
        notifyItemRangeChanged(position, dynamics.size());
    }

    /**
     * After a removal, later posts move up one place. The range refresh rebinds those rows, which
     * matters because each row's click listeners keep the position they were bound with.
     */
    public void removeData(int position) {
        if (position < 0 || position >= dynamics.size()) {
            return;
        }
        dynamics.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, dynamics.size());
    }

    public interface VoiceItemClickListener {
        void onVoiceItemClick(Dynamic dynamic, int position);
    }

    public void setOnVoiceItemClickListener(VoiceItemClickListener voiceItemClickListener) {
        this.voiceItemClickListener = voiceItemClickListener;
    }

    /**
     * The listener setters return the adapter so they can be chained. The span and content
     * listeners are read when a row is bound, so setting them later only affects rows bound after
     * that.
     */
    public RecommendAdapter setOnClickRecommendSpanListener(AutoLengthLayout.OnRecommendSourceClickListener recommendSpanListener) {
        this.recommendSpanListener = recommendSpanListener;
        return this;
    }

    public RecommendAdapter setDynamicContentClickListener(DynamicItemLayout.ContentClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
        return this;
    }

    public RecommendAdapter setOnDynamicListener(DynamicActionListener dynamicListener) {
        this.dynamicListener = dynamicListener;
        return this;
    }

    /**
     * Returns the live list that the adapter draws from, not a copy.
     */
    public ArrayList<Dynamic> getDynamics() {
        return dynamics;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_recommend_layout, parent, false);
            return new TopicHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_square, parent, false);
            return new SquareHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every bind of the header builds a fresh DynamicTopicAdapter and copies the current topic
        // list into it.
        if (position == 0) {
            TopicHolder topicHolder = (TopicHolder) holder;
            DynamicTopicAdapter adapter = new DynamicTopicAdapter(context, activity);
            topicHolder.topicRecycler.setAdapter(adapter);
            adapter.setTopicListBeans(topicListBeans);
        } else {
            SquareHolder squareHolder = (SquareHolder) holder;
            // The adapter position is used directly as the list index, because index 0 is kept for
            // the header.
            Dynamic dynamic = dynamics.get(position);
            bindClickListeners(squareHolder, dynamic, position);
            bindSquareContent(squareHolder, dynamic, position);
        }
    }

    /**
     * A null post gets no listeners attached here.
     */
    private void bindClickListeners(final SquareHolder holder, final Dynamic dynamic, final int position) {
        if (dynamic == null) {
            return;
        }
        holder.avatar.setOnClickListener(new SquareClickListener(holder, position, ON_CLICK_NAME_AVATAR));
        holder.praiseContainer.setOnClickListener(new SquareClickListener(holder, position, ON_CLICK_PRAISE));
        holder.commentContainer.setOnClickListener(new SquareClickListener(holder, position, ON_CLICK_COMMENT));
        holder.moreButton.setOnClickListener(new SquareClickListener(holder, position, ON_CLICK_MORE));
        if (recommendSpanListener != null) {
            holder.dynamicLayout.setOnClickRecommendSourceListener(recommendSpanListener);
        }

        if (contentClickListener != null) {
            holder.dynamicLayout.setDynamicContentClickListener(contentClickListener);
        }

        // A tap on the body of the post passes the bound post itself to the content listener.
        holder.dynamicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentClickListener != null) {
                    contentClickListener.onContentClick(dynamic);
                }
            }
        });

        // Resend hands the post back to DynamicPublishManager with false as its second argument.
        holder.resendContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicPublishManager.getInstance().publishDynamic(dynamic, false);
            }
        });

        holder.nameView.setOnClickListener(new SquareClickListener(holder, position, ON_CLICK_NAME_AVATAR));
    }

    /**
     * Action codes select the branch in SquareClickListener.onClick. Their values only need to be
     * distinct from one another.
     */
    public final static int ON_CLICK_NAME_AVATAR = 0;
    public final static int ON_CLICK_COMMENT = 7;
    public final static int ON_CLICK_PRAISE = 2;
    public final static int ON_CLICK_MORE = 3;
    public final static int ON_CLICK_PICTURE = 1;

    /**
     * Holds the row holder, the position at bind time and the action code. On a tap, it checks
     * that the tapped view is the one the action expects, then looks up the post at that position
     * when the click happens.
     */
    class SquareClickListener implements View.OnClickListener {

        SquareHolder holder;
        int position;
        int action;

        SquareClickListener(SquareHolder holder, int position, int action) {
            this.holder = holder;
            this.position = position;
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            switch (action) {
                case ON_CLICK_NAME_AVATAR:
                    // The name and avatar share one action, so a tap on either view passes the id
                    // check.
                    if ((v.getId() == holder.avatar.getId() || v.getId() == holder.nameView.getId())
                            && dynamicListener != null) {
                        dynamicListener.clickAvatarAndName(position, dynamics.get(position), holder.nameView);
                    }
                    break;

                case ON_CLICK_COMMENT:
                    if (v.getId() == holder.commentContainer.getId()) {
                        if (dynamicListener != null) {
                            dynamicListener.clickDynamicComment(position, dynamics.get(position));
                        }
                        // The stat upload runs on every comment tap, whether or not a listener is
                        // set.
                        UpLoadLogManager.upload(statPrefix + "-3104");
                    }
                    break;
                case ON_CLICK_MORE:
                    if (v.getId() == holder.moreButton.getId() && dynamicListener != null) {
                        dynamicListener.clickMoreMenu(position, dynamics.get(position));
                    }
                    break;
                // This branch has no view-id check, so any view carrying this action reports a
                // picture tap for the row's post.
                case ON_CLICK_PICTURE:
                    if (dynamicListener != null) {
                        dynamicListener.clickDynamicPicture(position, dynamics.get(position), v);
                    }
                    break;
                case ON_CLICK_PRAISE:
                    if (v.getId() == holder.praiseContainer.getId() && dynamicListener != null) {
                        dynamicListener.clickDynamicPraise(position, dynamics.get(position), holder.praiseContainer);
                    }
                    break;
            }
        }
    }

    /**
     * Returns null when the slot holds null, or when the post has no user.
     */
    public DynamicUser getUser(int position) {
        Dynamic dynamic = dynamics.get(position);
        DynamicUser user = null;
        if (dynamic != null) {
            user = dynamic.getDynamicUser();
        }
        return user;
    }

    private void bindSquareContent(final SquareHolder holder, final Dynamic dynamic, final int position) {
        if (dynamic == null) {
            return;
        }

        // Without a user nothing in the row is bound, including the avatar, the images and the
        // voice bar.
        DynamicUser user = getUser(position);

        if (user == null) {
            return;
        }

        holder.moreButton.setVisibility(View.VISIBLE);

        // Widens the tap area of the more button by 20 on each side without changing its drawn
        // size.
        ContextUtil.expandViewTouchDelegate(holder.moreButton, 20, 20, 20, 20);

        holder.praiseContainer.setTag(position);
        holder.commentContainer.setTag(position);
        holder.dynamicLayout.setActivity(activity);
        // tabType 0 passes 1 as the last argument and tabType 1 passes 2. Any other tabType leaves
        // the layout's post data unset for this bind.
        if (tabType == 0) {
            holder.dynamicLayout.setDynamicData(user, dynamic, statPrefix, true, true, true, 1);

        } else if (tabType == 1) {
            holder.dynamicLayout.setDynamicData(user, dynamic, statPrefix, true, true, true, 2);
        }

        holder.avatar.setTag(R.id.tag_first, position);
        holder.nameView.setTag(R.id.tag_first, position);

        // The avatar URL is fitted to 55 by 55 by ImageLoader2.getTrueLoadUrl, with default_head
        // as the fallback image.
        ImageLoader2.loadBitmapWithSubImageView(ImageLoader2.getTrueLoadUrl(user.getSmallUrl(), 55.0F, 55.0F), holder.avatar,
                R.drawable.default_head);

        List<LocalImage> localImages = dynamic.getLocalImagesFromJson();
        holder.imageView9.setImageUrls(dynamic.getImgList(), localImages);
        holder.imageView9.setOnClickItemListener(new NineImageView.OnItemClickListener() {
            @Override
            public void onClick(int index, ArrayList<DynamicPictureUrl> list) {
                if (dynamicListener != null) {
                    dynamicListener.clickDynamicPicture(index, dynamics.get(position), holder.imageView9);
                }
            }
        });

        // A post whose audio has a non-empty file name shows the voice bar instead of the image
        // grid. Both branches set both visibilities, so a recycled row never keeps the previous
        // post's layout.
        if (null != dynamic.getAudio() && !StringUtils.isEmpty(dynamic.getAudio().getFileName())) {
            holder.imageView9.setVisibility(View.GONE);
            holder.voiceLayout.setVisibility(View.VISIBLE);

            // Status 0: the wave is reset to its first frame and stopped, and the countdown stops
            // and shows the whole duration in seconds. Integer division cuts it down, so 15300 ms
            // shows "15s".
            if (0 == dynamic.getAudio().getPlayStatus()) {
                //播放或加载停止，更新loading图标
                if (holder.waveAnimation.isRunning()) {
                    holder.waveAnimation.selectDrawable(0);
                    holder.waveAnimation.stop();
                }
                holder.voiceLoading.setVisibility(View.GONE);
                holder.voiceDuration.stopTiming();
                holder.voiceDuration.setText((dynamic.getAudio().getDuration() / 1000) + "s");
            } else if (1 == dynamic.getAudio().getPlayStatus()) {
                if (holder.waveAnimation.isRunning()) {
                    holder.waveAnimation.selectDrawable(0);
                    holder.waveAnimation.stop();
                }
                holder.voiceLoading.setVisibility(View.VISIBLE);
                holder.voiceDuration.stopTiming();
                holder.voiceDuration.setText((dynamic.getAudio().getDuration() / 1000) + "s");
            } else if (2 == dynamic.getAudio().getPlayStatus()) {
                if (!holder.waveAnimation.isRunning()) {
                    holder.waveAnimation.start();
                }
                holder.voiceLoading.setVisibility(View.GONE);
                holder.voiceDuration.reset();
                // Remaining seconds are the duration less currentTime. For example, 15000 ms with
                // currentTime 4 gives 15 - 4 = 11, and the countdown starts at 11.
                int time = dynamic.getAudio().getDuration() / 1000 - currentTime;
                holder.voiceDuration.setTime(time);
                holder.voiceDuration.startTiming();
            }

        } else {
            holder.imageView9.setVisibility(View.VISIBLE);
            holder.voiceLayout.setVisibility(View.GONE);
        }

        // Attached on every bind, even when the voice bar is hidden.
        holder.voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceItemClickListener != null) {
                    voiceItemClickListener.onVoiceItemClick(dynamic, position);
                }
            }
        });

    }

    /**
     * Looks up every view of a post row once, when the holder is created.
     */
    class SquareHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        LinearLayout ageContainer;
        ImageView genderIcon;
        TextView ageView;
        TextView timeView;
        ExtentableTextLayout contentView;
        TextView commentCount;
        LinearLayout praiseContainer;
        LinearLayout commentContainer;
        TextView praiseCount;

        TextView callGreet;

        RelativeLayout resendContainer;
        ImageView commentImage;
        ImageView praiseImage;

        ImageView avatar;
        LinearLayout moreButton;

        DynamicItemLayout dynamicLayout;
        NineImageView imageView9;
        LinearLayout tagLayout;
        LinearLayout voiceLayout;
        ImageView voiceWave;
        CountDownTextView voiceDuration;
        ProgressBar voiceLoading;

        AnimationDrawable waveAnimation;

        SquareHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            ageContainer = (LinearLayout) view.findViewById(R.id.age_container);
            genderIcon = (ImageView) view.findViewById(R.id.iv_gender_icon);
            ageView = (TextView) view.findViewById(R.id.tv_age);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            contentView = (ExtentableTextLayout) view.findViewById(R.id.tv_content);
            commentCount = (TextView) view.findViewById(R.id.tv_comment);
            praiseContainer = (LinearLayout) view.findViewById(R.id.praise_container);
            commentContainer = (LinearLayout) view.findViewById(R.id.comment_container);
            praiseCount = (TextView) view.findViewById(R.id.tv_praise);
            callGreet = (TextView) view.findViewById(R.id.call_greet);
            resendContainer = (RelativeLayout) view.findViewById(R.id.resend_container);
            commentImage = (ImageView) view.findViewById(R.id.comment_image);
            praiseImage = (ImageView) view.findViewById(R.id.praise_image);
            avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            moreButton = (LinearLayout) view.findViewById(R.id.dynamic_item_more);
            dynamicLayout = (DynamicItemLayout) view.findViewById(R.id.include_item_dynamic_square_dynamic_layout);
            imageView9 = (NineImageView) view.findViewById(R.id.image_9_view);
            tagLayout = (LinearLayout) view.findViewById(R.id.tag_layout);

            voiceLayout = (LinearLayout) view.findViewById(R.id.ll_item_voice);
            voiceWave = (ImageView) view.findViewById(R.id.iv_dynamic_voice_play_wave);
            voiceDuration = (CountDownTextView) view.findViewById(R.id.tv_dynamic_voice_duration);
            voiceLoading = (ProgressBar) view.findViewById(R.id.pb_dynamic_voice_play_loading);
            // The wave view's background must be an AnimationDrawable, because the status branches
            // start, stop and reset it.
            waveAnimation = (AnimationDrawable) voiceWave.getBackground();
        }
    }

    /**
     * Holds the nested topic strip. Its layout is set up once per holder, while its adapter is
     * replaced on each bind.
     */
    class TopicHolder extends RecyclerView.ViewHolder {

        private RecyclerView topicRecycler;

        TopicHolder(View view) {
            super(view);
            topicRecycler = (RecyclerView) view.findViewById(R.id.topic_recycler_view);
            // Nested scrolling is turned off so the horizontal strip does not take part in the
            // outer list's nested scrolling.
            topicRecycler.setNestedScrollingEnabled(false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            topicRecycler.setLayoutManager(linearLayoutManager);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes index 0, the header slot, so a list with only that slot shows just
        // the header.
        return dynamics.size();
    }

    /**
     * Implemented by the host to handle row taps. Each call gets the row position and the post
     * found at that position when the tap happens.
     */
    public interface DynamicActionListener {

        void clickAvatarAndName(int position, Dynamic dynamic, TextView nameView);

        void clickMoreMenu(int position, Dynamic dynamic);

        void clickDynamicComment(int position, Dynamic dynamic);

        void clickDynamicPraise(int position, Dynamic dynamic, LinearLayout praiseContainer);

        void clickDynamicPicture(int position, Dynamic dynamic, View view);

    }

    public int getCurrentTime() {
        return currentTime;
    }

    /**
     * Only read while binding, so a new value shows on the playing row the next time it is bound.
     */
    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }
}
