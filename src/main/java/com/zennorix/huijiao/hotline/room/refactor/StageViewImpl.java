/*
 * Builds and animates the stage strip of a room: a host head, up to three guest heads, a fifth
 * action slot for link-mic requests, and a zero head shown when there is no host. setStageUsers
 * runs dealData so that index 0 holds the host (or a placeholder with status 1). It then branches
 * on the viewer's own role to audienceStage, compereStage or guestStage, which fill heads with
 * setInfo and call calcLayout to slide each head to margins derived from the screen width. The
 * host head carries a follow button whose state lives in its view tag and whose clicks go out
 * through StageActionListener. Volume events find the head whose tagged StageUser matches and play
 * staggered ripples on three circle views that the constructor inserts at child indexes 0 to 2 of
 * each user head.
 */
package com.zennorix.huijiao.hotline.room.refactor;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.room.bean.AudienceStatus;
import com.zennorix.huijiao.hotline.room.bean.RoleStatusWrapper;
import com.zennorix.huijiao.hotline.room.bean.StageUser;
import com.zennorix.huijiao.hotline.room.view.StageView;
import com.zennorix.huijiao.manager.RelationManager;
import com.zennorix.huijiao.manager.LoginUserManager;
import com.zennorix.huijiao.networkold.DimenUtil;
import com.zennorix.huijiao.support.RoundedImageView;
import com.zennorix.huijiao.ui.activity.animation.Rotate3dAnimation;
import com.zennorix.huijiao.utils.ImageLoader;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.UserUtils;
import com.zennorix.huijiao.utils.debugsettings.FeatureFlags;
import com.zennorix.huijiao.utils.DensityUtil;
import com.renviren.ndk.dto.HostAttention;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * All methods touch views directly, so Android requires calling them on the main thread; the
 * posted and delayed runnables below also run there.
 */
public class StageViewImpl implements StageView {
    private static final String TAG = "StageViewImpl";
    /**
     * Follow-button states stored as the attentionView tag; the click handler in initAttentionView
     * compares the tag with the literals 1 and 3, so these values must stay as they are.
     */
    private static final int able = 1;
    private static final int disable = 2;
    private static final int black = 3;

    private Context context;
    private StageView.StageActionListener stageViewInterface;
    private boolean isOnLine = FeatureFlags.enabled;
    // 房间相关属性
    private boolean isFirstInRoom = true;
    /**
     * Previous and current stage lists used by markStageUsersStatus, which matches users by
     * userId; stageUsersNew must be non-null before that method runs.
     */
    private List<StageUser> stageUsersOld = new ArrayList<StageUser>();
    /**
     * The wrapper last applied by setStageUsers0, recorded after the stage branch has run.
     */
    private RoleStatusWrapper vacantStatusWrapperOld = null;

    /**
     * vacantStatusWrapperNew is set first in setStageUsers0 and supplies the people count that
     * setFifthHeadStyleNew and the flip animation print as "N人".
     */
    private List<StageUser> stageUsersNew = null;
    private RoleStatusWrapper vacantStatusWrapperNew = null;

    // 舞台视图类
    private RelativeLayout zeroHead;
    /**
     * firstHead shows the host and holds the follow button, second to fourth show guests, and
     * fifthHead is the action slot that calcLayout puts after the last occupied head when
     * isFifthPosition is true.
     */
    private RelativeLayout firstHead;
    private RelativeLayout secondHead;
    private RelativeLayout thirdHead;
    private RelativeLayout fourthHead;
    private RelativeLayout fifthHead;

    /**
     * Fifth-slot styles: X lets the host choose a listener to link, Y shows "connecting", Z lets a
     * listener apply to link.
     */
    private final int FifthHeadStyle_X = 1;
    private final int FifthHeadStyle_Y = 2;
    private final int FifthHeadStyle_Z = 3;

    /**
     * Counts finished first halves of flips; odd values show the users face, even values the
     * loading face.
     */
    private int turnAnimationCount = 0;

    /**
     * When set, each tick starts one flip of the fifth slot; turnAnimationCountDownTimerCancel
     * stops further ticks.
     */
    private TurnAnimationCountDownTimer turnAnimationCountDownTimer;


    /**
     * The follow button: its tag holds able, disable or black, and its parent's tag is read as the
     * host StageUser by attentionOperation and refreshAttentionView.
     */
    private View attentionView;
    /**
     * Shows text of the form "<number>粉丝"; getAttentionCount parses that exact form back into a
     * number.
     */
    private TextView attentionCountView;


    /**
     * 构造类参数
     */
    public static class ConstructParameter {
        /**
         * Receives user clicks, follow changes and link-mic actions.
         */
        public StageView.StageActionListener stageViewInterface;
        public Context context;
        /**
         * Root view that must contain every head id and the follow button id looked up in the
         * constructor.
         */
        public View stageView;
    }

