/*
 * Opens DirectCallActivity as user 1001 receiving a call from 2002 and checks the talk page. It
 * covers the in-call title, truth-topic messages, an empty flirting-topic reply, the doodle colour
 * row and brush-size slider, splitting a long stroke into packets, and cancelling an in-call
 * report. Most tests answer by clicking bt_accept. One answers through an ApplyTalkingNotifyEvent
 * that carries the apply id from its intent. The live engine's helper package is instrumented, so
 * its native calls do nothing here.
 */
package com.zennorix.huijiao.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.call.api.TuyaManager;
import com.zennorix.huijiao.call.direct.DirectCallActivity;
import com.zennorix.huijiao.call.random.bean.BLGameTruthTopicModel;
import com.zennorix.huijiao.call.random.bean.BLP2PMsgModel;
import com.zennorix.huijiao.call.random.model.ApplyTalkingNotifyEvent;
import com.zennorix.huijiao.call.tuya.SipMsgAssembler;
import com.zennorix.huijiao.call.tuya.SipMsgPkg;
import com.zennorix.huijiao.call.tuya.SliderBar;
import com.zennorix.huijiao.dao.UserDao;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.support.widget.CallTalkPlayView;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Once a call is answered, the peer's truth-topic messages open and close the topic. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class, instrumentedPackages = "com.yy.yylivesdk4cloud.helper")
public class CallTalkPageTest {
    /**
     * Each test must call open() exactly once, since close() destroys whatever controller this
     * holds.
     */
    private ActivityController<DirectCallActivity> controller;

    private DirectCallActivity open(Intent intent) {
        controller = Robolectric.buildActivity(DirectCallActivity.class, intent).setup();
        return controller.get();
    }

    @After
    public void close() {
        // Closing unregisters the screen's event subscriber, so later tests get a quiet event bus.
        controller.destroy();
    }


    /**
     * Builds what the peer sends: the topic is serialised to JSON and passed as the third argument
     * of a BLP2PMsgModel, which is serialised again and encoded as UTF-8. Only the event varies;
     * the test passes 2001 and then 2002.
     */
    private static byte[] truthTopicMessage(int event) {
        BLGameTruthTopicModel topic = new BLGameTruthTopicModel(event,
                Collections.singletonList(new BLGameTruthTopicModel.BLGameTruthTopicValue(2002, "")));
        return JSON.toJSONString(new BLP2PMsgModel(2002, 1004, JSON.toJSONString(topic)))
                .getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void peerTruthTopicMessagesOpenAndCloseTheTopic() {
        // Makes 1001 the signed-in user both in stored config and in the user store.
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        User me = new User();
        me.setUserId(1001);
        UserDao.getInstance().saveUser(me);
        // The 77L apply id in the intent is the value the notify event below carries.
        Intent intent = new Intent().putExtra("TARGET_USER_ID", 2002).putExtra("CALL_MODE", "IN")
                .putExtra("KEY_CALL_APPLYID", 77L);
        DirectCallActivity activity = open(intent);
        // The caller's accept notify for this apply id turns the screen to the talk page.
        EventBusHelper.getInstance().post(new ApplyTalkingNotifyEvent(2002, 0, 77L, 0));
        // Runs anything the event posted to the main looper before the page is checked.
        shadowOf(Looper.getMainLooper()).idle();
        CallTalkPage talk = activity.getPageController(CallTalkPage.class);
        assertEquals(View.VISIBLE, talk.getVisibility());
        // The title's functions show during the call: 收起 on the left and the menu (举报 …).
        TextView left = (TextView) activity.getCommonTitle().getChildAt(0);
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals("收起", left.getText().toString());
        assertEquals(View.VISIBLE, activity.getCallTitleRightFunctionView().getVisibility());
        assertEquals("更多", ((TextView) activity.getCallTitleRightFunctionView()).getText().toString());
        // The word sits in the title beside its icon, not cut off below it.
        TextView more = (TextView) activity.getCallTitleRightFunctionView();
        // Top padding plus one text line must fit in the height; e.g. padding 30 and line height
        // 20 need a height of at least 50.
        assertTrue(more.getTotalPaddingTop() + more.getLineHeight() <= more.getHeight());

        View truth = activity.findViewById(R.id.include_call_page_talk_play_skill_truth);
        // Takes the raw bytes as they arrive from the peer: event 2001 shows the truth view, and
        // 2002 sets it to GONE.
        talk.setGameData(truthTopicMessage(2001));
        assertEquals(View.VISIBLE, truth.getVisibility());
        talk.setGameData(truthTopicMessage(2002));
        assertEquals(View.GONE, truth.getVisibility());
    }

    /** An empty topic list in answer to the flirting-topic request says there is none. */
    @Test
    public void anEmptyFlirtingTopicAnswerSaysThereIsNone() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        DirectCallActivity activity = open(new Intent().putExtra("TARGET_USER_ID", 2002).putExtra("CALL_MODE", "IN"));
        activity.findViewById(R.id.bt_accept).performClick();
        CallTalkPlayView play = activity.findViewById(R.id.include_call_page_talk_play);
        // "[]" is an empty topic list, so the method returns false and toasts instead of showing
        // topics.
        assertFalse(play.showPlayGirlTopicData("[]"));
        assertEquals("没有数据了哦！", ShadowToast.getTextOfLatestToast());
    }

