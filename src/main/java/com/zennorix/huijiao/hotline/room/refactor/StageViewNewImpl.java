/*
 * Renders the stage area of a voice room: it binds the host seat and the guest seats from a
 * supplied layout according to a room template (radio with a host and one link slot, three seats,
 * or six seats), and draws each seat's occupant, lock or idle state. Seat layouts keep the
 * StageUser last shown in their view tag. Click handlers, speaking ripples, avatar lookups, plugin
 * badges and the follow button all read these tags, so setStageUsers must run before those calls
 * can find anyone. It also switches the link-mic controls by role and queue count, and runs a
 * looping cross-fade between the intimacy value and the rank text, which updateRankingGap starts
 * and onDestroy stops. The constructor does all view binding and must finish before any other
 * method is used.
 */
package com.zennorix.huijiao.hotline.room.refactor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.room.event.EmptyEvent;
import com.zennorix.huijiao.hotline.room.bean.AudienceStatus;
import com.zennorix.huijiao.hotline.room.bean.GamePluginConfigInfo;
import com.zennorix.huijiao.hotline.room.bean.RoleStatusWrapper;
import com.zennorix.huijiao.hotline.room.bean.StagePluginInfo;
import com.zennorix.huijiao.hotline.room.bean.StageUser;
import com.zennorix.huijiao.hotline.room.bean.UserRelationInfo;
import com.zennorix.huijiao.hotline.room.view.StageView;
import com.zennorix.huijiao.hotline.videoroom.game.entity.GameRoomStatusData;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.support.RoundedImageView;
import com.zennorix.huijiao.support.widget.WaveView;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.DisplayUtil;
import com.zennorix.support.AdornHeaderView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves one stage layout. Fields for seats that the chosen template does not use are
 * never assigned and stay null.
 */
public class StageViewNewImpl implements StageView {
    private static final String TAG = "StageViewImpl";
    private Context context;
    /**
     * Speaking ripple per seat. Only the ripples of the current template are assigned; the others
     * stay null, which the null checks in the setWaveViewConfig variants, showWaveView and
     * stopWaveViewImmediately tolerate.
     */
    private WaveView mSecondWaveView;
    private WaveView mThirdWaveView;
    private WaveView mFourthWaveView;
    private WaveView mFifthWaveView;
    private WaveView mSixthWaveView;
    private WaveView mFirstWaveView;
    private WaveView mZeroWaveView;
    /**
     * Seat layouts. Each tag holds the StageUser that displayDisplayStageUser last placed there,
     * and zeroHead (the host seat) is bound in every template, so several methods cast its tag
     * without checking the template.
     */
    private RelativeLayout zeroHead;
    private RelativeLayout firstHead;
    private RelativeLayout secondHead;
    private RelativeLayout thirdHead;
    private RelativeLayout fourthHead;
    private RelativeLayout fifthHead;
    private RelativeLayout sixthHead;
    /**
     * Frame-animation image set up and started once by initWaveSoundBackGround.
     */
    private ImageView mRoom_sound_wave;
    private AnimationDrawable animationDrawable;
    /**
     * Callbacks for user clicks, follow, dear list and link-mic actions. The listeners read it
     * when they fire, not when they are created.
     */
    private StageView.StageActionListener stageViewInterface;
    /**
     * Bound only in the radio template. link_long_rl shows the connected guest and carries that
     * guest as a StageUser tag; link_rl holds the link-mic control.
     */
    private RelativeLayout link_long_rl;
    private RelativeLayout link_rl;
    /**
     * One of the ROOMTYPE_* constants. Any other value matches no case in the constructor, so no
     * seat views are bound.
     */
    private int roomTemplateType;
    private View stageView;
    private View attentionView;
    /**
     * Bound to the looper of the thread that builds this object. It carries the delayed restarts
     * of the rank loop and the restore step of the gap tip. onDestroy(true) sets it to null.
     */
    private Handler mHandler = new Handler();

    //****************插件动效view处理********************
    class PluginViewHolder{
        RelativeLayout rl;
        LinearLayout ll;
        TextView tv;
        ImageView iv;
    }
    /**
     * Filled once by initPlugin in seat order 0..n-1. It holds 1, 4 or 7 holders for the radio,
     * three-seat and six-seat templates.
     */
    private List<PluginViewHolder> pvhList = new ArrayList<>();

    public void setHostPortraitPendant(String hostPortraitPendant) {
    }

    @Override
    public void setStageAttention(long size) {
    }

