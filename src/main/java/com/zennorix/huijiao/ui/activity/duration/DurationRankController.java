/*
 * Shows a ranking from its owner in the views found under root: either the ranked list or the
 * empty hint, and then tells the listener that filling is done. With a ranking, each row reads
 * rank, nickname and durable power, separated by two spaces. The rankers and info are also written
 * as JSON to shared preferences, but only for a past day.
 */
package com.zennorix.huijiao.ui.activity.duration;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.DurationInfo;
import com.zennorix.huijiao.bean.DurationRanker;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.GroupStatusUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the duration board of DurationRankActivity: the ranked list, or a hint when there is
 * nothing to rank. A past day's board is cached under the keys the activity reads back.
 */
public class DurationRankController {

    /**
     * Called at the end of every fillData, whether or not there was a ranking.
     */
    public interface OnDataFilledListener {
        void onDataFilled();
    }

    private final Activity activity;
    private final OnDataFilledListener listener;
    private final boolean isShowToday;
    /**
     * Milliseconds of the board's day. 0 means no day was given, and then nothing is cached.
     */
    private final long timestamp;
    private final ListView listView;
    private final TextView emptyText;

    public DurationRankController(View root, Activity activity, OnDataFilledListener listener,
                                  boolean isShowToday, long timestamp) {
        this.activity = activity;
        this.listener = listener;
        this.isShowToday = isShowToday;
        this.timestamp = timestamp;
        listView = (ListView) root.findViewById(R.id.lv_duration_rank);
        emptyText = (TextView) root.findViewById(R.id.tv_duration_rank_empty);
    }

    public void fillData(List<DurationRanker> rankers, DurationInfo info, boolean hasRank) {
        // Passes 0 as the empty reason, which shows the general empty hint when hasRank is false.
        fillData(rankers, info, hasRank, 0);
    }

    /**
     * @param emptyReason with hasRank false: 4 the activity has ended, 7 nobody is ranked yet
     */
    public void fillData(List<DurationRanker> rankers, DurationInfo info, boolean hasRank, int emptyReason) {
        if (hasRank) {
            List<String> rows = new ArrayList<>();
            // rankers is read only when hasRank is true, so it must then be non-null.
            for (DurationRanker ranker : rankers) {
                rows.add(ranker.getRank() + "  " + ranker.getNickname() + "  " + ranker.getDurablePower());
            }
            listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
            listView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            saveCache(rankers, info);
        } else {
            setListViewGone();
            // Any reason other than 4, such as 7 or the default 0, shows duration_rank_empty.
            emptyText.setText(emptyReason == 4 ? R.string.duration_rank_closed : R.string.duration_rank_empty);
        }
        if (listener != null) {
            listener.onDataFilled();
        }
    }

    public void setListViewGone() {
        listView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    private void saveCache(List<DurationRanker> rankers, DurationInfo info) {
        // Today's board changes all day, so only a chosen past day is kept.
        if (isShowToday || timestamp == 0) {
            return;
        }
        // The day's date string prefixes both keys, so each past day keeps its own entries. Both
        // strings go through one editor, so they are committed together.
        String day = GroupStatusUtils.turnMillsToDate(timestamp);
        ConfigUtils.getSPEditor().putString(day + "DURATION_ALL_INFO", JSON.toJSONString(info))
                .putString(day + "DURATION_ALL_TOP_LIST", JSON.toJSONString(rankers)).commit();
    }
}
