/*
 * Runs three room overlays, all looked up in initView: queued arrival animations, a timed
 * LocalTycoon banner and a draggable rocket progress badge. Banner and rocket events arrive
 * through the two public show methods, and each stores the click target it carries, so a later tap
 * can open a room, a web page or an in-app link. The rocket's progress comes either from those
 * events or from two chained HTTP posts started in initData. The second reply also fills the
 * rocket's click target. bannerShowing is shared by both show methods and decides which event may
 * overwrite roomId and roomIdText; release cancels the posts and stops the views.
 */
package com.zennorix.huijiao.hotline.room.animbanner;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.parser.BroadcastParser;
import com.zennorix.huijiao.hotline.room.bean.ArrivalInfo;
import com.zennorix.huijiao.hotline.room.bean.LocalTycoonInfo;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomActivity;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomModule;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.ui.activity.control.DispatchPageHelper;
import com.zennorix.huijiao.ui.activity.webview.SingleWebPageActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DisplayUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间动画管理类
 */

public class AnimBannerPresenter extends RoomModule {

    private ArrivalAnimView arrivalAnimView;
    private RocketView rocketView;
    private LocalTycoonAnimView localTycoonAnimView;

    //屏幕宽高
    private int       screenWidth, screenHeight;
    //手指按住view的横纵坐标
    private float     touchDownX, touchDownY;
    //火箭view是否在屏幕右侧
    private boolean   rocketAtRight;
    //手指是否拖动过view
    private boolean   touchMoved;
    //火箭上移动画的偏移基准
    private float     bannerHeight;
    //当前火箭等级
    private int       currentLevel = 1;

    /**
     * If this set is still running, startRocketAnimation returns without doing anything; otherwise
     * it builds a fresh set.
     */
    private AnimatorSet animatorSet;
    //view的可点击状态
    private boolean touchEnabled = true;
    /**
     * Starts false and turns true only after an upgrade animation has ended, so until then a
     * finger release does not re-enable touch. touchEnabled itself starts true.
     */
    private boolean animationIdle = false;

    /**
     * Rocket click target, filled from the getProgressMediaList reply and -1 until then.
     * onRocketClicked treats 0 as no action, and 1, 2 and 3 as a confirmed room jump, a web page,
     * or a direct link.
     */
    private int actionType = -1;
    private String actionUrl = "";
    /**
     * "0" means no target room. onRocketClicked compares this as text with the room's sid.
     */
    private String actionRoomId = "0";

    /**
     * Banner click target. When no banner is showing, showLocalTycoonViewNoBanner also rewrites
     * roomId and roomIdText, so after a banner ends they can hold the latest rocket event's room.
     */
    private long roomId;
    private String roomIdText = "";
    private int bannerActionType = -1;
    private String bannerActionUrl = "";
    /**
     * Copied from the last banner event only to pick the scene code in onLocalTycoonClicked.
     * progressLevel keeps its old value when that event has no progress.
     */
    private int scope;
    private int progressLevel;
    private int fireType;

    /**
     * Times of the last press and release, used to tell a tap from a long press.
     */
    private long touchDownTime = 0L;
    private long touchUpTime = 0L;

    /**
     * True from the start of a banner run until its finish callback, so at most one banner
     * animates at a time.
     */
    private boolean bannerShowing = false;

