/*
 * Fills and drives a user profile screen whose views it finds inside a given root view, for either
 * the signed-in user or someone else. The order of calls matters. initView must run first to find
 * views and attach listeners. initSuperPowerTag must then create the tag adapter before
 * setViewValue, setViewValueFromDB, setUserInfo or updateTags bind any tags. Data flows from a
 * User and its JSON string fields into text, visibility and image loads, and favourite movies,
 * music and books are parsed into lists that the click handler indexes later. Other update methods
 * refresh medals, guard, special number, card package and labels from separately supplied JSON.
 */
package com.zennorix.huijiao.ui.activity.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.OtherUserTagAdapter;
import com.zennorix.huijiao.adapter.SuperTagAdapter;
import com.zennorix.huijiao.adapter.SuperTagEditAdapter;
import com.zennorix.huijiao.bean.Book;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.FriendRelation;
import com.zennorix.huijiao.bean.HotLineInfo;
import com.zennorix.huijiao.bean.Industry;
import com.zennorix.huijiao.bean.LabelListBean;
import com.zennorix.huijiao.bean.Movie;
import com.zennorix.huijiao.bean.Music;
import com.zennorix.huijiao.bean.RoomVipCardInfo;
import com.zennorix.huijiao.bean.SuperPowerTag;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.hotline.room.bean.UserMedalInfo;
import com.zennorix.huijiao.hotline.room.refactor.HonorMedalAndNewUserMarkManager;
import com.zennorix.huijiao.hotline.roomenter.AudioRoomEnterer;
import com.zennorix.huijiao.hotline.roomenter.RoomIds;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.manager.DynamicManager;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.manager.SuperPowerTagManager;
import com.zennorix.huijiao.manager.UserInfoAgent;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.support.RoundedImageView;
import com.zennorix.huijiao.support.widget.ActionSheetDialog;
import com.zennorix.huijiao.support.widget.AutoLinesLayout2;
import com.zennorix.huijiao.support.widget.ExpandableTextView;
import com.zennorix.huijiao.support.widget.GradationScrollView;
import com.zennorix.huijiao.ui.activity.LabelActivity;
import com.zennorix.huijiao.ui.activity.MyDynamicActivity;
import com.zennorix.huijiao.ui.activity.UserInfoFavoriteItemActivity;
import com.zennorix.huijiao.ui.activity.webview.SingleWebPageActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.BitmapUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.config.Env;
import com.zennorix.huijiao.utils.config.LiveSrcStat;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.support.AdornHeaderView;
import com.zennorix.support.MedalLayout;
import com.zennorix.support.emojicon.EmojiconTextView;
import com.zennorix.support.stackblur.ImageBlur;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Acts as the single click listener for the dynamic list, honor area, card package and the nine
 * favourite item views, and keeps the activity and root view for its whole life so that later
 * update calls can reach the views found in initView.
 */
public class UserInfoController implements View.OnClickListener {
    private Activity activity;
    private View rootView;
    private int userId;
    private boolean isMyself;

    public UserInfoController(View rootView, Activity activity, int userId, UserInfoListener listener) {
        this.rootView = rootView;
        this.activity = activity;
        this.userId = userId;
        this.listener = listener;
        // Computed once from the id passed in, so it does not follow a later change of signed-in
        // account; it decides whether bindSuperPowerTags may hide or show the tag container.
        this.isMyself = UserConfig2.getMyUserIdInt() == userId;
    }

    public void setReportSource(int reportSource) {
        this.reportSource = reportSource;
    }

    private int reportSource;//使用场景

    public void setAudienceOnline(boolean audienceOnline) {
        this.audienceOnline = audienceOnline;
    }

    /**
     * When set to true before binding, setUserExtralInfo hides the hotline entry whatever
     * HotLineInfo says; the default false lets the hotline state decide.
     */
    private boolean audienceOnline = false;


    private TextView profitText;//收益
    private TextView fansText;//粉丝数目
    private TextView attentionText;//关注数目
    private LinearLayout honorLayout;//等级与魅力区域
    private RelativeLayout medalViewLayout;//勋章区域
    private MedalLayout medalLayout;//领取的勋章
    private TextView medalAllButton;//查看全部勋章btn

    private LinearLayout heartGuardLayout;//守护信息
    private TextView guardScoreText;//守护值
    private AdornHeaderView guardedAvatar;//我的守护头像

    private ImageView goodNumView;//靓号

    private View dynamicListView;//我发布的动态列表
    private TextView dynamicCountText;//动态数量
    private RecyclerView dynamicRecyclerView;
    private UerInfoDynamicAdapter dynamicAdapter;

    private AdornHeaderView avatarView;
    private ImageView avatarBgIcon;
    private View hotlineLayout;
    private ImageView hotlineIcon;
    private TextView hotlineText;
    private TextView nameText;
    private TextView lastOnlineText;
    private TextView glamourText;
    private TextView flowerText;
    private TextView wingText;
    private TextView callTimeText;
    private TextView ageText;
    private TextView cityText;
    private TextView bilinIdText;
    private ExpandableTextView signText;
    private TextView sexualText;
    private TextView workText;
    private TextView likeText;
    private TextView noLikeText;
    private TextView introduceText;
    private User user;
    private View ageContainer;
    private ImageView genderIcon;
    private RelativeLayout cardPkgLayout;//送给他的卡券
    private MedalLayout cardPkgMedalLayout;

    private ImageView industryIcon;
    private TextView industryText;

    private RelativeLayout actionBarLayout;
    private EmojiconTextView titleText;//上方标题栏名字
    private View myDynamicListView;//[我的动态]
    private GradationScrollView scrollView;

    private RelativeLayout labelLayout;
    private TextView labelMoreText;
    private TextView topLabel1Text;
    private TextView topLabel2Text;
    private LinearLayout topLabelLayout;

    private View superPowerContainer;

    /**
     * Passed as both width and height when bindIndustry builds the industry icon URL through
     * ImageLoader2.getTrueLoadUrl.
     */
    private float iconSize = 16;

    /**
     * 超强战力
     */
    private AutoLinesLayout2 superPowerLayout;
    /**
     * The adapter created in initSuperPowerTag is built over this same list instance, so every
     * update clears and refills it in place and then notifies the adapter rather than replacing
     * the reference.
     */
    private List<SuperPowerTag> superPowerTags = new ArrayList<>();
    private SuperTagAdapter superPowerAdapter;

