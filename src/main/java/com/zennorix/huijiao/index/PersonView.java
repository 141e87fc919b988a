/*
 * Shows recently logged-in users in a pull-to-refresh RecyclerView, filtered by sex and same-city
 * conditions and shown as a linear list or a four-column grid, with filters and mode saved per
 * user in SharedPreferences. onCreate builds the main-thread Handler, the shared UserDataSource
 * and a relation listener. When the view is created, a background thread parses the on-disk cache
 * and then sends message 1 to RefreshHandler, which starts a pull refresh. The refresh and
 * load-more callbacks parse responses, write the cache and post data-source updates and refresh
 * completion to mainHandler. A static instance field lets other code update the random-call count
 * or release the listener.
 */
package com.zennorix.huijiao.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.adapter.SpaceItemDecoration;
import com.zennorix.huijiao.adapter.TagColors;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseFragment;
import com.zennorix.huijiao.bean.CurOnlineBanner;
import com.zennorix.huijiao.bean.CurOnlineLastestLive;
import com.zennorix.huijiao.bean.CurOnlineUser;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.call.api.CallApiManager;
import com.zennorix.huijiao.call.service.NewCallService;
import com.zennorix.huijiao.find.PersonActionListener;
import com.zennorix.huijiao.find.UserDataSource;
import com.zennorix.huijiao.find.ViewMode;
import com.zennorix.huijiao.find.adapter.PersonAdapter;
import com.zennorix.huijiao.event.UserRelationManager;
import com.zennorix.huijiao.manager.LoginUserManager;
import com.zennorix.huijiao.networkold.DimenUtil;
import com.zennorix.huijiao.support.pullrefresh.LoadMoreListener;
import com.zennorix.huijiao.support.pullrefresh.PullToRefreshRecyclerView;
import com.zennorix.huijiao.support.widget.ConditionPopup;
import com.zennorix.huijiao.support.widget.ConfirmDialog2;
import com.zennorix.huijiao.support.widget.FlowRcLayout;
import com.zennorix.huijiao.ui.activity.EditCityActivity;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.FileUtil;
import com.zennorix.huijiao.utils.GroupStatusUtils;
import com.zennorix.huijiao.utils.ImageLoader;
import com.zennorix.huijiao.utils.LocationUtils;
import com.zennorix.huijiao.utils.PageTracker;
import com.zennorix.huijiao.utils.StatisticsUtils;
import com.zennorix.huijiao.utils.StringUtils2;
import com.zennorix.huijiao.utils.UserUtils;
import com.zennorix.huijiao.utils.report.JudgeReport;
import com.zennorix.network.http.RequestBuilder;
import com.zennorix.network.http.callback.RequestCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.toolbox.NetworkPoster;
import com.zennorix.network.volley.toolbox.ResponseCallback;

import java.util.List;

/**
 * 找人界面
 */