    public AnimBannerPresenter(@NonNull RoomActivity activity) {
        super(activity);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        super.initView();

        BroadcastParser.isRecursiveTycoon = false;

        screenWidth = DisplayUtil.getPhoneWidth(activity);
        screenHeight = DisplayUtil.getPhoneHeight(activity);
        arrivalAnimView = (ArrivalAnimView) findViewById(R.id.anim_layout);
        localTycoonAnimView = (LocalTycoonAnimView) findViewById(R.id.local_tycoon_anim_view);
        rocketView = (RocketView) findViewById(R.id.rocket_view);
        // Any other template type leaves bannerHeight at 0, and the upgrade animation then lifts
        // the rocket only by the extra 100 dp.
        if(RoomData.getInstance().getRoomTemplateType() == 1){
            bannerHeight = DisplayUtil.dp2px(activity, 224);
        }else if(RoomData.getInstance().getRoomTemplateType() == 2){
            bannerHeight = DisplayUtil.dp2px(activity, 254);
        }

        // Handles dragging and tapping itself. The return value is touchEnabled, so while an
        // upgrade animation runs the listener reports the event as not consumed.
        rocketView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Raw coordinates are screen-based, while getX/getY at press time are offsets
                // inside the view. Subtracting that offset keeps the finger on the same spot of
                // the rocket: a press at (20,30) inside the view, with the finger later at raw
                // (400,900), places the view at 380, 870.
                int eventX = (int) motionEvent.getRawX();
                int eventY = (int) motionEvent.getRawY();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN://按住
                        touchDownX = motionEvent.getX();
                        touchDownY = motionEvent.getY();
                        touchMoved = false;
                        touchDownTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE://移动

                        float moveX = motionEvent.getX();
                        float moveY = motionEvent.getY();
                        //横纵方向都移动超过3像素才算拖动
                        if (Math.abs(touchDownX - moveX) > 3 && Math.abs(touchDownY - moveY) > 3) {
                            touchMoved = true;
                            //得到左侧间隔
                            int left = (int) (eventX - touchDownX);
                            //得到上侧间隔
                            int top = (int) (eventY - touchDownY);
                            rocketView.setX(left);
                            rocketView.setY(top);
                        }

                        break;
                    case MotionEvent.ACTION_UP://抬起
                    case MotionEvent.ACTION_CANCEL://取消
                        //在屏幕右侧,居右
                        if (rocketView.getX() >= (screenWidth / 2)) {
                            float distance = screenWidth - DisplayUtil.dp2px(activity, 58);
                            rocketView.smoothScrollTo("X", distance);
                            rocketAtRight = true;
                        } else if (rocketView.getX() < (screenWidth / 2)) {
                            rocketAtRight = false;
                            float distance = DisplayUtil.dp2px(activity, 10);
                            rocketView.smoothScrollTo("X", distance);
                        }
                        // Vertically it is only clamped when it lies above 80 dp from the top or
                        // below 180 dp from the bottom; in between it stays where it was dropped.
                        if(rocketView.getY() >= screenHeight - DisplayUtil.dp2px(activity, 180)){
                            float distance = screenHeight - DisplayUtil.dp2px(activity, 180);
                            rocketView.smoothScrollTo("Y", distance);
                        }else if(rocketView.getY() <= DisplayUtil.dp2px(activity,80)){
                            float distance = DisplayUtil.dp2px(activity, 80);
                            rocketView.smoothScrollTo("Y", distance);
                        }

                        touchDownX = touchDownY = 0;
                        // Touch is re-enabled here only once an upgrade animation has finished at
                        // least once.
                        if (animationIdle) {
                            touchEnabled = true;
                        }

                        // A release counts as a tap only with no drag and within 150 ms of the
                        // press. ACTION_CANCEL shares this path, so a short cancelled press also
                        // fires onRocketClicked.
                        touchUpTime = System.currentTimeMillis();
                        //避免手指滑动显示点击
                        if(!touchMoved && touchUpTime - touchDownTime < 150){
                            onRocketClicked();
                        }

                        break;

                }
                //如果返回false代表触摸事件未结束，会继续传递下去。返回true代表事件已经结束
                return touchEnabled;
            }
        });

        localTycoonAnimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLocalTycoonClicked();
            }
        });
    }

    //点击火箭游戏
    private void onRocketClicked(){
        // The current sid is compared as text with actionRoomId, so sid 12345 matches only the
        // string "12345".
        boolean isSameRoom = String.valueOf(RoomData.getInstance().getRoomSid()).equals(actionRoomId);
        // Type 0 or an empty URL returns before the statistics report. Types other than 1 to 3 do
        // nothing but still report.
        if(actionType == 0 || TextUtils.isEmpty(actionUrl)){
            return;
        }

        if(actionType == 1){
            if(actionUrl.contains("renviren://") && !"0".equals(actionRoomId) && !isSameRoom){
                new ToastDialog(activity, "", "即将转跳房间ID:" + actionRoomId, "确定", "取消",
                        null, new ToastDialog.ConfirmListener() {
                    @Override
                    public void onPositiveClick() {
                        DispatchPageHelper.turnActivityPage(activity, actionUrl);
                    }
                });
            }
        }else if(actionType == 2){
            SingleWebPageActivity.skipWithUrl(activity, actionUrl, "");
        }else if(actionType == 3){
            if(actionUrl.contains("renviren://")){
                DispatchPageHelper.turnActivityPage(activity, actionUrl);
            }
        }

        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180033, new String[]{});
    }

    //点击土豪跳转
    private void onLocalTycoonClicked(){
        // Same dispatch as onRocketClicked, except that the room check uses the numeric roomId and
        // an empty roomIdText means no target room.
        boolean isSameRoom = roomId == RoomData.getInstance().getRoomSid();
        if(bannerActionType == 0 || TextUtils.isEmpty(bannerActionUrl)){
            return;
        }

        if(bannerActionType == 1){
            if(bannerActionUrl.contains("renviren://") && !TextUtils.isEmpty(roomIdText) && !isSameRoom){
                new ToastDialog(activity, "", "即将转跳房间" + roomIdText, "确定", "取消",
                        null, new ToastDialog.ConfirmListener() {
                    @Override
                    public void onPositiveClick() {
                        DispatchPageHelper.turnActivityPage(activity, bannerActionUrl);
                    }
                });
            }
        }else if(bannerActionType == 2){
            SingleWebPageActivity.skipWithUrl(activity, bannerActionUrl, "");
        }else if(bannerActionType == 3){
            if(bannerActionUrl.contains("renviren://")){
                DispatchPageHelper.turnActivityPage(activity, bannerActionUrl);
            }
        }


        // Picks the scene code for the report, testing in order. With fireType 1, progress level 2
        // gives "1" and level 3 gives "2". With fireType 3 the scope must match too, so level 1
        // with scope 2 gives "3". Every other combination sends an empty string.
        String scene = "";
        if(progressLevel == 2 && fireType == 1){
            scene = "1";
        }else if(progressLevel == 3 && fireType == 1){
            scene = "2";
        }else if(progressLevel == 1 && scope == 2 && fireType == 3){
            scene = "3";
        }else if(progressLevel == 2 && scope == 1 && fireType == 3){
            scene = "4";
        }

        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180032, new String[]{scene});
    }

    //展示入场动画
    public void showArrivalAnim(ArrivalInfo info) {
        arrivalAnimView.addInAnimList(info);
    }

    //展示土豪横幅
    public void showLocalTycoonViewHasBanner(LocalTycoonInfo info){
        // The click fields, roomId included, change only when a new banner
        // actually starts. If one is already showing, the event is handed straight back to
        // BroadcastParser, just as when a banner finishes. getBanner() must be non-null here.
        if(!bannerShowing) {
            roomIdText = "";
            roomId = info.getRoomId();
            roomIdText = "ID:" + info.getShowRoomId();
            scope = info.getScope();
            fireType = info.getFireType();
            // Without progress, progressLevel keeps the previous banner's level.
            if(info.getProgress() != null) {
                progressLevel = info.getProgress().getLevel();
            }
            bannerActionUrl = info.getBanner().getActionUrl();
            bannerActionType = info.getBanner().getActionType();

            // Cleared again only in the finish callback, which then asks BroadcastParser for the
            // next event.
            bannerShowing = true;
            localTycoonAnimView.setAlpha(1.0f);
            localTycoonAnimView.setVisibility(View.VISIBLE);
            localTycoonAnimView.showLocalTycoonAnim(info, new LocalTycoonAnimView.OnFinishListener() {
                @Override
                public void onFinish() {
                    bannerShowing = false;
                    BroadcastParser.recursiveLocalTycoonEvent();
                }
            });
        }else{
            BroadcastParser.recursiveLocalTycoonEvent();
        }
    }

    //展示本地土豪游戏
    public void showLocalTycoonViewNoBanner(LocalTycoonInfo info) {
        // Only fireType 3 drives the rocket. Other types just clear roomIdText and update roomId
        // when no banner is showing.
        if(!bannerShowing) {
            roomIdText = "";
            roomId = info.getRoomId();
        }
        // Events of other fire types stop after the roomId update above.
        if(info.getFireType() == 3) {
            LocalTycoonInfo.ProgressInfo progress = info.getProgress();
            if (progress == null) {//没有进度信息则隐藏
                rocketView.setVisibility(View.GONE);
                return;
            }
            // initData's two posts later overwrite the energy value and the rocket's click target.
            if (rocketView.getVisibility() == View.GONE) {//从隐藏变为显示时重新请求进度
                initData();
            }
            rocketView.setVisibility(View.VISIBLE);
            // currentLevel starts at 1, so a first event at level 2 animates while one at level 1
            // only updates the value. currentLevel changes even when startRocketAnimation skips
            // because a set is still running.
            boolean increase = progress.getLevel() != currentLevel;
            if (increase) {//等级变化时播放升级动画
                currentLevel = progress.getLevel();
                startRocketAnimation(info);
            } else {
                rocketView.updateEnergyValue(info);
            }
            // While a banner is showing it keeps its own roomIdText.
            if(!bannerShowing) {
                roomIdText = "ID:" + info.getShowRoomId();
            }
        }

    }

    //火箭升级动画
    private void startRocketAnimation(final LocalTycoonInfo info) {

        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
        }
        if (!animatorSet.isRunning()) {
            animatorSet = new AnimatorSet();
            //向上移动动画
            ObjectAnimator animation1 = ObjectAnimator.ofFloat(rocketView, "translationY", 0, -(bannerHeight + DisplayUtil.dp2px(activity, 100)));
            animation1.setDuration(650);
            animation1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    rocketView.updateEnergyValue(info);
                }
            });
            //从底部升起动画
            ObjectAnimator animation2 = ObjectAnimator.ofFloat(rocketView, "translationY", DisplayUtil.getPhoneHeight(activity), 0f);
            animation2.setDuration(1500);


            animatorSet.play(animation1).before(animation2);

            // Touch stays off for both legs. The end handler also sets animationIdle, so later
            // finger releases can re-enable touch too.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animationIdle = false;
                    touchEnabled = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animationIdle = true;
                    touchEnabled = true;
                }
            });
            animatorSet.start();
        }
    }


    @Override
    protected void release() {
        super.release();
        // Stops both animation views, ends the rocket's animations and cancels both posts, then
        // clears the LocalTycoon infos that BroadcastParser holds.
        arrivalAnimView.onDestory();
        localTycoonAnimView.onDestory();
        clearAll();
        BroadcastParser.clearLocalTycoonInfos();
    }

    @Override
    public void initData() {
        super.initData();
        //初始化房间id
        int roomId = 0;
        if (RoomData.getInstance().getRoomIds() != null) {
            roomId = RoomData.getInstance().getRoomIds().getSid();
        }

        String url = ContextUtil.makeUrlAfterLogin("broadcast/getProgress.do");
        int finalRoomId = roomId;
        // Posted with the tag broadcastGetProgress, which clearAll cancels. isShow 1 chains to
        // requestMediaList with the progress fields, and any other value hides the rocket. A
        // missing key throws JSONException, which is only printed, leaving the rocket as it was.
        HttpPoster.post(new ResultCallback(String.class) {
            @Override
            protected boolean onFail(String response) {
                AppLogUtil.i("response = " + response);
                return false;
            }

            @Override
            protected boolean onSuccess(Object o) {
                String result = (String) o;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int isShow = jsonObject.getInt("isShow");
                    if (isShow == 1) {//活动在进行
                        String percent = jsonObject.getJSONObject("progress").getString("percent");
                        String mediaUrl = jsonObject.getJSONObject("progress").getString("mediaUrl");
                        int level = jsonObject.getJSONObject("progress").getInt("level");
                        requestMediaList(finalRoomId, isShow, percent, mediaUrl, level);
                    } else {//活动结束
                        rocketView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }
        }, url, "broadcastGetProgress", false, "broadcastGetProgress", Request.Priority.NORMAL,
                "roomId", roomId);
    }

    /**
     * Second step of initData. It stores the reply's actionType, actionUrl and roomId as the
     * rocket click target, then builds a LocalTycoonInfo from the progress values passed in and
     * shows it. If a later key is missing, the fields already read stay updated and the rocket is
     * left as it was.
     */
    private void requestMediaList(final int roomId, final int isShow, final String percent, final String mediaUrl, final int level){
        String url = ContextUtil.makeUrlAfterLogin("broadcast/getProgressMediaList.do");
        HttpPoster.post(new ResultCallback(String.class) {
            @Override
            protected boolean onFail(String response) {
                AppLogUtil.i("response = " + response);
                return false;
            }

            @Override
            protected boolean onSuccess(Object o) {
                String result = (String) o;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    actionType = jsonObject.getInt("actionType");
                    actionUrl = jsonObject.getString("actionUrl");
                    actionRoomId = jsonObject.getString("roomId");

                    LocalTycoonInfo info = new LocalTycoonInfo();
                    info.setRoomId(roomId);
                    LocalTycoonInfo.ProgressInfo progressInfo = new LocalTycoonInfo.ProgressInfo();
                    progressInfo.setMediaUrl(mediaUrl);
                    progressInfo.setPercent(percent);
                    progressInfo.setLevel(level);
                    info.setProgress(progressInfo);
                    rocketView.updateEnergyValue(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }
        }, url, "broadcastGetProgressMediaList", false, "broadcastGetProgressMediaList", Request.Priority.NORMAL,
                "roomId", roomId);
    }

    /**
     * Ends the rocket's animations, removes its child views and cancels both requests by the tags
     * they were posted with.
     */
    private void clearAll() {
        rocketView.clear();
        rocketView.removeAllViews();
        HttpPoster.cancelPendingRequest("broadcastGetProgressMediaList");
        HttpPoster.cancelPendingRequest("broadcastGetProgress");
    }

}