    //单种类别最多显示 3 个
    private ArrayList<Movie> movies = new ArrayList<>();
    private ArrayList<Music> musics = new ArrayList<>();
    private ArrayList<Book> books = new ArrayList<>();
    /**
     * Index 0 is movies, 1 music and 2 books here and in every parallel array below; the same
     * numbering is used by loadCategory, showCategoryCount and selectedCategory, and each array
     * has room for the three items a category can show.
     */
    private LinearLayout[] categoryContainers = new LinearLayout[3];
    private int[] categoryParentIds = {
            R.id.movie_container_parent,
            R.id.music_container_parent,
            R.id.book_container_parent};
    private LinearLayout[] categoryItemContainers = new LinearLayout[3];
    private int[] categoryItemContainerIds = {
            R.id.movie_container,
            R.id.music_container,
            R.id.book_container};
    private RoundedImageView[] movieImages = new RoundedImageView[3];
    private int[] movieImageIds = {
            R.id.movie_img_0,
            R.id.movie_img_1,
            R.id.movie_img_2
    };
    private TextView[] movieTitles = new TextView[3];
    private int[] movieTitleIds = {
            R.id.movie_title_0,
            R.id.movie_title_1,
            R.id.movie_title_2
    };
    private TextView[] musicTitles = new TextView[3];
    private int[] musicTitleIds = {
            R.id.music_title_0,
            R.id.music_title_1,
            R.id.music_title_2
    };
    private TextView[] bookTitles = new TextView[3];
    private int[] bookTitleIds = {
            R.id.book_title_0,
            R.id.book_title_1,
            R.id.book_title_2
    };
    /**
     * Both values are written by onClick just before openCategoryDetail reads them, so they only
     * hold the last clicked favourite item.
     */
    private int selectedCategory = 0;//选中类别 0 : 电影, 1: 音乐, 2: 书籍
    private int selectedIndex = 0;//点击列表的 index

    /**
     * 打开详情页面
     */
    private void openCategoryDetail() {
        Intent in = new Intent();
        Bundle data = new Bundle();
        // Example: tapping music_title_1 sets category 1 and index 1, so musics.get(1) is sent
        // under "object" and 1 under "which". The index must be below the list size;
        // showCategoryCount hides the item slots past the parsed count.
        switch (selectedCategory) {
            case 0:
                data.putSerializable("object", movies.get(selectedIndex));
                break;
            case 1:
                data.putSerializable("object", musics.get(selectedIndex));
                break;
            case 2:
                data.putSerializable("object", books.get(selectedIndex));
                break;
        }
        in.putExtras(data);
        in.putExtra("which", selectedCategory);
        in.setClass(activity, UserInfoFavoriteItemActivity.class);
        activity.startActivity(in);
    }

    /**
     * Binds the new tags through bindSuperPowerTags and then refills and reshuffles backgrounds
     * again for a non-null list. superPowerAdapter must already exist, so initSuperPowerTag has to
     * have run.
     */
    public void updateTags(List<SuperPowerTag> list) {
        bindSuperPowerTags(list);
        if (list != null) {
            superPowerTags.clear();
            superPowerTags.addAll(list);
            SuperTagAdapter.getRandomTagBgShape(list);
            superPowerAdapter.notifyDataSetChanged();
        }
    }

    public interface UserInfoListener {
        void onAvatarClickListener();

        void onLevelAndCharmClickListener();
    }

    public void initSuperPowerTag() {
        // Background shapes are assigned before the adapter sees the list. Your own profile gets
        // the editing adapter and other users get the read-only adapter keyed by userId. This
        // needs superPowerLayout, so call it after initView.
        SuperTagAdapter.getRandomTagBgShape(superPowerTags);
        if (userId == UserConfig2.getMyUserIdInt()) {
            superPowerAdapter = new SuperTagEditAdapter(superPowerTags, activity);
        } else {
            superPowerAdapter = new OtherUserTagAdapter(superPowerTags, activity, userId);
        }
        superPowerLayout.setAdapter(superPowerAdapter);
    }

    private UserInfoListener listener;

