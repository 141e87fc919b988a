package com.zennorix.huijiao.call.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.call.BaseCallPage;
import com.zennorix.huijiao.call.CallRequestPage;
import com.zennorix.huijiao.call.CallState;
import com.zennorix.huijiao.call.MatchedFemalePage;
import com.zennorix.huijiao.call.MatchedMalePage;
import com.zennorix.huijiao.call.CallTalkPage;
import com.zennorix.huijiao.call.random.model.BooleanFlag;
import com.zennorix.huijiao.call.random.model.TalkingActionEvent;
import com.zennorix.huijiao.call.random.model.UserListEvent;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.call.service.CallStatusManager;
import com.zennorix.huijiao.dao.UserDao;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;

import bilin.Push;
import bilin.match.Messages.CancelMatchResponse;
import bilin.message.Messages.SendMessageRequest;

/** The random call screen opens on its request page and turns to the match on a push. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class, instrumentedPackages = "com.yy.yylivesdk4cloud.helper")
public class RandomCallActivityTest {
    private ActivityController<RandomCallActivity> controller;

    private RandomCallActivity open(Intent intent) {
        controller = Robolectric.buildActivity(RandomCallActivity.class, intent).setup();
        return controller.get();
    }

    @After
    public void close() {
        // Closing unregisters the screen's event subscriber, so later tests get a quiet event bus.
        controller.destroy();
    }


    @Before
    public void holdAnimations() {
        // The matching aim rotates forever; frames run only when a test steps them.
        ShadowChoreographer.setPaused(true);
    }

    private static void signIn(int userId, int sex) {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", String.valueOf(userId));
        User me = new User();
        me.setUserId(userId);
        me.setSex(sex);
        me.setNickname("me");
        UserDao.getInstance().saveUser(me);
    }

    private static Push.MatchedUser matched(int uid, int sex) {
        return Push.MatchedUser.newBuilder().setUid(uid).setSex(sex).setNick("u" + uid).setIsonline(1).build();
    }

    /** Runs the main looper's frames for two seconds, a frame's step at a time. */
    private static void runFrames() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void opensOnTheRequestPageAndShowsTheMatchOfTwo() {
        signIn(1001, 1);
        RandomCallActivity activity = open(new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.call_page_request).getVisibility());

        EventBusHelper.getInstance().post(new UserListEvent("m1", Arrays.asList(matched(1001, 1), matched(2002, 0))));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(40301, CallStatusManager.getStatus());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.call_page_matched_female).getVisibility());

        // Leaving the match: once the aim has moved aside, it comes back and matching starts again.
        runFrames();
        activity.onGotoPage(1);
        runFrames();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.call_page_request).getVisibility());
        assertEquals(40000, CallStatusManager.getStatus());
    }

    @Test
    public void aMatchOfThreeCountsDownTheChoice() {
        signIn(1001, 0);
        RandomCallActivity activity = open(new Intent());
        // A match of three or more sets model 13 and starts the choice countdown; its first tick:
        CallState.setRandomCallModel(13);
        activity.onProgress(1, 7, 0, 7);
        View page = activity.getPageController(MatchedFemalePage.class).getContentView();
        assertTrue(((TextView) page.findViewById(R.id.tv_matched_hint)).getText().toString().contains("6秒"));
    }

    /** Each page's 关闭 takes its tap and closes the screen; the title's quit reads 关闭. */
    @Test
    public void thePagesCloseButtonsCloseTheScreen() {
        signIn(1001, 1);
        RandomCallActivity activity = open(new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        TextView quit = (TextView) activity.getCommonTitle().getChildAt(0);
        assertEquals(View.VISIBLE, quit.getVisibility());
        assertEquals("关闭", quit.getText().toString());
        for (Class<? extends BaseCallPage> page : Arrays.asList(MatchedFemalePage.class, MatchedMalePage.class, CallRequestPage.class)) {
            assertTrue(activity.getPageController(page).getContentView().findViewById(R.id.bt_close).performClick());
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesWithoutASignedInUser() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "");
        RandomCallActivity activity = open(new Intent());
        assertTrue(activity.isFinishing());
    }

    /** Signs in a male user, opens the screen and answers a match of two: the talk page shows. */
    private RandomCallActivity talking() {
        // Its own id, so the app reloads the signed-in user the other tests stored under 1001.
        signIn(1005, 1);
        RandomCallActivity activity = open(new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        EventBusHelper.getInstance().post(new UserListEvent("m1", Arrays.asList(matched(1005, 1), matched(2002, 0))));
        runFrames();
        activity.onClickAccept();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.call_page_talk).getVisibility());
        return activity;
    }

    /** The peer ending the talk (operation 1 for the talk's channel) returns the screen to matching. */
    @Test
    public void thePeersEndOfTheTalkReturnsToMatching() throws Exception {
        RandomCallActivity activity = talking();
        HotlineTestSupport.SignalServer server = HotlineTestSupport.SignalServer.get();
        server.reply("CancleMatchRandom", CancelMatchResponse.newBuilder().build());
        EventBusHelper.getInstance().post(new TalkingActionEvent(0, "t", 55));
        EventBusHelper.getInstance().post(new TalkingActionEvent(1, "t", 55));
        runFrames();
        assertTrue(server.await("CancleMatchRandom") != null);
        runFrames();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.call_page_request).getVisibility());
    }

    /** In-call games (红蓝 dice) go to the peer in the talk's channel. */
    @Test
    public void theDiceGoToTheTalksChannel() throws Exception {
        RandomCallActivity activity = talking();
        HotlineTestSupport.SignalServer server = HotlineTestSupport.SignalServer.get();
        EventBusHelper.getInstance().post(new TalkingActionEvent(0, "t", 55));
        ViewGroup functions = (ViewGroup) activity.getPageController(CallTalkPage.class).findViewById(R.id.call_function_view);
        for (int i = 0; i < functions.getChildCount(); i++) {
            if ("红蓝".equals(((TextView) functions.getChildAt(i)).getText().toString())) {
                functions.getChildAt(i).performClick();
            }
        }
        // Frames run so the page's layout pass lets the link's queued callbacks through.
        runFrames();
        SendMessageRequest sent = SendMessageRequest.parseFrom(server.await("SendMessageToUser"));
        assertEquals(55, sent.getHeader().getRoomid());
        assertEquals(2002, sent.getToUserID(0));
    }

    /** A later call this user did not accept (chosen by the other side) has the callee's short hang-up lock. */
    @Test
    public void aLaterCallChosenByThePeerHasTheCalleesHangupDelay() {
        RandomCallActivity activity = talking();
        assertEquals(15000, activity.getHangupDelayTime());
        activity.onClickHangup();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.call_page_request).getVisibility());
        EventBusHelper.getInstance().post(new UserListEvent("m2",
                Arrays.asList(matched(1005, 1), matched(3003, 0), matched(4004, 0))));
        runFrames();
        EventBusHelper.getInstance().post(new BooleanFlag(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.call_page_talk).getVisibility());
        assertEquals(3000, activity.getHangupDelayTime());
    }
}
