/*
 * Host variant of the video room: it sets the host live call category before the base setup, uses
 * a HostRoomModule and a host-role RoomRoleModule, and opens through launchRoom with host set, so
 * the intent always keeps FLAG_ACTIVITY_REORDER_TO_FRONT.
 */
package com.zennorix.huijiao.hotline.videoroom.refactor;

import android.app.Activity;
import android.os.Bundle;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.CallCategory;
import com.zennorix.huijiao.utils.PageTracker;

public class HostVideoRoomActivity extends BaseVideoRoomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BLHJApplication.app.setCallCategory(CallCategory.HOSTVIDEOLIVE);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        PageTracker.recordRealTime("CLICK", "338-9999", String.valueOf(System.currentTimeMillis()));
        super.onResume();
    }

    @Override
    protected void initModule() {
        super.initModule();
        roomModule = new HostRoomModule(this);
        new RoomRoleModule(this, true);
    }

    @Override
    protected void onDestroy() {
        // It is nulled before the base teardown, which resets the call category to NONE.
        roomModule = null;
        super.onDestroy();
    }

    public static void skipToVideoRoom(Activity context, HostVideoRoomParams info) {
        launchRoom(true, context, info);
    }

    public static void skipToVideoRoom(Activity context) {
        skipToVideoRoom(context, null);
    }
}
