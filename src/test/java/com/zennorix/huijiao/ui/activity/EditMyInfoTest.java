/*
 * Drives the profile edit page under Robolectric. Each test stores a logged-in user, launches the
 * page from a plain host activity, clicks rows and then checks what the page shows or starts.
 * Started screens are read from the shadow's next-started intent, which is consumed as it is read,
 * so each click that opens a screen is followed by reading its intent before the next click.
 * Results come back by passing the child's result intent to receiveResult, as the framework would.
 * The avatar test also runs a local HTTP server and writes a real image file so the upload can
 * complete.
 */
package com.zennorix.huijiao.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.sun.net.httpserver.HttpServer;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

/** Edit my info, its text editor and the pickers it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class EditMyInfoTest {
    /**
     * Host activity that launches the edit page; it is kept so later steps in a test can start
     * other screens from it and read what it started.
     */
    private Activity profile;

    /** Stores the logged-in user Amy (with the given birthday) and opens her edit page. */
    private EditMyInfoActivity openEditPage(String birthday) {
        // The stored current-user id matches the id of the user saved next, so the edit page loads
        // this user as the one logged in.
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        User me = new User();
        me.setUserId(1001);
        me.setNickname("Amy");
        me.setBirthday(birthday);
        UserManager.getInstance().updateUser(me);
        // setup() takes the host through create, start and resume, so it can start activities.
        profile = Robolectric.buildActivity(Activity.class).setup().get();
        // skipTo only records a start on the host's shadow; the edit page is then built from that
        // recorded intent and gets whatever extras skipTo put on it.
        EditMyInfoActivity.skipTo(profile, new Intent());
        return Robolectric.buildActivity(EditMyInfoActivity.class,
                Shadows.shadowOf(profile).getNextStartedActivity()).setup().get();
    }

    @Test
    public void signatureEditComesBackOnOneLineAndPickersOpen() {
        EditMyInfoActivity edit = openEditPage(null);
        assertFalse(edit.isFinishing());

        // Clicking the signature row starts the multiline editor; the intent is kept because
        // receiveResult needs the same request intent to route the result back.
        edit.findViewById(R.id.ll_edit_my_info_sign).performClick();
        Intent toEditor = Shadows.shadowOf(edit).getNextStartedActivity();
        EditMultitextActivity editor = Robolectric.buildActivity(EditMultitextActivity.class, toEditor).setup().get();
        ((EditText) editor.findViewById(R.id.editText)).setText("hello\nworld");
        // The editor finishes first so it sets its result, which is then delivered by hand; the
        // newline in "hello\nworld" must reach the page as one space.
        editor.finish();
        Shadows.shadowOf(edit).receiveResult(toEditor, Activity.RESULT_OK, Shadows.shadowOf(editor).getResultIntent());
        assertEquals("hello world", ((TextView) edit.findViewById(R.id.tv_edit_my_info_sign)).getText().toString());

        // The two arrays are parallel: clicking pickers[i] must start screens[i], e.g. the
        // birthday row must start BirthDateActivity, and each screen is built to check it does not
        // finish on launch.
        int[] pickers = {R.id.ll_edit_my_info_birth, R.id.ll_edit_my_info_address, R.id.rl_edit_my_info_creer};
        Class<?>[] screens = {BirthDateActivity.class, SelectCityActivity.class, IndustryListActivity.class};
        for (int i = 0; i < pickers.length; i++) {
            edit.findViewById(pickers[i]).performClick();
            Intent open = Shadows.shadowOf(edit).getNextStartedActivity();
            assertEquals(screens[i].getName(), open.getComponent().getClassName());
            assertFalse(Robolectric.buildActivity((Class<? extends Activity>) screens[i], open).setup().get().isFinishing());
        }
        // The favourite rows' add buttons get no listener in this version: their Intent, as onClick builds it.
        Intent addFavorite = new Intent(edit, UserInfoAddFavoritesActivity.class).putExtra("which", 0);
        // No click can start this screen, so it is built straight from the intent; it must stay
        // open with the extra "which" set to 0.
        assertFalse(Robolectric.buildActivity(UserInfoAddFavoritesActivity.class, addFavorite).setup().get().isFinishing());
        // The favourite item list is started through its own skipTo from the host, with index 0
        // and the user id as a string.
        UserInfoFavoriteItemActivity.skipTo(profile, 0, "1001");
        assertFalse(Robolectric.buildActivity(UserInfoFavoriteItemActivity.class,
                Shadows.shadowOf(profile).getNextStartedActivity()).setup().get().isFinishing());
    }

    /** A signature longer than the editor's 70 (one kept from before) can be typed into at its start. */
    @Test
    public void overlongSignatureTakesATypedCharAtItsStart() {
        EditMyInfoActivity edit = openEditPage(null);
        ((TextView) edit.findViewById(R.id.tv_edit_my_info_sign)).setText("x".repeat(80));
        edit.findViewById(R.id.ll_edit_my_info_sign).performClick();
        EditMultitextActivity editor = Robolectric.buildActivity(EditMultitextActivity.class,
                Shadows.shadowOf(edit).getNextStartedActivity()).setup().get();
        EditText input = editor.findViewById(R.id.editText);
        // Without a limit the field would hold 80 + 1 = 81 characters after this insert; it must
        // end at exactly 70.
        input.getText().insert(0, "a");
        assertEquals(70, input.length());
    }

    @Test
    public void birthdayPickerOpensOnTheStoredBirthdayAndBackKeepsIt() {
        // A stored birthday is given so the picker has a date to open on.
        EditMyInfoActivity edit = openEditPage("1995-05-05");

        edit.findViewById(R.id.ll_edit_my_info_birth).performClick();
        Intent toPicker = Shadows.shadowOf(edit).getNextStartedActivity();
        BirthDateActivity picker = Robolectric.buildActivity(BirthDateActivity.class, toPicker).setup().get();
        // Back is pressed without choosing; whatever result code and intent the picker set are
        // passed on, and the page must still show the stored date.
        picker.onBackPressed();
        Shadows.shadowOf(edit).receiveResult(toPicker, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        assertEquals("1995-05-05", ((TextView) edit.findViewById(R.id.tv_edit_my_info_birth)).getText().toString());
    }

    /** An avatar changed on the edit page shows on 我的资料 (open beneath it) once the upload is stored. */
    @Test
    public void newAvatarShowsOnMyProfile() throws Exception {
        // A phone's card with room for the copy HuijiaoUtils.uploadImage re-encodes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 total, free and available blocks on the external storage directory, so
        // a free-space check there succeeds.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // "/" is the picture storage; it answers with the new avatar's address (the picked file).
        HttpServer server = HotlineTestSupport.serveApp(path -> path.equals("/") ? "{\"imgUrl\":\"file://" + picked + "\"}"
                : path.equals("/getQiniuToken.html") ? "{\"result\":\"success\",\"uptoken\":\"t\",\"fileName\":\"f\"}" : "{}");
        // The server is stopped in finally so a failed assertion does not leave it running for
        // later tests.
        try {
            EditMyInfoActivity edit = openEditPage(null);
            // The profile is built before the upload, so the test checks that a profile that is
            // already open refreshes its avatar.
            MyUserInfoActivity me = Robolectric.buildActivity(MyUserInfoActivity.class).setup().get();
            ImageView avatar = me.findViewById(R.id.iv_avatar).findViewById(R.id.adorn_user_avatar);
            // Calls onActivityResult directly with request code 1 and the file path under "path",
            // as the picker's result would arrive.
            edit.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("path", picked.getPath()));
            // Waits until the stored user has a small avatar URL, meaning the upload reply was
            // saved, before leaving the page.
            ApiServer.await(() -> UserManager.getInstance().getUserInfo(1001).getSmallUrl() != null);
            edit.onBackPressed();
            // After leaving the edit page, the profile's avatar must end up holding a Glide bitmap
            // drawable loaded from the returned address.
            ApiServer.await(() -> avatar.getDrawable() instanceof GlideBitmapDrawable);
            assertTrue(avatar.getDrawable() instanceof GlideBitmapDrawable);
        } finally {
            server.stop(0);
        }
    }
}
