/*
 * Feeds a list of Dynamic posts into an Android list, inflating each row from one layout and
 * caching its child views in a ViewHolder kept as the row's tag. getView reuses a recycled row
 * when it carries a holder, then rebinds click listeners and display data for the current position
 * on every call. Clicks go back to the owning FragmentDynamicSquareList, either through
 * DynamicItemClickListener action codes or through direct callbacks. The fragment pushes state in
 * through setData, removeData, setCurrentTime and resetFailFooter. Each data change updates the
 * empty-state view before notifyDataSetChanged, so the placeholder and the list stay in step.
 */
package com.zennorix.huijiao.ui.maintabs.dynamic;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.DynamicPictureUrl;
import com.zennorix.huijiao.bean.DynamicUser;
import com.zennorix.huijiao.bean.LocalImage;
import com.zennorix.huijiao.dynamic.view.CountDownTextView;
import com.zennorix.huijiao.networkold.DisplayConfig;
import com.zennorix.huijiao.service.DynamicPublishManager;
import com.zennorix.huijiao.support.widget.AutoLengthLayout;
import com.zennorix.huijiao.support.widget.DynamicItemLayout;
import com.zennorix.huijiao.support.widget.ExtentableTextLayout;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ImageLoadUtil;
import com.zennorix.huijiao.utils.StringUtil;
import com.zennorix.huijiao.utils.StatisticsUtil;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.support.NineImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态广场的适配器
 */
public class DynamicSquareAdapter extends BaseAdapter {

    private FragmentDynamicSquareList fragment;
    /**
     * Backing list owned by the adapter: it is cleared and refilled by setData and shrunk by
     * removeData, and getCount reports its size with no extra footer row.
     */
    private List<Dynamic> dynamics;
    private boolean hasMoreData = true;
    //1为热门类型、0为关注类型
    private int listType;
    final int imageSize = DisplayConfig.getDisWidth() / 3;

    //最近点击的图片控件
    View clickView = null;
    //空状态显示时候的界面
    private View emptyView;
    /**
     * Chosen once in the constructor from listType: type 1 gets one id and every other value gets
     * the other. It is passed to DynamicItemLayout and used as the prefix of the comment-click
     * statistics key.
     */
    private String sourceId;
    private int contentWidth;
    public DynamicSquareAdapter(FragmentDynamicSquareList fragment,boolean hasMoreData, int listType,View emptyView) {
        this.fragment = fragment;
        this.listType = listType;
        this.sourceId = listType == 1 ? "49" : "50";
        this.emptyView = emptyView;
        this.hasMoreData = hasMoreData;
        contentWidth = DisplayConfig.getDisWidth() - DensityUtil.dip2px(fragment.getActivity(), 76.0F);
        dynamics = new ArrayList<Dynamic>();
    }

    public void setHasMoreData(boolean b) {
        hasMoreData = b;
    }

    @Override
    public int getCount() {
        return dynamics.size();
    }

    @Override
    public Object getItem(int i) {
        // A position past the end returns the Integer itself rather than null, so callers that
        // cast to Dynamic must stay within getCount.
        if (i < dynamics.size()) {
            return dynamics.get(i);
        } else {
            return i;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置真正的数据
     */
    public void setData(List<Dynamic> data, DynamicUser user) {
        // Clearing before addAll replaces the contents rather than appending, so a refresh with an
        // empty list leaves zero rows and shows the empty view.
        dynamics.clear();
        dynamics.addAll(data);
        //控制空状态控件的显示和消失
        emptyView.setVisibility(dynamics.size()==0?View.VISIBLE:View.GONE);
        notifyDataSetChanged();
    }

    public void setData() {
        // Re-evaluates the empty view against the current list and redraws without changing the
        // data.
        emptyView.setVisibility(dynamics.size()==0?View.VISIBLE:View.GONE);
        notifyDataSetChanged();
    }

    public void removeData(int position){
        // Out-of-range positions are ignored silently, so a stale index from a delayed callback
        // cannot throw.
        if(position>=0&&position<dynamics.size()){
            dynamics.remove(position);
            emptyView.setVisibility(dynamics.size()==0?View.VISIBLE:View.GONE);
            notifyDataSetChanged();
        }
    }

    public void setRealtimeData(List<Dynamic> data, DynamicUser user){
        setData(data, user);
    }

    public DynamicUser getUser(int position){
        // Null entries in the list yield a null user, which makes bindItemData skip that row.
        return dynamics.get(position)!=null?dynamics.get(position).getDynamicUser():null;
    }

    private View footerView;
    private TextView footerText;
    //重置footer的布局，显示刷新
    public void resetFailFooter() {
        // Both footer fields are null-checked, because the method only acts on whichever footer
        // views are present.
        if(footerView!=null){
            footerView.setVisibility(View.GONE);
        }
        if(footerText!=null){
            footerText.setText("点击加载更多");
            footerText.setClickable(true);
            footerText.setEnabled(true);
            footerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    footerView.setVisibility(View.VISIBLE);
                    footerText.setText("数据加载中...");
                    // Shows the loading text first, but only starts a new request when the
                    // fragment has none running, so repeated taps do not queue duplicate page
                    // loads.
                    if(!fragment.requesting){
                        fragment.getDataFromNet(false,false);
                    }
                }
            });
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return getItemView(i, view);
    }

