/*
 * Guest variant of the video room: it sets the guest live call category before the base setup,
 * makes a GuestRoomModule the roomModule, adds the guest modules, and opens the room through
 * launchRoom unless an auto test takes over the launch.
 */
package com.zennorix.huijiao.hotline.videoroom.refactor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.CallCategory;
import com.zennorix.huijiao.hotline.videoroom.autotest.AutoTest;
import com.zennorix.huijiao.hotline.videoroom.autotest.GeneratorTest;
import com.zennorix.huijiao.service.view.PopupViewController;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.PageTracker;

public class GuestVideoRoomActivity extends BaseVideoRoomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BLHJApplication.app.setCallCategory(CallCategory.GUESTVIDEOLIVE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        PageTracker.recordRealTime("CLICK", "339-9999", String.valueOf(System.currentTimeMillis()));
        super.onResume();
        // Any popup view is dismissed on returning to the room, and the next line clears the
        // module's collapsed state.
        PopupViewController.getInstance().removeView();
        ((GuestRoomModule) roomModule).setCollapsed(false);
    }

    @Override
    protected void onDestroy() {
        PopupViewController.getInstance().removeView();
        // It is dropped before the base teardown, after which collapsed() reports true.
        roomModule = null;
        super.onDestroy();
    }

    @Override
    protected void initModule() {
        super.initModule();
        roomModule = new GuestRoomModule(this);
        new RoomRoleModule(this, false);
        new RoomOverlayModule(this);
        new GuestSeatModule(this);
        new RoomExtraModule(this);
    }

    public static void skipToVideoRoom(Context context, HostVideoRoomParams info) {
        if (redirectForTest(context, info)) {
            return;
        }
        launchRoom(false, context, info);
    }

    public static void skipToVideoRoom(Activity context) {
        // Null params add no extra, so an open room is reordered to the front; the base logs a
        // stack trace if no room is active.
        skipToVideoRoom(context, null);
    }

    @Override
    public void finish() {
        LogUtil.i("GuestVideoRoomActivity", "activity: finish");
        super.finish();
    }

    public boolean collapsed() {
        // With no room module, before initModule or after onDestroy, the room counts as collapsed.
        return roomModule == null ? true : ((GuestRoomModule) roomModule).isCollapsed();
    }

    private static boolean redirectForTest(final Context context, final HostVideoRoomParams info) {
        boolean autoTest = AutoTest.isTestEnable(AutoTest.ReenterRoomGenerator.class);
        // When the re-enter test is enabled, the launch is handed to GeneratorTest, and returning
        // true makes the caller skip its own launch.
        if (autoTest) {
            GeneratorTest.startGeneratorTest(AutoTest.ReenterRoomGenerator.class, new GeneratorTest.RealTestInterface() {
                @Override
                public void realTest() {
                    // The test relaunch is skipped while a room is already active.
                    if (RoomData.isInRoom()) {
                        return;
                    }
                    launchRoom(false, context, info);
                }
            });
        }
        return autoTest;
    }
}
