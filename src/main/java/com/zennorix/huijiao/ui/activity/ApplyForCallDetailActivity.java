/*
 * Shows a stranger's profile header and the chat thread with them, and lets the current user send
 * short replies (at most ten) and, when asked, agree to their call request. onCreate calls
 * initData before initViews because initViews needs the adapter and cached user that initData
 * prepares. initData reads the intent extras, loads the cached user, the reply count and the
 * stranger chat records, and posts a profile query whose callbacks redraw the header. initViews
 * binds the views and wires the send and agree buttons. An observer registered for the target user
 * reloads the records when it fires, and onDestroy removes it.
 */
package com.zennorix.huijiao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.StrangerChatAdapter;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.ChatNote;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.chat.request.SendChatMessageRequest;
import com.zennorix.huijiao.manager.ChatRecordManager;
import com.zennorix.huijiao.manager.LoginUserManager;
import com.zennorix.huijiao.message.apply.CallDialogPresenter;
import com.zennorix.huijiao.notify.ChatObservers;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.ImageLoader;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.PageTracker;
import com.zennorix.huijiao.utils.StatisticsUtils;
import com.zennorix.huijiao.utils.StringUtils2;
import com.zennorix.huijiao.utils.TimeUtils;
import com.zennorix.huijiao.utils.UserUtils;
import com.zennorix.network.request.RequestCallback;
import com.zennorix.network.request.RequestError;
import com.zennorix.network.request.RequestHandle;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.toolbox.NetworkPoster;
import com.zennorix.network.volley.toolbox.ResponseCallback;

import java.util.List;

