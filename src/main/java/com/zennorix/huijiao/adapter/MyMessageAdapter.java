/*
 * Backs a list of like and comment notices on the user's posts, with one footer row after them
 * that drives paging. resetData and addData fill items, and getCount and getItemViewType place the
 * footer at index items.size(). The footer's moreState (0 idle, 1 loading, 2 no more) is shared by
 * the footer bind, the footer click and the setMoreData methods. Those methods also redraw the
 * footer holder bound most recently. The listener's onClickMore asks the caller for the next page.
 * The caller reports progress back through setMoreDataLoading, setMoreDataReset or
 * setMoreDataOver, or by calling addData, which resets the state to 0.
 */
package com.zennorix.huijiao.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.DynamicNotice;
import com.zennorix.huijiao.support.RoundedImageView;
import com.zennorix.huijiao.networkold.ImageDelayLoader;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.TimeUtil;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.support.delayloaderview.DelayLoaderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Purpose :动态消息
 */

public class MyMessageAdapter extends DelayLoaderAdapter {
    private Context context;
    private MessageActionListener listener;

    /**
     * Holds only the notices; the footer is never stored here, so every index at or past
     * items.size() means the footer.
     */
    private ArrayList<DynamicNotice> items = new ArrayList<>();

    public MyMessageAdapter(Context context,View view,MessageActionListener listener) {
        super(context,new ImageDelayLoader());
        this.context = context;
        this.listener = listener;
    }

    /**
     * Set by the caller before the list redraws; with isFirstPage it decides in getView whether
     * the footer waits for a click or loads on its own.
     */
    private boolean hasMoreData;
    private boolean isFirstPage;

