/*
 * Drives ChatActivity under Robolectric. Each chat test first has a plain caller Activity call
 * ChatActivity.skipTo, then takes the Intent that call started and builds the chat from it, so the
 * extras come from skipTo itself. Messages that must appear on opening are saved beforehand
 * through ChatRecordManager, with belongUserId 1001 after CURRENT_USER_USER_ID is set to "1001".
 * The main looper is idled after setup so posted work runs before anything is asserted. One test
 * instead opens BilinTeamWebviewActivity and inspects its share popup as the topmost window.
 */
package com.zennorix.huijiao.message.chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.ChatNote;
import com.zennorix.huijiao.manager.ChatRecordManager;
import com.zennorix.huijiao.ui.activity.BilinTeamWebviewActivity;
import com.zennorix.huijiao.ui.activity.MyUserInfoActivity;
import com.zennorix.huijiao.utils.ContextUtil;

import com.zennorix.huijiao.BLHJApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

/** The one-to-one chat opens, shows a sent text at the bottom, the team's web-page message and shared dynamics and rooms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class ChatActivityTest {

    @Test
    public void opensAndShowsASentText() {
        // A bare Activity serves only as the context whose started Intent is captured.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.skipTo(caller, 100001, "", "小明", true);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // Confirms that skipTo targets ChatActivity before the Intent is reused to build the
        // screen.
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) chat.findViewById(R.id.chat_listView);
        assertNotNull(chat.findViewById(R.id.chat_action_bar));
        // The count is taken before sending, so the check is for exactly one new row, whatever
        // history exists for 100001.
        int before = list.getAdapter().getCount();
        chat.sendText("你好", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, list.getAdapter().getCount());
        // The sent note must be the adapter's last item, that is, the bottom row of the list.
        ChatNote last = (ChatNote) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals("你好", last.getContent());
    }

    @Test
    public void showsTheTeamsWebPageMessage() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        ChatNote note = new ChatNote();
        note.setBelongUserId(1001);
        note.setFromUserId(100001);
        note.setToUserId(1001);
        note.setChatMsgType(8);
        // Message type 8 carries a JSON body with title, text and detailUrl, and the row is
        // expected to show the title.
        note.setContent("{\"title\":\"新版上线\",\"text\":\"来看看\",\"detailUrl\":\"http://127.0.0.1/team.html\"}");
        note.setTimestamp(System.currentTimeMillis());
        ChatRecordManager.getInstance().saveChatRecord(note);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.skipTo(caller, 100001, "", "比邻团队", true);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) chat.findViewById(R.id.chat_listView);
        // The title view's id comes from the com.yy.uikit resources, not from the app's R.
        TextView title = (TextView) list.findViewById(com.yy.uikit.R.id.title);
        assertEquals("新版上线", title.getText().toString());
    }

    @Test
    public void teamPageShareOffersOnlyTheTargetsItSharesTo() {
        // The share JSON has shareable 1, an empty weiXinUrl and a non-empty weiXinAttchUrl, and
        // for this content the popup must show share_weixin alone.
        Intent open = new Intent().putExtra("URL", "http://127.0.0.1/team.html")
                .putExtra("SHARE_CONTENT", "{\"shareable\":1,\"weiXinUrl\":\"\",\"weiXinAttchUrl\":\"http://127.0.0.1/a\"}");
        Activity page = Robolectric.buildActivity(BilinTeamWebviewActivity.class, open).setup().get();
        // Clicking the action bar's function button opens the share popup.
        page.findViewById(R.id.actionbar_rl_function).performClick();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The popup is taken to be the last view registered with WindowManagerGlobal, which is the
        // most recently added window.
        View pop = windows.get(windows.size() - 1);
        assertTrue(pop.findViewById(R.id.share_weixin).isShown());
        assertFalse(pop.findViewById(R.id.share_bilin).isShown() || pop.findViewById(R.id.share_qq).isShown());
    }

    @Test
    public void showsTheirSharedDynamicAndMyRoomShare() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        // Type 10 from 100001 to me carries a dynamicInfo whose content must show, and type 13
        // from me carries a hotLineInfo whose roomTitle must show. Both rows have to render in the
        // same list.
        saveNote(100001, 1001, 10, "{\"message\":\"看看这条\",\"dynamicInfo\":{\"content\":\"今天天气好\",\"dynamicId\":7}}");
        saveNote(1001, 100001, 13, "{\"hotLineInfo\":{\"roomTitle\":\"夜聊\"}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.skipTo(caller, 100001, "", "小明", true);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) chat.findViewById(R.id.chat_listView);
        assertEquals("今天天气好", ((TextView) list.findViewById(R.id.chat_tv_dynamic_content)).getText().toString());
        assertEquals("夜聊", ((TextView) list.findViewById(R.id.room_title)).getText().toString());
    }

    @Test
    public void myAvatarOnMyRoomShareOpensMyOwnProfile() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        saveNote(1001, 100001, 13, "{\"hotLineInfo\":{\"roomTitle\":\"夜聊\"}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.skipTo(caller, 100001, "", "小明", true);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) chat.findViewById(R.id.chat_listView);
        View row = list.findViewById(R.id.room_title);
        while (row.getParent() != list) row = (View) row.getParent();
        row.findViewById(R.id.chat_item_avatar).performClick();
        // The avatar on my own room-share row must open MyUserInfoActivity, not the other user's
        // page.
        assertEquals(MyUserInfoActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Native graphics mode gives real text measurement, so the pixel heights compared in
     * assertWhole are meaningful.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureAndEmojiPanelsOpenTallEnoughForTheirWords() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.skipTo(caller, 100001, "", "小明", true);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // iv_action opens the picture panel, and the camera label inside ll_pic_container must be
        // fully visible.
        chat.findViewById(R.id.iv_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertWhole(chat, R.id.iv_send_camera, R.id.ll_pic_container);
        chat.findViewById(R.id.faces_iv_add_gif).performClick();
        // Idling for a full second, rather than a plain idle, lets delayed work for the GIF panel
        // run before its labels are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertWhole(chat, R.id.textView1, R.id.gif_container_layout);
        assertWhole(chat, R.id.textView12, R.id.gif_container_layout);
    }

    /**
     * Passes only when the label is visible at its whole height and its laid-out height is at
     * least the height it measures to when unconstrained. A label clipped by a panel that is too
     * short fails one of the two checks.
     */
    private static void assertWhole(Activity activity, int wordId, int panelId) {
        TextView word = (TextView) activity.findViewById(panelId).findViewById(wordId);
        Rect shown = new Rect();
        assertTrue(word.getGlobalVisibleRect(shown) && shown.height() == word.getHeight());
        int height = word.getHeight();
        // A spec of 0 is UNSPECIFIED with size 0, so the measured height is the label's natural
        // height.
        word.measure(0, 0);
        assertTrue(height >= word.getMeasuredHeight());
    }

    @Test
    public void typedTextTurnsTheMoreWordToSend() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.skipTo(caller, 100001, "", "小明", true);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // The label next to iv_action is found by position, as the second child of iv_action's
        // parent.
        TextView word = (TextView) ((ViewGroup) chat.findViewById(R.id.iv_action).getParent()).getChildAt(1);
        assertEquals("更多", word.getText().toString());
        ((EditText) chat.findViewById(R.id.faces_et_content)).setText("你好");
        // The assertion follows setText with no idle, so the label must switch from 更多 to 发送
        // synchronously on the text change.
        assertEquals("发送", word.getText().toString());
    }

    @Test
    public void gifButtonOpensTheGifPanelAgainAfterBack() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.skipTo(caller, 100001, "", "小明", true);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        View gif = chat.findViewById(R.id.faces_iv_add_gif);
        gif.performClick();
        assertTrue(chat.findViewById(R.id.gif_container_layout).isShown());
        // Back hides the GIF panel, and the second click must show it again once the looper has
        // idled.
        chat.onBackPressed();
        assertFalse(chat.findViewById(R.id.gif_container_layout).isShown());
        gif.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.findViewById(R.id.gif_container_layout).isShown());
    }

    /**
     * Stores a note owned by user 1001 and timestamped now, so the chat with 100001 lists it from
     * its history when it opens.
     */
    private static void saveNote(int from, int to, int type, String content) {
        ChatNote note = new ChatNote();
        note.setBelongUserId(1001);
        note.setFromUserId(from);
        note.setToUserId(to);
        note.setChatMsgType(type);
        note.setContent(content);
        note.setTimestamp(System.currentTimeMillis());
        ChatRecordManager.getInstance().saveChatRecord(note);
    }
}