    /**
     * 获取正常的逐条显示的布局
     */
    private View getItemView(int i, View view) {
        // This local is the adapter view type from getItemViewType, not the hot/followed listType
        // field it shadows.
        int listType = getItemViewType(i);
        ViewHolder holder = null;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
            // A recycled view without a holder tag cannot be rebound, so it is dropped and a fresh
            // row is inflated below.
            if (holder == null) {
                view = null;
            }
        }
        if (view == null) {
            view = createItemView(listType);
            holder = (ViewHolder) view.getTag();
        }

        // Listeners are rebuilt on every bind because recycled rows would otherwise keep the
        // listeners, and thus the position, of the row they last showed.
        bindClickListeners(holder, i);
        bindItemData(holder, i);
        return view;
    }

    /**
     * 创建显示的item view
     */
    private View createItemView(int listType) {
        final ViewHolder holder = new ViewHolder();
        // Inflates without a parent, so the row's root layout params come from the list when it is
        // attached.
        View view = View.inflate(fragment.getActivity(), R.layout.item_dynamic_square, null);

        holder.nameText = (TextView) view.findViewById(R.id.tv_name);
        holder.ageContainer = view.findViewById(R.id.age_container);
        holder.genderIcon = (ImageView) view.findViewById(R.id.iv_gender_icon);
        holder.ageText = (TextView) view.findViewById(R.id.tv_age);
        holder.timeText = (TextView) view.findViewById(R.id.tv_time);
        holder.contentText = (ExtentableTextLayout) view.findViewById(R.id.tv_content);
        holder.commentText= (TextView) view.findViewById(R.id.tv_comment);
        holder.commentContainer = view.findViewById(R.id.comment_container);
        holder.praiseContainer = (LinearLayout) view.findViewById(R.id.praise_container);
        holder.praiseText= (TextView) view.findViewById(R.id.tv_praise);
        holder.greetText= (TextView) view.findViewById(R.id.call_greet);
        holder.resendContainer= view.findViewById(R.id.resend_container);
        holder.commentImage= (ImageView) view.findViewById(R.id.comment_image);
        holder.praiseImage= (ImageView) view.findViewById(R.id.praise_image);
        holder.avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        holder.moreButton = view.findViewById(R.id.dynamic_item_more);
        holder.dynamicLayout = (DynamicItemLayout) view.findViewById(R.id.include_item_dynamic_square_dynamic_layout);
        holder.imageGrid = (NineImageView)view.findViewById(R.id.image_9_view);
        holder.voiceContainer = (LinearLayout)view.findViewById(R.id.ll_item_voice);
        holder.voiceDuration = (CountDownTextView)view.findViewById(R.id.tv_dynamic_voice_duration);
        holder.voiceWave = (ImageView)view.findViewById(R.id.iv_dynamic_voice_play_wave);
        holder.voiceLoading = (ProgressBar)view.findViewById(R.id.pb_dynamic_voice_play_loading);

        // The wave's background drawable is kept so bindItemData can start, stop and rewind the
        // animation for each voice state.
        if (holder.voiceWave != null) {
            holder.waveAnimation = (AnimationDrawable) holder.voiceWave.getBackground();
        }
        // The holder tag is what getItemView checks to decide whether a recycled view can be
        // reused.
        view.setTag(holder);
        return view;
    }

    /**
     * 绑定点击监听
     */
    private void bindClickListeners(final ViewHolder holder, final int position) {
        Object data = getItem(position);
        if (data == null) {
            return;
        }
        final Dynamic item = (Dynamic) data;
        // Each listener gets an action code (0 avatar or name, 7 comment, 2 praise, 3 more menu)
        // that DynamicItemClickListener switches on.
        holder.avatar.setOnClickListener(new DynamicItemClickListener(holder, position, 0));
        holder.commentContainer.setOnClickListener(new DynamicItemClickListener(holder, position, 7));
        holder.praiseContainer.setOnClickListener(new DynamicItemClickListener(holder, position, 2));
        holder.moreButton.setOnClickListener(new DynamicItemClickListener(holder, position, 3));

        holder.dynamicLayout.setOnClickRecommendSourceListener(new AutoLengthLayout.OnRecommendSourceClickListener() {
            @Override
            public void onClickRecommendSource(int recommendPageSource, String sourceId) {
                fragment.skipToFavoriteItemActivity(recommendPageSource,sourceId);
            }
        });
        holder.dynamicLayout.setDynamicContentClickListener(new DynamicItemLayout.ContentClickListener() {
            @Override
            public void onTopicClick(String topic) {
                fragment.skipToTopicDynamicActivity(topic);
            }

            @Override
            public void onContentClick(Dynamic dy) {
                // Opens the detail page by the captured adapter position; the Dynamic passed to
                // the callback is not used.
                fragment.skipToDynamicDetailActivity(position);
            }
        });

        holder.resendContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the captured item back to DynamicPublishManager to publish it again.
                DynamicPublishManager.getInstance().publishDynamic(item,false);
            }
        });

        //点击昵称与点击头像的处理相同
        holder.nameText.setOnClickListener(new DynamicItemClickListener(holder,position,0));
        //设置点击语音之后的事件
        holder.voiceContainer.setOnClickListener(fragment);
    }

    /**
     * 绑定item view的显示数据
     */
    private void bindItemData(final ViewHolder holder, final int position) {
        Object data = getItem(position);
        if (data == null) {
            return;
        }
        final Dynamic dynamic = (Dynamic) data;
        final DynamicUser user = getUser(position);
        if (user == null) {
            return;
        }

        holder.moreButton.setVisibility(View.VISIBLE);
        // Enlarges the touch area of the more button by 20 on each side through ContextUtil,
        // making the small icon easier to hit.
        ContextUtil.expandViewTouchDelegate(holder.moreButton,20,20,20,20);
        holder.praiseContainer.setTag(position);

        // Only list types 0 and 1 bind the dynamic layout; the last argument is 1 for followed and
        // 2 for hot, and any other type leaves the layout with its previous row's data.
        if(listType==0){
            holder.dynamicLayout.setDynamicData(user,dynamic,sourceId,true,false,true,1);
        }else if(listType==1){
            holder.dynamicLayout.setDynamicData(user,dynamic,sourceId,true,false,true,2);
        }

        holder.avatar.setTag(R.id.tag_first, position);
        holder.nameText.setTag(R.id.tag_first, position);
        // The avatar URL is requested at 55 by 55 through getTrueLoadUrl, with default_head as the
        // placeholder.
        ImageLoadUtil.loadBitmapWithSubImageView(ImageLoadUtil.getTrueLoadUrl(user.getSmallUrl(), 55.0F, 55.0F), holder.avatar, R.drawable.default_head);

        List<LocalImage> imageLocalUrls = dynamic.getLocalImagesFromJson();
        // Remote URLs and locally stored images are both given to the grid, so a post still being
        // published can show its local pictures.
        holder.imageGrid.setImageUrls(dynamic.getImgList(),imageLocalUrls);
        holder.imageGrid.setOnClickItemListener(new NineImageView.OnItemClickListener() {
            @Override
            public void onClick(int position, ArrayList<DynamicPictureUrl> urls) {
                //页面不在前台时不处理点击
                BaseActivity activity = (BaseActivity) fragment.getActivity();
                if (activity == null || !activity.isForeground()) {
                    return;
                }
                // Records the grid before notifying the fragment, so getClickView already returns
                // it while clickDynamicPicture runs.
                setClickView(holder.imageGrid);
                fragment.clickDynamicPicture(position, holder.imageGrid, dynamic);
            }
        });

        holder.voiceContainer.setTag(R.id.tag_voice,position);

        // A post with a named audio file shows the voice bar instead of the image grid; otherwise
        // the grid is shown and the voice bar hidden.
        if(dynamic.getAudio()!=null&&!StringUtil.isEmpty(dynamic.getAudio().getFileName())){
            holder.imageGrid.setVisibility(View.GONE);
            holder.voiceContainer.setVisibility(View.VISIBLE);
            //根据播放状态更新语音控件：0未播放、1加载中、2播放中
            if(dynamic.getAudio().getPlayStatus() == 0){
                if(holder.waveAnimation.isRunning()){
                    // Rewinding to frame 0 before stopping leaves the wave on its first frame, not
                    // frozen mid-cycle when the row is recycled.
                    holder.waveAnimation.selectDrawable(0);
                    holder.waveAnimation.stop();
                }
                holder.voiceLoading.setVisibility(View.GONE);
                holder.voiceDuration.stopTiming();
                // Duration is in milliseconds and is cut to whole seconds by integer division, so
                // 15999 shows as "15s".
                holder.voiceDuration.setText(dynamic.getAudio().getDuration()/1000+"s");
            }else if(dynamic.getAudio().getPlayStatus() == 1){
                if(holder.waveAnimation.isRunning()){
                    holder.waveAnimation.selectDrawable(0);
                    holder.waveAnimation.stop();
                }
                holder.voiceLoading.setVisibility(View.VISIBLE);
                holder.voiceDuration.stopTiming();
                holder.voiceDuration.setText(dynamic.getAudio().getDuration()/1000+"s");
            }else if(dynamic.getAudio().getPlayStatus() == 2){
                if(!holder.waveAnimation.isRunning()){
                    holder.waveAnimation.start();
                }
                holder.voiceLoading.setVisibility(View.GONE);
                holder.voiceDuration.reset();
                int durationS = dynamic.getAudio().getDuration()/1000;
                // Subtracts the seconds already played; for example a 15000 ms clip with
                // currentTime 4 counts down from 11.
                durationS-=currentTime;
                holder.voiceDuration.setTime(durationS);
                holder.voiceDuration.startTiming();
            }
        }else {
            holder.imageGrid.setVisibility(View.VISIBLE);
            holder.voiceContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 最近点击的图片控件
     *
     * @return
     */
    public View getClickView() {
        // Returns the grid last tapped, as set in the grid's click callback; it is null until the
        // first tap.
        return clickView;
    }

    public void setClickView(View clickView) {
        this.clickView = clickView;
    }


    public int getCurrentTime() {
        return currentTime;
    }

    /**
     * Elapsed playback in seconds, subtracted from the clip length when a playing row is bound;
     * the fragment must set it before refreshing for the countdown to resume at the right point.
     */
    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    private int currentTime;

    /**
     * 单条数据的点击监听
     */
    class DynamicItemClickListener implements View.OnClickListener {
        ViewHolder holder;
        private int position;
        private int action;

        public DynamicItemClickListener(ViewHolder holder, int position, int action) {
            this.holder = holder;
            this.position = position;
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            // The id check makes each listener act only when fired by the view it was made for,
            // even though one class serves several views.
            int id = v.getId();
            //这里的点击处理，全部交给fragment处理
            switch (action) {
                //0点击的是头像或者名称
                case 0:
                    if (id == holder.avatar.getId() || id == holder.nameText.getId()) {
                        fragment.clickAvatarAndName(position, holder.nameText);
                    }
                    break;
                //7为点击评论框
                case 7:
                    if (id == holder.commentContainer.getId()) {
                        fragment.clickDynamicComment(position);
                        // The statistics key joins the list's sourceId with a fixed suffix, for
                        // example "49-3104" when listType is 1.
                        StatisticsUtil.upload(sourceId+"-3104");
                    }
                    break;
                //2点赞
                case 2:
                    if (id == holder.praiseContainer.getId()) {
                        fragment.clickDynamicPraise(position,holder.praiseContainer);
                    }
                    break;
                //3 更多菜单
                case 3:
                    if (id == holder.moreButton.getId()) {
                        fragment.clickMoreMenu(position);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 列表的holder
     */
    public class ViewHolder {
        /**
         * Fields are filled once in createItemView and reused across rebinds; any view missing
         * from the layout stays null.
         */
        ImageView avatar;
        TextView nameText,ageText,timeText,commentText,praiseText,greetText;
        ExtentableTextLayout contentText;
        View ageContainer;
        ImageView genderIcon,commentImage,praiseImage;
        LinearLayout praiseContainer;
        AnimationDrawable waveAnimation;
        View commentContainer,moreButton,resendContainer;
        DynamicItemLayout dynamicLayout;

        NineImageView imageGrid;

        CountDownTextView voiceDuration;
        ImageView voiceWave;
        ProgressBar voiceLoading;
        LinearLayout voiceContainer;
    }

}
