/*
 * Opens room 1234 as user 77 before each test, with a local app server that records each path
 * asked and always answers success with isBanned taken from the banned field. Pushed lines go in
 * through chatPush and are looked for in the laid-out chat list. Sent lines and expressions are
 * read back from the fake signal server by request name and decoded. The later tests bind
 * CommentAdapter rows directly through adapterShowing and reuse one view holder across messages,
 * to check that a rebound row drops the previous message's state.
 */
package com.zennorix.huijiao.hotline.room.refactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.hotline.room.bean.ChatBroadcastInfo;
import com.zennorix.huijiao.hotline.room.bean.RoomGiftMsg;
import com.zennorix.huijiao.hotline.room.bean.RoomMsg;
import com.zennorix.huijiao.hotline.room.expression.ExpressionFileManager;
import com.zennorix.huijiao.hotline.room.service.ExpressionCache;
import com.zennorix.huijiao.hotline.room.view.ExpressionDialog;
import com.zennorix.huijiao.hotline.room.view.adapter.CommentAdapter;
import com.zennorix.huijiao.hotline.videoroom.user.json.BaseUser;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.utils.UserConfig2;
import com.yy.yylivesdk4cloud.helper.Marshallable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.Duration;

import bilin.Push;
import bilin.bcserver.Bcserver;
import bilin.bigexpression.Bigexpression;

