/*
 * Shows the call target's profile on the call page: skill buttons built from a plugin list, the
 * latest dynamic with a thumbnail or voice placeholder, and a summary of what the target likes.
 * Tapping a skill button hides the main layout and opens one of two panels, which never show
 * together. The plugin-1 panel fetches topics and keeps a history that the previous and next
 * buttons walk through. The plugin-2 panel appends each fetched batch of lines and passes the
 * first topic to the SkillListener. initPlayInfo must run before any click or Toast, because both
 * use the CallActivity it stores.
 */
package com.zennorix.huijiao.support.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.call.CallState;
import com.zennorix.huijiao.call.direct.DirectCallActivity;
import com.zennorix.huijiao.call.random.RandomCallActivity;
import com.zennorix.huijiao.call.random.bean.content.DynamicImage;
import com.zennorix.huijiao.call.random.bean.content.SkillPlugin;
import com.zennorix.huijiao.call.random.bean.content.TitledItem;
import com.zennorix.huijiao.call.random.bean.content.TopicList;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.support.RoundedImageView;
import com.zennorix.huijiao.ui.activity.MyDynamicActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UpLoadLogManager;
import com.zennorix.network.volley.http.HttpPoster;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 通话玩耍页面
 */

public class CallTalkPlayView extends LinearLayout implements View.OnClickListener{

    /**
     * Called without a null check when the plugin-2 panel opens or closes, so it must be set
     * through setOnPlaySkillClickListener before either panel is used.
     */
    private SkillListener skillListener;

    private LinearLayout mainLayout;
    private RelativeLayout playGirlSkillLayout, truthSkillLayout;
    private LinearLayout dynamicLayout, favorLayout;
    private TextView mainSkill1, mainSkill2, skillDescription;
    private CallTalkPlaySkillView playGirlSkillView, truthSkillView, favorSkillView;
    private RoundedImageView dynamicPicture;
    private TextView dynamicContent;
    private ScrollView truthScroll, playGirlScroll;
    private TextView playGirlSkillName, truthSkillName, skillPrevButton, skillNextButton, skillNextTruthButton;

    /**
     * Each entry is the raw "topics" JSON string of a plugin-1 fetch that was shown successfully,
     * in fetch order. Only reset empties it, so closing and reopening the panel keeps the history.
     */
    private List<String> topicHistory = new ArrayList<>();
    /**
     * Copy of the last rc_plugins array received. It sets the button labels and the panel titles
     * through getPluginName.
     */
    private List<SkillPlugin> pluginList = new ArrayList<>();

    /**
     * While true, the next plugin-1 topic is passed to initMultipleContent with false, and every
     * later topic with true. It goes back to true whenever the panel opens or closes.
     */
    public boolean playGirlFirstTopic = true;
    /**
     * The first batch of plugin-2 lines leaves the scroll position alone. Each later batch scrolls
     * to the bottom so the new lines are in view.
     */
    public boolean truthFirstTopic = true;
    /**
     * Gates the setVisibility override. It becomes true only when the profile request succeeds and
     * goes back to false in reset.
     */
    private boolean dataLoaded;
    /**
     * Position in topicHistory of the topic on screen. requestPlayGirlTopic moves it to the last
     * entry, and the previous and next buttons step it by one.
     */
    private int topicIndex;


    private CallActivity callActivity;
    private Context context;
    private Dynamic latestDynamic;

    public CallTalkPlayView(Context context) {
        super(context);
    }