public class ApplyForCallDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView avatarView;
    private TextView nameView;
    private TextView ageView;
    private TextView cityView;
    private TextView lastLoginTimeView;
    private EditText inputEditText;
    private TextView sendMsgView;
    private TextView agreeView;
    private ListView chatListView;
    private StrangerChatAdapter chatAdapter;
    /**
     * Target user id from the intent; it is 0 when the "targetUserId" extra is missing.
     */
    private int targetUserId;
    private ChatRecordManager chatRecordManager;
    private List<ChatNote> chatNotes;
    private ChatObservers.ChatDataObserver justOnlineObserver;
    private RequestHandle requestHandle;
    private User targetUser;
    private boolean hasLoaded;

    private boolean showAgree;

    public boolean hasReplied = false;

    /**
     * @param context
     * @param targetUserId
     * @param showAgree    是否显示agree按钮
     */
    public static void skipTo(Context context, int targetUserId, boolean showAgree) {
        // These extra keys must match the ones initData reads back.
        Intent intent = new Intent(context, ApplyForCallDetailActivity.class);
        intent.putExtra("targetUserId", targetUserId);
        intent.putExtra("isShowAgree", showAgree);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_call_detail);
        chatRecordManager = ChatRecordManager.getInstance();
        initData();
        initViews();
        setNoTitle();
        registerOnlineObserver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume(ApplyForCallDetailActivity.class.getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPagePause(ApplyForCallDetailActivity.class.getSimpleName());
    }

    /**
     * Number of replies already sent to the target user, seeded from stored records in initData.
     * At 10 or more the send button is shown selected and a click only shows a toast.
     */
    private int replyCount = 0;

    /**
     * 初始化显示
     */
    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.name);
        ageView = (TextView) findViewById(R.id.tv_age);
        cityView = (TextView) findViewById(R.id.tv_city);
        lastLoginTimeView = (TextView) findViewById(R.id.tv_last_login_time);
        avatarView.setOnClickListener(this);

        /**
         * 直接同意的处理
         */
        agreeView = (TextView) findViewById(R.id.agree);
        // The agree button gets a listener only when the caller asked for it; otherwise it is
        // removed from the layout with GONE.
        if (showAgree) {
            agreeView.setOnClickListener(agreeClickListener);
        } else {
            agreeView.setVisibility(View.GONE);
        }
        // The cached user can be null when LoginUserManager has no entry for this id. The header
        // then keeps its layout defaults until the profile query succeeds.
        if (targetUser != null) {
            refreshUserDetail();
        }

        inputEditText = (EditText) findViewById(R.id.et_input);
        // Caps typed input at 15 characters; sendReply also trims it, so input that is only
        // whitespace is rejected.
        InputFilter[] f = { new InputFilter.LengthFilter(15) };
        inputEditText.setFilters(f);
        sendMsgView = (TextView) findViewById(R.id.tv_send_msg);
        // The selected state marks the button as used up, which is the same rule the click handler
        // checks.
        if (replyCount >= 10) {
            sendMsgView.setSelected(true);
        } else {
            sendMsgView.setSelected(false);
        }
        sendMsgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The statistic is uploaded before sendReply runs, so it is counted even when
                // sendReply then stops on empty input.
                if (replyCount < 10) {
                    StatisticsUtils.uploadRealTimeHaveCommHead("APPLYCALL_RECORD_DETAIL",
                            "click_button", "reply");
                    sendReply();
                } else {
                    Toast.makeText(ApplyForCallDetailActivity.this, "回复次数已达到上限", Toast.LENGTH_SHORT).show();
                }
            }
        });

        chatListView = (ListView) findViewById(R.id.chat_listView);
        // Only the left and right padding is set, both from the same dimension; top and bottom are
        // zero.
        chatListView.setPadding(getResources().getDimensionPixelSize(R.dimen.fragment_friend_padding_LandR), 0,
                getResources().getDimensionPixelSize(R.dimen.fragment_friend_padding_LandR), 0);
        chatListView.setAdapter(chatAdapter);
    }

    /**
     * 拉取数据等
     */
    private void initData() {
        Intent intent = getIntent();
        targetUserId = intent.getIntExtra("targetUserId", 0);
        showAgree = intent.getBooleanExtra("isShowAgree", false);
        targetUser = LoginUserManager.getInstance().getUserInfo(targetUserId);
        // Seeds replyCount from the number of stored records sent by the current user to this
        // target.
        replyCount = chatRecordManager.getSendRecordsOfMeSize(targetUserId);
        chatNotes = chatRecordManager.getChatRecordsStranger(UserUtils.getMyUserIdInt(), targetUserId);
        // The adapter is built on the chatNotes list, which onDestroy later clears.
        chatAdapter = new StrangerChatAdapter(chatNotes, ApplyForCallDetailActivity.this);
        chatAdapter.targetUserId = targetUserId;
        requestHandle = new RequestHandle();

        /**
         * 同步查询一下
         */
        hasLoaded = true;
        // Queries the friend detail with the current user id and the target id. On success the
        // "User" object inside the response is parsed, the header is redrawn, and the cached copy
        // in LoginUserManager is replaced so later screens start from fresh data. On failure the
        // header falls back to the cached user, if there is one.
        new NetworkPoster().post(new ResponseCallback() {

            @Override
            public boolean onSuccess(String response) {
                LogUtil.i(ApplyForCallDetailActivity.class.getSimpleName(), "response:" + response);
                JSONObject obj = JSON.parseObject(response);
                // Expects a response shaped like {"User": {...}}; only that nested object is
                // turned into the User.
                obj = obj.getJSONObject("User");
                targetUser = JSON.parseObject(obj.toJSONString(), User.class);
                refreshUserDetail();
                LoginUserManager.getInstance().updateUser(targetUser);
                return true;
            }

            @Override
            public boolean onFail(String response) {
                LogUtil.e(ApplyForCallDetailActivity.class.getSimpleName(), "load targetUserDetail error");
                if (targetUser != null) {
                    refreshUserDetail();
                }
                return false;
            }

        }, ConfigUtils.makeUrlAfterLogin("queryFriendDetail.html"), null, false,
                ApplyForCallDetailActivity.class.getSimpleName(), Request.Priority.LOW, "userId",
                UserUtils.getMyUserId(), "friendUserId", String.valueOf(targetUserId));
    }

    /**
     * 根据查询结果刷新对方的显示
     */
    public void refreshUserDetail() {
        // 头像、昵称
        if (!StringUtils2.isEmpty(targetUser.getSmallUrl())) {
            // Needs a non-null targetUser and views already bound by initViews. The avatar is
            // requested at 55 by 55 only when the small URL is non-empty. Empty nickname or city
            // values leave the old text in place.
            NetworkPoster.getImageFromNet(ImageLoader.getTrueLoadUrl(targetUser.getSmallUrl(), 55.0F, 55.0F), avatarView, R.drawable.default_head, R.drawable.default_head, 0, 0);
        }
        if (!StringUtils2.isEmpty(targetUser.getNickname())) {
            nameView.setText(targetUser.getNickname());
        }

        ageView.setText(String.valueOf(targetUser.getAge()));
        // Sex 0 gets the girl background; any other value gets the boy background.
        if (targetUser.getSex() == 0) {
            ageView.setBackgroundResource(R.drawable.shape_bg_sex_girl);
        } else {
            ageView.setBackgroundResource(R.drawable.shape_bg_sex_boy);
        }
        if (!StringUtils2.isEmpty(targetUser.getCity())) {
            cityView.setText(targetUser.getCity());
        }

        lastLoginTimeView.setText(TimeUtils.getLastLoginTimeInUserInfoPage(targetUser.getLastLoginTime()));
    }

    private void registerOnlineObserver() {
        // When the observer fires, the target's records are marked read on a new thread. The list
        // is reloaded on the calling thread without waiting, so the reload does not depend on that
        // marking being finished.
        justOnlineObserver = new ChatObservers.ChatDataObserver() {

            @Override
            public void run() {
                /**
                 * 陌生房的消息
                 */
                new Thread() {
                    @Override
                    public void run() {
                        chatRecordManager.setAllChatRecordReaded(targetUserId);
                    }
                }.start();
                // Swaps a fresh query result into the adapter instead of changing chatNotes in
                // place.
                chatAdapter.noteList = chatRecordManager.getChatRecordsStranger(UserUtils.getMyUserIdInt(), targetUserId);
                chatAdapter.notifyDataSetChanged();
            }
        };
        ChatObservers.addJustOnlineObserver(targetUserId, justOnlineObserver);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops the observer from touching this activity's adapter after it
        // has been destroyed.
        ChatObservers.removeJustOnlineObserver(targetUserId, justOnlineObserver);
        if (requestHandle != null) {
            requestHandle.cancleRequest();
        }
        // Clearing chatNotes also empties the list the adapter was built with, if the adapter
        // still holds it.
        if (chatNotes != null) {
            chatNotes.clear();
            chatNotes = null;
        }
        super.onDestroy();
    }

    private String replyContent;

    /**
     * 当点击回复按钮时，处理回复的逻辑
     */
    private void sendReply() {
        if (inputEditText == null || requestHandle == null) {
            return;
        }
        // The trimmed text is kept in replyContent and then posted; a blank result stops with a
        // toast.
        replyContent = inputEditText.getText().toString().trim();
        if (StringUtils2.isEmpty(replyContent)) {
            showToast("回复内容不能为空", Toast.LENGTH_SHORT);
            return;
        }
        // replyCount only grows in the success callback, which then updates the button state and
        // reloads the records so the new message appears.
        new SendChatMessageRequest() {
            @Override
            public boolean onSuccess(String response) {
                super.onSuccess(response);
                replyCount += 1;
                sendMsgView.setSelected(replyCount >= 10);
                chatAdapter.noteList = chatRecordManager.getChatRecordsStranger(UserUtils.getMyUserIdInt(), targetUserId);
                chatAdapter.notifyDataSetChanged();
                return true;
            }
        }.post(targetUserId, replyContent, 2);
        // The input is cleared as soon as the request is posted, whatever its result.
        inputEditText.setText("");
        // Runs before the response arrives, so this state reflects the count before the current
        // send.
        if (replyCount >= 10) {
            sendMsgView.setSelected(true);
        } else {
            sendMsgView.setSelected(false);
        }
    }

    View.OnClickListener agreeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Agreeing is handed to CallDialogPresenter with the target user id; this screen is
            // not changed.
            new CallDialogPresenter().agreeCall(targetUserId);
        };
    };

    RequestCallback replyCallback = new RequestCallback() {
        @Override
        public <T extends RequestError> void onFailure(T t) {

        }

        @Override
        public void onSuccess(Object obj) {
            /**
             * 用户点击回复就上报
             */
            StatisticsUtils.uploadRealTimeHaveCommHead("APPLYCALL_RECORD_DETAIL",
                    "click_button", "reply");
        };
    };

    @Override
    public void onClick(View v) {
        // Only the avatar is handled. It opens the target's profile and passes the report source
        // for this screen.
        switch (v.getId()) {
            case R.id.avatar:
                FriendUserInfoActivity.skipTo(this, targetUserId, null,
                        ConfigUtils.ReportSource.BLReportSourcePersonalHomepageFromApplyCallDetail.value());
                break;
        }
    }

    public void showToast(String mes, int time) {
        Toast.makeText(ApplyForCallDetailActivity.this, mes, time).show();
    }
}