public class PersonView extends BaseFragment implements PersonActionListener,
        LoadMoreListener,
        ConditionPopup.ChooseListener
{

    /**
     * Set in initHandlers and cleared by release. updateRcNum reaches the fragment only through
     * it, so it is null before onCreate and after release, and a later fragment replaces an
     * earlier one.
     */
    public static PersonView instance;

    @Bind(R.id.find_tv_net_status)
    View mNetStatusView;

    @Bind(R.id.find_flow_rc_layout)
    FlowRcLayout mFlowRcLayout;

    // 在线用户列表
    private PullToRefreshRecyclerView pullRefreshView;
    private RecyclerView recyclerView;
    private PersonAdapter adapter;

    // 同城,性别筛选条件浮层
    private ConditionPopup conditionPopup;
    private View anchorView; // 筛选菜单浮层要显示在这个view的下面

    // 筛选条件值: -1指不指定(全部),0女,1男
    private int selectedSex = -1;
    // 筛选条件值: 0同城
    private int selectedCity = -1;
    // 当前的view展示模式
    private ViewMode viewMode;

    private boolean showing = true;  // 该界面是否处于恢复状态
    /**
     * Built in initHandlers on the thread running onCreate, so RefreshHandler messages are handled
     * on that thread's looper. It only carries message 1 from the cache loader.
     */
    private Handler messageHandler;

    private UserDataSource userDataSource;  // 列表用的用户数据源
    private Handler mainHandler; // 主线程Handler
    private UserRelationManager.RelationListener relationListener;
    private SpaceItemDecoration itemDecoration;//网格模式间隙

    /**
     * Returns a fragment with no arguments. All state is built later in onCreate and initView.
     */
    public static PersonView newInstance()
    {
        PersonView fragment = new PersonView();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated, so the data source, mainHandler and messageHandler already
        // exist when the cache-loading thread starts using them.
        initHandlers();
    }

    @Override
    public int getResourceId()
    {
        return R.layout.person_view;
    }

    @Override
    public void initView(View view)
    {

        // The offline banner shows only when DimenUtil.checkNet() reports no connection;
        // updateNetStatus changes it afterwards.
        mNetStatusView.setVisibility(DimenUtil.checkNet() ? View.GONE : View.VISIBLE);
        mFlowRcLayout.init();
        mFlowRcLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A click starts a random call only while the flow layout reports itself open;
                // otherwise it is ignored.
                if(mFlowRcLayout.isOpen()){
                    PageTracker.onRecordEvent("10-1036");
                    PageTracker.recordRealTimeClick("10-1036");
                    CallActivity.skipRancomCall((Activity) getContext());
                    JudgeReport.reportJudge("20013491", 0, null);
                }
            }
        });

        // 用户列表
        pullRefreshView = (PullToRefreshRecyclerView) view.findViewWithTag("find_pull_refresh");
        pullRefreshView.setLoadMoreEnable(true);
        pullRefreshView.setOnRefreshListener(this);
        recyclerView = (RecyclerView) pullRefreshView.getContentView();
        // 用户列表的adapter
        adapter = new PersonAdapter(getContext(), this);
        // The adapter reads the same UserDataSource that parseOnlineData and addUsers fill. It
        // must exist before loadConditionPrefs and updateLayoutManager below, because they write
        // the condition label and the mode type into it.
        adapter.setDataSource(userDataSource);
        recyclerView.setAdapter(adapter);

        // 配置同城和性别筛选条件的view
        loadConditionPrefs();
        // 设置某种view模式下的recyclerView的显示样式
        updateLayoutManager();

        // 列表处于可下拉刷新的位置时隐藏随机接待浮层, 否则显示
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // flowHidden limits this to one show or hide call per change of position rather
                // than one per scroll event. At the refreshable top the layout is hidden; anywhere
                // else it is shown.
                if (pullRefreshView.isReadyForRefresh())
                {
                    if (flowHidden)
                    {
                        flowHidden = false;
                        hideFlowLayout();
                    }
                } else
                {
                    if (!flowHidden)
                    {
                        flowHidden = true;
                        showFlowLayout();
                    }
                }
            }
        });
        // Reads the count from NewCallService and pushes it to both the adapter and the floating
        // layout, so both are needed first.
        updateRandomCallNum();//更新随机接待人数
    }

    @Override
    public void unInitView()
    {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // The cache read starts only after the views exist, because its posted update notifies the
        // adapter and its follow-up message drives pullRefreshView.
        super.onViewCreated(view, savedInstanceState);

        // 读取在线用户缓存
        loadCachedOnlineData();
    }

    /**
     * Every preference key is prefixed with the user id, so each account keeps its own filters and
     * view mode.
     */
    private void loadConditionPrefs()
    {
        SharedPreferences sp = ConfigUtils.getSP();
        String userId = UserUtils.getMyUserId();

        User user = LoginUserManager.getCurrentLoginUser();
        int defaultSex = -1;
        if (user != null)
        {
            // A logged-in user whose sex is 1 gets a default filter of 0, and any other sex value
            // gives 1. With no logged-in user the default stays -1, meaning no filter. A saved
            // value always overrides this default.
            defaultSex = user.getSex() == 1 ? 0 : 1;
        }
        int sex = sp.getInt(userId + "CONDITION_SEX_MODE", defaultSex);
        // city defaults to 0 (same city), so after this runs selectedCity is 0 on first launch,
        // not the field initializer's -1.
        int city = sp.getInt(userId + "CONDITION_CITY_MODE", 0);
        int viewModeInt = sp.getInt(userId + "CONDITION_VIEW_MODE", 0);
        // The stored int is a ViewMode ordinal and must be a valid index into ViewMode.values(); 0
        // selects the first constant.
        viewMode = ViewMode.values()[viewModeInt];
        // The popup is created only here, so showConditionPopup treats a null popup as a sign that
        // this method has not run yet.
        conditionPopup = new ConditionPopup(getContext());
        conditionPopup.setChooseListener(this);

        applyCondition(sex, city);
    }

    /**
     * Remembers the last change made by the scroll listener, so show and hide are not called again
     * while the list stays on the same side of the refresh position.
     */
    private boolean flowHidden = false;

    private void showFlowLayout()
    {
        mFlowRcLayout.show();
    }

    private void hideFlowLayout()
    {
        mFlowRcLayout.hidden();

    }


    ////////////////////////////////////////////////////////
    ///////////////private method and OP./////////////////////

    /**
     * 设置 linear/grid 两种view下的LayoutManager
     */
    private void updateLayoutManager()
    {
        // The decoration is built lazily, once, so the same instance can later be removed when the
        // list switches back to linear mode.
        if (itemDecoration == null)
        {
            int gridSpace = getResources().getDimensionPixelSize(R.dimen.personview_grid_itemspace);
            itemDecoration = new SpaceItemDecoration(gridSpace);
        }

        if (viewMode == ViewMode.GRID)
        {   // grid
            // Four spans per row. The lookup gives position 0 all four spans as a full-width row,
            // so positions 1 to 4 share the next row and 5 to 8 the one after.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (position == 0 ? 4 : 1);
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            // setViewMode calls this only when the mode actually changes, so the decoration is
            // added once each time the list switches into grid.
            recyclerView.addItemDecoration(itemDecoration);
            adapter.setModeType(ViewMode.GRID);
        }
        else
        {   // linear
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.removeItemDecoration(itemDecoration);
            adapter.setModeType(ViewMode.LINEAR);
        }
    }

    /**
     * 应用筛选条件, 并更新筛选struct记录里已选的筛选条件，并显示到界面
     * @param sex   筛选条件值: -1指不指定(全部),0女,1男
     * @param city  筛选条件值: 0同城
     */
    private void applyCondition(int sex, int city)
    {
        selectedSex = sex;
        selectedCity = city;

        // The same-city (0) cases are checked first, and any other city value falls through to the
        // sex-only labels. For example, sex 1 with city -1 gives "(男)", and sex -1 with any city
        // other than 0 gives "(全部)". The empty label is reached only for sex values other than -1,
        // 0 and 1.
        if (selectedSex == -1 && selectedCity == 0)
        {
            adapter.setCondition("(同城)");
        }
        else if (selectedSex == 0 && selectedCity == 0)
        {
            adapter.setCondition("(女,同城)");
        }
        else if (selectedSex == 1 && selectedCity == 0)
        {
            adapter.setCondition("(男,同城)");
        }
        else if (selectedSex == -1)
        {
            adapter.setCondition("(全部)");
        }
        else if (selectedSex == 1)
        {
            adapter.setCondition("(男)");
        }
        else if (selectedSex == 0)
        {
            adapter.setCondition("(女)");
        }
        else
        {
            adapter.setCondition("");

        }

    }

    /**
     * 请求最近登陆用户 （都是第一次请求 ， 覆盖之前的 显示新的数据）
     */
    private void requestRecentLoginUsers()
    {
        // Same endpoint as loadMoreUsers. A refresh sends only sex and city, while paging also
        // sends the last user's timestamp.
        String url = ConfigUtils.makeUrlBeforeLogin("queryUserByRecentLogin.html");

        // With runOnUiThread(false) the callbacks are not moved to the UI thread, which is why
        // every UI step below is posted to mainHandler.
        new RequestBuilder(url).withCookie(false)
                .addParams("sex", getSexCode(), "city", getCityCode())
                .runOnUiThread(false)
                .setCallback(new RequestCallback()
                {
                    @Override
                    protected boolean onSuccess(Object data)
                    {
                        return handleResponse((String) data);
                    }

                    protected boolean handleResponse(final String data)
                    {
                        boolean ret = true;

                        // Only a body whose "result" is "success" is parsed and cached. An empty,
                        // unparseable or non-success body leaves the list unchanged, yet the
                        // refresh is still finished below with success true.
                        if (!StringUtils2.isEmpty(data))
                        {
                            JSONObject dataObj = null;
                            try
                            {
                                dataObj = JSON.parseObject(data);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            if (dataObj != null && "success".equals(dataObj.getString("result")))
                            {
                                parseOnlineData(data);
                                //加入缓存
                                saveOnlineCache(data);
                            }
                        }
                        // Posted for every response content, so the refresh indicator always
                        // stops; ret is always true in this handler.
                        mainHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {

                                finishRefresh(true);

                            }
                        });
                        return ret;
                    }

                    @Override
                    protected boolean onFail(final String data)
                    {
                        // The end of the refresh is posted before any error handling, so the
                        // indicator stops even when the body cannot be parsed.
                        mainHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                finishRefresh(false);
                            }
                        });

                        if (!StringUtils2.isEmpty(data))
                        {
                            try
                            {
                                // The return value comes from GroupStatusUtils' handling of
                                // frequency and sensitive-word errors. A parse exception is
                                // swallowed and the method then returns false.
                                return GroupStatusUtils.handleFrequentlyAndSensitiveWordError(JSON.parseObject(data));
                            }
                            catch (Exception e)
                            {
                            }
                        }
                        return false;
                    }

                }).build().execute();
    }

    /**
     * 刷新用户数据结束后，刷新界面起的作用
     */
    private void finishRefresh(boolean success)
    {
        // The pull view receives the success flag. The popo sound plays only after a successful
        // refresh while setShowing has left showing true.
        pullRefreshView.onRefreshComplete(success);
        // 刷新完毕后提示播放
        if (showing && success)
        {
            CallApiManager.getInstance().playPopo();
        }
    }

    /**
     * 加载更多用户数据结束后，刷新界面起的作用
     */
    private void finishLoadMore(boolean success)
    {
        // false is passed both for request errors and for a page that came back with no users.
        pullRefreshView.onLoadComplete(success);
    }

    /**
     * 加载更多用户
     */
    private void loadMoreUsers()
    {
        String url = ConfigUtils.makeUrlBeforeLogin("queryUserByRecentLogin.html");
        // Paging is keyed on the timestamp of the last user in the data source. When that list is
        // empty, "0" is sent.
        CurOnlineUser lastUser = userDataSource.getLastUser();
        String timestamp = (lastUser != null) ? lastUser.getTimestamp() : "0";

        // The trailing arguments are name/value pairs for sex, city and timestamp. The request
        // carries the class's simple name and Request.Priority.LOW.
        new NetworkPoster().post(new ResponseCallback()
        {
            @Override
            public boolean onSuccess(String data)
            {
                if (!StringUtils2.isEmpty(data))
                {

                    JSONObject dataObj = JSON.parseObject(data);

                    // Three cases end load-more as failed: an empty body, a non-success result, or
                    // an empty Users array. Only a non-empty array is appended through addUsers.
                    if ("success".equals(dataObj.getString("result")))
                    {
                        List<CurOnlineUser> newUsers = JSON.parseArray(dataObj.getJSONArray("Users").toString(), CurOnlineUser.class);
                        if(newUsers!=null && newUsers.size()>0){
                            // 添加更多用户
                            addUsers(newUsers);
                            finishLoadMore(true);
                        }else{
                            finishLoadMore(false);
                        }
                    }
                    else
                    {
                        finishLoadMore(false);
                    }
                }
                else
                {
                    finishLoadMore(false);
                }
                // onSuccess returns false on every branch.
                return false;
            }

            @Override
            public boolean onFail(String data)
            {
                boolean ret = false;
                // Load-more is ended before the body is examined, so the pull view resets even if
                // parsing fails.
                finishLoadMore(false);

                if (!StringUtils2.isEmpty(data))
                {
                    JSONObject dataObj = null;
                    try
                    {
                        dataObj = JSON.parseObject(data);
                        ret = GroupStatusUtils.handleFrequentlyAndSensitiveWordError(dataObj);
                    }
                    catch (Exception e)
                    {

                    }
                }

                return ret;
            }
        }, url, "", false, PersonView.class.getSimpleName(), Request.Priority.LOW,
                "sex", getSexCode(), "city", getCityCode(),
                "timestamp", timestamp);
    }

    /**
     * 解析最近登陆用户的数据， 并通知界面更新
     */
    private synchronized void parseOnlineData(final String data)
    {
        // Both the cache thread and the refresh callback call this; synchronized keeps their
        // parses from overlapping. Null or empty input returns before anything is posted, so the
        // current list stays.
        if (data == null || data.length() <= 0)
        {
            return;
        }

        List<CurOnlineUser> users = null;
        List<CurOnlineBanner> banners = null;
        List<CurOnlineLastestLive> lastestLiveList = null;
        int bannerIndex = 0;

        try
        {
            // A body starting with "[" is a bare user array. Any other body is an object with a
            // "Users" array and optional "bannerList", "bannerPosition" and "lastestLiveList".
            boolean startArray = data.startsWith("[");
            JSONObject dataObj = null;

            if (startArray)
            {
                users = JSON.parseArray(data, CurOnlineUser.class);
            }
            else
            {
                dataObj = JSON.parseObject(data);
                users = JSON.parseArray(dataObj.getJSONArray("Users").toString(), CurOnlineUser.class);
            }

            if (users != null)
            {   // 对所有用户, 设置其标签的背景样式

                // Each user's super-power tags go through TagColors before display, the same step
                // addUsers performs for paged users.
                for (CurOnlineUser user : users)
                {
                    TagColors.getRandomTagBgShape(user.getSuperPowerTags());
                }
            }

            // 构造banner数据并解析 (数组格式的数据在此处抛出异常, 只保留用户列表)
            JSONArray bannerArray = dataObj.getJSONArray("bannerList");
            if (bannerArray != null)
            {
                banners = JSON.parseArray(bannerArray.toString(), CurOnlineBanner.class);
                // Example: a bannerPosition of 3 becomes index 2. A 0, or a missing key, which
                // getIntValue reads as 0, stays at 0 because of the max below.
                bannerIndex = dataObj.getIntValue("bannerPosition");

                // 转换成0base
                bannerIndex = Math.max(0, bannerIndex - 1);
            }


            // 构造最近在线直播用户的列表
            if (dataObj.containsKey("lastestLiveList"))
            {
                JSONArray lastestLiveArray = dataObj.getJSONArray("lastestLiveList");
                if (lastestLiveArray != null)
                {
                    // The live list is read only when the key exists and holds a non-null array,
                    // and it is parsed from that key's string form.
                    lastestLiveList = JSON.parseArray(dataObj.getString("lastestLiveList"), CurOnlineLastestLive.class);
                }
            }

        }
        catch (Exception e)
        {
        }

        // Every exception above is swallowed. Lists parsed before the throw are still posted, and
        // those not reached stay null. For example, bare-array data posts its users with null
        // banners, bannerIndex 0 and a null live list.
        if (adapter != null)
        {
            // 更新到界面上
            final List<CurOnlineUser> finalUsers = users;
            final List<CurOnlineBanner> finalBanners = banners;
            final int finalBannerIndex = bannerIndex;
            final List<CurOnlineLastestLive> finalLastestLiveList = lastestLiveList;

            // The data source is replaced and the adapter notified together on the main thread,
            // because this method runs on worker threads.
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    userDataSource.setData(finalUsers, finalBanners, finalBannerIndex, finalLastestLiveList);
                    adapter.notifyDataSetChanged();
                }
            });
        }


    }

    /**
     * 往现有列表数据的尾部添加新用户列表
     */
    private void addUsers(List<CurOnlineUser> users)
    {
        int num = 0;     // 预加载至多6个图片
        for (CurOnlineUser user : users)
        {
            // Each preload requests a 55x55 version of the small avatar into a throwaway
            // ImageView, which only warms the image fetch.
            NetworkPoster.getImageFromNet(ImageLoader.getTrueLoadUrl(user.getSmallUrl(), 55f, 55f), new ImageView(getContext()), 0, 0, 0, 0);

            num++;
            // Example: ten new users start six preloads, and all ten are still appended below.
            if (num >= 6)
            {
                break;
            }
        }

        for (CurOnlineUser user : users)
        {
            TagColors.getRandomTagBgShape(user.getSuperPowerTags());
        }
        // ======= 数据加到数据源 =======
        userDataSource.addData(users);

        // New users are appended, unlike parseOnlineData, whose setData replaces the whole list.
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取当前"城市"筛选条件 服务器城市代码
     */
    private int getCityCode()
    {
        // The server gets -1 whenever the city filter is off or the user has no city on record.
        // For example, selectedCity 0 with a city set sends the code from LocationUtils.
        int cityCode = -1;

        if (selectedCity != -1)
        {
            String userCity = UserUtils.getMyCity();
            if (userCity != null && !"".equals(userCity))
            {
                cityCode = LocationUtils.getLocationMsgForCity(UserUtils.getMyCity());
            }
        }
        return cityCode;
    }

    /**
     * 获取当前性别筛选条件 服务器性别代码
     */
    private int getSexCode()
    {
        // The filter value is sent unchanged: -1, 0 or 1.
        return selectedSex;
    }


    ////////////////////callback////////////////////////////

    @Override
    public int getRancomCallCount()
    {
        // This is the same value updateRandomCallNum pushes to the adapter and the flow layout.
        return NewCallService.getRandomNum();
    }

    @Override
    public String getConditionString()
    {
        // Uses the same mapping as applyCondition and falls through to "" for sex values other
        // than -1, 0 and 1.
        String str = "";
        if(selectedSex==-1 && selectedCity==0){
            str = "(同城)";
        }else if(selectedSex==0 && selectedCity==0){
            str = "(女,同城)";
        }else if(selectedSex==1 && selectedCity==0){
            str = "(男,同城)";
        }else if(selectedSex==-1){
            str = "(全部)";
        }else if(selectedSex==1){
            str = "(男)";
        }else if(selectedSex==0){
            str = "(女)";
        }
        return str;
    }

    @Override
    public void clickRandomCall()
    {

        // Same sequence as the flow-layout click in initView, but it records "10-1035" instead of
        // "10-1036".
        PageTracker.onRecordEvent("10-1035");
        PageTracker.recordRealTimeClick("10-1035");
        CallActivity.skipRancomCall((Activity) getContext());
        JudgeReport.reportJudge("20013491", 0, null);


    }

    @Override
    public void clickChooseCondition(int leftMargin)
    {

        PageTracker.onRecordEvent("10-1040");
        PageTracker.recordRealTimeClick("10-1040");
        // leftMargin becomes part of the popup's offset, added to the list's top.
        showConditionPopup(leftMargin);
    }

    @Override
    public void onCancel()
    {

    }

    @Override
    public void onChoosed(int sex, int city, int viewMode)
    {
        // ConditionPopup callback. Validation, saving and reloading all happen in
        // onConditionChosen.
        onConditionChosen(sex, city, viewMode);
    }

    @Override
    public void onRefresh()
    {
        // A pull-down refresh always replaces the list through parseOnlineData's setData, never
        // appends.
        requestRecentLoginUsers();
        JudgeReport.reportJudge("20013489", 0, null);
    }

    @Override
    public void onLoadMore()
    {
        loadMoreUsers();
    }

    public void setAnchor(View anchor)
    {
        anchorView = anchor;
    }

    /**
     * Static entry point for code that holds no fragment reference. It does nothing before
     * initHandlers or after release.
     */
    public static void updateRcNum(){
        if(instance!=null){
            instance.updateRandomCallNum();
        }
    }

    private void updateRandomCallNum()
    {
        // 刷新随机接待显示
        int rcNum = getRancomCallCount();
        // adapter and mFlowRcLayout must already exist, so this works only after initView.
        adapter.setRandomCallNum(rcNum);
        mFlowRcLayout.updateNum(rcNum);
    }

    public void updateNetStatus(boolean connected)
    {
        // Guarded because the bound field is null before binding and after unbind.
        if (mNetStatusView != null)
        {
            mNetStatusView.setVisibility(connected ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 当点击Bilin的tab时, 列表滑至top
     */
    public void onClickBilinTab()
    {
        // 只有在列表状态需要滚动
        if (viewMode == ViewMode.LINEAR)
        {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Example: with item 40 first visible, the list jumps to 5 and then smooth-scrolls
            // from 5 to 0, so the animation covers five items, not forty. Grid mode leaves the
            // list where it is.
            if (layoutManager.findFirstVisibleItemPosition() > 5)
            {
                recyclerView.scrollToPosition(5);
                recyclerView.smoothScrollToPosition(0);
            }
            else
            {
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * 当本用户的头像更改后
     * @param url 新头像url
     */
    public void onMyAvatarChanged(String url)
    {
        if (userDataSource != null)
        {
            if (userDataSource.updateMyUserAvatar(url))
            {
                // The user's index in the mixed list plus one gives the adapter position. Only
                // that item is redrawn, and nothing happens when updateMyUserAvatar reports no
                // change.
                adapter.notifyItemChanged(userDataSource.getMyUserIndexInMixList() + 1);
            }
        }
    }

    public void setShowing(boolean show)
    {
        // finishRefresh reads this flag to decide whether to play the sound after a refresh.
        showing = show;
    }

    public static void release(){
        if(instance!=null){
            // Unregisters the listener that initHandlers registered before dropping the static
            // reference.
            UserRelationManager.unregistListener(instance.relationListener);
        }

        instance = null;
    }

    /**
     * A non-static inner class, so each handler acts on this fragment's pullRefreshView.
     */
    public class RefreshHandler extends Handler
    {
        @Override
        public void handleMessage(final Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    // Message 1 is sent once, by loadCachedOnlineData after the cache parse, and
                    // starts a refresh with no delay.
                    pullRefreshView.doRefreshing(true, 0);
                    break;

                default:
                    break;
            }

        }
    }


    /**
     * 显示'筛选条件选择的popup menu'
     */
    private void showConditionPopup(int leftMargin)
    {
        // Rebuilding the popup here also reapplies the saved filters through loadConditionPrefs.
        if (conditionPopup == null)
        {
            loadConditionPrefs();
        }

        int refreshTop = pullRefreshView.getTop();
        // The anchor comes from setAnchor. Without one, no popup is shown and no statistic is
        // recorded.
        if (anchorView != null)
        {
            // The popup receives the current sex and city selections and the view-mode ordinal.
            conditionPopup.showAsDropDown(anchorView, refreshTop + leftMargin, selectedSex, selectedCity, viewMode.ordinal());
            StatisticsUtils.Record("SCREEN", "click_screen");
        }
    }

    /**
     * 保存本次的在线数据
     */
    private void saveOnlineCache(String data){

        // Starts one new thread per save. The raw response string is written as received.
        new Thread(new PageCacheSaver(data)).start();
    }

    /**
     * Static nested, so the task holds only the string and no reference to the fragment.
     */
    public static class PageCacheSaver implements Runnable
    {
        private String data;

        public PageCacheSaver(String d){
            data = d;
        }

        @Override
        public void run()
        {
            // This is the same path loadCachedOnlineData reads, and each successful refresh
            // overwrites it.
            FileUtil.savePageCacheToFile(BLHJApplication.instance.getFilesDir().getAbsolutePath()+"/pageCache/cur_online.txt",data);
        }
    }

    private void onConditionChosen(int sex, int city, int viewModeInt)
    {
        // 1.判断性别/同城
        if (city == 0)
        {
            // Choosing same-city with no city on record shows the dialog and returns. Nothing is
            // applied, saved or refreshed, so the previous filter stays in effect.
            String userCity = UserUtils.getMyCity();
            if (userCity == null || "".equals(userCity))
            {
                showCityRequiredDialog();
                return;
            }
        }

        // 2.设置view模式
        ViewMode viewMode = ViewMode.values()[viewModeInt];
        // The mode is set first. updateLayoutManager runs only when the mode differs from the
        // current one.
        setViewMode(viewMode);

        // 3.应用筛选条件
        applyCondition(sex, city);

        // 4.记录筛选条件和view模式
        saveConditionPrefs(sex, city, viewMode);

        // 5.刷新列表
        pullRefreshView.doRefreshing(true, 100);
    }

    /**
     * 显示Dialog提醒用户字段同城需要填写城市信息
     */
    private void showCityRequiredDialog()
    {
        // 显示对话框提醒用户选择同城需要填写城市信息
        ConfirmDialog2 confirmDialog = new ConfirmDialog2(getContext(), "提示", "筛选同城用户需要完善您的常住地资料。", "取消", "选择常住地", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens EditCityActivity with request code 11, but only when the context is an
                // Activity.
                Context ctx = getContext();
                if (ctx != null && ctx instanceof Activity) {
                    Activity activity = (Activity) ctx;
                    Intent intent = new Intent(activity, EditCityActivity.class);
                    activity.startActivityForResult(intent, 11);
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * 设置view模式
     */
    private void setViewMode(ViewMode mode)
    {
        // An unchanged mode is skipped, so the grid decoration is not added a second time.
        if (viewMode != mode)
        {
            viewMode = mode;
            // 视图模式发生变化, 重新设置列表的LayoutManager
            updateLayoutManager();
        }
    }

    /**
     * 加载缓存的在线用户数据
     */
    private void loadCachedOnlineData()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // If reading or parsing throws, the exception is swallowed and message 1 is
                    // never sent, so no automatic refresh follows.
                    String cacheData = FileUtil.readTextFile(BLHJApplication.instance.getFilesDir()
                            .getAbsolutePath()+"/pageCache/cur_online.txt");
                    parseOnlineData(cacheData);
                    messageHandler.obtainMessage(1).sendToTarget();
                }
                catch (Exception e)
                {
                }
            }
        }).start();
    }

    /**
     * 本地保存视图模式以及筛选条件数据
     */
    private void saveConditionPrefs(int sex, int city, ViewMode mode)
    {
        SharedPreferences.Editor editor = ConfigUtils.getSPEditor();
        String userId = UserUtils.getMyUserId();

        // The keys match those read in loadConditionPrefs. commit writes the values synchronously.
        editor.putInt(userId + "CONDITION_SEX_MODE", sex);
        editor.putInt(userId + "CONDITION_CITY_MODE", city);
        editor.putInt(userId + "CONDITION_VIEW_MODE", mode.ordinal());
        editor.commit();
    }

    private void initHandlers()
    {
        mainHandler = new Handler(Looper.getMainLooper());
        userDataSource = new UserDataSource();

        relationListener = new UserRelationManager.RelationListener()
        {
            @Override
            public void onStatusChanged(int userId, int status)
            {

            }

            @Override
            public void onRelationChanged(int userId, int relationType)
            {
                // 更新用户的关系
                int userCount = userDataSource.getCountOfUserList();
                if (userCount > 0)
                {
                    for (int i = 0; i < userCount; ++i)
                    {
                        CurOnlineUser user = userDataSource.getDataFromUserList(i);

                        if (user != null && user.getUserId() == userId)
                        {
                            user.setRelation(relationType);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };

        // The listener stays registered until the static release is called.
        UserRelationManager.registListener(relationListener);

        messageHandler = new RefreshHandler();
        // Set last, so updateRcNum and release act on the fragment created most recently.
        instance = this;
    }

}