    public CallTalkPlayView(Context context,@Nullable AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onFinishInflate() {
        // Looks up the child views of the inflated layout and attaches this view as the click
        // listener for every button.
        super.onFinishInflate();
        mainLayout = (LinearLayout) findViewById(R.id.include_call_page_talk_play_main);
        playGirlSkillLayout = (RelativeLayout) findViewById(R.id.include_call_page_talk_play_skill_playgirl);
        truthSkillLayout = (RelativeLayout) findViewById(R.id.include_call_page_talk_play_skill_truth);
        skillDescription = (TextView) findViewById(R.id.tv_ctpv_skill_description);
        dynamicContent = (TextView) findViewById(R.id.item_dynamic_cycle_content);
        // 图片
        dynamicPicture = (RoundedImageView) findViewById(R.id.item_dynamic_cycle_picture);

        dynamicLayout = (LinearLayout) findViewById(R.id.ll_ctpv_dynamic);
        dynamicLayout.setOnClickListener(this);
        favorLayout = (LinearLayout) findViewById(R.id.ll_ctpv_favor);
        mainSkill1 = (TextView) findViewById(R.id.tv_ctpv_main_skill1);
        mainSkill1.setOnClickListener(this);
        mainSkill2 = (TextView) findViewById(R.id.tv_ctpv_main_skill2);
        mainSkill2.setOnClickListener(this);
        favorSkillView = (CallTalkPlaySkillView) findViewById(R.id.tv_ctpv_skill_favor);

        playGirlSkillView = (CallTalkPlaySkillView) findViewById(R.id.tv_ctpv_skill_content_playgirl);
        // playGirlScroll is assigned further down. That is fine, because this callback only runs
        // later, when a topic animation starts.
        playGirlSkillView.setAnimationListener(new CallTalkPlaySkillView.AnimationStartListener() {
            @Override
            public void onAnimationStart() {
                // 动画开始时滚回顶部
                playGirlScroll.scrollTo(0,0);
            }
        });
        truthSkillView = (CallTalkPlaySkillView) findViewById(R.id.tv_ctpv_skill_content_truth);

        playGirlSkillName = (TextView) findViewById(R.id.tv_ctpv_skill_name_playgirl);
        truthSkillName = (TextView) findViewById(R.id.tv_ctpv_skill_name_truth);

        findViewById(R.id.iv_skill_close_playgirl).setOnClickListener(this);
        findViewById(R.id.iv_skill_close_truth).setOnClickListener(this);
        skillPrevButton = (TextView) findViewById(R.id.ll_ctpv_skill_function_pre);
        skillPrevButton.setOnClickListener(this);
        skillNextButton = (TextView) findViewById(R.id.ll_ctpv_skill_function_next);
        skillNextButton.setOnClickListener(this);
        skillNextTruthButton = (TextView) findViewById(R.id.ll_ctpv_skill_function_next_truth);
        skillNextTruthButton.setOnClickListener(this);
        truthScroll = (ScrollView) findViewById(R.id.sc_call_talk_play_skill_truth);
        playGirlScroll = (ScrollView) findViewById(R.id.sc_call_talk_play_skill_playgirl);

        playGirlFirstTopic=true;
    }

    /**
     * Reads optional fields from the response: rc_plugin_list and dynamic, each an embedded JSON
     * object string, like as plain text, and movies, musics and books as JSON array strings. Each
     * section is handled on its own.
     */
    public void setPlayMainData(JSONObject obj) {
        // rc_plugin_list
        String pluginJson = obj.getString("rc_plugin_list");
        if (pluginJson != null) {
            JSONObject pluginObj = JSON.parseObject(pluginJson);
            if (pluginObj != null) {
                String title = pluginObj.getString("title");
                skillDescription.setText(title);
            }
            // When rc_plugins is missing, pluginList keeps its earlier contents.
            // refreshPluginButtons only shows buttons and never hides one.
            List<SkillPlugin> pluginsList = pluginObj == null ? null : JSON.parseArray(pluginObj.getString("rc_plugins"), SkillPlugin.class);
            if (pluginsList != null) {
                pluginList.clear();
                for (int i = 0; i < pluginsList.size(); i++) {
                    pluginList.add(pluginsList.get(i));
                }
            }
            refreshPluginButtons();
        }

        String dynamicJson = obj.getString("dynamic");
        if (dynamicJson != null) {
            JSONObject dynamicObj = JSON.parseObject(dynamicJson);
            if (dynamicObj != null) {
                String content = dynamicObj.getString("content");
                dynamicContent.setText(content);
            }

            // The dynamic layout's visibility changes only when img_list is non-empty text. If
            // img_list is absent, the layout keeps its current state.
            String imgList = dynamicObj == null ? null : dynamicObj.getString("img_list");
            if (!StringUtils.isEmpty(imgList)) {
                List<DynamicImage> imgMatchList = JSON.parseArray(imgList, DynamicImage.class);
                if (imgMatchList.size() > 0) {
                    DynamicImage image = imgMatchList.get(0);
                    if (image != null) {
                        // The first image's small_url is loaded as a 50dp by 50dp thumbnail. If it
                        // has no URL, the voice placeholder is shown instead.
                        if (StringUtils.isEmpty(image.getSmall_url())) {
                            dynamicPicture.setImageResource(R.drawable.default_dynamic_voice);
                        } else {
                            HttpPoster.getImageFromNet(image.getSmall_url(), dynamicPicture, R.color.dynamic_cycle_default_color, R.color.dynamic_cycle_default_color, DensityUtil.dip2px(context, 50.0f), DensityUtil.dip2px(context, 50.0f));
                        }
                        dynamicLayout.setVisibility(View.VISIBLE);
                    } else {
                        dynamicLayout.setVisibility(View.GONE);
                    }
                }
                else{
                    // Reached when img_list parses to an empty array such as "[]". The layout is
                    // then shown only if audio carries a fileName.
                    String audio = dynamicObj.getString("audio");
                    if(!StringUtils.isEmpty(audio)){
                        JSONObject audioObject = JSON.parseObject(audio);
                        String fileName = audioObject.getString("fileName");
                        if(!StringUtils.isEmpty(fileName)){
                            dynamicPicture.setImageResource(R.drawable.default_dynamic_voice);
                            dynamicLayout.setVisibility(View.VISIBLE);
                        }else{
                            dynamicLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        // Cleared first because each category below appends one more line with initContent, in
        // this order: like, movies, musics, books.
        favorSkillView.clearContent();

        String like = obj.getString("like");
        if (!StringUtils.isEmpty(like)) {
            favorSkillView.initContent(String.format("TA喜欢%s", like));
        }

        String moviesJson = obj.getString("movies");
        // Setting an empty movies array to null makes it count as absent in the visibility check
        // below and skips its line. musics and books get no such check.
        if (moviesJson != null && JSON.parseArray(moviesJson, TitledItem.class).isEmpty()) {
            moviesJson = null;
        }
        if (moviesJson != null) {
            List<TitledItem> movies = JSON.parseArray(moviesJson, TitledItem.class);
            String movieTitle = "";
            for(int i = 0;i<movies.size();i++){
                movieTitle = movieTitle+"《"+movies.get(i).getTitle()+"》";
            }
            // For two movies A and B this gives "TA喜欢《A》《B》这几部电影". With one movie the "几" is left
            // out.
            favorSkillView.initContent(String.format("TA喜欢%s这" + (movies.size() > 1 ? "几" : "") + "部电影",movieTitle));
        }
        String musicsJson = obj.getString("musics");
        if (musicsJson != null) {
            List<TitledItem> musics = JSON.parseArray(musicsJson, TitledItem.class);
            String musicTitle = "";
            for(int i = 0;i<musics.size();i++){
                musicTitle = musicTitle+"《"+musics.get(i).getTitle()+"》";
            }
            favorSkillView.initContent(String.format("TA喜欢%s这" + (musics.size() > 1 ? "几" : "") + "首歌曲",musicTitle));
        }
        String booksJson = obj.getString("books");
        if (booksJson != null) {
            List<TitledItem> books = JSON.parseArray(booksJson, TitledItem.class);
            String bookTitle = "";
            for(int i = 0;i<books.size();i++){
                bookTitle = bookTitle+"《"+books.get(i).getTitle()+"》";
            }
            favorSkillView.initContent(String.format("TA喜欢%s这" + (books.size() > 1 ? "几" : "") + "本书",bookTitle));
        }

        // 没有收藏，无喜欢电影，无喜欢音乐，无喜欢书籍 收藏都隐藏掉。
        if(StringUtils.isEmpty(like)&&StringUtils.isEmpty(moviesJson)&&StringUtils.isEmpty(musicsJson)&&StringUtils.isEmpty(booksJson)){
            // The favourites section is hidden only when like and all three list strings are null
            // or empty.
            favorLayout.setVisibility(GONE);
        }else{
            favorLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * A null argument is ignored, so the last non-null dynamic stays in place for the dynamic
     * click.
     */
    public void setCycleDynamicData(Dynamic dynamic){
        AppLogUtil.i("CallTalkPlayView","setCycleDynamicData设置数据源: latestDynamic==null?"+(dynamic == null));
        if(dynamic!=null) {
            this.latestDynamic = dynamic;
        }
    }

    /**
     * A plugin with id 1 fills mainSkill1 and one with id 2 fills mainSkill2, shown as "#name#".
     * Each button's tag stores the id, which onClick checks. Any other id is ignored.
     */
    private void refreshPluginButtons() {
        for (SkillPlugin plugin : pluginList) {
            if (plugin != null) {
                if (plugin.getPlugin_id() == 1) {
                    mainSkill1.setText(String.format("#%s#", plugin.getPlugin_name()));
                    mainSkill1.setVisibility(VISIBLE);
                    mainSkill1.setTag(plugin.getPlugin_id());
                } else if (plugin.getPlugin_id() == 2) {
                    mainSkill2.setText(String.format("#%s#", plugin.getPlugin_name()));
                    mainSkill2.setVisibility(VISIBLE);
                    mainSkill2.setTag(plugin.getPlugin_id());
                }
            }
        }
    }

    /**
     * Returns the name of the first plugin with this id, or "" when there is none, in which case
     * the panel title reads "##".
     */
    private String getPluginName(int pluginId) {
        for (SkillPlugin plugin : pluginList) {
            if (plugin != null) {
                if (plugin.getPlugin_id() == pluginId) {
                    return plugin.getPlugin_name();
                }
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // Uses the talk page id on direct calls and the current item id otherwise. It records that
        // id with a fixed event suffix, then opens the dynamics page of the dynamic's user.
        if(v.getId() == R.id.ll_ctpv_dynamic){
            if(latestDynamic!=null) {
                String callPageId = callActivity.getCurrentItemId();
                if (callActivity instanceof DirectCallActivity) {
                    callPageId = ((DirectCallActivity) callActivity).getTalkPageId();
                }
                UpLoadLogManager.record(callPageId + "-3121");
                MyDynamicActivity.skipTo(callActivity,latestDynamic.getDynamicUserId(),1);
            }
            return;
        }
        if (v.getId() == R.id.tv_ctpv_main_skill1) {
            // The tag equals 1 only after refreshPluginButtons has bound plugin 1 to this button.
            // "1" is passed as whereFrom for the statistics report.
            if ((Integer)mainSkill1.getTag() == 1) {
                initPlayGirlTopic("1");
            }
        }
        else if (v.getId() == R.id.tv_ctpv_main_skill2) {
            if ((Integer)mainSkill2.getTag() == 2) {
                initTruthTopic("1");
            }
        }
        else if (v.getId() == R.id.iv_skill_close_playgirl) {
            closePlayGirlTopic();
        }
        else if (v.getId() == R.id.iv_skill_close_truth) {
            skillListener.onCloseSkill();
        }
        else if (v.getId() == R.id.ll_ctpv_skill_function_pre) {
            // Example: with 3 topics in history and the index at 2, the index drops to 1 and the
            // second topic is shown again. At index 0 a toast appears instead.
            if(topicIndex>0){
                topicIndex--;
                // The index is range-checked before replaying.
                if(topicIndex>=0&&topicIndex<topicHistory.size()){
                    showPlayGirlTopicData(topicHistory.get(topicIndex));
                }
                return;
            }
            Toast.makeText(callActivity,"没有上一条了哦！",Toast.LENGTH_SHORT).show();
        }
        else if (v.getId() == R.id.ll_ctpv_skill_function_next) {
            // Within the history, "next" just replays a stored topic. Past its end, a fetch is
            // made; a successful fetch appends the topic and moves the index to it.
            if(topicIndex<topicHistory.size()-1){
                // Example: with 3 topics in history, index 1 moves to 2 and shows the stored
                // topic. At index 2, the request below runs instead.
                showPlayGirlTopicData(topicHistory.get(++topicIndex));
                return;
            }
            // If the fetch fails or shows nothing, the index stays on the current topic.
            requestPlayGirlTopic();

        }
        else if (v.getId() == R.id.ll_ctpv_skill_function_next_truth) {
            // The plugin-2 panel keeps no history, so "next" always fetches a new batch.
            requestTruthTopic();

        }
    }


    /***
     * 搭讪 开启与关闭
     *  P1Y1 视图显示
     * */
    private void showPlayGirlSkillPanel() {
        // Setting this back to true makes the first topic after opening use initMultipleContent
        // with false.
        playGirlFirstTopic=true;

        playGirlSkillName.setText(String.format("#%s#", getPluginName(1)));
        playGirlSkillLayout.setVisibility(View.VISIBLE);
        truthSkillLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.GONE);
    }
    /**
     * Hides only the plugin-1 panel and leaves the history and index alone, so reopening shows the
     * same topic again without a fetch.
     */
    public void closePlayGirlTopic(){
        playGirlFirstTopic=true;
        playGirlSkillLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
    }


    /***
     * 真心话 开始与关闭
     * */
    public void openTruthTopic(){
        // Hides the plugin-1 panel and the main layout, so only one panel is on screen at a time.
        truthSkillName.setText(String.format("#%s#", getPluginName(2)));
        truthSkillLayout.setVisibility(View.VISIBLE);
        playGirlSkillLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.GONE);
    }
    public void closeTruthTopic(){
        truthSkillLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
    }


    /***
     *  开始播放模块数据初始化
     * */
    public void setOnPlaySkillClickListener(SkillListener skillListener) {
        this.skillListener = skillListener;
    }
    /**
     * Hides the whole view, then requests the target user's details. On failure, dataLoaded stays
     * false and the view stays hidden.
     */
    public void initPlayInfo(final CallActivity callActivity) {
        this.callActivity = callActivity;
        setVisibility(GONE);
        mainLayout.setVisibility(VISIBLE);
        BLHJApplication.post(ContextUtil.makeUrlAfterLogin("v1/rc/userdetailincall"), null, true, false, new NetCallback() {
            @Override
            public boolean onSuccess(JSONObject obj) {
                // Must be set before setVisibility(VISIBLE), or the override below would drop that
                // call.
                dataLoaded = true;
                setPlayMainData(obj);
                setVisibility(VISIBLE);
                return true;
            }

            @Override
            public boolean onFail(JSONObject obj) {
                return true;
            }
        }, "to_userid", CallState.currentCallTargetUserId());
    }


    /***
     * P1Y1 打搭讪话题获取
     * */
    public void initPlayGirlTopic(String whereFrom) {
        // The first step toggles the panel. Content loads only if the panel is now open, not if it
        // was just closed.
        initPlayGirlTopicLayout(whereFrom);
        if (playGirlSkillLayout.getVisibility() == VISIBLE) {
            // A fetch is made when there is no valid stored topic. Otherwise the topic at
            // topicIndex is shown again.
            if(topicHistory==null||topicHistory.size()==0||topicIndex<0||topicIndex>=topicHistory.size()){
                // 第一次
                requestPlayGirlTopic();

            }else{
                showPlayGirlTopicData(topicHistory.get(topicIndex));
            }
        }
    }

    /*
     * P1Y1 layout开启与关闭
     * */
    public void initPlayGirlTopicLayout(String whereFrom) {
        if (playGirlSkillLayout.getVisibility() == VISIBLE) {
            closePlayGirlTopic();
        } else {
            // 互斥
            if (truthSkillLayout.getVisibility() == VISIBLE) {
                // Opening the plugin-1 panel while the plugin-2 panel is open first asks the
                // listener to close plugin 2.
                skillListener.onCloseSkill();
            }
            showPlayGirlSkillPanel();
            if (callActivity instanceof RandomCallActivity) {
                // The statistic records the source, with "1" for random calls and "2" for direct
                // calls. Other activity types are not reported.
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10040011, new String[] {whereFrom, "1"});
            } else if (callActivity instanceof DirectCallActivity) {
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10040011, new String[] {whereFrom, "2"});
            }
        }
    }

    private void requestPlayGirlTopic(){
        BLHJApplication.post(ContextUtil.makeUrlAfterLogin("v1/rc/puatopic"), null, true, false, new NetCallback() {
            @Override
            public boolean onSuccess(JSONObject obj) {
                String topicJson = obj.getString("topics");
                // A topic is added to the history only if it was actually displayed, so every
                // entry in the history can be replayed.
                if(showPlayGirlTopicData(topicJson)){
                    // 记录已显示的话题，供上一条/下一条切换
                    topicHistory.add(topicJson);
                    topicIndex = topicHistory.size() - 1;
                }
                return true;
            }
            @Override
            public boolean onFail(JSONObject obj) {
                return true;
            }
        }, "to_userid", CallState.currentCallTargetUserId());
    }

    /**
     * Uses the lines of the first TopicList in the array and ignores the rest. Returns false and
     * shows a toast when the JSON is null, the array is empty, or there are no lines. Returns true
     * once the lines are handed to the skill view.
     */
    public boolean showPlayGirlTopicData(String topicsJson){
        if (topicsJson != null) {
            List<TopicList> lines = JSON.parseArray(topicsJson, TopicList.class);
            List<String> mLines = lines.isEmpty() ? null : lines.get(0).getLines();
            if (mLines == null || mLines.size() == 0) {
                Toast.makeText(callActivity,"没有数据了哦！",Toast.LENGTH_SHORT).show();
                return false;
            }
            if(playGirlFirstTopic){
                playGirlSkillView.initMultipleContent(mLines, false);
            }else{
                playGirlSkillView.initMultipleContent(mLines, true);

            }
            playGirlFirstTopic=false;
            return true;
        }
        Toast.makeText(callActivity,"没有数据了哦！",Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * 打开真心话
     * @param whereFrom
     */
    public void initTruthTopic(String whereFrom) {
        // Acts as a toggle. Closing goes through the listener. Opening shows the panel, reports
        // skill 2 to the listener, fetches a batch and records the source statistic.
        if (truthSkillLayout.getVisibility() == VISIBLE) {
            // 关闭已经存在的真心话
            skillListener.onCloseSkill();
        } else {
            openTruthTopic();
            skillListener.onOpenSkill(2);
            requestTruthTopic();

            if (callActivity instanceof RandomCallActivity) {
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10040012, new String[] {whereFrom, "1"});
            } else if (callActivity instanceof DirectCallActivity) {
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10040012, new String[] {whereFrom, "2"});
            }
        }
    }

    private void requestTruthTopic(){
        BLHJApplication.post(ContextUtil.makeUrlAfterLogin("v1/rc/truthtopic"), null, true, false, new NetCallback() {
            @Override
            public boolean onSuccess(JSONObject obj) {
                String topicJson = obj.getString("topics");
                // Display and sending are both skipped unless the array is non-empty and its first
                // element has lines.
                List<TopicList> topics = topicJson == null ? null : JSON.parseArray(topicJson, TopicList.class);
                if (topics == null || topics.isEmpty() || topics.get(0).getLines() == null) {
                    topicJson = null;
                }
                if (topicJson != null) {
                    List<TopicList> lines = JSON.parseArray(topicJson, TopicList.class);
                    List<String> mLines = lines.get(0).getLines();
                    for(int i = 0;i<mLines.size();i++) {
                        truthSkillView.initContent(mLines.get(i).toString());
                    }
                    if(!truthFirstTopic){
                        scrollTruthToBottom();
                    }
                    truthFirstTopic = false;
                }
                if (topicJson != null) {
                    // The listener receives the first element of the topics array as JSON text,
                    // not the individual lines.
                    skillListener.onSendSkill(JSON.parseArray(topicJson).get(0).toString());
                }
                return true;
            }
            @Override
            public boolean onFail(JSONObject obj) {
                return true;
            }
        }, "to_userid", CallState.currentCallTargetUserId());
    }


    /**
     * Expects a single TopicList object rather than the array that requestTruthTopic receives.
     * Lines are appended and scrolled the same way.
     */
    public void showTruthTopicData(String topicJson) {
        if (topicJson != null) {
            List<String> mLines = JSON.parseObject(topicJson, TopicList.class).getLines();
            for(int i = 0;i<mLines.size();i++) {
                truthSkillView.initContent(mLines.get(i).toString());
            }
            if(!truthFirstTopic){
                scrollTruthToBottom();
            }
            truthFirstTopic = false;
        }
    }

    /*
    * 重置页面
    * */
    public void reset() {
        // While this is false, setVisibility(VISIBLE) is ignored until initPlayInfo succeeds
        // again.
        dataLoaded = false;
        topicHistory.clear();
        topicIndex = 0;
        pluginList.clear();
        playGirlSkillView.clearContent();
        truthSkillView.clearContent();
        playGirlSkillLayout.setVisibility(GONE);
        truthSkillLayout.setVisibility(GONE);
        mainLayout.setVisibility(GONE);
    }

    /**
     * Any VISIBLE request before data has loaded is dropped. GONE and INVISIBLE always pass
     * through.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE && !dataLoaded) {
            return;
        }
        super.setVisibility(visibility);
    }

    public interface SkillListener {
        void onCloseSkill();
        /**
         * Called with 2 when the plugin-2 panel opens.
         */
        void onOpenSkill(int skillIndex);
        void onSendSkill(String msgJson);
    }

    /**
     * 滚到底部
     * */
    private void scrollTruthToBottom() {
        // Posted so the scroll runs after the newly appended lines have been laid out. fullScroll
        // then reaches the true bottom.
        truthScroll.post(new Runnable() {
            public void run() {
                truthScroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }
}
