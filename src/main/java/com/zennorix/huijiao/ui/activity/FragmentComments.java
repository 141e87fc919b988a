/*
 * Shows the signed-in user's comment notices in a pull-to-refresh list inside MyMessageActivity. A
 * first batch comes from the local DynamicManager store, and older pages come from the server when
 * the adapter's more row is tapped. The stored unread comment count and last-read timestamp, both
 * keyed by user id, set how many rows the first load takes and where server paging starts;
 * onDestroy writes them back and broadcasts a notice change. initData, adjustLoadState, the
 * refresh listener and the getMoreData callback share the paging fields count, isFirstPage and
 * hasMoreData. Long press offers copy and delete, and clearing goes through the server.
 */
package com.zennorix.huijiao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.MyMessageAdapter;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.DynamicNotice;
import com.zennorix.huijiao.bean.DynamicUser;
import com.zennorix.huijiao.manager.DynamicManager;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.support.widget.DynamicBigPictureMenuDialog;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserIdProvider;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentComments extends Fragment {

    /**
     * Rows from the most recent getDataFromDatabase call only; server pages go into the adapter,
     * not here, so onDestroy and clearFromServer read the first database row. After a successful
     * clear this becomes an empty list.
     */
    private ArrayList<DynamicNotice> notices;
    private MyMessageAdapter adapter;
    /**
     * Handed to the adapter on each reset; adjustLoadState and the non-dynamic path set it true in
     * every branch.
     */
    private boolean hasMoreData;

    /**
     * lastReadTimestamp is the lower bound for the database load in initData (0 outside dynamic
     * mode); clearedTimestamp holds the first database row's creation time at a successful clear
     * and is saved in onDestroy.
     */
    public long lastReadTimestamp, clearedTimestamp;
    /**
     * True only while a getMoreData request is in flight; both of its callbacks clear it.
     */
    public boolean isLoadingMore;

    private DynamicManager dynamicManager;
    private boolean hasData;
    /**
     * Set after a successful server clear so that onDestroy still updates the stored counters even
     * though notices is then empty.
     */
    private boolean cleared;
    /**
     * Read only by adjustLoadState, where it decides whether isFirstPage is forced back to true.
     */
    private boolean pendingLoad;
    /**
     * While true, the next non-empty server page is appended without trimming and the flag is
     * cleared; an empty page clears it too.
     */
    private boolean isFirstPage = true;
    /**
     * count is the number of unread comments still to page through and drops by 20 per server
     * page. initialUnreadCount keeps the stored unread count read at creation or refresh, so
     * onDestroy can subtract just that many.
     */
    private int count, initialUnreadCount;
    private Context context;
    private MyMessageActivity activity;
    private CommentRefreshObserver refreshObserver;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;

    /**
     * Called after every pull-to-refresh is handled; on the count-zero path it fires before the
     * server answers.
     */
    public interface CommentRefreshObserver {
        void onRefereshComplete();
    }

    public void setCommentRefereshObserver(CommentRefreshObserver observer) {
        this.refreshObserver = observer;
    }

    public static Fragment newInstance(int count) {
        FragmentComments fragment = new FragmentComments();
        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogUtil.info("DynamicSquareFragmentActivity", "comment on create");
        context = getActivity();
        // The host must be a MyMessageActivity, or this cast throws ClassCastException; its
        // isFromDynamic flag picks the loading mode used throughout.
        activity = (MyMessageActivity) getActivity();
        dynamicManager = DynamicManager.getInstance();
        // The same stored value is read twice: initialUnreadCount stays fixed for the subtraction
        // in onDestroy, while count is changed by paging and clearing.
        initialUnreadCount = ContextUtil.getIntConfig("notice_comment_count" + UserIdProvider.getMyUserId(), 0);
        count = ContextUtil.getIntConfig("notice_comment_count" + UserIdProvider.getMyUserId(), 0);
        AppLogUtil.info("FragmentComments", "onCreate, count=" + count);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogUtil.info("DynamicSquareFragmentActivity", "comment on create view");
        View    view       = inflater.inflate(R.layout.fragment_fragment_comments, null);
        setupViews(view);
        // Runs the first database load with the unread count read in onCreate.
        initData(count);
        return view;
    }

    private void setupViews(View view) {
        // The load-fail view is handed to the adapter, which drives the footer through
        // setMoreDataLoading, setMoreDataOver and setMoreDataReset.
        View footer_load_layout = view.findViewById(R.id.laod_fail_layout);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        listView = (ListView) view.findViewById(R.id.fragment_topics_listview);

        refreshLayout.setOnRefreshListener(refreshListener);
        // Swipe load-more is off; older pages come only from the adapter's more row via
        // onClickMore.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        // A transparent divider with zero height, so rows are drawn without separators.
        listView.setDivider(getResources().getDrawable(R.color.alpha));
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);

        adapter = new MyMessageAdapter(context, footer_load_layout, new MyMessageAdapter.MessageActionListener() {
            @Override
            public void onClickMore() {
                // Puts the footer into its loading state before the request; getMoreData's
                // callbacks then move it to over, reset, or back through addData.
                adapter.setMoreDataLoading();
                getMoreData();
                AppLogUtil.info("FragmentComments", "onClickMore  getMoreData");
            }

            @Override
            public void onHeadClick(int position) {
                // Your own avatar opens your profile page; anyone else's opens their profile with
                // a report source and records an event.
                int userId = adapter.getItem(position).getFromUserId();
                if (userId == UserIdProvider.getMyUserIdInt()) {
                    MyUserInfoActivity.skipTo(getActivity(),null);
                } else {
                    FriendUserInfoActivity.skipTo(getActivity(), userId, null,
                            ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromPersonalDynamicList.value());
                    RecordAgent.onRecordEvent(MyMessageActivity.eventPrefix + "-1019");
                }
            }
        });
        listView.setAdapter(adapter);
    }

    public void doPullReferesh() {
        if (refreshLayout != null) {
            // Starts the refresh after a 200 ms delay, which ends in refreshListener, and scrolls
            // the list back to the top.
            refreshLayout.autoRefresh(200);
        }
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    /**
     * Only starts the server request; local data changes in its success callback.
     */
    public void clearAllComments() {
        clearFromServer();
    }

    /**
     * position is captured when the menu opens and is used again in the callback to find the
     * notice.
     */
    public void deleteOneComment(final int position) {
        final String url = ContextUtil.makeUrlAfterLogin("deleteDynamicNotice.html");
        // Sends the notice's creation time, the user id and the notice id as form pairs after the
        // fixed request options.
        HttpPoster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String content) {
                AppLogUtil.info("FragmentComments", "deleteOneComment 1");
                showToast("已删除");
                AppLogUtil.info("FragmentComments", "deleteOneComment position= " + position + "    adapter==null?" + (adapter == null)
                        + "   adapter.getItem(position)==null" + (adapter.getItem(position) == null));
                // Reads the message id before removeNotice; swapping these two calls would delete
                // the following row from the local store.
                dynamicManager.removeDynamicNotice(adapter.getItem(position).getMsgId());
                AppLogUtil.info("FragmentComments", "deleteOneComment 2");
                adapter.removeNotice(position);
                AppLogUtil.info("FragmentComments", "deleteOneComment 3");
                return false;
            }

            @Override
            public boolean onFail(String error) {
                showToast("删除失败");
                return false;
            }
        }
                ,url
                ,null
                ,false
                ,"FragmentComments"
                ,Request.Priority.NORMAL
                ,"noticeCreateOn",adapter.getItem(position).getCreateOn()
                ,"userId",UserIdProvider.getMyUserId()
                ,"noticeId",adapter.getItem(position).getMsgId()
        );
    }

    /**
     * In dynamic mode the database load starts from the stored last-read timestamp and asks for
     * count rows. Otherwise it asks for 20 rows from timestamp 0, and server pages are treated as
     * later pages. In both modes the adapter is then reset with the new rows.
     */
    public void initData(int count) {
        if(activity.isFromDynamic) {
            lastReadTimestamp = ContextUtil.getLongConfig("notice_comment_last_read_timestamp" + UserIdProvider.getMyUserId());
            // adjustLoadState may zero the field count, but the database query below still uses
            // this parameter.
            adjustLoadState(count);
        } else {
            lastReadTimestamp = 0;
            // Both the field and the parameter become 20, so the query and later paging agree.
            this.count = 20;
            count = 20;
            isFirstPage = false;
            hasMoreData = true;
        }

        AppLogUtil.info("FragmentComments","initData: LastTimestamp:" + lastReadTimestamp);
        this.getDataFromDatabase(lastReadTimestamp, count);

        adapter.setHasMoreData(hasMoreData);
        adapter.resetData(notices, isFirstPage);

        // The adapter count includes one trailing row that the click handlers skip, so more than 1
        // means at least one notice.
        hasData = adapter.getCount() > 1;
        sendBroadcastIfClearEnableChanged(hasData);
        AppLogUtil.info("FragmentComments","initData: after show list the LastTimestamp:" + ContextUtil.getLongConfig("notice_comment_last_read_timestamp"));
    }

    /**
     * Reloads the newest 20 database rows from timestamp 0 and redraws with the current
     * hasMoreData and isFirstPage, without recomputing them.
     */
    public void refereshAfterClickToSeeMore() {
        this.getDataFromDatabase(0, 20);

        adapter.setHasMoreData(hasMoreData);
        adapter.resetData(notices, isFirstPage);

        hasData = adapter.getCount() > 1;
        sendBroadcastIfClearEnableChanged(hasData);
    }

    /**
     * Above 20, more pages are expected and the next server page is treated as a later one. At 20
     * or less, the field count is zeroed so later pages are no longer trimmed, hasMoreData stays
     * true, and isFirstPage becomes true only when pendingLoad is set. Example: 35 leaves count
     * alone; 12 sets it to 0.
     */
    private void adjustLoadState(int countNum) {
        if(countNum > 20) {
            hasMoreData = true;
            isFirstPage = false;
        } else if(countNum <= 20) {
            count = 0;
            hasMoreData = true;
            if(pendingLoad) {
                isFirstPage = true;
            } else {
                return;
            }
        }
    }

    /**
     * Replaces notices with the manager's list for the given timestamp and count; the cast needs
     * that list to be an ArrayList, or it throws ClassCastException.
     */
    public void getDataFromDatabase(long timestamp, int count) {
        notices = (ArrayList<DynamicNotice>) dynamicManager.getMyDynamicNoticeCommentList(timestamp, count);
        AppLogUtil.info("FragmentComments","getDataFromDatabase: count=" + count + "    size=" + notices.size() + " and lastTimeStamp=" + timestamp);
    }

    /**
     * Fetches the next older page from the server and appends it; the refresh indicator is closed
     * on both success and failure.
     */
    private void getMoreData() {
        isLoadingMore = true;
        loadFromServer(new ResponseCallback() {
            @Override
            public boolean onSuccess(String content) {
                isLoadingMore = false;
                onLoadComplete();
                AppLogUtil.info("FragmentComments", "getMoreData: timestamp=" + adapter.getLastTimestamp());
                AppLogUtil.info("FragmentComments","getMoreData: response=" + content);

                try {
                    JSONObject object = JSON.parseObject(content);
                    String result = object.getString("result");
                    if ("success".equals(result)) {
                        List<DynamicNotice> dynamicNoticeList;
                        JSONArray dynamicNoticeListArray = object.getJSONArray("DynamicNoticeList");
                        dynamicNoticeList = JSON.parseArray(dynamicNoticeListArray.toJSONString(), DynamicNotice.class);
                        AppLogUtil.info("FragmentComments","getMoreData: dynamicNoticeList==null?" + (dynamicNoticeList == null));
                        AppLogUtil.info("FragmentComments","getMoreData: size=" + dynamicNoticeList.size());
                        if (dynamicNoticeList.size() > 0) {
                            AppLogUtil.info("FragmentComments", "get more data count=" + count);
                            // The first non-empty page after a first-page load only clears the
                            // flag and is appended whole.
                            if (isFirstPage) {
                                isFirstPage = false;
                            } else {
                                // Trims pages so that only the unread rows still owed are shown.
                                // Example: count 45 becomes 25 and the full page is added; next
                                // time 25 becomes 5, the page is cut to its first 5 rows, and
                                // adjustLoadState(5) zeroes count, so later pages are added whole.
                                if(count > 20) {
                                    count = count - 20;
                                    if (count < 20) {
                                        dynamicNoticeList = dynamicNoticeList.subList(0, Math.min(count, dynamicNoticeList.size()));
                                    }
                                    adjustLoadState(count);
                                }
                            }
                            // Keeps the more row active after any non-empty page, even a trimmed
                            // one.
                            adapter.setHasMoreData(true);
                            adapter.addData(dynamicNoticeList, isFirstPage);
                        } else {
                            // An empty page ends paging in the adapter only; the hasMoreData field
                            // is left as it was, so a later initData turns the row back on.
                            adapter.setHasMoreData(false);
                            adapter.setMoreDataOver();
                            if (isFirstPage) {
                                isFirstPage = false;
                            }
                        }

                        // Recomputes clear-enable from the adapter after either branch.
                        if (adapter.getCount() > 1) {
                            sendBroadcastIfClearEnableChanged(true);
                        } else {
                            sendBroadcastIfClearEnableChanged(false);
                        }
                    }
                } catch (Exception e) {
                    // Parse failures land here, including a missing DynamicNoticeList array, which
                    // fails at toJSONString; the footer is put back into its retry state.
                    e.printStackTrace();
                    adapter.setMoreDataReset();
                }
                return true;
            }

            @Override
            public boolean onFail(String error) {
                isLoadingMore = false;
                onLoadComplete();
                // A failure also resets the footer; a toast appears only when the error text is
                // non-null and the network check fails.
                adapter.setMoreDataReset();
                if (error == null) {
                    return true;
                } else {
                    if (!DisplayUtil.checkNet()) {
                        showToast("当前网络不可用，请检查网络");
                    }
                    return false;
                }
            }
        });
    }

    /**
     * Closes both the refresh and the load-more indicators; does nothing before setupViews has
     * created refreshLayout.
     */
    public void onLoadComplete() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * Uses the same test as initData: more than the trailing row means there is something to
     * clear. Returns false before setupViews creates the adapter.
     */
    public boolean isClearEnable() {
        if (null != adapter) {
            return adapter.getCount() > 1;
        }
        return false;
    }

    /**
     * Does nothing once the fragment is detached; otherwise it sends on every call, with position
     * 0.
     */
    public void sendBroadcastIfClearEnableChanged(boolean enable) {
        if (getActivity() == null) {
            return;
        }
        getActivity().sendBroadcast(
                new Intent("com.zennorix.ation.ACTION_MY_MESSAGE_CLEAR_ENABLE_CHANGED")
                        .putExtra("enable", enable)
                        .putExtra("position",0));
    }

    private void loadFromServer(ResponseCallback callback) {
        AppLogUtil.info("FragmentComments","loadFromServer=" + adapter.getLastTimestamp());
        final String url = ContextUtil.makeUrlAfterLogin("queryEarlyDynamicMsgList.html");

        // When the adapter reports 0, paging starts just after the stored last-read time; a stored
        // 0 gives 1, which is turned back to 0. Example: a stored 1500 gives 1500 + 1 = 1501.
        long timestamp = adapter.getLastTimestamp();
        if (timestamp == 0) {
            timestamp = ContextUtil.getLongConfig("notice_comment_last_read_timestamp" +UserIdProvider.getMyUserId()) + 1;
            if(timestamp == 1) {
                timestamp = 0;
            }
        }

        AppLogUtil.info("FragmentComments","loadFromServer: lastTimestamp=" + timestamp);

        HttpPoster.post(callback
                ,url
                ,null
                ,false
                ,"FragmentComments"
                , Request.Priority.NORMAL
                ,"type",1
                ,"userId",UserIdProvider.getMyUserId()
                ,"timestamp",timestamp
        );
    }

    /**
     * Asks the server to clear comment notices using the adapter's last-read timestamp; local data
     * changes only on success.
     */
    private void clearFromServer() {
        AppLogUtil.info("FragmentComments","clearFromServer: adapter=" + (adapter == null));
        if (null == adapter) {
            return;
        }
        String url = ContextUtil.makeUrlAfterLogin("clearDynamicMsgList.html");
        HttpPoster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String content) {
                showToast("消息清空完毕");
                sendBroadcastIfClearEnableChanged(false);
                // When the adapter has no first item, nothing local changes, though the toast and
                // the disable broadcast have already gone out.
                if(adapter.getItem(0) != null) {
                    // Removes local comment notices using the first row's creation time.
                    dynamicManager.removeAllCommentNotices(adapter.getItem(0).getCreateOn());
                    // clearedTimestamp is taken from the first database row, and only in dynamic
                    // mode; onDestroy saves it as the last-read time.
                    if(notices != null && notices.size() > 0 && activity.isFromDynamic) {
                        clearedTimestamp = notices.get(0).getCreateOn();
                    }
                    notices = new ArrayList<DynamicNotice>();
                    adapter.resetData(notices, false);

                    // cleared lets onDestroy persist state now that notices is empty, and count 0
                    // stops the trimming of later pages.
                    cleared = true;
                    count = 0;
                }
                return false;
            }

            @Override
            public boolean onFail(String error) {
                showToast("消息清空失败");
                return false;
            }
        }
                ,url
                ,null
                ,false
                ,"FragmentComments"
                , Request.Priority.NORMAL
                , "type", 1
                , "userId", UserIdProvider.getMyUserId()
                , "timestamp", adapter.getLastReadTimestamp());
    }

    private void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Read state is saved only if a database load produced rows or a clear succeeded;
        // otherwise the stored counters are left alone.
        if (null != notices && notices.size() > 0) {
            if(activity.isFromDynamic) {
                AppLogUtil.info("FragmentComments","onDestory: setLastTimestamp:" + notices.get(0).getCreateOn()
                        + "  comment_unread_count=" + ContextUtil.getIntConfig("notice_comment_count" +UserIdProvider.getMyUserId(), 0)
                        + "  init_count=" + initialUnreadCount);
                // Subtracts only the unread count read at creation or at the last refresh, so
                // notices counted after that stay unread. Example: 7 read at open and 10 stored by
                // now writes 3.
                ContextUtil.setIntConfig("notice_comment_count" +UserIdProvider.getMyUserId(), ContextUtil.getIntConfig("notice_comment_count" +UserIdProvider.getMyUserId(), 0) - initialUnreadCount);
                // The first database row's creation time becomes the new last-read mark that
                // initData and loadFromServer start from.
                ContextUtil.setLongConfig("notice_comment_last_read_timestamp" +UserIdProvider.getMyUserId(), notices.get(0).getCreateOn());
                AppLogUtil.info("FragmentComments", "ondetroy  current unread num=" + ContextUtil.getIntConfig("notice_comment_count" + UserIdProvider.getMyUserId(),0));
            } else {
                // Outside dynamic mode every comment counts as read.
                ContextUtil.setIntConfig("notice_comment_count" +UserIdProvider.getMyUserId(), 0);
                ContextUtil.setLongConfig("notice_comment_last_read_timestamp" +UserIdProvider.getMyUserId(), notices.get(0).getCreateOn());
            }

            // Tells listeners that the notice counters changed, then has UserIdProvider recompute
            // the comment and praise numbers.
            Intent intent = new Intent("com.zennorix.action.DYNAMIC_NOTICE");
            context.sendBroadcast(intent);
            UserIdProvider.updateCommentAndPraiseNum();
        } else if(cleared) {
            if(activity.isFromDynamic) {
                ContextUtil.setIntConfig("notice_comment_count" +UserIdProvider.getMyUserId(), ContextUtil.getIntConfig("notice_comment_count" +UserIdProvider.getMyUserId(), 0) - initialUnreadCount);
                ContextUtil.setLongConfig("notice_comment_last_read_timestamp" +UserIdProvider.getMyUserId(),clearedTimestamp);
                AppLogUtil.info("FragmentComments","ondetroy  current unread num=" + ContextUtil.getIntConfig("notice_comment_count" +UserIdProvider.getMyUserId(), 0));
            } else {
                ContextUtil.setIntConfig("notice_comment_count" +UserIdProvider.getMyUserId(), 0);
                ContextUtil.setLongConfig("notice_comment_last_read_timestamp" +UserIdProvider.getMyUserId(), clearedTimestamp);
                AppLogUtil.info("FragmentComments","ondetroy  current unread num=" + ContextUtil.getIntConfig("notice_comment_count" +UserIdProvider.getMyUserId(), 0));
            }

            Intent intent = new Intent("com.zennorix.action.DYNAMIC_NOTICE");
            context.sendBroadcast(intent);
            UserIdProvider.updateCommentAndPraiseNum();
        }
    }

    /**
     * A long press on any row but the trailing one opens a menu: copy and delete when the
     * commented dynamic is yours; otherwise a null menu array is passed.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            AppLogUtil.info("FragmentComments", "onItemLongClick: position=" + position);
            if (position < adapter.getCount() - 1) {
                final DynamicNotice notice = adapter.getItem(position);
                String[] menuArray;
                if (notice.getDynamicUserId() == UserIdProvider.getMyUserIdInt()) {
                    menuArray = new String[]{"复制", "删除"};
                } else {
                    menuArray = null;
                }


                new DynamicBigPictureMenuDialog(FragmentComments.this.getActivity(), menuArray, new DynamicBigPictureMenuDialog.MenuItemClickListener() {
                    @Override
                    public void clickMenuItem(int index) {
                        // Index 0 copies the comment text; any other index deletes the row at the
                        // captured position.
                        if (index == 0) {
                            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            if (clipboardManager != null) {
                                clipboardManager.setText(notice.getContent());
                            }
                            ToastUtils.showToast("已复制到剪切板!");
                        } else {
                            deleteOneComment(position);
                        }
                    }
                });
            }
            // Returning true consumes the long press, so onItemClick does not also fire.
            return true;
        }
    };

    /**
     * A tap on a notice opens DynamicDetailActivity for its dynamic; the trailing row is ignored.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AppLogUtil.info("FragmentComments","onItemClickListener: position=" + position);
            if (position < adapter.getCount() - 1) {
                AppLogUtil.info("FragmentComments","onItemClickListener..1");
                DynamicNotice dynamicNotice = adapter.getItem(position);
                // Builds a minimal Dynamic with empty content from the notice fields; the detail
                // screen gets it plus a DynamicUser filled from UserManager.
                Dynamic dynamic = new Dynamic();
                dynamic.setContent("");
                dynamic.setDynamicId(dynamicNotice.getDynamicId());
                dynamic.setDynamicCreateOn(dynamicNotice.getDynamicCreateOn());
                dynamic.setDynamicUserId(dynamicNotice.getDynamicUserId());
                DynamicUser dynamicUser = new DynamicUser();
                dynamicUser.setUserId(dynamicNotice.getDynamicUserId());
                UserManager.getInstance().fillUesrInfo(dynamicUser);
                dynamic.setDynamicUser(dynamicUser);

                AppLogUtil.info("FragmentComments","onItemClickListener..2");
                Intent intent = new Intent();
                intent.setClass(getActivity(), DynamicDetailActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("dynamic", dynamic);
                intent.putExtra("dynamicUser", dynamicUser);
                AppLogUtil.info("FragmentComments","onItemClickListener..3");
                getActivity().startActivity(intent);
                AppLogUtil.info("FragmentComments","onItemClickListener..4");
                RecordAgent.onRecordEvent(MyMessageActivity.eventPrefix + "-3113");
            }  else {
                AppLogUtil.info("FragmentComments","onItemClickListener: else position=" + position);
            }
        }
    };

    /**
     * In dynamic mode, once past the first page, the stored unread count is read again: zero
     * fetches from the server, and anything else reloads the newest 20 database rows. On the first
     * page it rereads the count and goes through initData; outside dynamic mode initData gets 20.
     */
    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            AppLogUtil.info("FragmentComments","onPullDownToRefresh");
            if(activity.isFromDynamic) {
                if (!isFirstPage) {
                    initialUnreadCount = ContextUtil.getIntConfig("notice_comment_count" +UserIdProvider.getMyUserId(), 0);
                    count = ContextUtil.getIntConfig("notice_comment_count" + UserIdProvider.getMyUserId(), 0);
                    if (count == 0) {
                        // getMoreData's callback closes the refresh indicator, while the observer
                        // is told at once.
                        getMoreData();
                        AppLogUtil.info("FragmentComments", "onPullDownToRefresh  count=0, then  getMoreData");
                        if (refreshObserver != null) {
                            refreshObserver.onRefereshComplete();
                        }
                    } else {
                        // Reloads from the database synchronously, so the indicator is closed
                        // right away.
                        refereshAfterClickToSeeMore();
                        onLoadComplete();
                        if (refreshObserver != null) {
                            refreshObserver.onRefereshComplete();
                        }
                    }
                    // Skips the initData path below.
                    return;
                } else {
                    initialUnreadCount = ContextUtil.getIntConfig("notice_comment_count" + UserIdProvider.getMyUserId(), 0);
                    count = ContextUtil.getIntConfig("notice_comment_count" + UserIdProvider.getMyUserId(), 0);
                }
            } else {
                count = 20;
            }

            initData(count);
            onLoadComplete();
            if (refreshObserver != null) {
                refreshObserver.onRefereshComplete();
            }
        }
    };

}
