package com.zennorix.huijiao.newlogin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.dao.UserDao;
import com.zennorix.huijiao.ui.maintabs.LocalApi;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Job 13: after a QQ sign-up, the profile page is pre-filled from the QQ user info; a user with no
 * city is located for one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class CompleteProfileActivityTest {

    @Test
    public void qqUserInfoFillsNicknameAndGender() {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toCompleProfileActivity(login, 1,
                "{\"figureurl_qq_2\":\"\",\"nickname\":\"Lily\",\"gender\":\"女\"}");
        Intent open = Shadows.shadowOf(login).getNextStartedActivity();

        CompleteProfileActivity page = Robolectric.buildActivity(CompleteProfileActivity.class, open).setup().get();
        assertEquals("Lily", ((EditText) page.findViewById(R.id.et_nickname)).getText().toString());
        assertTrue(((RadioButton) page.findViewById(R.id.radio_female)).isChecked());
    }

    @Test
    public void aUserWithoutCityIsLocated() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        User me = new User();
        me.setUserId(1001);
        me.setNickname("me");
        UserDao.getInstance().saveUser(me);
        Robolectric.buildActivity(CompleteProfileActivity.class, new Intent()).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("请设置定位相关的参数", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearingTheNicknameTurnsCompleteOff() throws Exception {
        LocalApi api = new LocalApi()
                .answer("randomHeadUrlList.do", LocalApi.v1("{\"headUrlList\":[{\"imgId\":5,\"headUrl\":\"http://127.0.0.1:1/h.png\"}]}"))
                .answer("modifyHeadUrl.do", LocalApi.v1("{}"));
        try {
            Activity login = Robolectric.buildActivity(Activity.class).setup().get();
            NavigationUtils.toCompleProfileActivity(login, 1, "{\"figureurl_qq_2\":\"\",\"nickname\":\"Cathy\",\"gender\":\"女\"}");
            CompleteProfileActivity page = Robolectric.buildActivity(CompleteProfileActivity.class,
                    Shadows.shadowOf(login).getNextStartedActivity()).setup().get();
            page.findViewById(R.id.tv_upload_random).performClick();
            for (int i = 0; i < 100 && !page.findViewById(R.id.btn_complete).isEnabled(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
            assertTrue(page.findViewById(R.id.btn_complete).isEnabled());
            ((EditText) page.findViewById(R.id.et_nickname)).setText("");
            assertFalse(page.findViewById(R.id.btn_complete).isEnabled());
        } finally {
            api.stop();
        }
    }

    /** Job 13: the camera is handed a content URI for the new avatar (a file URI is refused from API 24). */
    @Test
    public void cameraGetsAContentUriForTheAvatar() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        CompleteProfileActivity page = Robolectric.buildActivity(CompleteProfileActivity.class, new Intent()).setup().get();
        Thread.sleep(600); // past the page's double-tap guard, which another test's tap may have set
        page.findViewById(R.id.rl_add_head_icon).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pop_up_menu_content)).getChildAt(0).performClick();
        Intent capture = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals("content", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }
}