/**
 * A chat line the signal server pushes shows on the room's screen; a line typed and sent
 * goes out on the signal link, unless the ban check (isPublicScreenBanned) says the sender is
 * banned; a big expression picked from its panel goes out on the link too.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRoomChatTest {
    private HttpServer server;
    /**
     * Written by the test thread and read by the server thread on each request, so volatile lets
     * the next reply see a new value; it starts at 0.
     */
    private volatile int banned;
    /**
     * A copy-on-write list, because the server thread appends while the test thread reads.
     */
    private final java.util.List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
    private AudioRoomActivity room;

    @Before
    public void openRoom() throws Exception {
        // The path is ignored apart from recording it; with banned set to 1 every reply is
        // {"result":"success","isBanned":1}.
        server = HotlineTestSupport.serveApp(path -> {
            asked.add(path);
            return "{\"result\":\"success\",\"isBanned\":" + banned + "}";
        });
        User me = new User();
        me.setUserId(77);
        me.setNickname("Me");
        // Stores the current user with id 77, the same uid the room is opened as, and the name Me,
        // which the rename test later replaces.
        UserManager.getInstance().updateUser(me);
        // The keyboard was used once before: its height is stored.
        UserConfig2.setSoptInputHight(600);
        Push.UserInfo2 host = Push.UserInfo2.newBuilder().setUserid(500).setNick("Host Ann").build();
        room = HotlineTestSupport.openRoom(1234, 77, Push.AllRoomInfo.newBuilder()
                .setBaseinfo(Push.BaseRoomInfo.newBuilder().setRoomid(1234).setTitle("Night talk").setHost(host))
                .build()).get();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Lays a list out on a 480 x 2000 area, so its rows exist. */
    private static void layOut(View list) {
        // EXACTLY specs force the given size whatever the list would ask for, so the same layout
        // comes out on every call.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    private boolean listShows(String text) {
        // The list is laid out again on each call because awaitOnScreen polls this method, and new
        // lines only become child rows after a layout.
        RecyclerView list = room.findViewById(R.id.recycler_comment);
        layOut(list);
        return HotlineTestSupport.shows(list, text);
    }

    /** The chat text in a SendRoomMessage body (the app's Marshallable frame, UTF-16LE). */
    private static String sentText(byte[] request) throws Exception {
        Marshallable body = new Marshallable(false);
        // The request is a HeaderData protobuf whose data bytes hold the Marshallable body.
        body.unmarshall(Bcserver.HeaderData.parseFrom(request).getData().toByteArray());
        // Four leading ints come before the text and are skipped unread.
        for (int i = 0; i < 4; i++) {
            body.popInt();
        }
        java.nio.ByteBuffer buffer = body.getBuffer();
        // The text is a 4-byte length followed by that many bytes of UTF-16LE; for example, hi is
        // a length of 4 followed by four bytes.
        byte[] text = new byte[buffer.getInt()];
        buffer.get(text);
        return new String(text, "utf-16LE");
    }

    @Test
    public void aPushedLineIsShownAndATypedLineGoesOutOnTheLink() throws Exception {
        // The content is URL-encoded, so %20 must show as a space in the list.
        HotlineTestSupport.chatPush("{\"type\":0,\"userId\":600,\"nickname\":\"Bob\",\"content\":\"hello%20there\"}");
        HotlineTestSupport.awaitOnScreen(() -> listShows("hello there"));
        assertTrue(listShows("hello there"));

        ((EditText) room.findViewById(R.id.edit_text)).setText("hi all");
        room.findViewById(R.id.comment_send).performClick();
        // await returns the body of the named request once it arrives; the banned test shows it
        // returns null when none is sent.
        byte[] sent = HotlineTestSupport.SignalServer.get().await("SendRoomMessage");
        assertNotNull(sent);
        String json = sentText(sent);
        // The sent JSON is URL-encoded and is decoded before the search; the raw text is passed as
        // the failure message.
        assertTrue(json, URLDecoder.decode(json, "UTF-8").contains("hi all"));
        // The typed line also shows in the local list.
        HotlineTestSupport.awaitOnScreen(() -> listShows("hi all"));
        assertTrue(listShows("hi all"));
    }

    @Test
    public void aLineSentAfterANameChangeCarriesTheNewName() throws Exception {
        // The current user is read once before the rename, so the send must pick up a change made
        // after that read.
        UserManager.getInstance().getCurrentLoginUser();
        // The profile editor stores the new name (as a fresh row) once the server takes it.
        User renamed = new User();
        renamed.setUserId(77);
        renamed.setNickname("Mia");
        UserManager.getInstance().updateUser(renamed);

        ((EditText) room.findViewById(R.id.edit_text)).setText("hi all");
        room.findViewById(R.id.comment_send).performClick();
        String json = URLDecoder.decode(sentText(HotlineTestSupport.SignalServer.get().await("SendRoomMessage")), "UTF-8");
        // The new name must reach the sent line, not the Me stored when the room opened.
        assertTrue(json, json.contains("Mia"));
    }

    @Test
    public void aPushedLinesAvatarTakesRoomToBeTouched() throws Exception {
        HotlineTestSupport.chatPush("{\"type\":0,\"userId\":600,\"nickname\":\"Bob\",\"content\":\"hello\"}");
        HotlineTestSupport.awaitOnScreen(() -> listShows("hello"));
        RecyclerView list = room.findViewById(R.id.recycler_comment);
        // Counts only the avatars that carry a click listener, and each of them must have been
        // laid out with a non-zero height.
        int avatars = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View avatar = list.getChildAt(i).findViewById(R.id.rv_comment_avatar);
            if (avatar != null && avatar.hasOnClickListeners()) {
                assertTrue(avatar.getHeight() > 0);
                avatars++;
            }
        }
        assertTrue(avatars > 0);
    }

    @Test
    public void aBannedSendersLineStaysOffTheLink() throws Exception {
        // Set before the click so the ban check's reply says banned.
        banned = 1;
        ((EditText) room.findViewById(R.id.edit_text)).setText("hi all");
        room.findViewById(R.id.comment_send).performClick();
        // No SendRoomMessage may arrive, while the asked paths prove the ban check was actually
        // made.
        assertNull(HotlineTestSupport.SignalServer.get().await("SendRoomMessage"));
        assertTrue(asked.contains("/isPublicScreenBanned.html"));
    }

    @Test
    public void aBigExpressionPickedFromItsPanelGoesOutOnTheLink() throws Exception {
        // The server's expression config; its pictures were downloaded and unzipped before.
        String pack = "http://cdn.example/smile.zip";
        // One expression, id 5, whose icon is image index 0 of the pack at the given resource URL.
        Bigexpression.EmotionConfig smile = Bigexpression.EmotionConfig.newBuilder()
                .setId(5).setCnname("smile").setResourceUrl(pack).setIconImageIndex(0).build();
        // Queues this config as the answer to the room's GetEmotionConfig request.
        HotlineTestSupport.SignalServer.get().reply("GetEmotionConfig",
                Bigexpression.GetEmotionConfigResp.newBuilder().setConfigVersion(1).addEmotionConfig(smile).build());
        // The pictures folder sits under EXPRESSION_DIR with a name derived from the pack URL;
        // mkdirs returns false if it already exists, so a leftover folder fails the test here.
        File pictures = new File(ExpressionCache.EXPRESSION_DIR, ExpressionFileManager.getUnZipFolder(pack));
        assertTrue(pictures.mkdirs());
        // A one-byte 0.png stands in for the icon at index 0.
        Files.write(new File(pictures, "0.png").toPath(), new byte[]{1});

        room.findViewById(R.id.iv_expression).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof ExpressionDialog);
        ViewPager pages = panel.findViewById(R.id.view_pager);
        // The pages load asynchronously; with one expression the pager must end up with exactly
        // one page.
        HotlineTestSupport.awaitOnScreen(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 1);
        // The pager and then its first page are laid out in turn, because the page's cells exist
        // only after both layouts.
        layOut(pages);
        RecyclerView page = (RecyclerView) pages.getChildAt(0);
        layOut(page);
        assertEquals(1, page.getChildCount());
        // Tapping the only cell sends SendEmotion, which must carry id 5 and room 1234.
        page.getChildAt(0).performClick();

        Bigexpression.SendEmotionReq sent = Bigexpression.SendEmotionReq.parseFrom(
                HotlineTestSupport.SignalServer.get().await("SendEmotion"));
        assertEquals(5, sent.getEmotion().getId());
        assertEquals(1234, sent.getHeader().getRoomid());
    }

    @Test
    public void theInputBarSitsAtTheBottomUntilTheEmojiButtonIsTouched() {
        // Laid out on 480 x 2000, the input bar's bottom must sit at the layout's full height of
        // 2000.
        layOut(room.findViewById(R.id.room_base_layout));
        assertEquals(2000, room.findViewById(R.id.comment_bar).getBottom());

        // The text field is touched before the emoji button; the main looper then runs 200 ms of
        // delayed work before the emoji root is checked, with the keyboard height of 600 stored in
        // openRoom.
        room.findViewById(R.id.edit_text).performClick();
        room.findViewById(R.id.iv_emoj_input).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, room.findViewById(R.id.room_emoj_root).getVisibility());
    }

    @Test
    public void aGiftLineWhoseIconIsNotLoadedYetShowsItsOwnText() {
        // The rose carries props id 9 and has no gift URL; the star has a URL that is never
        // loaded, so each line's text is checked with startsWith.
        RoomGiftMsg rose = new RoomGiftMsg();
        rose.setType(1);
        rose.setContent("Ann sent a rose,1");
        rose.setReal_props_id("9");
        RoomGiftMsg star = new RoomGiftMsg();
        star.setType(1);
        star.setContent("Bob sent a star");
        star.setGiftUrl("http://cdn.example/star-not-loaded.png");
        // A one-element array lets getComment return whatever shown[0] holds at the time, so
        // rebinding the same holder shows a different message.
        final RoomMsg[] shown = {rose};
        CommentAdapter adapter = adapterShowing(shown);
        // View type 1 matches the gift lines' type 1.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(room.findViewById(R.id.recycler_comment), 1);
        adapter.onBindViewHolder(row, 0);
        TextView content = row.itemView.findViewById(R.id.comment_content);
        assertTrue(content.getText().toString().startsWith("Ann sent a rose"));

        // The row is reused for the next gift line, whose icon is neither cached nor on the message.
        shown[0] = star;
        adapter.onBindViewHolder(row, 0);
        assertTrue(content.getText().toString(), content.getText().toString().startsWith("Bob sent a star"));
    }

    @Test
    public void aBroadcastLineWithoutItsDetailIsBoundEmpty() {
        // A follow (12) and a song (13) broadcast whose info came without its detail.
        for (int type : new int[]{12, 13}) {
            // Each broadcast holds an empty ChatBroadcastInfo and is bound with its own type as
            // the view type; its content must come out as an empty string.
            RoomMsg broadcast = new RoomMsg(new ChatBroadcastInfo());
            broadcast.setType(type);
            CommentAdapter adapter = adapterShowing(new RoomMsg[]{broadcast});
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(room.findViewById(R.id.recycler_comment), type);
            adapter.onBindViewHolder(row, 0);
            assertEquals("", ((TextView) row.itemView.findViewById(R.id.comment_content)).getText().toString());
        }
    }

    @Test
    public void aPositionWithoutALineGetsAnEmptyRow() {
        // A null message at position 0; getItemViewType(0) picks the row type for it, and the
        // bound row's content must be empty.
        CommentAdapter adapter = adapterShowing(new RoomMsg[]{null});
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(room.findViewById(R.id.recycler_comment), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.comment_content)).getText().toString());
    }

    @Test
    public void aFollowRowReusedForAnotherUserCanFollowAgain() throws Exception {
        final RoomMsg[] shown = {new RoomMsg(), new RoomMsg()};
        // Two follow lines, type 3, from users 600 and 601.
        for (int i = 0; i < 2; i++) {
            shown[i].setType(3);
            shown[i].setUserId(600 + i);
            shown[i].setContent("follow the host");
        }
        CommentAdapter adapter = adapterShowing(shown);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(room.findViewById(R.id.recycler_comment), 3);
        adapter.onBindViewHolder(row, 0);
        TextView follow = row.itemView.findViewById(R.id.attentionTv);
        // The follow call answers asynchronously, and the button disables itself once it has
        // followed.
        follow.performClick();
        HotlineTestSupport.awaitOnScreen(() -> !follow.isEnabled());
        assertFalse(follow.isEnabled());

        // The row is reused for the next user's follow line.
        shown[0] = shown[1];
        adapter.onBindViewHolder(row, 0);
        assertTrue(follow.isEnabled());
        assertEquals(room.getString(R.string.room_follow), follow.getText().toString());
    }

    /** The room's chat adapter over one line, shown[0]. */
    private CommentAdapter adapterShowing(final RoomMsg[] shown) {
        return new CommentAdapter(room, new CommentAdapter.CommentActionListener() {
            public int getCommentsCount() { return 1; }
            public RoomMsg getComment(int position) { return shown[0]; }
            public void onSpannClick() { }
            public void onClickUser(BaseUser user) { }
            public void onLongClickUser(String name) { }
            public void onClickComment(RoomMsg comment) { }
            public void onLongClickComment(String content) { }
            public boolean setHostPortraitPendant(ImageView pendantIcon) { return false; }
            public boolean isInMic() { return false; }
        });
    }
}