    /** In a call, 功能 → 涂鸦 → 颜色. */
    private DirectCallActivity openDoodleColourRow() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        DirectCallActivity activity = open(new Intent().putExtra("TARGET_USER_ID", 2002).putExtra("CALL_MODE", "IN"));
        activity.findViewById(R.id.bt_accept).performClick();
        // The iv_min click comes before the search, because the 涂鸦 entry is looked up among
        // call_function_view's children.
        activity.findViewById(R.id.iv_min).performClick();
        ViewGroup menu = activity.findViewById(R.id.call_function_view);
        // Each child is cast to TextView, so the menu may hold only TextViews; a match is clicked
        // and the loop continues.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if ("涂鸦".contentEquals(((TextView) menu.getChildAt(i)).getText())) {
                menu.getChildAt(i).performClick();
            }
        }
        // Idles the main looper after the 涂鸦 click, before action_open_color is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.action_open_color).performClick();
        return activity;
    }

    /** In a call, 功能 → 涂鸦 opens the doodle page, whose 颜色 shows the colour row and its brush-size thumb draws. */
    @Test
    public void doodleColourRowShowsItsBrushSizeThumb() {
        DirectCallActivity activity = openDoodleColourRow();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tuya_choose_color_layout).getVisibility());
        View thumb = activity.findViewById(R.id.tuya_sliderbar_pointer);
        // Sizes the thumb by hand at 64x64, because no window layout has run. The test passes as
        // long as drawing it into the bitmap does not throw.
        thumb.measure(View.MeasureSpec.makeMeasureSpec(64, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(64, View.MeasureSpec.EXACTLY));
        thumb.layout(0, 0, 64, 64);
        thumb.draw(new Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
    }

    /** A slow drag of the doodle brush-size thumb, a pixel a move, takes the brush size along with it. */
    @Test
    public void aSlowBrushSizeDragKeepsTheSizeWithTheThumb() {
        DirectCallActivity activity = openDoodleColourRow();
        shadowOf(Looper.getMainLooper()).idle();
        SliderBar slider = activity.findViewById(R.id.tuya_size_sliderbar);
        View thumb = activity.findViewById(R.id.tuya_sliderbar_pointer);
        View track = activity.findViewById(R.id.tuya_slider_layout);
        // Arguments are downTime, eventTime, action, x, y and metaState. Thirty moves follow, each
        // one pixel further in x, then an up at x 30.
        thumb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int x = 1; x <= 30; x++) {
            thumb.dispatchTouchEvent(MotionEvent.obtain(0, x, MotionEvent.ACTION_MOVE, x, 0, 0));
        }
        thumb.dispatchTouchEvent(MotionEvent.obtain(0, 31, MotionEvent.ACTION_UP, 30, 0, 0));
        // -scrollX is taken as the thumb's offset and scaled over the usable width (track minus
        // thumb) to maxValue; e.g. scrollX -24, track 300, thumb 60 and max 100 give 24 * 100 /
        // 240 = 10.
        float place = -track.getScrollX() * slider.getMaxValue() / (track.getWidth() - thumb.getWidth());
        // The slider's progress must be within 0.1 of that place.
        assertEquals(place, slider.getProgress(), 0.1f);
    }

    /** A doodle stroke of exactly two packets' bytes goes out whole, so the peer can put it together. */
    @Test
    public void aStrokeOfTwoFullPacketsReachesThePeerWhole() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        DirectCallActivity activity = open(new Intent().putExtra("TARGET_USER_ID", 2002).putExtra("CALL_MODE", "IN"));
        activity.findViewById(R.id.bt_accept).performClick();
        TuyaManager tuya = activity.getPageController(CallTalkPage.class).getTuyaManager();
        final List<SipMsgPkg> sent = new ArrayList<>();
        tuya.setOnTuyaPageListener(new TuyaManager.PageListener() {
            @Override public void onPageOpen() {}
            @Override public void onPageClosed() {}
            @Override public void onSend(SipMsgPkg msg) { sent.add(msg); }
        });
        // 1440 bytes: two packets of 720.
        tuya.onDrawPath(new byte[1440], new Paint(), 9);
        // One virtual second lets any sends posted by onDrawPath go out to the listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SipMsgAssembler peer = new SipMsgAssembler();
        SipMsgPkg stroke = null;
        // Feeds every sent packet to a fresh assembler in send order. stroke keeps the last call's
        // result, and the assertion needs it to be non-null.
        for (SipMsgPkg pkg : sent) {
            stroke = peer.addOnePenPkg(pkg);
        }
        assertNotNull(stroke);
    }

    /** 更多 → 举报 during a call offers 取消, which closes the reasons and keeps the call on. */
    @Test
    public void theInCallReportCanBeCancelled() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        DirectCallActivity activity = open(new Intent().putExtra("TARGET_USER_ID", 2002).putExtra("CALL_MODE", "IN"));
        activity.findViewById(R.id.bt_accept).performClick();
        // Opens the 更多 menu in its own window, which is why 举报 is searched for in the last window
        // view instead of the activity.
        activity.getCallTitleRightFunctionView().performClick();
        // WindowManagerGlobal lists the root view of every window, newest last.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        word((ViewGroup) windows.get(windows.size() - 1), "举报").performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        assertTrue(reasons.isShowing());
        // 取消 is searched for inside the reasons dialog's own decor view.
        word((ViewGroup) reasons.getWindow().getDecorView(), "取消").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(reasons.isShowing());
        // The call must survive: the activity is not finishing and the talk page is still visible.
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.getPageController(CallTalkPage.class).getVisibility());
    }

    /**
     * Searches depth first for the first shown TextView whose text equals the word, returning null
     * if none matches. isShown skips hidden branches, so a GONE copy of 举报 is passed over.
     */
    private static View word(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && child.isShown() && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
            View found = child instanceof ViewGroup ? word((ViewGroup) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
