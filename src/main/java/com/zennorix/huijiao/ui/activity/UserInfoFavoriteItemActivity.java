/*
 * Shows one movie, music or book item and a paged list of users who also like it. The integer type
 * from the launching intent (0 movie, 1 music, 2 book) picks the kind and indexes every per-type
 * array below. onCreate checks the network, binds the supplier caption and any serialized item
 * passed in the intent, then builds the list, whose refresh listener sends the first request.
 * requestFirstPage and loadMore post to the same detail endpoint with the item ids and a limit of
 * 20. Their responses can rebind the item through parseDetailJson and add users through
 * appendUsers. loadMoreState lets only one load-more request run at a time and stops paging after
 * an empty page.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.FavoriteFriendsAdapter;
import com.zennorix.huijiao.adapter.TagSquareAdapter;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Book;
import com.zennorix.huijiao.bean.CurOnlineUser;
import com.zennorix.huijiao.bean.Movie;
import com.zennorix.huijiao.bean.Music;
import com.zennorix.huijiao.networkold.ImageDelayLoader;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;
import com.zennorix.support.delayloaderview.DelayLoaderListView;
import com.zennorix.support.pullrefresh.ui.PullToRefreshBase;
import com.zennorix.support.pullrefresh.ui.RefreshTimeHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class UserInfoFavoriteItemActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 动画播放速度, 加载速度
     */
    static final Interpolator linearInterpolator = new LinearInterpolator();

    public int screenWidth;
    /**
     * The endpoints, id parameter names, response keys, titles, tips and supplier entries are all
     * indexed by type, so each array must keep the order movie, music, book and hold at least
     * three entries.
     */
    private String[] detailUrls = {"getMovieDetailById.html", "getMusicDetailById.html", "getBookDetailById.html"};
    private String[] bilinIdKeys = {"bilinMovieId", "bilinMusicId", "bilinBookId"};
    /**
     * Both ids start as "0". onCreate replaces bilinId with the intent's hobby_key, and bindMovie,
     * bindMusic or bindBook later overwrite both with the bound item's ids, which the requests
     * then send as parameters.
     */
    private String otherId = "0", bilinId = "0";
    private String[] typeKeys = {"movie", "music", "book"};
    private String[] typeTitles = {"电影", "音乐", "书籍"};
    private String[] addTips = {"这些小伙伴也喜欢此电影", "这些小伙伴也喜欢此音乐", "这些小伙伴也喜欢此书"};
    private View favoriteWrapper, loadingView, loadingImage, noNetworkView;
    private ImageView containerBackground, bigImage, smallImage, bigImageBackground, smallImageBackground;
    private TextView titleView, contentView1, contentView2, contentView3, addTipsView;
    /**
     * Item kind taken from the intent extra "which". A value outside 0 to 2 fails at the first
     * array lookup in onCreate.
     */
    private int type;
    private Movie movie;
    private Music music;
    private Book book;
    private ImageDelayLoader favoriteRequester;
    private DelayLoaderListView pullListView;
    private ListView refreshableListView;
    private FavoriteFriendsAdapter favoriteAdapter;
    /**
     * Backing list shared with favoriteAdapter. appendUsers only adds to it, so the adapter holds
     * every page received so far.
     */
    private ArrayList<CurOnlineUser> users = new ArrayList<>();
    /**
     * 0正常加载，1加载中，2到到底了，不能加载
     */
    private int loadMoreState = 0;
    /**
     * Set when a pull-down refresh starts and cleared by the next appendUsers, which then scrolls
     * the page back to the top.
     */
    private boolean refreshing;
    private Animation rotateAnimation;
    private ScrollView scrollView;
    private String[] supplierNames = {"电影信息由豆瓣提供", "音乐服务由虾米提供", "书籍信息由豆瓣提供"};
    private int[] supplierLogos = {R.drawable.icon_douban, R.drawable.icon_douban, R.drawable.icon_douban};
    private View serviceSupplierView;
    private ImageView serviceSupplierLogo, serviceRightArrow;
    private TextView serviceText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIntExtra falls back to 0, so an intent without "which" opens the movie variant.
        type = getIntent().getIntExtra("which", 0);
        // May be null if the extra is absent; bindMovie, bindMusic or bindBook replaces it once an
        // item is bound.
        bilinId = getIntent().getStringExtra("hobby_key");
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        setTitle(typeTitles[type]);
        setContentView(R.layout.activity_myinfo_favorite_item);
        findViews();
        // Without a network the item and the list stay hidden and setupListView is skipped, so no
        // request is sent and only the no-network view shows.
        if (!new HttpPoster().checkNet()){
            favoriteWrapper.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.VISIBLE);
        }else {
            bindSupplierInfo();
            // The intent item is bound before the list is set up, so otherId and bilinId already
            // hold its ids when the first request builds its parameters.
            loadDetailFromIntent();
            setupListView();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume("UserInfoFavoriteItemActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("UserInfoFavoriteItemActivity");
    }

    /**
     * Caption and logo are chosen by type; this must run after findViews has assigned the views.
     */
    private void bindSupplierInfo() {
        serviceText.setText(supplierNames[type]);
        serviceSupplierLogo.setBackgroundResource(supplierLogos[type]);
    }

    /**
     * Must run after setContentView, since every lookup depends on the inflated layout. It also
     * sets the tip text for the type and starts the loading spinner, which turns until a response
     * callback clears its animation.
     */
    private void findViews() {
        favoriteWrapper = findViewById(R.id.favorite_wrapper);
        loadingView = findViewById(R.id.favorite_progressbar_loading);
        loadingImage = findViewById(R.id.favorite_progressbar_image);

        scrollView = (ScrollView) findViewById(R.id.user_info_favorite_item_scrollview);
        addTipsView = (TextView) findViewById(R.id.favorite_item_add_tips);
        containerBackground = (ImageView) findViewById(R.id.favorite_item_container_background);
        titleView = (TextView) findViewById(R.id.favorite_item_title);
        contentView1 = (TextView) findViewById(R.id.favorite_item_content_1);
        contentView2 = (TextView) findViewById(R.id.favorite_item_content_2);
        contentView3 = (TextView) findViewById(R.id.favorite_item_content_3);
        bigImage = (ImageView) findViewById(R.id.favorite_item_image_big);
        smallImage = (ImageView) findViewById(R.id.favorite_item_image_small);
        bigImageBackground = (ImageView) findViewById(R.id.favorite_item_image_bg_big);
        smallImageBackground = (ImageView) findViewById(R.id.favorite_item_image_bg_small);
        pullListView = (DelayLoaderListView) findViewById(R.id.favorite_item_add_people_listview);
        serviceSupplierView = findViewById(R.id.favorite_service_supplier);
        serviceSupplierLogo = (ImageView) findViewById(R.id.favorite_service_supplier_logo);
        serviceText = (TextView) findViewById(R.id.favorite_service_text);
        serviceRightArrow = (ImageView) findViewById(R.id.favorite_service_right_arrow);
        noNetworkView = findViewById(R.id.rl_no_network);
        noNetworkView.setVisibility(View.GONE);
        addTipsView.setText(addTips[type]);

        //设置动画
        rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        //匀速
        rotateAnimation.setInterpolator(linearInterpolator);
        rotateAnimation.setDuration(1200);
        // A repeat count of -1 equals Animation.INFINITE, so each 1200 ms cycle of two full turns
        // restarts and the spinner only stops through clearAnimation.
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        loadingImage.startAnimation(rotateAnimation);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * Binds the item of the current type, first reading the intent extra "object" if the field is
     * still null. skipTo never puts that extra, so items opened through skipTo stay unbound here
     * until parseDetailJson fills the field from the server and calls back into this method.
     */
    private void loadDetailFromIntent() {
        switch (type) {
            case 0:
                if (movie == null) {
                    movie = (Movie) getIntent().getSerializableExtra("object");
                }
                if (movie != null)
                    bindMovie();
                break;
            case 1:
                if (music == null) {
                    music = (Music) getIntent().getSerializableExtra("object");
                }
                if (music != null)
                    bindMusic();
                break;
            case 2:
                if (book == null) {
                    book = (Book) getIntent().getSerializableExtra("object");
                }
                if (book != null)
                    bindBook();
                break;
            default:
                break;
        }
    }


    /**
     * Builds the adapter over users with loadMoreListener as its paging callback and disables
     * pulling by the user in both directions. It then starts a refresh from code;
     * onPullDownToRefresh in refreshListener is the only shown caller of requestFirstPage.
     */
    private void setupListView() {
        favoriteRequester = new ImageDelayLoader();
        favoriteAdapter = new FavoriteFriendsAdapter(this, users, loadMoreListener, favoriteRequester);

        pullListView.setPullLoadEnabled(false);// 禁止上拉后执行的事件
        pullListView.setPullRefreshEnabled(false);// 不用下拉刷新
        pullListView.hideHeaderLastUpdateLable();// 设置隐藏显示最近更新时间的控件
        //下拉刷新监听
        pullListView.setOnRefreshListener(refreshListener);
        /**
         * 这些小伙伴也喜欢listview设置
         */
        pullListView.setAdapter(favoriteAdapter);
        pullListView.doPullRefreshing(true, 100);
        refreshableListView = pullListView.getRefreshableView();
        refreshableListView.setDivider(null);
        // A tapped row is resolved through favoriteAdapter.getItem and opens that user's profile.
        refreshableListView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Sends the first page: the type's id key with bilinId, otherId and limit 20, and no
     * timestamp. Every outcome hides the spinner, shows the content wrapper and calls
     * onRefreshFinished, so paging is enabled again afterwards.
     */
    private void requestFirstPage() {
        String url = ContextUtil.makeUrlAfterLogin(detailUrls[type]);

        new HttpPoster().post(
                new ResponseCallback() {
                    @Override
                    public boolean onSuccess(String response) {
                        AppLogUtil.i("MyInfoFavoriteItem", "onSuccess, response:" + response);
                        // An empty response or the "网络未连接" text counts as no data. The loading
                        // view is then hidden and onRefreshFinished still runs.
                        if (!StringUtils.isEmpty(response) && !"网络未连接".equals(response)) {
                            JSONObject jsonObject = JSONObject.parseObject(response);
                            // The item detail sits under the type's key ("movie", "music" or
                            // "book"). When present, it is reparsed and rebound.
                            if (jsonObject.getJSONObject(typeKeys[type]) != null) {
                                parseDetailJson(jsonObject.getJSONObject(typeKeys[type]).toString());
                            }
                            // The loading spinner is hidden and its endless rotation is stopped
                            // once the response has been parsed.
                            loadingView.setVisibility(View.GONE);
                            loadingImage.clearAnimation();
                            favoriteWrapper.setVisibility(View.VISIBLE);
                            // An absent or empty Users array adds nothing. onRefreshFinished then
                            // picks the footer state from favoriteAdapter.getCount().
                            if (jsonObject.getJSONArray("Users") != null) {
                                List<CurOnlineUser> list = JSON
                                        .parseArray(jsonObject.getJSONArray("Users").toString(), CurOnlineUser.class);
                                if (list != null && list.size() > 0) {
                                    appendUsers(list);
                                }
                            }
                            onRefreshFinished();
                        } else {
                            loadingView.setVisibility(View.GONE);
                            loadingImage.clearAnimation();
                            favoriteWrapper.setVisibility(View.VISIBLE);
                            onRefreshFinished();
                        }

                        return false;
                    }

                    @Override
                    public boolean onFail(String response) {
                        AppLogUtil.i("MyInfoFavoriteItem", "onFail, response:" + response);
                        loadingView.setVisibility(View.GONE);
                        loadingImage.clearAnimation();
                        favoriteWrapper.setVisibility(View.VISIBLE);
                        onRefreshFinished();
                        return false;
                    }
                },
                url, // URL
                null,
                false,
                "MyInfoFavoriteItem", // TAG
                Request.Priority.LOW,// 优先级，低
                bilinIdKeys[type], bilinId, "otherId", otherId, "limit", "20"
        );
    }

    /**
     * Passes only the type and the item's bilin id, so the item itself is fetched by the first
     * request rather than read from the intent.
     */
    public static void skipTo(Activity context, int type, String id) {
        Intent intent = new Intent(context, UserInfoFavoriteItemActivity.class);
        intent.putExtra("which", type);
        intent.putExtra("hobby_key", id);
        context.startActivity(intent);
    }

    /**
     * Ends the pull-down state and resets loadMoreState to 0 whatever the result, so paging can be
     * tried after any first-page response. A count of 0 disables the footer; any other count
     * restores it.
     */
    private void onRefreshFinished() {
        pullListView.onPullDownRefreshComplete();
        if (favoriteAdapter.getCount() == 0) {
            AppLogUtil.i("MyInfoFavoriteItem", "刷新数据失败");
            favoriteAdapter.setFooterDisableState();
        } else {
            AppLogUtil.i("MyInfoFavoriteItem", "刷新数据成功");
            favoriteAdapter.resetRefreshView();
        }
        RefreshTimeHelper.setLastUpdateTime(pullListView);
        loadMoreState = 0;
    }

    /**
     * True keeps paging open: the state returns to 0 and the footer resets. False marks the end
     * with state 2, after which loadMore returns at once until onRefreshFinished resets the state.
     */
    private void onLoadMoreComplete(boolean isFillFullPage) {
        pullListView.onPullUpRefreshComplete();
        if (isFillFullPage) {
            loadMoreState = 0;
            favoriteAdapter.resetFooterView();
        } else {
            loadMoreState = 2;
            favoriteAdapter.setFooterDisableState();
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CurOnlineUser user = favoriteAdapter.getItem(position);
            openUserInfo(user);
        }
    };

    private TagSquareAdapter.TagSquareListener loadMoreListener = new TagSquareAdapter.TagSquareListener() {
        @Override
        public boolean isLoadMoreEnable() {
            // True only in state 0, meaning no request is running (1) and the end has not been
            // reached (2).
            return loadMoreState == 0;
        }

        @Override
        public void onClickTag(int position, String tag) {
        }

        @Override
        public void onClickLoadMore() {
            // The toast only informs the user; loadMore is called either way.
            if (!new HttpPoster().checkNet()) {
                showToast("当前网络不可用，请检查你的网络设置");
            }
            loadMore();
        }

        @Override
        public void onClickAddTag(View v) {
            //do nothing
        }
    };

    /**
     * The state check, plus setting state 1 before posting, keeps repeated taps from sending a
     * second request while one is pending.
     */
    private void loadMore() {
        if (loadMoreState != 0) {
            return;
        }
        loadMoreState = 1;
        // The last shown user's timestamp is the paging cursor; "0" is sent when the list is empty
        // or getLastUser returns null.
        String timestamp = "0";
        CurOnlineUser lastUser = favoriteAdapter.getLastUser();
        if (lastUser != null) {
            timestamp = lastUser.getTimestamp();
            AppLogUtil.i("MyInfoFavoriteItem", "最后一个人: " + lastUser.getNickname());
        }
        AppLogUtil.i("MyInfoFavoriteItem", "加载更多 timestamp=" + timestamp);
        String url = ContextUtil.makeUrlAfterLogin(detailUrls[type]);
        new HttpPoster().post(
                new ResponseCallback() {
                    @Override
                    public boolean onSuccess(String response) {
                        AppLogUtil.i("MyInfoFavoriteItem", "onSuccess, response:" + response);
                        if (!StringUtils.isEmpty(response) && !"网络未连接".equals(response)) {
                            JSONObject jsonObject = JSONObject.parseObject(response);
                            if (jsonObject.getJSONObject(typeKeys[type]) != null) {
                                parseDetailJson(jsonObject.getJSONObject(typeKeys[type]).toString());
                            }
                            // The Users array is optional; a missing array is handled like an
                            // empty page.
                            List<CurOnlineUser> list = jsonObject.getJSONArray("Users") == null ? null : JSON
                                    .parseArray(jsonObject.getJSONArray("Users").toString(), CurOnlineUser.class);
                            // Any non-empty page counts as full, even with fewer than 20 users, so
                            // paging only ends after a request returns none. For example, 7 users
                            // keep state 0, and the next tap asks again from the seventh user's
                            // timestamp. onLoadMoreComplete runs before appendUsers adds the rows.
                            if (list != null && list.size() > 0) {
                                onLoadMoreComplete(true);
                                appendUsers(list);
                            } else {
                                onLoadMoreComplete(false);
                            }
                        } else {
                            // An empty or no-network response is not taken as the end: the state
                            // returns to 0, so the user can tap load more again.
                            onLoadMoreComplete(true);
                        }

                        return false;
                    }

                    @Override
                    public boolean onFail(String response) {
                        AppLogUtil.i("MyInfoFavoriteItem", "onFail, response:" + response);
                        // A failed request likewise leaves paging enabled for a retry.
                        onLoadMoreComplete(true);
                        return false;
                    }
                },
                url, // URL
                null,
                false,
                "MyInfoFavoriteItem", // TAG
                Request.Priority.LOW,// 优先级，低
                bilinIdKeys[type], bilinId, "otherId", otherId, "limit", "20", "timestamp", timestamp
        );
    }

    /**
     * 这些小伙伴也喜欢的下拉刷新监听
     */
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            //do nothing
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Marks the refresh, so the first appended page scrolls the page to the top. The
            // network check only shows a toast; requestFirstPage is sent regardless.
            refreshing = true;
            if (!new HttpPoster().checkNet()) {
                showToast("当前网络不可用，请检查你的网络设置");
            }
            requestFirstPage();
            pullListView.setFirstload();
        }

    };

    /**
     * Receives the type's object as a string from the fastjson response and reparses it with
     * org.json. A null field is first replaced by a new item carrying bilinId, and an empty
     * bilinId leaves that item unparsed. The parse result replaces the field, a JSONException is
     * only printed, and the method always ends by rebinding through loadDetailFromIntent.
     */
    private void parseDetailJson(String obj) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(obj);
            switch (type) {
                case 0:
                    if (movie == null) {
                        movie = new Movie();
                        movie.setBilinId(bilinId);
                    }
                    if (!StringUtils.isEmpty(movie.getBilinId())) {
                        movie = movie.parseMovieFromDatabaseJson(jsonObject);
                    }
                    break;
                case 1:
                    if (music == null) {
                        music = new Music();
                        music.setBilinId(bilinId);
                    }
                    if (!StringUtils.isEmpty(music.getBilinId())) {
                        music = music.parseMusicFromDatabaseJson(jsonObject);
                    }
                    break;
                case 2:
                    if (book == null) {
                        book = new Book();
                        book.setBilinId(bilinId);
                    }
                    if (!StringUtils.isEmpty(book.getBilinId())) {
                        book = book.parseBookFromDatabaseJson(jsonObject);
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadDetailFromIntent();
    }


    /**
     * Adds a page to the shared users list and notifies the adapter. It then recomputes the list
     * height so every row is laid out at full height, with scrolling left to scrollView.
     */
    private void appendUsers(List<CurOnlineUser> list) {
        AppLogUtil.i("MyInfoFavoriteItem", "setMoreData, list.size=" + list.size());
        users.addAll(list);
        favoriteAdapter.notifyDataSetChanged();
        setListViewHeightBasedOnChildren(refreshableListView, pullListView);
        if (refreshing) {
            scrollView.smoothScrollTo(0, 0);
            refreshing = false;
        }
    }

    /**
     * Fills three text rows and the large cover, then copies the movie's ids into otherId and
     * bilinId for later requests.
     */
    private void bindMovie() {
        titleView.setText(movie.getTitle());
        contentView1.setText("导演: " + movie.getDirector());
        contentView2.setText("影片类型: " + movie.getGenres());
        contentView3.setText("上映时间: " + movie.getYear());
        ImageLoader2.load(movie.getImage(), bigImage, R.drawable.img_default);
        bigImage.setVisibility(View.VISIBLE);
        bigImageBackground.setVisibility(View.VISIBLE);
        otherId = movie.getOtherId();
        bilinId = movie.getBilinId();
    }

    private void bindMusic() {
        titleView.setText(music.getTitle());
        contentView1.setText("歌手: " + music.getSinger());
        contentView2.setText("专辑: " + music.getAlbum());
        // Music shows only two text rows, so the third is hidden, and its cover goes in the small
        // image view instead of the large one.
        contentView3.setVisibility(View.GONE);
        ImageLoader2.load(music.getImage(), smallImage, R.drawable.img_default);
        smallImage.setVisibility(View.VISIBLE);
        smallImageBackground.setVisibility(View.VISIBLE);
        otherId = music.getOtherId();
        bilinId = music.getBilinId();
        AppLogUtil.i("MyInfoFavoriteItem", "xiami_music: " + music.toString());
    }

    /**
     * A book uses the same three-row, large-cover layout as a movie and likewise copies its ids
     * for later requests.
     */
    private void bindBook() {
        titleView.setText(book.getTitle());
        contentView1.setText("作者: " + book.getAuthor());
        contentView2.setText("出版社: " + book.getPublisher());
        contentView3.setText("出版年: " + book.getPubdate());
        ImageLoader2.load(book.getImage(), bigImage, R.drawable.img_default);
        bigImage.setVisibility(View.VISIBLE);
        bigImageBackground.setVisibility(View.VISIBLE);
        otherId = book.getOtherId();
        bilinId = book.getBilinId();
    }

    /**
     * 动态设置ListView的高度
     */
    public void setListViewHeightBasedOnChildren(ListView listViewPre, DelayLoaderListView listView) {
        // 获取ListView对应的Adapter

        ListAdapter listAdapter = listViewPre.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        // Each row is built fresh with a null convertView and measured with 0 specs, which is
        // MeasureSpec.UNSPECIFIED, so it reports its natural height whatever the list width.
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listViewPre);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listViewPre.getLayoutParams();
        // Worked example: 5 rows of 120 px with a divider height of 2 give 600 + 2 × 4 = 608, plus
        // a fixed 28 dp converted to pixels by DensityUtil.
        params.height = totalHeight + (listViewPre.getDividerHeight() * (listAdapter.getCount() - 1)) + DensityUtil.dip2px
                (this, 28);
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listViewPre.setLayoutParams(params);

        // The outer pull-to-refresh view gets the same height, through LinearLayout params built
        // from the inner list's params.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(params);
        layoutParams.height = params.height;
        listView.setLayoutParams(layoutParams);
    }

    /**
     * Null users are ignored. A user whose id matches the logged-in id opens the user's own
     * profile, and anyone else opens the friend profile; both receive the type title.
     */
    protected void openUserInfo(@Nullable CurOnlineUser user){
        if (user == null) {
            return;
        }

        if (user.getUserId() == UserConfig2.getMyUserIdInt()) {
            MyUserInfoActivity.skipTo(this, typeTitles[type]);
        } else {
            FriendUserInfoActivity.skipToInOnlineUser(this, user, typeTitles[type], 0);
        }
    }
}
