/*
 * Each test starts with user 1001, a local ApiServer and a freshly built SettingsActivity, all
 * made in the @Before method. The server is stopped in @After. tap clicks a settings row and
 * returns the Intent it started, so sub-screens are built from exactly what the settings page
 * sends. The tests check what those screens send to and take from the server: message and
 * invisible-mode changes, a hi-fi switch the server refuses, and a voice-story web page. That
 * page's record bar appears after a bridge call, and a failed upload closes its wait dialog. The
 * two web-page tests initialise Fresco themselves before opening the page.
 */
package com.zennorix.huijiao.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.player.MediaPlayerManager;
import com.zennorix.huijiao.ui.activity.webview.voicestory.RecordBarWebActivity;
import com.zennorix.huijiao.ui.activity.webview.voicestory.VoiceRecordBar;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/** Message and invisible-mode settings, the developer page, the voice-story page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class SettingScreensTest {
    private ApiServer api;
    private SettingsActivity settings;

    @Before
    public void start() throws Exception {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        api = new ApiServer();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @After
    public void stop() {
        api.stop();
    }

    /**
     * This returns null if the click starts nothing, and building an activity from that null would
     * not open the intended screen.
     */
    private Intent tap(int id) {
        settings.findViewById(id).performClick();
        return Shadows.shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void messageSettingAndInvisibleModeAreSentToTheServer() throws Exception {
        SettingMessageActivity messages = Robolectric.buildActivity(SettingMessageActivity.class,
                tap(R.id.rl_message_reminding_text)).setup().get();
        CompoundButton sound = messages.findViewById(R.id.cb_setting_message_sound);
        // Flipping the box from whatever state it had guarantees a change. The request to
        // modifyMsgSetting.html must then have been recorded.
        sound.setChecked(!sound.isChecked());
        assertNotNull(api.request("modifyMsgSetting.html"));

        // The answer is registered before the invisible-mode screen opens, so its request gets a
        // success reply.
        api.answer("modifyRecentLoginSetting.html", "{\"result\":\"success\"}");
        CurrentOnlineSetActivity invisible = Robolectric.buildActivity(CurrentOnlineSetActivity.class,
                tap(R.id.invisible_mode_textView4)).setup().get();
        // The current state is read first so the test works from either start. Checking the box
        // with !wasOffline asks for the opposite state.
        boolean wasOffline = AccountManager.getInstance().getCurrentAccount().isOffline();
        ((CompoundButton) invisible.findViewById(R.id.cb_setting_message_all)).setChecked(!wasOffline);
        invisible.onBackPressed();
        // The request is read only after back is pressed. For example, wasOffline false must send
        // isStealth=1, and wasOffline true must send isStealth=0.
        String sent = api.request("modifyRecentLoginSetting.html");
        assertTrue(sent, sent.contains("isStealth=" + (wasOffline ? 0 : 1)));
        // The account's flag flips only after the reply is handled, so the test waits for it.
        ApiServer.await(() -> AccountManager.getInstance().getCurrentAccount().isOffline() != wasOffline);
        assertEquals(!wasOffline, AccountManager.getInstance().getCurrentAccount().isOffline());
    }

    @Test
    public void aRefusedHiFiChangeTurnsTheBoxBack() throws Exception {
        // No answer is registered for setUserConfigByKey.do in this test. The box is expected to
        // return to its old state once the request is refused.
        ToneQualityActivity tone = Robolectric.buildActivity(ToneQualityActivity.class, tap(R.id.tv_tone_quality)).setup().get();
        CompoundButton hifi = tone.findViewById(R.id.cb_setting_tone_quality);
        boolean was = hifi.isChecked();
        hifi.setChecked(!was);
        assertNotNull(api.request("setUserConfigByKey.do"));
        // The box flips back asynchronously, so the test waits for it.
        ApiServer.await(() -> hifi.isChecked() == was);
        assertEquals(was, hifi.isChecked());
    }

    @Test
    public void developerPageOpensAVoiceStoryThatShowsItsRecordBar() throws Exception {
        // The app starts Fresco on a pool thread; its SoLoader needs the native library folder
        // that Robolectric's ApplicationInfo lacks.
        BLHJApplication app = (BLHJApplication) RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
        Fresco.initialize(app);
        TestConfigActivity config = Robolectric.buildActivity(TestConfigActivity.class, tap(R.id.rl_env_setting)).setup().get();
        // The URL carries recordbar=1, and the test expects the developer page to open
        // RecordBarWebActivity for it.
        String url = "http://127.0.0.1:1/story.html?recordbar=1";
        ((EditText) config.findViewById(R.id.url_input_et)).setText(url);
        config.findViewById(R.id.url_go_btn).performClick();
        Intent open = Shadows.shadowOf(config).getNextStartedActivity();
        assertEquals(RecordBarWebActivity.class.getName(), open.getComponent().getClassName());

        RecordBarWebActivity story = Robolectric.buildActivity(RecordBarWebActivity.class, open).setup().get();
        View bottom = story.findViewById(R.id.webview_bottom_container);
        assertTrue(((android.view.ViewGroup) bottom).getChildAt(0) instanceof VoiceRecordBar);
        // The record bar is already in the bottom container, but the container stays hidden until
        // the page reports it is ready.
        assertEquals(View.GONE, bottom.getVisibility());
        WebView web = findWebView(story.getWindow().getDecorView());
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().startsWith(url));
        // The bridge is fetched from the WebView under the name nativeApp and its invoke method is
        // called with a JSON message. The message names recordPrepared, with params true and
        // callback cb.
        Object nativeApp = Shadows.shadowOf(web).getJavascriptInterface("nativeApp");
        Method invoke = nativeApp.getClass().getMethod("invoke", String.class);
        // setAccessible lets the reflective call through even when the bridge class is not public.
        invoke.setAccessible(true);
        invoke.invoke(nativeApp, "{\"name\":\"recordPrepared\",\"params\":true,\"callback\":\"cb\"}");
        // The container is shown asynchronously after the bridge call, so the test waits for it.
        ApiServer.await(() -> bottom.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // The play word follows the player: 暂停 while the take plays.
        MediaPlayerManager.getInstance().getYMediaPlayerListener().onPlayStart();
        assertEquals("暂停", ((TextView) story.findViewById(R.id.tv_play_word)).getText().toString());
    }

    /** A take whose upload fails (the storage host can't be reached) leaves no 发送中 wait over the page. */
    @Test
    public void aFailedVoiceStorySendTakesAwayItsWait() throws Exception {
        BLHJApplication app = (BLHJApplication) RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
        Fresco.initialize(app);
        // A token is served so the send gets past getBs2Token.do and on to the upload itself.
        api.answer("getBs2Token.do", "{\"result\":\"success\",\"token\":\"t1\",\"bucketName\":\"voices\",\"fileName\":\"a.aac\"}");
        RecordBarWebActivity.skipWithUrl(settings, "http://127.0.0.1:1/story.html?recordbar=1", "");
        RecordBarWebActivity story = Robolectric.buildActivity(RecordBarWebActivity.class,
                Shadows.shadowOf(settings).getNextStartedActivity()).setup().get();
        // The record bar is the first child of the bottom container.
        VoiceRecordBar bar = (VoiceRecordBar) ((android.view.ViewGroup) story.findViewById(R.id.webview_bottom_container)).getChildAt(0);
        // The take the recorder leaves (Robolectric's MediaRecorder writes no file).
        java.io.File take = new java.io.File(app.getCacheDir(), "take.aac");
        // The file holds 3000 zero bytes, and the same number, 3000, is passed to RecordAudioInfo.
        java.nio.file.Files.write(take.toPath(), new byte[3000]);
        // recordInfo is set through reflection, so the bar holds a finished take before send is
        // pressed.
        java.lang.reflect.Field recordInfo = VoiceRecordBar.class.getDeclaredField("recordInfo");
        recordInfo.setAccessible(true);
        recordInfo.set(bar, new com.zennorix.huijiao.record.RecordAudioInfo(take.getPath(), 3000));
        bar.findViewById(R.id.btn_send).performClick();
        for (int i = 0; i < 3; i++) { // the storage host's lookup is retried for about 5 s
            ApiServer.await(() -> "录音上传失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        }
        assertEquals("录音上传失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The latest dialog is the one shown while sending, and it must be closed once the failure
        // toast has appeared.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * This is a depth-first search that returns the first WebView in the tree, or null if there is
     * none. The instanceof test in the loop condition stops non-group views from being cast.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
