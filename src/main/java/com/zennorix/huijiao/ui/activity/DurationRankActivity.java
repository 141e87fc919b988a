/*
 * Shows the duration leaderboard either for today, when the timestamp is 0, or for a chosen day.
 * onCreate reads the extras first because the controller receives them in its constructor,
 * together with a listener that dismisses the progress dialog. loadRankData then fills the
 * controller from two cached JSON entries for a chosen day, or fetches from the server. A server
 * result picks one of three fillData calls depending on whether the activity is closed and whether
 * the list is empty; missing data hides the list instead.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.DurationInfo;
import com.zennorix.huijiao.bean.DurationRanker;
import com.zennorix.huijiao.networkold.JsonResponseCallback;
import com.zennorix.huijiao.ui.activity.duration.DurationRankController;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.GroupStatusUtils;
import com.zennorix.huijiao.utils.LogUtil;

import java.util.List;

public class DurationRankActivity extends BaseActivity {

    /**
     * Created in readIntentExtras. When the controller reports that data is filled, it dismisses
     * the progress dialog, which is the only dismissal on the successful fillData paths in this
     * class.
     */
    private DurationRankController.OnDataFilledListener dataFilledListener;
    private boolean isShowToday;
    private DurationRankController rankController;
    private long timestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_market_duration, null);
        setContentView(view);
        readIntentExtras();
        // Built after readIntentExtras; otherwise the controller would receive a null listener and
        // default values.
        rankController = new DurationRankController(view, this, dataFilledListener, isShowToday, timestamp);
        loadRankData();
    }

    private void loadRankData() {
        // Today is always fetched from the server. A chosen day needs both the info entry and the
        // top-list entry cached.
        if (0 == timestamp) {  //今日
            fetchRank();
        } else { //选择日期
            String rankInfoKey = GroupStatusUtils.turnMillsToDate(timestamp) + "DURATION_ALL_INFO";
            String rankInfoCache = ConfigUtils.getSP().getString(rankInfoKey, "");
            String rankListKey = GroupStatusUtils.turnMillsToDate(timestamp) + "DURATION_ALL_TOP_LIST";
            String rankListCache = ConfigUtils.getSP().getString(rankListKey, "");
            if (rankInfoCache != null && rankInfoCache.trim().length() > 0
                    && rankListCache != null && rankListCache.trim().length() > 0) { //缓存中有数据
                DurationInfo durationInfo = JSON.parseObject(rankInfoCache, DurationInfo.class);
                List<DurationRanker> durationRankerList = JSON.parseArray(rankListCache, DurationRanker.class);
                // An empty or unparsable cached list counts as a miss, so a day with no rankers is
                // fetched again each time.
                if (durationInfo != null && durationRankerList != null && durationRankerList.size() > 0) {
                    rankController.fillData(durationRankerList, durationInfo, true);
                } else {
                    fetchRank();
                }
            } else { //缓存中无数据
                fetchRank();
            }
        }
    }

    /**
     * @param isShowToday true 表示今日排行版， false 表示指定日排行版
     * @param timestamp   今日排行版下传 0 , 指定日传具体的值
     */
    public static void skipTo(Activity context, boolean isShowToday, long timestamp) {
        Intent intent = new Intent();
        intent.setClass(context, DurationRankActivity.class);
        // These keys match the ones readIntentExtras reads.
        intent.putExtra("TIMESTAMP", timestamp);
        intent.putExtra("IS_SHOW_TODAY", isShowToday);
        context.startActivity(intent);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Missing extras default to true and 0, which is the today view.
        isShowToday = intent.getBooleanExtra("IS_SHOW_TODAY", true);
        timestamp = intent.getLongExtra("TIMESTAMP", 0);
        dataFilledListener = new DurationRankController.OnDataFilledListener() {

            @Override
            public void onDataFilled() {
                dismissProgressDialog();
            }
        };
    }

    /**
     * 从网络中取数据填充
     */
    private void fetchRank() {
        // The dialog is dismissed by dataFilledListener after fillData, or directly in the
        // branches that hide the list.
        showProgressDialog("加载中...");
        post(ConfigUtils.makeUrlAfterLogin("getDurablePowerRank.html"), null, true, true,
                new JsonResponseCallback() {
                    @Override
                    public boolean onSuccess(JSONObject response) {
                        if (response != null) {
                            LogUtil.i("DurationRankActivity", response.toString());
                            DurationInfo durationInfo = JSON.parseObject(response.getJSONObject("activityInfo").toString(),
                                    DurationInfo.class);
                            List<DurationRanker> durationRankerTop10List = JSON.parseArray(
                                    response.getJSONArray("topList").toString(), DurationRanker.class);
                            if (durationInfo != null && durationRankerTop10List != null) {
                                // A closed activity always uses fillData with false and 4,
                                // whatever the list size. An open activity uses true when the list
                                // has entries, and false with 7 when it is empty.
                                if (durationInfo.getIsClosed() == 1) { //活动已经结束
                                    rankController.fillData(durationRankerTop10List, durationInfo, false, 4);
                                } else { //活动未结束的话
                                    if (durationRankerTop10List.size() > 0) { //排行榜不为空
                                        rankController.fillData(durationRankerTop10List, durationInfo, true);
                                    } else { //排行榜为空
                                        rankController.fillData(durationRankerTop10List, durationInfo, false, 7);
                                    }
                                }
                            } else {
                                rankController.setListViewGone();
                                dismissProgressDialog();
                            }
                        } else {
                            dismissProgressDialog();
                            rankController.setListViewGone();
                        }
                        return true;
                    }

                    @Override
                    public boolean onFail(JSONObject response) {
                        dismissProgressDialog();
                        rankController.setListViewGone();
                        return true;
                    }
                }, "timestamp", timestamp);
    }

}
