/*
 * Shows the users matched in a random call as a horizontal gallery and lets the current user pick
 * one and accept. It also plays and records a flower received from one of them. setMatchingData
 * refills matchedUsers, the same list the gallery adapter was built on, and notifies the adapter.
 * setUpdateTimeTips drives the countdown text, and onClick reads the gallery's selected position
 * to send the choice. release empties the list and dismisses the first-use bubble.
 */
package com.zennorix.huijiao.call;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bilin.Push;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.call.random.RandomCallActivity;
import com.zennorix.huijiao.call.random.asset.PictureStorage;
import com.zennorix.huijiao.call.random.animation.ReadingAnimation;
import com.zennorix.huijiao.call.random.flowers.ReceivedFlowersCallback;
import com.zennorix.huijiao.call.random.gallery.GalleryAdapter;
import com.zennorix.huijiao.call.random.gallery.GalleryItemTransformer;
import com.zennorix.huijiao.call.random.gallery.GalleryLayoutManager;
import com.zennorix.huijiao.feature.avatar.RandomCallManager;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserConfig;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cpiz.android.bubbleview.BubblePopupWindow;
import com.cpiz.android.bubbleview.BubbleRelativeLayout;
import com.cpiz.android.bubbleview.RelativePos;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MatchedFemalePage extends BaseCallPage implements View.OnClickListener, ReceivedFlowersCallback {

    private TextView tipText;
    private RecyclerView matchedList;
    private ImageView femaleAvatar;
    private LinearLayout acceptButton;

    private BubblePopupWindow bubblePopup;

    /**
     * Identifier of the current match, sent back with the chosen user on accept.
     */
    private String matchId;
    /**
     * Shared by reference with the adapter and only cleared and refilled in place, so the adapter
     * always reads the current contents.
     */
    private List<Push.MatchedUser> matchedUsers = new ArrayList<>();
    private GalleryAdapter adapter;
    private boolean newUser;
    private GalleryLayoutManager layoutManager;


    public MatchedFemalePage(CallActivity callActivity) {
        super(callActivity);
    }

    @SuppressLint("NewApi")
    @Override
    protected void initView() {
        AppLogUtil.i("CallMatchedFemalePage", "initView");
        tipText = (TextView) findViewById(R.id.tv_matched_hint);
        matchedList = (RecyclerView) findViewById(R.id.rv_matched_male);
        layoutManager = new GalleryLayoutManager(LinearLayoutManager.HORIZONTAL);
        layoutManager.setItemTransformer(new GalleryItemTransformer());
        adapter = new GalleryAdapter(activity, matchedUsers){
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                return super.onCreateViewHolder(viewGroup,i);
            }
        };
        acceptButton = (LinearLayout) findViewById(R.id.btn_accept);
        acceptButton.setOnClickListener(this);
        findViewById(R.id.bt_close).setOnClickListener(this);
        femaleAvatar = (ImageView) findViewById(R.id.riv_female_avatar);
        File file = PictureStorage.getMyIconFile();
        // A locally stored own picture is preferred and loaded without disk caching, so a changed
        // file is read fresh; otherwise the account's head URL is loaded.
        if(file != null) {
            Glide.with(activity)
                    .load(file)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(femaleAvatar);
        } else {
            String icon = AccountManager.getInstance().getCurrentAccount().getRandomCallHeadUrl();
            Glide.with(activity)
                    .load(icon)
                    .into(femaleAvatar);
        }
    }

    @Override
    public void enter() {
        super.enter();
        AppLogUtil.i("CallMatchedFemalePage", "female page enter");


        // The first-use bubble is only considered in random-call model 13. The config flag
        // defaults to true, so the bubble keeps appearing until showNewUserBubble stores false.
        if (CallState.getRandomCallModel() == 13) {
            newUser = ContextUtil.getBooleanConfig("RANDOM_CALL_NEW_USER", true);
            if (newUser) {
                showNewUserBubble();
            }
        }
        // Passes 0 for a single user and 1 otherwise, the same index out() scrolls back to when
        // there are two or more users.
        if(matchedUsers.size() == 1){
            layoutManager.attach(matchedList,0);
        }else{
            layoutManager.attach(matchedList,1);
        }


        // Tapping any item scrolls the gallery to that item.
        adapter.setOnItemClickListener(new GalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                matchedList.smoothScrollToPosition(i);
            }
        });


        matchedList.setAdapter(adapter);

    }

    @Override
    public void out() {
        super.out();
        AppLogUtil.i("CallMatchedFemalePage", "female page out");

        if (matchedUsers.size() > 1) {
            matchedList.smoothScrollToPosition(1);
        }
    }

    @Override
    public void release() {
        // The list is emptied before the base release. The bubble reference is only dropped when
        // the popup was still showing. A dismiss failure is logged and does not stop the release.
        matchedUsers.clear();
        if (bubblePopup != null) {
            if (bubblePopup.isShowing()) {
                try {
                    AppLogUtil.d("CallMatchedFemalePage", "bubblePopupWindow release dismiss");
                    bubblePopup.dismiss();
                } catch (Exception ex) {
                    AppLogUtil.e("CallMatchedFemalePage", "dismiss " + ex.getMessage());
                }
                bubblePopup = null;
            }
        }

        super.release();
    }

    private void showNewUserBubble() {
        // Runs on the main thread 500 ms later; the activity check covers the activity finishing
        // during that delay. The flag is written false only after showArrowTo returns, so an
        // exception while building or showing leaves it true and the bubble is tried again next
        // time.
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AppLogUtil.d("CallMatchedFemalePage", "createQuickListPopupwindow: activity "
                            + activity);
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    RelativeLayout root = new RelativeLayout(activity);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    root.setLayoutParams(params);

                    BubbleRelativeLayout view = (BubbleRelativeLayout) LayoutInflater
                            .from(activity)
                            .inflate(R.layout.bubbleview_random_call_female, root, false);

                    root.addView(view);

                    bubblePopup = new BubblePopupWindow(root, view);
                    // The popup cancels on a touch inside or outside it, or after 3000 on its own.
                    bubblePopup.setCancelOnTouch(true);
                    bubblePopup.setCancelOnTouchOutside(true);
                    bubblePopup.setCancelOnLater(3000);
                    bubblePopup.setArrowPosDelta(20);
                    bubblePopup.showArrowTo(matchedList,
                            new RelativePos(0, 1),
                            0, 0);
                    ContextUtil.setBooleanConfig("RANDOM_CALL_NEW_USER", false);

                } catch (Exception ex) {
                    AppLogUtil.e("CallMatchedFemalePage", "createQuickListPopupwindow exception:"
                            + ex.getMessage());
                }

            }
        }, 500);

    }

    public void setUpdateTimeTips(int timeLeft) {
        // Model 11 shows a plain seconds text. Otherwise characters 14 and 15 of the formatted
        // resource string are coloured, so that text must be at least 16 characters long. They are
        // black while more than 3 seconds remain and red at 3 or fewer: timeLeft 5 gives black, 3
        // gives red.
        if (CallState.getRandomCallModel() == 11) {
            tipText.setText(timeLeft + "s 后换人");
        } else {
            tipText.setText(String.format(activity.getResources().getString(R.string.new_random_call_matched_selecting_hint), timeLeft));
            if (timeLeft > 3) {
                Spannable spannable = new SpannableString(tipText.getText());
                spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 14, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tipText.setText(spannable);
            } else {
                Spannable spannable = new SpannableString(tipText.getText());
                spannable.setSpan(new ForegroundColorSpan(Color.RED), 14, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tipText.setText(spannable);
            }
        }
    }

    public void setMatchingData(String matchId, List<Push.MatchedUser> users) {
        this.matchId = matchId;
        // The own user is filtered out by uid: input [me, A, B] shows [A, B]. An empty input
        // leaves the gallery empty.
        this.matchedUsers.clear();

        for(Push.MatchedUser matchedUser : users){
            if(matchedUser.getUid() != UserConfig.getMyUserIdInt()){
                this.matchedUsers.add(matchedUser);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_close) {
            AppLogUtil.i("CallMatchedFemalePage", "点击关闭");
            activity.finish();
        } else if (view.getId() == R.id.btn_accept) {
            // Returns when nothing is selected (negative position) or the position lies past the
            // list, for example after release cleared it.
            if(layoutManager.getCurSelectedPosition() < 0 || matchedUsers.size() <= layoutManager.getCurSelectedPosition())
                return;

            // Only an online user (isonline 1) can be chosen. Their uid and sex are stored on the
            // activity, which must be a RandomCallActivity. The choice is then sent with matchId
            // and the accept flow runs. Otherwise a toast says the user has left.
            if (matchedUsers.get(layoutManager.getCurSelectedPosition()).getIsonline() == 1) {
                int userId = matchedUsers.get(layoutManager.getCurSelectedPosition()).getUid();
                int gender = matchedUsers.get(layoutManager.getCurSelectedPosition()).getSex();
                ((RandomCallActivity) activity).setSelectedUserId(userId);
                ((RandomCallActivity) activity).setSelectedUserSex(gender);
                RandomCallManager.getInstance().selectMatchingResult(matchId, userId);
                activity.onClickAccept();
            } else {
                ToastUtils.showToast("该用户已经离开，无法选择哦！");
            }
        }
    }


    public void reset() {
    }

    private void playFlowerAnim() {
        ReadingAnimation readingAnimation = new ReadingAnimation();
        // flowerCount holds the sender's uid. indexOfUid maps it to a gallery index, and that
        // item's view and the own avatar are passed to the animation.
        int recycleIndex = indexOfUid(flowerCount);
        readingAnimation.playReadingAnimation(activity, layoutManager.findViewByPosition(recycleIndex), femaleAvatar,ReadingAnimation.MODE_LINEAR);
    }

    public void animReceiveFlower() {
        // Every branch ends in the same playFlowerAnim call and differs only in what it logs. The
        // record is posted afterwards in every case.
        if (activity.isRandomCall()) {
            AppLogUtil.i("CallMatchedFemalePage", "random call not friend");
            playFlowerAnim();
        } else {
            if(activity.getUserDetail() != null) {
                String remarkName = FriendManager.getInstance().getFriendRemarkName(CallState.currentCallTargetUserId());
                if (remarkName != null && !"".equals(remarkName)) {
                    AppLogUtil.i("CallMatchedFemalePage", "show remark name");
                    playFlowerAnim();
                } else {
                    AppLogUtil.i("CallMatchedFemalePage", "show nick name");
                    playFlowerAnim();
                }
            } else {
                AppLogUtil.i("CallMatchedFemalePage", "user info is null");
                playFlowerAnim();
            }
        }
        AppLogUtil.i("CallMatchedFemalePage", "播放收花动画");
        addFlowerRecord();
    }

    private int flowerCount;

    @Override
    public void setReceivedFlowers(int toUserId, int fromUserId) {
        // The sender's uid is kept in flowerCount for both the animation lookup and the server
        // record; toUserId is not used.
        flowerCount = fromUserId;
        animReceiveFlower();
    }

    private void addFlowerRecord() {
        // Posts the flower to addFlowerRecord.html with the sender, the own user id and a callId
        // of 0; both callbacks only log the outcome.
        String url = ContextUtil.makeUrlAfterLogin("addFlowerRecord.html");
        HttpPoster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String jsonContent) {
                AppLogUtil.i("CallMatchedFemalePage","addFlowerRecord: success" );
                return true;
            }

            @Override
            public boolean onFail(String errorJson) {
                AppLogUtil.i("CallMatchedFemalePage", "addFlowerRecord: fail");
                return false;
            }
        }, url, null, false, "CallMatchedFemalePage", Request.Priority.NORMAL,
        "fromUserId", flowerCount, "toUserId",UserConfig.getMyUserId(), "callId", 0);
    }

    /**
     * Linear search by uid; an unknown uid falls back to index 0, the first gallery item. For
     * [A(7), B(9)], uid 9 gives 1 and uid 5 gives 0.
     */
    private int indexOfUid(int uid) {
        int pos = 0;
        for (Push.MatchedUser user : matchedUsers) {
            if (user.getUid() == uid) {
                return pos;
            }
            pos++;
        }
        return 0;
    }

}
