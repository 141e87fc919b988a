/*
 * Backs a ListView for one topic's page with three row kinds: a header with the topic's
 * introduction text and picture, one row per Dynamic, and a footer that drives paging. List
 * positions are shifted by one against the dynamics list, so row p shows dynamics.get(p - 1), and
 * the footer comes after the last dynamic. The host activity supplies data through setData,
 * setTopicContent and setHasMoreData. The adapter calls back into that activity to load the next
 * page and to open topics and details. Other row taps go out through the TopicDynamicListener
 * given to the constructor, each carrying the list position.
 */
package com.zennorix.huijiao.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.DynamicPictureUrl;
import com.zennorix.huijiao.bean.DynamicUser;
import com.zennorix.huijiao.bean.LocalImage;
import com.zennorix.huijiao.bean.RecommendTopicList;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.networkold.ImageDelayLoader;
import com.zennorix.huijiao.service.DynamicPublishManager;
import com.zennorix.huijiao.support.RoundedImageView;
import com.zennorix.huijiao.support.widget.DynamicItemLayout;
import com.zennorix.huijiao.support.widget.ExtentableTextLayout;
import com.zennorix.huijiao.ui.activity.TopicDynamicActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UpLoadLogManager;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.support.NineImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 话题--详情页面的Adapter
 */
public class TopicDynamicAdapter extends BaseAdapter{
    /**
     * Its isLoading flag is read before each page request, so the footer and the retry tap only
     * call getDataFromNet when no load is running.
     */
    private TopicDynamicActivity activity;
    /**
     * Avatar load size in pixels, one third of the screen width. For example, a 1080 px wide
     * screen gives 360 for both width and height.
     */
    final int avatarSize;
    /**
     * Starts true, so the first footer shown triggers a load, and this continues until the
     * activity passes false.
     */
    private boolean hasMoreData;
    /**
     * Assigned directly from setData, so removeData and the rows work on the list the activity
     * passed in. It must be set before getCount runs, since getCount reads its size.
     */
    private ArrayList<Dynamic> dynamics;
    private TopicDynamicListener listener;
    /**
     * A null topic hides the whole topic block in the header.
     */
    private RecommendTopicList.RecommendTopic recommendTopic;
    private RoundedImageView topicImage;
    private TextView topicContent;
    /**
     * These point to the views of the most recently built footer row, so resetFailFooter acts on
     * whichever footer is currently shown.
     */
    private TextView footerHint;
    private View footerProgress;
    private ImageDelayLoader imageLoader;
    /**
     * Page code handed to DynamicItemLayout and used as the prefix of the comment-click log entry.
     */
    private String pageId = "57";

    public void setHasMoreData(boolean hasMoreData){
        this.hasMoreData = hasMoreData;
    }

    /**
     * dynamicUser is only logged and not stored. Each row's user comes from its own Dynamic
     * through getUser.
     */
    public void setData(ArrayList<Dynamic> dynamics, DynamicUser dynamicUser) {
        AppLogUtil.i("TopicDynamicAdapter", "setData L--944 ---dynamics:" + dynamics.size() + ",---dynamicUser:" + dynamicUser);
        this.dynamics = dynamics;
        notifyDataSetChanged();
    }

