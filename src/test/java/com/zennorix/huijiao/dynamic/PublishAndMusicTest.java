/*
 * Robolectric tests for the dynamic publish page, the photo picker, the background music pages and
 * Image9View. Most tests start a plain host Activity, call the app's navigation helper, and take
 * the Intent the host would have launched. They then open that screen through open(), which checks
 * the Intent's target and records the controller, so that destroy() can pause, stop and destroy
 * every opened screen after each test. Tests that need the network use HotlineTestSupport.serveApp
 * as a local HTTP server and awaitOnScreen to run the main looper. Picker tests read their single
 * picture from the Media provider.
 */
package com.zennorix.huijiao.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.dynamic.music.ui.DynamicMusicActivity;
import com.zennorix.huijiao.dynamic.music.ui.search.DynamicSearchMusicActivity;
import com.zennorix.huijiao.dynamic.publish.PublishActivity;
import com.zennorix.huijiao.dynamic.select.PhotoSelectActivity;
import com.zennorix.huijiao.music.local.AddLocalMusicActivity;
import com.zennorix.huijiao.ui.NavigationUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Publishing a dynamic, and background music for a dynamic. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class PublishAndMusicTest {
    /**
     * The controllers created by open(), in opening order. Tests reach the first or the last one
     * here to recreate the screen.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void destroy() {
        // Each screen opened by a test is taken down through the rest of its lifecycle.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent sent) {
        // Fails early if navigation sent the Intent to a different screen. An Intent with no
        // component would throw here instead.
        assertEquals(type.getName(), sent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible on the screen built from the
        // sent Intent.
        ActivityController<T> c = Robolectric.buildActivity(type, sent).setup();
        opened.add(c);
        return c.get();
    }

    @Test
    public void publishingWithoutPictureOrVoiceIsRefused() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseActivity.skipTo(host, PublishActivity.class, new Intent());
        // getNextStartedActivity returns the Intent that skipTo asked the host to start.
        PublishActivity publish = open(PublishActivity.class, shadowOf(host).getNextStartedActivity());
        // Taps the action bar's function button with no picture or voice added.
        publish.findViewById(R.id.actionbar_rl_function).performClick();
        assertEquals("请至少上传一张图或一段语音哦！", ShadowToast.getTextOfLatestToast());
        // The refusal only shows a toast. The page must stay open.
        assertFalse(publish.isFinishing());
    }

    /** Back, on a page holding only a recorded voice, asks before the voice is thrown away. */
    @Test
    public void backWithOnlyARecordedVoiceAsksFirst() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseActivity.skipTo(host, PublishActivity.class, new Intent());
        PublishActivity publish = open(PublishActivity.class, shadowOf(host).getNextStartedActivity());
        // publishVoice is called directly, with no picture added.
        publish.publishVoice();
        publish.onBackPressed();
        assertFalse(publish.isFinishing());
        // getLatestDialog returns null when no dialog was shown, and the test then fails with a
        // NullPointerException.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Depth-first search that returns the first GridView in pre-order, or null. For a view that is
     * not a ViewGroup, the loop condition is false at once.
     */
    private static android.widget.GridView firstGrid(View view) {
        if (view instanceof android.widget.GridView) {
            return (android.widget.GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.widget.GridView grid = firstGrid(((ViewGroup) view).getChildAt(i));
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }

    /** After a rotation the emoji keyboard shown again still types into the text. */
    @Test
    public void emojiKeyboardTypesAfterThePageIsRecreated() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseActivity.skipTo(host, PublishActivity.class, new Intent());
        // The first instance shows the emoji panel. Idling the looper lets posted fragment work
        // run before the screen is recreated.
        open(PublishActivity.class, shadowOf(host).getNextStartedActivity()).showEmojiFragment();
        ShadowLooper.idleMainLooper();
        // recreate() destroys the screen and builds a new instance from its saved state. get()
        // then returns the new instance, which needs a cast because opened holds wildcard
        // controllers.
        PublishActivity publish = (PublishActivity) opened.get(0).recreate().get();
        publish.showEmojiFragment();
        ShadowLooper.idleMainLooper();
        // Clicks item 0 of the first grid under the emoji root. If no grid exists, firstGrid
        // returns null and this line throws.
        firstGrid(publish.findViewById(R.id.dynamic_emoji_root)).performItemClick(null, 0, 0);
        // Only checks that some text was typed, not which emoji.
        assertTrue(((TextView) publish.findViewById(R.id.edit_text)).getText().length() > 0);
    }

    @Test
    public void dynamicMusicShowsItsTabsAndOpensLocalMusic() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toDynamicMusicActivity(new WeakReference<android.content.Context>(host));
        DynamicMusicActivity music = open(DynamicMusicActivity.class, shadowOf(host).getNextStartedActivity());
        // A ViewPager adapter with at least one page means the tabs were built.
        assertTrue(((ViewPager) music.findViewById(R.id.music_viewpager)).getAdapter().getCount() > 0);
        // btn_more must start AddLocalMusicActivity, checked through the class name of the next
        // started Intent.
        music.findViewById(R.id.btn_more).performClick();
        assertEquals(AddLocalMusicActivity.class.getName(),
                shadowOf(music).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void musicSearchOpensWithTheUploadTip() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toDynamicSearchMusicActivity(new WeakReference<android.content.Context>(host));
        DynamicSearchMusicActivity search = open(DynamicSearchMusicActivity.class, shadowOf(host).getNextStartedActivity());
        assertTrue(((TextView) search.findViewById(R.id.tv_search_music_empty_tips)).getText().toString().contains("上传"));
    }
    /** A search that finds nothing clears the songs the search before listed. */
    @Test
    public void aSearchThatFindsNothingClearsTheEarlierSongs() throws Exception {
        // A one-element array lets the lambda below read a value the test changes later. The reply
        // is built from songs[0] at request time, so the second search sees "[]".
        String[] songs = {"[{\"id\":5,\"title\":\"晴天\"}]"};
        // Only paths ending in hotMusic.do get a real reply: code 0, with a body that is a
        // JSON-quoted string holding nextSortId "-1" and the song list. Every other path gets
        // "{}".
        com.sun.net.httpserver.HttpServer server = com.zennorix.huijiao.hotline.HotlineTestSupport.serveApp(path -> path.endsWith("hotMusic.do")
                ? "{\"code\":0,\"body\":" + org.json.JSONObject.quote("{\"nextSortId\":\"-1\",\"audioList\":" + songs[0] + "}") + "}" : "{}");
        // The finally block stops the server even when an assertion fails.
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            NavigationUtils.toDynamicSearchMusicActivity(new WeakReference<android.content.Context>(host));
            DynamicSearchMusicActivity search = open(DynamicSearchMusicActivity.class, shadowOf(host).getNextStartedActivity());
            android.support.v7.widget.RecyclerView list = search.findViewById(R.id.rv_search_music);
            android.widget.EditText edit = search.findViewById(R.id.search_edit);
            edit.setText("晴天");
            search.findViewById(R.id.search).performClick();
            // awaitOnScreen gives up silently after about 5 s. The assertEquals right after it is
            // what fails the test.
            com.zennorix.huijiao.hotline.HotlineTestSupport.awaitOnScreen(() -> list.getAdapter().getItemCount() == 1);
            assertEquals(1, list.getAdapter().getItemCount());

            // Later hotMusic.do replies carry an empty song list.
            songs[0] = "[]";
            edit.setText("没有这首");
            search.findViewById(R.id.search).performClick();
            com.zennorix.huijiao.hotline.HotlineTestSupport.awaitOnScreen(() -> list.getAdapter().getItemCount() == 0);
            assertEquals(0, list.getAdapter().getItemCount());
            // isShown is true only if the empty-result container and all its ancestors are
            // visible.
            assertTrue(search.findViewById(R.id.search_music_empty_constainer).isShown());
        } finally {
            server.stop(0);
        }
    }

    /** The photo picker: 预览 of the chosen photos shows the first one marked chosen. */
    @Test
    public void previewOfChosenPhotosShowsThemChosen() throws Exception {
        PhotoSelectActivity select = openPicker();
        android.support.v7.widget.RecyclerView photos = select.findViewById(R.id.dynamic_photo_select_grid);
        // These are raw MeasureSpec ints. 1080 has its top two mode bits clear, so it means
        // UNSPECIFIED with size 1080. Layout then places the children, so getChildAt finds them.
        photos.measure(1080, 1920);
        photos.layout(0, 0, 1080, 1920);
        // Child 0 is the cell that starts the camera (see the camera test), so child 1 is the
        // stored picture.
        photos.getChildAt(1).findViewById(R.id.item_select).performClick();
        select.findViewById(R.id.dynamic_photo_select_preview).performClick();
        // The preview's status mark must be selected for the photo chosen in the grid.
        assertTrue(select.findViewById(R.id.dynamic_photo_preview_status).isSelected());
    }

    /** The photo picker's grid: a finger's tap on a photo's 选择 mark chooses it, and 完成 counts it. */
    @Test
    public void tappingAPhotosMarkInTheGridChoosesIt() throws Exception {
        PhotoSelectActivity select = openPicker();
        android.view.View cell = ((android.support.v7.widget.RecyclerView) select.findViewById(R.id.dynamic_photo_select_grid)).getChildAt(1);
        // Waits until the cell's picture has been decoded. Idling the main looper clock by 100 ms
        // then lets any posted work settle before the tap.
        com.zennorix.huijiao.hotline.HotlineTestSupport.awaitOnScreen(() -> ((android.widget.ImageView) cell.findViewById(R.id.item_image_view_photo)).getDrawable().getIntrinsicWidth() > 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // Unlike performClick, fingerTap sends real touch events through the window, so
        // hit-testing decides which view receives the tap.
        fingerTap(select, cell.findViewById(R.id.item_select));
        // "完成(1/9)" shows one chosen photo, with 9 in the second slot of the counter.
        assertEquals("完成(1/9)", ((TextView) select.findViewById(R.id.dynamic_photo_select_complete)).getText().toString());
    }

    /** The photo picker: a photo taken with the camera comes back though the picker was rebuilt meanwhile. */
    @Test
    @SuppressWarnings("unchecked")
    public void cameraPhotoComesBackAfterThePickerIsRebuilt() throws Exception {
        PhotoSelectActivity select = openPicker();
        // Registers a fake camera activity for ACTION_IMAGE_CAPTURE, so that a package manager
        // lookup for that Intent finds one.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(select.getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ((android.support.v7.widget.RecyclerView) select.findViewById(R.id.dynamic_photo_select_grid)).getChildAt(0).performClick();
        // Clicking child 0 of the grid starts the capture Intent, which is read here.
        Intent taking = shadowOf(select).getNextStartedActivity();
        // The last controller is the picker that openPicker opened.
        ActivityController<PhotoSelectActivity> controller = (ActivityController<PhotoSelectActivity>) opened.get(opened.size() - 1);
        // The picker is rebuilt before the camera result arrives.
        controller.recreate();
        // The result comes with null data, so the photo has to come from what the picker kept
        // across the rebuild.
        shadowOf(controller.get()).receiveResult(taking, Activity.RESULT_OK, null);
        assertTrue(controller.get().isFinishing());
        // The returned SELECTED_PHOTOES list must hold exactly one photo.
        assertEquals(1, shadowOf(controller.get()).getResultIntent().getParcelableArrayListExtra("SELECTED_PHOTOES").size());
    }

    /** A chosen picture's 删除, on the photo's corner, takes it off the publish page. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void deleteOnAChosenPictureTakesItOff() throws Exception {
        // Native graphics mode makes the PNG written below a real 400×400 image that decodes to a
        // nonzero width.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseActivity.skipTo(host, PublishActivity.class, new Intent());
        PublishActivity publish = open(PublishActivity.class, shadowOf(host).getNextStartedActivity());
        android.support.v7.widget.RecyclerView photos = publish.findViewById(R.id.dynamic_publish_recycler);
        java.io.File picture = new java.io.File(publish.getCacheDir(), "picked.png");
        android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(picture));
        ArrayList<com.zennorix.huijiao.dynamic.bean.Photo> chosen = new ArrayList<>();
        // The Photo is built with the same fields, in the same order, as the Media row: 1, the
        // name, the path and the file length.
        chosen.add(new com.zennorix.huijiao.dynamic.bean.Photo(1, "picked.png", picture.getPath(), picture.length()));
        // Tapping the first slot starts the picker. Its Intent is answered below with the chosen
        // photo.
        photos.getChildAt(0).performClick();
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("SELECTED_PHOTOES", chosen));
        // Idling lets the page handle the result before the code waits for the thumbnail.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.zennorix.huijiao.hotline.HotlineTestSupport.awaitOnScreen(() -> ((android.widget.ImageView) photos.getChildAt(0).findViewById(R.id.item_image_view_photo)).getDrawable().getIntrinsicWidth() > 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // Taps the centre of item_close_rl on the first slot.
        fingerTap(publish, photos.getChildAt(0).findViewById(R.id.item_close_rl));
        assertTrue(publish.getPublishPhotoes().isEmpty());
    }

    /** A finger's tap on the centre of the view, through the activity's window. */
    private static void fingerTap(Activity activity, android.view.View view) {
        // Gets the view's top-left corner in window coordinates. For example, a view at (100, 200)
        // that is 60×40 is tapped at (130, 220).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // The event uses down and event time 0 and meta state 0. DOWN and then UP are dispatched
        // to the decor view, and idling afterwards runs the work posted from the touch.
        activity.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens the photo picker on a picture store that holds one picture. */
    private PhotoSelectActivity openPicker() throws Exception {
        // A one-byte file stands as the picture. Media.path is set before the provider is
        // registered, because its rows read that path.
        java.io.File picture = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1});
        Media.path = picture.getPath();
        // Registers Media under the "media" authority, the one the platform's MediaStore uses, so
        // the picker's queries reach it.
        Robolectric.setupContentProvider(Media.class, "media");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoSelectActivity.skipToForResult(host, PhotoSelectActivity.class, 4094, new Intent());
        PhotoSelectActivity select = open(PhotoSelectActivity.class, shadowOf(host).getNextStartedActivity());
        android.support.v7.widget.RecyclerView photos = select.findViewById(R.id.dynamic_photo_select_grid);
        // The picker is returned only after its adapter holds more than one item.
        com.zennorix.huijiao.hotline.HotlineTestSupport.awaitOnScreen(() -> photos.getAdapter().getItemCount() > 1);
        return select;
    }

    /** A dynamic's local pictures: a deleted one leaves its slot, and the next slots take the next pictures. */
    @Test
    public void aMissingLocalPictureDoesNotHoldBackTheNextOnes() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<com.zennorix.huijiao.bean.LocalImage> pictures = new ArrayList<>();
        // Three files, local0 to local2. Only files 1 and 2 are written, so local0 does not exist.
        for (int i = 0; i < 3; i++) {
            java.io.File file = new java.io.File(host.getCacheDir(), "local" + i + ".png");
            if (i > 0) {
                java.nio.file.Files.write(file.toPath(), new byte[]{1});
            }
            com.zennorix.huijiao.bean.LocalImage picture = new com.zennorix.huijiao.bean.LocalImage();
            picture.setLocalImagePath(file.getAbsolutePath());
            pictures.add(picture);
        }
        com.zennorix.huijiao.support.view.Image9View grid = new com.zennorix.huijiao.support.view.Image9View(host, null);
        // The grid is set up for three slots before the pictures are given to it.
        grid.init(3);
        grid.refreshLocal(pictures);
        // Slots 1 and 2 must be tagged with pictures 1 and 2. If the missing picture held back the
        // rest, their tags would differ.
        assertEquals(pictures.get(1).getLocalImagePath(), grid.imageViews.get(1).getTag(R.id.view_checker_tag));
        assertEquals(pictures.get(2).getLocalImagePath(), grid.imageViews.get(2).getTag(R.id.view_checker_tag));
    }

    /** The phone's picture store, holding one picture. */
    public static class Media extends android.content.ContentProvider {
        /**
         * Static so that openPicker can set it before Robolectric creates the provider. Every
         * query reads the current value.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
            c.addRow(new Object[]{1L, "picked.png", path, new java.io.File(path).length()});
            return c;
        }

        /**
         * The remaining operations do nothing and return null or 0.
         */
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }
}
