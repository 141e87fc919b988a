/*
 * Drives the search page under Robolectric. The two UI tests open it with the intent
 * NavigationUtils.toSearchActivity starts from a plain host activity, then check which of the
 * history, match and result containers is visible after the text changes or the keyboard action
 * fires. The third test binds two UserSearchItem entries into one HorizontalItemAdapter view
 * holder in turn, so the second bind has to clear what the first one set.
 */
package com.zennorix.huijiao.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.ui.NavigationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Typing in the search box switches from the history to the match list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class SearchActivityTest {

    @Test
    public void typingShowsMatchesAndClearingShowsHistory() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toSearchActivity(home);
        // The search page is built from the exact intent the navigation helper started, so any
        // extras that helper adds reach the activity as they would in the app.
        Intent open = Shadows.shadowOf(home).getNextStartedActivity();
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, open).setup().get();

        EditText box = page.findViewById(R.id.search_edit);
        // The assertions follow setText with no looper idling, so the switch of containers has to
        // happen inside the text-change callbacks themselves.
        box.setText("abc");
        assertEquals(View.VISIBLE, page.findViewById(R.id.search_match_container).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.search_container).getVisibility());

        // Emptying the box has to bring the history back, which checks the reverse transition and
        // not only the page's first state.
        box.setText("");
        assertEquals(View.VISIBLE, page.findViewById(R.id.search_container).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.search_match_container).getVisibility());
    }

    @Test
    public void keyboardSearchKeyShowsResults() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toSearchActivity(home);
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();

        EditText box = page.findViewById(R.id.search_edit);
        box.setText("abc");
        // The keyboard's action key sends the action the box asks for.
        box.onEditorAction(box.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        // Only the result container is checked here; the state of the history and match containers
        // after the action is not asserted.
        assertEquals(View.VISIBLE, page.findViewById(R.id.search_result_container).getVisibility());
    }

    @Test
    public void aRecycledUserCellDoesNotKeepTheLastUsersGender() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UserSearchItem boy = new UserSearchItem();
        boy.setId("5");
        boy.setSex("1");
        UserSearchItem unknown = new UserSearchItem();
        unknown.setId("6");
        unknown.setSex("");
        HorizontalItemAdapter adapter = new HorizontalItemAdapter();
        adapter.setData(Arrays.asList(boy, unknown));

        // A single holder is created with view type 0 and reused for both positions, as a list
        // does when it recycles a cell that scrolled away.
        HorizontalItemAdapter.ViewHolder cell = adapter.onCreateViewHolder(new FrameLayout(home), 0);
        adapter.onBindViewHolder(cell, 0);
        // The second item has an empty sex string, so its bind has to leave the gender icon
        // without a drawable instead of keeping the one the first bind set for sex "1".
        adapter.onBindViewHolder(cell, 1);
        assertNull(cell.genderIcon.getDrawable());
    }
}
