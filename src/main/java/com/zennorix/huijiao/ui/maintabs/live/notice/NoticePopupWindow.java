/*
 * Popup that lists followed hosts who are live and recently watched rooms in one RecyclerView, or
 * shows a tips panel when both are empty. updateByAttentionData and updateByRecentWatchData may be
 * called in either order. Each replaces its own stored list and then rebuilds the full row list,
 * with a header LabelItem before each non-empty section and the followed section first. A
 * MultiTypeAdapter picks a view binder for each row class. Tapping the background or the tips
 * panel dismisses the popup.
 */
package com.zennorix.huijiao.ui.maintabs.live.notice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.live.interactor.liveresponse.AudioLiveItem;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 关注主播开播 & 最近观看
 */

public class NoticePopupWindow extends PopupWindow {

    private RecyclerView recyclerView;
    private Context context;
    private View backgroundView;
    private View failedRootView;
    /**
     * Followed section, replaced wholesale by each updateByAttentionData call; it is never null.
     */
    private List<AudioLiveItem> attentionItems;
    private List<RecentWatchInfo> recentWatchItems;
    private MultiTypeAdapter adapter;

    public NoticePopupWindow(Context context) {
        super(context);
        attentionItems = new ArrayList<>();
        recentWatchItems = new ArrayList<>();
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_notice_layout,null);
        backgroundView = view.findViewById(R.id.notice_bg_view);
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exception from dismiss is logged instead of propagating out of the click
                // handler.
                try{
                    dismiss();
                }catch (Exception e){
                    AppLogUtil.e("NoticePopupWindow", "e:" + e.getMessage());
                }
            }
        });
        failedRootView = view.findViewById(R.id.rl_failed_root_view);
        failedRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    dismiss();
                }catch (Exception e){
                    AppLogUtil.e("NoticePopupWindow", "e:" + e.getMessage());
                }
            }
        });
        initFailTips();
        recyclerView = (RecyclerView) view.findViewById(R.id.notice_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // Lets the layout manager recycle its rows whenever the list is detached from the window,
        // as happens when the popup closes.
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MultiTypeAdapter();
        registerItemViewBinders(adapter);
        recyclerView.setAdapter(adapter);
        setContentView(view);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        // Spans the full width and takes its height from the content, so a short list or the tips
        // panel gives a shorter popup.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        update();
        AppLogUtil.d("NoticePopupWindow","NoticePopupWindow");
    }

    private void registerItemViewBinders(@NonNull MultiTypeAdapter adapter) {
        // LabelItem rows become headers, AudioLiveItem rows followed hosts, and RecentWatchInfo
        // rows recent rooms.
        adapter.register(LabelItem.class, new NoticeLabelItemViewBinder());
        adapter.register(AudioLiveItem.class, new UgcBaseItemViewBinder());
        adapter.register(RecentWatchInfo.class, new RecentWatchItemViewBinder());
    }

    public void updateByAttentionData(List<AudioLiveItem> attentionItems) {
        AppLogUtil.d("NoticePopupWindow", "updateByAttentionData :" + (CollectionUtil.empty(attentionItems) ? "null" : attentionItems.size()));
        this.attentionItems.clear();
        if(!CollectionUtil.empty(attentionItems)){
            for (AudioLiveItem item : attentionItems) {
                // Marks each followed item with entry source 1 before storing it. The objects are
                // shared with the caller's list, so the caller sees this change too.
                item.setLiveEnterSrc(1);
                this.attentionItems.add(item);
            }
        }
        rebuildItems();
    }

    public void updateByRecentWatchData(List<AudioLiveItem> recentWatchItems) {
        AppLogUtil.d("NoticePopupWindow", "updateByRecentWatchData :" + (CollectionUtil.empty(recentWatchItems) ? "null" : recentWatchItems.size()));
        this.recentWatchItems.clear();
        if(!CollectionUtil.empty(recentWatchItems)){
            for (AudioLiveItem item : recentWatchItems) {
                this.recentWatchItems.add(new RecentWatchInfo(item));
            }
        }
        rebuildItems();
    }

    /**
     * Example: three followed items and two recent items give seven rows: a header with count 3,
     * three hosts, the recent header, then two rooms. With both lists empty, the adapter stays
     * cleared by resetAdapter and the tips panel shows.
     */
    private void rebuildItems(){
        resetAdapter();
        List<Object> items = new ArrayList<>();
        if (attentionItems != null && attentionItems.size() > 0) {
            // The header text comes from a format string filled with the followed count.
            String simpleDate = String.format(context.getResources().getString(R.string.notice_live_count_str), attentionItems.size());
            items.add(new LabelItem(simpleDate));
            items.addAll(attentionItems);
        }
        if(recentWatchItems != null && recentWatchItems.size() > 0){
            String lastWatchTitle = context.getResources().getString(R.string.notice_recent_watch_str);
            items.add(new LabelItem(lastWatchTitle));
            items.addAll(recentWatchItems);
        }
        // Skipped when both sections are empty, which relies on resetAdapter above having left
        // zero rows.
        if(!CollectionUtil.empty(items)) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
        updateEmptyView();
    }

    /**
     * Empties the list immediately; it runs before each opening and at the start of every rebuild.
     */
    public void resetAdapter(){
        AppLogUtil.d("NoticePopupWindow", "resetAdapter");
        if(adapter != null) {
            adapter.setItems(Collections.<Object>emptyList());
            adapter.notifyDataSetChanged();
        }
    }

    private void updateEmptyView(){
        // Toggles the tips panel from the adapter's row count, so it shows exactly when neither
        // section has data.
        if(adapter.getItemCount() <= 0){
            failedRootView.setVisibility(View.VISIBLE);
        } else {
            failedRootView.setVisibility(View.GONE);
        }
    }

    private void initFailTips(){
        TextView failTipsTv1 = (TextView) failedRootView.findViewById(R.id.tv_fail_tips_1);
        TextView failTipsTv2 = (TextView) failedRootView.findViewById(R.id.tv_fail_tips_2);
        failTipsTv1.setText("去直播间点击关注主播");
        failTipsTv2.setText("第一时间收到关注主播开播通知哦～");
    }
}
