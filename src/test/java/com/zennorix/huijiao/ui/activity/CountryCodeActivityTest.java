/*
 * A plain activity starts CountryCodeActivity for a result. The picker is built from that recorded
 * intent and its second row is clicked. The picker must then finish with RESULT_OK, the code
 * without its plus and the country name as extras.
 */
package com.zennorix.huijiao.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zennorix.huijiao.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** The login screens pick a dialling code from CountryCodeActivity (request code 3). */
@RunWith(RobolectricTestRunner.class)
public class CountryCodeActivityTest {

    @Test
    public void pickingACountryReturnsItsNameAndCodeWithoutPlus() {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        login.startActivityForResult(new Intent(login, CountryCodeActivity.class), 3);
        Intent started = Shadows.shadowOf(login).getNextStartedActivity();

        CountryCodeActivity picker = Robolectric.buildActivity(CountryCodeActivity.class, started).setup().get();
        ListView list = picker.findViewById(R.id.list_country);
        // At least two entries are needed, because position 1 is clicked below.
        assertTrue(list.getAdapter().getCount() > 1);
        // Creates the row views so the shadow can click position 1.
        Shadows.shadowOf(list).populateItems();
        // The second entry is Hong Kong, +852.
        Shadows.shadowOf(list).performItemClick(1);

        ShadowActivity shadow = Shadows.shadowOf(picker);
        // The picker closes itself. Its result is read from its shadow because no real caller
        // receives it.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // For +852 the extra holds only the digits.
        assertEquals("852", shadow.getResultIntent().getStringExtra("country_id"));
        assertEquals("中国香港", shadow.getResultIntent().getStringExtra("country_name"));
    }
}
