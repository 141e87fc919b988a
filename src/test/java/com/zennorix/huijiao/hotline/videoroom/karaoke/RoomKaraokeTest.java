/*
 * Opens audio rooms with karaoke switched on and checks the karaoke UI, then tests the song-folder
 * and lyric helpers on their own. The room tests build room info with a one-song queue, open it as
 * user 700 and idle the main looper so clicks and pushes take effect. In the first, the host is
 * user 900, so 700 is a listener. In the second, 700 is the host, and a start-sing push updates
 * the shown song name. The file tests work in a JUnit temporary folder that is removed after each
 * test.
 */
package com.zennorix.huijiao.hotline.videoroom.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomActivity;
import com.zennorix.huijiao.hotline.room.view.KaraokeDialog;

import bilin.Push;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * A room with karaoke on shows the karaoke panel; the karaoke button shows the song queue the room sent; a listener who wants to
 * pick a song is first offered the mic.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class RoomKaraokeTest {
    private static final int SID = 1234;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Depth-first search for any TextView whose text contains the given text.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void songQueueShowsAndAListenerIsOfferedTheMicToPickASong() throws Exception {
        Push.UserInfo2 singer = Push.UserInfo2.newBuilder().setUserid(501).setNick("singer").build();
        Push.AllRoomInfo info = Push.AllRoomInfo.newBuilder()
                .setBaseinfo(Push.BaseRoomInfo.newBuilder().setRoomid(SID).setTitle("Night talk")
                        .setHost(Push.UserInfo2.newBuilder().setUserid(900).setNick("host"))
                        .setKaraokeswitch(Push.BaseRoomInfo.KARAOKESWITCH.OPENKARAOKE))
                .setKaraokeinfo(Push.KaraokeInfo.newBuilder().addSongs(Push.KaraokeSongInfo.newBuilder()
                        .setId("s1").setSongName("Moon River").setResourceid("77").setUserinfo(singer)))
                .build();
        ActivityController<AudioRoomActivity> c = HotlineTestSupport.openRoom(SID, 700, info);
        AudioRoomActivity room = c.get();
        HotlineTestSupport.awaitAppStartup();
        // Karaoke being on in the room info makes this panel visible.
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_listener).getVisibility());

        room.findViewById(R.id.iv_bottonbar_karaoke).performClick();
        // Idling the main looper lets the click's posted work run so the dialog is showing.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof KaraokeDialog);
        assertTrue(dialog.isShowing());
        RecyclerView songs = dialog.findViewById(R.id.rv_karaokedialog);
        // One row, for the single song in the room's queue.
        assertEquals(1, songs.getAdapter().getItemCount());

        // User 700 is neither host nor on a mic, so choosing a song brings up the offer dialog
        // checked below.
        dialog.findViewById(R.id.btn_karaoke_dialog_choose_song).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Dialog offer = ShadowDialog.getLatestDialog();
        // The dialog window is searched for the text of a string resource, not a fixed literal.
        assertTrue(hasText(offer.getWindow().getDecorView(), room.getString(R.string.karaoke_audience_namal)));
        c.pause().stop().destroy();
    }

    @Test
    public void theHostSeesASongStartWithoutOpeningTheSongQueue() throws Exception {
        // The song is built once and reused in the push with its status set to singing.
        Push.KaraokeSongInfo song = Push.KaraokeSongInfo.newBuilder().setId("s1").setSongName("Moon River")
                .setResourceid("77").setUserinfo(Push.UserInfo2.newBuilder().setUserid(501).setNick("singer")).build();
        Push.AllRoomInfo info = Push.AllRoomInfo.newBuilder()
                .setBaseinfo(Push.BaseRoomInfo.newBuilder().setRoomid(SID).setTitle("Night talk")
                        .setHost(Push.UserInfo2.newBuilder().setUserid(700).setNick("me"))
                        .setKaraokeswitch(Push.BaseRoomInfo.KARAOKESWITCH.OPENKARAOKE))
                .setKaraokeinfo(Push.KaraokeInfo.newBuilder().addSongs(song))
                .build();
        ActivityController<AudioRoomActivity> c = HotlineTestSupport.openRoom(SID, 700, info);
        TextView songName = c.get().findViewById(R.id.tv_listener_song_name);

        HotlineTestSupport.roomPush(Push.MinType_BC.NotifyStartSing, Push.StartSingInfo.newBuilder()
                .setSong(song.toBuilder().setStatus(Push.KaraokeSongInfo.SONGSTATUS.SINGING)).build());
        // Waits until the name gains its singing prefix, then compares the whole text with the
        // song name.
        HotlineTestSupport.awaitOnScreen(() -> songName.getText().toString().startsWith("正在演唱"));
        assertEquals("正在演唱：Moon River", songName.getText().toString());
        c.pause().stop().destroy();
    }

    @Test
    public void aSongFolderIsPlayableOnlyWithAccompanimentOrVocal() throws Exception {
        // Only the presenter's path helpers are used here, and release runs in the finally block
        // even when an assert fails.
        KaraokePresenter presenter = new KaraokePresenter(null);
        try {
            // The folder is named after the song's resource id.
            File song = folder.newFolder("77");
            new File(song, "1.mp3").createNewFile();
            // With only 1.mp3 present, it is mapped to the original track path.
            KaraokeLocalPaths paths = presenter.getKaraokeSongLocalPath(song.getPath());
            assertEquals(new File(song, "1.mp3").getAbsolutePath(), paths.originalPath);
            // The original track alone can't be sung to.
            assertTrue(!presenter.isValidKaraokeSongPath(paths));

            // Adding 3.m4a fills the vocal path, which is enough to make the folder valid.
            new File(song, "3.m4a").createNewFile();
            paths = presenter.getKaraokeSongLocalPath(song.getPath());
            assertEquals(new File(song, "3.m4a").getAbsolutePath(), paths.vocalPath);
            assertTrue(presenter.isValidKaraokeSongPath(paths));
            // A folder that does not exist yields null rather than empty paths.
            assertEquals(null, presenter.getKaraokeSongLocalPath(new File(song, "none").getPath()));
        } finally {
            presenter.release();
        }
    }

    @Test
    public void aLyricLineStartsAtItsStampsHundredths() throws Exception {
        File lyric = folder.newFile("1.lrc");
        java.nio.file.Files.write(lyric.toPath(),
                "[ti:Moon River]\n[00:01.50]Moon river\n[01:23.45]wider than a mile\n".getBytes("UTF-8"));
        LyricParser.Lyric parsed = new LyricParser().setupLyricResource(lyric.getPath());
        assertEquals(2, parsed.lines.size());
        assertEquals("Moon river", parsed.lines.get(0).text);
        // [00:01.50] is one second plus 50 hundredths, which is 1500 ms.
        assertEquals(1500, parsed.lines.get(0).timeMillis);
        // [01:23.45] is 83 seconds plus 45 hundredths, which is 83450 ms.
        assertEquals(83450, parsed.lines.get(1).timeMillis);
    }
}