    /**
     * Looks up all views, wires click handling on the four user heads, then sizes, parks and
     * decorates the heads. The init order matters: initSizeCount must run before initMargins,
     * because the margins read bigR and the other sizes, which are zero until computed.
     */
    public StageViewImpl(ConstructParameter constructParameter) {
        context = constructParameter.context;
        View stageView = constructParameter.stageView;
        attentionView = stageView.findViewById(R.id.firstHeadAttention);
        // The count label is searched inside the follow button, not in the whole stage.
        attentionCountView = (TextView) attentionView.findViewById(R.id.firstTitle);
        this.stageViewInterface = constructParameter.stageViewInterface;

        zeroHead = (RelativeLayout) stageView.findViewById(R.id.zeroHead);
        firstHead = (RelativeLayout) stageView.findViewById(R.id.firstHead);
        secondHead = (RelativeLayout) stageView.findViewById(R.id.secondHead);
        thirdHead = (RelativeLayout) stageView.findViewById(R.id.thirdHead);
        fourthHead = (RelativeLayout) stageView.findViewById(R.id.fourthHead);
        fifthHead = (RelativeLayout) stageView.findViewById(R.id.fifthHead);

        // Reads the StageUser that setInfo stored as the head's tag; a head without a StageUser
        // tag, for example one never filled, ignores the click.
        class StageHeadClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "onClick:" + v.getTag());
                if (v.getTag() instanceof StageUser) {
                    stageViewInterface.onClickUser((StageUser) v.getTag());
                }
            }
        }
        // Only the four user heads get these listeners; zeroHead has none, and the fifth slot's
        // image gets its own in setFifthHeadStyleNew.
        firstHead.setOnClickListener(new StageHeadClickListener());
        secondHead.setOnClickListener(new StageHeadClickListener());
        thirdHead.setOnClickListener(new StageHeadClickListener());
        fourthHead.setOnClickListener(new StageHeadClickListener());

        class StageHeadLongClickListener implements View.OnLongClickListener {
            @Override
            public boolean onLongClick(View v) {
                LogUtil.i(TAG, "onLongClick:" + v.getTag());
                if (v.getTag() instanceof StageUser) {
                    stageViewInterface.onLongClickUser((StageUser) v.getTag());
                }
                // Returning true consumes the long press, so Android does not also deliver a
                // normal click for it.
                return true;
            }
        }

        firstHead.setOnLongClickListener(new StageHeadLongClickListener());
        secondHead.setOnLongClickListener(new StageHeadLongClickListener());
        thirdHead.setOnLongClickListener(new StageHeadLongClickListener());
        fourthHead.setOnLongClickListener(new StageHeadLongClickListener());

        initTest();
        // Must precede initMargins and any calcLayout call, because all positions are derived from
        // these sizes.
        initSizeCount();
        initMargins();
        // Runs last so the wave circles are inserted in front of the children already in each
        // head.
        initWaveAnimation();
    }

    /**
     * 设置attentionView的状态
     *
     * @param status
     */
    private void setAttentionViewStatus(int status) {
        // The icon is looked up on every call. Any status other than disable or black is treated
        // as able.
        ImageView imageView = (ImageView) attentionView.findViewById(R.id.attention_icon);
        // The disable look is grey with a delete icon; the tag written here is what the next click
        // acts on.
        if (status == disable) {//已关注
            attentionView.setBackgroundResource(R.drawable.shape_bg_stage_user_compere_gray);
            imageView.setImageResource(R.drawable.stage_delete);
            attentionCountView.setTextColor(Color.parseColor("#8a8a8a"));
            attentionView.setTag(Integer.valueOf(disable));
        } else if (status == black) {//黑名单
            attentionView.setBackgroundResource(R.drawable.shape_bg_stage_user_compere_huang);
            imageView.setImageResource(R.drawable.stage_add);
            attentionCountView.setTextColor(Color.parseColor("#ffec6a"));
            attentionView.setTag(Integer.valueOf(black));
        } else {//控件可用
            attentionView.setBackgroundResource(R.drawable.shape_bg_stage_user_compere_huang);
            imageView.setImageResource(R.drawable.stage_add);
            attentionCountView.setTextColor(Color.parseColor("#ffec6a"));
            attentionView.setTag(Integer.valueOf(able));
        }
    }

    /**
     * 增加粉丝计数1
     */
    private void attentionCountPlus() {
        // Adds one to the shown count and reports a follow for the tagged host.
        updateAttentionCount(1);
    }

    /**
     * 减少粉丝计数1
     */
    private void attentionCountSub() {
        // Subtracts one from the shown count and reports an unfollow for the tagged host.
        updateAttentionCount(-1);
    }


    /**
     * 更新粉丝数量
     * @param count 粉丝数：增加或减少
     */
    private void updateAttentionCount(int count) {
        // Accepts only +1 or -1; any other value changes nothing and sends no callback. Example:
        // text "12粉丝" with count 1 becomes 13, is written back as "13粉丝", and addAttention is
        // sent.
        if (count == 1 || count == -1) {
            long attentionCount = getAttentionCount();
            attentionCount += count;
            setAttentionCount(attentionCount);
            // A positive step means follow, a negative step means unfollow.
            attentionOperation(count > 0);
        }
    }

    /**
     * 关注或取消关注当前主持人
     */
    private void attentionOperation(boolean isAttentioned) {
        // The host is taken from the tag of the follow button's parent layout; if that layout was
        // never tagged, null is passed to the listener.
        StageUser stageUser = (StageUser) ((RelativeLayout) attentionView.getParent()).getTag();
        if (isAttentioned) {
            stageViewInterface.addAttention(stageUser);
        } else {
            stageViewInterface.cancelAttention(stageUser);
        }
    }

    private long getAttentionCount() {
        // Strips the "粉丝" suffix and parses what remains, so "128粉丝" gives 128; any other text
        // makes Long.valueOf throw NumberFormatException.
        return Long.valueOf(attentionCountView.getText().toString().replace("粉丝", ""));
    }

    private void setAttentionCount(long count) {
        // Writes the same "<number>粉丝" form that getAttentionCount expects.
        attentionCountView.setText(count + "粉丝");
    }

    /**
     * 初始化波纹动画视图
     */
    private void initWaveAnimation() {
        // Each addView at index 0 pushes the existing children one place right, so after three
        // inserts children 0 to 2 are wave circles and the head's own children start at index 3.
        // The host uses 60 dp circles with 16.5 dp margins, and guests use 45 dp circles with 17.5
        // dp margins.
        firstHead.addView(makeWaveView(60,16.5f), 0);
        firstHead.addView(makeWaveView(60,16.5f), 0);
        firstHead.addView(makeWaveView(60,16.5f), 0);
        hiddenWave(firstHead);

        secondHead.addView(makeWaveView(45,17.5f), 0);
        secondHead.addView(makeWaveView(45,17.5f), 0);
        secondHead.addView(makeWaveView(45,17.5f), 0);
        hiddenWave(secondHead);

        thirdHead.addView(makeWaveView(45,17.5f), 0);
        thirdHead.addView(makeWaveView(45,17.5f), 0);
        thirdHead.addView(makeWaveView(45,17.5f), 0);
        hiddenWave(thirdHead);

        fourthHead.addView(makeWaveView(45,17.5f), 0);
        fourthHead.addView(makeWaveView(45,17.5f), 0);
        fourthHead.addView(makeWaveView(45,17.5f), 0);
        hiddenWave(fourthHead);

    }

    /**
     * Indexes 3 and 4 assume the three wave circles were already inserted, so they address the
     * head's first two original children.
     */
    private void hiddenWave(RelativeLayout relativeLayout) {
        ImageView imageView = (ImageView) relativeLayout.getChildAt(3);
        ImageView imageView2 = (ImageView) relativeLayout.getChildAt(4);
        imageView.setVisibility(View.GONE);
        imageView2.setVisibility(View.GONE);
    }

    /**
     * r is the circle diameter in dp and is used for both width and height; the same dp margin
     * goes to left and top. Both are converted to pixels with DensityUtil.dip2px, and the white
     * circle drawable is clipped to an oval.
     */
    private RoundedImageView makeWaveView(float r, float marginTopLeft) {
        RoundedImageView roundedImageView = new RoundedImageView(context);
        int width = DensityUtil.dip2px(context, r);
        int marginInt = DensityUtil.dip2px(context, marginTopLeft);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        params.setMargins(marginInt, marginInt, 0, 0);
        roundedImageView.setLayoutParams(params);
        roundedImageView.setOval(true);
        roundedImageView.setImageResource(R.drawable.white_circle_shape);
        return roundedImageView;
    }

    /**
     * 初始化测试函数
     */
    private void initTest() {
        if (isOnLine) {
        }
    }

    private void initMargins() {
        // Makes all six heads visible and moves their existing layout params off screen so that
        // the first calcLayout slides them in.
        zeroHead.setVisibility(View.VISIBLE);
        firstHead.setVisibility(View.VISIBLE);
        secondHead.setVisibility(View.VISIBLE);
        thirdHead.setVisibility(View.VISIBLE);
        fourthHead.setVisibility(View.VISIBLE);
        fifthHead.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) zeroHead.getLayoutParams();
        // Zero and first heads start two big radii to the left of the screen edge, at x = -2 *
        // bigR.
        params0.setMargins((int) (bigR * -2), (int) centerTopBig, 0, 0);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) firstHead.getLayoutParams();
        params1.setMargins((int) (bigR * -2), (int) centerTopBig, 0, 0);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) secondHead.getLayoutParams();
        // The guest heads and fifth slot start at disWidth + 1, one pixel past the right edge.
        params2.setMargins((int) disWidthMore, (int) centerTopSmall, 0, 0);

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) thirdHead.getLayoutParams();
        params3.setMargins((int) disWidthMore, (int) centerTopSmall, 0, 0);

        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) fourthHead.getLayoutParams();
        params4.setMargins((int) disWidthMore, (int) centerTopSmall, 0, 0);

        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) fifthHead.getLayoutParams();
        params5.setMargins((int) disWidthMore, (int) centerTopSmall, 0, 0);
    }

    /**
     * The first call is posted 500 ms late on zeroHead. isFirstInRoom is cleared only when that
     * runnable runs, so any call arriving before then is also delayed by its own 500 ms, and these
     * calls run in the order they were posted. The list and wrapper are captured as they are at
     * call time.
     */
    @Override
    public void setStageUsers(final List<StageUser> stageUsers, final RoleStatusWrapper vacantStatusWrapper) {

        if (isFirstInRoom) {
            zeroHead.postDelayed(new Runnable() {

                @Override
                public void run() {
                    setStageUsers0(stageUsers, vacantStatusWrapper);
                    isFirstInRoom = false;
                }
            }, 500);

        } else {
            setStageUsers0(stageUsers, vacantStatusWrapper);
        }
    }

    /**
     * The wrapper and its role wrapper must be non-null. The role here is the local viewer's: 1
     * listener, 2 guest, 3 host, as the inline notes say. Any other role leaves the stage as it
     * is, but the wrapper is still stored as the old one.
     */
    public void setStageUsers0(List<StageUser> stageUsers, RoleStatusWrapper vacantStatusWrapper) {
        // dealData may remove the host from the passed list and may return a different list, so
        // only the returned list is used from here on.
        stageUsers = dealData(stageUsers);
        vacantStatusWrapperNew = vacantStatusWrapper;
        int role = vacantStatusWrapperNew.getRoleWrapper().getRole();
        if (role == 1) {// 听众
            audienceStage(stageUsers, vacantStatusWrapper);
        } else if (role == 3) {// 主持人
            compereStage(stageUsers, vacantStatusWrapper);
        } else if (role == 2) {// 嘉宾
            guestStage(stageUsers, vacantStatusWrapper);
        }

        vacantStatusWrapperOld = vacantStatusWrapper;
    }

    /**
     * 标记舞台人员状态
     * 1.新列表中新出现的人员
     * 2.旧列表中已不在新列表的人员
     * 0.不显示特殊提示
     */

    private void markStageUsersStatus() {

        // An old user absent from the new list gets room status 2; an old user still present gets
        // 0. Matching is by userId only.
        for (int i = 0; i < stageUsersOld.size(); i++) {
            StageUser user = stageUsersOld.get(i);
            int mUserId = user.getUserId();
            boolean flag = true;
            for (int j = 0; j < stageUsersNew.size(); j++) {
                if (mUserId == stageUsersNew.get(j).getUserId()) {
                    flag = false;
                }
            }
            if (flag) {
                user.setRoomStatus(2);
            } else {
                user.setRoomStatus(0);
            }
        }

        // A new user absent from the old list gets room status 1. Example: old [H, A, B] and new
        // [H, B, C] give A 2, B 0 and H 0 in the old list, and C 1 with H and B 0 in the new list.
        for (int i = 0; i < stageUsersNew.size(); i++) {
            StageUser user = stageUsersNew.get(i);
            int mUserId = user.getUserId();
            boolean flag = true;
            for (int j = 0; j < stageUsersOld.size(); j++) {
                if (stageUsersOld.get(j).getUserId() == mUserId) {
                    flag = false;
                }
            }
            if (flag) {
                user.setRoomStatus(1);
            } else {
                user.setRoomStatus(0);
            }
        }

        // Collects new arrivals so they can be appended after the users who were already on stage.
        List<StageUser> temp = new ArrayList<StageUser>();

        // 跳过1号位置的主持人，把新出现的人员移到列表末尾
        for (int i = 1; i < stageUsersNew.size(); i++) {
            StageUser user = stageUsersNew.get(i);
            if (user.getRoomStatus() == 1) {
                stageUsersNew.remove(i);
                temp.add(user);
            }
        }

        // Arrivals go to the end in the order they were collected.
        stageUsersNew.addAll(stageUsersNew.size(), temp);

    }

    // 处理人员数据
    private List<StageUser> dealData(List<StageUser> stageUsers) {
        // A null input is treated as an empty stage.
        if (null == stageUsers) {
            stageUsers = new ArrayList<StageUser>();
        }

        // Placeholder used when no host is found; status 1 is what the stage builders read as "no
        // host, show the plus button".
        StageUser user = new StageUser();
        user.setStatus(1);
        StageUser targetUser = user;
        boolean hostExist = false;
        // Takes the first user with role 3 out of the list; the break stops the scan, so only one
        // host is moved.
        for (int i = 0; i < stageUsers.size(); i++) {
            StageUser u = stageUsers.get(i);
            if (u.getRole() == 3) {// 主持人
                targetUser = u;
                stageUsers.remove(i);
                hostExist = true;
                break;
            }
        }

        // Without a host, every guest is dropped and the result is just [placeholder]. Example:
        // [G1, G2] becomes [placeholder], while [G1, H, G2] becomes [H, G1, G2].
        if (!hostExist) {
            stageUsers = new ArrayList<StageUser>();
        }
        // The result always has at least one entry, and index 0 is the host or the placeholder.
        stageUsers.add(0, targetUser);
        return stageUsers;
    }

    // 配置第5个位置的样式数据_新
    private void setFifthHeadStyleNew(final int style) {
        // Reads the new-style views of the fifth slot; the count label comes from
        // vacantStatusWrapperNew.
        final ImageView imageView = (ImageView) fifthHead.findViewById(R.id.fifthImageViewNew);
        TextView textView = (TextView) fifthHead.findViewById(R.id.fifthTextViewNew);
        TextView textView2 = (TextView) fifthHead.findViewById(R.id.fifthTextViewNew2);
        textView.setText(vacantStatusWrapperNew.getCount() + "人");

        // Each call replaces the image's click listener, so only the latest style's action
        // responds. The pressed image set on click stays until the style is applied again.
        if (style == FifthHeadStyle_X) {
            imageView.setImageResource(R.drawable.stage_apply);
            textView2.setText("选择听众");
            // 主持人选择连麦听众
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    imageView.setImageResource(R.drawable.stage_apply_press);
                    stageViewInterface.chooseLinkMicUser();
                }
            });
        } else if (style == FifthHeadStyle_Y) {
            imageView.setImageResource(R.drawable.stage_connect);
            textView2.setText("连接中...");
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 合麦连接中
                    imageView.setImageResource(R.drawable.stage_connect_press);
                }
            });
        } else if (style == FifthHeadStyle_Z) {
            imageView.setImageResource(R.drawable.stage_apply);
            textView2.setText("我要连麦");
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 申请连接
                    imageView.setImageResource(R.drawable.stage_apply_press);
                    stageViewInterface.applyLinkMic();
                }
            });
        }
    }

    /**
     * Stops further ticks of an existing timer and keeps the reference.
     */
    private void turnAnimationCountDownTimerCancel() {
        if (null != turnAnimationCountDownTimer) {
            turnAnimationCountDownTimer.cancel();
        }
    }

    /**
     * Flips the given layout in two 400 ms halves: 0 to 90 degrees hides it edge-on, the face is
     * swapped, and then 270 to 360 degrees brings it back. The pivot is half the layout's size at
     * call time, so an unmeasured layout with size 0 turns about its top-left corner. Both starts
     * are posted so they run on a later message of the layout's queue.
     */
    private void makeTurnAnimation(final LinearLayout lLayout) {
        final ImageView imageView = (ImageView) fifthHead.findViewById(R.id.fifthImageView);
        final TextView textView = (TextView) fifthHead.findViewById(R.id.fifthTextView);
        final float centerX = lLayout.getWidth() / 2.0f;
        final float centerY = lLayout.getHeight() / 2.0f;

        // 构建3D旋转动画对象，旋转角度为0到90度，这使得ImageView将会从可见变成不可见
        final Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90, centerX, centerY, 0f, true);
        // 动画持续时间 单位毫秒
        rotation.setDuration(400);
        // 动画完成后保持完成的状态
        rotation.setFillAfter(true);
        rotation.setInterpolator(new LinearInterpolator());
        // 设置动画的监听器
        rotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // 获取ImageView当前的Drawable
                imageView.getDrawable();
                // Parity picks the face. The first flip (count 1) shows the users icon with "N人",
                // the second (count 2) shows the loading icon with "连接中", and they keep
                // alternating.
                turnAnimationCount++;
                if (turnAnimationCount % 2 == 1) {
                    imageView.setImageResource(R.drawable.ic_users);
                    textView.setText(vacantStatusWrapperNew.getCount() + "人");
                } else {
                    imageView.setImageResource(R.drawable.stage_loading);
                    textView.setText("连接中");
                }

                // 从270度旋转到360度，这样ImageView一开始什么都看不到，
                // 然后慢慢旋转到正向面。
                // 参数含义 270表示开始的角度，360表示结束的角度
                final Rotate3dAnimation rotation = new Rotate3dAnimation(270, 360, centerX, centerY, 0f,
                        true);
                rotation.setDuration(400);
                rotation.setFillAfter(true);
                rotation.setInterpolator(new LinearInterpolator());
                rotation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                    }
                });
                // The second half starts from a posted runnable instead of from inside the first
                // half's end callback.
                lLayout.post(new Runnable() {

                    @Override
                    public void run() {
                        lLayout.startAnimation(rotation);
                    }
                });
            }
        });
        lLayout.post(new Runnable() {

            @Override
            public void run() {
                lLayout.startAnimation(rotation);
            }
        });
    }

    @SuppressWarnings("unused")
    private void makeTurnAnimation0(final LinearLayout lLayout, final ImageView image) {
        final float centerX = lLayout.getWidth() / 2.0f;
        final float centerY = lLayout.getHeight() / 2.0f;

        // 构建3D旋转动画对象，旋转角度为0到90度，这使得ImageView将会从可见变成不可见
        final Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90, centerX, centerY, 0f, true);
        // 动画持续时间 单位毫秒
        rotation.setDuration(400);
        // 动画完成后保持完成的状态
        rotation.setFillAfter(true);
        rotation.setInterpolator(new LinearInterpolator());
        // 设置动画的监听器
        rotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                image.setImageResource(R.drawable.stage_loading);
                // 从270度旋转到360度，这样ImageView一开始什么都看不到， 然后慢慢旋转到正向面。
                // 参数含义 270表示开始的角度，360表示结束的角度
                final Rotate3dAnimation rotation = new Rotate3dAnimation(270, 360, centerX, centerY, 0f,
                        true);
                rotation.setDuration(400);
                rotation.setFillAfter(true);
                rotation.setInterpolator(new LinearInterpolator());
                rotation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                    }
                });
                lLayout.post(new Runnable() {

                    @Override
                    public void run() {
                        lLayout.startAnimation(rotation);
                    }
                });
            }
        });
        lLayout.post(new Runnable() {

            @Override
            public void run() {
                lLayout.startAnimation(rotation);
            }
        });
    }

    /**
     * Stage shown when the viewer is the host. The list size from dealData picks the branch; sizes
     * above 4 match no branch and leave the heads where they are.
     */
    private void compereStage(List<StageUser> stageUsers, RoleStatusWrapper vacantStatusWrapper) {
        int length = stageUsers.size();
        if (length == 1) {// 初始状态
            StageUser user0 = stageUsers.get(0);
            if (user0.getStatus() == 1) {// 显示加号按钮
                // The placeholder is at index 0, so calcLayout(0) centres zeroHead and parks every
                // other head.
                calcLayout(length - 1, false);
            } else {
                setInfo(firstHead, user0);
                if (vacantStatusWrapper.isOpen()) {
                    // 显示申请连麦按钮
                    setFifthHeadStyleNew(FifthHeadStyle_X);
                    // With link-mic open the fifth slot adds one position. Example: host alone
                    // gives calcLayout(2, true), with the host on the left and the fifth slot on
                    // the right.
                    calcLayout(length + 1, true);
                } else {// 显示加号按钮
                    calcLayout(length, false);
                }
            }

        } else if (length == 2) {
            StageUser user0 = stageUsers.get(0);
            StageUser user1 = stageUsers.get(1);
            setInfo(firstHead, user0);
            setInfo(secondHead, user1);

            if (vacantStatusWrapper.isOpen()) {
                setFifthHeadStyleNew(FifthHeadStyle_X);
                calcLayout(length + 1, true);
            } else {// 显示加号按钮
                calcLayout(length, false);
            }
        } else if (length == 3) {
            StageUser user0 = stageUsers.get(0);
            StageUser user1 = stageUsers.get(1);
            StageUser user2 = stageUsers.get(2);
            setInfo(firstHead, user0);
            setInfo(secondHead, user1);
            setInfo(thirdHead, user2);

            if (vacantStatusWrapper.isOpen()) {
                setFifthHeadStyleNew(FifthHeadStyle_X);
                calcLayout(length + 1, true);
            } else {// 显示加号按钮
                calcLayout(length, false);
            }
        } else if (length == 4) {
            StageUser user0 = stageUsers.get(0);
            StageUser user1 = stageUsers.get(1);
            StageUser user2 = stageUsers.get(2);
            StageUser user3 = stageUsers.get(3);
            setInfo(firstHead, user0);
            setInfo(secondHead, user1);
            setInfo(thirdHead, user2);
            setInfo(fourthHead, user3);
            // With four users every slot is taken, so the fifth slot is not shown even when
            // link-mic is open.
            calcLayout(length, false);
        }
    }

    // 听众舞台处理（可能包含主持人_空）
    private void audienceStage(List<StageUser> stageUsers, RoleStatusWrapper vacantStatusWrapper) {
        int length = stageUsers.size();
        if (length == 1) {// 初始状态
            StageUser user0 = stageUsers.get(0);
            if (user0.getStatus() == 1) {// 显示加号按钮
                calcLayout(length - 1, false);
            } else {
                if (vacantStatusWrapper.getAudienceStatus() == AudienceStatus.LOADING) {
                    setInfo(firstHead, user0);
                    // 显示连接中按钮
                    setFifthHeadStyleNew(FifthHeadStyle_Y);
                    calcLayout(length + 1, true);
                } else if (vacantStatusWrapper.isOpen()) {
                    // 显示申请连麦按钮
                    setInfo(firstHead, user0);
                    setFifthHeadStyleNew(FifthHeadStyle_Z);
                    calcLayout(length + 1, true);
                } else {// 显示加号按钮
                    setInfo(firstHead, user0);
                    // calcLayout ignores isFifthPosition when length is 1, so this places only the
                    // host in the centre.
                    calcLayout(length, true);
                }
            }

        } else if (length == 2) {
            if (vacantStatusWrapper.getAudienceStatus() == AudienceStatus.LOADING) {
                setInfo(firstHead, stageUsers.get(0));
                setInfo(secondHead, stageUsers.get(1));
                setFifthHeadStyleNew(FifthHeadStyle_Y);
                calcLayout(length + 1, true);
            } else if (vacantStatusWrapper.isOpen()) {
                setInfo(firstHead, stageUsers.get(0));
                setInfo(secondHead, stageUsers.get(1));
                setFifthHeadStyleNew(FifthHeadStyle_Z);
                calcLayout(length + 1, true);
            } else {// 显示加号按钮
                setInfo(firstHead, stageUsers.get(0));
                setInfo(secondHead, stageUsers.get(1));
                calcLayout(length, false);
            }
        } else if (length == 3) {
            if (vacantStatusWrapper.getAudienceStatus() == AudienceStatus.LOADING) {
                setInfo(firstHead, stageUsers.get(0));
                setInfo(secondHead, stageUsers.get(1));
                setInfo(thirdHead, stageUsers.get(2));
                setFifthHeadStyleNew(FifthHeadStyle_Y);
                calcLayout(length + 1, true);
            } else if (vacantStatusWrapper.isOpen()) {
                setInfo(firstHead, stageUsers.get(0));
                setInfo(secondHead, stageUsers.get(1));
                setInfo(thirdHead, stageUsers.get(2));
                setFifthHeadStyleNew(FifthHeadStyle_Z);
                calcLayout(length + 1, true);
            } else {// 显示加号按钮
                setInfo(firstHead, stageUsers.get(0));
                setInfo(secondHead, stageUsers.get(1));
                setInfo(thirdHead, stageUsers.get(2));
                calcLayout(length, false);
            }
        } else if (length == 4) {
            StageUser user0 = stageUsers.get(0);
            StageUser user1 = stageUsers.get(1);
            StageUser user2 = stageUsers.get(2);
            StageUser user3 = stageUsers.get(3);
            setInfo(firstHead, user0);
            setInfo(secondHead, user1);
            setInfo(thirdHead, user2);
            setInfo(fourthHead, user3);
            calcLayout(length, false);
        }
    }

    // 嘉宾舞台处理
    private void guestStage(List<StageUser> stageUsers, RoleStatusWrapper vacantStatusWrapper) {
        int length = stageUsers.size();
        if (length == 1) {// 初始状态
            StageUser user0 = stageUsers.get(0);
            if (user0.getStatus() == 1) {// 显示加号按钮
                calcLayout(length - 1, false);
            } else {
                setInfo(firstHead, stageUsers.get(0));
                calcLayout(length, false);
            }
        } else if (length == 2) {
            setInfo(firstHead, stageUsers.get(0));
            setInfo(secondHead, stageUsers.get(1));
            calcLayout(length, false);
        } else if (length == 3) {
            setInfo(firstHead, stageUsers.get(0));
            setInfo(secondHead, stageUsers.get(1));
            setInfo(thirdHead, stageUsers.get(2));
            calcLayout(length, false);
        } else if (length == 4) {
            StageUser user0 = stageUsers.get(0);
            StageUser user1 = stageUsers.get(1);
            StageUser user2 = stageUsers.get(2);
            StageUser user3 = stageUsers.get(3);
            setInfo(firstHead, user0);
            setInfo(secondHead, user1);
            setInfo(thirdHead, user2);
            setInfo(fourthHead, user3);
            calcLayout(length, false);
        }
    }

    // 检测舞台人员顺序是否合法：第一个为主持人，其余为嘉宾
    @SuppressWarnings("unused")
    private boolean checkStageUsers(List<StageUser> stageUsers, RoleStatusWrapper vacantStatusWrapper) {
        int length = stageUsers.size();
        if (length == 4) {
            StageUser user0 = stageUsers.get(0);
            StageUser user1 = stageUsers.get(1);
            StageUser user2 = stageUsers.get(2);
            StageUser user3 = stageUsers.get(3);
            if (user0.getRole() == 3 && user1.getRole() == 2 && user2.getRole() == 2 && user3.getRole() == 2) {
                return true;
            }
        } else if (length == 3) {
            StageUser user0 = stageUsers.get(0);
            StageUser user1 = stageUsers.get(1);
            StageUser user2 = stageUsers.get(2);
            if (user0.getRole() == 3 && user1.getRole() == 2 && user2.getRole() == 2) {
                return true;
            }
        } else if (length == 2) {
            StageUser user0 = stageUsers.get(0);
            StageUser user1 = stageUsers.get(1);
            if (user0.getRole() == 3 && user1.getRole() == 2) {
                return true;
            }
        } else if (length == 1) {
            StageUser user0 = stageUsers.get(0);
            if (user0.getRole() == 3) {
                return true;
            }
        } else if (length == 0) {
            return true;
        }
        return false;
    }

    // 舞台人员信息UI设置
    private void setInfo(RelativeLayout relativeLayout, StageUser stageUser) {
        int id = relativeLayout.getId();
        int titleViewId = 0;
        int nickNameViewId = 0;
        int bannedViewId = 0;
        int headImageViewId = 0;
        String tileName = "嘉宾";
        if (id == R.id.firstHead) {
            titleViewId = R.id.firstTitleOld;
            nickNameViewId = R.id.nickname1;
            bannedViewId = R.id.firstBannedImg;
            headImageViewId = R.id.firstHeadImg;
            tileName = "主持人";
        } else if (id == R.id.secondHead) {
            titleViewId = R.id.secondTitle;
            nickNameViewId = R.id.nickname2;
            bannedViewId = R.id.secondBannedImg;
            headImageViewId = R.id.secondHeadImg;
            tileName = "嘉宾";
        } else if (id == R.id.thirdHead) {
            titleViewId = R.id.thirdTitle;
            nickNameViewId = R.id.nickname3;
            bannedViewId = R.id.thirdBannedImg;
            headImageViewId = R.id.thirdHeadImg;
            tileName = "嘉宾";
        } else if (id == R.id.fourthHead) {
            titleViewId = R.id.fourthTitle;
            nickNameViewId = R.id.nickname4;
            bannedViewId = R.id.fourthBannedImg;
            headImageViewId = R.id.fourthHeadImg;
            tileName = "嘉宾";
        }

        TextView titleTextView = (TextView) relativeLayout.findViewById(titleViewId);
        TextView nickNameTextView = (TextView) relativeLayout.findViewById(nickNameViewId);
        RoundedImageView roundedImageView = (RoundedImageView) relativeLayout.findViewById(headImageViewId);
        View bannedTextView = relativeLayout.findViewById(bannedViewId);

        nickNameTextView.setText(stageUser.getNickname());

        // The viewer's own head gets the title "我" in yellow, and its head URL is replaced on the
        // StageUser with the logged-in user's small URL before loading.
        if (UserUtils.getMyUserIdInt() == stageUser.getUserId()) {
            titleTextView.setText("我");
            titleTextView.setTextColor(Color.parseColor("#ffec6a"));
            titleTextView.setBackgroundResource(R.drawable.shape_bg_stage_user_compere_huang);
            stageUser.setSmallHeadUrl(LoginUserManager.getCurrentLoginUser().getSmallUrl());
            titleTextView.setVisibility(View.VISIBLE);
            // A host viewer hides the follow button whenever their own head is filled, in
            // whichever slot that head sits.
            if (stageViewInterface.getMyRoleStatusWrapper().getRoleWrapper().getRole() == 3) {// 主持人
                attentionView.setVisibility(View.GONE);
            }
        } else {
            titleTextView.setText(tileName);
            titleTextView.setTextColor(Color.parseColor("#8a8a8a"));
            titleTextView.setBackgroundResource(R.drawable.shape_bg_stage_user_compere);
        }
        // Loads after the possible URL replacement above, so the viewer's own head uses the login
        // user's picture.
        setImageViewImg(roundedImageView, stageUser.getSmallHeadUrl());
        // 显示禁言操作
        if (stageUser.isGag()) {
            bannedTextView.setVisibility(View.VISIBLE);
            roundedImageView.setAlpha(77);
        } else {
            bannedTextView.setVisibility(View.GONE);
            roundedImageView.setAlpha(255);
        }
        // Click handlers, volume matching and the follow button all read this tag to find the
        // user.
        relativeLayout.setTag(stageUser);

        // Only the host head sets up the follow button, keyed by that host's userId.
        if (id == R.id.firstHead) {
            initAttentionView(stageUser.getUserId());
        }
    }

    /**
     * 刷新attentionView的状态
     */
    public void refreshAttentionView() {
        // Recomputes the follow state for the StageUser tagged on the follow button's parent.
        // Relation 5 or 1 gives disable, 3 gives black, and anything else gives able. Any
        // exception, such as a failed cast, is logged and swallowed.
        try {
            StageUser stageUser = (StageUser) ((RelativeLayout) attentionView.getParent()).getTag();
            if (stageUser != null) {
                int userId = stageUser.getUserId();
                int relation = RelationManager.getInstance().getRelation(userId);
                if (relation == 5 || relation == 1) {//粉丝或者相互关注
                    setAttentionViewStatus(disable);
                } else if (relation == 3) {//黑名单
                    setAttentionViewStatus(black);
                } else {//非关注可用
                    setAttentionViewStatus(able);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "刷新关注控件失败！" + e.getMessage());
        }
    }

    /**
     * 根据用户id初始化ImageView,当前主持人-进房间
     */
    private void initAttentionView(int id) {
        // Applies only when the viewer is not the host; for a host viewer the button is left as
        // setInfo set it.
        if (stageViewInterface.getMyRoleStatusWrapper().getRoleWrapper().getRole() != 3) {// 主持人
            attentionView.setVisibility(View.VISIBLE);
            int relation = RelationManager.getInstance().getRelation(id);
            if (relation == 5 || relation == 1) {//粉丝或者相互关注
                setAttentionViewStatus(disable);
            } else if (relation == 3) {//黑名单
                setAttentionViewStatus(black);
            } else {//非关注可用
                setAttentionViewStatus(able);
            }

            // The listener is replaced each time the host head is filled. The click only flips the
            // state and sends the callback; the count text is not changed here.
            attentionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag was written by setAttentionViewStatus just above, so it holds 1, 2
                    // or 3. A tag of 2 falls to the last branch, which unfollows.
                    int tag = Integer.valueOf(v.getTag().toString());
                    if (tag == 1) {//非关注
                        setAttentionViewStatus(disable);
                        attentionOperation(true);
                    } else if (tag == 3) {//黑名单
                        BLHJApplication.showToast(R.string.hint_in_target_black_list);
                    } else {
                        setAttentionViewStatus(able);
                        attentionOperation(false);
                    }
                }
            });
        }
    }

    /**
     * The URL is rewritten for a 55 by 55 image. When the result is blank, nothing is loaded and
     * the view keeps its previous picture.
     */
    private void setImageViewImg(ImageView imageView, String url) {
        // 使用ImageLoader
        String trueUrl = ImageLoader.getTrueLoadUrl(url, 55, 55);
        if (StringUtils.isNotBlank(trueUrl)) {
            ImageLoader.loadBitmapWithSubImageView(trueUrl, imageView, R.drawable.default_head);
        }
    }

    /**
     * 舞台位置、尺寸计算
     */
    float disWidth = 0;
    /**
     * All sizes are in pixels and filled by initSizeCount: disWidth is the screen width,
     * stageHight is 100 dp, bigR and smallR are the host and guest radii, moveSize is an 8 dp
     * downward shift for smaller heads, and disWidthMore is one pixel past the right edge.
     */
    float stageHight = 0;
    float bigR = 0;
    float smallR = 0;
    float moveSize = 0;
    float centerTopBig = 0;
    float centerTopSmall = 0;
    float disWidthMore = 0;

    /**
     * centerTopBig vertically centres a big head in the stage; centerTopSmall subtracts a full
     * small diameter from the middle. Example: stageHight 200 and bigR 93 give centerTopBig 100 -
     * 93 = 7; smallR 80 gives centerTopSmall 100 - 160 = -60.
     */
    private void initSizeCount() {
        // 宽度
        disWidth = DimenUtil.getDisWidth();
        stageHight = DensityUtil.dip2px(context, 100);
        bigR = DensityUtil.dip2px(context, 46.5f);
        smallR = DensityUtil.dip2px(context, 40);
        moveSize = DensityUtil.dip2px(context, 8);
        centerTopBig = stageHight / 2 - bigR;
        centerTopSmall = stageHight / 2 - smallR * 2;
        disWidthMore = disWidth + 1;
    }

    // 从上一个状态移动到新状态的动画
    private void makeMoveAnimation(final RelativeLayout relativeLayout, float oldLeft, float left, float oldTop,
                                   float top) {
        // The offsets run from the old position, relative to the new one, down to 0, so the head
        // appears to start where it was and glide into its new margins over 500 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, oldLeft, Animation.ABSOLUTE, left,
                Animation.ABSOLUTE, oldTop, Animation.ABSOLUTE, top);
        animation.setDuration(500);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
            }
        });

        // setAnimation attaches the animation and startNow sets its start time; it plays from the
        // view's next draw.
        relativeLayout.setAnimation(animation);
        animation.startNow();
    }

    /**
     * length is the number of visible positions, the fifth slot included. Example with disWidth
     * 1080, bigR 93 and smallR 80: length 1 puts the host at 447; length 2 at 177 and 730; length
     * 3 at 177, 595 and 865. length 4 gives the host 11/32 of the width and each other head 7/32,
     * at 92.6, 409.4, 645.6 and 881.9. Any other length changes nothing.
     */
    private void calcLayout(int length, boolean isFifthPosition) { // 传递0表示隐藏1号位
        if (length == 0) {
            // The zero head is centred horizontally and shifted down by moveSize.
            float leftZero = disWidth / 2 - bigR;
            float bottomZero = stageHight / 2 - bigR + moveSize;
            setMarginsPx(zeroHead, leftZero, bottomZero, 0, 0);
            setMarginsPx(firstHead, -2 * bigR, centerTopBig, 0, 0);
            setMarginsPx(secondHead, disWidthMore, centerTopSmall, 0, 0);
            setMarginsPx(thirdHead, disWidthMore, centerTopSmall, 0, 0);
            setMarginsPx(fourthHead, disWidthMore, centerTopSmall, 0, 0);
            setMarginsPx(fifthHead, disWidthMore, centerTopSmall, 0, 0);
        } else if (length == 1) {
            float leftFirst = disWidth / 2 - bigR;
            float bottomFirst = stageHight / 2 - bigR;
            setMarginsPx(firstHead, leftFirst, bottomFirst, 0, 0);
            setMarginsPx(zeroHead, -2 * bigR, centerTopBig, 0, 0);
            setMarginsPx(secondHead, disWidthMore, centerTopSmall, 0, 0);
            setMarginsPx(thirdHead, disWidthMore, centerTopSmall, 0, 0);
            setMarginsPx(fourthHead, disWidthMore, centerTopSmall, 0, 0);
            setMarginsPx(fifthHead, disWidthMore, centerTopSmall, 0, 0);
        } else if (length == 2) {
            float leftFirst = disWidth / 4 - bigR;
            float leftSecond = disWidth / 2 + disWidth / 4 - smallR;
            float bottomFirst = stageHight / 2 - bigR;
            float bottomSecond = stageHight / 2 - smallR + moveSize;
            if (!isFifthPosition) {
                setMarginsPx(firstHead, leftFirst, bottomFirst, 0, 0);
                setMarginsPx(secondHead, leftSecond, bottomSecond, 0, 0);
                setMarginsPx(zeroHead, -2 * bigR, centerTopBig, 0, 0);
                // In this branch the unused heads are parked at disWidth rather than disWidthMore.
                setMarginsPx(thirdHead, disWidth, centerTopSmall, 0, 0);
                setMarginsPx(fourthHead, disWidth, centerTopSmall, 0, 0);
                setMarginsPx(fifthHead, disWidth, centerTopSmall, 0, 0);
            } else {
                setMarginsPx(firstHead, leftFirst, bottomFirst, 0, 0);
                // With the fifth slot on, it takes the second position and every guest head is
                // parked off screen.
                setMarginsPx(fifthHead, leftSecond, bottomSecond, 0, 0);
                setMarginsPx(zeroHead, -2 * bigR, centerTopBig, 0, 0);
                setMarginsPx(secondHead, disWidthMore, centerTopSmall, 0, 0);
                setMarginsPx(thirdHead, disWidthMore, centerTopSmall, 0, 0);
                setMarginsPx(fourthHead, disWidthMore, centerTopSmall, 0, 0);
            }

        } else if (length == 3) {
            float leftFirst = disWidth / 4 - bigR;
            float leftSecond = disWidth / 2 + disWidth / 8 - smallR;
            float leftThird = disWidth / 2 + disWidth / 4 + disWidth / 8 - smallR;
            float bottomFirst = stageHight / 2 - bigR;
            float bottomSecond = stageHight / 2 - smallR + moveSize;
            float bottomThird = stageHight / 2 - smallR + moveSize;
            if (!isFifthPosition) {
                setMarginsPx(firstHead, leftFirst, bottomFirst, 0, 0);
                setMarginsPx(secondHead, leftSecond, bottomSecond, 0, 0);
                setMarginsPx(thirdHead, leftThird, bottomThird, 0, 0);
                setMarginsPx(zeroHead, -2 * bigR, centerTopBig, 0, 0);
                setMarginsPx(fourthHead, disWidthMore, centerTopSmall, 0, 0);
                setMarginsPx(fifthHead, disWidthMore, centerTopSmall, 0, 0);
            } else {
                setMarginsPx(firstHead, leftFirst, bottomFirst, 0, 0);
                setMarginsPx(secondHead, leftSecond, bottomSecond, 0, 0);
                setMarginsPx(fifthHead, leftThird, bottomThird, 0, 0);
                setMarginsPx(zeroHead, -2 * bigR, centerTopBig, 0, 0);
                setMarginsPx(thirdHead, disWidthMore, centerTopSmall, 0, 0);
                setMarginsPx(fourthHead, disWidthMore, centerTopSmall, 0, 0);
            }

        } else if (length == 4) {
            // Slot centres are the host's half-width of 11/32, then successive 7/32 widths, each
            // minus its own radius.
            float leftFirst = disWidth * 11 / 32 / 2 - bigR;
            float leftSecond = disWidth * 11 / 32 + disWidth * 7 / 32 / 2 - smallR;
            float leftThird = disWidth * 11 / 32 + disWidth * 7 / 32 + disWidth * 7 / 32 / 2 - smallR;
            float leftForth = disWidth * 11 / 32 + disWidth * 7 / 32 + disWidth * 7 / 32 + disWidth * 7 / 32 / 2
                    - smallR;
            float bottomFirst = stageHight / 2 - bigR;
            float bottomSecond = stageHight / 2 - smallR + moveSize;
            float bottomThird = stageHight / 2 - smallR + moveSize;
            float bottomForth = stageHight / 2 - smallR + moveSize;
            if (!isFifthPosition) {
                setMarginsPx(firstHead, leftFirst, bottomFirst, 0, 0);
                setMarginsPx(secondHead, leftSecond, bottomSecond, 0, 0);
                setMarginsPx(thirdHead, leftThird, bottomThird, 0, 0);
                setMarginsPx(fourthHead, leftForth, bottomForth, 0, 0);
                setMarginsPx(zeroHead, -2 * bigR, centerTopBig, 0, 0);
                setMarginsPx(fifthHead, disWidthMore, centerTopSmall, 0, 0);
            } else {
                setMarginsPx(firstHead, leftFirst, bottomFirst, 0, 0);
                setMarginsPx(secondHead, leftSecond, bottomSecond, 0, 0);
                setMarginsPx(thirdHead, leftThird, bottomThird, 0, 0);
                setMarginsPx(fifthHead, leftForth, bottomForth, 0, 0);
                setMarginsPx(zeroHead, -2 * bigR, centerTopBig, 0, 0);
                setMarginsPx(fourthHead, disWidthMore, centerTopSmall, 0, 0);
            }

        }
    }

    /**
     * Same as setMarginsPx but takes dp values. The second argument becomes the top margin and the
     * fourth the bottom margin, as setMargins takes left, top, right, bottom. No move animation is
     * added.
     */
    private void setMargins(RelativeLayout headReltive, float leftZero, float bottomZero, float rightZero,
                            float topZero) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headReltive.getLayoutParams();
        params.setMargins(DensityUtil.dip2px(context, leftZero), DensityUtil.dip2px(context, bottomZero),
                DensityUtil.dip2px(context, rightZero), DensityUtil.dip2px(context, topZero));
        headReltive.setLayoutParams(params);
    }

    // 直接使用px单位
    private void setMarginsPx(RelativeLayout headReltive, float leftZero, float bottomZero, float rightZero,
                              float topZero) {
        // The offset between old and new position is measured before the params are overwritten.
        // Example: an old left of 447 and a new left of 177 give +270, so the animation starts 270
        // px to the right and ends at 0. Margins are truncated to int, so a target of 409.375 is
        // stored as 409.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headReltive.getLayoutParams();
        float oldLeftZero = params.leftMargin - leftZero;
        float oldBottomZero = params.topMargin - bottomZero;
        params.setMargins((int) leftZero, (int) bottomZero, (int) rightZero, (int) topZero);
        headReltive.setLayoutParams(params);

        // 添加动画
        makeMoveAnimation(headReltive, oldLeftZero, 0, oldBottomZero, 0);
    }

    @SuppressWarnings("unused")
    private boolean isNeedAnimation(RelativeLayout relativeLayout) {
        // Room status 1 marks an arrival, set by markStageUsersStatus.
        StageUser stageUser = (StageUser) relativeLayout.getTag();
        return stageUser.getRoomStatus() == 1; // 新来的用户需要闪动效果
    }

    /**
     * Static and so shared by every instance. showWaveAnimation overwrites it, and
     * getWaveAnimationSet reads it inside delayed runnables, so a newer volume event changes the
     * duration of ripples that are still waiting to start.
     */
    private static int durationTime = 300;

    /**
     * 返回波纹视图的效果动画集合
     *
     * @param relativeLayout 包含波纹视图的布局
     * @return 缩放与透明度动画集合
     */
    private AnimationSet getWaveAnimationSet(final RelativeLayout relativeLayout) {
        // The scale and the fade share one interpolator because the set is built with true.
        AnimationSet animationSet = new AnimationSet(true);
        // Grows the circle from 1 to 1.6 times its size about its own centre while it fades from
        // opaque to transparent.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.6f, 1, 1.6f, Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setDuration(durationTime);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                // Child 4 is the head's second original child and is shown only while a ripple
                // scales; each of the three ripples toggles it.
                ImageView happyFlow = (ImageView) relativeLayout.getChildAt(4);
                happyFlow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                ImageView happyFlow = (ImageView) relativeLayout.getChildAt(4);
                happyFlow.setVisibility(View.GONE);
            }
        });


        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setDuration(durationTime);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    /**
     * 显示波纹效果
     *
     * @param relativeLayout 包含波纹视图的布局
     * @param volumeLevel    音量等级
     */
    private void showWaveAnimation(final RelativeLayout relativeLayout, int volumeLevel) {
        // A louder level gives a slower ripple. Example: level 0 gives 800 ms, and level 40 gives
        // 1200 ms with starts at 0, 400 and 800 ms; with 1000 ms, integer division gives 333 and
        // 666.
        durationTime = volumeLevel * 10 + 800;
        final RoundedImageView ivWave1 = (RoundedImageView) relativeLayout.getChildAt(0);
        final RoundedImageView ivWave2 = (RoundedImageView) relativeLayout.getChildAt(1);
        final RoundedImageView ivWave3 = (RoundedImageView) relativeLayout.getChildAt(2);
        // Only the first circle is checked, and volume events that arrive while it still runs are
        // dropped.
        if (waveAnimationEnded(ivWave1)) {
            ivWave1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivWave1.startAnimation(getWaveAnimationSet(relativeLayout));
                }
            }, 0);

            ivWave2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivWave2.startAnimation(getWaveAnimationSet(relativeLayout));
                }
            }, durationTime / 3);

            ivWave3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivWave3.startAnimation(getWaveAnimationSet(relativeLayout));
                }
            }, durationTime / 3 * 2);
        }

    }

    /**
     * 波纹动画已经结束或者已经取消
     *
     * @param view 波纹视图
     * @return 没有动画或动画已结束时返回true
     */
    private boolean waveAnimationEnded(ImageView view) {
        // clearAnimation removes the view's animation, so after cancelWaveAnimation this returns
        // true through the null check.
        return view.getAnimation() == null || view.getAnimation().hasEnded();
    }

    /**
     * 取消波纹动画
     *
     * @param relativeLayout 包含波纹视图的布局
     */
    public void cancelWaveAnimation(RelativeLayout relativeLayout) {
        // Clears the three wave circles at children 0 to 2, so the next volume event passes
        // waveAnimationEnded and starts fresh.
        RoundedImageView ivWave1 = (RoundedImageView) relativeLayout.getChildAt(0);
        RoundedImageView ivWave2 = (RoundedImageView) relativeLayout.getChildAt(1);
        RoundedImageView ivWave3 = (RoundedImageView) relativeLayout.getChildAt(2);
        ivWave1.clearAnimation();
        ivWave2.clearAnimation();
        ivWave3.clearAnimation();
    }

    /**
     * Checks the host head first and then the guests in order; the first head whose tagged user
     * matches plays the ripple. An unknown userId does nothing.
     */
    @Override
    public void setStageUserVolume(int userId, int volumeLevel) {
        if (userIsInThisLayout(userId, firstHead)) {
            showWaveAnimation(firstHead, volumeLevel);
        } else if (userIsInThisLayout(userId, secondHead)) {
            showWaveAnimation(secondHead, volumeLevel);
        } else if (userIsInThisLayout(userId, thirdHead)) {
            showWaveAnimation(thirdHead, volumeLevel);
        } else if (userIsInThisLayout(userId, fourthHead)) {
            showWaveAnimation(fourthHead, volumeLevel);
        }
    }

    private boolean userIsInThisLayout(int userId, RelativeLayout layout) {
        // An untagged head never matches.
        StageUser stageUser = (StageUser) layout.getTag();
        return stageUser != null && stageUser.getUserId() == userId;
    }

    /**
     * Overwrites the count text directly without sending any follow callback.
     */
    @Override
    public void setStageAttention(long attentionNum) {
        setAttentionCount(attentionNum);
    }

    /**
     * Uses only the first entry's count; a null or empty list leaves the text unchanged.
     */
    public void setStageAttention(List<HostAttention> attentions) {
        if (attentions != null && attentions.size() > 0) {
            long attentionedCount = attentions.get(0).getAttentionedCount();
            firstHead.findViewById(R.id.firstHeadAttention);
            setAttentionCount(attentionedCount);
        }
    }

    /**
     * 设置主持人头像挂件
     *
     * @param portraitPendantIcon 挂件图片地址
     */
    public void setHostPortraitPendant(final String portraitPendantIcon) {
        // Does nothing when the pendant view is missing or the icon is null. Otherwise it loads a
        // 55 by 55 version with the crown as fallback and shows the view; this method never hides
        // it.
        ImageView imageView = (ImageView) firstHead.findViewById(R.id.host_pendant);
        if (imageView != null && portraitPendantIcon != null) {
            final String url = ImageLoader.getTrueLoadUrl(portraitPendantIcon, 55, 55);
            ImageLoader.loadBitmapWithSubImageView(url, imageView, R.drawable.ic_crown);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns a countdown into repeated flips of the fifth slot. One flip takes 2 × 400 ms, so a
     * tick interval under 800 ms starts a new flip before the previous one ends.
     */
    class TurnAnimationCountDownTimer extends CountDownTimer {

        /**
         * The layout that each tick passes to makeTurnAnimation.
         */
        LinearLayout linearLayout;

        public TurnAnimationCountDownTimer(long millisInFuture, long countDownInterval, LinearLayout linearLayout) {
            super(millisInFuture, countDownInterval);
            this.linearLayout = linearLayout;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            makeTurnAnimation(linearLayout);
        }

        @Override
        public void onFinish() {

        }

    }
}
