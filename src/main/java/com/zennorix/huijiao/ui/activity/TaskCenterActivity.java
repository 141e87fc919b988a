/*
 * Shows the user's task list and a summary banner of finished and unfinished counts. onCreate
 * binds views, creates the adapter over the shared tasks list and reads the preferences. It then
 * builds the row-button listener and posts queryTaskList with the timestamp saved from the last
 * reply. The reply appends unfinished tasks before finished ones, and that order lets the banner
 * jump to the first finished row. Each row's action area carries its position as a tag; the shared
 * listener reads it and either opens a local page chosen by goCode (showType 1) or a detail page
 * (showType 2). The bind-phone task shows a number cached per user in preferences, falls back to a
 * server request, or offers to bind one.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Task;
import com.zennorix.huijiao.call.random.RandomCallActivity;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.networkold.ActivityContext;
import com.zennorix.huijiao.networkold.ImageLoader;
import com.zennorix.huijiao.networkold.JsonResponseCallback;
import com.zennorix.huijiao.support.widget.ConfirmDialog2;
import com.zennorix.huijiao.support.widget.MessageDialog;
import com.zennorix.huijiao.support.widget.TextWithHeaderLayout;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.GroupStatusUtils;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.PageTracker;
import com.zennorix.huijiao.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskCenterActivity extends BaseActivity implements View.OnClickListener{
    private int myUserId;
    private TextView statisticsView;
    private ListView taskListView;
    private RelativeLayout greenItemLayout;
    private ImageView deleteButton;

    private TaskAdapter adapter;
    private Activity activity;
    /**
     * The same list object is handed to TaskAdapter, so appending here and calling
     * notifyDataSetChanged refreshes the list view.
     */
    private List<Task> tasks = new ArrayList<Task>();
    /**
     * Also used in onClick: unfinished tasks come first in tasks, so unfinishedCount is the index
     * of the first finished row.
     */
    private int finishedCount;//已完成的任务数
    private int unfinishedCount;//未完成的任务数
    private View.OnClickListener itemClickListener;
    /**
     * Assigned in initAdapter; loadTaskList, checkBindMobile and requestBindMobile read it, so
     * initAdapter must run first.
     */
    private SharedPreferences preferences ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_center);
        initViews();
        initAdapter();
        initClickListener();
        loadTaskList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPagePause under the same page name so visits are tracked as resume/pause
        // spans.
        PageTracker.onPageResume("TaskCenterActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPagePause("TaskCenterActivity");
    }

    private void initClickListener() {
        /**
         * "goCode":"UserCenter",
         * "goCode":"PublishDynamic",
         * "goCode":"FriendDynamic",
         * "goCode":"RecentOnline",
         * "goCode":"AddFriend",
         * "goCode":"RandomCall",
         * "goCode":"FriendList",
         *
         * */
        itemClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is the row position set in getView, so it indexes straight into tasks.
                int tag = (Integer) v.getTag();
                Task task = tasks.get(tag);
                // showType 1 opens a page inside the app chosen by goCode; showType 2 opens a
                // detail page; any other value does nothing.
                if (task.getShowType() == 1) {
                    Intent intent = new Intent();
                    if (task.getGoCode().equals("AboutBilin")) {
                        // 关于比邻交友
                        skipTo(activity, AboutBilinActivity.class, intent);
                    } else if (task.getGoCode().equals("AddFriend")) {
                        // 加一个好友
                        skipTo(activity, SearchActivity.class, intent);
                    } else if (task.getGoCode().equals("BadgesInfo")) {
                        // 我的勋章
                        skipTo(activity, MyBadgeActivity.class, intent);
                    } else if (task.getGoCode().equals("BindPhone")) {
                        // 绑定手机号
                        checkBindMobile();
                    } else if (task.getGoCode().equals("FriendDynamic")) {
                        // 看好友动态
                        skipTo(activity, MyDynamicActivity.class,
                            intent.putExtra("uid", myUserId).putExtra("type", 2));
                    } else if (task.getGoCode().equals("FriendList")) {
                        // 查看好友列表
                        MainActivity.skipTo(activity, 2);
                        // The friend list is tab 2 of the main screen; this page closes so back
                        // does not return to it.
                        finish();
                    } else if (task.getGoCode().equals("LevelAndGlamour")) {
                        // 我的魅力
                        MyCharmActivity.skipTo(activity);
                    } else if (task.getGoCode().equals("PublishDynamic")) {
                        // 发布一条动态
                        skipTo(activity, MyDynamicActivity.class, intent
                            .putExtra("uid", myUserId).putExtra("type", 0).putExtra("isFromTaskCenter", true));
                    } else if (task.getGoCode().equals("RandomCall")) {
                        // 比邻约么
                        skipTo(activity, RandomCallActivity.class, intent);
                    } else if (task.getGoCode().equals("RecentOnline")) {
                        // 查看好友在线情况
                        MainActivity.skipTo(activity,0);
                        // Same as FriendList but opens main-screen tab 0.
                        finish();
                    } else if (task.getGoCode().equals("UserCenter")) {
                        // 完善个人资料
                        skipTo(activity, MyUserInfoActivity.class, intent);
                    }

                } else if (task.getShowType() == 2) {
                    // Detail tasks open with their goCode, detail URL and current status.
                    TaskDetailActivity.skipTo(activity, task.getGoCode(), task.getDetailUrl(),task.getStatus());
                }
            }
        };
    }

    /**
     * 显示绑定手机号
     *
     * @param mobile
     */
    private void showBindMobileDialog(String mobile) {
        new MessageDialog(this, "提示", "您的账号已绑定手机号:" + mobile, "确定").show();

    }

    private void requestBindMobile() {
        String url = ConfigUtils.makeUrlBeforeLogin("getUserBindMobile.html");
        post(url, null, false, false, new JsonResponseCallback() {

            @Override
            public boolean onSuccess(JSONObject response) {
                // Only a "success" result with a non-empty mobile is cached and shown; every other
                // reply returns false with no dialog.
                String result = response.getString("result");
                if ("success".equals(result)) {
                    LogUtil.e("TaskCenterActivity",result);
                    String mobile = response.getString("mobile");
                    if (mobile != null && mobile.length() > 0) {
                        LogUtil.e("TaskCenterActivity","getUserBindMobileRequest()" + mobile);
                        // The key ends with the user id, so each account on the device keeps its
                        // own cached number and checkBindMobile can skip the request next time.
                        preferences.edit().putString("current_bind_mobile" + UserUtils.getMyUserId(), mobile).commit();
                        showBindMobileDialog(mobile);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean onFail(JSONObject response) {
                showToast("获取失败！");
                return true;
            }
        });
    }

    protected void checkBindMobile() {
        // Rapid repeat taps are ignored, so at most one dialog or request starts per tap burst.
        if (!GroupStatusUtils.isFastDoubleClick()) {
            boolean isBindMobile = AccountManager.getInstance().getCurrentAccount().isBindMobile();
            if (isBindMobile) {
                // A bound account first tries the cached number; an empty or missing cache falls
                // back to requestBindMobile.
                String mobile = preferences.getString("current_bind_mobile" + UserUtils.getMyUserId(),
                    null);
                if (mobile != null && mobile.length() > 0) {
                    LogUtil.e("TaskCenterActivity","onclick()" + mobile);
                    showBindMobileDialog(mobile);
                } else {
                    requestBindMobile();
                }
            } else {
                // An unbound account is offered binding. The first button's listener is empty. The
                // second opens the phone registration page with isUpdateBind set.
                new ConfirmDialog2(this, "绑定手机",
                    "快使用手机绑定吧！绑定后可以\n用手机直接登录啦。", "拒绝", "果断绑定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(TaskCenterActivity.this, PhoneNumRegisterActivity.class);
                        intent.putExtra("isUpdateBind", true);
                        startActivity(intent);
                    }
                }).show();
            }

        }
    }

    private void loadTaskList() {
        String url = ConfigUtils.makeUrlAfterLogin("queryTaskList.html");
        // Defaults to 0 when no reply has been stored yet, and is sent as the "timestamp"
        // parameter.
        long time = preferences.getLong("lastQueryTaskCenterTime", 0);
        post(url, "数据加载中...", true, true,
            new JsonResponseCallback() {
                @Override
                public boolean onSuccess(JSONObject response) {
                    Long currTimeStamp = response.getLong("currTime");
                    // The server's currTime is saved so the next load sends it as the timestamp.
                    preferences.edit().putLong("lastQueryTaskCenterTime", currTimeStamp).commit();
                    //未完成的
                    JSONArray unFinishArray = response.getJSONArray("unFinishList");
                    List<Task> unFinishTaskList = JSON.parseArray(unFinishArray.toString(), Task.class);
                    if (unFinishTaskList != null) {
                        unfinishedCount = unFinishTaskList.size();
                        // Unfinished tasks are appended first; the banner's jump in onClick
                        // depends on finished ones following them.
                        tasks.addAll(unFinishTaskList);
                    }
                    //已完成的
                    JSONArray finishArray = response.getJSONArray("finishList");
                    List<Task> finishTaskList = JSON.parseArray(finishArray.toString(), Task.class);
                    if (finishTaskList != null) {
                        tasks.addAll(finishTaskList);
                        finishedCount = finishTaskList.size();
                    }

                    // Refresh the list and show the banner only after both arrays are appended, so
                    // the counts shown match the rows.
                    adapter.notifyDataSetChanged();
                    greenItemLayout.setVisibility(View.VISIBLE);
                    statisticsView.setText("你已经完成" + finishedCount + "项任务，还有"
                        + unfinishedCount + "项未完成。");
                    return false;
                }

                @Override
                public boolean onFail(JSONObject response) {
                    return false;
                }
            }, "timestamp", time);
    }

    /**
     * Binds each Task to a recycled row through a ViewHolder; the action area's tag and click
     * listener tie each row back to itemClickListener.
     */
    class TaskAdapter extends BaseAdapter{
        /**
         * Holds the activity's tasks list, not a copy, so it sees items loadTaskList appends.
         */
        private List<Task> tasks;
        class ViewHolder{
            ImageView redDotView;
            TextView newTipView;
            TextWithHeaderLayout headerLayout;
            TextView titleView;
            TextView validNameView;
            TextView validValueView;
            TextView rewardValueView;
            TextView rewardNameView;
            TextView statusView;
            TextView receiveTimeView;
            TextView contentView;
            View finishTaskLayout;
            ImageView contentImage;
            TextView finishTaskText;
            ImageView rewardImage;
        }
        public TaskAdapter(List<Task> tasks) {
            super();
            this.tasks = tasks;
        }

        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public Object getItem(int position) {
            return tasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	ViewHolder holder = null;
            if (convertView == null) {
                // A new row is inflated and its views cached in a holder on first use; recycled
                // rows reuse that holder.
                convertView = View.inflate(activity, R.layout.item_task_center_local, null);
                holder = new ViewHolder();
                holder.redDotView = (ImageView) convertView.findViewById(R.id.iv_red_dot);
                holder.finishTaskLayout = convertView.findViewById(R.id.rl_go_to_finish_task);

                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.validNameView = (TextView) convertView.findViewById(R.id.indate_name);
                holder.validValueView = (TextView) convertView.findViewById(R.id.indate_value);
                holder.statusView = (TextView) convertView.findViewById(R.id.task_status);
                holder.contentImage = (ImageView) convertView.findViewById(R.id.contentImg);
                holder.contentView = (TextView) convertView.findViewById(R.id.content);
                holder.rewardValueView = (TextView) convertView.findViewById(R.id.rewardDescValue);
                holder.rewardNameView = (TextView) convertView.findViewById(R.id.rewardDescName);
                holder.rewardImage = (ImageView) convertView.findViewById(R.id.rewardUrl);
                holder.finishTaskText = (TextView) convertView.findViewById(R.id.go_to_finish_task);
                holder.receiveTimeView = (TextView) convertView.findViewById(R.id.receiveTime);
                holder.headerLayout = (TextWithHeaderLayout) convertView.findViewById(R.id.thl);
                holder.newTipView = (TextView) convertView.findViewById(R.id.tip_new);
                convertView.setTag(holder);
            }else{
            	holder = (ViewHolder) convertView.getTag();
            }

            Task task = (Task) getItem(position);

            // Every branch sets the red dot, the "new" tip, the header style and the title,
            // because a recycled row keeps whatever the previous task set.
            if (task.getStatus().equals("已完成")) {
            	if(task.getIsNew() == 1){
                    holder.redDotView.setVisibility(View.VISIBLE);
                    holder.newTipView.setVisibility(View.GONE);
                    holder.headerLayout.setPoint();
                    // Three leading spaces leave room for the point marker the header shows.
                    holder.titleView.setText("   " + task.getTitle());
            	}else{
                    holder.redDotView.setVisibility(View.GONE);
                    holder.newTipView.setVisibility(View.GONE);
                    holder.headerLayout.setNormal();
                    holder.titleView.setText(task.getTitle());
            	}
            }else if(task.getStatus().equals("未完成")){
            	if(task.getIsNew() == 1){
                    holder.newTipView.setVisibility(View.VISIBLE);
                    holder.redDotView.setVisibility(View.GONE);
                    holder.headerLayout.setNew();
                    // Three placeholder characters are prefixed and then made transparent by
                    // getAlphaHeaderSpannableString. They keep their width in the title while
                    // staying invisible beside the visible "new" tip.
                    holder.titleView.setText(getAlphaHeaderSpannableString("新新新"+task.getTitle()));
            	}else{
                    holder.redDotView.setVisibility(View.GONE);
                    holder.newTipView.setVisibility(View.GONE);
                    holder.headerLayout.setNormal();
                    holder.titleView.setText(task.getTitle());
            	}
            }else{
                holder.redDotView.setVisibility(View.GONE);
                holder.newTipView.setVisibility(View.GONE);
                holder.headerLayout.setNormal();
                holder.titleView.setText(task.getTitle());
            }

            if (!TextUtils.isEmpty(task.getValidPeriod())) {
                holder.validNameView.setVisibility(View.VISIBLE);
                holder.validValueView.setVisibility(View.VISIBLE);
                holder.validValueView.setText(task.getValidPeriod());
            } else {
                holder.validNameView.setVisibility(View.GONE);
                holder.validValueView.setVisibility(View.GONE);
            }

            // Status text is compared after trimming to pick the badge color; the badge text
            // itself is the status as received.
            if (task.getStatus().trim().equals("未完成")) {
                holder.statusView.setBackgroundColor(getResources().getColor(R.color.task_status_unfinish));
            } else if (task.getStatus().trim().equals("已完成")) {
                holder.statusView.setBackgroundColor(getResources().getColor(R.color.task_status_finish));
            } else if (task.getStatus().trim().equals("已下线")) {
                holder.statusView.setBackgroundColor(getResources().getColor(R.color.task_status_off_line));
            } else if (task.getStatus().trim().equals("已过期")) {
                holder.statusView.setBackgroundColor(getResources().getColor(R.color.task_status_out_of_date));
            }
            holder.statusView.setText(task.getStatus());
            holder.receiveTimeView.setText(GroupStatusUtils.getChatTime(task.getReceiveTime(), true));
            holder.contentView.setText("任务说明：" + task.getContent());

            // The position tag is what itemClickListener reads to find the task.
            holder.finishTaskLayout.setTag(position);
            holder.finishTaskLayout.setOnClickListener(itemClickListener);

            // Local tasks show reward name, value and image with a "go finish" button. Detail
            // tasks show a content image instead, hide the reward views and show "view details".
            if (task.getShowType() == 1) {
                holder.contentImage.setVisibility(View.GONE);
                holder.rewardNameView.setVisibility(View.VISIBLE);
                holder.rewardValueView.setVisibility(View.VISIBLE);
                holder.rewardValueView.setText(task.getRewardDesc());
                holder.rewardImage.setVisibility(View.VISIBLE);
                // The cast requires the hosting activity to be an ActivityContext; a loading
                // drawable shows first and a failure drawable replaces it if loading fails.
                ImageLoader.load_base((ActivityContext) activity, task.getRewardUrl(), holder.rewardImage,
                    true, -1, -1, R.drawable.ic_loading, false, null).setFailedResId(R.drawable.ic_load_fail);
                holder.finishTaskText.setText("前往完成任务");
            } else if (task.getShowType() == 2) {

                holder.contentImage.setVisibility(View.VISIBLE);
                ImageLoader.load_base((ActivityContext) activity, task.getContentImg(), holder.contentImage,
                    true, -1, -1, R.drawable.ic_loading, false, null).setFailedResId(R.drawable.ic_load_fail);
                holder.rewardNameView.setVisibility(View.GONE);
                holder.rewardValueView.setVisibility(View.GONE);
                holder.rewardImage.setVisibility(View.GONE);
                holder.finishTaskText.setText("查看详情");
            }
            return convertView;
        }

        /**
         * Colors the first three characters with color 0, which is fully transparent, so content
         * must be at least three characters long.
         */
        public SpannableString getAlphaHeaderSpannableString(String content) {
            SpannableString ss = new SpannableString(content);
            // 三个字
            ss.setSpan(new ForegroundColorSpan(0), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return ss;
        }

        /**
         * Sets 12-size text on the first four characters, red, white, red and transparent
         * foregrounds on them one by one, and a red background behind the first three. Content
         * must be at least four characters long.
         */
        public SpannableString getSpannableString(String content) {
            SpannableString ss = new SpannableString(content);
            ss.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_size_12)),
                0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 1, 2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(0xFFFF0000), 2, 3,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(0x00000000), 3, 4,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new BackgroundColorSpan(0xFFFF0000), 0, 3,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return ss;
        }
    }
    private void initAdapter() {
        // Sets activity, myUserId and preferences before loadTaskList and the row listener use
        // them.
        activity = this;
        myUserId = UserUtils.getMyUserIdInt();
        adapter = new TaskAdapter(tasks);
        taskListView.setAdapter(adapter);
        preferences = ConfigUtils.getSP();
    }

    private void initViews() {
        statisticsView = (TextView) findViewById(R.id.task_statistics);
        taskListView = (ListView) findViewById(R.id.task_list);
        greenItemLayout = (RelativeLayout) findViewById(R.id.green_item);
        deleteButton = (ImageView) findViewById(R.id.delete);

        greenItemLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.green_item) {
            if (finishedCount > 0) {
                // Jumps to the first finished task. With 3 unfinished and 2 finished tasks, row 3
                // is selected. Nothing happens when none are finished.
                taskListView.setSelection(unfinishedCount);
            }
        }else if(v.getId() == R.id.delete){
            // Hides the summary banner for this visit; a later load shows it again.
            greenItemLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转到这个页面
     *
     * @param activity
     *            来源Activity
     *
     */
    public static void skipTo(Activity activity) {
        Intent intent = new Intent();
        // The application context only supplies the package for the component name; the launch
        // goes through the calling activity.
        intent.setClass(activity.getApplicationContext(), TaskCenterActivity.class);
        activity.startActivity(intent);
    }
}
