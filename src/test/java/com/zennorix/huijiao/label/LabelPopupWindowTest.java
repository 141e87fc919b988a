/*
 * Shows the label popup over a bare activity with four tags and clicks its chips. The popup makes
 * one chip per tag. Clicking all four selects only the first three, and submit is enabled with
 * three picks and disabled with none. Selection is read from the tag beans passed in, so chip
 * clicks are expected to change those beans.
 */
package com.zennorix.huijiao.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.LabelListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The label sheet shows the tags as chips and lets the user pick at most three. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class LabelPopupWindowTest {

    /**
     * Builds a tag bean with the given id and name and a fixed colour.
     */
    private static LabelListBean.ChatTagsBean tag(int id, String name) {
        LabelListBean.ChatTagsBean bean = new LabelListBean.ChatTagsBean();
        bean.setTag_id(id);
        bean.setTag_name(name);
        bean.setColor("#FF5722");
        return bean;
    }

    @Test
    public void picksAtMostThreeTagsAndEnablesSubmitOnlyWithAPick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<LabelListBean.ChatTagsBean> tags = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            tags.add(tag(1000 + i, "tag" + i));
        }
        LabelPopupWindow popup = new LabelPopupWindow(activity, tags, 7, null);
        popup.show(activity.getWindow().getDecorView(), 1);

        ViewGroup chips = (ViewGroup) popup.getContentView().findViewById(R.id.warpLinearLayout_label);
        View submit = popup.getContentView().findViewById(R.id.tv_submit);
        assertEquals(4, chips.getChildCount());
        assertFalse(submit.isEnabled());

        // The fourth click comes after three picks and must leave its tag unselected.
        for (int i = 0; i < 4; i++) {
            chips.getChildAt(i).performClick();
        }
        assertTrue(tags.get(0).isSelected() && tags.get(1).isSelected() && tags.get(2).isSelected());
        assertFalse(tags.get(3).isSelected());
        assertTrue(submit.isEnabled());

        // Clicking the three picked chips again unpicks them, leaving no selection.
        for (int i = 0; i < 3; i++) {
            chips.getChildAt(i).performClick();
        }
        assertFalse(tags.get(0).isSelected());
        assertFalse(submit.isEnabled());
    }
}