    public void setHasMoreData(boolean hasMoreData){
        this.hasMoreData = hasMoreData;
    }
    /**
     * Null or empty data clears the list. isFirstPage is stored before notifyDataSetChanged so
     * that the footer bind triggered by that call already sees the new value.
     */
    public void resetData(List<DynamicNotice> data, boolean isFirstPage){
        this.isFirstPage = isFirstPage;
        if(data!=null&&data.size()>0){
            AppLogUtil.i("MyMessageAdapter","resetData: size="+data.size());
            items.clear();
            items.addAll(data);
        }else {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces. data must be non-null, because its size is read for the log
     * before anything else.
     */
    public void addData(List<DynamicNotice> data, boolean isFirstPage){
        AppLogUtil.i("MyMessageAdapter","add data: size="+data.size());
        items.addAll(data);
        this.isFirstPage = isFirstPage;
        // The page has arrived, so the footer's next bind may load the one after it.
        moreState=0;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Type 1 is a notice row and type 0 is the footer; with 3 items, positions 0 to 2 are type 1
     * and position 3 is type 0. Only two types exist, matching getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        if(position<items.size()){
            return 1;
        }else{
            return 0;
        }
    }

    /**
     * Returns the createOn of the last loaded notice, or 0 when the list is empty;
     * getLastReadTimestamp below uses the first notice instead.
     */
    public long getLastTimestamp(){
        return items.size()>0?items.get(items.size()-1).getCreateOn():0L;
    }
    public long getLastReadTimestamp(){
        return items!=null&&items.size()>0?items.get(0).getCreateOn():0L;
    }

    /**
     * Both branches give items.size()+1, so the footer row is always present. With no notices the
     * count is 1, and the list shows only the footer; with 5 notices it is 6.
     */
    @Override
    public int getCount() {
        if(items.size()>0){
            return items.size()+1;
        }else{
            return 1;
        }
    }

    /**
     * Returns null for the footer position, so the notice branch of getView is only reached for
     * positions below items.size().
     */
    @Override
    public DynamicNotice getItem(int position) {
        AppLogUtil.i("MyMessageAdapter","getItem: position="+position);
        AppLogUtil.i("MyMessageAdapter","getItem: list.size="+items.size());
        if(position<items.size()){
            AppLogUtil.i("MyMessageAdapter","getItem: ok");
            return items.get(position);
        }else{
            AppLogUtil.i("MyMessageAdapter","getItem: null");
            return null;
        }
    }
    /**
     * Positions at or past the end are ignored, and so is any call on an empty list. position must
     * not be negative, since only the upper bound is checked before remove.
     */
    public void removeNotice(final int position){
        AppLogUtil.i("MyMessageAdapter","removeNotice 1: position"+items.size());
        if(items!=null&&items.size()>0&&position<items.size()){
            AppLogUtil.i("MyMessageAdapter","removeNotice 2: position"+items.size());
            items.remove(position);
            AppLogUtil.i("MyMessageAdapter","removeNotice 3: position"+items.size());
            int size = items.size();
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The footer branch returns early; the code after it binds notice rows.
        int type = getItemViewType(position);
        if(type==0){
            // footerHolder ends up pointing at the footer view just bound, which the setMoreData
            // methods later update outside a full redraw.
            footerHolder=null;
            if(convertView==null){
                footerHolder = new FooterViewHolder();
                convertView  = inflater.inflate(R.layout.pull_to_load_footer,null);
                footerHolder.progressBar = convertView.findViewById(R.id.pull_to_load_footer_progressbar);
                footerHolder.hintText = (TextView) convertView.findViewById(R.id.pull_to_load_footer_hint_textview);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogUtil.i("MyMessageAdapter","click footer");
                        // Only state 0 starts a load, so clicks while loading (1) or after the end
                        // (2) do nothing.
                        if(listener!=null&&moreState==0){
                            listener.onClickMore();
                        }
                    }
                });
                convertView.setTag(footerHolder);
            }else{
                footerHolder = (FooterViewHolder) convertView.getTag();
            }
            // On the first page with more data available, the footer shows a prompt and waits for
            // a click instead of loading on its own.
            if(isFirstPage&&hasMoreData){
                moreState=0;
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.hintText.setText("查看更早的消息");
            }else {
                // After the first page, binding the footer starts the next load directly unless
                // one is already loading. The footer text is left as last shown.
                if(hasMoreData){
                    AppLogUtil.i("MyMessageAdapter","hasMoreData");
                    if(moreState!=1){
                        moreState=0;
                        listener.onClickMore();
                    }
                }else {
                    AppLogUtil.i("MyMessageAdapter","no____hasMoreData");
                    if (moreState == 0) {
                        footerHolder.progressBar.setVisibility(View.GONE);
                        footerHolder.hintText.setText("点击加载更多");
                    }else if(moreState==1){
                        footerHolder.progressBar.setVisibility(View.VISIBLE);
                        footerHolder.hintText.setText("正在加载更多...");
                    }else if(moreState==2){
                        footerHolder.progressBar.setVisibility(View.GONE);
                        footerHolder.hintText.setText("没有更多数据了");
                    }
                }
            }
            return convertView;
        }
        MessageViewHolder holder;
        if(convertView==null){
            holder = new MessageViewHolder();
            convertView = View.inflate(context, R.layout.item_list_my_message,null);
            holder.avatarImage = (RoundedImageView) convertView.findViewById(R.id.item_message_other_user_image);
            holder.praiseImage = (ImageView) convertView.findViewById(R.id.item_message_my_dynamic_image_praise);
            holder.commentImage = (ImageView) convertView.findViewById(R.id.item_message_my_dynamic_image_comment);
            holder.contentText = (TextView) convertView.findViewById(R.id.item_message_tv_content);
            holder.praiseText = (TextView) convertView.findViewById(R.id.item_message_tv_praise);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_message_tv_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.item_message_tv_time);
            holder.shortLine = convertView.findViewById(R.id.item_message_bottom_line_short);
            holder.longLine = convertView.findViewById(R.id.item_message_bottom_line_long);
            convertView.setTag(holder);
        }else{
            holder = (MessageViewHolder) convertView.getTag();
        }
        final DynamicNotice notice = getItem(position);
        // Every notice except the last gets the short divider, and the last one gets the long
        // divider; with 4 notices, positions 0 to 2 are short and 3 is long.
        if(position<items.size()-1){
            holder.shortLine.setVisibility(View.VISIBLE);
            holder.longLine.setVisibility(View.GONE);
        }else{
            holder.shortLine.setVisibility(View.GONE);
            holder.longLine.setVisibility(View.VISIBLE);
        }
        holder.nameText.setText(notice.getFromNickname());
        // isPraise 1 shows the like text and the post image on the like side. Any other value
        // shows the comment text and the post image on the comment side.
        if(notice.getIsPraise()==1){
            holder.praiseText.setVisibility(View.VISIBLE);
            holder.contentText.setVisibility(View.GONE);
            holder.commentImage.setVisibility(View.GONE);
            holder.praiseImage.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the like text's space in the layout while the
            // comment content shows.
            holder.praiseText.setVisibility(View.INVISIBLE);
            holder.contentText.setVisibility(View.VISIBLE);
            holder.commentImage.setVisibility(View.VISIBLE);
            holder.praiseImage.setVisibility(View.GONE);
            SpannableString spanString;
            // A reply gets a different prefix than a plain comment. In both branches the span end
            // equals the prefix length (7 or 4 characters), so only the prefix is tinted and the
            // content after the space keeps its normal color.
            if (notice.getIsReply() == 1) {
                    spanString = new SpannableString("回复了你的评论 "+notice.getContent());
                    spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.hui_pressed)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else{
                spanString = new SpannableString("评论了你 "+notice.getContent());
                spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.hui_pressed)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.contentText.setText(spanString);
        }
        holder.timeText.setText(TimeUtil.time4DyanmicMessage(notice.getCreateOn()));
        String url = notice.getFromSmallUrl();
        // The avatar comes from the network only for a non-empty URL that does not contain
        // "default"; otherwise the bundled default head is shown. The requested size is 45dp
        // converted to pixels.
        if(url!=null&&url.length()>0&&!url.contains("default")){
            HttpPoster.getImageFromNet(url,holder.avatarImage, android.R.color.transparent,
                    android.R.color.transparent, DensityUtil.dip2px(context, 45.0F),
                    DensityUtil.dip2px(context, 45.0F));
        }else {
            holder.avatarImage.setImageResource(R.drawable.default_head);
        }
        // The listener is set on every bind because the row view may be reused for another
        // position.
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHeadClick(position);
            }
        });
        // The post thumbnail goes into whichever image was made visible above: 45dp for likes and
        // 55dp for comments. Without a URL the voice placeholder drawable is shown instead.
        url = notice.getDynamicSmallUrl();
        if(url!=null&&url.length()>0){
            if(notice.getIsPraise()==1){
                HttpPoster.getImageFromNet(url,holder.praiseImage,R.drawable.default_dynamic_bg,R.drawable.default_dynamic_bg,
                        DensityUtil.dip2px(context, 45.0F),
                        DensityUtil.dip2px(context, 45.0F));
            }else{
                HttpPoster.getImageFromNet(url,holder.commentImage,R.drawable.default_dynamic_bg,R.drawable.default_dynamic_bg,
                        DensityUtil.dip2px(context, 55.0F),
                        DensityUtil.dip2px(context, 55.0F));
            }
        }else{
            if(notice.getIsPraise()==1){
                holder.praiseImage.setImageResource(R.drawable.default_dynamic_voice);
            }else{
                holder.commentImage.setImageResource(R.drawable.default_dynamic_voice);
            }
        }
        return convertView;
    }

    public int getMoreState(){
        return moreState;
    }
    /**
     * Moves to state 1 and, when a footer has been bound, shows its progress bar and loading hint
     * right away. Before any footer bind only the state changes.
     */
    public void setMoreDataLoading(){
        moreState=1;
        if(footerHolder!=null&&footerHolder.progressBar!=null){
            footerHolder.progressBar.setVisibility(View.VISIBLE);
            footerHolder.hintText.setText("正在加载更多...");
        }
    }
    /**
     * Returns to state 0 so the footer can be clicked again.
     */
    public void setMoreDataReset(){
        moreState=0;
    if(footerHolder!=null) {
        footerHolder.progressBar.setVisibility(View.GONE);
        footerHolder.hintText.setText("点击加载更多");
    }
    }
    /**
     * State 2 stops both the click and the automatic load; a later addData puts the state back to
     * 0.
     */
    public void setMoreDataOver(){
        moreState=2;
        if(footerHolder!=null) {
            footerHolder.progressBar.setVisibility(View.GONE);
            footerHolder.hintText.setText("没有更多数据了");
        }
    }
    class MessageViewHolder {
        RoundedImageView avatarImage;
        ImageView praiseImage;
        ImageView commentImage;
        TextView contentText;
        TextView praiseText;
        TextView nameText;
        TextView timeText;
        View shortLine;
        View longLine;
    }
    /**
     * Holder of the footer view bound most recently; null until the first footer bind.
     */
    FooterViewHolder footerHolder;
    int moreState=0;
    class FooterViewHolder{
        View progressBar;
        TextView hintText;
    }
    /**
     * onClickMore requests the next page, and onHeadClick receives the adapter position of the
     * tapped avatar.
     */
    public interface MessageActionListener{
        void onClickMore();
        void onHeadClick(int position);
    }

    @Override
    public String getItemImageUrl(int position) {
        return null;
    }

    @Override
    public void updataIndex(View itemView, int position) {

    }
}
