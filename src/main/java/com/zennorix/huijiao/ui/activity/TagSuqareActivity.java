/*
 * Shows the users of one selected tag in a pull-to-refresh list, pages more users in as the footer
 * comes into view, and lets the current user add or remove that tag. A pull-down refresh bumps
 * listGeneration and replaces the list, while loadMoreUsers appends pages keyed by the last user's
 * timestamp. loadState keeps at most one page request in flight and remembers when the server
 * returned no more. Row taps open profiles, and long presses pick a dialog by friendship relation.
 * The adapter's listener switches tags or toggles the tag through requests guarded by
 * requestPending, and the sex and city filters are read once when the activity starts.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.TagSquareAdapter;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.CurOnlineUser;
import com.zennorix.huijiao.bean.SuperPowerTag;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.manager.ChatManager;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.manager.SuperPowerTagManager;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.message.apply.CallDialogPresenter;
import com.zennorix.huijiao.networkold.ImageDelayLoader;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.networkold.ImageLoader2;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.notify.UserInfoNotifier;
import com.zennorix.huijiao.request.AddUserSuperPowerTagRequest;
import com.zennorix.huijiao.request.DeleteUserSuperPowerTagRequest;
import com.zennorix.huijiao.ui.activity.control.PersonalHomepageDialogs;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CityUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.support.delayloaderview.DelayLoaderListView;
import com.zennorix.support.pullrefresh.ui.PullRefreshTimeUtil;
import com.zennorix.support.pullrefresh.ui.PullToRefreshBase;

import java.util.List;

public class TagSuqareActivity extends BaseActivity {

    private ListView contentListView;
    private TagSquareAdapter tagAdapter;
    /**
     * Either -1 or a stored preference value; sent as the sex query parameter.
     */
    private int sexMode;
    /**
     * Either -1 or a city code derived from the user's own city; sent as the city parameter.
     */
    private int cityMode;
    private ChatManager chatManager;
    private DelayLoaderListView pullListView;
    private View failIconView;
    /**
     * The tag whose users are listed; onClickTag changes it, and every refresh, page load and add
     * or delete request reads it.
     */
    private int tagId;
    /**
     * Last clicked row, handed back to the list in onResume.
     */
    private int selectedPosition = 0;
    private String tagName;
    /**
     * Kept across refreshes, so a response without superPowerTagInfo reuses the previous tag
     * detail.
     */
    private SuperPowerTag superPowerTag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_suqare);
        initArguments();
        initViews();
        // Opening the screen starts a pull-down refresh; onPullDownToRefresh is the only caller of
        // refreshTagUsers, so the first query runs through it.
        pullListView.doPullRefreshing(true, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the last clicked row back to the list on return, for example after a profile
        // opened from that row is closed.
        pullListView.updateView(selectedPosition);
        RecordAgent.onPageResume("TagSuqareActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("TagSuqareActivity");
    }


    private void initArguments() {
        // Missing extras give tag 0 and a null name.
        tagId = getIntent().getIntExtra("tagId",0);
        tagName = getIntent().getStringExtra("tagName");

        SharedPreferences sharedPreferences = ContextUtil.getSP();
        String myUserId = UserConfig2.getMyUserId();
        User user = UserManager.getInstance().getCurrentLoginUser();
        int temSex = -1;
        if (user != null) {
            // The default sex filter is 0 for a user with sex 1, 1 for any other sex, and -1 with
            // no logged-in user; a value saved under this user's id overrides it.
            temSex = (user.getSex() == 1) ? 0 : 1;
        }
        sexMode = sharedPreferences.getInt(myUserId + "CONDITION_SEX_MODE", temSex);
        int cityTemp = sharedPreferences.getInt(myUserId
                + "CONDITION_CITY_MODE", 0);
        // Example: a stored 0 with the user's city set gives that city's code, and a stored 0 with
        // an empty city gives -1.
        cityMode = resolveCityCode(cityTemp);
        chatManager = ChatManager.getInstance();
    }

    /**
     * Only a stored -1 is kept as is; any other stored value is replaced by the user's own city
     * mapped through CityUtil, and a null or empty city also gives -1.
     */
    private int resolveCityCode(int cityCode) {
        if (cityCode == -1) {
            return -1;
        } else {
            String myCity = UserConfig2.getMyCity();
            if (myCity == null || "".equals(myCity)) {
                return -1;
            } else {
                return CityUtil.getLocationMsgForCity(UserConfig2.getMyCity());
            }
        }
    }

    private void initViews() {
        ImageDelayLoader imageLoader = new ImageDelayLoader();
        tagAdapter = new TagSquareAdapter(this, tagAdapterListener, imageLoader);
        // The adapter gets the starting tag id here, and onClickTag sets it again whenever the tag
        // changes.
        tagAdapter.setSelectedTagId(tagId);

        failIconView = findViewById(R.id.laod_fail_icon);
        pullListView = (DelayLoaderListView) findViewById(R.id.listview);
        // Pull-up loading is off; further pages come only from footerShownListener and
        // onClickLoadMore.
        pullListView.setPullLoadEnabled(false);
        pullListView.setOnRefreshListener(pullRefreshListener);
        pullListView.setOnScrollPositionChangedListener(footerShownListener);
        contentListView = pullListView.getRefreshableView();
        contentListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                        selectedPosition = position;
                        // Rows of view type 1 are headers and are ignored; type 2 rows hold a
                        // CurOnlineUser.
                        int viewType = tagAdapter.getItemViewType(position);
                        AppLogUtil.i("TagSuqareActivity", "click position " + position + "/viewType " + viewType);
                        if(viewType == 1){
                            //header
                        }else if(viewType == 2){
                            CurOnlineUser curOnlineUser = (CurOnlineUser) tagAdapter.getItem(position);
                            if(curOnlineUser == null)
                                return;
                            // Tapping your own row opens your own profile; any other user opens
                            // their profile with the tag-square report source.
                            if(curOnlineUser.getUserId() == UserConfig2.getMyUserIdInt()){
                                MyUserInfoActivity.skipTo(TagSuqareActivity.this,"");
                            }else{
                                //对方用户页
                                RecordAgent.onRecordEvent("61-3105");
                                FriendUserInfoActivity.skipToInOnlineUser(TagSuqareActivity.this, curOnlineUser,null, ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromSuperPowerSquare.value());
                            }
                            // Reported for both branches, after the profile has been opened.
                            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170003, new String[]{curOnlineUser.getUserId() + "", StatisticsReporter.altTypeCode4});

                        }

                    }
                });

        contentListView
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                   View view, int position, long id) {
                        int viewType = tagAdapter.getItemViewType(position);
                        AppLogUtil.i("TagSuqareActivity", "click position " + position + "/viewType " + viewType);
                        if(viewType == 1){
                            //header
                            return true;
                        }else if(viewType == 2){
                            CurOnlineUser curOnlineUser = (CurOnlineUser) tagAdapter.getItem(position);
                            // The dialog depends on who was pressed: yourself or an official
                            // account gets the plain message dialog, relation 1 the chat-and-call
                            // dialog, relations 0 and 3 a call dialog when the communication
                            // status is 3001 and an apply-call dialog otherwise, and relations 2
                            // and 4 a blacklist toast; other relations do nothing.
                            int relation = FriendManager.getInstance().getRelation(
                                    curOnlineUser.getUserId());
                            if ((curOnlineUser.getUserId() == UserConfig2
                                    .getMyUserIdInt())
                                    || UserConfig2.isUserFromOffical(curOnlineUser.getUserId())) {
                                PersonalHomepageDialogs.showMessagePersonalHomepage(TagSuqareActivity.this,
                                        curOnlineUser.getUserId(),
                                        curOnlineUser.getNickname(),
                                        curOnlineUser.getNickname(),
                                        curOnlineUser.getSmallUrl());
                            } else if (relation == 1) {
                                // 聊天个人信息（好友）
                                PersonalHomepageDialogs.showMessageCallMsgPersonalHomepage(TagSuqareActivity.this,
                                        curOnlineUser.getUserId(),
                                        curOnlineUser.getNickname(),
                                        curOnlineUser.getNickname(),
                                        curOnlineUser.getSmallUrl());
                            } else if (relation == 0 || relation == 3) {
                                // 陌生人
                                int userCommunctionStatus = FriendManager.getInstance()
                                        .getUserCommunctionStatus(curOnlineUser.getUserId());
                                if (userCommunctionStatus == 3001) {
                                    PersonalHomepageDialogs.showMessageCallPersonalHomepage(TagSuqareActivity.this,
                                            curOnlineUser.getUserId(),
                                            curOnlineUser.getNickname());
                                } else {
                                    CallDialogPresenter callDialogManager = new CallDialogPresenter();
                                    callDialogManager.showApplyCallDialogWithCurOnlineUser(TagSuqareActivity.this,curOnlineUser);
                                }
                            } else if (relation == 2 || relation == 4) {
                                Toast.makeText(TagSuqareActivity.this,
                                        "提示:你已将对方拉入黑名单，请先将TA移除黑名单", Toast.LENGTH_SHORT)
                                        .show();
                            }
                            // Returning true consumes the long press, so no item click fires after
                            // it.
                            return true;
                        }
                        return true;
                    }
                });

        contentListView.setDivider(null);
        pullListView.setAdapter(tagAdapter);
    }


    DelayLoaderListView.OnScrollPositionChangedListener footerShownListener = new DelayLoaderListView.OnScrollPositionChangedListener() {
        @Override
        public void onFooterShown() {
            AppLogUtil.i("TagSuqareActivity", "onFooterShown");
            // Only the idle state starts a page load; while a load runs (1) or after the last page
            // (2), the footer showing does nothing.
            if (loadState == 0) {
                tagAdapter.setFooterLoading();
                loadMoreUsers();
            }
        }
    };

    PullToRefreshBase.OnRefreshListener<ListView> pullRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            refreshTagUsers();
            pullListView.setFirstload();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        }

    };

    /**
     * Queries the first page for the current sex, city and tagId and replaces the adapter
     * contents. Incrementing listGeneration before posting marks any page request still in flight
     * as stale. When present, the tag detail is also saved in SuperPowerTagManager. Both outcomes
     * end in onRefreshFinished, which resets loadState to idle.
     */
    private void refreshTagUsers() {
        String url = ContextUtil.makeUrlBeforeLogin("queryUserByRecentLogin.html");
        AppLogUtil.i("TagSuqareActivity", "刷新标签用户");
        listGeneration++;
        BLHJApplication.post(url, null, false, false, new NetCallback() {
            @Override
            public boolean onSuccess(JSONObject json) {
                // A response whose result is not "success" leaves the list unchanged but still
                // finishes the refresh.
                if ("success".equals(json.getString("result"))) { // 接口调用成功
                    String curOnlineListStr = json.getJSONArray("Users")
                            .toString();
                    JSONObject jsonObject = json.getJSONObject("superPowerTagInfo");
                    if(jsonObject != null){
                        String tagDetail = jsonObject.toString();
                        superPowerTag = com.alibaba.fastjson.JSON.parseObject(tagDetail, SuperPowerTag.class);
                        if(superPowerTag != null){
                            SuperPowerTagManager.getInstance().saveTagsDetail(superPowerTag);
                        }
                    }
                    int isViewTagsExplain =  json.getIntValue("isViewTagsExplain");
                    showTagUsers(curOnlineListStr, superPowerTag, isViewTagsExplain);
                }
                onRefreshFinished();
                return true;
            }
            @Override
            public boolean onFail(JSONObject json) {
                onRefreshFinished();
                return HuijiaoUtils.handleFrequentlyAndSensitiveWordError(json);
            }
        }, "sex", sexMode, "city", cityMode, "tagId", tagId); //传标签指定标签查询
    }

    /**
     * 加载状态：0 空闲，1 加载中，2 没有更多
     */
    private int loadState = 0;

    /**
     * Advanced on every refresh so that page responses for an earlier list are dropped.
     */
    private int listGeneration = 0;

    /**
     * The loadState guard means repeated footer events send only one request. The generation is
     * captured before posting, so a refresh that runs meanwhile makes the reply stale. For
     * example, a request taken at generation 3 is followed by a refresh that raises it to 4; the
     * reply then sees 3 != 4 and returns without appending.
     */
    private void loadMoreUsers() {
        if (loadState != 0) {
            return;
        }
        loadState = 1;
        final int generation = listGeneration;
        String url = ContextUtil.makeUrlBeforeLogin("queryUserByRecentLogin.html");
        // With an empty adapter the timestamp stays "0"; otherwise it is the timestamp of the last
        // listed user.
        String timestamp = "0";
        CurOnlineUser lastItem = tagAdapter.getLastUser();
        if (lastItem != null) {
            timestamp = lastItem.getTimestamp();
            AppLogUtil.i("TagSuqareActivity", "最后一个人: " + lastItem.getNickname());
        }
        AppLogUtil.i("TagSuqareActivity", "加载更多 timestamp=" + timestamp);
        BLHJApplication.post(url, null, false, false, new NetCallback() {
            @Override
            public boolean onSuccess(JSONObject json) {
                AppLogUtil.i("TagSuqareActivity", "onSuccess url:" + url);
                // A stale reply leaves loadState alone; the refresh that made it stale resets
                // loadState to 0 in onRefreshFinished.
                if (generation != listGeneration) {
                    return true;
                }
                String curOnlineListStr = json.getJSONArray("Users").toString();
                List<CurOnlineUser> userList = JSON.parseArray(curOnlineListStr, CurOnlineUser.class);
                // A non-empty page is appended and keeps loading enabled; an empty page sets
                // loadState to 2 and disables the footer until the next refresh.
                if (userList != null && userList.size() > 0) {
                    appendUsers(userList);
                    updateFooterState(true);
                } else {
                    updateFooterState(false);
                }
                return true;
            }
            @Override
            public boolean onFail(JSONObject json) {
                AppLogUtil.i("TagSuqareActivity", "onFail url:" + url);
                if (generation != listGeneration) {
                    return HuijiaoUtils.handleFrequentlyAndSensitiveWordError(json);
                }
                // A failed page puts loadState back to 0, so the footer can trigger another try.
                updateFooterState(true);
                return HuijiaoUtils.handleFrequentlyAndSensitiveWordError(json);
            }
        }, "sex", sexMode,
                "city", cityMode,
                "tagId", tagId,
                "timestamp", timestamp);
    }


    public static void skipTo(Activity from, int tagId,String tagName) {

        AppLogUtil.i("TagSuqareActivity", "TAGID:" + tagId);
        Intent intent = new Intent();
        intent.putExtra("tagId", tagId);
        intent.putExtra("tagName", tagName);
        skipTo(from, TagSuqareActivity.class, intent);
    }

    /**
     * Runs on every refresh outcome. It shows or hides the failure icon by adapter count and
     * stamps the refresh time. It also resets loadState to 0, even after a "no more" state, so
     * paging starts again for the new list.
     */
    private void onRefreshFinished() {
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();
        if(tagAdapter.getCount() == 0){
            AppLogUtil.i("TagSuqareActivity","刷新数据失败");
            failIconView.setVisibility(View.VISIBLE);
        }else{
            AppLogUtil.i("TagSuqareActivity","刷新数据成功");
            failIconView.setVisibility(View.GONE);
        }
        PullRefreshTimeUtil.setLastUpdateTime(pullListView);
        loadState = 0;
        tagAdapter.resetFooterView();
    }

    /**
     * Common end of a page load: true re-enables loading (loadState 0), and false marks that the
     * server returned no users (loadState 2, footer disabled).
     */
    private void updateFooterState(boolean isAlreadyHaveMore) {
        if(tagAdapter.getCount() == 0){
            failIconView.setVisibility(View.VISIBLE);
        }else{
            failIconView.setVisibility(View.GONE);
        }
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();
        if (isAlreadyHaveMore) {
            loadState = 0;
            tagAdapter.resetFooterView();
        } else {
            loadState = 2;
            tagAdapter.setFooterDisableState();
        }
    }

    /**
     * An empty string shows a toast that nothing matched the filters; in either case the list
     * scrolls back to the top.
     */
    private void showTagUsers(String usersStr, SuperPowerTag superPowerTag, int isViewTagsExplain) {
        if (usersStr != null && usersStr.length() > 0) {
            List<CurOnlineUser> userList = JSON.parseArray(usersStr, CurOnlineUser.class);
            tagAdapter.setTagPerson(userList, superPowerTag, isViewTagsExplain);
            tagAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "你所选条件没有数据", Toast.LENGTH_SHORT).show();
        }
        contentListView.setSelection(0);
    }

    /**
     * Before appending, image loads start for at most the first three users, sized to a third of
     * the screen width, into ImageViews that are not attached anywhere. For example, a page of 10
     * users loads 3 images and a page of 2 loads both.
     */
    private void appendUsers(List<CurOnlineUser> userList) {
        int pos = 0;
        for (CurOnlineUser user : userList) {
            ImageView imageView = new ImageView(this);
            ImageLoader2.load_base(this,
                    user.getSmallUrl(), imageView, true, DisplayUtil.getDisWidth() / 3,
                    DisplayUtil.getDisWidth() / 3, 0, false,
                    null);
            pos++;
            if (pos >= 3) {
                break;
            }
        }
        tagAdapter.addTagPerson(userList);
        tagAdapter.notifyDataSetChanged();
    }


    /**
     * Shared by addTag and deleteTag, so only one tag change is in flight at a time; each callback
     * of either request clears it first.
     */
    private boolean requestPending = false;
    private void addTag() {
        if(requestPending){
            return;
        }else{
            requestPending = true;
        }
        AddUserSuperPowerTagRequest request = new AddUserSuperPowerTagRequest();
        request.setTagId(tagId);
        request.setCallBack(new NetCallback() {
            @Override
            public boolean onSuccess(JSONObject json) {
                requestPending = false;
                // On success, the adapter, SuperPowerTagManager and UserInfoNotifier are all
                // updated.
                tagAdapter.setTagAddSuccess();
                LogReporter.uploadRealTimeHaveCommHead("LABEL_ADD", "label_type", tagId, "entrance", "label_plaza");
                SuperPowerTagManager.getInstance().addMyTag(tagId);
                UserInfoNotifier.onUserTagsChanged();
                Toast.makeText(TagSuqareActivity.this, "添加标签成功", Toast.LENGTH_SHORT).show();
                return true;
            }
            @Override
            public boolean onFail(JSONObject json) {
                requestPending = false;
                Toast.makeText(TagSuqareActivity.this, "添加标签失败", Toast.LENGTH_SHORT).show();
                return false;
            }

            @Override
            public boolean onServiceErr(int returnCode, String info) {
                requestPending = false;
                // Return code 617 shows a limit-reached toast and returns true; any other code
                // returns false.
                if(returnCode == 617){
                    ToastUtils.showToast("标签数量达到上限");
                    return true;
                }
                return false;
            }
        });
        request.excute();
    }

    private void deleteTag() {
        if(requestPending){
            return;
        }else{
            requestPending = true;
        }

        DeleteUserSuperPowerTagRequest request = new DeleteUserSuperPowerTagRequest();
        request.setTagId(tagId);
        request.setCallBack(new NetCallback() {
            @Override
            public boolean onSuccess(JSONObject json) {
                requestPending = false;
                tagAdapter.setTagDeleteSuccess();
                SuperPowerTagManager.getInstance().deleteMyTag(tagId);
                UserInfoNotifier.onUserTagsChanged();
                Toast.makeText(TagSuqareActivity.this, "删除标签成功", Toast.LENGTH_SHORT).show();
                return true;
            }
            @Override
            public boolean onFail(JSONObject json) {
                requestPending = false;
                Toast.makeText(TagSuqareActivity.this, "删除标签失败", Toast.LENGTH_SHORT).show();
                return false;
            }

            @Override
            public boolean onServiceErr(int returnCode, String info) {
                requestPending = false;
                // After clearing the flag, the error goes to NetCallback's own handling.
                return super.onServiceErr(returnCode, info);
            }
        });
        request.excute();
    }


    TagSquareAdapter.TagSquareListener tagAdapterListener = new TagSquareAdapter.TagSquareListener() {
        @Override
        public void onClickAddTag(View tagAdd) {
            if(tagAdd.isSelected()){//点击删除
                deleteTag();
            }else{//点击添加
                addTag();
            }
        }

        @Override
        public void onClickTag(int tagId,String tagName) {
            LogReporter.uploadRealTimeHaveCommHead("CLICK_LABEL", "label_type",String.valueOf(tagId),"entrance", "label_plaza");
            // Tapping the current tag only refreshes. Another tag is first set on the adapter and
            // in tagId, because refreshTagUsers reads tagId when it builds its query.
            if(tagId == TagSuqareActivity.this.tagId){
                pullListView.doPullRefreshing(true, 0);
            }else{
                tagAdapter.setSelectedTagId(tagId);
                TagSuqareActivity.this.tagId = tagId;
                pullListView.doPullRefreshing(true, 0);
            }
        }

        @Override
        public void onClickLoadMore() {
            // loadMoreUsers checks loadState itself, so this tap does nothing while a load runs or
            // after the last page.
            loadMoreUsers();
        }

        @Override
        public boolean isLoadMoreEnable() {
            // Loading is offered only in the idle state.
            return loadState == 0;
        }
    };

}