    /*
     * 初始化个人信息界面
     */
    public void initView(boolean isMyself) {
        profitText = rootView.findViewById(R.id.tv_my_profit);
        fansText = rootView.findViewById(R.id.tv_fans_num);
        attentionText = rootView.findViewById(R.id.tv_attention_num);


        honorLayout = rootView.findViewById(R.id.ll_honor);
        honorLayout.setOnClickListener(this);

        superPowerLayout = rootView.findViewById(R.id.superPower);
        // The same border dimension in pixels is used as both spacing arguments of the
        // auto-wrapping tag layout.
        int horizontalSpace = activity.getResources().getDimensionPixelSize(R.dimen.border);
        superPowerLayout.initNormalMode(horizontalSpace, horizontalSpace);


        myDynamicListView = rootView.findViewById(R.id.my_dynamic_list);
        myDynamicListView.setOnClickListener(this);


        avatarView = rootView.findViewById(R.id.iv_avatar);
        avatarBgIcon = rootView.findViewById(R.id.iv_avatar_bg);

        hotlineLayout = rootView.findViewById(R.id.ll_hotline);
        hotlineIcon = rootView.findViewById(R.id.iv_hotline);
        hotlineText = rootView.findViewById(R.id.tv_hotline);

        labelLayout = rootView.findViewById(R.id.layout_label);
        topLabelLayout = rootView.findViewById(R.id.layout_top_label);
        labelMoreText = rootView.findViewById(R.id.tv_label_more);
        topLabel1Text = rootView.findViewById(R.id.tv_top_label_1);
        topLabel2Text = rootView.findViewById(R.id.tv_top_label_2);

        //勋章---------------------------------------------------------------------------
        //查看全部勋章的文本按键
        medalAllButton = rootView.findViewById(R.id.btn_medal_all);
        medalViewLayout = rootView.findViewById(R.id.medal_view_layout);
        medalLayout = rootView.findViewById(R.id.medal_layout);

        //守护-------------------------------------------------------------------------
        //守护布局
        heartGuardLayout = rootView.findViewById(R.id.ll_heart_guard);
        //守护值
        guardScoreText = rootView.findViewById(R.id.tv_guard_score);
        //"我的守护"的头像
        guardedAvatar = rootView.findViewById(R.id.guarded_avatar);


        //靓号
        goodNumView = rootView.findViewById(R.id.iv_good_num);

        //动态信息-----------------------------------------------------------------------
        //更新"我发布的动态"的数量
        dynamicListView = rootView.findViewById(R.id.my_dynamic_list);
        dynamicCountText = rootView.findViewById(R.id.tv_dynamic_count);
        //recycler view of dynamic image
        dynamicRecyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        //设置为横向
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dynamicRecyclerView.setLayoutManager(manager);
        dynamicAdapter = new UerInfoDynamicAdapter();
        dynamicRecyclerView.setAdapter(dynamicAdapter);

        // 基本信息
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClickListener();
                }
            }
        });
        lastOnlineText = rootView.findViewById(R.id.lastOnline);
        glamourText = rootView.findViewById(R.id.glamourNum);
        flowerText = rootView.findViewById(R.id.flowerNum);
        wingText = rootView.findViewById(R.id.wingNum);
        callTimeText = rootView.findViewById(R.id.callTime);
        //名字
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        ageText = (TextView) rootView.findViewById(R.id.tv_age);
        cityText = (TextView) rootView.findViewById(R.id.tv_city);
        bilinIdText = (TextView) rootView.findViewById(R.id.tv_bilin_id);
        bilinIdText.setOnLongClickListener(bilinIdLongClickListener);
        signText = (ExpandableTextView) rootView.findViewById(R.id.tv_sign);
        sexualText = (TextView) rootView.findViewById(R.id.tv_sexual);
        workText = (TextView) rootView.findViewById(R.id.tv_work);
        likeText = (TextView) rootView.findViewById(R.id.tv_like);
        noLikeText = (TextView) rootView.findViewById(R.id.tv_no_like);
        introduceText = (TextView) rootView.findViewById(R.id.tv_introduce);
        ageContainer = rootView.findViewById(R.id.age_container);
        genderIcon = rootView.findViewById(R.id.iv_gender_icon);

        //卡券包
        cardPkgLayout = rootView.findViewById(R.id.card_pkg_layout);
        cardPkgMedalLayout = rootView.findViewById(R.id.card_pkg);

        ((TextView) rootView.findViewById(R.id.tv_infoname_city)).setText("城市        ");
        ((TextView) rootView.findViewById(R.id.tv_infoname_work)).setText("职业        ");
        ((TextView) rootView.findViewById(R.id.tv_infoname_like)).setText("喜欢        ");
        ((TextView) rootView.findViewById(R.id.tv_infoname_no_like)).setText("不喜欢    ");
        ((TextView) rootView.findViewById(R.id.tv_infoname_introduce)).setText("自我介绍");


        industryIcon = rootView.findViewById(R.id.iv_industry);
        industryText = rootView.findViewById(R.id.tv_industry);

        for (int i = 0; i < categoryContainers.length; i++) {
            categoryContainers[i] = rootView.findViewById(categoryParentIds[i]);
        }

        for (int i = 0; i < categoryItemContainers.length; i++) {
            categoryItemContainers[i] = rootView.findViewById(categoryItemContainerIds[i]);
        }

        // Looks up all four item arrays in one pass because each category shows at most three
        // items; every id array must therefore hold exactly three entries.
        for (int i = 0; i < 3; i++) {
            movieImages[i] = rootView.findViewById(movieImageIds[i]);
            movieTitles[i] = rootView.findViewById(movieTitleIds[i]);
            musicTitles[i] = rootView.findViewById(musicTitleIds[i]);
            bookTitles[i] = rootView.findViewById(bookTitleIds[i]);
        }

        // Movie posters and music and book titles are the clickable parts of each favourite slot;
        // they all reach the final branch of onClick, which maps the view id to category and
        // index.
        for (int i = 0; i < 3; i++) {
            movieImages[i].setOnClickListener(this);
            musicTitles[i].setOnClickListener(this);
            bookTitles[i].setOnClickListener(this);
        }
        cardPkgLayout.setOnClickListener(this);

        superPowerContainer = rootView.findViewById(R.id.superPowerContainer);

        scrollView = (GradationScrollView) rootView.findViewById(R.id.view_userinfo);
        actionBarLayout = rootView.findViewById(R.id.actionbar_ll_userinfo);
        titleText = rootView.findViewById(R.id.actionbar_tv_title_middle);

        // The action bar and title start fully transparent, so nothing shows over the header until
        // the user scrolls.
        actionBarLayout.setBackgroundColor(Color.TRANSPARENT);
        titleText.setTextColor(Color.TRANSPARENT);
        //设置透明度变化的滚动距离，在该距离内颜色逐渐变化，超过则不变
        final int scrollDistance = DensityUtil.dip2px(BLHJApplication.instance, 100);
        scrollView.setScrollViewListener(new GradationScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(GradationScrollView graView, int x, int y, int oldX, int oldY) {
                // At or above the top both stay invisible; past the fade distance they stay
                // opaque, so a fast fling cannot leave them half-faded.
                if (y <= 0) {
                    titleText.setTextColor(Color.argb(0, 0x45, 0x45, 0x45));
                    actionBarLayout.setBackgroundColor(Color.argb(0, 0xFF, 0xFF, 0xFF));
                } else if (y > 0 && y <= scrollDistance) {
                    float scale = (float) y / scrollDistance;
                    float alpha = (255 * scale);
                    titleText.setTextColor(Color.argb((int) alpha, 0x45, 0x45, 0x45));
                    actionBarLayout.setBackgroundColor(Color.argb((int) alpha, 0xFF, 0xFF, 0xFF));
                } else {
                    titleText.setTextColor(Color.argb(0xFF, 0x45, 0x45, 0x45));
                    actionBarLayout.setBackgroundColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
                }
            }
        });
    }

    /*
     * 来自数据库的数值
     */
    public void setViewValueFromDB() {
        // Binding stops once the activity is gone or finishing, so that views are not touched
        // after the screen closes.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        User user = UserManager.getInstance().getUser(userId);
        // Reads locally stored data only, using the same dynamic query as queryDynamicFromDB, and
        // routes it through setViewValue so that the stored and freshly fetched paths bind the
        // same way.
        List<Dynamic> dynamicList = DynamicManager.getInstance().getDynamicsByUserId(userId, 0, 40, true);
        List<SuperPowerTag> superPowerTags = SuperPowerTagManager.getInstance().getUserTagsByUserId(userId);
        setViewValue(user, superPowerTags, dynamicList);
        //收益特殊化
        long profit = UserManager.getInstance().getUserProfit(userId);
        setProfit(profit);

    }

    public void setViewValue(User user, List<SuperPowerTag> superPowerTags, List<Dynamic> dynamicList) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Keeps the user for setLabels and its click handler, which return early while this is
        // still null; setViewValue must therefore run before setLabels.
        this.user = user;
        bindUser(user);
        bindDynamics(dynamicList);
        bindSuperPowerTags(superPowerTags);
    }


    /*
    更新勋章布局
     */
    public void updateMealLayout(String medalJson, final boolean isSelf, final int uid) {
        // An empty parsed list hides the medal area entirely. Otherwise the medals are drawn and
        // the view-all button is (re)wired with the current isSelf and uid.
        List<UserMedalInfo> userMedalInfos = HonorMedalAndNewUserMarkManager.parseUserMedalArray(medalJson);
        if (userMedalInfos.size() == 0) {
            //没有勋章则隐藏
            medalViewLayout.setVisibility(View.GONE);
        } else {
            //否则按照勋章数组进行显示
            medalViewLayout.setVisibility(View.VISIBLE);
            medalLayout.setMedals(userMedalInfos, -1, "profile_page");

            //查看全部勋章的文本按键事件
            medalAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180042);
                    // The environment setting picks the host. For your own profile the page is
                    // opened with flag=1; for others it is opened with flag=0 and the profile's
                    // uid appended.
                    boolean isPro = (Env.instance().getUriSetting() == Env.UriSetting.PRODUCT);
                    String url;
                    if (isSelf) {
                        url = isPro ? "https://web.example/app18/medal-manager/index.html?flag=1" : "http://203.0.113.9/app18/medal-manager/index.html?flag=1";
                    } else {
                        url = isPro ? "https://web.example/app18/medal-manager/index.html?flag=0&uid=" + uid : "http://203.0.113.9/app18/medal-manager/index.html?flag=0&uid=" + uid;
                    }
                    SingleWebPageActivity.skipWithUrl(activity, url, "");
                }
            });
        }
    }

    /*
    更新守护布局
     */
    public void updateHeartGuardLayout(String heartGuard) {

        if (StringUtils.isNotEmpty(heartGuard)) {
            // A null or empty string hides the guard block. A guardUserId that is missing or 0
            // reads as 0 through getLongValue, which also hides it.
            JSONObject jsonObject = JSON.parseObject(heartGuard);
            if (jsonObject.getLongValue("guardUserId") == 0) {
                //没有守护者,布局不显示
                heartGuardLayout.setVisibility(View.GONE);
            } else {

                heartGuardLayout.setVisibility(View.VISIBLE);
                //设置守护值
                String guardScore = jsonObject.getString("guardScore");
                if (StringUtils.isNotEmpty(guardScore)) {
                    guardScoreText.setText(guardScore);
                }
                //设置守护头像
                String guardUserAvavtar = jsonObject.getString("guardUserAvavtar");
                if (StringUtils.isNotEmpty(guardUserAvavtar)) {
                    guardedAvatar.setHeaderUrl(guardUserAvavtar, null);
                }

            }
        } else {
            heartGuardLayout.setVisibility(View.GONE);
        }
    }

    /**
     *【靓号】设置
     */
    public void updateGoodNumLayout(String goodNum, boolean isSelf) {
        if (StringUtils.isNotEmpty(goodNum)) {
            JSONObject jsonObject = JSON.parseObject(goodNum);
            final String localGoodNumUrl = jsonObject.getString("iconUrl");
            // The icon stays hidden if the global switch in HonorMedalAndNewUserMarkManager is off
            // or the JSON has no iconUrl; the early return also skips the click setup.
            if (!HonorMedalAndNewUserMarkManager.goodNumEnable || !StringUtils.isNotEmpty(localGoodNumUrl)) {
                goodNumView.setVisibility(View.GONE);
                return;
            }
            goodNumView.setVisibility(View.VISIBLE);
            ImageLoader2.load(localGoodNumUrl, goodNumView);
            // The target page differs for own and other profiles. With no target URL, no click
            // listener is attached by this call.
            final String jumpUrl = isSelf ? HonorMedalAndNewUserMarkManager.goodNumJumpUrlSelf : HonorMedalAndNewUserMarkManager.goodNumJumpUrlOther;
            if (StringUtils.isNotEmpty(jumpUrl)) {
                goodNumView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing true to the network check comes before every jump, and the web
                        // page only opens when a connection is reported.
                        if (ContextUtil.checkNetworkConnection(true)) {
                            SingleWebPageActivity.skipWithUrl(activity, jumpUrl, "");
                        }
                    }
                });
            }
        } else {
            goodNumView.setVisibility(View.GONE);

        }
    }

    /**
     * 设置卡券包
     */
    public void updateCardPkgLayout(JSONArray infos) {
        if (infos == null) {
            cardPkgLayout.setVisibility(View.GONE);
            return;
        }
        // The fastjson array is serialised and parsed again to get typed RoomVipCardInfo objects;
        // an empty result hides the card package row just like a null input.
        List<RoomVipCardInfo> list = JSON.parseArray(infos.toJSONString(), RoomVipCardInfo.class);
        if (list != null && list.size() > 0) {
            cardPkgLayout.setVisibility(View.VISIBLE);
            cardPkgMedalLayout.setVipCardInfos(list);
        } else {
            cardPkgLayout.setVisibility(View.GONE);
        }
    }


    public void updateUserNameColor(User user) {
        boolean isVipUser = user.getIsVipUser();
        // VIP users get a red name. Everyone else gets the same dark grey (0x454545) that the
        // scroll fade uses for the title.
        int nameColor = isVipUser ? 0xFFD32F2F : Color.parseColor("#454545");
        nameText.setTextColor(nameColor);
    }

    private void bindUser(User user) {
        if (user != null) {
            FriendManager friendManager = FriendManager.getInstance();
            // A friend's remark name wins over the nickname only when it is non-blank after
            // trimming, and both the big name and the action bar title get the same string.
            if (friendManager.isMyFriend(user.getUserId())) {
                FriendRelation friend = friendManager.getFriendInfo(user.getUserId());
                if (friend != null && friend.getRemarkName() != null && !"".equals(friend.getRemarkName().trim())) {
                    nameText.setText(friend.getRemarkName());
                    titleText.setText(friend.getRemarkName());
                } else {
                    nameText.setText(user.getNickname());
                    titleText.setText(user.getNickname());
                }
            } else {
                nameText.setText(user.getNickname());
                titleText.setText(user.getNickname());
            }

            updateUserNameColor(user);

            // Official accounts get the official badge and a fixed online text instead of the age
            // badge and the last-login time.
            if (UserConfig2.isUserFromOffical(user.getUserId())) {
                HuijiaoUtils.setOfficalMark(ageContainer, genderIcon, ageText);
                //官方小助手
                lastOnlineText.setText("等你哦");
            } else {
                HuijiaoUtils.setAgeTextViewBackgroundByAge(user.getSex(), user.getAge(), ageText, ageContainer, genderIcon);
                //更新上次在线
                String timer = user.getLastLoginTime();
                // The raw last-login value is turned into display text by
                // HuijiaoUtils.dealTimerhome before the online suffix is appended.
                timer = HuijiaoUtils.dealTimerhome(timer);
                lastOnlineText.setText(timer + "上线");
            }

            HotLineInfo hotLineInfo = user.getHotLineInfo();
            long fans = user.getFans();
            long attention = user.getAttentions();
            // Hotline state and follower counts are bound through the public setUserExtralInfo, so
            // callers with fresher counts can refresh them the same way.
            setUserExtralInfo(hotLineInfo, fans, attention);

            glamourText.setText(String.valueOf(user.getGlamourValue()));
            flowerText.setText(String.valueOf(user.getNumOfFlower()));
            wingText.setText(String.valueOf(user.getNumOfWings()));
            // The total is divided by 60 and rounded up. Examples: 61 gives 2, 120 gives 2 and 0
            // gives 0.
            callTimeText.setText(String.valueOf((int) Math.ceil(user.getTotalCallTime() * 1.0d / 60)));

            // A null or whitespace-only signature falls back to the default string resource;
            // otherwise the trimmed text is shown.
            if (user.getSign() != null && user.getSign().trim().length() > 0) {
                signText.setText(user.getSign().trim());
            } else {
                signText.setText(activity.getResources().getString(R.string.default_sgin));
            }

            bilinIdText.setText(user.getBilinId() + "");

            int dynamicNum = user.getDynamicNum();
            // Counts above 999 are capped in display. Example: 1000 shows "999+" and 999 shows
            // "999".
            String dynamicCountStr = dynamicNum > 999 ? "999+" : (dynamicNum + "");
            dynamicCountText.setText(dynamicCountStr);

            // Each optional field is passed with its text view and the row container found by id,
            // so UserInfoAgent handles both the text and that row.
            UserInfoAgent.setText(user.getCity(), cityText, rootView.findViewById(R.id.ll_infoname_city));
            UserInfoAgent.setText(HuijiaoUtils.getSexUal(user.getSexOrientation()), sexualText, rootView.findViewById(R.id.ll_infoname_sexual));
            UserInfoAgent.setText(user.getLike(), likeText, rootView.findViewById(R.id.ll_infoname_like));
            UserInfoAgent.setText(user.getNotLike(), noLikeText, rootView.findViewById(R.id.ll_infoname_nolike));
            UserInfoAgent.setText(user.getIntroMe(), introduceText, rootView.findViewById(R.id.ll_infoname_introduce));

            String url = user.getSmallUrl();
            // The avatar URL is sized to 55×55 through ImageLoader2, and that same URL also feeds
            // the blurred header background.
            String headerUrl = ImageLoader2.getTrueLoadUrl(url, 55, 55);
            avatarView.setHeaderUrl(headerUrl, user.getHeadgearUrl());
            loadBlurBackground(avatarBgIcon, headerUrl);

            // bindIndustry sets the industry text and icon first; bindWorkInfo then parses the
            // same JSON again and decides visibility, so its choices win.
            bindIndustry(user.getIndustry());

            bindWorkInfo(!TextUtils.isEmpty(user.getIndustry()) ? JSON.parseObject(user.getIndustry(), Industry.class) : null, user.getCareer());

            // The three favourite categories each arrive as a JSON array string and are parsed
            // into the lists that onClick indexes.
            loadCategory(user.getMovies(), 0);
            loadCategory(user.getMusics(), 1);
            loadCategory(user.getBooks(), 2);
        }
    }

    private void loadCategory(String data, int category) {
        try {
            switch (category) {
                case 0:
                    // Each list is cleared before parsing, so a null string leaves it empty and
                    // showCategoryCount hides that category.
                    movies.clear();
                    org.json.JSONArray array1 = null;
                    if (data != null) {
                        array1 = new org.json.JSONArray(data);
                        for (int i = 0; i < array1.length(); i++) {
                            Movie m = new Movie().parseMovieFromDatabaseJson(array1.getJSONObject(i));
                            movies.add(m);
                        }
                    }
                    showCategoryCount(0, movies.size());
                    break;
                case 1:
                    musics.clear();
                    org.json.JSONArray array2 = null;
                    if (data != null) {
                        array2 = new org.json.JSONArray(data);
                        for (int i = 0; i < array2.length(); i++) {
                            Music m = new Music().parseMusicFromDatabaseJson(array2.getJSONObject(i));
                            musics.add(m);
                        }
                    }
                    showCategoryCount(1, musics.size());
                    break;
                case 2:
                    books.clear();
                    org.json.JSONArray array3 = null;
                    if (data != null) {
                        array3 = new org.json.JSONArray(data);
                        for (int i = 0; i < array3.length(); i++) {
                            Book b = new Book().parseBookFromDatabaseJson(array3.getJSONObject(i));
                            books.add(b);
                        }
                    }
                    showCategoryCount(2, books.size());
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private void showCategoryCount(int category, int count) {

        // Only three slots exist. Example: 5 movies show slots 0 to 2, while 2 movies show slots 0
        // and 1 and hide slot 2; a count of 0 hides the whole category.
        if (count > 3) {
            count = 3;
        }

        if (count == 0) {
            categoryContainers[category].setVisibility(View.GONE);
            return;
        }
        categoryContainers[category].setVisibility(View.VISIBLE);


        // This assumes each item container has at least three children in layout order, matching
        // the three image and title ids.
        for (int i = 0; i < 3; i++) {
            if (i < count) {
                categoryItemContainers[category].getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                categoryItemContainers[category].getChildAt(i).setVisibility(View.GONE);
            }
        }

        switch (category) {
            case 0:
                // The i < 3 check stops the loop from writing past the three-slot view arrays when
                // a list holds more items. Poster images are requested at 50 dp square with a
                // colour placeholder.
                for (int i = 0; i < movies.size(); i++) {
                    if (i < 3) {
                        HttpPoster.getImageFromNet(movies.get(i).getImage(),
                                movieImages[i],
                                R.color.user_info_movie_default,
                                R.color.user_info_movie_default,
                                DensityUtil.dip2px(activity, 50),
                                DensityUtil.dip2px(activity, 50)
                        );
                        movieTitles[i].setText(movies.get(i).getTitle());
                    }
                }
                break;
            case 1:
                for (int i = 0; i < musics.size(); i++) {
                    if (i < 3) {
                        musicTitles[i].setText(musics.get(i).getTitle());
                    }
                }
                break;
            case 2:
                for (int i = 0; i < books.size(); i++) {
                    if (i < 3) {
                        bookTitles[i].setText(books.get(i).getTitle());
                    }
                }
                break;
        }
    }

    private void bindWorkInfo(Industry industry, String work) {
        // The work block is first made visible and hidden again at the end only if neither
        // industry nor career gave anything to show.
        rootView.findViewById(R.id.rl_work_info).setVisibility(View.VISIBLE);

        // Example: industry null and career "teacher" hides the industry row but shows the career
        // text, so the block stays visible.
        boolean hasContent = false;
        if (industry != null) {
            rootView.findViewById(R.id.ll_industry).setVisibility(View.VISIBLE);
            String name = industry.getName();
            if (name != null) {
                industryText.setText(name);
                industryText.setVisibility(View.VISIBLE);
                hasContent = true;
            } else {
                industryText.setVisibility(View.GONE);
            }
            String iconUrl = industry.getImgUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                industryIcon.setVisibility(View.VISIBLE);
                String header = ImageLoader2.getTrueLoadUrl(iconUrl, 16, 16);
                HttpPoster.getImageFromNet(header,
                        industryIcon,
                        R.drawable.icon_question_,
                        R.drawable.icon_question_,
                        0, 0);
                hasContent = true;
            }
        }

        // An industry with no name and no icon URL counts as empty, so its row is hidden even
        // though the object existed.
        if (!hasContent) {
            rootView.findViewById(R.id.ll_industry).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(work)) {
            workText.setVisibility(View.VISIBLE);
            workText.setText(work);
            hasContent = true;
        } else {
            workText.setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_industry).getLayoutParams();
        }

        // Reached with hasContent false only when there is no industry content and no career text.
        if (!hasContent) {
            rootView.findViewById(R.id.rl_work_info).setVisibility(View.GONE);
        }
    }

    private void bindIndustry(String industryJson) {
        // Null or empty JSON leaves the industry views unchanged; bindWorkInfo later hides them if
        // needed.
        if (industryJson != null && industryJson.length() > 0) {
            Industry industryBean = JSON.parseObject(industryJson, Industry.class);
            industryText.setText(industryBean.getName());
            String url = industryBean.getImgUrl();
            String headerUrl = ImageLoader2.getTrueLoadUrl(url, iconSize, iconSize);
            HttpPoster.getImageFromNet(headerUrl, industryIcon,
                    R.drawable.default_head,
                    R.drawable.default_head,
                    0, 0);
        }
    }

    private void bindSuperPowerTags(List<SuperPowerTag> superPowerTags) {
        // A non-empty list is copied into the adapter's backing list; reshuffling happens on the
        // caller's list, so this relies on both lists holding the same tag objects.
        if (superPowerTags != null && !superPowerTags.isEmpty()) {
            this.superPowerTags.clear();
            this.superPowerTags.addAll(superPowerTags);
            SuperTagAdapter.getRandomTagBgShape(superPowerTags);
            superPowerAdapter.notifyDataSetChanged();
            // On your own profile the container visibility is never changed here, so the editing
            // adapter stays reachable even with no tags.
            if (!isMyself) {
                superPowerContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (!isMyself) {
                superPowerContainer.setVisibility(View.GONE);
            }

        }
    }

    public void queryDynamicFromDB() {
        // Refreshes only the thumbnail row from local storage, for callers that changed dynamics
        // without rebinding the whole profile.
        List<Dynamic> dynamics = DynamicManager.getInstance().getDynamicsByUserId(userId, 0, 40, true);
        bindDynamics(dynamics);
    }

    private void bindDynamics(List<Dynamic> dynamicList) {
        try {
            // An empty or null list hides the dynamic row and leaves the adapter's previous data
            // in place.
            if (dynamicList == null || dynamicList.size() == 0) {
                dynamicListView.setVisibility(View.GONE);
                return;
            }
            dynamicListView.setVisibility(View.VISIBLE);


            boolean hasMore = false;

            int currentSize = 0;
            List<String> imgUrls = new ArrayList<>();
            // This collects at most maxImageCount (10) entries. Example: a posted dynamic with 4
            // images adds 4, a posted one without images adds one empty placeholder (5), and one
            // with 9 images adds 5 more; the 11th trips the limit and ends both loops.
            for (int i = 0; i < dynamicList.size(); i++) {
                Dynamic dynamic = dynamicList.get(i);
                if (dynamic.getDynamicStatus() == Dynamic.DYNAMIC_STATUS_SUCESS && dynamic.getDynamicStatus() != Dynamic.DYNAMIC_STATUS_LOACL_DEL) {
                    if (dynamic.getImgList().size() != 0) {
                        for (int j = 0; j < dynamic.getImgList().size(); j++) {
                            currentSize++;
                            // Once the limit is passed, hasMore ends the outer loop right after
                            // this inner loop breaks, so no further dynamics are read.
                            if (currentSize > maxImageCount) {
                                currentSize = 10;
                                hasMore = true;
                                break;
                            }
                            imgUrls.add(dynamic.getImgList().get(j).getSmallUrl());
                        }
                    } else {
                        // A posted dynamic without images takes one slot with an empty string,
                        // which the adapter draws as the voice placeholder; here break leaves the
                        // dynamic loop directly.
                        currentSize++;
                        if (currentSize > maxImageCount) {
                            break;
                        }
                        imgUrls.add("");
                    }
                } else if (dynamic.getLocalImagesFromJson() != null && dynamic.getLocalImagesFromJson().size() > 0) {
                    int imgCount = dynamic.getLocalImagesFromJson().size();
                    for (int j = 0; j < imgCount; j++) {
                        currentSize++;
                        if (currentSize > maxImageCount) {
                            currentSize = 10;
                            hasMore = true;
                            break;
                        }
                        imgUrls.add(dynamic.getLocalImagesFromJson().get(j).getLocalImagePath());
                    }
                }

                if (hasMore) {
                    break;
                }
            }


            // The adapter copies the list, so imgUrls can be discarded after this call.
            if (dynamicAdapter != null) {
                dynamicAdapter.setData(imgUrls);
            }

        } catch (Exception e) {
            AppLogUtil.e("UserInfoController", e);
        }

    }

    /**
     * Upper bound on thumbnails in the horizontal dynamic row, enforced by bindDynamics.
     */
    int maxImageCount = 10;


    private View.OnLongClickListener bilinIdLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Only the ID text view triggers the sheet. Choosing the first entry ("copy") puts the
            // shown ID text on the clipboard and confirms with a toast.
            if (v.getId() == R.id.tv_bilin_id) {
                ActionSheetDialog ad = new ActionSheetDialog(activity, new String[]{"复制", "取消"}, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            ClipboardManager cmbManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmbManager.setText(bilinIdText.getText());
                            ToastUtils.showToast("已复制到剪切板!");
                        }
                    }
                });
                ad.show();
            }
            // Returning false leaves the long press unconsumed by this listener.
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        //动态列表
        if (v.getId() == R.id.my_dynamic_list) {
            //调用动态活动
            if (userId == UserConfig2.getMyUserIdInt()) {
                MyDynamicActivity.skipTo(activity, userId, 0);
                RecordAgent.recordRealTime("CLICK", "63-3121", String.valueOf(System.currentTimeMillis()));
            } else {
                MyDynamicActivity.skipTo(activity, userId, 1);
                RecordAgent.recordRealTime("CLICK", "54-3122", String.valueOf(System.currentTimeMillis()));
            }

            //动态点击量
            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170018, String.valueOf(userId));
        } else if (v.getId() == R.id.ll_honor) {//点击跳转到等级魅力区域

            if (listener != null) {
                listener.onLevelAndCharmClickListener();
            }

        } else if (v.getId() == R.id.card_pkg_layout) {
            String url;
            // The web page for the card package is chosen by environment and always carries the
            // profile's userId.
            boolean isPro = Env.instance().getUriSetting() == Env.UriSetting.PRODUCT;
            if (isPro) {
                url = "https://web.example/app18/channelVips/#/pack?userId=" + userId;
            } else {
                url = "http://203.0.113.9/app18/channelVips/#/pack/?userId=" + userId;
            }
            SingleWebPageActivity.skipWithUrl(activity, url, "");
        } else {

            // Each of the nine favourite views maps to a fixed category and index. An unlisted id
            // would keep the previous selection, but only the ids registered in initView reach
            // this point.
            switch (v.getId()) {
                case R.id.movie_img_0:
                    selectedCategory = 0;
                    selectedIndex = 0;
                    break;
                case R.id.movie_img_1:
                    selectedCategory = 0;
                    selectedIndex = 1;
                    break;
                case R.id.movie_img_2:
                    selectedCategory = 0;
                    selectedIndex = 2;
                    break;
                case R.id.music_title_0:
                    selectedCategory = 1;
                    selectedIndex = 0;
                    break;
                case R.id.music_title_1:
                    selectedCategory = 1;
                    selectedIndex = 1;
                    break;
                case R.id.music_title_2:
                    selectedCategory = 1;
                    selectedIndex = 2;
                    break;
                case R.id.book_title_0:
                    selectedCategory = 2;
                    selectedIndex = 0;
                    break;
                case R.id.book_title_1:
                    selectedCategory = 2;
                    selectedIndex = 1;
                    break;
                case R.id.book_title_2:
                    selectedCategory = 2;
                    selectedIndex = 2;
                    break;
            }
            openCategoryDetail();
        }

    }

    /**
     * Binds a lighter set of fields than bindUser, for callers that only have basic profile
     * values. It uses the friend remark rule the same way but leaves the online text unchanged for
     * non-official users.
     */
    public void setUserInfo(String nickname, String smallUrl, int sex, int age, String city,
                            String sign, List<SuperPowerTag> superPowerTags) {
        //设置名字
        FriendManager friendManager = FriendManager.getInstance();
        if (friendManager.isMyFriend(userId)) {
            FriendRelation friend = friendManager.getFriendInfo(userId);
            if (friend != null && friend.getRemarkName() != null && !"".equals(friend.getRemarkName().trim())) {
                nameText.setText(friend.getRemarkName());
                titleText.setText(friend.getRemarkName());
            } else {
                nameText.setText(nickname);
                titleText.setText(nickname);
            }
        } else {
            nameText.setText(nickname);
            titleText.setText(nickname);
        }

        // Official accounts again get the badge and fixed online text; others get the age and
        // gender badge from sex and age.
        if (UserConfig2.isUserFromOffical(userId)) {
            HuijiaoUtils.setOfficalMark(ageContainer, genderIcon, ageText);
            //官方小助手
            lastOnlineText.setText("等你哦");
        } else {
            HuijiaoUtils.setAgeTextViewBackgroundByAge(sex, age, ageText, ageContainer, genderIcon);
        }

        //设置城市
        UserInfoAgent.setText(city, cityText, rootView.findViewById(R.id.ll_infoname_city));


        //设置个人签名
        if (sign != null && sign.trim().length() > 0) {
            signText.setText(sign.trim());
        } else {
            signText.setText(activity.getResources().getString(R.string.default_sgin));
        }

        // A null or empty avatar URL clears the header image and leaves the blurred background as
        // it was; otherwise it loads the 55×55 URL with no headgear.
        if ((smallUrl != null) && !"".equals(smallUrl)) {

            String headerUrl = ImageLoader2.getTrueLoadUrl(smallUrl, 55, 55);
            avatarView.setHeaderUrl(headerUrl, null);
            loadBlurBackground(avatarBgIcon, headerUrl);

        } else {
            avatarView.setHeaderUrl(null, null);
        }
        bindSuperPowerTags(superPowerTags);
    }

    private void loadBlurBackground(final ImageView target, String url) {
        // The load is asynchronous; the callback scales the bitmap down and blurs it through the
        // native blur before setting it, so the background changes after the rest of the binding.
        ImageLoader2.loadWithTarget(activity, url, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                Bitmap blur = BitmapUtil.getScaledBitmap(bitmap, 100, 100, 1.5f, true);
                blur = ImageBlur.doBlurJniArray(blur, 10, true);
                target.setImageBitmap(blur);
            }
        });
    }

    public void setUserExtralInfo(final HotLineInfo hotLineInfo, long fans, long attention) {
        // A null info or an online audience hides the entry. A viewer gets the in-room icon, and
        // status 2 gets the live icon; for any other status the visibility is left as it was.
        if (hotLineInfo == null || audienceOnline) {
            hotlineLayout.setVisibility(View.GONE);
        } else {
            if (hotLineInfo.isViewer()) {
                hotlineIcon.setImageResource(R.drawable.ico_atroom);
                hotlineText.setText(hotlineText.getResources().getText(R.string.in_hotline_viewer_tips));
                hotlineLayout.setVisibility(View.VISIBLE);
            } else if (hotLineInfo.getStatus() == 2) {
                hotlineIcon.setImageResource(R.drawable.ic_living);
                hotlineText.setText(hotlineText.getResources().getText(R.string.in_hotline_anchor_tips));
                hotlineLayout.setVisibility(View.VISIBLE);
            }
            hotlineLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hotline id is narrowed to int for the room sid. Entry goes through
                    // AudioRoomEnterer, and only on confirmation is the source recorded and this
                    // activity finished.
                    new AudioRoomEnterer(false).enterAudioRoom(activity,
                            new RoomIds.Builder().setSid((int) hotLineInfo.getHotlineLiveId()).build(),
                            new AudioRoomEnterer.EnterConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // The entry source recorded for the room depends on whether
                                    // the profile user is a viewer or the host.
                                    RoomData.getInstance().setLiveEnterSrc(hotLineInfo.isViewer() ? LiveSrcStat.PROFILE_PAGE_INROOM.toString() : LiveSrcStat.PROFILE_PAGE.toString());
                                    if (activity != null) {
                                        activity.finish();
                                    }
                                }
                            });

                }
            });
        }

        // Counts are written even when the hotline entry is hidden.
        fansText.setText(String.valueOf(fans));
        attentionText.setText(String.valueOf(attention));

    }

    public void setProfit(long profit) {
        // Guards against a call before initView has found the profit view.
        if (profitText != null) {
            profitText.setText(String.valueOf(profit));
        }
    }

    public void setLabels(List<LabelListBean.ChatTagsBean> tags) {
        // Does nothing before setViewValue has stored a user or after the activity is finishing or
        // destroyed.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || labelLayout == null || user == null) {
            return;
        }
        // The label section is shown only for users with sex value 1; all others have it hidden.
        if (user.getSex() != 1) {
            labelLayout.setVisibility(View.GONE);
            return;
        }
        labelLayout.setVisibility(View.VISIBLE);
        // The caption depends on the viewer: your own profile, another user without tags, or
        // another user with tags each get their own string.
        if (userId == UserConfig2.getMyUserIdInt()) {
            labelMoreText.setText(R.string.label_more_mine);
        } else if (tags == null || tags.size() == 0) {
            labelMoreText.setText(R.string.label_more_add);
        } else {
            labelMoreText.setText(R.string.label_more_else);
        }
        labelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user == null) {
                    return;
                }
                LabelActivity.skipTo(activity, user);
            }
        });
        // Up to the first two tags are shown; with one tag the second slot is hidden, and with
        // none the top label row is hidden.
        if (tags != null && tags.size() > 0) {
            topLabelLayout.setVisibility(View.VISIBLE);
            topLabel1Text.setVisibility(View.VISIBLE);
            topLabel1Text.setText(tags.get(0).getTag_name());
            if (tags.size() > 1) {
                topLabel2Text.setVisibility(View.VISIBLE);
                topLabel2Text.setText(tags.get(1).getTag_name());
            } else {
                topLabel2Text.setVisibility(View.GONE);
            }
        } else {
            topLabelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the thumbnail strings from bindDynamics in a horizontal list. Each cell opens the
     * full dynamic list through the same click path as the row itself.
     */
    public class UerInfoDynamicAdapter extends RecyclerView.Adapter<UerInfoDynamicAdapter.UerInfoDynamicViewHolder> {
        private List<String> imageUrls = new ArrayList<>();

        /**
         * The incoming list is copied into the adapter's own list, then the whole list is
         * refreshed.
         */
        public void setData(List<String> urls) {
            imageUrls.clear();
            imageUrls.addAll(urls);
            notifyDataSetChanged();
        }


        @NonNull
        @Override
        public UerInfoDynamicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_userinfo_dynamic, parent, false);
            return new UerInfoDynamicViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull UerInfoDynamicViewHolder holder, int position) {
            String url = imageUrls.get(position);
            // Non-empty strings load as rounded images with the default head as placeholder; empty
            // strings mark image-less dynamics and show the voice drawable.
            if (StringUtils.isNotEmpty(url)) {
                ImageLoader2.loadRound(url, holder.imageView,
                        R.drawable.default_head,
                        R.drawable.default_head,
                        5);
            } else {
                holder.imageView.setImageResource(R.drawable.default_dynamic_voice);
            }

            // Taps are forwarded to myDynamicListView.performClick, so a thumbnail opens the same
            // screen and sends the same statistics as tapping the row.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myDynamicListView != null) {
                        myDynamicListView.performClick();
                    }
                }
            });
            // Only the first cell gets a 5 dp left inset. Because holders are recycled, the else
            // branch must reset the padding, or a reused first-cell holder would keep the inset at
            // another position.
            if (position == 0) {
                holder.imageView.setPadding(DensityUtil.dip2px(BLHJApplication.instance, 5), 0, 0, 0);
            } else {
                holder.imageView.setPadding(0, 0, 0, 0);
            }
        }

        @Override
        public int getItemCount() {
            return imageUrls != null ? imageUrls.size() : 0;
        }

        public class UerInfoDynamicViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;

            public UerInfoDynamicViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.iv_dynamic);
            }
        }
    }
}
