/*
 * Shows the user's red packet records in a paged, append-only list, and opens a packet's detail
 * when a row is tapped. onCreate wires the adapter and the load-more listener, then calls
 * loadRecords(true) for the first page. Each later load-more calls loadRecords(false), which
 * appends the next page. The page counter advances after each successful reply. A row click reads
 * the packet id stored on the row's tag and passes it to requestPacketDetail.
 */
package com.zennorix.huijiao.hotline.room.redpackets.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.hotline.room.redpackets.RedPacketsApi;
import com.zennorix.huijiao.hotline.room.redpackets.RedPacketsModule;
import com.zennorix.huijiao.hotline.room.redpackets.model.GetLuckyMoneyDetailRsp;
import com.zennorix.huijiao.hotline.room.redpackets.model.GetLuckyMoneyRecordRsp;
import com.zennorix.huijiao.support.NoFastClickListener;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.TimeUtil;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包记录
 */
public class RedPacketsRecordListActivity extends BaseActivity {

    private static final String TAG = "RedPacketsRecordListActivity";
    SmartRefreshLayout refreshLayout;
    RecyclerView recordList;

    /**
     * Number of records asked for per request; a reply shorter than this ends the list.
     */
    private final int pageSize = 20;
    private PacketsRecordListAdapter adapter;
    /**
     * Next page to request, starting at 1; only a successful reply advances it, so a failed
     * load-more asks for the same page again.
     */
    private int page = 1;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packets_record_list);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recordList = (RecyclerView) findViewById(R.id.packets_record_list_cv);
        setNoTitleBar();
        setNoBackground();

        adapter = new PacketsRecordListAdapter();
        recordList.setLayoutManager(new LinearLayoutManager(this));
        recordList.setAdapter(adapter);
        // Load-more passes false, so its results are appended and no progress dialog is shown.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                AppLogUtil.d(TAG, "onLoadMore");
                loadRecords(false);
            }
        });
        // Pull-to-refresh is off, so only the first load in onCreate ever replaces the adapter
        // contents.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);

        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loadRecords(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * showProgress marks the first load: it controls the dialog and whether results replace
     * (setData) or extend (addData) the list.
     */
    private void loadRecords(final boolean showProgress) {
        if (showProgress) {
            showProgressDialog();
        }
        RedPacketsApi.getPacketsRecord(page, pageSize, new ResultCallback<GetLuckyMoneyRecordRsp>(GetLuckyMoneyRecordRsp.class) {
            @Override
            protected boolean onSuccess(GetLuckyMoneyRecordRsp rsp) {
                AppLogUtil.d(TAG, "onSuccess:"+page);
                if(showProgress) {
                    dismissProgressDialog();
                }
                // A null list leaves the adapter untouched, but the load is still finished and the
                // page still advances below.
                if (rsp.getLuckymoneyRecord() != null) {
                    if(showProgress) {
                        adapter.setData(rsp.getLuckymoneyRecord());
                    } else {
                        adapter.addData(rsp.getLuckymoneyRecord());
                    }
                    // With pageSize 20, a reply of 12 records stops further loads; exactly 20
                    // leaves load-more enabled for one more request.
                    if(rsp.getLuckymoneyRecord().size() < pageSize) {
                        refreshLayout.finishLoadmoreWithNoMoreData();
                    }
                }
                // Ends the spinner whether or not any records arrived.
                refreshLayout.finishLoadmore(true);

                page++;
                return false;
            }

            @Override
            protected boolean onFail(String errMsg) {
                if(showProgress) {
                    dismissProgressDialog();
                }
                // 没有过多数据了
                if(41 == getErrCode()) {
                    // Error code 41 ends the list quietly, with no toast and no log.
                    refreshLayout.finishLoadmoreWithNoMoreData();
                    return false;
                }
                // Any other failure is reported and the load finishes as failed, so the user can
                // scroll to retry the same page.
                AppLogUtil.d(TAG, "onFail:"+errMsg);
                showToast(errMsg);
                refreshLayout.finishLoadmore(false);
                return false;
            }
        });
    }

    /**
     * Empty ids are ignored, so a row whose tag was never set does nothing when tapped.
     */
    private void requestPacketDetail(String packetsId) {
        AppLogUtil.i(TAG, "reqPacketDetail:" + packetsId);
        if(StringUtils.isEmpty(packetsId)) {
            return;
        }
        showProgressDialog();
        RedPacketsApi.getPacketDetail(packetsId, new ResultCallback<GetLuckyMoneyDetailRsp>(GetLuckyMoneyDetailRsp.class) {
            @Override
            protected boolean onSuccess(GetLuckyMoneyDetailRsp rsp) {
                // Skips dialog and navigation if the activity closed while the request was in
                // flight.
                if (isFinishing()) {
                    return false;
                }
                dismissProgressDialog();
                RedPacketsModule.openRedPacket(getContext(), rsp, 3);
                return false;
            }

            @Override
            protected boolean onFail(String errMsg) {
                if (!isFinishing()) {
                    dismissProgressDialog();
                    showToast(errMsg);
                }
                return false;
            }
        });
    }

    /**
     * 红包记录
     */
    class PacketsRecordListViewHolder extends RecyclerView.ViewHolder {

        TextView nickTv;
        TextView grabTimeTv;
        TextView grabCountTv;
        View luckiestTv;

        PacketsRecordListViewHolder(View itemView) {
            super(itemView);
            nickTv = (TextView) itemView.findViewById(R.id.packets_record_user_nick_tv);
            grabTimeTv = (TextView) itemView.findViewById(R.id.packets_record_user_grab_time_tv);
            grabCountTv = (TextView) itemView.findViewById(R.id.packets_record_user_grab_count_tv);
            luckiestTv = itemView.findViewById(R.id.packets_detail_user_grab_luckiest_tv);
        }
    }

    /**
     * Holds the records in display order; setData and addData are the only writers.
     */
    private class PacketsRecordListAdapter extends RecyclerView.Adapter<PacketsRecordListViewHolder> {

        @NonNull
        final List<GetLuckyMoneyRecordRsp.GetLuckyMoneyRecord> records = new ArrayList<>();

        /**
         * Replaces every row; a null or empty list leaves the adapter empty.
         */
        public void setData(List<GetLuckyMoneyRecordRsp.GetLuckyMoneyRecord> data) {
            records.clear();
            if (!CollectionUtil.empty(data)) {
                records.addAll(data);
            }
            notifyDataSetChanged();
        }

        /**
         * Appends and notifies only the new range: with 20 rows and 20 new ones, items 20 to 39
         * are inserted.
         */
        public void addData(List<GetLuckyMoneyRecordRsp.GetLuckyMoneyRecord> data) {
            if(!CollectionUtil.empty(data)) {
                int start = records.size();
                records.addAll(data);
                notifyItemRangeInserted(start, data.size());
            }
        }

        @Override public PacketsRecordListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(RedPacketsRecordListActivity.this.getContext())
                    .inflate(R.layout.item_red_packets_user_record, parent, false);
            // The listener is set once per view and reads the tag when clicked, so a recycled view
            // always opens the record it is currently bound to.
            view.setOnClickListener(new NoFastClickListener() {
                @Override public void onNotFastClick(View v) {
                    requestPacketDetail((String) v.getTag());
                }
            });
            return new PacketsRecordListViewHolder(view);
        }

        @Override public void onBindViewHolder(PacketsRecordListViewHolder holder, int position) {
            final GetLuckyMoneyRecordRsp.GetLuckyMoneyRecord record = getRecord(position);
            if (record == null) return;
            holder.nickTv.setText(String.format("%s的直播间", record.getAnchorNick()));
            // The record timestamp is multiplied by 1000 before formatting, e.g. 1515830006
            // becomes 1515830006000.
            holder.grabTimeTv.setText(TimeUtil.time4DyanmicMessage(record.getTimestamp() * 1000L));
            String money = String.valueOf(record.getMoney());
            // Positive amounts get a plus sign: 12 shows "+12", while 0 or negative values show
            // unchanged.
            if(record.getMoney() > 0) {
                money = "+".concat(money);
            }
            holder.grabCountTv.setText(money);
            // The click listener created in onCreateViewHolder reads the packet id from this tag.
            holder.itemView.setTag(record.getLuckyMoneyId());
        }

        @Nullable
        private GetLuckyMoneyRecordRsp.GetLuckyMoneyRecord getRecord(int position) {
            // Out-of-range positions yield null, and onBindViewHolder then leaves the row as it
            // was.
            if (position < 0 || position >= records.size()) {
                return null;
            } else {
                return records.get(position);
            }
        }

        @Override public int getItemCount() {
            return records.size();
        }
    }
}
