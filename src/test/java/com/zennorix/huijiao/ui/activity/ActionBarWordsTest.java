/*
 * Checks action bar words on several screens in two ways. tapWord finds a word by its text inside
 * the bar and sends a down and up touch at its centre through the window's decor view, so normal
 * hit testing decides what receives the tap. The test then reads which activity the tap started.
 * assertReads compares a word's colour with the bar's solid colour and needs a contrast ratio of
 * at least 3. The chat test answers the friend detail request from a local ApiServer and stops it
 * once the title has turned black.
 */
package com.zennorix.huijiao.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.message.chat.view.ChatActivity;
import com.zennorix.huijiao.newlogin.activity.PwdLoginActivity;
import com.zennorix.huijiao.search.SearchFriendActivity;
import com.zennorix.huijiao.signin.NewSignInActivity;
import com.zennorix.huijiao.ui.activity.webview.SingleWebPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The action bar's icons carry their words; its words, the chat partner's name too, read on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class ActionBarWordsTest {

    @Test
    public void aTapOnAnIconsWordReachesIt() {
        // Tapping the word should start the single web page screen.
        Activity signIn = Robolectric.buildActivity(NewSignInActivity.class).setup().get();
        tapWord(signIn, "说明");
        assertEquals(SingleWebPageActivity.class.getName(),
                shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());

        Activity share = Robolectric.buildActivity(BilinInternalShareActivity.class).setup().get();
        tapWord(share, "搜索");
        assertEquals(SearchFriendActivity.class.getName(),
                shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginSwitchWordAndChatTitleReadOnTheBar() throws Exception {
        PwdLoginActivity login = Robolectric.buildActivity(PwdLoginActivity.class).setup().get();
        assertReads(login, R.id.actionbar_function_tv);
        assertReads(login, R.id.actionbar_tv_title);

        // The canned reply gives user 100001 the nickname that the chat title is checked against
        // below.
        ApiServer api = new ApiServer().answer("queryFriendDetail.html",
                "{\"result\":\"success\",\"User\":{\"userId\":100001,\"nickname\":\"小美\"}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The user id 100001 matches the id in the canned reply; the empty string and true are
        // passed as they stand.
        ChatActivity.skipTo(caller, 100001, "", "小美", true);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        TextView title = (TextView) chat.findViewById(R.id.actionbar_tv_title);
        // The title is checked only after this condition holds, and the server is stopped only
        // after that.
        ApiServer.await(() -> title.getCurrentTextColor() == Color.BLACK);
        api.stop();
        assertEquals("小美", title.getText().toString());
        assertEquals(Color.BLACK, title.getCurrentTextColor());
        assertReads(chat, R.id.actionbar_tv_title);
    }

    private static void assertReads(Activity page, int wordId) {
        // The cast requires the bar background to be a plain ColorDrawable; any other drawable
        // fails the test with a ClassCastException.
        int bar = ((ColorDrawable) page.findViewById(R.id.actionBar_ll).getBackground()).getColor();
        int word = ((TextView) page.findViewById(wordId)).getCurrentTextColor();
        // calculateContrast returns a ratio from 1 for equal colours to 21 for black on white, and
        // 3 is the floor here. The bar colour must be opaque, or the call throws
        // IllegalArgumentException.
        assertTrue(ColorUtils.calculateContrast(word, bar) >= 3);
    }

    /** Taps the middle of the action bar word as a finger would. */
    private static void tapWord(Activity page, String text) {
        // Idling first lets layout run, so the word has a real size and position.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        page.findViewById(R.id.actionBar_ll).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The first match is used. If no view in the bar carries the text, this throws
        // IndexOutOfBoundsException.
        View word = found.get(0);
        assertTrue(word.getWidth() > 0);
        int[] at = new int[2];
        word.getLocationInWindow(at);
        // Centre in window coordinates: a word at (300, 40) that is 80 by 30 gives x = 340 and y =
        // 55.
        float x = at[0] + word.getWidth() / 2f, y = at[1] + word.getHeight() / 2f;
        View root = page.getWindow().getDecorView();
        // Dispatching from the decor view routes the touch through every parent, as a real touch
        // would. A view lying over the word would therefore take the tap instead.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // A View runs its click on ACTION_UP as a posted message, so idling executes it before the
        // caller reads the started activity.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