    /**
     * The steps run in a set order: bind the dear-list views, bind the seats for the template,
     * start the sound-wave frames, apply the dear-list visibility, then build the two animator
     * sets that hand control to each other. The loop is only built here; startRankAnim or
     * updateRankingGap starts it.
     */
    public StageViewNewImpl(ConstructParameter constructParameter) {
        this.context = constructParameter.context;
        this.stageView = constructParameter.stageView;
        this.attentionView = constructParameter.mFollowView;
        // Reads the host seat's tag when clicked. Until setStageUsers has tagged zeroHead, a click
        // does nothing.
        attentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StageUser user = (StageUser) zeroHead.getTag();
                if (user != null)
                    stageViewInterface.addAttention(user);
            }
        });
        mIntimateRank = (TextView) stageView.findViewById(R.id.intimate_rank);
        mIntimateList = (TextView) stageView.findViewById(R.id.intimate_list);
        mRankingGap = (TextView) stageView.findViewById(R.id.ranking_gap);
        dearList_rl = (RelativeLayout) stageView.findViewById(R.id.dearList_rl);
        // The same LayoutParams object is kept so that updatePlugin can change bottomMargin in
        // place and then call requestLayout.
        mDearListParams = (RelativeLayout.LayoutParams) dearList_rl.getLayoutParams();
        // This is assigned after the follow listener is created. That works because the listener
        // reads the field only when a click happens.
        this.stageViewInterface = constructParameter.stageViewInterface;
        this.roomTemplateType = constructParameter.roomTemplateType;
        // Base bottom margin of the dear list for each template: 22 dp for radio, 41 dp for six
        // seats, 24 dp for three seats. updatePlugin adds 10 dp while plugin badges are shown. For
        // example, six seats with a plugin gives 41 + 10 = 51 dp converted to px.
        switch (roomTemplateType) {
            case ROOMTYPE_RADIO:
                mDearListNottomMargin = DisplayUtil.dp2px(context,22);
                initRoomRadio();
                break;

            case ROOMTYPE_SIX:
                mDearListNottomMargin = DisplayUtil.dp2px(context,41);
                initRoomSix();
                break;

            case ROOMTYPE_THREE:
                mDearListNottomMargin = DisplayUtil.dp2px(context,24);
                initRoomThree();
                break;
        }
        initWaveSoundBackGround();
        // The dear list shows only if the parameter asks for it and RoomData already has a
        // positive host uid. With a uid of 0 it starts invisible.
        setShowDearList(constructParameter.isShownDearList, RoomData.getInstance().getHostUid());
        dearList_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StageUser user = (StageUser) zeroHead.getTag();
                if (user != null)  {
                    stageViewInterface.onClickDearList(user);
                    // Reports the hotline id, the host uid and isShowRankingGap. The last value is
                    // 1 while a gap tip from updateRankingGap is on screen and 0 otherwise.
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180021,
                            new String[]{String.valueOf(RoomData.getInstance().currentHotLineId()), String.valueOf(RoomData.getInstance().getHostUid()), String.valueOf(isShowRankingGap)});

                }
            }
        });
        // Starting state: the value text is visible and the rank text is hidden, which is the
        // state the loop's first half fades away from.
        mIntimateRank.setAlpha(0);
        mIntimateList.setAlpha(1);
        // The variable names do not match their targets. mIntimateListOut fades the value out,
        // mIntimateListIn fades the rank in, mIntimateRankOut fades the rank out, and
        // mIntimateRankIn fades the value back in. Each fade is 250 ms and linear.
        ObjectAnimator mIntimateListOut = ObjectAnimator.ofFloat(mIntimateList, "alpha", 1, 0);
        mIntimateListOut.setInterpolator(new LinearInterpolator());
        mIntimateListOut.setDuration(250);
        ObjectAnimator mIntimateListIn = ObjectAnimator.ofFloat(mIntimateRank, "alpha", 0, 1);
        mIntimateListIn.setInterpolator(new LinearInterpolator());
        mIntimateListIn.setDuration(250);
        ObjectAnimator mIntimateRankOut = ObjectAnimator.ofFloat(mIntimateRank, "alpha", 1, 0);
        mIntimateRankOut.setInterpolator(new LinearInterpolator());
        mIntimateRankOut.setDuration(250);
        ObjectAnimator mIntimateRankIn = ObjectAnimator.ofFloat(mIntimateList, "alpha", 0, 1);
        mIntimateRankIn.setInterpolator(new LinearInterpolator());
        mIntimateRankIn.setDuration(250);
        // First half: after a 1000 ms delay, value out then rank in, 1500 ms in all. Second half
        // (rankSet): after a 1000 ms delay, rank out then value in. One full cycle takes 3000 ms
        // plus DearListRankManager.getRankSwitchTime().
        rankingGapAnimator = new AnimatorSet();
        rankingGapAnimator.playSequentially(mIntimateListOut,mIntimateListIn);
        rankingGapAnimator.setStartDelay(1000);
        rankSet = new AnimatorSet();
        rankSet.playSequentially(mIntimateRankOut,mIntimateRankIn);
        rankSet.setStartDelay(1000);
        // When the first half ends, the second half starts. Cancelling either set through
        // onDestroy also fires onAnimationEnd, so a cancelled first half still starts rankSet.
        rankingGapAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rankSet.start();
            }
        });
        rankSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The restart goes through mHandler so that onDestroy's removeCallbacksAndMessages
                // can drop a pending restart.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rankingGapAnimator.start();
                    }
                },DearListRankManager.getRankSwitchTime());
            }
        });
    }
    /**
     * Both sets are created in the constructor and set to null only by onDestroy(true).
     */
    private  AnimatorSet rankSet;
    private  AnimatorSet rankingGapAnimator;
    /**
     * Starts the loop from its first half unless rankingGapAnimator reports that it is both
     * started and running. rankSet is not checked here.
     */
    public void startRankAnim(){
        if (!rankingGapAnimator.isStarted() || !rankingGapAnimator.isRunning()){
            rankingGapAnimator.start();
        }

    }


    /**
     * Rank text and value text sit in the same spot and take turns through their alpha, driven by
     * the two animator sets.
     */
    private TextView mIntimateRank;
    private TextView mIntimateList;
    /**
     * Text showing how much is missing to reach the next rank. It is made visible only while
     * isShowRankGap is true.
     */
    private TextView mRankingGap;

    private RelativeLayout dearList_rl;

    private RelativeLayout.LayoutParams mDearListParams;



    /**
     * True once updateRankingGap has started the loop. It is cleared by a null relation or by
     * onDestroy(true).
     */
    private boolean isStartRankGapAnim = false;
    @SuppressLint("SetTextI18n")
    public void updateRankingGap(UserRelationInfo userRelationInfo) {
        if (userRelationInfo == null) {
            onDestroy(false);
            isStartRankGapAnim = false;
            return;
        }
        // The loop is started once until onDestroy(true) or a null relation clears the flag. Later
        // updates only change text.
        if (!isStartRankGapAnim){
            startRankAnim();
            isStartRankGapAnim = true;
        }
        long levelUpTipsTime = DearListRankManager.getLevelUpTipsTime();
        // Rank 0 or above 50 shows as "排名99+"; any other rank is shown as is. For example, rank 7
        // gives "排名7" and rank 51 gives "排名99+".
        String intimateRank = (userRelationInfo.getRank() == 0 || userRelationInfo.getRank() > 50) ? "排名99+" : "排名" + String.valueOf(userRelationInfo.getRank());
        String intimateList = String.valueOf(userRelationInfo.getRelationVal());
        // Values above 10000 are divided by 10000 and passed through StringUtils.formatFloat with
        // the 万 suffix. Exactly 10000 stays as "10000".
        if (userRelationInfo.getRelationVal() > 10000) {
            intimateList = StringUtils.formatFloat(userRelationInfo.getRelationVal() / 10000F) + "万";
        }
        // Drops a ".0" ending, for example "12.0" becomes "12". replace removes every ".0" in the
        // text, which is only the ending when the text has a single decimal point.
        if (intimateList.endsWith(".0"))
            intimateList = intimateList.replace(".0","");
        // Reset before each update so the statistics flag reads 1 only while this call shows a gap
        // tip.
        isShowRankingGap = 0;
        mIntimateRank.setText(intimateRank);
        mIntimateList.setText(TextUtils.isEmpty(intimateList) ? "暂无" : intimateList);
        // A nonzero difference shows the gap tip. The loop stops, the rank is shown steadily (rank
        // alpha 1, value alpha 0), and after getLevelUpTipsTime the posted runnable hides the tip,
        // shows the value again and restarts the loop from its first half.
        if (userRelationInfo.getRelationValDiffer() != 0) {
            isShowRankingGap = 1;
            mRankingGap.setText("距离上一名还差" + userRelationInfo.getRelationValDiffer());
            // The gap line appears only when setShowDearList last turned the dear list on. The tip
            // timing still runs when the line is hidden.
            if (isShowRankGap)
                mRankingGap.setVisibility(View.VISIBLE);
            // Clears every pending post before adding the new one. That includes a previous tip's
            // restore step and a queued loop restart, so only this tip's restore remains.
            onDestroy(false);
            mIntimateRank.setAlpha(1);
            mIntimateList.setAlpha(0);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isShowRankingGap = 0;
                    mRankingGap.setVisibility(View.GONE);
                    mIntimateRank.setAlpha(0);
                    mIntimateList.setAlpha(1);
                    rankingGapAnimator.start();
                }
            },levelUpTipsTime);
        }
    }

    /**
     * onDestroy(false) pauses: both sets are cancelled and pending posts dropped, but the objects
     * are kept for later restarts. onDestroy(true) also sets the sets and the handler to null and
     * clears the started flag.
     */
    public void onDestroy(boolean isDestroy) {
        if (rankingGapAnimator != null) {
            rankingGapAnimator.cancel();
            rankingGapAnimator.clone();
            if (isDestroy)
                rankingGapAnimator = null;
        }
        if (rankSet != null) {
            rankSet.cancel();
            rankSet.clone();
            if (isDestroy)
                rankSet = null;
        }
        if (mHandler != null) {
            // A null token removes every callback and message posted to this handler, including
            // loop restarts and gap-tip restores.
            mHandler.removeCallbacksAndMessages(null);
            if (isDestroy)
                mHandler = null;
        }
        if (isDestroy)
            isStartRankGapAnim = false;
    }

    /**
     * Base bottom margin of the dear list in px, set per template in the constructor. It stays 0
     * when the template matches no case.
     */
    private int mDearListNottomMargin = 0;

    /**
     * Both conditions are required: for example, isShown true with hostUid 0 still hides the list.
     * INVISIBLE keeps the space in the layout. isShowRankGap is set at the same time and gates the
     * gap line.
     */
    public void setShowDearList(boolean isShown, int hostUid) {
        AppLogUtil.i(TAG, "isShow = " + isShown + "  hostId = " + hostUid);
        if(isShown && hostUid > 0) {
            isShowRankGap = true;
            dearList_rl.setVisibility(View.VISIBLE);
            mIntimateRank.setVisibility(View.VISIBLE);
        } else {
            isShowRankGap = false;
            dearList_rl.setVisibility(View.INVISIBLE);
            mIntimateRank.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Three-seat template: the host plus seats 1 to 3. The host gets the larger ripple settings,
     * and initPlugin(4) creates one badge holder per seat.
     */
    private void initRoomThree() {
        zeroHead = (RelativeLayout) stageView.findViewById(R.id.zeroHead);
        firstHead = (RelativeLayout) stageView.findViewById(R.id.firstHead);
        secondHead = (RelativeLayout) stageView.findViewById(R.id.secondHead);
        thirdHead = (RelativeLayout) stageView.findViewById(R.id.thirdHead);

        mZeroWaveView = (WaveView) stageView.findViewById(R.id.zero_wave_view);
        mFirstWaveView = (WaveView) stageView.findViewById(R.id.first_wave_view);
        mSecondWaveView = (WaveView) stageView.findViewById(R.id.second_wave_view);
        mThirdWaveView = (WaveView) stageView.findViewById(R.id.third_wave_view);

        setWaveViewConfig(mZeroWaveView);
        setWaveViewConfigThreeSmall(mFirstWaveView);
        setWaveViewConfigThreeSmall(mSecondWaveView);
        setWaveViewConfigThreeSmall(mThirdWaveView);
        // Each seat gets its own listener instance. The listeners read the view tag when they
        // fire, so they follow whoever setStageUsers last placed on the seat.
        zeroHead.setOnClickListener(new OnClickListener());
        firstHead.setOnClickListener(new OnClickListener());
        secondHead.setOnClickListener(new OnClickListener());
        thirdHead.setOnClickListener(new OnClickListener());
        zeroHead.setOnLongClickListener(new OnLongClickListener());
        firstHead.setOnLongClickListener(new OnLongClickListener());
        secondHead.setOnLongClickListener(new OnLongClickListener());
        thirdHead.setOnLongClickListener(new OnLongClickListener());
        initPlugin(4);
    }

    /**
     * Six-seat template: the host plus seats 1 to 6, with the smallest ripple settings for guests
     * and seven badge holders.
     */
    private void initRoomSix() {
        zeroHead = (RelativeLayout) stageView.findViewById(R.id.zeroHead);
        firstHead = (RelativeLayout) stageView.findViewById(R.id.firstHead);
        secondHead = (RelativeLayout) stageView.findViewById(R.id.secondHead);
        thirdHead = (RelativeLayout) stageView.findViewById(R.id.thirdHead);
        fourthHead = (RelativeLayout) stageView.findViewById(R.id.fourthHead);
        fifthHead = (RelativeLayout) stageView.findViewById(R.id.fifthHead);
        sixthHead = (RelativeLayout) stageView.findViewById(R.id.sixthHead);


        mZeroWaveView = (WaveView) stageView.findViewById(R.id.zero_wave_view);
        mFirstWaveView = (WaveView) stageView.findViewById(R.id.first_wave_view);
        mSecondWaveView = (WaveView) stageView.findViewById(R.id.second_wave_view);
        mThirdWaveView = (WaveView) stageView.findViewById(R.id.third_wave_view);
        mFourthWaveView = (WaveView) stageView.findViewById(R.id.fourth_wave_view);
        mFifthWaveView = (WaveView) stageView.findViewById(R.id.fifth_wave_view);
        mSixthWaveView = (WaveView) stageView.findViewById(R.id.sixth_wave_view);
        setWaveViewConfig(mZeroWaveView);
        setWaveViewConfigSixSmall(mFirstWaveView);
        setWaveViewConfigSixSmall(mSecondWaveView);
        setWaveViewConfigSixSmall(mThirdWaveView);
        setWaveViewConfigSixSmall(mFourthWaveView);
        setWaveViewConfigSixSmall(mFifthWaveView);
        setWaveViewConfigSixSmall(mSixthWaveView);


        zeroHead.setOnClickListener(new OnClickListener());
        firstHead.setOnClickListener(new OnClickListener());
        secondHead.setOnClickListener(new OnClickListener());
        thirdHead.setOnClickListener(new OnClickListener());
        fourthHead.setOnClickListener(new OnClickListener());
        fifthHead.setOnClickListener(new OnClickListener());
        sixthHead.setOnClickListener(new OnClickListener());
        zeroHead.setOnLongClickListener(new OnLongClickListener());

        firstHead.setOnLongClickListener(new OnLongClickListener());
        secondHead.setOnLongClickListener(new OnLongClickListener());
        thirdHead.setOnLongClickListener(new OnLongClickListener());
        fourthHead.setOnLongClickListener(new OnLongClickListener());
        fifthHead.setOnLongClickListener(new OnLongClickListener());
        sixthHead.setOnLongClickListener(new OnLongClickListener());
        initPlugin(7);
    }

    /**
     * Radio template: only the host seat and the link views are bound. link_long_rl shares the
     * seat click handlers because its tag is also a StageUser, and only holder 0 is created for
     * plugins.
     */
    private void initRoomRadio() {
        zeroHead = (RelativeLayout) stageView.findViewById(R.id.zeroHead);
        mZeroWaveView = (WaveView) stageView.findViewById(R.id.zero_wave_view);
        link_long_rl = (RelativeLayout) stageView.findViewById(R.id.link_long_rl);
        link_rl = (RelativeLayout) stageView.findViewById(R.id.link_rl);
        setWaveViewConfig(mZeroWaveView);
        zeroHead.setOnClickListener(new OnClickListener());
        zeroHead.setOnLongClickListener(new OnLongClickListener());
        link_long_rl.setOnClickListener(new OnClickListener());
        link_long_rl.setOnLongClickListener(new OnLongClickListener());
        initPlugin(1);
    }

    /**
     * Host ripple: 1000 ms duration, speed 800, filled, linear, growing from 29 dp to 36 dp. Sizes
     * use BLHJApplication.instance rather than the constructor context.
     */
    private void setWaveViewConfig(WaveView zeroWaveView) {
        if (zeroWaveView == null) return;
        final int duration = 1000;
        final Interpolator interpolator = new LinearInterpolator();
        zeroWaveView.setDuration(duration);
        zeroWaveView.setStyle(Paint.Style.FILL);
        zeroWaveView.setSpeed(800);
        zeroWaveView.setInitialRadius(DensityUtil.dip2px(BLHJApplication.instance, 29));
        int color = Color.parseColor("#ffec6a");
        zeroWaveView.setColor(color);
        zeroWaveView.setInterpolator(interpolator);
        zeroWaveView.setMaxRadius(DensityUtil.dip2px(BLHJApplication.instance, 36));
    }
    /**
     * Guest ripple for the three-seat template, from 24 dp to 30 dp. The other settings match the
     * host ripple.
     */
    private void setWaveViewConfigThreeSmall(WaveView zeroWaveView) {
        if (zeroWaveView == null) return;
        final int duration = 1000;
        final Interpolator interpolator = new LinearInterpolator();
        zeroWaveView.setDuration(duration);
        zeroWaveView.setStyle(Paint.Style.FILL);
        zeroWaveView.setSpeed(800);
        zeroWaveView.setInitialRadius(DensityUtil.dip2px(BLHJApplication.instance, 24));
        int color = Color.parseColor("#ffffff");
        zeroWaveView.setColor(color);
        zeroWaveView.setInterpolator(interpolator);
        zeroWaveView.setMaxRadius(DensityUtil.dip2px(BLHJApplication.instance, 30));
    }

    /**
     * Guest ripple for the six-seat template, from 19 dp to 24 dp, for its smaller seats.
     */
    private void setWaveViewConfigSixSmall(WaveView zeroWaveView) {
        if (zeroWaveView == null) return;
        final int duration = 1000;
        final Interpolator interpolator = new LinearInterpolator();
        zeroWaveView.setDuration(duration);
        zeroWaveView.setStyle(Paint.Style.FILL);
        zeroWaveView.setSpeed(800);
        zeroWaveView.setInitialRadius(DensityUtil.dip2px(BLHJApplication.instance, 19));
        int color = Color.parseColor("#ffffff");
        zeroWaveView.setColor(color);
        zeroWaveView.setInterpolator(interpolator);
        zeroWaveView.setMaxRadius(DensityUtil.dip2px(BLHJApplication.instance, 24));
    }

    /**
     * The six-seat template uses soundwavesix; three-seat and radio both use soundwavethree. The
     * cast requires the resource to inflate to an AnimationDrawable, and the animation is started
     * here and not stopped anywhere in this class.
     */
    private void initWaveSoundBackGround() {
        mRoom_sound_wave = (ImageView) stageView.findViewById(R.id.room_sound_wave);
        if (roomTemplateType == ROOMTYPE_SIX) {
            mRoom_sound_wave.setImageResource(R.drawable.soundwavesix);
        } else {
            mRoom_sound_wave.setImageResource(R.drawable.soundwavethree);
        }
        animationDrawable = (AnimationDrawable) mRoom_sound_wave.getDrawable();
        animationDrawable.start();
    }

    /**
     * 关注按钮设置显示状态
     *
     * @param from 1：关注按钮  2：已关注  3：互相关注
     */
    private void setAttentionViewStatus(int from) {
        // The view tag records the last state chosen. States 1 and 3 use the same background, and
        // any value other than 2 or 3 is treated as 1.
        if (from == 2) {
            attentionView.setVisibility(View.GONE);
            attentionView.setTag(2);
        } else if (from == 3) {
            attentionView.setVisibility(View.VISIBLE);
            attentionView.setBackgroundResource(R.drawable.shape_bg_stage_user_compere_huang);
            attentionView.setTag(3);
        } else {
            attentionView.setVisibility(View.VISIBLE);
            attentionView.setBackgroundResource(R.drawable.shape_bg_stage_user_compere_huang);
            attentionView.setTag(1);
        }
    }

    /**
     * 设置上麦者
     */
    @Override
    public void setStageUsers(List<StageUser> stageUsers, RoleStatusWrapper roleStatusWrapper) {
        // Three- and six-seat templates: each user goes to the seat given by its mikeIndex, then
        // the shared link-mic controls are refreshed for the viewer's role.
        if (roomTemplateType == ROOMTYPE_THREE || roomTemplateType == ROOMTYPE_SIX) {
            for (int i = 0; i < stageUsers.size(); i++) {
                StageUser user = stageUsers.get(i);
                displayStageUser(user);
            }
            setLinkViewStatus(roleStatusWrapper);
        } else if(roomTemplateType == ROOMTYPE_RADIO) {
            // Radio needs at least the host entry and the link entry. With fewer, it logs and
            // returns before the follow button is refreshed or the event is posted.
            if (stageUsers.size() < 2) {
                AppLogUtil.e(TAG, "setStageUsers ROOMTYPE_RADIO is error,size=" + stageUsers.size());
                return;
            }
            for (int i = 0; i < stageUsers.size(); i++) {
                StageUser user = stageUsers.get(i);
                // Index 0 fills the host seat and index 1 fills the link slot. Radio entries with
                // any other index are ignored.
                if(user.getMikeIndex() == 0) {
                    displayStageUser(user);
                } else if(user.getMikeIndex() == 1) {
                    int role = roleStatusWrapper.getRoleWrapper().getRole();
                    // The connected guest is hidden when the slot is empty (userId 0), the user is
                    // not on mic (status other than 1), or the viewer's role is 2.
                    if(user.getUserId() == 0 || user.getMikestatus() != 1 || role == 2){
                        link_long_rl.setVisibility(View.GONE);
                    } else {
                        link_long_rl.setVisibility(View.VISIBLE);
                        link_long_rl.setTag(user);
                        RoundedImageView linkHeadImg = (RoundedImageView) link_long_rl.findViewById(R.id.link_usr_img);
                        setImageViewImg(linkHeadImg,null,user);
                        if(user.isGag()){
                            // ImageView.setAlpha(int) uses the range 0 to 255, so 128 is about
                            // half opacity for a gagged guest, and 255 restores full opacity.
                            linkHeadImg.setAlpha(128);
                            link_long_rl.findViewById(R.id.bannedImg).setVisibility(View.VISIBLE);
                        } else {
                            linkHeadImg.setAlpha(255);
                            link_long_rl.findViewById(R.id.bannedImg).setVisibility(View.GONE);
                        }
                    }

                    // 当是观众，且直播间没有开启时不做其他操作
                    if (!roleStatusWrapper.isOpen()
                            && roleStatusWrapper.getRoleWrapper().getRole() == 1) {
                        link_rl.setVisibility(View.GONE);
                    } else {
                        link_rl.setVisibility(View.VISIBLE);
                        setRadioRoomLinkViewStatus(roleStatusWrapper);
                    }

                    // Lays out the right-hand stack. With both views visible, the guest sits 21 dp
                    // from the top and the control 8 dp below it. With only one visible, that view
                    // sits 49 dp from the top. With neither visible, the layout params are left
                    // unchanged.
                    if (link_long_rl.getVisibility() == View.VISIBLE && link_rl.getVisibility() == View.VISIBLE) {
                        RelativeLayout.LayoutParams linkLong = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        linkLong.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        linkLong.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        linkLong.topMargin = DensityUtil.dip2px(context,21);
                        link_long_rl.setLayoutParams(linkLong);

                        RelativeLayout.LayoutParams linkShort = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        linkShort.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        // BELOW refers to link_long_rl's id, so that view needs an id in the
                        // layout for this rule to work.
                        linkShort.addRule(RelativeLayout.BELOW, link_long_rl.getId());
                        linkShort.topMargin = DensityUtil.dip2px(context,8);
                        link_rl.setLayoutParams(linkShort);
                    } else if (link_long_rl.getVisibility() == View.VISIBLE && link_rl.getVisibility() != View.VISIBLE) {
                        RelativeLayout.LayoutParams linkLong = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        linkLong.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        linkLong.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        linkLong.topMargin = DensityUtil.dip2px(context,49);
                        link_long_rl.setLayoutParams(linkLong);
                    } else if (link_rl.getVisibility() == View.VISIBLE && link_long_rl.getVisibility() != View.VISIBLE) {
                        RelativeLayout.LayoutParams linkShort = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        linkShort.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        linkShort.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        linkShort.topMargin = DensityUtil.dip2px(context,49);
                        link_rl.setLayoutParams(linkShort);
                    }
                }
            }
        }
        // Runs after the host seat's tag may have changed, so the follow button matches the
        // current host. The EmptyEvent is posted on the shared bus after every update that gets
        // this far.
        refreshAttentionView();
        EventBusHelper.getInstance().post(new EmptyEvent());
    }

    /**
     * Null outside the radio template, because link_rl is bound only there.
     */
    public View getLinkRL() {
        return link_rl;
    }

    /**
     * 显示上麦的人
     */
    private void displayStageUser(StageUser user) {
        // mikeIndex picks the seat views. Indices 4 to 6 need the six-seat template and 1 to 3
        // need a multi-seat template, because only those templates bind the seat layouts that
        // findViewById is called on.
        int mikeIndex = user.getMikeIndex();

        RelativeLayout headViewLayout = null;
        TextView nicknameView = null;
        AdornHeaderView headerImgView = null;
        View bannedImgView = null;
        WaveView waveView = null;
        switch (mikeIndex) {
            case 0:
                headViewLayout = this.zeroHead;
                nicknameView = (TextView) headViewLayout.findViewById(R.id.nickname0);
                headerImgView = (AdornHeaderView) headViewLayout.findViewById(R.id.zeroHeadImg);
                bannedImgView = headViewLayout.findViewById(R.id.zeroBannedImg);
                waveView = mZeroWaveView;
                break;
            case 1:
                headViewLayout = this.firstHead;
                nicknameView = (TextView) headViewLayout.findViewById(R.id.nickname1);
                headerImgView = (AdornHeaderView) headViewLayout.findViewById(R.id.firstHeadImg);
                bannedImgView = headViewLayout.findViewById(R.id.firstBannedImg);
                waveView = mFirstWaveView;
                break;
            case 2:
                headViewLayout = this.secondHead;
                nicknameView = (TextView) headViewLayout.findViewById(R.id.nickname2);
                headerImgView = (AdornHeaderView) headViewLayout.findViewById(R.id.secondHeadImg);
                bannedImgView = headViewLayout.findViewById(R.id.secondBannedImg);
                waveView = mSecondWaveView;
                break;
            case 3:
                headViewLayout = this.thirdHead;
                nicknameView = (TextView) headViewLayout.findViewById(R.id.nickname3);
                headerImgView = (AdornHeaderView) headViewLayout.findViewById(R.id.thirdHeadImg);
                bannedImgView = headViewLayout.findViewById(R.id.thirdBannedImg);
                waveView = mThirdWaveView;
                break;
            case 4:
                headViewLayout = this.fourthHead;
                nicknameView = (TextView) headViewLayout.findViewById(R.id.nickname4);
                headerImgView = (AdornHeaderView) headViewLayout.findViewById(R.id.fourthHeadImg);
                bannedImgView = headViewLayout.findViewById(R.id.fourthBannedImg);
                waveView = mFourthWaveView;
                break;
            case 5:
                headViewLayout = this.fifthHead;
                nicknameView = (TextView) headViewLayout.findViewById(R.id.nickname5);
                headerImgView = (AdornHeaderView) headViewLayout.findViewById(R.id.fifthHeadImg);
                bannedImgView = headViewLayout.findViewById(R.id.fifthBannedImg);
                waveView = mFifthWaveView;
                break;
            case 6:
                headViewLayout = this.sixthHead;
                nicknameView = (TextView) headViewLayout.findViewById(R.id.nickname6);
                headerImgView = (AdornHeaderView) headViewLayout.findViewById(R.id.sixthHeadImg);
                bannedImgView = headViewLayout.findViewById(R.id.sixthBannedImg);
                waveView = mSixthWaveView;
                break;
            default:
                break;
        }
        // An index outside 0 to 6 leaves every view null and ends here without touching any tag.
        if (nicknameView == null || headerImgView == null || bannedImgView == null || waveView == null) {
            return;
        }
        // Status 0 hides the level icon. After that the status chooses between on mic (1), locked
        // (2) and idle (anything else).
        if (user.getMikestatus() == 0) {
            headerImgView.hideLevelIconImage();
        }

        if (user.getMikestatus() == 1) {//用户已上麦
            nicknameView.setTextColor(context.getResources().getColor(R.color.white));
            nicknameView.setText(user.getNickname());
            // The avatar is reloaded only when the seat had no previous user, the small head URL
            // changed, or the checker tag is empty. The lock and idle branches clear that tag, so
            // a seat that goes idle and is taken again reloads even if the URL is the same.
            // getSmallHeadUrl must not be null here because equals is called on it.
            StageUser lastUser = (StageUser) headViewLayout.getTag();
            String lastHead = "";
            Object object = headerImgView.getTag(R.id.view_checker_tag);
            if (object != null) {
                lastHead = (String)object;
            }
            if (lastUser == null || !user.getSmallHeadUrl().equals(lastUser.getSmallHeadUrl()) || StringUtils.isNullOrEmpty(lastHead)) {
                setImageViewImg(null, headerImgView, user);
            }
            if (user.isGag()) {
                bannedImgView.setVisibility(View.VISIBLE);
                // A gagged user is shown at half opacity with the background cleared and the
                // ripple stopped. The other branch restores opacity but not the background.
                headerImgView.setAlpha(0.5f);
                headerImgView.setBackground(null);
                stopWaveViewImmediately(waveView);
            } else {
                bannedImgView.setVisibility(View.GONE);
                headerImgView.setAlpha(1.0f);
            }
        } else if (user.getMikestatus() == 2) {
            // A locked seat shows the host_wait string for the host and "N号麦" for guests; for
            // example, index 3 gives "3号麦".
            if (mikeIndex == 0) {
                nicknameView.setText(context.getString(R.string.host_wait));
            } else {
                nicknameView.setText(mikeIndex + "号麦");
            }
            nicknameView.setTextColor(context.getResources().getColor(R.color.b3b3b3));
            headerImgView.setImageDrawable(context.getResources().getDrawable(R.drawable.seat_locked));
            // Clearing the checker tag forces the next on-mic display of this seat to reload the
            // avatar.
            headerImgView.setTag(R.id.view_checker_tag,"");
            stopWaveViewImmediately(waveView);
        } else {//取闲置状态
            if (mikeIndex == 0) {
                nicknameView.setText(context.getString(R.string.host_wait));
                headerImgView.setImageDrawable(context.getResources().getDrawable(R.drawable.host_seat_bg));
            } else {
                nicknameView.setText(mikeIndex + "号麦");
                headerImgView.setImageDrawable(context.getResources().getDrawable(R.drawable.seat_bg));
            }
            nicknameView.setTextColor(context.getResources().getColor(R.color.b3b3b3));
            bannedImgView.setVisibility(View.GONE);
            headerImgView.setAlpha(1.0f);
            headerImgView.setTag(R.id.view_checker_tag,"");
            stopWaveViewImmediately(waveView);
        }
        // The tag is set last so that the reload check above compares against the previous
        // occupant.
        headViewLayout.setTag(user);
    }

    /**
     * Role 3 shows an empty sofa or the number waiting and opens the chooser. Role 2 shows "下麦"
     * and hangs up. Role 1 shows "上麦" with nobody waiting, or shows the count with "排队" (chooser)
     * while LOADING and "上麦" (apply) otherwise. Any other role changes nothing. Each call replaces
     * shortIv's click listener.
     */
    private void setLinkViewStatus(RoleStatusWrapper roleStatusWrapper) {
        int role = roleStatusWrapper.getRoleWrapper().getRole();
        int count = roleStatusWrapper.getCount();
        ImageView shortIv = (ImageView) stageView.findViewById(R.id.link_short_iv);
        ImageView sofaIv = (ImageView) stageView.findViewById(R.id.link_sofa_iv);
        TextView bigTv = (TextView) stageView.findViewById(R.id.link_big_tv);
        RelativeLayout PeopleRl = (RelativeLayout) stageView.findViewById(R.id.link_people_rl);
        TextView smallTv = (TextView) stageView.findViewById(R.id.link_small_tv);
        TextView personTv = (TextView) stageView.findViewById(R.id.link_person_tv);
        if (role == 3) {
            // Only exactly 0 shows the sofa. Any other count, including a negative one, shows the
            // count text.
            if (count == 0) {
                sofaIv.setVisibility(View.VISIBLE);
                bigTv.setVisibility(View.GONE);
                PeopleRl.setVisibility(View.GONE);
            } else {
                sofaIv.setVisibility(View.GONE);
                bigTv.setVisibility(View.GONE);
                PeopleRl.setVisibility(View.VISIBLE);
                smallTv.setText("等候");
                personTv.setText(count + "人");
            }
            shortIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stageViewInterface.chooseLinkMicUser();
                }
            });
        } else if (role == 2) {
            sofaIv.setVisibility(View.GONE);
            bigTv.setVisibility(View.VISIBLE);
            bigTv.setText("下麦");
            PeopleRl.setVisibility(View.GONE);
            shortIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fast-double-click check guards hang-up and apply. The chooser branches
                    // have no such check.
                    if (HuijiaoUtils.isFastDoubleClick()) return;
                    stageViewInterface.hangupLinkedMic();
                }
            });
        } else if (role == 1) {
            if (count == 0) {
                sofaIv.setVisibility(View.GONE);
                bigTv.setVisibility(View.VISIBLE);
                bigTv.setText("上麦");
                PeopleRl.setVisibility(View.GONE);
                shortIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (HuijiaoUtils.isFastDoubleClick()) return;
                        stageViewInterface.applyLinkMic();
                    }
                });
            } else {
                sofaIv.setVisibility(View.GONE);
                bigTv.setVisibility(View.GONE);
                PeopleRl.setVisibility(View.VISIBLE);
                if (roleStatusWrapper.getAudienceStatus() == AudienceStatus.LOADING) {
                    smallTv.setText("排队");
                    shortIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stageViewInterface.chooseLinkMicUser();
                        }
                    });
                } else {
                    smallTv.setText("上麦");
                    shortIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (HuijiaoUtils.isFastDoubleClick()) return;
                            stageViewInterface.applyLinkMic();
                        }
                    });
                }
                personTv.setText(count + "人");
            }
        }
    }



    /**
     * Same structure as setLinkViewStatus, but with the labels "挂断" and "连线", and any count of 0
     * or below counts as nobody waiting.
     */
    private void setRadioRoomLinkViewStatus(RoleStatusWrapper roleStatusWrapper) {
        int role = roleStatusWrapper.getRoleWrapper().getRole();
        int count = roleStatusWrapper.getCount();
        ImageView shortIv = (ImageView) stageView.findViewById(R.id.link_short_iv);
        ImageView sofaIv = (ImageView) stageView.findViewById(R.id.link_sofa_iv);
        TextView bigTv = (TextView) stageView.findViewById(R.id.link_big_tv);
        RelativeLayout PeopleRl = (RelativeLayout) stageView.findViewById(R.id.link_people_rl);
        TextView smallTv = (TextView) stageView.findViewById(R.id.link_small_tv);
        TextView personTv = (TextView) stageView.findViewById(R.id.link_person_tv);
        if (role == 3) {
            if (count <= 0) {
                sofaIv.setVisibility(View.VISIBLE);
                bigTv.setVisibility(View.GONE);
                PeopleRl.setVisibility(View.GONE);
            } else {
                sofaIv.setVisibility(View.GONE);
                bigTv.setVisibility(View.GONE);
                PeopleRl.setVisibility(View.VISIBLE);
                smallTv.setText("等候");
                personTv.setText(count + "人");
            }
            shortIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stageViewInterface.chooseLinkMicUser();
                }
            });
        } else if (role == 2) {
            sofaIv.setVisibility(View.GONE);
            bigTv.setVisibility(View.VISIBLE);
            bigTv.setText("挂断");
            PeopleRl.setVisibility(View.GONE);
            shortIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HuijiaoUtils.isFastDoubleClick()) return;
                    stageViewInterface.hangupLinkedMic();
                }
            });
        } else if (role == 1) {
            if (count <= 0) {
                sofaIv.setVisibility(View.GONE);
                bigTv.setVisibility(View.VISIBLE);
                bigTv.setText("连线");
                PeopleRl.setVisibility(View.GONE);
                shortIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (HuijiaoUtils.isFastDoubleClick()) return;
                        stageViewInterface.applyLinkMic();
                    }
                });
            } else {
                sofaIv.setVisibility(View.GONE);
                bigTv.setVisibility(View.GONE);
                PeopleRl.setVisibility(View.VISIBLE);
                if (roleStatusWrapper.getAudienceStatus() == AudienceStatus.LOADING) {
                    smallTv.setText("排队");
                    shortIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stageViewInterface.chooseLinkMicUser();
                        }
                    });
                } else {
                    smallTv.setText("连线");
                    shortIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (HuijiaoUtils.isFastDoubleClick()) return;
                            stageViewInterface.applyLinkMic();
                        }
                    });
                }
                personTv.setText(count + "人");
            }
        }
    }

    /**
     * Shadows the name View.OnClickListener inside this class. Tags that are null or not a
     * StageUser are ignored, while a tagged seat is forwarded whatever its mic status.
     */
    class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            AppLogUtil.i(TAG, "onClick:" + v.getTag());
            if (v.getTag() instanceof StageUser) {
                stageViewInterface.onClickUser(((StageUser) v.getTag()));
            }
        }
    }

    /**
     * Returns true in every case, so the long press is consumed and no click follows it, even on a
     * seat without a StageUser tag.
     */
    class OnLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            AppLogUtil.i(TAG, "onLongClick:" + v.getTag());
            if (v.getTag() instanceof StageUser) {
                stageViewInterface.onLongClickUser(((StageUser) v.getTag()));
            }
            return true;
        }
    }

    /**
     * Decides from the host seat's tag. The button is hidden when the host is the current user or
     * the seat is empty, and relation codes 5 and 1 hide it, 3 selects state 3, and any other code
     * selects state 1. Exceptions are logged and swallowed, so a failed lookup leaves the button
     * as it was.
     */
    public void refreshAttentionView() {
        try {
            StageUser user = (StageUser) zeroHead.getTag();
            if (user == null) return;
            if (UserConfig2.getMyUserIdInt() == user.getUserId() || user.getUserId() == 0) { //自己在主持位或主持位为空
                setAttentionViewStatus(2);
            } else {
                int relation = FriendManager.getInstance().getRelation(user.getUserId());
                if (relation == 5 || relation == 1)
                    setAttentionViewStatus(2);
                else if (relation == 3)
                    setAttentionViewStatus(3);
                else
                    setAttentionViewStatus(1);
            }
        } catch (Exception e) {
            AppLogUtil.e("StageViewImpl", "刷新关注控件失败！" + e.getMessage());
        }
    }

    /**
     * Callers pass exactly one of the two views. The URL is resolved for a 55 by 55 size with a
     * host or seat placeholder by mikeIndex. A blank URL skips the load, but the level icon is
     * still set on the header view.
     */
    private void setImageViewImg(ImageView imageView, AdornHeaderView adornHeaderView, StageUser user) {
        String headUrl = user.getSmallHeadUrl();
        int mikeIndex = user.getMikeIndex();
        String headPendants = user.getHeaderUrl();
        String headLevelIcon = user.getLevelIconUrl();
        String realUrl = ImageLoader2.getTrueLoadUrl(headUrl, 55, 55);
        int warmDraw = R.drawable.seat_bg;
        if (mikeIndex == 0) warmDraw = R.drawable.host_seat_bg;
        if (StringUtils.isNotBlank(realUrl)) {
            if (adornHeaderView != null) {
                adornHeaderView.setHeaderUrl(realUrl, headPendants, warmDraw);
            } else {
                ImageLoader2.loadBitmapWithSubImageView(realUrl, imageView, warmDraw);
            }
        }
        if (adornHeaderView != null)
            adornHeaderView.setLevelIconUrl(headLevelIcon);
    }

    /**
     * 更新说话状态
     */
    @Override
    public void setStageUserVolume(int userId, int volume) {
        // The radio template checks only the host seat, because the link guest has no ripple.
        if(roomTemplateType == ROOMTYPE_RADIO) {
            if (userIsInThisLayout(userId, zeroHead)) {
                showWaveView(mZeroWaveView);
            }
        } else if (roomTemplateType == ROOMTYPE_THREE) {//零 1 2 3
            // The first seat whose tag matches this user on mic (status 1) wins, and its ripple
            // starts. A user not on any seat changes nothing.
            if (userIsInThisLayout(userId, zeroHead)) {
                showWaveView(mZeroWaveView);
            } else if (userIsInThisLayout(userId, firstHead)) {
                showWaveView(mFirstWaveView);
            } else if (userIsInThisLayout(userId, secondHead)) {
                showWaveView(mSecondWaveView);
            } else if (userIsInThisLayout(userId, thirdHead)) {
                showWaveView(mThirdWaveView);
            }
        } else if (roomTemplateType == ROOMTYPE_SIX) {//零 1 2 3 4 5 6
            if (userIsInThisLayout(userId, zeroHead)) {
                showWaveView(mZeroWaveView);
            } else if (userIsInThisLayout(userId, firstHead)) {
                showWaveView(mFirstWaveView);
            } else if (userIsInThisLayout(userId, secondHead)) {
                showWaveView(mSecondWaveView);
            } else if (userIsInThisLayout(userId, thirdHead)) {
                showWaveView(mThirdWaveView);
            } else if (userIsInThisLayout(userId, fourthHead)) {
                showWaveView(mFourthWaveView);
            } else if (userIsInThisLayout(userId, fifthHead)) {
                showWaveView(mFifthWaveView);
            } else if (userIsInThisLayout(userId, sixthHead)) {
                showWaveView(mSixthWaveView);
            }
        }
    }


    /**
     * Mirrors setStageUserVolume: it finds the seat with the same on-mic match and stops its
     * ripple at once.
     */
    public void stopWaveViewImmediately(int userId) {
        if(roomTemplateType == ROOMTYPE_RADIO) {
            if (userIsInThisLayout(userId, zeroHead)) {
                stopWaveViewImmediately(mZeroWaveView);
            }
        } else if (roomTemplateType == ROOMTYPE_THREE) {//零 1 2 3
            if (userIsInThisLayout(userId, zeroHead)) {
                stopWaveViewImmediately(mZeroWaveView);
            } else if (userIsInThisLayout(userId, firstHead)) {
                stopWaveViewImmediately(mFirstWaveView);
            } else if (userIsInThisLayout(userId, secondHead)) {
                stopWaveViewImmediately(mSecondWaveView);
            } else if (userIsInThisLayout(userId, thirdHead)) {
                stopWaveViewImmediately(mThirdWaveView);
            }
        } else if (roomTemplateType == ROOMTYPE_SIX) {//零 1 2 3 4 5 6
            if (userIsInThisLayout(userId, zeroHead)) {
                stopWaveViewImmediately(mZeroWaveView);
            } else if (userIsInThisLayout(userId, firstHead)) {
                stopWaveViewImmediately(mFirstWaveView);
            } else if (userIsInThisLayout(userId, secondHead)) {
                stopWaveViewImmediately(mSecondWaveView);
            } else if (userIsInThisLayout(userId, thirdHead)) {
                stopWaveViewImmediately(mThirdWaveView);
            } else if (userIsInThisLayout(userId, fourthHead)) {
                stopWaveViewImmediately(mFourthWaveView);
            } else if (userIsInThisLayout(userId, fifthHead)) {
                stopWaveViewImmediately(mFifthWaveView);
            } else if (userIsInThisLayout(userId, sixthHead)) {
                stopWaveViewImmediately(mSixthWaveView);
            }
        }
    }

    /**
     * Passes 2000 to WaveView.start each time a volume report arrives for the seat.
     */
    private void showWaveView(WaveView waveView) {
        if (waveView != null) {
            final int srcSwitchTimes = 2000;
            waveView.start(srcSwitchTimes);
        }
    }

    private void stopWaveViewImmediately(WaveView waveView) {
        if (waveView != null) {
            waveView.stopImmediately();
        }
    }

    @Nullable
    @Override
    public Pair<RelativeLayout, AdornHeaderView> getStageUserHeadLayout(int userId) {
        RelativeLayout view = null;
        AdornHeaderView headImgView = null;
        if(roomTemplateType == ROOMTYPE_RADIO) {
            if (userIsInThisLayout(userId, zeroHead)) {
                view = (RelativeLayout) zeroHead.findViewById(R.id.zeroHeadImgLayout);
                view.setTag("zeroHeadImgLayout");
                headImgView = (AdornHeaderView) zeroHead.findViewById(R.id.zeroHeadImg);
            }
        } else if (roomTemplateType == ROOMTYPE_THREE) {//零 1 2 3
            if (userIsInThisLayout(userId, zeroHead)) {
                view = (RelativeLayout) zeroHead.findViewById(R.id.zeroHeadImgLayout);
                view.setTag("zeroHeadImgLayout");
                headImgView = (AdornHeaderView) zeroHead.findViewById(R.id.zeroHeadImg);
            } else if (userIsInThisLayout(userId, firstHead)) {
                view = (RelativeLayout) firstHead.findViewById(R.id.firstHeadImgLayout);
                headImgView = (AdornHeaderView) firstHead.findViewById(R.id.firstHeadImg);
            } else if (userIsInThisLayout(userId, secondHead)) {
                view = (RelativeLayout) secondHead.findViewById(R.id.secondHeadImgLayout);
                headImgView = (AdornHeaderView) secondHead.findViewById(R.id.secondHeadImg);
            } else if (userIsInThisLayout(userId, thirdHead)) {
                view = (RelativeLayout) thirdHead.findViewById(R.id.thirdHeadImgLayout);
                headImgView = (AdornHeaderView) thirdHead.findViewById(R.id.thirdHeadImg);
            }
        } else if (roomTemplateType == ROOMTYPE_SIX) {//零 1 2 3 4 5 6
            if (userIsInThisLayout(userId, zeroHead)) {
                view = (RelativeLayout) zeroHead.findViewById(R.id.zeroHeadImgLayout);
                view.setTag("zeroHeadImgLayout");
                headImgView = (AdornHeaderView) zeroHead.findViewById(R.id.zeroHeadImg);
            } else if (userIsInThisLayout(userId, firstHead)) {
                view = (RelativeLayout) firstHead.findViewById(R.id.firstHeadImgLayout);
                headImgView = (AdornHeaderView) firstHead.findViewById(R.id.firstHeadImg);
            } else if (userIsInThisLayout(userId, secondHead)) {
                view = (RelativeLayout) secondHead.findViewById(R.id.secondHeadImgLayout);
                headImgView = (AdornHeaderView) secondHead.findViewById(R.id.secondHeadImg);
            } else if (userIsInThisLayout(userId, thirdHead)) {
                view = (RelativeLayout) thirdHead.findViewById(R.id.thirdHeadImgLayout);
                headImgView = (AdornHeaderView) thirdHead.findViewById(R.id.thirdHeadImg);
            } else if (userIsInThisLayout(userId, fourthHead)) {
                view = (RelativeLayout) fourthHead.findViewById(R.id.fourthHeadImgLayout);
                headImgView = (AdornHeaderView) fourthHead.findViewById(R.id.fourthHeadImg);
            } else if (userIsInThisLayout(userId, fifthHead)) {
                view = (RelativeLayout) fifthHead.findViewById(R.id.fifthHeadImgLayout);
                headImgView = (AdornHeaderView) fifthHead.findViewById(R.id.fifthHeadImg);
            } else if (userIsInThisLayout(userId, sixthHead)) {
                view = (RelativeLayout) sixthHead.findViewById(R.id.sixthHeadImgLayout);
                headImgView = (AdornHeaderView) sixthHead.findViewById(R.id.sixthHeadImg);
            }
        }
        if (view == null || headImgView == null)
            return null;

        return new Pair<>(view, headImgView);
    }

    /**
     * False for an empty tag or for a user who is not on mic (status other than 1), even when the
     * ids match.
     */
    private boolean userIsInThisLayout(int userId, RelativeLayout relativeLayout) {
        StageUser user = (StageUser) relativeLayout.getTag();
        return user != null && user.getMikestatus() == 1 && user.getUserId() == userId;
    }

    /**
     * 按麦上用户的数据更新主播插件
     */
    public void updatePluginByStage(GamePluginConfigInfo.Data data, StagePluginInfo info) {
        // Every holder's seat must already carry a StageUser tag, because the tag is cast and read
        // without a null check. Every holder whose user matches an entry is updated with that
        // entry's text and the config's icon, font size and color.
        List<StagePluginInfo.MicPluginInfo.DataList> dataList = info.micPluginInfo.dataList;
        for (StagePluginInfo.MicPluginInfo.DataList dl : dataList) {
            for (PluginViewHolder pvh : pvhList) {
                if (((StageUser)pvh.rl.getTag()).getUserId() == dl.userId) {
                    pvh.ll.setVisibility(View.VISIBLE);
                    ImageLoader2.load(data.micInfo.icon, pvh.iv, false);
                    pvh.tv.setText(dl.text);
                    // textFont must parse as an integer and textColor must be in a format
                    // Color.parseColor accepts; otherwise these calls throw.
                    pvh.tv.setTextSize(Integer.valueOf(data.micInfo.textFont));
                    pvh.tv.setTextColor(Color.parseColor(data.micInfo.textColor));
                }
            }
        }
    }

    /**
     * 主播插件更新
     */
    public void updatePlugin(GamePluginConfigInfo.Data data) {
        // Status 0 hides all badges and restores the base dear-list margin. Status 1 raises the
        // dear list by 10 dp and shows badges on occupied seats. Any other status changes nothing.
        if (data.status == 0) {
            mDearListParams.bottomMargin = mDearListNottomMargin;
            dearList_rl.requestLayout();
            for (PluginViewHolder pvh : pvhList) {
                pvh.ll.setVisibility(View.GONE);
            }
        } else if (data.status == 1) {  //显示配置和非空
            mDearListParams.bottomMargin = mDearListNottomMargin + DisplayUtil.dp2px(context,10);
            dearList_rl.requestLayout();
            // Without pluginStage, every occupied seat gets micInfo.defaultValue. With
            // pluginStage, a seat gets the text of its user's stage entry, or the default when
            // none matches.
            if (data.pluginStage == null) {
                for (PluginViewHolder pvh : pvhList) {
                    StageUser su = (StageUser) pvh.rl.getTag();
                    if (su != null && su.getUserId() != 0) {
                        pvh.ll.setVisibility(View.VISIBLE);
                        ImageLoader2.load(data.micInfo.icon, pvh.iv, false);
                        pvh.tv.setText(data.micInfo.defaultValue);
                        pvh.tv.setTextSize(Integer.valueOf(data.micInfo.textFont));
                        pvh.tv.setTextColor(Color.parseColor(data.micInfo.textColor));
                    } else {
                        // Empty seats use INVISIBLE here, which keeps the badge space, while
                        // status 0 uses GONE.
                        pvh.ll.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                for (PluginViewHolder pvh : pvhList) {
                    StageUser su = (StageUser) pvh.rl.getTag();
                    if (su != null && su.getUserId() != 0) {
                        pvh.ll.setVisibility(View.VISIBLE);
                        ImageLoader2.load(data.micInfo.icon, pvh.iv, false);
                        pvh.tv.setTextSize(Integer.valueOf(data.micInfo.textFont));
                        pvh.tv.setTextColor(Color.parseColor(data.micInfo.textColor));
                        // Set to true when a per-user entry is found; it stays false and selects
                        // the default text otherwise.
                        boolean isDefault = false;
                        for (GameRoomStatusData.PluginInfo.PluginData.StageItem si :
                                 data.pluginStage.getData().getStageData()) {
                            if (su.getUserId() == si.getUserId()) {
                                isDefault = true;
                                pvh.tv.setText(si.getText());
                                break;
                            }
                        }
                        if (!isDefault) {
                            pvh.tv.setText(data.micInfo.defaultValue);
                        }
                    } else {
                        pvh.ll.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Builds holders for seat indices 0 to size-1 in order. Indices above 6 match no case and add
     * nothing.
     */
    private void initPlugin(int size) {
        for (int i = 0; i < size; i++) {
            PluginViewHolder pvh = new PluginViewHolder();
            switch (i) {
                case 0:
                    pvh.rl = zeroHead;
                    pvh.ll = (LinearLayout) zeroHead.findViewById(R.id.plugin_layout0);
                    pvh.tv = (TextView) zeroHead.findViewById(R.id.plugin_name0);
                    pvh.iv = (ImageView) zeroHead.findViewById(R.id.plugin_icon0);
                    pvhList.add(pvh);
                    break;
                case 1:
                    pvh.rl = firstHead;
                    pvh.ll = (LinearLayout) firstHead.findViewById(R.id.plugin_layout1);
                    pvh.tv = (TextView) firstHead.findViewById(R.id.plugin_name1);
                    pvh.iv = (ImageView) firstHead.findViewById(R.id.plugin_icon1);
                    pvhList.add(pvh);
                    break;
                case 2:
                    pvh.rl = secondHead;
                    pvh.ll = (LinearLayout) secondHead.findViewById(R.id.plugin_layout2);
                    pvh.tv = (TextView) secondHead.findViewById(R.id.plugin_name2);
                    pvh.iv = (ImageView) secondHead.findViewById(R.id.plugin_icon2);
                    pvhList.add(pvh);
                    break;
                case 3:
                    pvh.rl = thirdHead;
                    pvh.ll = (LinearLayout) thirdHead.findViewById(R.id.plugin_layout3);
                    pvh.tv = (TextView) thirdHead.findViewById(R.id.plugin_name3);
                    pvh.iv = (ImageView) thirdHead.findViewById(R.id.plugin_icon3);
                    pvhList.add(pvh);
                    break;
                case 4:
                    pvh.rl = fourthHead;
                    pvh.ll = (LinearLayout) fourthHead.findViewById(R.id.plugin_layout4);
                    pvh.tv = (TextView) fourthHead.findViewById(R.id.plugin_name4);
                    pvh.iv = (ImageView) fourthHead.findViewById(R.id.plugin_icon4);
                    pvhList.add(pvh);
                    break;
                case 5:
                    pvh.rl = fifthHead;
                    pvh.ll = (LinearLayout) fifthHead.findViewById(R.id.plugin_layout5);
                    pvh.tv = (TextView) fifthHead.findViewById(R.id.plugin_name5);
                    pvh.iv = (ImageView) fifthHead.findViewById(R.id.plugin_icon5);
                    pvhList.add(pvh);
                    break;
                case 6:
                    pvh.rl = sixthHead;
                    pvh.ll = (LinearLayout) sixthHead.findViewById(R.id.plugin_layout6);
                    pvh.tv = (TextView) sixthHead.findViewById(R.id.plugin_name6);
                    pvh.iv = (ImageView) sixthHead.findViewById(R.id.plugin_icon6);
                    pvhList.add(pvh);
                    break;
            }
        }
    }

    /**
     * Compared against roomTemplateType from ConstructParameter.
     */
    private static final int ROOMTYPE_THREE = 1;   //房间布局类型-3v3
    private static final int ROOMTYPE_SIX = 2;   //房间布局类型-6v6
    private static final int ROOMTYPE_RADIO = 3;   //房间布局类型-语音电台

    private static final int able = 1;
    private static final int disable = 2;
    private static final int black = 3;
    /**
     * Sent with the dear-list click statistic. It becomes 1 when updateRankingGap shows a gap tip
     * and 0 on the next update or when the tip's restore step runs.
     */
    private int isShowRankingGap = 0;
    /**
     * Starts true and is then set by setShowDearList. It decides whether updateRankingGap makes
     * the gap line visible.
     */
    private boolean isShowRankGap = true;

    /**
     * Every field is read once in the constructor. stageView must contain the dear-list and seat
     * ids for the chosen template, and mFollowView must not be null, because a click listener is
     * set on it at once.
     */
    public static class ConstructParameter {
        public Context context;
        public View stageView;
        public View mFollowView;
        public StageView.StageActionListener stageViewInterface;
        public int roomTemplateType;   //房间布局类型
        public boolean isShownDearList;  //亲密榜是否展示
    }
}
