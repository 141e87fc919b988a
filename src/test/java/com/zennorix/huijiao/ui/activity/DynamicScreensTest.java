/*
 * Each test begins in start: it signs in user 1001, stores a User for that id, starts a new
 * ApiServer and builds a plain activity named from. Screens are opened by calling the app's static
 * launchers on from. open then takes the intent recorded on from's shadow, checks that it targets
 * the expected class and builds that screen. Network screens are checked by polling api.request
 * for the sent request or ApiServer.await for shown text. Tests that read stored drafts, notices
 * or unread counts set or clear that state first. stop frees the server's port after every test.
 */
package com.zennorix.huijiao.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.DynamicNotice;
import com.zennorix.huijiao.bean.DynamicPictureUrl;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.dao.DynamicDao;
import com.zennorix.huijiao.dao.DynamicNoticeDao;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.activity.dynamic.ZoomWrapImageView;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** The old composer, detail and likes, topics, my dynamics, picture viewers, notices. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class DynamicScreensTest {
    /**
     * Post 77 by Ann (2002) with one comment, "so wet", by Bob (2003). Tests wait for "so wet" to
     * know the detail has loaded. One test swaps the "rain" content for a link.
     */
    private static final String DETAIL = "{\"result\":\"success\",\"DynamicUser\":{\"userId\":2002,\"nickname\":\"Ann\"},"
            + "\"Dynamic\":{\"dynamicId\":77,\"dynamicUserId\":2002,\"content\":\"rain\"},\"hotCommentList\":[],\"PraiseList\":[],"
            + "\"CommentList\":[{\"msgId\":1,\"dynamicId\":77,\"fromUserId\":2003,\"fromNickname\":\"Bob\",\"content\":\"so wet\"}]}";
    /**
     * Recreated for each test in start and stopped in stop.
     */
    private ApiServer api;
    /**
     * The launching screen. Every intent it starts is queued on its shadow until open takes it.
     */
    private Activity from;

    @Before
    public void start() throws Exception {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        User me = new User();
        me.setUserId(1001);
        // Stores user 1001, so screens that read the current user find one.
        UserManager.getInstance().updateUser(me);
        api = new ApiServer();
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        api.stop();
    }

    /**
     * getNextStartedActivity takes the oldest queued intent, so repeated calls open screens in the
     * order they were started. If nothing was started, sent is null and the assertion throws.
     */
    private <T extends Activity> T open(Class<T> screen) {
        Intent sent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), sent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, sent).setup().get();
        // A screen that finishes itself during setup fails here.
        assertFalse(opened.isFinishing());
        return opened;
    }

    @Test
    public void composerSavesTheDraftAndReturns() {
        // The picture path points to no file. The last argument is the prefilled topic, null here.
        AddDynamicActivity.skipToForResult(from, "/sdcard/none.jpg", 5, "20", null);
        AddDynamicActivity add = open(AddDynamicActivity.class);
        ((EditText) add.findViewById(com.bili.baseall.R.id.content)).setText("sunny day");
        // The action bar's function area is the save button. It stores the text as an unsent draft
        // and finishes with RESULT_OK.
        add.findViewById(R.id.actionbar_rl_function).performClick();
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(add).getResultCode());
        assertEquals("sunny day", DynamicDao.getInstance().getNotSuccessDyList(1001).get(0).getContent());
    }

    @Test
    @Config(qualifiers = "h1200dp") // tall enough that the list lays out the comment row
    public void detailAndLikesAskForTheDynamic() throws Exception {
        api.answer("queryDynamicDetail.html", DETAIL);
        // The last argument is a millisecond timestamp.
        DynamicDetailActivity.skipToSimple(from, 2002, 77L, 1500000000000L);
        View detail = open(DynamicDetailActivity.class).getWindow().getDecorView();
        // Waits up to 5 s and returns the decoded record, so the form field can be matched as
        // text.
        String sent = api.request("queryDynamicDetail.html");
        assertNotNull(sent);
        // Passing sent as the message shows the whole recorded request if the field is missing.
        assertTrue(sent, sent.contains("dynamicId=77"));
        ApiServer.await(() -> HotlineTestSupport.shows(detail, "so wet"));
        assertTrue(HotlineTestSupport.shows(detail, "so wet"));

        // The likes screen is launched from the same activity. open takes this newer intent
        // because the detail's intent was already taken.
        PraiseListActivity.skip(from, 2002, 77L, 1500000000000L);
        open(PraiseListActivity.class);
        sent = api.request("queryDynamicPraiseList.html");
        assertNotNull(sent);
        assertTrue(sent, sent.contains("dynamicId=77"));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void aDynamicThatIsOneLinkShowsTheLinksText() throws Exception {
        // The content becomes a single HTML anchor, and the escaped quotes keep the JSON valid.
        // The anchor's text "rain check" must be shown.
        api.answer("queryDynamicDetail.html", DETAIL.replace("\"content\":\"rain\"",
                "\"content\":\"<a href=\\\"http://127.0.0.1:1/rain\\\">rain check</a>\""));
        DynamicDetailActivity.skipToSimple(from, 2002, 77L, 1500000000000L);
        View detail = open(DynamicDetailActivity.class).getWindow().getDecorView();
        ApiServer.await(() -> HotlineTestSupport.shows(detail, "so wet"));
        assertTrue(HotlineTestSupport.shows(detail, "rain check"));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void myCommentInTheDetailCarriesMyNameAsStoredNow() throws Exception {
        // Loading the login user first means the rename below updates a user already held in
        // memory. The comment posted next must carry the new nickname.
        UserManager.getInstance().getCurrentLoginUser(); // the user held since login
        User me = UserManager.getInstance().getUserInfo(1001);
        me.setNickname("Renamed");
        UserManager.getInstance().updateUser(me); // as the edit-my-info page stores a new name
        api.answer("queryDynamicDetail.html", DETAIL);
        DynamicDetailActivity.skipToSimple(from, 2002, 77L, 1500000000000L);
        DynamicDetailActivity detail = open(DynamicDetailActivity.class);
        ApiServer.await(() -> HotlineTestSupport.shows(detail.getWindow().getDecorView(), "so wet"));
        // Posts the comment as the signed-in user. The second argument is null.
        detail.sendText("me too", null);
        ApiServer.await(() -> HotlineTestSupport.shows(detail.getWindow().getDecorView(), "me too"));
        assertTrue(HotlineTestSupport.shows(detail.getWindow().getDecorView(), "Renamed"));
    }

    /** A photo taken with the camera comes back though the composer was rebuilt meanwhile. */
    @Test
    public void cameraPhotoComesBackAfterTheComposerIsRebuilt() throws Exception {
        // The shadow environment is marked as having mounted external storage, with 100000 blocks
        // registered, before the camera flow runs.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        AddDynamicActivity.skipToForResult(from, "/sdcard/none.jpg", 5, "20", null);
        // The controller is kept rather than the activity, because recreate below replaces the
        // instance.
        org.robolectric.android.controller.ActivityController<AddDynamicActivity> composer =
                Robolectric.buildActivity(AddDynamicActivity.class, Shadows.shadowOf(from).getNextStartedActivity()).setup();
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        // Registers one app that answers ACTION_IMAGE_CAPTURE, so the capture intent resolves.
        Shadows.shadowOf(composer.get().getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        composer.get().findViewById(R.id.picture).performClick();
        ListView sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // The first item of the picture sheet starts the capture intent, which is read next.
        Shadows.shadowOf(sheet).performItemClick(0);
        Intent taking = Shadows.shadowOf(composer.get()).getNextStartedActivity();
        String photo = ((android.net.Uri) taking.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath();
        // Writes one byte at the output path, as a camera would, so the photo file exists.
        java.nio.file.Files.write(new java.io.File(photo).toPath(), new byte[]{1});
        // Destroys and rebuilds the composer before the result arrives. The new instance must
        // still know the photo path to store it with the draft.
        composer.recreate();
        Shadows.shadowOf(composer.get()).receiveResult(taking, Activity.RESULT_OK, null);
        ((EditText) composer.get().findViewById(com.bili.baseall.R.id.content)).setText("snow");
        composer.get().findViewById(R.id.actionbar_rl_function).performClick();
        // anyMatch is used because other unsent drafts for 1001 may already be stored.
        assertTrue(DynamicDao.getInstance().getNotSuccessDyList(1001).stream()
                .anyMatch(d -> "snow".equals(d.getContent()) && photo.equals(d.getImagePath())));
    }

    /** Delete at the end of a prefilled topic takes the topic away and keeps what the user wrote after it. */
    @Test
    public void deletingTheTopicKeepsTheTextAfterIt() {
        // The last argument prefills the topic "#rain#".
        AddDynamicActivity.skipToForResult(from, "/sdcard/none.jpg", 5, "20", "#rain#");
        AddDynamicActivity add = open(AddDynamicActivity.class);
        EditText content = add.findViewById(com.bili.baseall.R.id.content);
        content.append(" wet shoes");
        // Places the cursor right after the 6-character topic, at the end of "#rain#".
        content.setSelection("#rain#".length());
        // Only a key-down is sent. The text after the topic, " wet shoes", must survive.
        content.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
        assertEquals(" wet shoes", content.getText().toString());
    }

    @Test
    public void topicPagesAskForTheirLists() throws Exception {
        TopicDynamicActivity.skipTo(from, "#rain#", "9", "1");
        open(TopicDynamicActivity.class);
        // No reply is registered, so the server answers with its error JSON. The test checks only
        // that the request was sent.
        assertNotNull(api.request("queryDynamicListByTopic.html"));

        from.startActivity(new Intent(from, RecommendTopicsActivity.class).putExtra("title", "#rain#"));
        // open checks that the title intent started RecommendTopicsActivity before the topic list
        // request is awaited.
        open(RecommendTopicsActivity.class);
        assertNotNull(api.request("querySelectedTopicList.html"));
    }

    @Test
    public void myDynamicsAndPictureViewersOpen() throws Exception {
        MyDynamicActivity.skipTo(from, 1001, 0);
        open(MyDynamicActivity.class);
        assertNotNull(api.request("queryDynamicListByUser.html"));

        Dynamic dynamic = new Dynamic();
        dynamic.setDynamicId(5);
        dynamic.setDynamicUserId(2002);
        dynamic.setContent("two pictures");
        DynamicPictureUrl first = new DynamicPictureUrl();
        first.setBigUrl("http://127.0.0.1:1/a.jpg");
        first.setSize("100*100");
        DynamicPictureUrl second = new DynamicPictureUrl();
        second.setBigUrl("http://127.0.0.1:1/b.jpg");
        second.setSize("100*100");
        dynamic.setImgList(Arrays.asList(first, second));
        // Opens the viewer at picture index 1 of the post's two pictures.
        DynamicBigPictureActivity.skipTo(from, 0, new ArrayList<>(Arrays.asList(dynamic)), 1);
        DynamicBigPictureActivity big = open(DynamicBigPictureActivity.class);
        // The index label is 1-based over the post's pictures: index 1 of 2 reads "2/2".
        assertEquals("2/2", ((TextView) big.findViewById(R.id.index)).getText().toString());
        assertEquals("two pictures", ((TextView) big.findViewById(R.id.dynamic_bigpic_tv_info)).getText().toString());

        ArrayList<HashMap<String, Object>> urls = new ArrayList<>();
        HashMap<String, Object> url = new HashMap<>();
        url.put("bigUrl", "http://127.0.0.1:1/a.jpg");
        urls.add(url);
        // The viewer gets one picture at index 0. The last argument is null.
        NavigationUtils.toImageDetailActivity(from, urls, 0, null);
        open(ImageDetailActivity.class);
    }

    /** A notice from user 2002 to me (1001) on my dynamic 77. */
    private static DynamicNotice notice(int msgId) {
        // Each call builds a new notice and differs only in msgId. Callers then set the comment
        // text or the praise flag and store it.
        DynamicNotice notice = new DynamicNotice();
        notice.setBelongUserId(1001);
        notice.setMsgId(msgId);
        notice.setFromUserId(2002);
        notice.setCreateOn(System.currentTimeMillis());
        notice.setDynamicId(77);
        // dynamicUserId 1001 makes post 77 one of my own posts.
        notice.setDynamicUserId(1001);
        return notice;
    }

    @Test
    public void commentNoticeOpensItsDynamic() throws Exception {
        DynamicNotice notice = notice(1);
        notice.setContent("nice");
        DynamicNoticeDao.getInstance().create(notice);
        // The unread count that the notice push stores for the current user.
        ContextUtil.setIntConfig("notice_comment_count1001", 1);
        // Position 0 and a comment count of 1 open the comment tab. The clearing test below uses
        // position 1 for 点赞.
        MyMessageActivity.skipTo(from, MyMessageActivity.class, new Intent().putExtra("message_is_from_dynamic", true)
                .putExtra("message_position", 0).putExtra("comment_count", 1).putExtra("praise_count", 0));
        MyMessageActivity notices = open(MyMessageActivity.class);
        ListView list = notices.findViewById(R.id.fragment_topics_listview);
        // Waits for more than one row, because one notice plus the "more" row makes 2.
        ApiServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // The last row is the adapter's "more" row.
        Shadows.shadowOf(list).populateItems();
        // Row 0 is the stored comment notice. Its click must open post 77's detail with the
        // Dynamic as a serializable extra.
        Shadows.shadowOf(list).performItemClick(0);
        Intent detail = Shadows.shadowOf(notices).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(77, ((Dynamic) detail.getSerializableExtra("dynamic")).getDynamicId());
    }

    /** My dynamics' bell, with no unread notice, opens 评论 listing the comments stored (as 点赞 lists its likes). */
    @Test
    public void theBellOfMyDynamicsListsTheStoredComments() throws Exception {
        // Clears stored comment notices for 1001, so only notice 3 is listed below.
        DynamicNoticeDao.getInstance().deleteDynamicNoticeList(1001, 0);
        DynamicNotice notice = notice(3);
        notice.setContent("nice");
        DynamicNoticeDao.getInstance().create(notice);
        MyDynamicActivity.skipTo(from, 1001, 0);
        MyDynamicActivity mine = open(MyDynamicActivity.class);
        // The left action-bar icon is the bell. It starts MyMessageActivity, which is built from
        // the recorded intent.
        mine.findViewById(R.id.actionbar_function_left_iv).performClick();
        MyMessageActivity notices = Robolectric.buildActivity(MyMessageActivity.class,
                Shadows.shadowOf(mine).getNextStartedActivity()).setup().get();
        ListView list = notices.findViewById(R.id.fragment_topics_listview);
        // The last row is the adapter's "more" row.
        assertEquals(2, list.getAdapter().getCount());
    }

    /** A topic row's shown nickname opens its writer's profile, as the avatar does. */
    @Test
    public void topicRowNameOpensTheWritersProfile() throws Exception {
        // exhausted 1 marks the topic list as complete, so Ann's post is the only row.
        api.answer("queryDynamicListByTopic.html", "{\"result\":\"success\",\"exhausted\":1,\"DynamicList\":[{\"dynamicId\":88,"
                + "\"dynamicUserId\":2002,\"dynamicUser\":{\"userId\":2002,\"nickname\":\"Ann\"},\"content\":\"wet shoes\",\"imgList\":[]}]}");
        TopicDynamicActivity.skipTo(from, "#rain#", "9", "1");
        TopicDynamicActivity topic = open(TopicDynamicActivity.class);
        ListView list = topic.findViewById(R.id.topic_dynamic_listview);
        ApiServer.await(() -> HotlineTestSupport.shows(list, "wet shoes"));
        // Ann's post is the list's second child view. Its name view is looked up inside the
        // name_and_recommend group.
        TextView name = list.getChildAt(1).findViewById(R.id.name_and_recommend).findViewById(R.id.tv_name);
        assertEquals("Ann", name.getText().toString());
        name.performClick();
        assertEquals(FriendUserInfoActivity.class.getName(), Shadows.shadowOf(topic).getNextStartedActivity().getComponent().getClassName());
    }

    /** A topic list whose load fails with a server error loads again on the next pull. */
    @Test
    public void topicListLoadsAgainAfterAServerError() throws Exception {
        TopicDynamicActivity.skipTo(from, "#rain#", "9", "1");
        // No reply is registered yet, so the first load gets the error JSON.
        TopicDynamicActivity topic = open(TopicDynamicActivity.class);
        assertNotNull(api.request("queryDynamicListByTopic.html"));
        // the failed load is handled before the user pulls
        ApiServer.await(() -> !topic.isLoading);
        // The success reply is registered only after the failed load, so only a second request can
        // show "wet shoes".
        api.answer("queryDynamicListByTopic.html", "{\"result\":\"success\",\"exhausted\":1,\"DynamicList\":[{\"dynamicId\":88,"
                + "\"dynamicUserId\":2002,\"dynamicUser\":{\"userId\":2002},\"content\":\"wet shoes\",\"imgList\":[]}]}");
        com.scwang.smartrefresh.layout.SmartRefreshLayout pull = topic.findViewById(R.id.refresh_layout);
        // autoRefresh returns false when it does not start a refresh, so await retries until one
        // starts.
        ApiServer.await(() -> pull.autoRefresh(0));
        ListView list = topic.findViewById(R.id.topic_dynamic_listview);
        ApiServer.await(() -> HotlineTestSupport.shows(list, "wet shoes"));
        assertTrue(HotlineTestSupport.shows(list, "wet shoes"));
    }

    /** 屏蔽 from a topic row's more menu takes that row away, not the one below it. */
    @Test
    public void blockingATopicRowsWriterRemovesThatRow() throws Exception {
        // Two posts: 88 by 2002 ("wet shoes") and 89 by 2003 ("dry socks"). Blocking 88's writer
        // must remove only "wet shoes".
        api.answer("queryDynamicListByTopic.html", "{\"result\":\"success\",\"exhausted\":1,\"DynamicList\":["
                + "{\"dynamicId\":88,\"dynamicUserId\":2002,\"dynamicUser\":{\"userId\":2002},\"content\":\"wet shoes\",\"imgList\":[]},"
                + "{\"dynamicId\":89,\"dynamicUserId\":2003,\"dynamicUser\":{\"userId\":2003},\"content\":\"dry socks\",\"imgList\":[]}]}");
        TopicDynamicActivity.skipTo(from, "#rain#", "9", "1");
        TopicDynamicActivity topic = open(TopicDynamicActivity.class);
        ListView list = topic.findViewById(R.id.topic_dynamic_listview);
        ApiServer.await(() -> HotlineTestSupport.shows(list, "dry socks"));
        // Child 1 is the row of post 88, and its more button opens the menu dialog.
        list.getChildAt(1).findViewById(R.id.dynamic_item_more).performClick();
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ViewGroup items = menu.findViewById(R.id.dialog_dynamic_big_picture_menu_convertview);
        // Clicks whichever menu item shows 屏蔽, without relying on its position.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (HotlineTestSupport.shows(items.getChildAt(i), "屏蔽")) {
                items.getChildAt(i).performClick();
            }
        }
        // Confirms the block in the dialog that follows.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_toast_button_positive).performClick();
        // Runs the main-looper work queued by the confirm click before the list is checked.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(HotlineTestSupport.shows(list, "wet shoes"));
        assertTrue(HotlineTestSupport.shows(list, "dry socks"));
    }

    /** Clearing the 点赞 tab reads its own unread count down, not the 评论 tab's. */
    @Test
    public void clearingPraisesClearsThePraiseCount() throws Exception {
        DynamicNotice notice = notice(2);
        // Marks notice 2 as a like, so it is listed under 点赞.
        notice.setIsPraise(1);
        DynamicNoticeDao.getInstance().deleteDynamicNoticeList(1001, 0); // no comments (the database outlives a test)
        DynamicNoticeDao.getInstance().create(notice);
        // The two counts differ (1 and 3), so a clear that resets the wrong counter shows up in
        // the asserts.
        ContextUtil.setIntConfig("notice_praise_count1001", 1);
        ContextUtil.setIntConfig("notice_comment_count1001", 3);
        // The clear request to this path gets a success reply.
        api.answer("clearDynamicMsgList.html", "{\"result\":\"success\"}");
        // Position 1 opens the 点赞 tab, with matching counts 3 for comments and 1 for likes.
        MyMessageActivity.skipTo(from, MyMessageActivity.class, new Intent().putExtra("message_is_from_dynamic", true)
                .putExtra("message_position", 1).putExtra("comment_count", 3).putExtra("praise_count", 1));
        Intent sent = Shadows.shadowOf(from).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<MyMessageActivity> c =
                Robolectric.buildActivity(MyMessageActivity.class, sent).setup();
        MyMessageActivity notices = c.get();
        // Lets the tab's loading settle before the delete icon is clicked.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        notices.findViewById(R.id.view_del).performClick();
        ((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .findViewById(R.id.dialog_toast_button_positive).performClick();
        // Waits until no liked notice for 1001 remains on the first page of 20.
        ApiServer.await(() -> DynamicNoticeDao.getInstance().getDynamicNoticeList(1001, 1, 0, 20).isEmpty());
        // Runs the screen to destroy before the stored counts are read.
        c.pause().stop().destroy();
        // -1 as the default makes a missing key fail rather than read as 0.
        assertEquals(0, ContextUtil.getIntConfig("notice_praise_count1001", -1));
        assertEquals(3, ContextUtil.getIntConfig("notice_comment_count1001", -1));
    }

    @Test
    public void thePictureViewersPictureFillsItsPageSoATapClosesIt() throws Exception {
        ArrayList<HashMap<String, Object>> urls = new ArrayList<>();
        HashMap<String, Object> url = new HashMap<>();
        url.put("bigUrl", "http://127.0.0.1:1/a.jpg");
        urls.add(url);
        NavigationUtils.toImageDetailActivity(from, urls, 0, null);
        ImageDetailActivity viewer = open(ImageDetailActivity.class);
        // Lets the viewer finish its layout, so the picture and its page have sizes to compare.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The picture, loaded or not, is what the user taps to close the viewer or long-presses to save.
        View picture = viewer.findViewById(com.yy.uikit.R.id.icon);
        View page = (View) picture.getParent();
        // The picture must fill its page, so a tap anywhere on the page reaches it.
        assertTrue(picture.getWidth() == page.getWidth() && picture.getHeight() == page.getHeight());
        picture.performClick();
        assertTrue(viewer.isFinishing());
    }

    /** A long press and release keep the viewer and its 是否保存图片? prompt; 保存 writes the picture to DCIM/Bilin. */
    @Test
    public void longPressingThePictureKeepsTheViewerAndSaves() throws Exception {
        java.io.File png = java.io.File.createTempFile("pic", ".png");
        // A 4×4 image of type 1, TYPE_INT_RGB, is written as a real PNG for the viewer to load
        // from localPath.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, 1), "png", png);
        HashMap<String, Object> url = new HashMap<>();
        url.put("localPath", png.getPath());
        NavigationUtils.toImageDetailActivity(from, new ArrayList<>(Arrays.asList(url)), 0, null);
        ImageDetailActivity viewer = open(ImageDetailActivity.class);
        // Mounted storage is needed for the save below to write to DCIM.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        View picture = viewer.findViewById(com.yy.uikit.R.id.icon);
        ApiServer.await(() -> ((android.widget.ImageView) picture).getDrawable() != null);
        // The press starts at (5,5) at time 0. The looper is advanced 1 s before the release at
        // 1000 ms, longer than a press needs to count as long.
        picture.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        picture.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 1000, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertFalse(viewer.isFinishing());
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.dialog_toast_button_positive).performClick();
        // The saved name is "BILIN_" plus the hashCode of the source path plus ".jpg".
        java.io.File saved = new java.io.File(ContextUtil.getDCIMDir(), "BILIN_" + png.getPath().hashCode() + ".jpg");
        // Saving completes asynchronously, so this waits until the file has content.
        ApiServer.await(() -> saved.length() > 0);
        assertTrue(saved.length() > 0);
    }

    /** The picture viewers' zoom view draws before it is given a thumbnail. */
    @Test
    public void theZoomViewDrawsWithoutAThumbnail() {
        ZoomWrapImageView zoom = new ZoomWrapImageView(from);
        zoom.layout(0, 0, 40, 40);
        // The test has no assertion: it passes when drawing with no thumbnail set does not throw.
        zoom.draw(new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
    }

    /** The zoom view draws the thumbnail it is given over its picture. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theZoomViewShowsItsThumbnail() {
        // Needs the native graphics mode, so getPixel returns the colour actually drawn.
        ZoomWrapImageView zoom = new ZoomWrapImageView(from);
        Bitmap thumbnail = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(Color.RED);
        zoom.setThumbnailImageBitmap(thumbnail);
        zoom.layout(0, 0, 40, 40);
        Bitmap shown = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        zoom.draw(new Canvas(shown));
        // The view was given no picture, so red at (5,5) can only come from the 10×10 thumbnail.
        assertEquals(Color.RED, shown.getPixel(5, 5));
    }
}