    /**
     * position here is an index into dynamics, not a list position; a row at list position p
     * corresponds to index p - 1. Out-of-range indexes, negative ones included, are ignored with
     * no refresh.
     */
    public void removeData(int position){
        if(position>=0 && position<dynamics.size()){
            dynamics.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置话题内容
     */
    public void setTopicContent(RecommendTopicList.RecommendTopic topic){
        // This does not call notifyDataSetChanged, so the new topic appears the next time the
        // header row is built.
        recommendTopic = topic;
    }

    public TopicDynamicAdapter(TopicDynamicActivity activity, TopicDynamicListener listener) {
        avatarSize = DisplayUtil.getDisWidth() / 3;
        hasMoreData = true;
        this.activity = activity;
        imageLoader = new ImageDelayLoader();
        this.listener = listener;
    }

    @Override
    public int getCount() {
        AppLogUtil.i("TopicDynamicAdapter", "getCount:" + dynamics.size());
        // An empty list also has no footer, so an empty page never triggers load-more from this
        // adapter.
        if(dynamics.size() == 0){ //当列表中没有数据，只显示头部布局
            return 1;
        }
        // The header and footer wrap the items. For example, 3 dynamics give 5 rows: 0 is the
        // header, 1 to 3 are dynamics, and 4 is the footer.
        return dynamics.size() + 2;
    }

    @Override
    public Dynamic getItem(int position) {
        // Only rows strictly between the header and the footer map to a Dynamic, at index position
        // - 1. The header, the footer and the lone header-only row return null.
        if(position>0 && position<getCount()-1){
            return dynamics.get(position-1);
        }else{
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of values getItemViewType returns (0 header, 1 footer, 2 dynamic),
        // so a recycled view is only handed back to a row of the same kind.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int getItemViewType = 1;
        // Position 0 is checked first, so with an empty list the single row is a header even
        // though it is also getCount() - 1.
        if(position == 0){
            getItemViewType = 0;
        }else if(position == getCount()-1){
            getItemViewType = 1;
        }else{
            getItemViewType = 2;
        }
        AppLogUtil.i("TopicDynamicAdapter", "------------getItemViewType position--"+position+"getItemViewType--"+getItemViewType);
        return getItemViewType;
    }

    /**
     * Takes a list position and reads index position - 1, so it only fits dynamic rows; position 0
     * would ask for index -1.
     */
    public DynamicUser getUser(int position) {
        AppLogUtil.i("TopicDynamicAdapter", "getUser getUser:"+position);
        if (dynamics.get(position - 1) != null) {
            return dynamics.get(position - 1).getDynamicUser();
        }else{
            return null;
        }
    }

    /**
     * Puts the current footer into a tap-to-retry state: progress hidden, hint clickable. A tap
     * shows progress again and requests the next page unless a load is already running. If one is
     * running, only the text and spinner change.
     */
    public void resetFailFooter(){
        if(footerProgress != null){
            footerProgress.setVisibility(View.GONE);
        }
        if(footerHint != null){
            footerHint.setText("点击加载更多");
            footerHint.setClickable(true);
            footerHint.setEnabled(true);
            footerHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    footerProgress.setVisibility(View.VISIBLE);
                    footerHint.setText("数据加载中...");
                    if(!activity.isLoading) {
                        activity.getDataFromNet(false,false);
                    }
                }
            });
        }
    }
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View view = null;
        int getItemViewType = getItemViewType(position);
        AppLogUtil.i("TopicDynamicAdapter", "MYDT position--"+position+"getView--"+getItemViewType);
        // A new footer is inflated on every call and convertView is ignored, so the footer fields
        // always match the footer just built.
        if(getItemViewType == 1){
            view = View.inflate(activity, R.layout.pull_to_load_footer, null);
            footerProgress = view.findViewById(R.id.pull_to_load_footer_progressbar);
            footerHint = (TextView) view.findViewById(R.id.pull_to_load_footer_hint_textview);
            // Binding the footer is the load-more trigger: once the list scrolls far enough to
            // show it, the next page is requested.
            if(hasMoreData){ //有更多数据
                footerHint.setClickable(false);
                footerHint.setEnabled(false);
                footerProgress.setVisibility(View.VISIBLE);
                footerHint.setText("数据加载中...");
                // getView can run many times while the footer stays visible, and this check keeps
                // requests from stacking up.
                if(!activity.isLoading) //未在获取数据时才请求
                {
                    activity.getDataFromNet(false,false);
                }
            }else{ //没有更多数据
                footerProgress.setVisibility(View.GONE);
                footerHint.setText("没有更多数据了");
                footerHint.setClickable(false);
                footerHint.setEnabled(false);
            }
        }else if(getItemViewType == 0){
            //头部的布局
            View headerView = View.inflate(activity, R.layout.layout_recommend_topic_content_holder, null);
            // The header is also inflated fresh on each call, so it always reflects the current
            // recommendTopic.
            View recommendTopicContainer = headerView.findViewById(R.id.recommend_topic_container);
            if(recommendTopic == null){
                recommendTopicContainer.setVisibility(View.GONE);
            }else{
                recommendTopicContainer.setVisibility(View.VISIBLE);
                topicImage =  (RoundedImageView) headerView.findViewById(R.id.recommend_topic_picture);
                topicContent = (TextView) headerView.findViewById(R.id.recommend_topic_content);

                AppLogUtil.i("TopicDynamicAdapter", "GETVIEW:SCREENWIDTH="+DisplayUtil.getDisWidth());
                if(StringUtils.isEmpty(recommendTopic.getIntroduction())){
                    topicContent.setVisibility(View.GONE);
                }else{
                    topicContent.setVisibility(View.VISIBLE);
                    SpannableString ss = new SpannableString(recommendTopic.getIntroduction());
                    //找到所有的形似#...#的话题
                    Pattern pattern = Pattern.compile("#[^#]+#");//将#TOPIC#着色
                    // The pattern matches a # pair enclosing at least one non-# character. For
                    // example, "hi #a# and #b#" matches [3,6) and [11,14), and both get colored,
                    // while "##" has no match. find resumes after each match's end, so matches
                    // never overlap.
                    Matcher m = pattern.matcher(recommendTopic.getIntroduction());
                    boolean find = m.find();
                    while(find) {
                        int start = m.start();
                        int end = m.end();
                        String tag = m.group();
                        // Matcher.end() is exclusive, which is the same range convention setSpan
                        // uses, so the closing # is colored too.
                        ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.dynamic_item_apply_call_text_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        find = m.find();
                    }
                    topicContent.setText(ss);
                }
                if(StringUtils.isEmpty(recommendTopic.getIntroductionUrl())){
                    topicImage.setVisibility(View.GONE);
                }else{
                    topicImage.setVisibility(View.VISIBLE);
                    // The target size of 74 dp is converted to pixels for the current screen
                    // density before the request.
                    HttpPoster.getImageFromNet(recommendTopic.getIntroductionUrl(),
                            topicImage,
                            R.color.user_info_movie_default, R.color.user_info_movie_default, 0,
                            DensityUtil.dip2px(activity, 74f));
                }
                // The divider shows only when at least one of the text or the picture is visible.
                if(topicContent.getVisibility() == View.GONE && topicImage.getVisibility() == View.GONE){
                    //如果没有内容则不显示分割线
                    headerView.findViewById(R.id.recommend_topic_line).setVisibility(View.GONE);
                }else{
                    headerView.findViewById(R.id.recommend_topic_line).setVisibility(View.VISIBLE);
                }
            }
            view = headerView;
        }else{
            // Dynamic rows are the only kind that reuse convertView.
            return bindDynamicItem(position,convertView,parent);
        }
        return view;
    }

    /**
     * 填充每条item的数据
     * @param position  当前填充的position
     * @param convertView 重用的convertView
     * @param parent    父组件
     * @return  填充数据后的View
     */
    private View bindDynamicItem(final int position, View convertView, final ViewGroup parent){
        AppLogUtil.i("TopicDynamicAdapter", "dynamic---------------------position=" + position);
        final DynamicViewHolder viewHolder;
        final View view;
        // For a new row, every child view is looked up once and kept in a holder stored as the
        // view's tag. Recycled rows read the holder back instead of searching again. The
        // DynamicItemLayout lookup below still runs on every bind.
        if (convertView == null) {
            viewHolder = new DynamicViewHolder();
            view = View.inflate(activity, R.layout.item_dynamic_page, null);
            viewHolder.name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.ageContainer = view.findViewById(R.id.age_container);
            viewHolder.genderIcon = (ImageView) view.findViewById(R.id.iv_gender_icon);
            viewHolder.age = (TextView) view.findViewById(R.id.tv_age);
            viewHolder.time = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.content = (ExtentableTextLayout) view.findViewById(R.id.tv_content);
            viewHolder.comment = (TextView) view.findViewById(R.id.tv_comment);
            viewHolder.commentContainer = (LinearLayout) view.findViewById(R.id.comment_container);
            viewHolder.praiseContainer = (LinearLayout) view.findViewById(R.id.praise_container);
            viewHolder.praise = (TextView) view.findViewById(R.id.tv_praise);
            viewHolder.resendContainer = view.findViewById(R.id.resend_container);
            viewHolder.commentIcon = (ImageView) view.findViewById(R.id.comment_image);
            viewHolder.praiseIcon = (ImageView) view.findViewById(R.id.praise_image);
            viewHolder.avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            viewHolder.moreButton = view.findViewById(R.id.dynamic_item_more);
            viewHolder.niceIcon = view.findViewById(R.id.iv_dynamic_nice);
            viewHolder.images = (NineImageView) view.findViewById(R.id.image_9_view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (DynamicViewHolder) convertView.getTag();
            view = convertView;
        }
        // Visibility and every listener below are set again on each bind, because a recycled view
        // still carries the previous row's state and captured position.
        viewHolder.moreButton.setVisibility(View.VISIBLE);
        ContextUtil.expandViewTouchDelegate(viewHolder.moreButton, 20, 20, 20, 20);
        // Not null here, because getView only sends rows 1 to getCount() - 2 to this method.
        final Dynamic dynamic = getItem(position);
        List<LocalImage> localImageList = dynamic.getLocalImagesFromJson();
        viewHolder.images.setImageUrls(dynamic.getImgList(), localImageList);
        final DynamicViewHolder finalViewHolder = viewHolder;
        viewHolder.images.setOnClickItemListener(new NineImageView.OnItemClickListener() {
            @Override
            public void onClick(int position2, ArrayList<DynamicPictureUrl> dynamicPictureUrlList) {
                // position is the list row, and position2 is the tapped picture's index within the
                // grid.
                listener.onClickDynamicPicture(position,position2, finalViewHolder.images, dynamic);
            }
        });

        DynamicItemLayout dynamicItemLayout = (DynamicItemLayout) view.findViewById(R.id.include_item_dynamic_square_dynamic_layout);
        // getUser(position) reads the same index position - 1, so the author always belongs to
        // this Dynamic.
        dynamicItemLayout.setDynamicData(getUser(position),dynamic,pageId,true,false,true,4);
        dynamicItemLayout.setDynamicContentClickListener(new DynamicItemLayout.ContentClickListener() {
            @Override
            public void onTopicClick(final String topicTitle) {
                AppLogUtil.i("TopicDynamicAdapter","onClickTopicTitle="+topicTitle);
                activity.skipToTopicDynamicActivity(topicTitle);
            }

            @Override
            public void onContentClick(Dynamic dynamic) {
                // Passes the list position, not the dynamics index.
                activity.skipToDynamicDetailActivity(position);
            }
        });

        AppLogUtil.i("TopicDynamicAdapter", "getView---1051----position:" + position);
        DynamicUser dynamicUser = getUser(position);
        // Type codes are shared with ItemClickListener: 7 is comment, 2 is praise, 3 is the more
        // menu, and 0 is avatar or name.
        viewHolder.commentContainer.setOnClickListener(new ItemClickListener(viewHolder, position,  7));

        viewHolder.praiseContainer.setTag(position);
        viewHolder.praiseContainer.setOnClickListener(new ItemClickListener(viewHolder, position, 2));
        viewHolder.moreButton.setOnClickListener(new ItemClickListener(viewHolder, position, 3));

        viewHolder.resendContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogUtil.i("TopicDynamicAdapter","reSend dynamic:"+dynamic);
                // Hands this same Dynamic object back to the publish manager singleton.
                DynamicPublishManager.getInstance().publishDynamic(dynamic, false);
            }
        });
        viewHolder.avatar.setTag(R.id.tag_first, position);
        viewHolder.avatar.setOnClickListener(new ItemClickListener(viewHolder, position, 0));
        viewHolder.name.setTag(R.id.tag_first, position);
        viewHolder.name.setOnClickListener(new ItemClickListener(viewHolder, position, 0));

        // A missing user gives an empty URL string rather than null.
        String smallUrl = dynamicUser == null ? "" : dynamicUser.getSmallUrl();
        String avastarDownLoadUrl = ImageLoader2
                .getTrueLoadUrl(smallUrl, 55f, 55f);
        imageLoader.loadImage(position, avastarDownLoadUrl, viewHolder.avatar, true,
                avatarSize, avatarSize, R.drawable.default_head, true, null);
        updateNiceIcon(dynamic,viewHolder);

        return view;
    }

    /**
     * 精选动态显示nice图标并隐藏时间，否则显示时间
     */
    private void updateNiceIcon(Dynamic dynamic, DynamicViewHolder viewHolder) {
        if (dynamic == null || viewHolder == null) {
            return;
        }
        // Only 0 counts as not selected. Any other value shows the nice icon and hides the time.
        if (dynamic.getIsSelected() == 0) {
            viewHolder.niceIcon.setVisibility(View.GONE);
            viewHolder.time.setVisibility(View.VISIBLE);
        } else {
            viewHolder.niceIcon.setVisibility(View.VISIBLE);
            viewHolder.time.setVisibility(View.GONE);
        }
    }

    /**
     * One class serves four click targets. type picks the action, and the view id check makes sure
     * the click came from the view that belongs to that type; a mismatched view does nothing.
     */
    class ItemClickListener implements View.OnClickListener {
        DynamicViewHolder holder;
        int position;
        int type;

        public ItemClickListener(DynamicViewHolder holder, int position, int type) {
            this.holder = holder;
            this.position = position;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            switch (type) {
                case 0:
                    if (viewId == holder.avatar.getId() || viewId == holder.name.getId()) {
                        // holder.name is passed as the view for both avatar and name taps.
                        listener.onClickAvatarAndName(position,holder.name);
                    }
                    break;
                case 2:
                    if (viewId == holder.praiseContainer.getId()) {
                        listener.onClickDynamicPraise(position, holder.praiseContainer);
                    }
                    break;
                case 3:
                    if (viewId == holder.moreButton.getId()) {
                        listener.onClickMoreMenu(position);
                    }
                    break;
                case 7:
                    if (viewId == holder.commentContainer.getId()) {
                        listener.onClickDynamicComment(position);
                        // With the default pageId, the concatenation gives "57-3104".
                        UpLoadLogManager.upload(pageId + "-3" +"104");
                    }
                    break;
            }
        }
    }

    /**
     * Child views of one dynamic row, filled once when the row is inflated and reused with it
     * afterwards.
     */
    public class DynamicViewHolder {
        TextView name;
        View ageContainer;
        ImageView genderIcon;
        TextView age;
        TextView time;
        ExtentableTextLayout content;
        TextView comment;
        TextView praise;
        ImageView commentIcon;
        ImageView praiseIcon;
        View resendContainer;
        ImageView avatar;
        LinearLayout praiseContainer;
        View commentContainer;
        View moreButton;
        View niceIcon;
        NineImageView images;
    }

    /**
     * Every position this adapter passes is a list position, so the matching dynamics index is
     * position - 1.
     */
    public interface TopicDynamicListener
    {
        void onClickDynamicComment(int position);

        void onClickDynamicPraise(int position,View view);

        void onClickMoreMenu(int position);

        void onClickDynamicDelete(int position);

        void onClickAvatarAndName(int position,View view);

        /**
         * index is the tapped picture's place in the grid, and view is the NineImageView itself.
         */
        void onClickDynamicPicture(int position, int index, View view,
                                   Dynamic dynamic);
    }
}
