/*
 * Checks GetFriendBroadcastDialog in two room types, set on the RoomData singleton before each
 * dialog is built. Type 1 uses the long constructor with prices, and type 0 uses the short one.
 * RoomData is shared across tests, so each test sets the room type itself instead of relying on
 * another test's value. The hint test runs with native graphics, so text measuring returns real
 * pixel widths.
 */
package com.zennorix.huijiao.support.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The friend broadcast in an official room offers the two paid kinds with their prices. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class GetFriendBroadcastDialogTest {

    @Test
    public void officialRoomOffersBroadcastAndTopBroadcastWithPrices() {
        // Set before the dialog is built, so its constructor sees room type 1.
        RoomData.getInstance().setRoomTypeOfAudioLive(1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 10 and 50 are the prices the button texts are checked against. The other arguments are
        // passed as they stand.
        GetFriendBroadcastDialog dialog = new GetFriendBroadcastDialog(activity, 1234, 3, 0, 1, 10, 1, 50, false);
        dialog.show();
        // The expected text comes from the same format string filled with 10, so the check does
        // not depend on the locale's wording.
        assertEquals(activity.getString(R.string.find_to_chat_broadcast, 10),
                ((RadioButton) dialog.findViewById(R.id.red_packet_type_broadcast_bt)).getText().toString());
        assertEquals(activity.getString(R.string.find_to_chat_broadcast_top, 50),
                ((RadioButton) dialog.findViewById(R.id.red_packet_type_broadcast_top_bt)).getText().toString());
    }

    @Test
    public void officialRoomStartsOnTheBroadcastItSends() {
        RoomData.getInstance().setRoomTypeOfAudioLive(1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GetFriendBroadcastDialog dialog = new GetFriendBroadcastDialog(activity, 1234, 3, 0, 1, 10, 1, 50, false);
        dialog.show();
        // The dialog sends type 3 (broadcast) until the top broadcast is picked.
        assertTrue(((RadioButton) dialog.findViewById(R.id.red_packet_type_broadcast_bt)).isChecked());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void plainRoomInputShowsItsWholeHint() {
        RoomData.getInstance().setRoomTypeOfAudioLive(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GetFriendBroadcastDialog dialog = new GetFriendBroadcastDialog(activity, 1234);
        dialog.show();
        // Idling lets the dialog's window lay out, so the input has a real width.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        EditText input = dialog.findViewById(R.id.et_find);
        // Width in pixels of the whole hint, measured with the input's own paint.
        float hint = input.getPaint().measureText(input.getHint().toString());
        // Total padding includes any compound drawables, so this is the room left for text. The
        // whole hint must fit on one line in it.
        assertTrue(input.getWidth() - input.getTotalPaddingLeft() - input.getTotalPaddingRight() >= hint);
    }
}
